/*
 * Base for the app's activities. It reads the trial flag on creation, runs network calls through
 * Task, routes the replies, and provides helpers for chart setup, a custom toast, keyboard-aware
 * scrolling and hiding the soft keyboard. sendRequest and sendRequestNoProgress build a Task with
 * this activity as its callback and execute it with the given arguments. Task answers through
 * dataCallBack, which splits each reply by its "status" entry into onJsonResponse or
 * onErrorResponse for subclasses to override.
 */
package com.weltemex.pv.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.net.service.Service;
import com.weltemex.pv.util.PreferenceUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.Map;

public class BaseActivity extends FragmentActivity implements Task.DataCallBack,
		View.OnClickListener {

	public TextView titleTxt;
	public LineChart mChart;
	public Toast toast;

	private TextView eneData, eneTime, title;

	/**
	 * Never assigned here; a subclass must set it before calling setOnTrialLogo while isOnTrial is
	 * true.
	 */
	public FrameLayout trial; // 体验标识
	public boolean isOnTrial = false;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per creation, so a preference change does not reach an already running
		// activity.
		isOnTrial = PreferenceUtils.getBoolean(this, "isOnTrial");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void setTitle(String text) {
		titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(text);
	}

	protected void sendRequest(Service service, Object... objs) {
		Task task = new Task<>(
				this, this, service);
		task.execute(objs);
	}

	protected void sendRequestNoProgress(Service service, Object... objs) {
		Task task = new Task<>(
				this, this, service);
		// The only difference from sendRequest is this setShowing(false) call before execute.
		task.setShowing(false);
		task.execute(objs);
	}

	@Override
	public void dataCallBack(Map<String, Object> data) {
		
		// The comparison is against the string "true". Example: a status of "true" goes to
		// onJsonResponse, while Boolean.TRUE, "TRUE" or a missing status all go to
		// onErrorResponse.
		if ("true".equals(data.get("status"))) {
			onJsonResponse(data);
		} else {
			onErrorResponse(data);
		}
	}

	public void setOnTrialLogo() {
		if (isOnTrial) {
			// Only ever shows the marker; nothing here hides it again.
			trial.setVisibility(View.VISIBLE);
		}
	}

	protected void onJsonResponse(Map<String, Object> data) {
	}

	@Override
	public void exceptionCallBack(Exception e) {
	}

	protected void onErrorResponse(Map<String, Object> data) {
		// The "msg" entry is cast to String, so any other value type throws here.
		Toast.makeText(this, (String) data.get("msg"), Toast.LENGTH_SHORT)
				.show();
		data.put("ww", "1");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void initLineChartView(int id) {

		// The id must name a LineChart in the layout already set, so call this after
		// setContentView.
		mChart = (LineChart) findViewById(id);
		mChart.setStartAtZero(false);
		mChart.setDrawYValues(false);
		mChart.setDrawBorder(true);
		mChart.setDrawLegend(false);
		mChart.setDescription("");
		mChart.setDrawUnitsInChart(true);
		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDragScaleEnabled(false);
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false); // 是否显示背景描边
		mChart.setDrawVerticalGrid(false); // 是否显示垂直格网，距离隔开
		mChart.setDrawHorizontalGrid(true); // 是否显示横向的列
		// The font is loaded from assets on every call and shared by the values and both axes.
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"OpenSans-Regular.ttf");
		mChart.setValueTypeface(tf);
		mChart.setDoubleTapToZoomEnabled(false); // 双击缩放图标

		XLabels xl = mChart.getXLabels(); // 基线标记
		xl.setTypeface(tf);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setAdjustXLabels(true);
		mChart.setNoDataText("");

		YLabels yl = mChart.getYLabels();
		yl.setTypeface(tf);
		yl.setLabelCount(4);
		yl.setPosition(YLabels.YLabelPosition.RIGHT);

	}

	public void zdyToast(String time, String title1, String data) {
		// The toast and its three text views are built once and reused. Later calls only replace
		// the texts and show the same toast again.
		if (toast == null) {
			toast = new Toast(this);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.bar_marker_view,
					(ViewGroup) findViewById(R.id.relToast));

			eneData = (TextView) layout.findViewById(R.id.data);
			eneTime = (TextView) layout.findViewById(R.id.date);
			title = (TextView) layout.findViewById(R.id.total_ene_title);
			toast.setView(layout);
		}

		title.setText(title1);
		eneTime.setText(time);
		eneData.setText(data);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void controlKeyboardLayout(final View root, final View scrollToView) {
		// Each call adds another listener to root, and none is removed here.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();

						root.getWindowVisibleDisplayFrame(rect);

						// Example: root height 1920 and visible bottom 1100 give 820 hidden
						// pixels. A scrollToView at y 1000 with height 150 then gives
						// 1150-1100=50, so root scrolls up 50 to bring the view's bottom edge to
						// the visible edge.
						int rootInvisibleHeight = root.getRootView().getHeight()
								- rect.bottom;

						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];

							scrollToView.getLocationInWindow(location);

							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							root.scrollTo(0, srollHeight);
						} else {
							// At 100 hidden pixels or fewer, any earlier scroll is undone.
							root.scrollTo(0, 0);
						}
					}
				});
	}

	public void hideInputManager(View view) {
		InputMethodManager inputManager = (InputMethodManager) view
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Falls back to the activity's own manager when the view's context gives none or reports
		// it inactive.
		if (inputManager == null || !inputManager.isActive()) {
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}
}
