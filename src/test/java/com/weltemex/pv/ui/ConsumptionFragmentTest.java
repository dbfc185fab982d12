/*
 * Checks the consumption screen of the fragment under test: today's max/min figures and curve, the
 * 30-day view reached by button or by fling, the power-factor tab with its curve and limit line,
 * and the 30-day avg/max/min toggles. Each test begins with open() and then drives the screen
 * through click, tap, fling and the read helpers of PowerBase. Tapped points are checked through
 * the toast view those helpers return.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.weltemex.nxy.R;

import java.lang.reflect.Field;

import org.junit.Test;

public class ConsumptionFragmentTest extends PowerBase {

	/**
	 * TIME matches a clock time such as "12:05:30"; DAY_TIME puts a two-digit pair, a dash and
	 * another pair before it, as in "03-14 12:05:30", and marks the 30-day view.
	 */
	private static final String TIME = "\\d\\d:\\d\\d:\\d\\d", DAY_TIME = "\\d\\d-\\d\\d " + TIME;

	/** Today's max/min and curve, 30 days by button and by fling, a tap shows the value. */
	@Test
	public void loadShowsTodayAndThirtyDays() {
		open();
		float max = num(R.id.descview_left_first), min = num(R.id.descview_right_first);
		assertTrue(min <= max);
		assertTrue(desc(R.id.descview_left_first, R.id.text_time).matches(TIME));
		assertTrue(desc(R.id.descview_right_first, R.id.text_time).matches(TIME));
		// Taps the first of 96 x slots, which the assertions below expect to carry the "00:00"
		// label.
		View toast = tap(R.id.line_chart_first, 0, 96);
		assertEquals("今天", at(toast, R.id.total_ene_title));
		assertEquals("00:00", at(toast, R.id.date));
		float first = Float.parseFloat(at(toast, R.id.data).replace("kw", ""));
		// The 0.01 margin covers rounding, since the tapped value and the max/min labels may be
		// rounded differently.
		assertTrue(first >= min - 0.01f && first <= max + 0.01f);

		click(R.id.button_thirty);
		assertTrue(desc(R.id.descview_left_first, R.id.text_time).matches(DAY_TIME));
		assertTrue(c.get().findViewById(R.id.view_options_bellow).isShown());
		// Index 29 of 30 is the last day. With only the average series on, the second value field
		// stays empty, hence null.
		toast = tap(R.id.line_chart_first, 29, 30);
		assertEquals("平均值", at(toast, R.id.total_ene_title));
		assertNull(at(toast, R.id.data2));

		// A leftward fling goes back to today's view and hides the option row; the rightward one
		// below returns to 30 days.
		fling(-300);
		assertTrue(desc(R.id.descview_left_first, R.id.text_time).matches(TIME));
		assertTrue(!c.get().findViewById(R.id.view_options_bellow).isShown());
		fling(300);
		assertTrue(desc(R.id.descview_left_first, R.id.text_time).matches(DAY_TIME));
	}

	/** Today's and the 30-day rate, today's curve with the 0.90 line, for the default transformer. */
	@Test
	public void powerFactorShowsRatesAndCurve() throws Exception {
		open();
		click(R.id.segmented_right);
		assertTrue(c.get().findViewById(R.id.result_second).isShown());
		assertTrue(!c.get().findViewById(R.id.result_first).isShown());
		assertEquals("1#变压器", option());
		float today = num(R.id.descview_left_second), month = num(R.id.descview_right_second);
		assertTrue(today > 0 && today <= 1 && month > 0 && month <= 1);
		// LineChart gives no getter for this field, so it is read by reflection to reach the x
		// labels and the limit lines.
		Field f = LineChart.class.getDeclaredField("data");
		f.setAccessible(true);
		LineData data = (LineData) f.get(c.get().findViewById(R.id.line_chart_second));
		assertEquals(96, data.getXVals().size());
		assertEquals(0.90f, data.getLimitLines().get(0).getLimit(), 1e-6f);
		View toast = tap(R.id.line_chart_second, 0, 96);
		assertEquals("功率因数", at(toast, R.id.total_ene_title));
		assertEquals("00:00", at(toast, R.id.date));
		float v = Float.parseFloat(at(toast, R.id.data));
		assertTrue(v > 0 && v <= 1);
	}

	/** The 30-day avg/max/min buttons each toggle their series; with none on, nothing is drawn. */
	@Test
	public void thirtyDayButtonsToggleSeries() {
		open();
		click(R.id.button_thirty);
		// Turns the max series on next to the default average; the min field (data3) stays null
		// until its button is pressed.
		click(R.id.button_max);
		View toast = tap(R.id.line_chart_first, 29, 30);
		float avg = Float.parseFloat(at(toast, R.id.data).replace("kw", ""));
		float max = Float.parseFloat(at(toast, R.id.data2).replace("kw", ""));
		assertTrue(max >= avg);
		assertNull(at(toast, R.id.data3));

		// Average off and min on: the toast now has no first value, but it has the min value and
		// its title.
		click(R.id.button_avg);
		click(R.id.button_min);
		toast = tap(R.id.line_chart_first, 29, 30);
		assertNull(at(toast, R.id.data));
		float min = Float.parseFloat(at(toast, R.id.data3).replace("kw", ""));
		assertTrue(min <= avg && "最小值".equals(at(toast, R.id.total_ene_title3)));

		// Both remaining series are switched off, so no series is drawn and a tap yields no toast
		// at all.
		click(R.id.button_max);
		click(R.id.button_min);
		assertNull(tap(R.id.line_chart_first, 29, 30));
	}
}
