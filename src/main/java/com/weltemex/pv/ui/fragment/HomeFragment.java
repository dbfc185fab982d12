/*
 * Drives the home screen. It sends two requests: flag 1 returns the current load, price, power
 * factor and the day's load points, and flag 0 returns the consumption list. The replies fill the
 * text views, a line chart and a list. Both requests go out on resume when the fragment is not
 * hidden, when it is shown again, and on pull-to-refresh, and onJsonResponse routes each reply by
 * its reqFlag. setChartData splits the load points into runs of non-empty values kept in
 * sectionInfos, which onValueSelected uses to show a tapped point's time and load until the main
 * handler restores the current total two seconds later.
 */
package com.weltemex.pv.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.HomeItemAdapter;
import com.weltemex.pv.bean.ConsumptionBean;
import com.weltemex.pv.bean.CurElecLoadBean;
import com.weltemex.pv.bean.SectionInfo;
import com.weltemex.pv.net.service.QueryEneYearService;
import com.weltemex.pv.net.service.QueryPowerPriceService;
import com.weltemex.pv.ui.activity.BeginActivity;
import com.weltemex.pv.ui.activity.EnegryCountActivity;
import com.weltemex.pv.ui.myview.RefreshableView;
import com.weltemex.pv.ui.myview.pull.MyListener;
import com.weltemex.pv.ui.myview.pull.PullToRefreshLayout;
import com.weltemex.pv.util.AndroidUtils;
import com.weltemex.pv.util.FragmentFactory;
import com.weltemex.pv.util.PreferenceUtils;
import com.weltemex.pv.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements
		OnChartValueSelectedListener, AdapterView.OnItemClickListener {
	private TextView updateTime, totalElectric, currentPrice, selectTimeTxt,
			selectEneloadTime, timeTxt, power, detailData;
	private LineChart cubicLineChart;
	private ListView myListView;
	private List<ConsumptionBean> eneInfoList;
	private PullToRefreshLayout ptrHome;
	private Handler refreshHandler;
	RefreshableView refreshableView;
	private int scrollHeight;
	private ScrollView scrollView;
	private int scrollWidth;
	private FrameLayout trial;
	// 电负荷数据
	private List<CurElecLoadBean> eneLoadInfoList = new ArrayList<CurElecLoadBean>();
	private String allEneCost = "";
	/**
	 * Mirrors the last onHiddenChanged value so onResume skips both requests while the fragment is
	 * hidden.
	 */
	private boolean isHidden = false;
	private HomeItemAdapter adapter;
	private FragmentFactory fragmentMgr = FragmentFactory.getInstance();
	private ConsumptionFragment newFragment = new ConsumptionFragment();

	/**
	 * Latest current load from the flag-1 reply; it is put back into totalElectric when a chart
	 * selection expires or a tap lands outside every section.
	 */
	private String totalElectricStr = "";

	/**
	 * what 0 clears the chart highlight and restores the current-load title and value; any other
	 * what (exceptionCallBack sends 1) draws the no-data line instead.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mChart.highlightValues(null);
				selectTimeTxt.setText("当前总用电负荷");
				totalElectric.setText(totalElectricStr);

			} else {
				setNoDataLine(mChart, 0);
			}
		}
	};
	/**
	 * Posted two seconds after a chart tap, so a tapped point's reading is shown only briefly
	 * before the current total returns.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			handler.sendEmptyMessage(0);
		}
	};
	/**
	 * Inclusive index ranges of consecutive non-empty load points, rebuilt from scratch by each
	 * setChartData call.
	 */
	private ArrayList<SectionInfo> sectionInfos = new ArrayList<SectionInfo>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The preference defaults to true, so the update check runs on the first view creation,
		// over any network type, and is then switched off for later ones.
		if (PreferenceUtils.getBoolean(getActivity(), "updatebool", true)) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(getActivity());
			PreferenceUtils.setBoolean(getActivity(), "updatebool", false);
		}
		View view = inflater.inflate(R.layout.home_layout, null);

		initLineChartView(view, R.id.line_chart);
		mChart.setOnChartValueSelectedListener(this);

		ptrHome = (PullToRefreshLayout) view.findViewById(R.id.container);

		ptrHome.setOnRefreshListener(new MyListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Both lists are emptied and the adapter notified before re-requesting, so stale
				// rows are not shown while the refresh runs.
				eneInfoList.clear();
				eneLoadInfoList.clear();
				adapter.notifyDataSetChanged();
				sendRequest(new QueryPowerPriceService(), 1);
				sendRequest(new QueryEneYearService(), 0);
			}
		});

		// Ends the pull indicator (after the consumption reply, or a failed request); only what 0 is
		// handled.
		refreshHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					ptrHome.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}
		};

		initView(view);
		setOnTrialLogo();
		return view;
	}

	private void initView(View view) {

		scrollView = (ScrollView) view.findViewById(R.id.hp_scrolview);
		updateTime = (TextView) view.findViewById(R.id.update_time);
		totalElectric = (TextView) view.findViewById(R.id.current_totalelectric);
		currentPrice = (TextView) view.findViewById(R.id.electric_price);
		selectEneloadTime = (TextView) view.findViewById(R.id.select_eneload_time);
		selectTimeTxt = (TextView) view.findViewById(R.id.title_select_time);
		power = (TextView) view.findViewById(R.id.power);
		detailData=(TextView)view.findViewById(R.id.detail_data);
		detailData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BeginActivity) getActivity()).detailDataClick(1);
			}
		});
		trial = (FrameLayout) view.findViewById(R.id.trial);
		selectTimeTxt.setText("当前总用电负荷");
		myListView = (ListView) view.findViewById(R.id.eneinfo_lst);
		myListView.setOnItemClickListener(this);
		// This list backs the adapter, so replies change it in place with clear and addAll and
		// then notify, rather than replacing it.
		eneInfoList = new ArrayList<ConsumptionBean>();
		adapter = new HomeItemAdapter(getActivity(), eneInfoList);
		myListView.setAdapter(adapter);
		myListView.setFocusable(false);
		myListView.setFocusableInTouchMode(false);

	}

	@Override
	public void onResume() {

		// Skipped while hidden; onHiddenChanged sends the same two requests once the fragment is
		// shown.
		if (!isHidden) {
			sendRequest(new QueryPowerPriceService(), 1);
			sendRequest(new QueryEneYearService(), 0);
		}
		super.onResume();
	}

	@Override
	protected void onJsonResponse(Map<String, Object> map) {
		super.onJsonResponse(map);

		// reqFlag is the number passed to sendRequest: 0 for the consumption list, 1 for price and
		// load.
		int reqFlag = (Integer) map.get("reqFlag");
		switch (reqFlag) {
		case 0:
			eneInfoList.clear();
			@SuppressWarnings("unchecked")
			List<ConsumptionBean> list = (List<ConsumptionBean>) map
					.get("beanList");
			eneInfoList.addAll(list);
			adapter.notifyDataSetChanged();
			refreshHandler.sendEmptyMessage(0);
			break;
		case 1:
			currentPrice.setText((CharSequence) map.get("price"));
			// The poFactor value must not be null, since toString is called on it; an empty factor
			// is shown as N/A.
			if(!StringUtils.isEmpty(map.get("poFactor").toString())){
				power.setText((CharSequence) map.get("poFactor"));
			}else{
				power.setText("N/A");
			}
			// Kept as text so the current load can be shown again after a chart selection ends.
			totalElectricStr = map.get("electricLoad").toString();
			totalElectric.setText((CharSequence) map.get("electricLoad"));
			updateTime.setText((CharSequence) map.get("electricLoadTime"));
			@SuppressWarnings("unchecked")
			List<CurElecLoadBean> eneLoadList = (List<CurElecLoadBean>) map
					.get("beanList");
			eneLoadInfoList.clear();
			eneLoadInfoList.addAll(eneLoadList);
			setChartData(eneLoadInfoList);
			break;
		}

	}

	@Override
	protected void onErrorResponse(Map<String, Object> map) {
		super.onErrorResponse(map);
		int reqFlag = (Integer) map.get("reqFlag");
		switch (reqFlag) {
		case 0:
			// A failed consumption reply also ends the pull indicator.
			refreshHandler.sendEmptyMessage(0);
			break;
		case 1:
			// A failed price and load request draws the no-data line in place of the chart.
			setNoDataLine(mChart, 0);
			break;
		}
	}

	@Override
	public void exceptionCallBack(Exception e) {
		super.exceptionCallBack(e);
		// An exception gets both the no-data line and the end of the pull indicator, whichever
		// request raised it.
		handler.sendEmptyMessage(1);
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		isHidden = hidden;
		if (!hidden) {
			// Being shown again sends both requests, because onResume does not send them while
			// hidden.
			sendRequest(new QueryEneYearService(), 0);
			sendRequest(new QueryPowerPriceService(), 1);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		if (e != null) {
			// x is the point's index in eneLoadInfoList, the same index setChartData gave its
			// Entry.
			int x = e.getXIndex();
			for (int i = 0; i < sectionInfos.size(); i++) {
				SectionInfo sectionInfo = sectionInfos.get(i);
				// A section's end is inclusive; the first section holding x decides.
				if (x >= sectionInfo.getStart() && x <= sectionInfo.getEnd()) {
					// Example: with sections [0,5] and [8,10], tapping x=9 first sets the
					// current-total text while checking [0,5], then shows point 9 and breaks;
					// tapping x=6 leaves the current-total text.
					selectTimeTxt.setText(AndroidUtils
							.formatDateToTime(eneLoadInfoList.get(x)
									.getElectricLoadTime())
							+ "用电负荷");
					totalElectric.setText(eneLoadInfoList.get(x)
							.getElectricLoad());
					// Removing first makes repeated taps restart the two-second timer instead of
					// stacking several restores.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 2000);
					break;
				} else {
					selectTimeTxt.setText("当前总用电负荷");
					totalElectric.setText(totalElectricStr);
				}
			}

		}
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void setOnTrialLogo() {
		if (isOnTrial) {
			trial.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), EnegryCountActivity.class);
		// With an empty list the activity is started with no extras.
		if (eneInfoList.size() != 0) {

			intent.putExtra("eneType", eneInfoList.get(position).getEneType());
			intent.putExtra("eneTypeName", eneInfoList.get(position)
					.getEneTypeName());
			intent.putExtra("eneUnit", eneInfoList.get(position).getEneUnit());
		}
		startActivity(intent);

	}

	@Override
	public void onFlingChange(int type) {

	}

	/**
	 * Builds one x label and one Entry per load point, collects the inclusive ranges of
	 * consecutive non-empty values, and adds one styled data set per range. Each data set covers
	 * the full Entry list with its range given as start and end. Example: loads "5", "", "7", "8"
	 * give sections [0,0] and [2,3] and so two data sets. An empty input gives no sections and a
	 * chart with no data sets.
	 */
	public void setChartData(List<CurElecLoadBean> eneLoadInfoList) {

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		boolean isSection = false;
		sectionInfos.clear();
		int start = 0;
		int end = 0;
		end = eneLoadInfoList.size() - 1;
		for (int i = 0; i < eneLoadInfoList.size(); i++) {
			// Every 24th point is labelled with its formatted time, and the last point is labelled
			// 24:00 unless it is itself a multiple of 24; the rest are blank. With 96 points,
			// labels sit at 0, 24, 48 and 72, and index 95 reads 24:00.
			if (i % 24 == 0) {
				xVals.add(AndroidUtils.formatDateToTime(eneLoadInfoList.get(i)
						.getElectricLoadTime()));
			} else if (i == eneLoadInfoList.size() - 1) {
				xVals.add("24:00");
			} else {
				xVals.add("");
			}
			String yValStr = eneLoadInfoList.get(i).getElectricLoad();
			// An empty value becomes a zero Entry built with true; any other value must parse as a
			// float, or parseFloat throws NumberFormatException.
			if (yValStr.length() == 0) {
				yVals.add(new Entry(0, i, true));

			} else {
				yVals.add(new Entry(Float.parseFloat(yValStr), i));
			}
			// A section opens at the first non-empty value after a gap or at the start.
			if (!isSection && yValStr.length() > 0) {
				start = i;
				isSection = true;
			}
			// The first empty value closes the open section at the point just before it.
			if (isSection && yValStr.length() == 0) {
				end = i - 1;
				SectionInfo info = new SectionInfo();
				info.setStart(start);
				info.setEnd(end);
				sectionInfos.add(info);
				isSection = false;
			}
			// A section still open at the last point closes there, so a series that ends in data
			// still yields its last section.
			if (isSection && i == eneLoadInfoList.size() - 1) {
				end = i;
				SectionInfo info = new SectionInfo();
				info.setStart(start);
				info.setEnd(end);
				sectionInfos.add(info);
				isSection = false;
			}

		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

		for (int i = 0; i < sectionInfos.size(); i++) {

			// Every data set shares the same yVals and xVals; only its start and end differ.
			LineDataSet cubicLineDataSet = new LineDataSet(yVals, "DataSet 2");
			cubicLineDataSet.setStart(sectionInfos.get(i).getStart());
			cubicLineDataSet.setEnd(sectionInfos.get(i).getEnd());
			cubicLineDataSet.setDrawCubic(true);
			cubicLineDataSet.setCubicIntensity(0.2f);
			cubicLineDataSet.setDrawFilled(true);
			cubicLineDataSet.setDrawCircles(false);
			cubicLineDataSet.setLineWidth(2f);
			cubicLineDataSet.setCircleSize(4f);
			cubicLineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
			cubicLineDataSet.setColor(Color.rgb(47, 138, 227));
			dataSets.add(cubicLineDataSet);
		}
		LineData data = new LineData(xVals, dataSets);
		mChart.setHighlightEnabled(true);
		mChart.setData(data);
		mChart.setIsDay(true);
		mChart.invalidate();
	}

}
