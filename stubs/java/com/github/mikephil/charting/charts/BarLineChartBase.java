package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/**
 * Stand-in for the chart library's BarLineChartBase, the base of LineChart and BarChart: keeps
 * the settings both share, lays the x indexes out across the plot, draws the x labels under it
 * and turns touches into the callbacks of the OnChartValueSelectedListener.
 *
 * Geometry: the plot runs from the left padding to the width minus the right padding and is cut
 * into one equal slot per x value. Index i sits at the centre of its slot,
 * x(i) = paddingLeft + (i + 0.5) * (width - paddingLeft - paddingRight) / xCount,
 * and a tap anywhere inside slot i selects index i.
 */
public abstract class BarLineChartBase extends View {

	/** Sides of the plot that get a border; the app only uses BOTTOM. */
	public enum BorderPosition {
		BOTTOM
	}

	private final ChartTouch touch;
	private final XLabels xLabels = new XLabels();
	/**
	 * YLabels are held, but this stub draws no y-axis labels, unlike the library chart, which
	 * draws them beside the plot.
	 */
	private final YLabels yLabels = new YLabels();
	private OnChartValueSelectedListener selectedListener;
	private String description = "";
	private Typeface valueTypeface;
	private String noDataText = "";
	private String unit = "";
	private boolean touchEnabled = true;
	private boolean highlightEnabled = true;
	private boolean doubleTapToZoomEnabled = true;
	private boolean dragScaleEnabled = true;
	private boolean drawGridBackground = true;
	private boolean drawVerticalGrid = true;
	private boolean drawHorizontalGrid = true;
	private boolean drawLegend = true;
	private boolean drawYValues = true;

	/** Paint shared by the subclasses' drawing. */
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The highlighted x index, or -1 for none. */
	protected int highlighted = -1;

	public BarLineChartBase(Context context) {
		this(context, null);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touch = new ChartTouch(context) {
			@Override
			void onTap(MotionEvent e) {
				BarLineChartBase.this.onTap(e);
			}

			@Override
			OnChartValueSelectedListener listener() {
				return selectedListener;
			}
		};
	}

	/** The x labels of the current data, one per x index, or null when there is no data. */
	protected abstract List<String> getXValues();

	/** Draws the data inside the plot area; called only when there is data. */
	protected abstract void drawData(Canvas canvas);

	/** Tells the listener which entry sits at the tapped x index; the entry is never null. */
	protected abstract void reportSelection(int xIndex, OnChartValueSelectedListener listener);

	// ---- plot geometry: the only place where x indexes and pixels are converted ----

	protected float plotLeft() {
		return getPaddingLeft();
	}

	protected float plotRight() {
		return getWidth() - getPaddingRight();
	}

	protected float plotTop() {
		return getPaddingTop() + textSize();
	}

	/** Bottom of the plot; the x labels go below it. */
	protected float plotBottom() {
		return getHeight() - getPaddingBottom() - 2 * textSize();
	}

	private int xCount() {
		List<String> xVals = getXValues();
		return xVals == null ? 0 : xVals.size();
	}

	protected float slotWidth() {
		return (plotRight() - plotLeft()) / Math.max(1, xCount());
	}

	protected float xForIndex(int xIndex) {
		return plotLeft() + (xIndex + 0.5f) * slotWidth();
	}

	/** The x index whose slot holds pixel x, kept within 0..xCount-1. */
	protected int indexForX(float x) {
		float slot = slotWidth();
		int index = slot > 0 ? (int) Math.floor((x - plotLeft()) / slot) : 0;
		return Math.max(0, Math.min(xCount() - 1, index));
	}

	/** Pixel y of a value on a plot showing min at the bottom and max at the top. */
	protected float yForValue(float value, float min, float max) {
		float range = max > min ? max - min : 1f;
		return plotBottom() - (value - min) / range * (plotBottom() - plotTop());
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	private float textSize() {
		return dp(10f);
	}

	// ---- drawing ----

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<String> xVals = getXValues();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(xLabels.getTypeface());
		paint.setColor(Color.DKGRAY);
		if (xVals == null) {
			if (noDataText != null && noDataText.length() > 0) {
				canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			}
			return;
		}
		float labelY = getHeight() - getPaddingBottom() - textSize() / 2;
		for (int i = 0; i < xVals.size(); i++) {
			String label = xVals.get(i);
			if (label == null || label.length() == 0) {
				continue;
			}
			// Labels at the ends are pushed inwards so that they are not cut off.
			float half = paint.measureText(label) / 2;
			float x = Math.max(plotLeft() + half, Math.min(plotRight() - half, xForIndex(i)));
			canvas.drawText(label, x, labelY, paint);
		}
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(dp(1f));
		canvas.drawLine(plotLeft(), plotBottom(), plotRight(), plotBottom(), paint);
		drawData(canvas);
	}

	// ---- touch ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return super.onTouchEvent(event);
		}
		touch.detector.onTouchEvent(event);
		return true;
	}

	/** A tap: highlights the x index under it and reports the entry there. */
	protected void onTap(MotionEvent event) {
		if (!highlightEnabled || xCount() == 0) {
			highlighted = -1;
			invalidate();
			if (selectedListener != null) {
				selectedListener.onNothingSelected();
			}
			return;
		}
		highlighted = indexForX(event.getX());
		invalidate();
		if (selectedListener != null) {
			reportSelection(highlighted, selectedListener);
		}
	}

	// ---- settings ----

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectedListener = listener;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	/** Highlights the x index of e; null clears the highlight. */
	public void highlightTouch(Entry e) {
		highlighted = e == null ? -1 : e.getXIndex();
		invalidate();
	}

	/**
	 * The description is stored but never drawn in this stub, whereas the library chart draws it
	 * on the chart.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** With highlighting off, a tap selects nothing. */
	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	/**
	 * This and the drag-scale setting are stored but never read: this stub has no zooming or
	 * dragging, which the library chart does when these are on.
	 */
	public void setDoubleTapToZoomEnabled(boolean enabled) {
		doubleTapToZoomEnabled = enabled;
	}

	public void setDragScaleEnabled(boolean enabled) {
		dragScaleEnabled = enabled;
	}

	/**
	 * This and the grid, legend and y-value settings below are stored but never read; the library
	 * chart draws a grid background, grid lines, a legend and value labels when they are enabled.
	 */
	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setDrawVerticalGrid(boolean enabled) {
		drawVerticalGrid = enabled;
	}

	public void setDrawHorizontalGrid(boolean enabled) {
		drawHorizontalGrid = enabled;
	}

	public void setDrawLegend(boolean enabled) {
		drawLegend = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		drawYValues = enabled;
	}
}
