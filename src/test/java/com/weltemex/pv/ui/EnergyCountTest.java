/*
 * Tests the energy statistics screen that is opened for one energy type. The screen shows a total,
 * its four-way split with a pie, 30 daily rows, a curve, period changes by fling, narrowing to one
 * monitoring point or ECC, other energy types and a failed reply. The static helpers start, touch,
 * tapIndex, fling, toast and num are also imported by EnergyPeriodTest. Each test first goes
 * through count(), which logs in, starts the activity and waits for its first reply before the
 * assertions read the views.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.bean.ElectricTimeInfo;
import com.weltemex.pv.ui.activity.EnegryCountActivity;
import com.weltemex.pv.ui.activity.MonitoringPointsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// tall enough for the picker to show all its rows
@Config(qualifiers = "h2000dp")
public class EnergyCountTest extends AppTestBase {

	/**
	 * Builds the intent from key/value pairs in extras, such as ("eneType", "0", "type", 0).
	 * Integer values are put as int extras and every other value is cast to String. An odd number
	 * of arguments throws ArrayIndexOutOfBounds. setup() takes the activity through create, start
	 * and resume before it is returned.
	 */
	static <T extends Activity> T start(Class<T> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			else i.putExtra((String) extras[k], (String) extras[k + 1]);
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** EnegryCountActivity as HomeFragment starts it for a row, once its figures arrived. */
	private EnegryCountActivity count(String type, String name, String unit) {
		loggedIn();
		EnegryCountActivity a = start(EnegryCountActivity.class, "eneType", type, "eneTypeName", name, "eneUnit", unit);
		// The wait ends on either outcome: the total gets text, or a toast appears, as it does for
		// the failed reply in aFailedReplyShowsNoData.
		waitFor(() -> text(a, R.id.total).length() > 0 || ShadowToast.shownToastCount() > 0);
		return a;
	}

	/** A touch at x (mid-height), moved by the given offsets 10 ms apart. */
	static void touch(View v, float x, float... moves) {
		// Every event shares the down time t. Each MOVE is 10 ms after the previous one and UP
		// follows the last move by 10 ms, so with no moves the result is a plain tap at x.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 0; k < moves.length; k++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k + 10, MotionEvent.ACTION_MOVE, x + moves[k], y, 0));
		// UP is sent where the last move ended, so the gesture ends at its final offset rather
		// than back at x.
		float end = moves.length == 0 ? x : x + moves[moves.length - 1];
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves.length + 10, MotionEvent.ACTION_UP, end, y, 0));
	}

	/** Taps index i of a chart with n x values. */
	static void tapIndex(View chart, int i, int n) {
		waitFor(() -> chart.getWidth() > 0);
		// Aims at the middle of slot i. Example: width 300 and n 30 give slot width 10, so index
		// 29 is touched at x 295.
		touch(chart, (i + 0.5f) * chart.getWidth() / n);
	}

	/** A horizontal fling of 300 px from the middle; right: the finger moves right. */
	static void fling(View v, boolean right) {
		waitFor(() -> v.getWidth() > 0);
		float d = right ? 75 : -75;
		// Starts 150 px from the middle on the side opposite the motion and moves in steps of 75,
		// 150, 225 and 300 px. The swipe is therefore centred on the view: to the right it runs
		// from mid-150 to mid+150.
		touch(v, v.getWidth() / 2f - 2 * d, d, 2 * d, 3 * d, 4 * d);
	}

	static String toast(int id) {
		// Reads a field of the custom view of the most recent toast; with no toast shown,
		// getLatestToast returns null and this throws.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
	}

	static double num(Activity a, int id) {
		return Double.parseDouble(text(a, id));
	}

	/**
	 * Adds up only the rows laid out as children of the list, so the result counts visible rows
	 * and not every adapter item.
	 */
	private static double sum(ListView rows, int id) {
		double s = 0;
		for (int i = 0; i < rows.getChildCount(); i++)
			s += Double.parseDouble(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
		return s;
	}

	@Test
	public void statisticsShowTotalsSplitPieCurveAndFlingPeriods() {
		EnegryCountActivity a = count("0", "电", "kWh");
		ListView rows = a.findViewById(R.id.time_listView);
		assertEquals(30, rows.getChildCount());
		// The tolerances of 0.05, 0.2 and 0.01 below allow for each shown figure being rounded on
		// its own before the sums are compared.
		double total = num(a, R.id.enery_total);
		// the total is the sum of its split, of the shown rows, and 30 times the shown average
		assertEquals(total, num(a, R.id.enery_jian) + num(a, R.id.enery_feng) + num(a, R.id.enery_ping)
				+ num(a, R.id.enery_gu), 0.05);
		assertEquals(total, sum(rows, R.id.time_total), 0.2);
		assertEquals(sum(rows, R.id.time_gu), num(a, R.id.enery_gu), 0.2);
		assertEquals(total / 30, num(a, R.id.avg_total), 0.01);
		assertEquals(num(a, R.id.enery_feng) / 30, num(a, R.id.avg_feng), 0.01);

		// the pie's first slice (jian, from 3 o'clock) shakes its figure only
		View pie = a.findViewById(R.id.pie_chart);
		// Touches 40 px right of the pie's centre, along the 3 o'clock direction where the first
		// slice begins.
		touch(pie, pie.getWidth() / 2f + 40);
		assertNotNull(a.findViewById(R.id.enery_jian).getAnimation());
		assertNull(a.findViewById(R.id.enery_gu).getAnimation());

		// the curve: its last point is the last row
		a.findViewById(R.id.enegry_btn).performClick();
		// After switching to the curve, its total label must match the statistics total shown
		// before.
		assertEquals(text(a, R.id.enery_total), text(a, R.id.total));
		View line = a.findViewById(R.id.line_chart);
		tapIndex(line, 29, 30);
		View last = rows.getChildAt(29);
		assertEquals(((TextView) last.findViewById(R.id.times)).getText(), toast(R.id.date));
		assertEquals(((TextView) last.findViewById(R.id.time_total)).getText() + "kWh", toast(R.id.data));
		assertEquals("总用电", toast(R.id.total_ene_title));

		// a fling to the right widens 30 days to 3 months: 3 monthly rows, averaged over 3
		fling(line, true);
		// The fling alone changes the period; clicking time_btn brings the row list back into view
		// so its children can be counted.
		a.findViewById(R.id.time_btn).performClick();
		waitFor(() -> rows.getChildCount() == 3);
		// The total is passed as the assertion message, so a failure shows the figure that was
		// read.
		assertTrue(text(a, R.id.enery_total), num(a, R.id.enery_total) > total);
		assertEquals(num(a, R.id.enery_total), sum(rows, R.id.time_total), 0.05);
		assertEquals(num(a, R.id.enery_total) / 3, num(a, R.id.avg_total), 0.01);
		// and one to the left narrows it back
		fling(pie, false);
		waitFor(() -> rows.getChildCount() == 30);
	}

	/** On a 360dp phone each figure of the table (totals, averages, days) shows whole. */
	@Test
	@Config(qualifiers = "w360dp-h2000dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTableShowsWholeFiguresOnANarrowPhone() {
		EnegryCountActivity a = count("0", "电", "kWh");
		// GraphicsMode NATIVE lets text be measured for real, so line widths and ellipsis counts
		// reflect the 360dp width.
		assertWhole(a.findViewById(R.id.false_overyears_time1));
	}

	/**
	 * Walks the view tree depth-first. For each TextView, every layout line must be unellipsized
	 * and no wider than the width left after its total left and right padding.
	 */
	private static void assertWhole(View v) {
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				assertWhole(((ViewGroup) v).getChildAt(i));
		else if (v instanceof TextView) {
			TextView t = (TextView) v;
			Layout l = t.getLayout();
			for (int i = 0; i < l.getLineCount(); i++) {
				assertEquals(t.getText().toString(), 0, l.getEllipsisCount(i));
				assertTrue(t.getText().toString(), l.getLineWidth(i) <= t.getWidth() - t.getTotalPaddingLeft()
						- t.getTotalPaddingRight());
			}
		}
	}

	@Test
	public void pickingAPointFromTheListRequeriesForIt() {
		EnegryCountActivity a = count("0", "电", "kWh");
		double all = num(a, R.id.enery_total);
		// The point picker is started for a result; its intent is captured so the same request can
		// be answered through receiveResult below.
		a.findViewById(R.id.mLayout_btn).performClick();
		Intent pick = nextStarted(a);
		MonitoringPointsActivity m = Robolectric.buildActivity(MonitoringPointsActivity.class, pick).setup().get();
		ListView list = m.findViewById(R.id.ecc_mps);
		waitFor(() -> texts(list).size() == 5);
		assertEquals(Arrays.asList("总用电", "全厂配电", "一号车间", "二号车间", "办公楼"), texts(list));

		// The first tap on mps loads the monitoring points into the list next to the ECC rows; the
		// second tap must not remove them again.
		m.findViewById(R.id.mps).performClick();
		waitFor(() -> texts(list).contains("办公楼照明"));
		m.findViewById(R.id.mps).performClick(); // a second tap keeps the points
		PowerBase.settle();
		((EditText) m.findViewById(R.id.ecc_mps_edit)).setText("照明");
		// Typing into the filter box leaves only the rows whose names match, here a single row.
		waitFor(() -> texts(list).equals(Arrays.asList("办公楼照明")));
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(m).getResultIntent();
		// The result carries the picked item's id and a flag, which tells the statistics screen
		// how to query that item.
		assertEquals(15, result.getIntExtra("id", 0));
		assertEquals(2, result.getIntExtra("flag", 0));

		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
		// Below a tenth of the plant total shows that the new reply is for the single point and
		// not the whole plant.
		waitFor(() -> num(a, R.id.enery_total) < all / 10);
		assertEquals("办公楼照明", text(a, R.id.title_enery_count_text));
	}

	@Test
	public void anEccNarrowsTheFiguresAndTheTotalRowRestoresThem() {
		EnegryCountActivity a = count("0", "电", "kWh");
		double all = num(a, R.id.enery_total);
		// The first pass filters to two ECC rows and picks the first; the second pass clears the
		// filter and picks the first of five rows, the total row.
		for (String filter : new String[] { "车间", "" }) {
			a.findViewById(R.id.mLayout_btn).performClick();
			Intent pick = nextStarted(a);
			MonitoringPointsActivity m = Robolectric.buildActivity(MonitoringPointsActivity.class, pick).setup().get();
			ListView list = m.findViewById(R.id.ecc_mps);
			waitFor(() -> texts(list).size() > 1);
			((EditText) m.findViewById(R.id.ecc_mps_edit)).setText(filter);
			waitFor(() -> texts(list).size() == (filter.isEmpty() ? 5 : 2));
			list.performItemClick(null, 0, 0);
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(m).getResultIntent());
			// Captured after the result is delivered, so the wait below ends only when the
			// refreshed reply has changed the shown total.
			double before = num(a, R.id.enery_total);
			waitFor(() -> num(a, R.id.enery_total) != before);
		}
		// the picked ECC (一号车间) read less, the total row (id -1) reads the whole plant again
		assertEquals("总用电", text(a, R.id.title_enery_count_text));
		// A 0.5% margin, measured against the whole, lets the restored total differ slightly from
		// the first reading.
		assertEquals(all, num(a, R.id.enery_total), all * 0.005);
	}

	@Test
	public void otherTypesShowTheirTotalAndTrendWithoutTheSplit() {
		// Water arrives as type "1", with its name and unit passed in as extras.
		EnegryCountActivity a = count("1", "水", "m³");
		assertFalse(a.findViewById(R.id.pie_chart).isShown());
		assertEquals("m³", text(a, R.id.unit));
		assertEquals("总用水", text(a, R.id.title_enery_count_text));
		// the curve shows the received rows' data, which add up to the shown total
		ListView rows = a.findViewById(R.id.time_listView);
		tapIndex(a.findViewById(R.id.line_chart), 0, 30);
		double s = 0;
		for (int i = 0; i < 30; i++)
			s += Double.parseDouble(((ElectricTimeInfo) rows.getAdapter().getItem(i)).getData());
		assertEquals(((ElectricTimeInfo) rows.getAdapter().getItem(0)).getData() + "m³", toast(R.id.data));
		assertEquals(num(a, R.id.total), s, 0.2);
	}

	@Test
	public void aFailedReplyShowsNoData() {
		// Type "9" makes the reply fail; count() returns as soon as the error toast appears.
		EnegryCountActivity a = count("9", "热", "GJ");
		assertEquals("能源类型不存在: 9", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.false_overyears_energy).isShown());
		assertFalse(a.findViewById(R.id.total_layout).isShown());
		assertFalse(a.findViewById(R.id.pie_chart).isShown());
	}
}
