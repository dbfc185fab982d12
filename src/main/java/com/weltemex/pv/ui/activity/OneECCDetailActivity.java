/*
 * Shows energy-use history for one ECC site or one monitoring point as a bar or line chart, plus a
 * percentage whose sign picks an up or down icon. The chart views, date ranges and paging fields
 * come from EneBaseActivity; this class reads the target from the Intent, sends one request type
 * (flag 0) on each resume and each period change, and feeds the response to both charts. Arrows,
 * flings and the date picker move timeVal and page together, then call setDateText before
 * sendHttp.
 */
package com.weltemex.pv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.bean.OneECCAndMonitorInfo;
import com.weltemex.pv.net.service.QueryOneEccAndMonitorInfoService;
import com.weltemex.pv.util.StringUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneECCDetailActivity extends EneBaseActivity implements
		View.OnClickListener, OnChartGestureListener {

	private ImageView right_img;// 右上角图标
	private RelativeLayout rela_time;// 时间控件
	private TextView compareData;// 对比数据
	private ImageView resultIcon;// 结果图标（判断升降）
	private String percentage;// 对比结果
	private ImageView back_img;// 返回按钮
	private TextView text_time;// 柱形图日期文本
	/**
	 * 0 sends eccId with the request; any other value sends devCode.
	 */
	private int type=0;// 0 能耗监测  1电量监测
	private String eccId;//能耗站点id
	private String devCode;//电量监测点id
	private String titleName;//actionBar title
	/**
	 * Counts back from the current period: 1 is now, and each step into the past adds one while
	 * timeVal drops by one.
	 */
	private int page = 1;//当前页数，从1开始
	private boolean flag_chart = true;//true:柱形图   false：曲线图
	private boolean flag_now = true;//是否是按键获取的当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_ecc_layout);
		Intent intent = getIntent();
		if (intent.getStringExtra("eneType") != null) {
			eneType = intent.getStringExtra("eneType");
		}
		if (intent.getStringExtra("eneUnit") != null) {
			eneUnit = intent.getStringExtra("eneUnit");
		}
		if(intent.getStringExtra("eccId") != null){
			eccId = intent.getStringExtra("eccId");
		}
		if(intent.getStringExtra("devCode") != null){
			devCode = intent.getStringExtra("devCode");
		}
		if(intent.getStringExtra("titleName") != null){
			titleName = intent.getStringExtra("titleName");
		}
		type = intent.getIntExtra("type", 0);
		initView();
		/* 柱形图初始化数据 */
		initBarChart();
		/* 曲线图初始化数据 */
		initLineChart();
		setDateText();
		setOnTrialLogo();
	}

	@Override
	protected void onResume() {
		// Also runs on return from another screen, so the charts reload each time the activity
		// comes to the front.
		sendHttp();
		super.onResume();
	}

	@Override
	public void setOnTrialLogo() {
		super.setOnTrialLogo();
	}

	@Override
	protected void onJsonResponse(Map<String, Object> map) {
		super.onJsonResponse(map);
		int reqFlag = (Integer) map.get("reqFlag");
		switch (reqFlag) {
		case 0:
			chart_List = new ArrayList<OneECCAndMonitorInfo>();
			percentage = (String) map.get("percentage");
			// The sign picks the icon and the text shows the magnitude: a value read as -12.5
			// shows the down icon and "12.5%".
			if (percentage.contains("-")) {
				resultIcon.setImageResource(R.drawable.down);
			} else {
				resultIcon.setImageResource(R.drawable.up);
			}
			compareData.setText(Math.abs(Float.parseFloat(StringUtils
					.formatString(percentage))) + "%");
			// 取出柱状图所需数据
			List<OneECCAndMonitorInfo> list = (List<OneECCAndMonitorInfo>) map
					.get("beanList");
			
			// Unless eneType is 0 and dateIndex is 0, only rows with rateType "0" are charted; in
			// that one case every row is kept. Both charts get the same list.
			if(Integer.parseInt(eneType) != 0 || dateIndex!=0){
				for(int i = 0;i<list.size();i++){
					if(list.get(i).getRateType().equals("0")){
						chart_List.add(list.get(i));
					}
				}
			}else{
				chart_List.addAll(list);
			}
			
			setData(chart_List);
			setLineData(chart_List);
			break;
		}
	}

	@Override
	protected void onErrorResponse(Map<String, Object> map) {
		super.onErrorResponse(map);
	}

	@Override
	public void exceptionCallBack(Exception exception) {
		super.exceptionCallBack(exception);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		setTitle(titleName);
		trial = (FrameLayout) findViewById(R.id.trial);
		backBg = (ImageView) findViewById(R.id.back_bg);
		compareData = (TextView) findViewById(R.id.compare_data);
		resultIcon = (ImageView) findViewById(R.id.result_icon);
		rela_time = (RelativeLayout) findViewById(R.id.rela_time);
		text_time = (TextView) findViewById(R.id.text_time);
		dropDownRight = (ImageView) findViewById(R.id.drop_down_right);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		right_arrow = (ImageView) findViewById(R.id.right_arrow);
		text_date = (TextView) findViewById(R.id.text_date);
		currentDateTip = (TextView)findViewById(R.id.current_data);
		back_img = (ImageView) findViewById(R.id.back_img);
		right_img = (ImageView) findViewById(R.id.right_img);

		// Reset before any request, since sendHttp uses dateIndex to index dateType and passes it
		// with the request.
		dateIndex = 0;

		rela_time.setOnClickListener(this);
		left_arrow.setOnClickListener(this);
		right_arrow.setOnClickListener(this);
		back_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_img:// 返回
			finish();
			break;
		case R.id.right_img://图标切换
			// flag_chart true means the bar chart is visible; the icon shows the chart a next tap
			// would switch to.
			if(flag_chart){
				linechart.animateX(2000);
				linechart.setVisibility(View.VISIBLE);
				mchart.setVisibility(View.GONE);
				flag_chart = !flag_chart;
				right_img.setImageResource(R.drawable.bar_chart_icon);
			}else{
				linechart.setVisibility(View.GONE);
				mchart.setVisibility(View.VISIBLE);
				mchart.animateXY(2500, 2500);
				flag_chart = !flag_chart;
				right_img.setImageResource(R.drawable.curve_icon);
			}
			break;
		// Left goes one period back, right one forward; both clear flag_now on the line chart
		// before reloading.
		case R.id.left_arrow://左箭头
			timeVal--;
			page++;
			flag_now = false;
			linechart.setflag(flag_now);
			setDateText();
			sendHttp();
			break;
		case R.id.right_arrow://右箭头
			timeVal++;
			page--;
			flag_now = false;
			linechart.setflag(flag_now);
			setDateText();
			sendHttp();
			break;
		case R.id.rela_time:
			showDatePopWindow(rela_time);
			if (dateWindow.isShowing()) {
				backBg.setVisibility(View.VISIBLE);// 显示背景图片
				dropDownRight.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private void sendHttp(){
		// reqFlag 0 matches the only case onJsonResponse handles.
		text_time.setText(dateType[dateIndex]);
		if(type==0){
			sendRequest(new QueryOneEccAndMonitorInfoService(), 0, eneType,
					page,type,eccId,dateIndex);
		}else{
			sendRequest(new QueryOneEccAndMonitorInfoService(), 0, eneType,
					page,type,devCode,dateIndex);
		}
	}
	
	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onFlingChange(int direction) {
		// Direction 0 moves forward and stops at page 1, the current period; direction 1 moves
		// back with no limit.
		switch (direction) {
		case 0:
			if(page != 1) {
				flag_now = false;
				linechart.setflag(flag_now);
				timeVal++;
				page--;
				setDateText();
				sendHttp();
			}
			
			break;
		case 1:
			flag_now = false;
			linechart.setflag(flag_now);
			timeVal--;
			page++;
			setDateText();
			sendHttp();
			break;

		default:
			break;
		}
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		zdyToast(e, 1);
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void setDateSelect() {
		timeVal = 0;
		page = 1;
		setDateText();
		sendHttp();
		super.setDateSelect();
	}
}
