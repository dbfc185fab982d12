/*
 * Shared helpers for tests of BeginActivity's 用电分析 tab. open logs in, builds BeginActivity into
 * the controller c and switches to the tab; every other instance helper reads c, so open must run
 * first. Clicks, flings and result deliveries end with settle, which waits until no shown dialog
 * is still showing. pick and deliver form the picker round trip: pick runs the picker from the
 * started Intent, and deliver feeds its result back through the activity lifecycle.
 */
package com.weltemex.pv.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.AppTestBase;
import com.weltemex.pv.ui.activity.BeginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens BeginActivity's 用电分析 tab and drives its charts and pickers. */
abstract class PowerBase extends AppTestBase {

	ActivityController<BeginActivity> c;

	Activity open() {
		loggedIn();
		c = Robolectric.buildActivity(BeginActivity.class).setup();
		click(R.id.power_analysis_lin);
		return c.get();
	}

	/** Clicks a view of the main screen and lets the request it sends, if any, come back. */
	void click(int id) {
		c.get().findViewById(id).performClick();
		settle();
	}

	/** Waits until every request's loading dialog has gone, i.e. every reply is in. */
	static void settle() {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
	}

	/** A text (R.id.text_number or text_time) of one of the fragment's ElectricDescViews. */
	String desc(int descId, int textId) {
		return ((TextView) c.get().findViewById(descId).findViewById(textId)).getText().toString();
	}

	float num(int descId) {
		return Float.parseFloat(desc(descId, R.id.text_number));
	}

	String option() {
		return text(c.get(), R.id.textview_option);
	}

	/** Taps index i of a chart with n x values; returns the toast's view, null when none shows. */
	View tap(int chartId, int i, int n) {
		View chart = c.get().findViewById(chartId);
		int shown = ShadowToast.shownToastCount();
		// Taps the centre of slot i at the chart's vertical middle: with width 1000 and n = 10, i
		// = 2 gives x = 250.
		float x = (i + 0.5f) * chart.getWidth() / n, y = chart.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		// A new toast is detected by the shown count growing, so an older toast is never returned.
		return ShadowToast.shownToastCount() > shown ? ShadowToast.getLatestToast().getView() : null;
	}

	/** Flings across the load chart: dx > 0 moves the finger right. */
	void fling(float dx) {
		View chart = c.get().findViewById(R.id.line_chart_first);
		// The finger starts dx/2 left of the centre and ends dx/2 right of it, so dx = 400 on a
		// 1000-wide chart runs from 300 to 700 in five moves 10 ms apart.
		float x = chart.getWidth() / 2f - dx / 2, y = chart.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 5; k++) {
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x + dx * k / 5, y, 0));
		}
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
		settle();
	}

	static String at(View v, int id) {
		TextView t = v.findViewById(id);
		// Walks up from the text view while the parents are Views; any ancestor that is not
		// VISIBLE makes the text count as hidden and gives null.
		for (View u = t; u != null; u = u.getParent() instanceof View ? (View) u.getParent() : null) {
			if (u.getVisibility() != View.VISIBLE) {
				return null;
			}
		}
		return t.getText().toString();
	}

	/** Runs the picker the fragment started, types a name, picks row `row`; returns its result. */
	<T extends Activity> Intent pick(Class<T> picker, Intent started, String typed, int row) {
		T p = Robolectric.buildActivity(picker, started).setup().get();
		// Settles first so the list has arrived before the name is typed and row row is clicked.
		settle();
		((TextView) p.findViewById(R.id.ecc_mps_edit)).setText(typed);
		ListView lv = p.findViewById(R.id.ecc_mps);
		lv.performItemClick(lv, row, row);
		return shadowOf(p).getResultIntent();
	}

	/** Hands the picker's result back as Android does: the main screen stops, gets it, resumes. */
	void deliver(Intent started, Intent result) {
		c.pause().stop();
		shadowOf(c.get()).receiveResult(started, Activity.RESULT_OK, result);
		c.restart().resume();
		settle();
	}
}
