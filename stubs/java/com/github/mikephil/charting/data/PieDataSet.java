package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's PieDataSet: one slice per entry, in order, with a colour per
 * slice and a gap between slices.
 */
public class PieDataSet {

	private final List<Entry> entries;
	private final String label;
	private int[] colors = { Color.rgb(47, 138, 227) };
	private float sliceSpace;

	public PieDataSet(List<Entry> entries, String label) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/** Colour of the slice at the given position; the colours repeat when there are fewer. */
	public int getColor(int position) {
		return colors[position % colors.length];
	}

	public void setColors(int[] colors) {
		if (colors != null && colors.length > 0) {
			this.colors = colors;
		}
	}

	/** Gap between slices, in degrees. */
	public float getSliceSpace() {
		return sliceSpace;
	}

	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}
}
