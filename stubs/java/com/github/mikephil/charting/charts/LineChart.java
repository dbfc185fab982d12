package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LimitLine;

import java.util.List;

/**
 * Stand-in for the chart library's LineChart: draws each set as a plain polyline in its colours
 * (only the points inside the set's start..end, placeholders left out), the limit lines, and a
 * vertical line at the highlighted x index. Taps and flings are handled by BarLineChartBase.
 */
public class LineChart extends BarLineChartBase {

	private LineData data;
	/**
	 * Only onChartSingleTapped is ever called here, whereas the library also calls
	 * onChartLongPressed and onChartDoubleTapped on those gestures.
	 */
	private OnChartGestureListener gestureListener;
	private boolean startAtZero = true;
	/**
	 * This and the border positions, units, pinch zoom and no-data description below are only
	 * stored and never read, whereas the library draws the border when it is set and zooms on a
	 * pinch.
	 */
	private boolean drawBorder;
	private BorderPosition[] borderPositions;
	private boolean drawUnitsInChart;
	private boolean pinchZoom;
	private boolean highlightIndicatorEnabled = true;
	private String noDataTextDescription = "";
	/** Whether the chart shows the current period, and where "now" falls in it. */
	private boolean flag;
	private int nowTime;
	/** Pixel x of the last tap, or -1 for none. */
	private int clickX = -1;
	private boolean isDay;
	private boolean isPower;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		highlighted = -1;
		invalidate();
	}

	/** Drops the data; the chart then shows its no-data text. */
	public void clear() {
		data = null;
		highlighted = -1;
		clickX = -1;
		invalidate();
	}

	@Override
	protected List<String> getXValues() {
		return data == null ? null : data.getXVals();
	}

	@Override
	protected void reportSelection(int xIndex, OnChartValueSelectedListener listener) {
		List<LineDataSet> sets = data.getDataSets();
		for (int s = 0; s < sets.size(); s++) {
			for (Entry e : sets.get(s).getEntries()) {
				if (e.getXIndex() == xIndex && sets.get(s).isDrawn(e)) {
					listener.onValueSelected(e, s);
					return;
				}
			}
		}
		// No set draws this index (a gap): the caller still gets an entry at the tapped index.
		listener.onValueSelected(new Entry(0, xIndex, true), 0);
	}

	@Override
	protected void onTap(MotionEvent event) {
		clickX = (int) event.getX();
		super.onTap(event);
		if (gestureListener != null) {
			gestureListener.onChartSingleTapped(event);
		}
	}

	@Override
	protected void drawData(Canvas canvas) {
		List<LineDataSet> sets = data.getDataSets();
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : sets) {
			for (Entry e : set.getEntries()) {
				if (set.isDrawn(e)) {
					min = Math.min(min, e.getValue());
					max = Math.max(max, e.getValue());
				}
			}
		}
		for (LimitLine line : data.getLimitLines()) {
			min = Math.min(min, line.getLimit());
			max = Math.max(max, line.getLimit());
		}
		if (min > max) {
			min = 0f;
			max = 1f;
		}
		if (startAtZero) {
			min = Math.min(min, 0f);
			max = Math.max(max, 0f);
		}

		paint.setStyle(Paint.Style.STROKE);
		for (LimitLine line : data.getLimitLines()) {
			float y = yForValue(line.getLimit(), min, max);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(dp(line.getLineWidth()));
			paint.setPathEffect(line.getDashPathEffect());
			canvas.drawLine(plotLeft(), y, plotRight(), y, paint);
			paint.setPathEffect(null);
			if (line.isDrawValue()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(String.valueOf(line.getLimit()), plotRight(), y - dp(2f), paint);
				paint.setStyle(Paint.Style.STROKE);
			}
		}

		for (LineDataSet set : sets) {
			List<Entry> entries = set.getEntries();
			float lastX = 0f;
			float lastY = 0f;
			boolean hasLast = false;
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				if (!set.isDrawn(e)) {
					hasLast = false;
					continue;
				}
				float x = xForIndex(e.getXIndex());
				float y = yForValue(e.getValue(), min, max);
				paint.setColor(set.getColor(i));
				if (hasLast) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(dp(set.getLineWidth()));
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				if (set.isDrawCircles()) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, dp(set.getCircleSize()) / 2, paint);
				}
				lastX = x;
				lastY = y;
				hasLast = true;
			}
		}

		if (highlighted >= 0 && highlightIndicatorEnabled) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp(1f));
			paint.setColor(sets.isEmpty() ? Color.RED : sets.get(0).getHighLightColor());
			float x = xForIndex(highlighted);
			canvas.drawLine(x, plotTop(), x, plotBottom(), paint);
		}
	}

	/** Highlights the first of the given x indexes; null clears the highlight. */
	public void highlightValues(int[] xIndexes) {
		highlighted = xIndexes == null || xIndexes.length == 0 ? -1 : xIndexes[0];
		invalidate();
	}

	/** No animation in this stand-in: the chart is simply redrawn. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
		gestureListener = listener;
	}

	/** true: the y axis always includes 0; false: it fits the data range. */
	public void setStartAtZero(boolean enabled) {
		startAtZero = enabled;
	}

	public void setDrawBorder(boolean enabled) {
		drawBorder = enabled;
	}

	public void setBorderPositions(BorderPosition[] positions) {
		borderPositions = positions;
	}

	public void setDrawUnitsInChart(boolean enabled) {
		drawUnitsInChart = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
		highlightIndicatorEnabled = enabled;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setflag(boolean flag) {
		this.flag = flag;
	}

	public void setNowTime(int nowTime) {
		this.nowTime = nowTime;
	}

	public void setClick_x(int clickX) {
		this.clickX = clickX;
	}

	/** true: 24-hour axis; false: 30-day axis. */
	public void setIsDay(boolean isDay) {
		this.isDay = isDay;
	}

	/** Marks the power-factor chart. */
	public void setIsPower(boolean isPower) {
		this.isPower = isPower;
	}
}
