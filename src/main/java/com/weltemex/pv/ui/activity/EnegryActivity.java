/*
 * Shows energy data for one energy type as either a bar chart or a line chart, one time period at
 * a time. onCreate reads the type, name and unit from the intent, sets up the views and both
 * charts, and onResume sends the query. The arrows, chart flings, the two type popups and the date
 * selector each change selectIndex, timeVal or page, then call setDateText and sendHttp.
 * onJsonResponse fills both charts from the same bean list, and the toggle button switches which
 * chart is visible.
 */
package com.weltemex.pv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.EneTypeAdapter;
import com.weltemex.pv.net.service.QueryFactoryEneService;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnegryActivity extends EneBaseActivity implements
		View.OnClickListener, OnChartGestureListener {

	private RelativeLayout allEneryLayout;
	private ImageView back_img;
	private ImageView right_img;
	private TextView eneryTxt;
	private TextView text_time;
	private RelativeLayout rela_time;
	/**
	 * Counts periods back from the newest, which is page 1. Each step back adds one and each step
	 * forward subtracts one, while timeVal moves by one the other way.
	 */
	private int page = 1;
	private String eneTypeName;
	/**
	 * True while the bar chart (mchart) is visible and right_img shows the curve icon. onClick
	 * flips it and swaps both the visibility and the icon.
	 */
	private boolean flag_chart = true;
	private ImageView dropDownLeft;
	private EneTypeAdapter eneTypeAdapter;
	/**
	 * Starts true, and every navigation step in this class sets it false before passing it to
	 * linechart.setflag.
	 */
	private boolean flag_now = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.energy_mt);
		Intent intent = getIntent();
		if (intent.getStringExtra("eneType") != null) {
			eneType = intent.getStringExtra("eneType");
			// The extra is parsed as a decimal integer into selectIndex, so a non-numeric value
			// throws NumberFormatException here.
			selectIndex = Integer.parseInt(eneType);
		}
		if (intent.getStringExtra("eneTypeName") != null) {
			eneTypeName = intent.getStringExtra("eneTypeName");
		}
		if (intent.getStringExtra("eneUnit") != null) {
			eneUnit = intent.getStringExtra("eneUnit");
		}
		initView();
		initBarChart();
		initLineChart();
		setDateText();
		setOnTrialLogo();
	}

	@Override
	protected void onResume() {
		// The data is requested on every resume, so coming back to this screen reloads the current
		// period and type.
		sendHttp();
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		trial = (FrameLayout) findViewById(R.id.trial);
		backBg = (ImageView) findViewById(R.id.back_bg);
		dropDownLeft = (ImageView) findViewById(R.id.drop_down_left);
		dropDownRight = (ImageView) findViewById(R.id.drop_down_right);
		back_img = (ImageView) findViewById(R.id.back_img);
		right_img = (ImageView) findViewById(R.id.right_img);
		allEneryLayout = (RelativeLayout) findViewById(R.id.all_energy);
		eneryTxt = (TextView) findViewById(R.id.all_energy_txt);
		rela_time = (RelativeLayout) findViewById(R.id.rela_time);
		text_time = (TextView) findViewById(R.id.text_time);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		right_arrow = (ImageView) findViewById(R.id.right_arrow);
		text_date = (TextView) findViewById(R.id.text_date);
		left_arrow.setOnClickListener(this);
		right_arrow.setOnClickListener(this);
		currentDateTip = (TextView) findViewById(R.id.current_data);
		back_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		rela_time.setOnClickListener(this);
		allEneryLayout.setOnClickListener(this);
		// eneTypeName can still be null at this point. sendHttp later overwrites the label with
		// the name taken from typeList.
		eneryTxt.setText(eneTypeName);
		setTitle(getResources().getString(R.string.check_energy));
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		zdyToast(e, 0);
	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.right_img:
			if (flag_chart) {
				linechart.animateX(2000);
				linechart.setVisibility(View.VISIBLE);
				mchart.setVisibility(View.GONE);
				flag_chart = false;
				right_img.setImageResource(R.drawable.bar_chart_icon);
			} else {
				mchart.animateXY(2500, 2500);
				linechart.setVisibility(View.GONE);
				mchart.setVisibility(View.VISIBLE);
				flag_chart = true;
				right_img.setImageResource(R.drawable.curve_icon);
			}
			break;
		case R.id.left_arrow:
			// Steps back one period. For example, page 1 and timeVal 0 become page 2 and timeVal
			// -1.
			timeVal -= 1;
			page += 1;
			flag_now = false;
			linechart.setflag(flag_now);
			setDateText();
			sendHttp();
			break;
		case R.id.right_arrow:
			timeVal += 1;
			page -= 1;
			flag_now = false;
			linechart.setflag(flag_now);
			setDateText();
			sendHttp();
			break;

		case R.id.all_energy:
			showPopWindow(allEneryLayout);
			// showPopWindow has already shown mPop by this point. That reveals the dimmed backdrop
			// and left marker, and the popup's dismiss listener hides them again.
			if (mPop.isShowing()) {
				backBg.setVisibility(View.VISIBLE);
				dropDownLeft.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.rela_time:
			showDatePopWindow(rela_time);
			if (dateWindow.isShowing()) {
				backBg.setVisibility(View.VISIBLE);
				dropDownRight.setVisibility(View.VISIBLE);
			}
			break;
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

	@SuppressWarnings("unchecked")
	protected void onJsonResponse(Map<String, Object> map) {
		super.onJsonResponse(map);
		// reqFlag comes back as the 0 that sendHttp passes to sendRequest. chart_List is rebuilt
		// for every response, so for any other flag it stays empty and the charts are not redrawn.
		int reqFlag = (Integer) map.get("reqFlag");
		chart_List = new ArrayList<>();
		if (reqFlag == 0) {
			chart_List.addAll((List) map.get("beanList"));
			setData(chart_List);
			setLineData(chart_List);
		}
	}

	@Override
	protected void onErrorResponse(Map<String, Object> map) {
		super.onErrorResponse(map);
	}

	@Override
	public void exceptionCallBack(Exception e) {
		super.exceptionCallBack(e);
	}

	private void sendHttp() {
		// Everything in the request is derived from selectIndex and dateIndex, so selectIndex must
		// be a valid index into typeList and dateIndex into dateType. The unit and label shown
		// also come from that same typeList entry.
		eneType = String.valueOf(selectIndex);
		text_time.setText(dateType[dateIndex]);
		eneUnit = typeList.get(selectIndex).getEneUnit();
		eneryTxt.setText(typeList.get(selectIndex).getEneTypeName());
		sendRequest(new QueryFactoryEneService(), 0, eneType, page, dateIndex);
	}

	@Override
	public void onFlingChange(int type) {
		// Type 0 moves one period toward the newest, but only when page is not already 1. Type 1
		// moves one period back, the same as the left arrow.
		switch (type) {
		case 0:
			if (page != 1) {
				flag_now = false;
				linechart.setflag(flag_now);
				timeVal += 1;
				page -= 1;
				setDateText();
				sendHttp();
			}

			break;
		case 1:
			flag_now = false;
			linechart.setflag(flag_now);
			timeVal -= 1;
			page += 1;
			setDateText();
			sendHttp();
			break;
		}
	}

	public void showPopWindow(View v) {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view_list = (ViewGroup) li.inflate(R.layout.type_layout,
				null, true);
		mPop = new PopupWindow(view_list, v.getWidth(), LayoutParams.WRAP_CONTENT,
				true);
		ListView lv = (ListView) view_list.findViewById(R.id.type_lst);
		eneTypeAdapter = new EneTypeAdapter(this, typeList);
		lv.setAdapter(eneTypeAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Rows 0 to 2 select a type directly. Any row at 3 or above highlights itself and
				// opens the secondary list instead, leaving mPop open underneath it.
				if (position >= 3) {
					eneTypeAdapter.setSeceltPosition(position);
					showMorePopWindow();
				} else {
					if (mPop != null) {
						mPop.dismiss();
						mPop = null;
					}
					selectIndex = position;
					// Choosing a type resets the view to the newest period.
					timeVal = 0;
					page = 1;
					setDateText();
					sendHttp();
				}
			}
		});
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backBg.setVisibility(View.GONE);
				dropDownLeft.setVisibility(View.GONE);
			}
		});
		mPop.setOutsideTouchable(true);
		mPop.setFocusable(true);
		// A background drawable is set so that the outside-touch and focus settings dismiss the
		// popup when the user taps outside it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.showAsDropDown(v, 0, 0);
	}

	private void showMorePopWindow() {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view_list = (ViewGroup) li.inflate(R.layout.type_layout,
				null, true);
		// Sized to rela_time's width and anchored below it rather than below the type button.
		moreWindow = new PopupWindow(view_list, rela_time.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		ListView lv = (ListView) view_list.findViewById(R.id.type_lst);
		lv.setBackgroundColor(getResources().getColor(R.color.white));
		EneTypeAdapter adapter = new EneTypeAdapter(this, typeList);
		// Both lists use the same typeList. setIsMore(true) presumably makes the adapter list the
		// entries from index 3 on, which is why the click handler adds 3.
		adapter.setIsMore(true);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (moreWindow != null) {
					moreWindow.dismiss();
					moreWindow = null;
				}
				// Both popups are closed and nulled so that the next tap builds a fresh mPop.
				if (mPop != null) {
					mPop.dismiss();
					mPop = null;
				}
				timeVal = 0;
				page = 1;
				// The secondary list's position is offset by three. For example, its first row
				// gives selectIndex 3.
				selectIndex = 3 + position;
				setDateText();
				sendHttp();

			}
		});
		
		moreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Clears the highlight that was set on the primary row when this list was opened.
				eneTypeAdapter.setSeceltPosition(-1);
			}
		});

		moreWindow.setOutsideTouchable(true);
		moreWindow.setFocusable(true);
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setContentView(view_list);
		moreWindow.showAsDropDown(rela_time, 0, 0);



	}

	@Override
	public void setDateSelect() {
		// A new date type always starts again from the newest period before the query is sent.
		timeVal = 0;
		page = 1;
		setDateText();
		sendHttp();
		super.setDateSelect();
	}

}
