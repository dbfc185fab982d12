package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;

/**
 * Stand-in part shared by the chart library's charts: turns a chart's touches into a tap or a
 * horizontal fling. A fling is reported once, on the chart's OnChartValueSelectedListener:
 * onFlingChange(0) when the finger moved right, onFlingChange(1) when it moved left.
 */
abstract class ChartTouch extends GestureDetector.SimpleOnGestureListener {

	final GestureDetector detector;

	ChartTouch(Context context) {
		detector = new GestureDetector(context, this);
		// Every tap counts, however long the finger stays down and however soon the next one comes.
		detector.setIsLongpressEnabled(false);
		// With double taps off, each tap of a double tap reaches onTap on its own, and there is
		// never the double-tap zoom that the library's charts do.
		detector.setOnDoubleTapListener(null);
	}

	/** A tap at the event's position. */
	abstract void onTap(MotionEvent e);

	/** The chart's listener, or null. */
	abstract OnChartValueSelectedListener listener();

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		onTap(e);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float dx = e1 != null ? e2.getX() - e1.getX() : velocityX;
		float dy = e1 != null ? e2.getY() - e1.getY() : velocityY;
		if (Math.abs(dx) <= Math.abs(dy) || listener() == null) {
			return false;
		}
		listener().onFlingChange(dx > 0 ? 0 : 1);
		return true;
	}
}
