/*
 * Shared base for the app's fragments that reads the trial flag, starts network requests and sets
 * up line charts. Requests go out through a new Task with this fragment as the callback, and
 * dataCallBack splits each result by its status entry into onJsonResponse or onErrorResponse for
 * subclasses to override. The two init methods fill the chart fields, and setNoDataLine puts a
 * flat zero placeholder series into whichever chart it is given. Subclasses must implement
 * setOnTrialLogo and may override the empty click and gesture callbacks.
 */
package com.weltemex.pv.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.net.service.Service;
import com.weltemex.pv.util.AndroidUtils;
import com.weltemex.pv.util.PreferenceUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements Task.DataCallBack,
		View.OnClickListener, GestureDetector.OnGestureListener
{
	/**
	 * Starts as false and is refreshed from the isOnTrial preference only in this class's
	 * onCreateView, so a subclass that overrides onCreateView without calling super keeps false.
	 */
	public boolean isOnTrial = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		isOnTrial = PreferenceUtils.getBoolean(getActivity(), "isOnTrial");
		// The inherited implementation returns null here, so the visible layout has to come from a
		// subclass override.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void sendRequest(Service service, Object... params)
	{
		// Each call builds a new Task bound to the current activity, and the results come back
		// through this fragment's DataCallBack methods.
		new Task(getActivity(), this, service).execute(params);
	}

	protected void sendRequestNoProgress(Service service, Object... params)
	{
		// Same as sendRequest except that setShowing(false) is applied to the task before execute
		// is called.
		Task task = new Task(getActivity(), this, service);
		task.setShowing(false);
		task.execute(params);
	}

	@Override
	public void dataCallBack(Map<String, Object> requestdata)
	{
		// Only the exact string "true" under status counts as success; a missing status, any other
		// string or a non-String value goes to onErrorResponse.
		if (("true").equals(requestdata.get("status")))
			onJsonResponse(requestdata);
		else
			onErrorResponse(requestdata);
	}

	protected void onJsonResponse(Map<String, Object> requestdata)
	{
	}

	protected void onErrorResponse(Map<String, Object> requestdata)
	{
		// Shows the msg entry as a short toast; msg is cast to String, so the response map must
		// hold a String there.
		Toast.makeText(getActivity(), (String) requestdata.get("msg"),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void exceptionCallBack(Exception ex)
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
	}
	/**
	 * 是否试用
	 */
	public abstract void setOnTrialLogo();

	@Override
	public boolean onDown(MotionEvent e)
	{

		// Returns true on down while the other gesture callbacks return false or do nothing, so
		// subclasses override only the gestures they handle.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	public static final int ROWS = 10;
	public LineChart mChart;
	public LineChart mChartSecond;

	/**
	 * 初始化实时曲线 （日，月，总曲线）
	 * 
	 * @param view
	 * @param resID
	 */
	public void initLineChartView(View view, int resID)
	{
		// Configures the chart under resID with a fixed scale and no drag, pinch or double-tap
		// zoom, a horizontal grid only, the asset font, X labels at the bottom and four Y labels
		// on the right.
		mChart = (LineChart) view.findViewById(resID);
		mChart.setStartAtZero(false);
		mChart.setDrawYValues(false);
		mChart.setDrawBorder(true);
		mChart.setDrawLegend(false);

		// no description text
		mChart.setDescription("");
		mChart.setDrawUnitsInChart(true);

		// enable highlight
		mChart.setHighlightEnabled(true);

		// enable touch gestures
		mChart.setTouchEnabled(true);
		// disable scaling and dragging
		mChart.setDragScaleEnabled(false);
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);
		mChart.setDrawVerticalGrid(false);
		mChart.setDrawHorizontalGrid(true);

		// The font is loaded from assets on every call, so OpenSans-Regular.ttf must be present in
		// the app's assets.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"OpenSans-Regular.ttf");

		mChart.setValueTypeface(tf);
		mChart.setDoubleTapToZoomEnabled(false);

		XLabels xl = mChart.getXLabels();
		xl.setTypeface(tf);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setAdjustXLabels(true);

		mChart.setNoDataText("暂无数据");

		YLabels yl = mChart.getYLabels();
		yl.setTypeface(tf);
		yl.setLabelCount(4);
		yl.setPosition(YLabels.YLabelPosition.RIGHT);
	}

	/**
	 * 初始化实时曲线 （日，越限曲线）
	 * 
	 * @param view
	 * @param resID
	 */
	public void initLineChartViewForSecond(View view, int resID)
	{
		// Same setup as initLineChartView, but the chart is stored in mChartSecond and gets five Y
		// labels instead of four.
		mChartSecond = (LineChart) view.findViewById(resID);
		mChartSecond.setStartAtZero(false);
		mChartSecond.setDrawYValues(false);
		mChartSecond.setDrawBorder(true);
		mChartSecond.setDrawLegend(false);

		// no description text
		mChartSecond.setDescription("");
		mChartSecond.setDrawUnitsInChart(true);

		// enable highlight
		mChartSecond.setHighlightEnabled(true);

		// enable touch gestures
		mChartSecond.setTouchEnabled(true);
		// disable scaling and dragging
		mChartSecond.setDragScaleEnabled(false);
		mChartSecond.setPinchZoom(false);

		mChartSecond.setDrawGridBackground(false);
		mChartSecond.setDrawVerticalGrid(false);
		mChartSecond.setDrawHorizontalGrid(true);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"OpenSans-Regular.ttf");

		mChartSecond.setValueTypeface(tf);
		mChartSecond.setDoubleTapToZoomEnabled(false);

		XLabels xl = mChartSecond.getXLabels();
		xl.setTypeface(tf);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setAdjustXLabels(true);

		mChartSecond.setNoDataText("暂无数据");

		YLabels yl = mChartSecond.getYLabels();
		yl.setTypeface(tf);
		yl.setLabelCount(5);
		
		yl.setPosition(YLabels.YLabelPosition.RIGHT);
	}

	/**
	 * 设置无数据时的日、月、总；发电；越限曲线
	 * 
	 * @param mChart
	 * @param numTag
	 *            0 代表天、总 1代表月 2代表越限
	 */
	public void setNoDataLine(LineChart mChart, int numTag)
	{
		// The mChart parameter hides the field of the same name, so this works on whichever chart
		// is passed in, not on the field.
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

		String[] arraystringday = { "0:00", "06:00", "12:00", "18:00",
				"24:00" };
		// Tags 0 and 2 give five points labeled 0:00 through 24:00, all at value 0; tag 1 gives
		// one zero point per label from AndroidUtils.getTimeList(); any other tag leaves both
		// lists empty.
		if (numTag == 0 || numTag == 2)
		{
			for (int j = 0; j < 5; j++)
			{

				xVals.add(arraystringday[j]);
				yVals.add(new Entry(0, j, true));
			}

			mChart.setIsDay(true);
		}
		else if (numTag == 1)
		{
			List<String> dayList = AndroidUtils.getTimeList();
			for (int j = 0; j < dayList.size(); j++)
			{

				xVals.add(dayList.get(j));
				yVals.add(new Entry(0, j, true));
			}

			mChart.setIsDay(false);
		}

		// create a dataset and give it a type
		LineDataSet set2 = new LineDataSet(yVals, "DataSet 2");
		set2.setDrawCubic(true);
		set2.setCubicIntensity(0.2f);
		set2.setDrawFilled(true);
		set2.setDrawCircles(false);
		set2.setLineWidth(2f);
		set2.setCircleSize(4f);
		set2.setHighLightColor(Color.rgb(244, 117, 117));
		set2.setColor(Color.rgb(47, 138, 227));

		dataSets.add(set2);

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);
		// For tag 2 a dashed limit line at 0.90 is added to the data, with its value drawn on the
		// right.
		if (numTag == 2)
		{
			LimitLine ll1 = new LimitLine(0.90f);

			ll1.setLineWidth(2f);
			ll1.enableDashedLine(10f, 10f, 0f);
			ll1.setDrawValue(true);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
			data.addLimitLine(ll1);

			mChart.setIsPower(true);
		}
		// Highlighting is switched off for the placeholder, and invalidate redraws the chart with
		// the new data.
		mChart.setHighlightEnabled(false);
		mChart.setData(data);

		mChart.invalidate();
	}
}
