package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's BarDataSet: the bars of one set, coloured one colour per bar.
 */
public class BarDataSet {

	private final List<BarEntry> entries;
	private final String label;
	private int[] colors = { Color.rgb(47, 138, 227) };

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
		this.label = label;
	}

	public List<BarEntry> getEntries() {
		return entries;
	}

	/** Colour of the bar at the given position; the colours repeat when there are fewer. */
	public int getColor(int position) {
		return colors[position % colors.length];
	}

	public void setColors(int[] colors) {
		if (colors != null && colors.length > 0) {
			this.colors = colors;
		}
	}
}
