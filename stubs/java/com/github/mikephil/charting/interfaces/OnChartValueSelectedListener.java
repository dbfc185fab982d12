package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for the chart library's OnChartValueSelectedListener: what a chart reports to the
 * screen, namely a tapped value, a tap that selects nothing, and a horizontal fling.
 */
public interface OnChartValueSelectedListener {

	/** A tap selected e, whose x index is the tapped one, from the set at dataSetIndex. */
	void onValueSelected(Entry e, int dataSetIndex);

	/** A tap found no value to select. */
	void onNothingSelected();

	/** A horizontal fling, reported once: 0 when the finger moved right, 1 when it moved left. */
	void onFlingChange(int type);
}
