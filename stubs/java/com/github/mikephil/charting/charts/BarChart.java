package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;

import java.util.List;

/**
 * Stand-in for the chart library's BarChart: draws one bar from zero per entry, centred on its x
 * index and coloured by its set, with the highlighted bar shaded. Taps and flings are handled by
 * BarLineChartBase.
 */
public class BarChart extends BarLineChartBase {

	private BarData data;
	/**
	 * These three settings are only stored and never read, so this stub draws no highlight arrow,
	 * value labels or bar shadows, unlike the library's BarChart, which draws them when enabled.
	 */
	private boolean drawHighlightArrow = true;
	private float valueTextSize = 9f;
	private boolean drawBarShadow = true;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(BarData data) {
		this.data = data;
		highlighted = -1;
		invalidate();
	}

	@Override
	protected List<String> getXValues() {
		return data == null ? null : data.getXVals();
	}

	@Override
	protected void reportSelection(int xIndex, OnChartValueSelectedListener listener) {
		List<BarDataSet> sets = data.getDataSets();
		for (int s = 0; s < sets.size(); s++) {
			for (BarEntry e : sets.get(s).getEntries()) {
				if (e.getXIndex() == xIndex) {
					listener.onValueSelected(e, s);
					return;
				}
			}
		}
		// No bar at this index: the caller still gets an entry at the tapped index.
		listener.onValueSelected(new Entry(0, xIndex, true), 0);
	}

	@Override
	protected void drawData(Canvas canvas) {
		float min = 0f;
		float max = 0f;
		for (BarDataSet set : data.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				min = Math.min(min, e.getValue());
				max = Math.max(max, e.getValue());
			}
		}
		float half = slotWidth() * 0.35f;
		float zeroY = yForValue(0f, min, max);
		paint.setStyle(Paint.Style.FILL);
		for (BarDataSet set : data.getDataSets()) {
			List<BarEntry> entries = set.getEntries();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry e = entries.get(i);
				float x = xForIndex(e.getXIndex());
				float y = yForValue(e.getValue(), min, max);
				paint.setColor(set.getColor(i));
				canvas.drawRect(x - half, Math.min(y, zeroY), x + half, Math.max(y, zeroY), paint);
				if (e.getXIndex() == highlighted) {
					paint.setColor(Color.argb(90, 0, 0, 0));
					canvas.drawRect(x - half, Math.min(y, zeroY), x + half, Math.max(y, zeroY), paint);
				}
			}
		}
	}

	/** No animation in this stand-in: the chart is simply redrawn. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	public void setDrawHighlightArrow(boolean enabled) {
		drawHighlightArrow = enabled;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}
}
