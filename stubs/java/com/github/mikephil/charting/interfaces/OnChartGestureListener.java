package com.github.mikephil.charting.interfaces;

import android.view.MotionEvent;

/**
 * Stand-in for the chart library's OnChartGestureListener: plain gestures on a line chart. Flings
 * are not reported here but through OnChartValueSelectedListener.onFlingChange.
 */
public interface OnChartGestureListener {

	void onChartLongPressed(MotionEvent me);

	void onChartDoubleTapped(MotionEvent me);

	void onChartSingleTapped(MotionEvent me);
}
