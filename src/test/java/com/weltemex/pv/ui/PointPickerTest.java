/*
 * Tests the point pickers that BeginActivity's 用电分析 tab starts, using PowerBase. Each test taps
 * the selector, builds the picker Activity from the started Intent, filters or picks a row and
 * hands the result back with deliver. A result carries id, name and flag extras, and the tab must
 * then show the picked name and re-query its figures for it. A picked point lowers the load figure
 * below the total, the total row (id -1) restores it, and each tab keeps its own choice. One test
 * holds the server's replies while names are typed, to check that the filter is applied when the
 * list arrives.
 */
package com.weltemex.pv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.bean.MonitoringPoints;
import com.weltemex.pv.ui.activity.MonitoringPointsActivity;
import com.weltemex.pv.ui.activity.PassAndPointsActivity;
import com.weltemex.pv.ui.activity.PowerAnalysisMonitoringActivity;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PointPickerTest extends PowerBase {

	/**
	 * Taps the selector on the main screen and returns the Intent it started, which the caller
	 * builds the picker from.
	 */
	private Intent choose() {
		click(R.id.item_seleted);
		return nextStarted(c.get());
	}

	/** Load picker: "总用电" first, a typed name filters, the pick's id re-queries; id -1 is total use again. */
	@Test
	public void loadPickerFiltersAndTotalRowResets() {
		open();
		// The first load figure for the total, kept to compare with the figures after each pick.
		float totalMax = num(R.id.descview_left_first);
		Intent started = choose();
		assertEquals(PowerAnalysisMonitoringActivity.class.getName(), started.getComponent().getClassName());
		PowerAnalysisMonitoringActivity p = Robolectric.buildActivity(PowerAnalysisMonitoringActivity.class, started)
				.setup().get();
		settle();
		ListView lv = p.findViewById(R.id.ecc_mps);
		assertEquals("总用电", ((MonitoringPoints) lv.getAdapter().getItem(0)).getDevName());
		assertEquals(8, lv.getAdapter().getCount());
		p.editText.setText("车间");
		// Of the 8 rows, the typed text leaves 4, and the clear button brings all 8 back.
		assertEquals(4, lv.getAdapter().getCount());
		p.clearEdit.performClick();
		assertEquals(8, lv.getAdapter().getCount());

		Intent result = pick(PowerAnalysisMonitoringActivity.class, started, "车间空", 0);
		assertEquals(14, result.getIntExtra("id", 0));
		assertEquals("二车间空调", result.getStringExtra("name"));
		assertEquals(2, result.getIntExtra("flag", 0));
		deliver(started, result);
		assertEquals("二车间空调", option());
		float pointMax = num(R.id.descview_left_first);
		// One point uses less than the total, so its figure must fall below totalMax.
		assertTrue(pointMax < totalMax);

		started = choose();
		result = pick(PowerAnalysisMonitoringActivity.class, started, "总", 0);
		assertEquals(-1, result.getIntExtra("id", 0));
		deliver(started, result);
		assertEquals("总用电", option());
		// Back on the total, the figure must reach at least the first total again.
		assertTrue(num(R.id.descview_left_first) >= totalMax);
	}

	/** Power-factor picker: a transformer filtered by name returns flag 3; the rate re-queries for it. */
	@Test
	public void powerPickerReturnsTransformer() {
		open();
		// The thirty-day button is set on the load tab before switching to the power-factor tab,
		// so the return trip below can check that the load tab kept it.
		click(R.id.button_thirty);
		click(R.id.segmented_right);
		Intent started = choose();
		assertEquals(PassAndPointsActivity.class.getName(), started.getComponent().getClassName());
		Intent result = pick(PassAndPointsActivity.class, started, "2#", 0);
		assertEquals(2, result.getIntExtra("id", 0));
		assertEquals("2#变压器", result.getStringExtra("name"));
		assertEquals(3, result.getIntExtra("flag", 0));
		deliver(started, result);
		assertEquals("2#变压器", option());

		// each tab keeps its own choice, the load tab its period too
		click(R.id.segmented_left);
		assertEquals("总用电", option());
		assertTrue(desc(R.id.descview_left_first, R.id.text_time).length() > 8);
		click(R.id.segmented_right);
		assertEquals("2#变压器", option());
	}

	/** The picker's point tab, tapped twice, lists every point (flag 2); one without a power factor shows the server's msg. */
	@Test
	public void powerPickerPointTabAndError() {
		open();
		click(R.id.segmented_right);
		Intent started = choose();
		PassAndPointsActivity p = Robolectric.buildActivity(PassAndPointsActivity.class, started).setup().get();
		settle();
		for (int tap = 0; tap < 2; tap++) { // a second tap keeps the point tab
			p.findViewById(R.id.mps).performClick();
			settle();
		}
		((TextView) p.findViewById(R.id.ecc_mps_edit)).setText("生产水");
		ListView lv = p.findViewById(R.id.ecc_mps);
		assertEquals(1, lv.getAdapter().getCount());
		// Row 0 is the only row left after filtering.
		lv.performItemClick(lv, 0, 0);
		Intent result = shadowOf(p).getResultIntent();
		assertEquals(21, result.getIntExtra("id", 0));
		assertEquals(2, result.getIntExtra("flag", 0));
		deliver(started, result);
		// The server's message for a point without a power factor is shown as the toast, and both
		// second figures fall back to 0.00.
		assertEquals("生产水表不是电力监测点，没有功率因数", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", desc(R.id.descview_left_second, R.id.text_number));
		assertEquals("0.00", desc(R.id.descview_right_second, R.id.text_number));
	}

	/** Types a name into a picker; gives its list. */
	private ListView typedEarly(Activity picker, String typed) {
		((TextView) picker.findViewById(R.id.ecc_mps_edit)).setText(typed);
		return picker.findViewById(R.id.ecc_mps);
	}

	/** A name typed before the list arrives filters it when it comes, in each picker. */
	@Test
	public void aNameTypedBeforeTheListArrivesFiltersIt() {
		open();
		Intent load = choose();
		click(R.id.segmented_right);
		Intent power = choose();
		Intent ecc = new Intent(c.get(), MonitoringPointsActivity.class).putExtra("userName", USER)
				.putExtra("eccType", "0").putExtra("eneType", "1"); // no name
		// Replies are held on the latch while all three pickers are built and typed into.
		// countDown sits in finally so the replies are released even if a build throws, and
		// nothing is left waiting.
		CountDownLatch gate = holdRequests();
		ListView[] lists = new ListView[3];
		Activity m;
		try {
			lists[0] = typedEarly(Robolectric.buildActivity(PowerAnalysisMonitoringActivity.class, load).setup().get(), "车间空");
			lists[1] = typedEarly(Robolectric.buildActivity(PassAndPointsActivity.class, power).setup().get(), "2#");
			m = Robolectric.buildActivity(MonitoringPointsActivity.class, ecc).setup().get();
			lists[2] = typedEarly(m, "一号");
		} finally {
			gate.countDown();
		}
		settle();
		String[] names = { "二车间空调", "2#变压器", "一号车间" };
		for (int i = 0; i < 3; i++) {
			assertEquals(1, lists[i].getAdapter().getCount());
			lists[i].performItemClick(lists[i], 0, 0);
			// Each list's context is the picker that owns it, and that picker's result Intent
			// holds the picked name.
			Activity picker = (Activity) lists[i].getContext();
			assertEquals(names[i], shadowOf(picker).getResultIntent().getStringExtra("name"));
		}
		// the points tab lists the points of the type asked for (eneType), not of eccType
		((TextView) m.findViewById(R.id.ecc_mps_edit)).setText("");
		m.findViewById(R.id.mps).performClick();
		waitFor(() -> texts(lists[2]).equals(Arrays.asList("生产水表", "生活水表")));
	}
}
