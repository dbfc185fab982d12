package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's LineData: the x labels (one per x index, "" for none), the line
 * sets and any limit lines. Either list may be empty.
 */
public class LineData {

	private final List<String> xVals;
	private final List<LineDataSet> dataSets;
	private final List<LimitLine> limitLines = new ArrayList<LimitLine>();

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public List<LimitLine> getLimitLines() {
		return limitLines;
	}

	public void addLimitLine(LimitLine line) {
		limitLines.add(line);
	}
}
