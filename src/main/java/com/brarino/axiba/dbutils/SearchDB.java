package com.brarino.axiba.dbutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索记录的DB
 */
public class SearchDB extends SQLiteOpenHelper {

	/**
	 * Opens searchtips.db at schema version 2; a version 1 database gets the mode column on
	 * upgrade.
	 */
	public SearchDB(Context context) {
		super(context, "searchtips.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table searchtips (id integer primary key autoincrement, content varchar(20), mode varchar(20)) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("alter table searchtips add column mode varchar(20)");
	}

}
