package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;

import java.util.List;

/**
 * Stand-in for the chart library's PieChart: draws one slice per entry in the set's colours,
 * clockwise from the rotation angle (0 = three o'clock), with a hole and the centre text. A tap
 * selects the slice whose angle holds the tap (equal angles when all values are 0); a horizontal
 * fling calls onFlingChange once, 0 when the finger moved right and 1 when it moved left.
 */
public class PieChart extends View {

	private final ChartTouch touch;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept for its settings only: no legend is drawn here, unlike the library, which draws one.
	 */
	private final Legend legend = new Legend();
	private PieData data;
	private OnChartValueSelectedListener selectedListener;
	/**
	 * Stored only, whereas the library draws the description text on the chart.
	 */
	private String description = "";
	/**
	 * Stored only: no slice values or labels are drawn here, whereas the library writes each
	 * slice's value on it, as a percent when setUsePercentValues is on.
	 */
	private Typeface valueTypeface;
	private boolean touchEnabled = true;
	private int holeColor = Color.WHITE;
	private float centerTextSize = 12f;
	private String centerText = "";
	private Typeface centerTextTypeface;
	private float holeRadius = 50f;
	/**
	 * Stored only: the library draws a half-transparent ring out to this radius around the hole,
	 * and none is drawn here.
	 */
	private float transparentCircleRadius = 55f;
	private float rotationAngle = 0f;
	/**
	 * Stored only: dragging never turns the pie here, as it does in the library when this is on.
	 */
	private boolean rotationEnabled = true;
	private boolean usePercentValues;
	/** The highlighted slice, or -1 for none. */
	private int highlighted = -1;

	public PieChart(Context context) {
		this(context, null);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		touch = new ChartTouch(context) {
			@Override
			void onTap(MotionEvent e) {
				PieChart.this.onTap(e);
			}

			@Override
			OnChartValueSelectedListener listener() {
				return selectedListener;
			}
		};
	}

	public void setData(PieData data) {
		this.data = data;
		highlighted = -1;
		invalidate();
	}

	/** Drops the data. */
	public void clear() {
		data = null;
		highlighted = -1;
		invalidate();
	}

	private List<Entry> entries() {
		PieDataSet set = data == null ? null : data.getDataSet();
		return set == null ? null : set.getEntries();
	}

	/** Sweep of each slice in degrees: by value, or equal when the values add up to 0. */
	private float[] sweeps(List<Entry> entries) {
		float total = 0f;
		for (Entry e : entries) {
			total += Math.abs(e.getValue());
		}
		float[] sweeps = new float[entries.size()];
		for (int i = 0; i < sweeps.length; i++) {
			sweeps[i] = total > 0 ? 360f * Math.abs(entries.get(i).getValue()) / total
					: 360f / sweeps.length;
		}
		return sweeps;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f - dp(8f);
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Entry> entries = entries();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = radius();
		if (entries == null || entries.isEmpty() || r <= 0) {
			return;
		}
		PieDataSet set = data.getDataSet();
		float[] sweeps = sweeps(entries);
		float space = set.getSliceSpace();
		paint.setStyle(Paint.Style.FILL);
		float angle = rotationAngle;
		for (int i = 0; i < sweeps.length; i++) {
			// Zero slices are not drawn.
			if (entries.get(i).getValue() != 0 && sweeps[i] > space) {
				float sliceR = i == highlighted ? r + dp(4f) : r;
				paint.setColor(set.getColor(i));
				canvas.drawArc(new RectF(cx - sliceR, cy - sliceR, cx + sliceR, cy + sliceR),
						angle + space / 2, sweeps[i] - space, true, paint);
			}
			angle += sweeps[i];
		}
		paint.setColor(holeColor);
		canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
		if (centerText != null && centerText.length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(dp(centerTextSize));
			paint.setTypeface(centerTextTypeface);
			String[] lines = centerText.split("\n");
			float lineHeight = paint.getFontSpacing();
			float y = cy - lineHeight * (lines.length - 1) / 2 + paint.getTextSize() / 3;
			for (String line : lines) {
				canvas.drawText(line, cx, y, paint);
				y += lineHeight;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return super.onTouchEvent(event);
		}
		touch.detector.onTouchEvent(event);
		return true;
	}

	/** A tap: selects the slice whose angle, seen from the centre, holds the tap. */
	private void onTap(MotionEvent event) {
		List<Entry> entries = entries();
		if (entries == null || entries.isEmpty()) {
			highlighted = -1;
			invalidate();
			if (selectedListener != null) {
				selectedListener.onNothingSelected();
			}
			return;
		}
		double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
				event.getX() - getWidth() / 2f));
		float angle = (float) (((degrees - rotationAngle) % 360 + 360) % 360);
		float[] sweeps = sweeps(entries);
		int index = sweeps.length - 1;
		float end = 0f;
		for (int i = 0; i < sweeps.length; i++) {
			end += sweeps[i];
			if (angle < end) {
				index = i;
				break;
			}
		}
		highlighted = index;
		invalidate();
		if (selectedListener != null) {
			selectedListener.onValueSelected(entries.get(index), 0);
		}
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectedListener = listener;
	}

	public Legend getLegend() {
		return legend;
	}

	/** No animation in this stand-in: the chart is simply redrawn. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	/** Size of the centre text, in dp. */
	public void setCenterTextSize(float size) {
		centerTextSize = size;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public void setCenterTextTypeface(Typeface typeface) {
		centerTextTypeface = typeface;
	}

	/** Radius of the hole, in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	/** Angle where the first slice starts, in degrees clockwise from three o'clock. */
	public void setRotationAngle(float degrees) {
		rotationAngle = degrees;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}
}
