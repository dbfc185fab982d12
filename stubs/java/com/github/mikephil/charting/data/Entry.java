package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's Entry: one value at an x index. A placeholder entry only keeps
 * the x indexes aligned with the caller's list and is never drawn.
 */
public class Entry {

	private final float value;
	private final int xIndex;
	private final boolean placeholder;

	public Entry(float value, int xIndex) {
		this(value, xIndex, false);
	}

	/** The app passes (0, i, true) for an empty reading: a placeholder that is not drawn. */
	public Entry(float value, int xIndex, boolean placeholder) {
		this.value = value;
		this.xIndex = xIndex;
		this.placeholder = placeholder;
	}

	public float getValue() {
		return value;
	}

	public int getXIndex() {
		return xIndex;
	}

	public boolean isPlaceholder() {
		return placeholder;
	}
}
