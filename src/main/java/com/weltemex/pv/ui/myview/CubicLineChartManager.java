/*
 * Static helper that configures an MPAndroidChart LineChart found in a given view, turning off
 * borders, legend, Y value labels, vertical grid, drag scaling and zoom, while keeping touch and
 * highlighting. Labels use a font loaded from assets, X labels sit at the bottom and five Y labels
 * sit on the right.
 */
package com.weltemex.pv.ui.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class CubicLineChartManager {

    /**
     * chartId is the view id of the LineChart inside v. The chart is returned configured
     * but without data.
     */
    public static LineChart initLineChartView(Context context,View v,int chartId){
        // chartId must name a LineChart inside v, or the cast fails.
        LineChart mChart = (LineChart) v.findViewById(chartId);
        mChart.setStartAtZero(false);
        mChart.setDrawYValues(false);
        mChart.setDrawBorder(false);
        mChart.setDrawLegend(false);
        mChart.setDescription(""); // 定义描述信息
        // 设置无数据时的描述文本
        mChart.setNoDataTextDescription("暂无数据");
        mChart.setDrawUnitsInChart(true);

        mChart.setHighlightEnabled(true); // 启用高亮
        // enable touch gestures ***定义线条的触摸属性
        mChart.setTouchEnabled(true);
        // 是否按比例缩放
        mChart.setDragScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        mChart.setDrawVerticalGrid(false);
        mChart.setDrawHorizontalGrid(true);
        //设置字体
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChart.setValueTypeface(tf);
        //设置Zoom双击功能
        mChart.setDoubleTapToZoomEnabled(false);
        // XLabels
        XLabels xl = mChart.getXLabels();
        xl.setTypeface(tf);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setAdjustXLabels(true);
        //设置表无数据提示
        mChart.setNoDataText("暂无数据");
        // YLabels
        YLabels yl = mChart.getYLabels();
        yl.setTypeface(tf);
        yl.setLabelCount(5);
        yl.setPosition(YLabels.YLabelPosition.RIGHT);

        return mChart;
    }



    public static void setChartData() {

    }


}
