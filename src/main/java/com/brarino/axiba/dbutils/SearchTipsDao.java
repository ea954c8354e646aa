/*
 * Stores and reads saved search terms in the searchtips table that SearchDB creates. Every method
 * opens its own database handle from the shared helper, runs one statement or query, closes the
 * cursor and the database, and returns. No handle is kept between calls, so the methods can be
 * called in any order. Rows are matched by their content text: find, update and delete compare it
 * exactly, while findAll and findByPage turn the content column into SearchBean objects, the
 * latter newest first.
 */
package com.brarino.axiba.dbutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarino.axiba.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的操作类
 * 用来添加和查询数据 以及删除数据...
 */
public class SearchTipsDao {

	/**
	 * The one helper behind every method; it creates or upgrades the database the first time a
	 * handle is opened.
	 */
	private SearchDB helper;

	public SearchTipsDao(Context context) {
		helper = new SearchDB(context);
	}


	/**
	 * Returns true when at least one row has exactly this content; an empty table gives false.
	 */
	public boolean find(String content) {

		boolean result = false;
		//1.获取数据库实例
		SQLiteDatabase db = helper.getReadableDatabase();
		//2.查询复合条件的数据
		Cursor cursor = db.rawQuery(
				"select * from searchtips where content=?", new String[] {content });

		//3.判断是否存在
		if (cursor.moveToNext()) {// 在下一个位置如果能找到数据，表示有该内容，返回true
			result = true;
		}
		//4.关闭cursor,db资源
		cursor.close();
		db.close();

		return result;
	}


	/**
	 * Inserts without checking for an existing row, so the same text can be stored twice unless
	 * the caller checks find first; the mode column is left null.
	 */
	public void add(String content) {
		//1.获取数据库实例
		SQLiteDatabase db = helper.getWritableDatabase();
		//2.往表中插入一条数据
		db.execSQL("insert into searchtips (content) values (?)",
				new Object[] {content });
		//3.关闭db资源
		db.close();
	}


	/**
	 * Sets mode on every row whose content matches; when no row matches, nothing changes.
	 */
	public void update(String content, String newmode) {
		//1.获取数据库实例
		SQLiteDatabase db = helper.getWritableDatabase();
		//2.更新mode
		db.execSQL("update searchtips set mode =? where content=?", new Object[] {
				newmode, content });
		//3.关闭db资源
		db.close();
	}


	/**
	 * Removes all rows with this content, duplicates included.
	 */
	public void delete(String content) {
		//1.获取数据库实例
		SQLiteDatabase db = helper.getWritableDatabase();
		//2.删除
		db.execSQL("delete from searchtips where content = ?",
				new Object[] { content });
		//3.关闭db资源
		db.close();
	}


	/**
	 * A null where clause makes delete remove every row in the table.
	 */
	public void deleteAll() {
		//1.获取数据库实例
		SQLiteDatabase db = helper.getWritableDatabase();
		//2.删除
		db.delete("searchtips", null, null);
		//3.关闭db资源
		db.close();
	}


	/**
	 * The query has no ORDER BY, so it does not fix the order of the list; an empty table yields
	 * an empty list.
	 */
	public List<SearchBean> findAll() {
		//1.获取数据库实例
		SQLiteDatabase db = helper.getReadableDatabase();
		//2.全部查询
		Cursor cursor = db.rawQuery("select content from searchtips", null);
		//3.创建集合对象
		List<SearchBean> searchtipsInfos = new ArrayList<SearchBean>();
		//4.从游标中取出数据
		while (cursor.moveToNext()) {
			String content = cursor.getString(0);
			SearchBean info = new SearchBean();
			info.setContent(content);
			searchtipsInfos.add(info);
		}
		//5.关闭资源
		cursor.close();
		db.close();

		return searchtipsInfos;
	}

	/**
	 * 分页加载searchtips数据
	 * @param startIndex  开始位置
	 * @param maxNumber   每页展示的最大条数
	 * @return 当前页的数据
	 */
	public ArrayList<SearchBean> findByPage(int startIndex, int maxNumber) {
		//1.获取数据库实例
		SQLiteDatabase db = helper.getReadableDatabase();
		//2.全部查询
		Cursor cursor = db.rawQuery(
				"select content from searchtips order by id desc limit ? offset ?",
				new String[] { "" + maxNumber, "" + startIndex });//此处传进来的是String类型

		//3.创建集合对象
		ArrayList<SearchBean> searchtipsInfos = new ArrayList<SearchBean>();
		//4.从游标中取出数据
		while (cursor.moveToNext()) {//依次取出每条数据
			// Column 0 is content, the only column selected. Rows arrive newest first, so
			// startIndex 20 with maxNumber 10 skips the 20 highest ids and returns up to the next
			// 10.
			String content = cursor.getString(0);//获取索引为0的数据
			SearchBean info = new SearchBean();
			info.setContent(content);
			searchtipsInfos.add(info);
		}

		cursor.close();
		db.close();
		return searchtipsInfos;
	}

	/**
	 * 获取数据的总条数
	 */
	public int getTotalCount() {

		//1.获取数据库实例
		SQLiteDatabase db = helper.getReadableDatabase();
		//2.全部总量
		Cursor cursor = db.rawQuery("select * from searchtips ", null);
		//3.获取数据的总量
		int totalCount  = cursor.getCount();
		//4.关闭资源
		cursor.close();
		db.close();

		// Row count taken from a cursor over the whole table; any startIndex at or above it makes
		// findByPage return an empty list.
		return totalCount;
	}

}
