package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's LineDataSet: the entries of one line with its colours and
 * style. setStart/setEnd limit the drawn part to the x indexes start..end (both inclusive), so
 * several sets can share one entry list and each draw its own section.
 */
public class LineDataSet {

	private final List<Entry> entries;
	private final String label;
	private int[] colors = { Color.rgb(47, 138, 227) };
	private int highLightColor = Color.rgb(244, 117, 117);
	private float lineWidth = 1f;
	private float circleSize = 3f;
	private boolean drawCircles = true;
	/**
	 * This flag, the cubic intensity and drawFilled are only stored, so LineChart joins points
	 * with straight lines and fills nothing, whereas the library draws cubic curves and a filled
	 * area when they are set.
	 */
	private boolean drawCubic;
	private float cubicIntensity;
	private boolean drawFilled;
	private int start = 0;
	private int end = Integer.MAX_VALUE;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/** True for an entry this set draws: not a placeholder and inside start..end. */
	public boolean isDrawn(Entry e) {
		return !e.isPlaceholder() && e.getXIndex() >= start && e.getXIndex() <= end;
	}

	/** Colour of the entry at the given position; the colours repeat when there are fewer. */
	public int getColor(int position) {
		return colors[position % colors.length];
	}

	public void setColors(int[] colors) {
		if (colors != null && colors.length > 0) {
			this.colors = colors;
		}
	}

	public void setColor(int color) {
		colors = new int[] { color };
	}

	public int getHighLightColor() {
		return highLightColor;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public boolean isDrawCircles() {
		return drawCircles;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	public void setCubicIntensity(float intensity) {
		cubicIntensity = intensity;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
