package com.github.mikephil.charting.utils;

import android.graphics.DashPathEffect;

/**
 * Stand-in for the chart library's LimitLine: a horizontal line at a fixed value, optionally
 * dashed and labelled with its value.
 */
public class LimitLine {

	/** Side of the plot where the value label goes; the app only uses RIGHT. */
	public enum LimitLabelPosition {
		RIGHT
	}

	private final float limit;
	private float lineWidth = 1f;
	private DashPathEffect dashPathEffect;
	private boolean drawValue;
	private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT;

	public LimitLine(float limit) {
		this.limit = limit;
	}

	public float getLimit() {
		return limit;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	/** The dash pattern, or null for a solid line. */
	public DashPathEffect getDashPathEffect() {
		return dashPathEffect;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public boolean isDrawValue() {
		return drawValue;
	}

	public void setDrawValue(boolean enabled) {
		drawValue = enabled;
	}

	public void setLabelPosition(LimitLabelPosition position) {
		labelPosition = position;
	}
}
