/*
 * Opens the local SQLite database, creates its eneryType table, and offers generic insert, delete,
 * query and update helpers for any table. getHelper hands out one shared instance built on the
 * application context. Each helper opens the writable database into the shared db field, does its
 * work inside a transaction and ends it in finally, so a thrown exception rolls the work back and
 * is printed or dropped instead of reaching the caller. createSQL builds the where clauses: one
 * column with several values becomes an OR chain, and several columns become an AND chain with
 * values paired by position.
 */
package com.weltemex.pv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltemex.pv.MyApplication;

import java.util.Iterator;
import java.util.Vector;

public class DBHelper extends SQLiteOpenHelper {

	// local database name
	public static String DATABASE_NAME = "onecard_health.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 2; // database version

	public final String SPROT_TABLE = "sportTable";
	public final String PROVINCE_TABLE = "provinceTable";

	public final String FACE_PTOTOPATH_TABLE = "facePhotoPathTable";
	public final String REPORT_PTOTOPATH_TABLE = "reportPhotoPathTable";

	public final String ACTIVITY_TABLE = "activityTable";

	private static DBHelper instance;
	SQLiteDatabase db = null;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first call builds the helper with MyApplication's instance as context; every later call
	 * returns that same object.
	 */
	public static DBHelper getHelper() {
		if (instance == null) {
			instance = new DBHelper(MyApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// 用电信息能源类型表
		db.beginTransaction();
		try {

			// 创建数据表
			db.execSQL("CREATE TABLE IF NOT EXISTS eneryType (eneType varchar(64) primary key, eneTypeName text, eneUnit text)");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Example: an install at version 1 that opens with version 2 drops eneryType, losing its
		// rows, then gets it back empty through onCreate.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS eneryType");
			onCreate(db);
		}

	}

	/**
	 * 功能：插入数据 参数：Table : 数据表 values : ContentValues
	 */
	public void insert(String Table, ContentValues values) {

		db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			// SQLiteDatabase.insert reports conflicts such as a duplicate primary key by returning
			// -1 rather than throwing; that result is not checked, and any exception is swallowed,
			// so the caller gets no signal.
			db.insert(Table, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 功能：批量插入数据 参数：Table : 数据表 values : Vector
	 */
	public void insertByBatch(String Table, Vector<ContentValues> values) {
		if (values.size() == 0) {
			return;
		}
		db = this.getWritableDatabase();
		// All rows go in one transaction, so an exception part way through rolls back every
		// earlier insert; a row that insert rejects with -1 does not stop the rest.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				db.insert(Table, null, value);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 功能：删除条件 参数：Table : 数据表 String[] whereArgs :
	 * 字符串数组，有时只删除符合特定条件的数据 String[] whereArgsValues : 字符串数组 ，单个字符串数组的值必须与被删除条件一致
	 */
	public void delete(String Table, String[] whereArgs, String[] whereArgsValues) {

		db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			// A null whereArgs deletes every row and ignores whereArgsValues.
			if (whereArgs == null) {
				db.delete(Table, null, null);
			} else if (whereArgs.length == 1) {
				if (whereArgsValues.length == 1) {

					db.delete(Table, whereArgs[0] + " = ?", whereArgsValues);
				} else {
					// One column with several values, e.g. {"eneType"} with {"1","2"}, gives
					// "delete from T where  eneType = ? or eneType = ?" with both values bound.
					String str_sql = createSQL(whereArgs,
							whereArgsValues.length);
					String sql = del_SQL(Table, str_sql);
					db.execSQL(sql, selectionArgs(whereArgsValues, whereArgsValues.length));
				}
			} else {
				// Several columns pair with values by position, e.g. {"a","b"} with {"x","y"}
				// gives a = ? and b = ?; fewer values than columns throws inside selectionArgs,
				// which is printed and rolled back.
				String str_sql = createSQL(whereArgs,
						whereArgs.length);
				String sql = del_SQL(Table, str_sql);
				db.execSQL(sql, selectionArgs(whereArgsValues, whereArgs.length));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 功能：拼接where条件，每个值用占位符 ? 表示 参数：whereArgs : 字符串数组 ，where 条件
	 * int length whereArgs 或 whereArgsValues 数组的长度 返回值： str_sql
	 */
	private String createSQL(String[] whereArgs, int length) {
		// The leading space separates the clause from the keyword before it. With one column,
		// length is the number of values and each term repeats that column; otherwise length is
		// the number of columns taken from whereArgs.
		StringBuffer sql = new StringBuffer(" ");
		if (whereArgs.length == 1) {
			for (int i = 0; i < length; i++) {
				sql.append(whereArgs[0] + " = ?");
				if (i < length - 1) {
					sql.append(" or ");
				}
			}
		} else {
			for (int i = 0; i < length; i++) {
				sql.append(whereArgs[i] + " = ?");
				if (i < length - 1) {
					sql.append(" and ");
				}
			}
		}
		return sql.toString();
	}

	/**
	 * 功能：取where条件对应的前 length 个值，用于绑定占位符
	 */
	private String[] selectionArgs(String[] whereArgsValues, int length) {
		// Copies the first length values in order; extra values are dropped, and fewer than length
		// throws ArrayIndexOutOfBoundsException.
		String[] args = new String[length];
		for (int i = 0; i < length; i++) {
			args[i] = whereArgsValues[i];
		}
		return args;
	}

	/**
	 * 功能：拼接删除语句 参数：Table
	 */
	private String del_SQL(String Table, String str_sql) {
		// Table and column names are joined in as text; only the values travel as bound ?
		// arguments.
		StringBuffer sb = new StringBuffer("delete from " + Table + " where "
				+ str_sql);
		return sb.toString();
	}

	/**
	 * 功能：查询数据 参数：Table : 数据表 String[] whereArgs :
	 * WHERE语句表达式数组，若带字符串数组参数，则参数个数必须与此数组长度想读。若要查询所有数据，则whereArgs取值为null
	 * String[] whereArgsValues : 字符串数组，若要查询所有数据，则whereArgsValues取值为null
	 * String[] columns：要查询的列 String sortOrder:排序
	 */
	public Cursor query(String Table, String[] whereArgs,
			String[] whereArgsValues, String[] columns, String sortOrder) {
		Cursor cursor = null;
		db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			if (whereArgs == null) {
				cursor = db.query(Table, columns, null, null, null, null,
						sortOrder);
			} else if (whereArgs.length == 1) {
				if (whereArgsValues.length == 1) {
					cursor = db.query(Table, columns, whereArgs[0] + "= ?",
							whereArgsValues, null, null, sortOrder);
				} else {
					String str_sql = createSQL(whereArgs,
							whereArgsValues.length);
					cursor = db.query(Table, columns, str_sql,
							selectionArgs(whereArgsValues, whereArgsValues.length), null, null,
							sortOrder);
				}
			} else {
				String str_sql = createSQL(whereArgs,
						whereArgs.length);
				cursor = db.query(Table, columns, str_sql,
						selectionArgs(whereArgsValues, whereArgs.length), null, null,
						sortOrder);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// Null if an exception was thrown; otherwise the caller owns the cursor and must close it.
		return cursor;
	}

	/**
	 * 功能：更新数据 参数：Table : 数据表 ContentValues values :
	 * 字符串数组，与特定列绑定 String[] whereArgs : 字符串数组，where条件 String[] whereArgsValues :
	 * 字符串数组，where 条件的值 不可重复的，可以有一个int length,表示修改多少条数据
	 */
	public void update(String Table, ContentValues values, String[] whereArgs,
			String[] whereArgsValues) {

		db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			if (whereArgs == null) {
				db.update(Table, values, null, null);
			} else if (whereArgs.length == 1) {
				if (whereArgsValues.length == 1) {
					// Only the first value is bound, matching the single ? placeholder.
					db.update(Table, values, whereArgs[0] + "= ?",
							new String[] { whereArgsValues[0] });
				} else {
					String str_sql = createSQL(whereArgs,
							whereArgsValues.length);
					db.update(Table, values, str_sql,
							selectionArgs(whereArgsValues, whereArgsValues.length));
				}
			} else {
				String str_sql = createSQL(whereArgs,
						whereArgs.length);
				db.update(Table, values, str_sql,
						selectionArgs(whereArgsValues, whereArgs.length));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 功能：批量更新数据 参数：Table : 数据表 ContentValues values :
	 * Vector ，修改数据的值 String[] whereArgs : 字符串数组，where 条件 Vector<String[]>
	 * whereArgsValues : Vector，where 条件的值 必须一一对应
	 */
	public void updateByBatch(String Table, Vector<ContentValues> values,
			String[] whereArgs, Vector<String[]> whereArgsValues) {

		if (values.size() == 0) {
			return;
		}
		db = this.getWritableDatabase();
		db.beginTransaction();
		try {

			// With no where clause each ContentValues updates every row in turn, so for a column
			// set by several entries the last entry's value remains.
			if (whereArgs == null) {
				ContentValues cont = null;
				for (Iterator iterator = values.iterator(); iterator.hasNext();) {
					cont = (ContentValues) iterator.next();
					db.update(Table, cont, null, null);
				}

			} else if (whereArgs.length == 1) {
				String[] str_val = null;
				String str_sql = null;
				int i = 0;
				// Iterates over whereArgsValues and takes values.get(i) at the same index, so
				// values must hold at least as many entries; only the first element of each
				// String[] is bound.
				int length = whereArgsValues.size();
				for (i = 0; i < length; i++) {
					str_val = whereArgsValues.get(i);
					str_sql = whereArgs[0] + "= ?";
					db.update(Table, values.get(i), str_sql, new String[] { str_val[0] });
				}

			} else {
				int i = 0;
				int length = whereArgsValues.size();
				for (i = 0; i < length; i++) {
					String[] str = whereArgsValues.get(i);
					String str_sql = createSQL(whereArgs, whereArgs.length);
					db.update(Table, values.get(i), str_sql,
							selectionArgs(str, whereArgs.length));
					str = null;
					str_sql = null;
				}
			}
			// The whole batch shares one transaction, so one failed update rolls back all the
			// others.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 功能：关闭数据库连接 返回值： void
	 */
	public void closeDatabase() {
		try {
			// SQLiteOpenHelper.close closes the database it opened; a later getWritableDatabase
			// call in any helper opens it again.
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：关闭数据库连接 参数：db 返回值： void
	 */
	public void close(SQLiteDatabase database) {
		try {
			// Closes only a handle that is non-null and still open, so repeated calls do nothing.
			if (database != null && database.isOpen()) {

				database.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
