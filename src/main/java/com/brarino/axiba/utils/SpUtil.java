/*
 * Keeps eleven string values and one boolean under fixed keys in one private SharedPreferences
 * file named "userInfo", with a static get/put pair per key. Each getter reopens the file and
 * falls back to a default ("" for strings, false for login) when the key is absent. Each setter
 * opens an editor, writes its one key and commits. The class holds no state of its own, so values
 * outlive the process and the pairs can be called in any order; a get before any put just returns
 * the default.
 */
package com.brarino.axiba.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SpUtil {

	// 从sp中获取ids值 若未查询到，返回空字符串
	public static String getID(Context ctx) {
		// Every method opens the same file name with MODE_PRIVATE, which limits the file to this
		// app; a typo in the name would silently read or write a separate file.
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// The "" default means a caller cannot tell an unset id from one stored as an empty
		// string.
		String ids = pref.getString("ids", "");
		return ids;
	}

	// 放入ids值 存入sp中
	public static void putID(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// On the Android editor, putString with a null value removes the key, so a later getID
		// returns "" again.
		editor.putString("ids", value);
		// commit writes to disk synchronously on the calling thread before returning, so a get
		// made right after sees the new value.
		editor.commit();
	}

	// 从sp中获取avator值 若未查询到，返回空字符串
	public static String getAvator(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// The key is spelled "avator" here and in putAvator; both must keep the same spelling or
		// the read misses.
		String avator = pref.getString("avator", "");
		return avator;
	}

	// 放入avator值 存入sp中
	public static void putAvator(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("avator", value);
		editor.commit();
	}

	// 从sp中获取birthday值 若未查询到，返回空字符串
	public static String getBirthday(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String birthday = pref.getString("birthday", "");
		return birthday;
	}

	// 放入birthday值 存入sp中
	public static void putBirthday(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("birthday", value);
		editor.commit();
	}

	// 从sp中获取city值 若未查询到，返回空字符串
	public static String getCity(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Like every getter here, this reads the live preferences each time rather than caching,
		// so it reflects the latest put.
		String city = pref.getString("city", "");
		return city;
	}

	// 放入city值 存入sp中
	public static void putCity(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("city", value);
		editor.commit();
	}

	// 从sp中获取login状态 若未查询到，返回false
	public static boolean getLogin(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Only putLogin writes "login", and it uses putBoolean; getBoolean throws
		// ClassCastException if the key ever holds a non-boolean value.
		boolean isLogin = pref.getBoolean("login", false);
		return isLogin;
	}

	// 放入login状态
	public static void putLogin(Context ctx, boolean value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("login", value);
		editor.commit();
	}

	// 从sp中获取移动电话 若未查询到，返回空字符串
	public static String getMobile(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Stored as a plain string, so any format checks on the number are left to callers.
		String mobile = pref.getString("mobile", "");
		return mobile;
	}

	// 放入移动电话
	public static void putMobile(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("mobile", value);
		editor.commit();
	}

	// 从sp中获取昵称 若未查询到，返回空字符串
	public static String getNickname(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String nickname = pref.getString("nickname", "");
		return nickname;
	}

	// 放入nickname值 存入sp中
	public static void putNickname(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("nickname", value);
		editor.commit();
	}

	// 从sp中获取sessionid值 若未查询到，返回空字符串
	public static String getSessionid(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// An empty result is the only sign that no session value was stored; callers comparing
		// against "" rely on this default.
		String sessionid = pref.getString("sessionid", "");
		return sessionid;
	}

	// 放入sessionid值 存入sp中
	public static void putSessionid(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("sessionid", value);
		editor.commit();
	}

	// 从sp中获取性别 若未查询到，返回空字符串
	public static String getSex(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String sex = pref.getString("sex", "");
		return sex;
	}

	// 放入性别
	public static void putSex(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("sex", value);
		editor.commit();
	}

	// 从sp中获取个性签名 若未查询到，返回空字符串
	public static String getSummary(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String summary = pref.getString("summary", "");
		return summary;
	}

	// 放入个性签名
	public static void putSummary(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("summary", value);
		editor.commit();
	}

	// 从sp中获取platformName 若未查询到，返回空字符串
	public static String getPlatformName(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Returns "" until putPlatformName has been called at least once.
		String platformName = pref.getString("platformName", "");
		return platformName;
	}

	// 放入platformName
	public static void putPlatformName(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("platformName", value);
		editor.commit();
	}
	
	// 从sp中获取redDot 若未查询到，返回空字符串
	public static String getRedDot(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Unlike login, redDot is kept as a string, so callers must compare against whatever
		// string they put and treat "" as unset.
		String redDot = pref.getString("redDot", "");
		return redDot;
	} 
	
	// 放入redDot
	public static void putRedDot(Context ctx, String value) {
		SharedPreferences pref = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Overwrites any earlier redDot value in a single commit.
		editor.putString("redDot", value);
		editor.commit();
	}

}
