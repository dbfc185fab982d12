/*
 * Reads and writes string and boolean settings in the private preferences file pv_config. Every
 * setter commits at once, so the value is written before the call returns. The result of each
 * commit is not checked.
 */
package com.weltemex.pv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置的读写，全部存在一个SharedPreferences文件里
 */
public class PreferenceUtils {

	private static final String NAME = "pv_config";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时返回""
	 */
	public static String getString(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static void setString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * remove drops the key whatever type its value has, so a later getString gives "".
	 */
	public static void delString(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
