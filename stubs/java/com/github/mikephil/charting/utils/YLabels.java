package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/**
 * Stand-in for the chart library's YLabels: the settings of the y labels, kept for the chart.
 */
public class YLabels {

	/** Where the y labels go; the app only uses RIGHT. */
	public enum YLabelPosition {
		RIGHT
	}

	private Typeface typeface;
	/**
	 * Never read here, whereas the library draws this many labels.
	 */
	private int labelCount = 6;
	private YLabelPosition position = YLabelPosition.RIGHT;

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setLabelCount(int count) {
		labelCount = count;
	}

	public void setPosition(YLabelPosition position) {
		this.position = position;
	}
}
