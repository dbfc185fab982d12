/*
 * Shows energy statistics for one energy type: the totals, the per-tier amounts, the averages, a
 * time-series line chart and, for eneType 0 only, a pie chart of the four tiers. initView reads
 * the intent extras, wires the views and sends the first request with timeType 1. onJsonResponse
 * and onErrorResponse then refill the views. The range buttons, left or right flings and the
 * monitoring-point picker each change timeType, EccOrDevideId or flag and call sendHttp again with
 * all four. setLineChartData rebuilds sectionInfos, and onValueSelected uses it to map a tapped
 * line-chart index back to a row of lists.
 */
package com.weltemex.pv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.TimeAdapter;
import com.weltemex.pv.bean.ElectricTimeInfo;
import com.weltemex.pv.bean.SectionInfo;
import com.weltemex.pv.net.service.QueryTimeEnergyService;
import com.weltemex.pv.ui.myview.MyListview;
import com.weltemex.pv.ui.myview.TextViewShakeanim;
import com.weltemex.pv.util.AndroidUtils;
import com.weltemex.pv.util.PreferenceUtils;
import com.weltemex.pv.util.StringUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @describe　能源统计
 */
@SuppressLint("ResourceAsColor")
public class EnegryCountActivity extends BaseActivity implements
        View.OnClickListener, OnChartValueSelectedListener, OnChartGestureListener {

    /**
     * Row that opens MonitoringPointsActivity for a result; the picked name replaces the text of
     * eneryCountText.
     */
    private LinearLayout mLayoutBtn;

    private TextView eneryCountText;// 标题
    private Button timeBtn;// 时间
    private Button enegryBbtn;// 能源
    private String eneTypeNameText;// 标题需要显示的名字 类型+用电量、用气量

    // 绘图用的数据
    private TextView totalText;// 总用电量
    private TextViewShakeanim totalText_jian;// 尖电量
    private TextViewShakeanim totalText_feng;// 峰电量
    private TextViewShakeanim totalText_ping;// 平电量
    private TextViewShakeanim totalText_gu;// 谷电量
    private TextView avgText_toal;// 平均总电量
    private TextView avgText_jian;// 平均尖电量
    private TextView avgText_feng;// 平均峰电量
    private TextView avgText_ping;// 平均平电量
    private TextView avgText_gu;// 平均谷电量
    // 时间滑块
    private Button thirty_dayBtn;// 30天
    private Button thirty_monthBtn;
    private Button half_yearBtn;// 半年
    private Button one_year_Btn;// 一年
    private Button over_year_Btn;// 超过一年
    private RelativeLayout tReleLayout1;
    private LinearLayout tReleLayout2;
    private RelativeLayout eReleLayout;
    private LinearLayout eReleLayout2;
    private LinearLayout backLayout;
    private TextView totalTv;// 能源总量
    private TextView unitTv;// 单位
    private PieChart pieChart;// 饼形图
    private Typeface tf;
    /**
     * Pie slice labels. Indices 0 to 3 line up with the entry order and the color order in
     * setPieData, and with the cases in onValueSelected.
     */
    protected String[] mParties = new String[] { "尖峰电量", "峰电量", "平电量",
            "谷电量" };

    private LinearLayout tLayoutBtn;
    private RelativeLayout eLayoutBtn;
    private MyListview myListView;
    private TimeAdapter adapter;
    /**
     * Rows shown by the adapter and plotted on the line chart; a chart x index is used directly as
     * an index into this list.
     */
    private List<ElectricTimeInfo> lists;

    /**
     * Parsed from the "eneType" extra; 0 is the only value that builds the pie chart and keeps the
     * time-tier layout visible.
     */
    private int eneType = 0;
    /**
     * Selected range, from 1 to 5, matching the five range buttons in setClickSelect; doResult
     * keeps it inside that range.
     */
    private int timeType = 1;
    /**
     * Value sent with each request; it stays -1 until a point is picked, and becomes 0 when the
     * picker returns no id.
     */
    private int flag = -1;
    /**
     * Id returned by the monitoring-point picker, with -1 when none is picked; it is sent with
     * every request.
     */
    private int EccOrDevideId = -1;
    private String eneTypeName;// 类型
    private String eneUnit ;// 单位
    /**
     * Index ranges of consecutive non-empty values, rebuilt by setLineChartData and read by
     * onValueSelected.
     */
    private ArrayList<SectionInfo> sectionInfos = new ArrayList<SectionInfo>();

    /**
     * Runs on the thread that created the activity; each message clears the line-chart highlight
     * and cancels the toast shown for a selected value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mChart.highlightValues(null);
            toast.cancel();
        }
    };

    /**
     * Posted with a 2000 ms delay after a line-chart selection, so the highlight and toast are
     * cleared two seconds after the last tap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enery_count_electric);
        initView();
    }

    /**
     * Must run after setContentView because every findViewById here looks in the
     * enery_count_electric layout.
     */
    private void initView() {

        // eneType stays 0 when the extra is missing or empty; a non-numeric string would make
        // Integer.valueOf throw.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("eneType"))) {
            eneType = Integer.valueOf(getIntent().getStringExtra("eneType"));
        }
        // Appending "" turns a missing extra into the text "null" instead of a null reference, so
        // later equals calls and setText do not get null.
        eneTypeName = getIntent().getStringExtra("eneTypeName")
                + "";
        eneUnit = getIntent().getStringExtra("eneUnit")
                + "";

        TextView titleText = (TextView) findViewById(R.id.enery_title);
        titleText.setText("能源统计•" + eneTypeName);

        tReleLayout1 = (RelativeLayout) findViewById(R.id.false_overyears_time);
        tReleLayout2 = (LinearLayout) findViewById(R.id.false_overyears_time1);
        eReleLayout = (RelativeLayout) findViewById(R.id.false_overyears_energy);
        eReleLayout2 = (LinearLayout) findViewById(R.id.total_layout);
        tLayoutBtn = (LinearLayout) findViewById(R.id.time_layout);
        eLayoutBtn = (RelativeLayout) findViewById(R.id.energy_layout);
        totalTv = (TextView) findViewById(R.id.total);
        unitTv= (TextView) findViewById(R.id.unit);
        unitTv.setText(eneUnit);
        LinearLayout ncLayoutBtn = (LinearLayout) findViewById(R.id.not_contain_time_layout);
        LinearLayout cLayoutBtn = (LinearLayout) findViewById(R.id.contain_time_layout);
        pieChart = (PieChart) findViewById(R.id.pie_chart);

        // Other energy types swap to the layouts without time tiers and start on the energy panel;
        // this also makes onValueSelected take its line-chart branch, because tLayoutBtn is
        // hidden.
        if (eneType != 0) {
            ncLayoutBtn.setVisibility(View.VISIBLE);
            cLayoutBtn.setVisibility(View.GONE);
            eLayoutBtn.setVisibility(View.VISIBLE);
            tLayoutBtn.setVisibility(View.GONE);
        } else {
            // 设置饼状图
            setPieChart();
        }
        // 设置折线图
        initLineChartView(R.id.line_chart);
        // mChart is the line chart set up by the initLineChartView call just above, so the
        // listener can only be attached after that call.
        mChart.setOnChartValueSelectedListener(this);

        mLayoutBtn = (LinearLayout) findViewById(R.id.mLayout_btn);
        eneryCountText = (TextView) findViewById(R.id.title_enery_count_text);
        // Kept in a field because the picker receives it as "name", and the toast shown in
        // onValueSelected uses the current title text as its key.
        eneTypeNameText = "总用" + eneTypeName;
        eneryCountText.setText(eneTypeNameText);
        timeBtn = (Button) findViewById(R.id.time_btn);
        enegryBbtn = (Button) findViewById(R.id.enegry_btn);
        // 绘图用的数据
        thirty_dayBtn = (Button) findViewById(R.id.thirty_day_btn);
        thirty_monthBtn = (Button) findViewById(R.id.thirty_month_btn);
        half_yearBtn = (Button) findViewById(R.id.half_year_btn);
        one_year_Btn = (Button) findViewById(R.id.one_year_btn);
        over_year_Btn = (Button) findViewById(R.id.over_year_btn);
        totalText = (TextView) findViewById(R.id.enery_total);
        totalText_jian = (TextViewShakeanim) findViewById(R.id.enery_jian);
        totalText_feng = (TextViewShakeanim) findViewById(R.id.enery_feng);
        totalText_ping = (TextViewShakeanim) findViewById(R.id.enery_ping);
        totalText_gu = (TextViewShakeanim) findViewById(R.id.enery_gu);
        backLayout = (LinearLayout) findViewById(R.id.energy_back);
        avgText_toal = (TextView) findViewById(R.id.avg_total);
        avgText_jian = (TextView) findViewById(R.id.avg_jian);
        avgText_feng = (TextView) findViewById(R.id.avg_feng);
        avgText_ping = (TextView) findViewById(R.id.avg_ping);
        avgText_gu = (TextView) findViewById(R.id.avg_gu);
        // 设置点击事件
        timeBtn.setOnClickListener(this);
        enegryBbtn.setOnClickListener(this);
        thirty_dayBtn.setOnClickListener(this);
        thirty_monthBtn.setOnClickListener(this);
        half_yearBtn.setOnClickListener(this);
        one_year_Btn.setOnClickListener(this);
        over_year_Btn.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // 选择监测点
        mLayoutBtn.setFocusable(true);
        // Lets the row take focus when touched, so it can react before any other focusable view.
        mLayoutBtn.setFocusableInTouchMode(true);
        mLayoutBtn.setOnClickListener(this);
        // 列表参数
        lists = new ArrayList<ElectricTimeInfo>();
        myListView = (MyListview) findViewById(R.id.time_listView);
        // The adapter gets the same lists object that onJsonResponse later clears and refills in
        // place.
        adapter = new TimeAdapter(this, lists);
        myListView.setAdapter(adapter);

        // First load uses reFlag 0, the tag of the current energy type, timeType 1 (the first
        // range button), no monitoring point (-1) and flag -1.
        sendHttp(0, eneType, timeType, EccOrDevideId, flag);
    }

    /**
     * Sets up how the pie chart looks and responds to touch only; setPieData supplies its data
     * after each response.
     */
    private void setPieChart() {
        /**饼图*/
        pieChart.setHoleColor(getResources().getColor(R.color.white));
        pieChart.setCenterTextSize(12);
        pieChart.setCenterText("单位\nkWh");
        // Font kept for the slice value labels; the center text uses the lighter font loaded on
        // the next line.
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        pieChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),
                "OpenSans-Light.ttf"));
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(50f);
        pieChart.setDescription("");
        pieChart.setRotationAngle(0);
        pieChart.setValueTypeface(tf);
        pieChart.setRotationEnabled(false);
        // Together with setPieData dividing each tier by the total, the slices are sized by each
        // tier's share of the total.
        pieChart.setUsePercentValues(true);
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.animateXY(1500, 1500);
    }

    /**
     * Values arrive as strings from the response; note that the parameters are ordered jian, feng,
     * gu, ping while the entries are built in the order jian, feng, ping, gu.
     */
    private void setPieData(String totalString, String jian2, String feng2,
            String gu2, String ping2) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // When the total is 0, all four entries are zero, which avoids dividing by zero; for
        // example a total of 100 with jian 20 gives an entry of 0.2 at index 0.
        float count = Float.parseFloat(totalString);
        if (count != 0) {
            yVals1.add(new Entry(Float.parseFloat(jian2) / count, 0));
            yVals1.add(new Entry(Float.parseFloat(feng2) / count, 1));
            yVals1.add(new Entry(Float.parseFloat(ping2) / count, 2));
            yVals1.add(new Entry(Float.parseFloat(gu2) / count, 3));
        } else {
            yVals1.add(new Entry(0, 0));
            yVals1.add(new Entry(0, 1));
            yVals1.add(new Entry(0, 2));
            yVals1.add(new Entry(0, 3));
        }

        // Four x labels, one per tier, taken from mParties; because i stays below 4, i % length is
        // simply i.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 4; i++)
            xVals.add(mParties[i % mParties.length]);
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        // Colors are listed in entry order (jian, feng, ping, gu), so each slice keeps its tier
        // color.
        dataSet.setColors(new int[] {getResources().getColor(R.color.color_jian), getResources().getColor(R.color.color_feng), getResources().getColor(R.color.color_ping), getResources().getColor(R.color.color_gu)});
        PieData data = new PieData(xVals, dataSet);
        pieChart.setData(data);
        pieChart.setTouchEnabled(true);
        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(10f);
        pieChart.invalidate();
    }

    /**
     * One listener serves both charts; the branch is chosen by which panel is visible, not by
     * which chart sent the event. Pie taps shake the matching tier total, and line taps show a
     * toast for the tapped day.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {

        // 这里要区分下饼状图和折线图的数据
        if (tLayoutBtn.isShown()) {
            // Pie x indices 0 to 3 follow the entry order from setPieData: jian, feng, ping, gu.
            switch (e.getXIndex()) {
            case 0:
                totalText_jian.showAnim();
                break;
            case 1:
                totalText_feng.showAnim();
                break;
            case 2:
                totalText_ping.showAnim();
                break;
            case 3:
                totalText_gu.showAnim();
                break;
            default:
                break;
            }
        } else {// 折线图
            int xIndex = e.getXIndex();
            // Sections never overlap, so at most one toast is shown; taps on indexes outside every
            // section, where the values are empty, show nothing.
            for (int i = 0; i < sectionInfos.size(); i++) {
                SectionInfo sectionInfo = sectionInfos.get(i);
                if (xIndex >= sectionInfo.getStart()
                        && xIndex <= sectionInfo.getEnd()) {
                    String key = eneryCountText.getText().toString();
                    String date = lists.get(xIndex).getDate();
                    String data = "";
                    // Electricity rows carry their value in total and other types carry it in
                    // data, matching the choice made in setLineChartData.
                    if(eneTypeName.equals("电")){
                    data = lists.get(xIndex).getTotal() + eneUnit;
                    }else{
                        data = lists.get(xIndex).getData() + eneUnit;
                    }
                    zdyToast(date, key, data);
                    // Removing the pending runnable first restarts the two-second timer, so
                    // repeated taps keep the toast up until two seconds after the last one.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 2000);
                }
            }
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * On failure, the list and both charts are emptied and the no-data layouts are shown, so old
     * data is not left on screen for the new range.
     */
    @Override
    protected void onErrorResponse(Map<String, Object> result) {
        super.onErrorResponse(result);
        lists.clear();
        adapter.notifyDataSetChanged();
        pieChart.clear();
        mChart.clear();
        UIChange(true);
    }

    /**
     * Reads the keys total2, jian2, feng2, gu2 and ping2 for totals, the matching keys ending in 3
     * for averages, and eTime for the per-period rows.
     */
    @Override
    protected void onJsonResponse(Map<String, Object> result) {
        super.onJsonResponse(result);

        UIChange(false);

        // 获取总用电量
        String totalString = (String) result.get("total2");
        // The "2" keys feed both the text views and, for eneType 0, the pie chart, which parses
        // them as floats.
        String jian2 = (String) result.get("jian2");
        String feng2 = (String) result.get("feng2");
        String gu2 = (String) result.get("gu2");
        String ping2 = (String) result.get("ping2");
        totalTv.setText(totalString);
        totalText.setText(totalString);
        totalText_jian.setText(jian2);
        totalText_feng.setText(feng2);
        totalText_gu.setText(gu2);
        totalText_ping.setText(ping2);
        // Only type 0 has a pie chart configured by setPieChart, so other types never set pie
        // data.
        if (eneType == 0) {
            setPieData(totalString, jian2, feng2, gu2, ping2);
        }

        // The "3" keys are the averages and are shown as they arrive, without parsing.
        avgText_toal.setText((CharSequence) result.get("total3"));
        avgText_jian.setText((CharSequence) result.get("jian3"));
        avgText_feng.setText((CharSequence) result.get("feng3"));
        avgText_ping.setText((CharSequence) result.get("ping3"));
        avgText_gu.setText((CharSequence) result.get("gu3"));

        // 获取每天的用电量
        List<ElectricTimeInfo> infos = (List<ElectricTimeInfo>) result
                .get("eTime");
        // Rows are sorted by ElectricTimeInfo's own ordering, so list position and chart x index
        // follow that order.
        Collections.sort(infos);
        // Refilled in place rather than replaced, so the adapter and onValueSelected see the same
        // rows that were plotted.
        this.lists.clear();
        this.lists.addAll(infos);

        // The chart must be rebuilt from lists before any selection, because onValueSelected looks
        // up lists and sectionInfos by x index.
        setLineChartData(lists);

        adapter.notifyDataSetChanged();

    }

    /**
     * Each branch shows one of two layouts per panel: placeholders when noData is true, real
     * content when it is false.
     */
    private void UIChange(boolean noData) {
        if (noData) {
            tReleLayout1.setVisibility(View.VISIBLE);
            tReleLayout2.setVisibility(View.GONE);
            eReleLayout.setVisibility(View.VISIBLE);
            eReleLayout2.setVisibility(View.GONE);
        } else {
            tReleLayout1.setVisibility(View.GONE);
            tReleLayout2.setVisibility(View.VISIBLE);
            eReleLayout.setVisibility(View.GONE);
            eReleLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles back, the two segment tabs, the picker row and the five range buttons. Each range
     * button sets timeType, updates the button styles and then requests again.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.energy_back:
            finish();
            break;
        // Shows the time-tier panel; after this, chart taps are treated as pie selections in
        // onValueSelected.
        case R.id.time_btn:
            timeBtn.setBackgroundResource(R.drawable.segment_left_blue);
            timeBtn.setTextColor(getResources().getColor(R.color.white));
            enegryBbtn.setBackgroundResource(R.drawable.segment_right_white);
            enegryBbtn.setTextColor(getResources().getColor(
                    R.color.blue_light));
            tLayoutBtn.setVisibility(View.VISIBLE);
            eLayoutBtn.setVisibility(View.GONE);
            break;
        case R.id.enegry_btn:
            timeBtn.setBackgroundResource(R.drawable.segment_left_white);
            timeBtn.setTextColor(getResources().getColor(R.color.blue_light));
            enegryBbtn.setBackgroundResource(R.drawable.segment_right_blue);
            enegryBbtn.setTextColor(getResources().getColor(R.color.white));
            tLayoutBtn.setVisibility(View.GONE);
            eLayoutBtn.setVisibility(View.VISIBLE);
            break;

        case R.id.mLayout_btn:
            // 选择监测点
            Intent intent = new Intent(this, MonitoringPointsActivity.class);
            // The picker receives the user name from preferences, the current title and the energy
            // type under both the "eccType" and "eneType" keys.
            Bundle bundle = new Bundle();
            // 把当前数据需要显示的标题传给列表所在页面
            bundle.putString("userName",PreferenceUtils.getString(this,"user_name"));
            bundle.putString("name", eneTypeNameText);
            bundle.putString("eccType", eneType + "");
            bundle.putString("eneType", eneType + "");
            intent.putExtras(bundle);
            // Request code 100 must match the check in onActivityResult.
            startActivityForResult(intent, 100);
            break;
        case R.id.thirty_day_btn:
            // timeType 1 is also the initial range, so this button matches the state set up at
            // launch.
            timeType = 1;
            setClickSelect(timeType);
            sendHttp(0, eneType, timeType, EccOrDevideId,
                    flag);
            break;
        case R.id.thirty_month_btn:
            timeType = 2;
            setClickSelect(timeType);
            sendHttp(0, eneType, timeType, EccOrDevideId,
                    flag);
            break;
        case R.id.half_year_btn:
            timeType = 3;
            setClickSelect(timeType);
            sendHttp(0, eneType, timeType, EccOrDevideId,
                    flag);
            break;
        case R.id.one_year_btn:
            timeType = 4;
            setClickSelect(timeType);
            sendHttp(0, eneType, timeType, EccOrDevideId,
                    flag);
            break;
        case R.id.over_year_btn:
            timeType = 5;
            setClickSelect(timeType);
            sendHttp(0, eneType, timeType, EccOrDevideId,
                    flag);
            break;
        }
    }

    /**
     * Takes the picked point's id, name and flag and requests again with the current range; a
     * cancelled pick leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && resultCode == RESULT_OK) {
            EccOrDevideId = data.getIntExtra("id", -1);
            String name = data.getStringExtra("name")+"";
            flag = data.getIntExtra("flag", -1);
            // When no id comes back, flag is forced to 0, so the request differs from the launch
            // state, which uses flag -1.
            if (EccOrDevideId == -1) {
                flag = 0;
            }
            eneryCountText.setText(name);
            sendHttp(0, eneType, timeType, EccOrDevideId,
                    flag);
        }

    }

    /**
     * Builds one x label and one entry per row, with the row index as the x index. Each run of
     * consecutive non-empty values is recorded in sectionInfos and gets its own LineDataSet.
     */
    public void setLineChartData(List<ElectricTimeInfo> timeInfos) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Tracks whether a data run is open.
        boolean inSection = false;
        int start = 0, end = 0;
        sectionInfos.clear();
        for (int i = 0; i < timeInfos.size(); i++) {
            // 当类型为1时 进行处理

            if (timeType == 1) {
                // && binds tighter than ||, so for 30 rows the labels fall at indexes 0, 7, 14, 21
                // and 29; index 28 and all others get an empty label.
                if (i != 28 && i % 7 == 0 || i == timeInfos.size() - 1) {
                    xVals.add(AndroidUtils.formatDateToTime(timeType,
                            timeInfos.get(i).getDate()));
                } else {
                    xVals.add("");
                }
            } else if (timeType == 2 || timeType == 3 || timeType == 4) {// 当类型为2、3或者4进行的处理
                xVals.add(AndroidUtils.formatDateToTime(timeType, timeInfos
                        .get(i).getDate()));
            } else if (timeType == 5) {
                xVals.add(AndroidUtils.formatDateToTime(timeType, timeInfos
                        .get(i).getDate()));
            }
            String t = "";
            // total is preferred and data is used when total is empty; an empty result marks a gap
            // in the series.
            if(StringUtils.isEmpty(timeInfos.get(i).getTotal())){
                t = timeInfos.get(i).getData();
            }else{
                t= timeInfos.get(i).getTotal();
            }
            // A gap is plotted as 0 with the extra true argument and ends any open section; other
            // values are parsed as doubles.
            if (t.length() == 0) {
                yVals.add(new Entry(0, i, true));
            } else {

                yVals.add(new Entry((float) Double.parseDouble(t), i));
            }

            // 按有数据的连续区间分段
            if (!inSection && t.length() > 0) {
                // With the values "5", "", "3", "4", sections [0,0] and [2,3] are produced: the
                // first is closed by the gap at index 1 and the second by the last row.
                start = i;
                inSection = true;
            }
            // The section ends at the index before the empty value.
            if (inSection && t.length() == 0) {
                end = i - 1;
                SectionInfo sectionInfo = new SectionInfo();
                sectionInfo.setStart(start);
                sectionInfo.setEnd(end);
                sectionInfos.add(sectionInfo);
                inSection = false;
            }
            // Closes a run that reaches the last row, which no later gap could close.
            if (inSection && i == timeInfos.size() - 1) {
                end = i;
                SectionInfo sectionInfo = new SectionInfo();
                sectionInfo.setStart(start);
                sectionInfo.setEnd(end);
                sectionInfos.add(sectionInfo);
                inSection = false;
            }
        }
        ArrayList<LineDataSet> lineDataSetsList = new ArrayList<LineDataSet>();
        for (int i = 0; i < sectionInfos.size(); i++) {
            // Each dataset gets the whole yVals list along with one section's start and end; with
            // no non-empty values, no datasets are added.
            LineDataSet lineDataSet = new LineDataSet(yVals, "DataSet 2");
            lineDataSet.setStart(sectionInfos.get(i).getStart());
            lineDataSet.setEnd(sectionInfos.get(i).getEnd());
            lineDataSet.setDrawCubic(true);
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setLineWidth(2f);
            lineDataSet.setCircleSize(4f);
            lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
            lineDataSet.setColor(Color.rgb(47, 138, 227));
            lineDataSetsList.add(lineDataSet);
        }
        // The x labels cover every row, including the gaps, so the x indexes stay the same as the
        // list positions.
        LineData data = new LineData(xVals, lineDataSetsList);
        mChart.setData(data);

        mChart.invalidate();

    }

    // 请求网络
    private void sendHttp(int reFlag, int eneType, int timeType,
            int EccOrDevideId, int flag) {
        // BaseActivity's sendRequest receives the service and the five values; its results come
        // back through onJsonResponse or onErrorResponse.
        sendRequest(new QueryTimeEnergyService(), reFlag, eneType, timeType, EccOrDevideId,
                flag);
    }

    // 控制时间按钮的选择
    private void setClickSelect(int timeType) {
        // All five buttons are reset to the unselected style first, so only the one matching
        // timeType ends up highlighted; values outside 1 to 5 leave none highlighted.
        thirty_dayBtn.setBackgroundResource(R.drawable.button_unselected);
        thirty_monthBtn.setBackgroundResource(R.drawable.button_unselected);
        half_yearBtn.setBackgroundResource(R.drawable.button_unselected);
        one_year_Btn.setBackgroundResource(R.drawable.button_unselected);
        over_year_Btn.setBackgroundResource(R.drawable.button_unselected);
        thirty_dayBtn.setTextColor(getResources().getColor(R.color.gray));
        thirty_monthBtn.setTextColor(getResources().getColor(R.color.gray));
        half_yearBtn.setTextColor(getResources().getColor(R.color.gray));
        one_year_Btn.setTextColor(getResources().getColor(R.color.gray));
        over_year_Btn.setTextColor(getResources().getColor(R.color.gray));
        // The cases follow the order of the button fields: 30 days, the month range, half year,
        // one year and over one year.
        switch (timeType) {
        case 1:
            thirty_dayBtn.setBackgroundResource(R.drawable.button_selected);
            thirty_dayBtn.setTextColor(getResources().getColor(
                    R.color.blue_light));
            break;
        case 2:
            thirty_monthBtn.setBackgroundResource(R.drawable.button_selected);
            thirty_monthBtn.setTextColor(getResources().getColor(
                    R.color.blue_light));
            break;
        case 3:
            half_yearBtn.setBackgroundResource(R.drawable.button_selected);
            half_yearBtn.setTextColor(getResources().getColor(
                    R.color.blue_light));
            break;
        case 4:
            one_year_Btn.setBackgroundResource(R.drawable.button_selected);
            one_year_Btn.setTextColor(getResources().getColor(
                    R.color.blue_light));
            break;
        case 5:
            over_year_Btn.setBackgroundResource(R.drawable.button_selected);
            over_year_Btn.setTextColor(getResources().getColor(
                    R.color.blue_light));
            break;
        default:
            break;
        }
    }

    /**
     * type 0 moves timeType up by one, stopping at 5; type 1 moves it down, stopping at 1. A fling
     * at either end sends no request.
     */
    private void doResult(int type) {
        switch (type) {
        case 0:// 右滑
            // For example, a right fling from timeType 3 moves to 4, highlights one_year_Btn and
            // requests again.
            if (timeType != 5) {
                timeType++;
                setClickSelect(timeType);
                sendHttp(0, eneType, timeType, EccOrDevideId,
                        flag);
            }
            break;
        case 1:// 左滑
            // timeType never drops below 1.
            if (timeType != 1) {
                timeType--;
                setClickSelect(timeType);
                sendHttp(0, eneType, timeType, EccOrDevideId,
                        flag);
            }
            break;
        }
    }

    /**
     * Called for chart flings; it turns the direction into a timeType step through doResult.
     */
    @Override
    public void onFlingChange(int direction) {
        // Direction 1 is a left fling and narrows the range; direction 0 is a right fling and
        // widens it. Other values are ignored.
        if (direction == 1) {
            Log.e("EnegryCountActivity", "左滑");
            doResult(1);
        } else if (direction == 0) {
            Log.e("EnegryCountActivity", "右滑");
            doResult(0);
        }

    }

    /**
     * The other gesture callbacks have no effect on this screen.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

}
