/*
 * Reads and writes the eneryType table through the shared DBHelper, or returns fixed sample types
 * for a trial account. getInstance hands out one lazily built object, and its synchronized methods
 * share that object's lock, so calls through it run one at a time. Each method fetches the
 * writable database again through getDataBase.
 */
package com.weltemex.pv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.ConsumptionBean;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class EneryTypeDao {
	private static EneryTypeDao instance;
	private SQLiteDatabase sqliteDatabase;

	public static EneryTypeDao getInstance() {
		if (instance == null) {
			instance = new EneryTypeDao();
		}
		return instance;
	}

	SQLiteDatabase getDataBase() {
		sqliteDatabase = DBHelper.getHelper().getWritableDatabase();
		return sqliteDatabase;
	}

	/**
	 * 插入数据
	 */
	public synchronized void insertData(String eneType, String eneTypeName,
			String eneUnit) {
		// eneType is the table's primary key, so inserting an existing code makes execSQL throw,
		// and the exception reaches the caller.
		String sql = "insert into eneryType (eneType, eneTypeName, eneUnit) values (?,?,?)";
		Object[] bindArgs = { eneType, eneTypeName, eneUnit };
		getDataBase().execSQL(sql, bindArgs);
	}

	private synchronized List<ConsumptionBean> queryOnTrialEneType() {
		List<ConsumptionBean> typeList = new ArrayList<ConsumptionBean>();
		String[] type = { "电", "水", "天然气", "蒸汽", "油", "压缩空气" };
		// Builds six sample types where i becomes the code, so i = 2 gives code "2" with the third
		// name; every one gets unit kwh.
		for (int i = 0; i < 6; i++) {
			ConsumptionBean bean = new ConsumptionBean();
			bean.setEneType("" + i);
			bean.setEneTypeName(type[i]);
			bean.setEneUnit("kwh");
			typeList.add(bean);
		}
		return typeList;
	}

	/**
	 * 查询所有用电类型
	 */
	public synchronized List<ConsumptionBean> queryAllEneType() {
		List<ConsumptionBean> typeList = null;
		// 试用账号返回假数据
		boolean isOnTrial = PreferenceUtils.getBoolean(
				MyApplication.getInstance(), "isOnTrial");
		// The flag is read from preferences under isOnTrial; when it is set the database is not
		// read at all.
		if (isOnTrial) {
			typeList = queryOnTrialEneType();
		} else {
			typeList = new ArrayList<ConsumptionBean>();
			String sql = "select * from eneryType";
			Cursor cursor = getDataBase().rawQuery(sql, null);
			if (cursor != null) {
				// An empty table gives an empty list, never null.
				if (cursor.moveToFirst()) {
					do {
						ConsumptionBean info = new ConsumptionBean();
						info.setEneType(cursor.getString(cursor
								.getColumnIndex("eneType")));
						info.setEneTypeName(cursor.getString(cursor
								.getColumnIndex("eneTypeName")));
						info.setEneUnit(cursor.getString(cursor
								.getColumnIndex("eneUnit")));
						typeList.add(info);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return typeList;
	}

	/**
	 * 根据用电类型查询用电类型名称
	 */
	public synchronized String queryEneNameByType(String eneType) {
		Cursor cursor = getDataBase().rawQuery(
				"select * from eneryType where eneType = ?",
				new String[] { eneType });
		if (cursor != null && cursor.getCount() > 0) {
			String eneTypeName = "";
			// eneType is the primary key, so at most one row matches; no match returns an empty
			// string.
			while (cursor.moveToNext()) {
				eneTypeName = cursor.getString(cursor.getColumnIndex("eneTypeName"));

			}
			cursor.close();
			return eneTypeName;
		}
		if (cursor != null) {
			cursor.close();
		}
		return "";
	}

	public synchronized void clearData() {
		// Dropping and recreating empties the table; the schema must stay the same as in
		// DBHelper.onCreate.
		getDataBase().execSQL("DROP TABLE IF EXISTS eneryType");
		getDataBase()
				.execSQL(
						"CREATE TABLE IF NOT EXISTS eneryType (eneType varchar(64) primary key, eneTypeName text, eneUnit text)");

	}
}
