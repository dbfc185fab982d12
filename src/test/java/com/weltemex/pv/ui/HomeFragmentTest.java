/*
 * Tests the home overview: price, power factor, the current load, today's load curve and this
 * year's use for each energy type. It also covers tapping curve points, pull-to-refresh, a
 * malformed price reply, opening a type's statistics and an unreachable server. The test server's
 * clock is fixed at noon so the curve's extent is the same whatever the real time is. home() logs
 * in, starts BeginActivity and waits for both the rows and the curve. The curve's data is read by
 * reflection from the LineChart.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.bean.CurElecLoadBean;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.service.QueryPowerPriceService;
import com.weltemex.pv.ui.activity.BeginActivity;
import com.weltemex.pv.ui.activity.EnegryCountActivity;
import com.weltemex.pv.ui.fragment.BaseFragment;
import com.weltemex.pv.ui.fragment.HomeFragment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import pvserver.PvServer;

public class HomeFragmentTest extends AppTestBase {

	/** The server's clock stands at 12:00 today, so today's curve has 00:00..12:00 at any time of day. */
	@Override
	public void startServer() throws Exception {
		// The fixed clock uses today's date at 12:00 in the system zone, so the server treats noon
		// as now.
		ZoneId z = ZoneId.systemDefault();
		server = PvServer.start(0, Path.of(PvServer.DEFAULT_DATA),
				Clock.fixed(LocalDate.now().atTime(12, 0).atZone(z).toInstant(), z));
		// Points the app's requests at this server instead of the default host.
		URLs.HOST = server.baseUrl();
	}

	private BeginActivity home() {
		loggedIn();
		BeginActivity a = Robolectric.buildActivity(BeginActivity.class).setup().get();
		waitFor(() -> rows(a).getCount() > 0 && curve(a) != null);
		return a;
	}

	private static ListAdapter rows(BeginActivity a) {
		return ((ListView) a.findViewById(R.id.eneinfo_lst)).getAdapter();
	}

	private static LineData curve(BeginActivity a) {
		try {
			// LineChart gives no getter for this field, so it is read by reflection; a reflection
			// failure becomes an assertion error so callers need no checked exception.
			Field f = LineChart.class.getDeclaredField("data");
			f.setAccessible(true);
			return (LineData) f.get(a.findViewById(R.id.line_chart));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each call sends a single event stamped with the current uptime as both its down time and
		// its event time.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void tap(BeginActivity a, int i) {
		View c = a.findViewById(R.id.line_chart);
		// Slot width is the chart width divided by the number of x labels. Example: width 960 and
		// 96 labels put index 1 at x 15.
		float x = (i + 0.5f) * c.getWidth() / curve(a).getXVals().size();
		touch(c, MotionEvent.ACTION_DOWN, x, 20);
		touch(c, MotionEvent.ACTION_UP, x, 20);
	}

	@Test
	public void overviewShowsPriceFactorLoadAndTodaysCurveAndYearUse() {
		BeginActivity a = home();
		Float.parseFloat(text(a, R.id.electric_price));
		float pf = Float.parseFloat(text(a, R.id.power));
		assertTrue(pf > 0 && pf <= 1);
		assertEquals("当前总用电负荷", text(a, R.id.title_select_time));
		assertEquals("12:00", text(a, R.id.update_time));

		LineData d = curve(a);
		List<String> x = d.getXVals();
		// 96 labels index the day in quarter hours: indices 0, 24, 48, 72 and 95 are expected to
		// read 00:00, 06:00, 12:00, 18:00 and 24:00.
		assertEquals(96, x.size());
		assertEquals(Arrays.asList("00:00", "06:00", "12:00", "18:00", "24:00"),
				Arrays.asList(x.get(0), x.get(24), x.get(48), x.get(72), x.get(95)));
		assertEquals(1, d.getDataSets().size());
		LineDataSet s = d.getDataSets().get(0);
		// Entry 48 is 12:00, the server's current time. It is the last drawn point, entry 49 is
		// not drawn, and the current-load figure shows its value.
		Entry last = s.getEntries().get(48);
		assertTrue(s.isDrawn(s.getEntries().get(0)) && s.isDrawn(last));
		assertFalse(s.isDrawn(s.getEntries().get(49)));
		assertEquals(last.getValue(), Float.parseFloat(text(a, R.id.current_totalelectric)), 1e-3);

		// One row per energy type: its name, then this year's use with the unit.
		ListView l = a.findViewById(R.id.eneinfo_lst);
		String[] names = { "电", "水", "天然气", "蒸汽", "油", "压缩空气" };
		String[] units = { "kWh", "m³", "m³", "t", "L", "m³" };
		assertEquals(6, l.getChildCount());
		for (int i = 0; i < 6; i++) {
			List<String> row = texts(l.getChildAt(i));
			assertEquals(names[i], row.get(0));
			String use = row.get(1);
			// Removes the unit's length from the end, as in "1234.5m³" to "1234.5". parseFloat
			// throws if the rest is not a number, which fails the test.
			Float.parseFloat(use.substring(0, use.length() - units[i].length()));
			assertTrue(use.endsWith(units[i]));
		}
	}

	@Test
	public void tappedCurvePointShowsItsLoadForTwoSecondsFromTheLastTap() {
		BeginActivity a = home();
		String total = text(a, R.id.current_totalelectric);
		List<Entry> e = curve(a).getDataSets().get(0).getEntries();
		tap(a, 0);
		assertEquals("00:00用电负荷", text(a, R.id.title_select_time));
		assertEquals(e.get(0).getValue(), Float.parseFloat(text(a, R.id.current_totalelectric)), 1e-3);

		// The second tap comes one second after the first. The label still shows it 1900 ms later
		// and reverts at 2000 ms, so the two-second timer counts from the last tap.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tap(a, 1);
		assertEquals("00:15用电负荷", text(a, R.id.title_select_time));
		assertEquals(e.get(1).getValue(), Float.parseFloat(text(a, R.id.current_totalelectric)), 1e-3);
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertEquals("00:15用电负荷", text(a, R.id.title_select_time));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("当前总用电负荷", text(a, R.id.title_select_time));
		assertEquals(total, text(a, R.id.current_totalelectric));
	}

	/** A curve broken by a gap: a tap on any point of any run, its last one too, shows that reading. */
	@Test
	public void tapsInEachRunOfABrokenCurveShowTheirReading() {
		BeginActivity a = home();
		List<CurElecLoadBean> beans = new ArrayList<>();
		// The empty third load makes a gap, which splits the curve into a run of two points and a
		// run of one. The times come out as 00:10, 00:25, 00:40 and 00:55 from 15*i+10.
		String[] loads = { "5", "6", "", "7" };
		for (int i = 0; i < loads.length; i++) {
			CurElecLoadBean b = new CurElecLoadBean();
			b.setElectricLoad(loads[i]);
			b.setElectricLoadTime(LocalDate.now() + " 00:" + (15 * i + 10) + ":00");
			beans.add(b);
		}
		Map<String, Object> reply = new HashMap<>();
		reply.put("reqFlag", 1);
		reply.put("status", "true");
		reply.put("price", "0.8");
		reply.put("poFactor", "0.9");
		reply.put("electricLoad", "7");
		reply.put("electricLoadTime", "00:55");
		reply.put("beanList", beans);
		// The handmade reply is passed straight to the HomeFragment's callback, with no server
		// round trip.
		for (BaseFragment f : a.fragmentList) {
			if (f instanceof HomeFragment) {
				f.dataCallBack(reply);
			}
		}
		assertEquals(2, curve(a).getDataSets().size());
		tap(a, 0);
		assertEquals("00:10用电负荷 5", text(a, R.id.title_select_time) + " " + text(a, R.id.current_totalelectric));
		tap(a, 3);
		// Index 3 is the only point of the second run, so this covers a tap on the last point of a
		// run.
		assertEquals("00:55用电负荷 7", text(a, R.id.title_select_time) + " " + text(a, R.id.current_totalelectric));
	}

	@Test
	public void pullingDownReloadsCurveAndYearUse() {
		BeginActivity a = home();
		LineData before = curve(a);
		View p = a.findViewById(R.id.container);
		ListView l = a.findViewById(R.id.eneinfo_lst);
		String state = a.getString(R.string.refreshing);
		// The latch holds the app's requests until it is counted down, which keeps the refresh in
		// progress while the intermediate state is checked.
		CountDownLatch gate = holdRequests();
		try {
			pull(p);
			assertTrue(texts(p).contains(state));
			assertEquals(0, rows(a).getCount());
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(0, l.getChildCount()); // no old row is left to tap while the lists reload
		} finally {
			// Released in finally so a failed assertion does not leave the requests blocked.
			gate.countDown();
		}
		waitFor(() -> rows(a).getCount() == 6 && !texts(p).contains(state));
		// A reload produces a new LineData object with the same x labels.
		assertNotSame(before, curve(a));
		assertEquals(before.getXVals(), curve(a).getXVals());

		// a pull whose requests fail ends too
		URLs.HOST = "http://127.0.0.1:1";
		pull(p);
		assertTrue(texts(p).contains(state));
		waitFor(() -> !texts(p).contains(state));
	}

	private static void pull(View p) {
		// Goes down at y 50, moves from 100 to 600 in steps of 50, then lifts at 600, a downward
		// drag of 550 px on the container.
		touch(p, MotionEvent.ACTION_DOWN, 100, 50);
		for (int y = 100; y <= 600; y += 50) {
			touch(p, MotionEvent.ACTION_MOVE, 100, y);
		}
		touch(p, MotionEvent.ACTION_UP, 100, 600);
	}

	/** A price reply without the load part fails as an error, not with a NullPointerException. */
	@Test
	public void aPriceReplyWithoutTheLoadPartIsAnError() {
		try {
			// The anonymous subclass exposes parser() through a method of its own so the reply can
			// be parsed directly.
			new QueryPowerPriceService() {
				Map<String, Object> parse(String s) throws AppException {
					return parser(s);
				}
			}.parse("{\"status\":\"true\",\"entPowerPrice\":{\"price\":\"0.8\",\"poFactor\":\"0.9\",\"mTime\":\"\"}}");
			// Reached only if parsing the reply without its load part returns normally instead of
			// throwing AppException.
			fail("no error");
		} catch (AppException e) {
			// expected
		}
	}

	@Test
	public void energyRowOpensItsStatistics() {
		BeginActivity a = home();
		ListView l = a.findViewById(R.id.eneinfo_lst);
		View row = l.getChildAt(1);
		List<String> shown = texts(row);
		// Row 1 is water, so the intent must carry type "1", the row's shown name, and the unit
		// that ends the row's figure.
		l.performItemClick(row, 1, 1);
		Intent i = nextStarted(a);
		assertEquals(EnegryCountActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("eneType"));
		assertEquals(shown.get(0), i.getStringExtra("eneTypeName"));
		assertTrue(shown.get(1).endsWith(i.getStringExtra("eneUnit")));
		assertEquals("m³", i.getStringExtra("eneUnit"));
	}

	@Test
	public void unreachableServerDrawsTheNoDataLine() {
		URLs.HOST = "http://127.0.0.1:1";
		loggedIn();
		BeginActivity a = Robolectric.buildActivity(BeginActivity.class).setup().get();
		waitFor(() -> curve(a) != null);
		// With no reply, the fallback curve still carries these five labels, and the energy list
		// stays empty.
		assertEquals(Arrays.asList("0:00", "06:00", "12:00", "18:00", "24:00"), curve(a).getXVals());
		assertEquals(0, rows(a).getCount());
	}
}
