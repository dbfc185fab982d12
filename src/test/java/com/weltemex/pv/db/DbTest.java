/*
 * Exercises EneryTypeDao and DBHelper against the eneryType table, starting every test from an
 * empty table. Rows are compared as a single string: each row's type, name and unit run together,
 * rows are separated by a space, and rows are read in type order. DBHelper.query and delete take a
 * list of where columns and a list of values. The helper test fixes how those lists match: several
 * values for one column select any of them, and several columns must all match.
 */
package com.weltemex.pv.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.ConsumptionBean;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbTest {

	private static final String T = "eneryType", TYPE = "eneType", NAME = "eneTypeName", UNIT = "eneUnit";
	private final EneryTypeDao dao = EneryTypeDao.getInstance();

	@Before
	public void empty() {
		dao.clearData();
	}

	private static ContentValues cv(String... kv) {
		ContentValues v = new ContentValues();
		// Arguments come in column, value pairs, so an odd count runs past the end of the array.
		for (int i = 0; i < kv.length; i += 2) {
			v.put(kv[i], kv[i + 1]);
		}
		return v;
	}

	private static ContentValues row(String type, String name, String unit) {
		return cv(TYPE, type, NAME, name, UNIT, unit);
	}

	private static String rows(Cursor c) {
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.getString(0)).append(c.getString(1)).append(c.getString(2)).append(' ');
		}
		// The cursor is closed here, so every caller passes a fresh query.
		c.close();
		return s.toString().trim();
	}

	private String all() {
		return rows(DBHelper.getHelper().query(T, null, null, new String[] { TYPE, NAME, UNIT }, TYPE));
	}

	@Test
	public void daoInsertsListsNamesAndClears() {
		dao.insertData("0", "电", "kWh");
		dao.insertData("1", "水", "t");
		assertEquals("电", dao.queryEneNameByType("0"));
		// An unknown type gives "", not null.
		assertEquals("", dao.queryEneNameByType("7"));
		StringBuilder s = new StringBuilder();
		for (ConsumptionBean b : dao.queryAllEneType()) {
			s.append(b.getEneType()).append(b.getEneTypeName()).append(b.getEneUnit()).append(' ');
		}
		assertEquals("0电kWh 1水t ", s.toString());
		// With isOnTrial set, the DAO reports six types although only two rows are stored. The
		// flag is cleared before clearData so that the last check sees the table itself.
		PreferenceUtils.setBoolean(MyApplication.getInstance(), "isOnTrial", true);
		assertEquals(6, dao.queryAllEneType().size());
		PreferenceUtils.setBoolean(MyApplication.getInstance(), "isOnTrial", false);
		dao.clearData();
		assertTrue(dao.queryAllEneType().isEmpty());
	}

	@Test
	public void helperInsertsQueriesUpdatesDeletesAndReopensAfterClose() {
		DBHelper h = DBHelper.getHelper();
		String[] cols = { TYPE, NAME, UNIT };
		h.insert(T, row("0", "电", "kWh"));
		// This second row for type 0 is expected not to show in all(), so the first row for a type
		// is the one that stays.
		h.insert(T, row("0", "重复", "x"));
		h.insertByBatch(T, new Vector<>(List.of(row("1", "水", "t"), row("2", "气", "m3"), row("3", "汽", "t"))));
		assertEquals("0电kWh 1水t 2气m3 3汽t", all());
		assertEquals("1水t 3汽t", rows(h.query(T, new String[] { UNIT }, new String[] { "t" }, cols, TYPE)));
		assertEquals("1水t 2气m3", rows(h.query(T, new String[] { TYPE }, new String[] { "1", "2" }, cols, TYPE)));
		assertEquals("3汽t", rows(h.query(T, new String[] { UNIT, NAME }, new String[] { "t", "汽" }, cols, TYPE)));
		h.update(T, cv(UNIT, "kW"), new String[] { TYPE }, new String[] { "0" });
		// Each ContentValues goes with the where values at the same index: type 1 gets name 水2 and
		// type 2 gets 气2.
		h.updateByBatch(T, new Vector<>(List.of(cv(NAME, "水2"), cv(NAME, "气2"))), new String[] { TYPE },
				new Vector<>(List.of(new String[] { "1" }, new String[] { "2" })));
		h.updateByBatch(T, new Vector<>(List.of(cv(UNIT, "吨"))), new String[] { TYPE, UNIT },
				new Vector<>(List.<String[]>of(new String[] { "3", "t" })));
		// Reading after closeDatabase shows that the helper opens the database again on the next
		// call.
		h.closeDatabase();
		assertEquals("0电kW 1水2t 2气2m3 3汽吨", all());
		h.delete(T, new String[] { TYPE }, new String[] { "1", "9" });
		h.delete(T, new String[] { TYPE, UNIT }, new String[] { "3", "吨" });
		assertEquals("0电kW 2气2m3", all());
		// Null column and value lists delete every row.
		h.delete(T, null, null);
		assertEquals("", all());
	}
}
