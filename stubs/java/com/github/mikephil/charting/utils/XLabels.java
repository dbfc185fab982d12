package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/**
 * Stand-in for the chart library's XLabels: the settings of the x labels, which the chart draws
 * under its plot.
 */
public class XLabels {

	/** Where the x labels go; the app only uses BOTTOM. */
	public enum XLabelPosition {
		BOTTOM
	}

	private Typeface typeface;
	private XLabelPosition position = XLabelPosition.BOTTOM;
	/**
	 * These flags are never read, so labels are not thinned or centred as in the library.
	 */
	private boolean adjustXLabels;
	private boolean centerXLabelText;

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public void setAdjustXLabels(boolean enabled) {
		adjustXLabels = enabled;
	}

	public void setCenterXLabelText(boolean enabled) {
		centerXLabelText = enabled;
	}
}
