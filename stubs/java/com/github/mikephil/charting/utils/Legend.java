package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library's Legend: the legend settings of a pie chart, kept as set.
 */
public class Legend {

	/** Where the legend goes; the app only uses BELOW_CHART_CENTER. */
	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
	private float xEntrySpace;
	private float yEntrySpace;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}
}
