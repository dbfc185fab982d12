/*
 * Shows electricity figures for a monitoring point on two tabs: the left tab charts load for today
 * or the last 30 days on mChart, and the right tab charts power factor on mChartSecond. Tab
 * buttons, day buttons, flings and lifecycle callbacks set reqFlag, type and monitorId, then call
 * sendHttp. The reply arrives in onJsonResponse or onErrorResponse, which fill the max/min or rate
 * panels and pass series to setLineChartData. setLineChartData also records the non-empty runs in
 * sectionInfos, which onValueSelected checks before zdyToast shows a marker that handler hides two
 * seconds later. Point choices come back through onActivityResult and are kept separately for each
 * tab.
 */
package com.weltemex.pv.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.AxisInfo;
import com.weltemex.pv.bean.ElectricLoad;
import com.weltemex.pv.bean.SectionInfo;
import com.weltemex.pv.net.service.QueryDerelationDataService;
import com.weltemex.pv.ui.activity.PassAndPointsActivity;
import com.weltemex.pv.ui.activity.PowerAnalysisMonitoringActivity;
import com.weltemex.pv.ui.myview.ElectricDescView;
import com.weltemex.pv.util.AndroidUtils;
import com.weltemex.pv.util.PreferenceUtils;
import com.weltemex.pv.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own buttons and to gestures and value picks on both charts; onItemClick,
 * onNothingSelected and the tap callbacks do nothing.
 */
public class ConsumptionFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnChartValueSelectedListener,OnChartGestureListener{

	private boolean isSend = false;
	/**
	 * Set by onHiddenChanged so that onResume skips the refetch while the fragment is hidden.
	 */
	private boolean isHidden = false;
	private LinearLayout resultFirst;
	private LinearLayout resultSecond;

	/**
	 * Indexes 0, 1 and 2 match the avg, max and min buttons and the AVGKEY, MAXKEY and MINKEY
	 * entries built by setLineChartMap; only the average starts switched on.
	 */
	private boolean[] isSelected = new boolean[] { true, false, false };// 平均、最大、最小Y值显示标志

	/**
	 * Filled by a 30-day reply and read by zdyToast at the picked x index; when avgList is empty,
	 * resetItemsButton draws the no-data line instead of a chart.
	 */
	private List<AxisInfo> avgList = new ArrayList<AxisInfo>();// 平均Y轴数据
	private List<AxisInfo> maxList = new ArrayList<AxisInfo>();// 最大Y轴数据
	private List<AxisInfo> minList = new ArrayList<AxisInfo>();// 最小Y轴数据
	/**
	 * Holds the single series of whichever today-load or power-factor reply came last; zdyToast
	 * indexes it by chart position.
	 */
	private List<AxisInfo> dataList = new ArrayList<AxisInfo>();
	
	/**
	 * Null means no point is chosen; on the load tab that is the 总用电 view, and sendHttp then
	 * passes the mark value.
	 */
	private String monitorId = null;// 查询的监测点ID
	private int type = 0;// 查询的类型 0-当日 1-近30日
	/**
	 * reqFlag 0 goes with type 0 and reqFlag 1 with type 1; reqFlag 2 leaves type untouched, so
	 * switching back to the left tab restores the last day range.
	 */
	private int reqFlag = 0;// 查询类型 0-当日负荷 1-近30日负荷 2-功率因数

	// control
	private Button avgButton;
	private Button maxButton;
	private Button minButton;
	private Button todayButton;
	private Button thirtyButton;

	// segment
	private Button leftSegment;
	private Button rightSegment;
	private LinearLayout viewOption;
	private LinearLayout viewOptionBelow;
	private TextView optionText;
	private RelativeLayout itemSelect;

	/**
	 * Device id and name are kept per tab, so each tab keeps its own selection across segment
	 * switches; onActivityResult writes the pair of whichever tab is showing.
	 */
	private String currentDeviceIdFirst;
	private String currentDeviceNameFirst;
	private String currentDeviceNameSecond;
	private String currentDeviceIdSecond;

	// 返回时间段
	private ArrayList<SectionInfo> sectionInfos = new ArrayList<SectionInfo>();
	
	private ElectricDescView leftDescView_first;
	private ElectricDescView rightDescView_first;

	private ElectricDescView leftDescView_second;
	private ElectricDescView rightDescView_second;
	
	private TextView eneData,eneData2,eneData3;

	private TextView eneTime, eneTime2, eneTime3;

	private LinearLayout item1, item2, item3;
	private TextView title, title2, title3;
	public Toast toast;
	/**
	 * Bound to the looper of the thread that creates the fragment. Message 0 comes from runnable
	 * and clears highlights on both charts and hides the marker toast; any other what value
	 * redraws the no-data line on the chart that reqFlag currently shows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mChart.highlightValues(null);
				mChartSecond.highlightValues(null);
				// toast is created only in zdyToast, which posts runnable in the same call, so it
				// already exists when message 0 is handled.
				toast.cancel();
			} else {
				
				if(reqFlag == 0){
					
					setNoDataLine(mChart, 0);
				}else if(reqFlag == 1){
					
					setNoDataLine(mChart, 1);
				}else{
					
					setNoDataLine(mChartSecond, 2);
				}
			}
		}
	};

	/**
	 * zdyToast posts this with a 2000 ms delay after removing any pending copy, so the marker
	 * hides two seconds after the last pick.
	 */
	Runnable runnable = new Runnable() {

		public void run() {
			handler.sendEmptyMessage(0);

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated without a parent, so the root's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.consumption_layout, null);
		initView(view);

		// Every new view resets the names and ids to the 总用电 view on the load tab and to no point
		// on the power-factor tab; monitorId itself keeps its value.
		currentDeviceIdFirst = null;
		currentDeviceIdSecond = null;
		currentDeviceNameFirst = "总用电";
		currentDeviceNameSecond = null;

		return view;

	}

	
	
	/**
	 * Binds the views and hides the second result block, the avg/max/min row and all four
	 * description panels until a reply fills them. It also attaches this fragment as the click
	 * listener and as the gesture and value listener of both charts.
	 */
	private void initView(View view) {

		resultFirst = (LinearLayout) view.findViewById(R.id.result_first);
		resultSecond = (LinearLayout) view.findViewById(R.id.result_second);
		resultSecond.setVisibility(View.GONE);

		leftSegment = (Button) view.findViewById(R.id.segmented_left);
		rightSegment = (Button) view.findViewById(R.id.segmented_right);

		leftSegment.setOnClickListener(this);
		rightSegment.setOnClickListener(this);

		itemSelect = (RelativeLayout) view.findViewById(R.id.item_seleted);
		itemSelect.setOnClickListener(this);

		viewOption = (LinearLayout) view.findViewById(R.id.view_options);
		viewOptionBelow = (LinearLayout) view
				.findViewById(R.id.view_options_bellow);
		viewOptionBelow.setVisibility(View.GONE);

		todayButton = (Button) view.findViewById(R.id.button_today);
		thirtyButton = (Button) view.findViewById(R.id.button_thirty);
		todayButton.setOnClickListener(this);
		thirtyButton.setOnClickListener(this);

		leftDescView_first = (ElectricDescView) view
				.findViewById(R.id.descview_left_first);
		rightDescView_first = (ElectricDescView) view
				.findViewById(R.id.descview_right_first);

		leftDescView_second = (ElectricDescView) view
				.findViewById(R.id.descview_left_second);
		rightDescView_second = (ElectricDescView) view
				.findViewById(R.id.descview_right_second);
		
		leftDescView_first.setVisibility(View.INVISIBLE);
		rightDescView_first.setVisibility(View.INVISIBLE);
		
		leftDescView_second.setVisibility(View.INVISIBLE);
		rightDescView_second.setVisibility(View.INVISIBLE);
		
		

		avgButton = (Button) view.findViewById(R.id.button_avg);
		maxButton = (Button) view.findViewById(R.id.button_max);
		minButton = (Button) view.findViewById(R.id.button_min);
		avgButton.setOnClickListener(this);
		maxButton.setOnClickListener(this);
		minButton.setOnClickListener(this);

		// Chart setup runs before the listener calls below, which use mChart and mChartSecond.
		initLineChartView(view, R.id.line_chart_first);
		initLineChartViewForSecond(view, R.id.line_chart_second);

		mChart.setOnChartGestureListener(this);
		mChart.setOnChartValueSelectedListener(this);

		mChartSecond.setOnChartGestureListener(this);
		mChartSecond.setOnChartValueSelectedListener(this);

		optionText = (TextView) view.findViewById(R.id.textview_option);

	}

	/**
	 * The map carries its own reqFlag, read into a local that shadows the field, so each reply is
	 * drawn into the panels of the request that produced it even if the user has since switched
	 * tab or range.
	 */
	@Override
	protected void onJsonResponse(Map<String, Object> map) {

		super.onJsonResponse(map);

		isSend = false;
		int reqFlag = Integer.parseInt(map.get("reqFlag").toString());

		ElectricLoad load;
		String titleStr;
		String numberStr;
		String timeStr;

		switch (reqFlag) {
		case 0:
		case 1:
			leftDescView_first.setVisibility(View.VISIBLE);
			rightDescView_first.setVisibility(View.VISIBLE);
			// cutPoint is the number of leading characters dropped from the max/min receive times:
			// 11 for today and 5 for the 30-day range, which keeps more of the stamp.
			int cutPoint = 11;
			// A today reply keeps its series under DATA; a 30-day reply keeps them under AVGKEY,
			// MAXKEY and MINKEY, and its max/min panels are taken from AVGKEY.
			String keyStr = "DATA";

			if (reqFlag == 1) {

				cutPoint = 5;
				keyStr = "AVGKEY";
			}

			load = (ElectricLoad) map.get(keyStr);

			titleStr = getActivity().getResources().getString(
					R.string.electric_load_max);

			numberStr = StringUtils.formatDecimal(load.getMaxValue(), 2); // 最大值

			// substring throws if the stamp is shorter than cutPoint.
			timeStr = load.getMaxReceiveTime().substring(cutPoint); // 最大值时间

			leftDescView_first.initViewData(ElectricDescView.DescStyle.STYLE_FIRST, numberStr,
					timeStr, R.drawable.icon_red_up, titleStr,
					getActivity().getResources().getColor(R.color.text_red),
					getActivity().getResources().getColor(R.color.gray),
					getActivity().getResources().getColor(R.color.black));

			titleStr = getActivity().getResources().getString(
					R.string.electric_load_min);

			numberStr = StringUtils.formatDecimal(load.getMinValue(), 2); // 最小值

			timeStr = load.getMinReceiveTime().substring(cutPoint); // 最小值时间

			rightDescView_first.initViewData(ElectricDescView.DescStyle.STYLE_FIRST, numberStr,
					timeStr, R.drawable.icon_blue_down, titleStr, getActivity()
							.getResources().getColor(R.color.blue_rate),
					getActivity().getResources().getColor(R.color.gray),
					getActivity().getResources().getColor(R.color.black));

			// Today draws one series with type 1, which labels every 24th point; 30 days draws the
			// selected avg/max/min lists with type 2, which labels every 7th point.
			if (reqFlag == 0) {

				dataList = load.getList();
				Map<String, List<AxisInfo>> map1 = new HashMap<String, List<AxisInfo>>();
				map1.put("DATA", dataList);
				setLineChartData(mChart, map1,1,false);

			} else {

				// All three lists are stored even when unselected, so toggling a series button
				// later redraws without a new request.
				avgList = ((ElectricLoad) map.get("AVGKEY")).getList();
				maxList = ((ElectricLoad) map.get("MAXKEY")).getList();
				minList = ((ElectricLoad) map.get("MINKEY")).getList();

				Map<String, List<AxisInfo>> lineDataMap = setLineChartMap();
				setLineChartData(mChart, lineDataMap,2,false);
			}
			break;

		case 2:
			leftDescView_second.setVisibility(View.VISIBLE);
			rightDescView_second.setVisibility(View.VISIBLE);
			// For power factor, the reply's devName replaces the option text and becomes the
			// remembered name for this tab.
			optionText.setText((String) map.get("devName"));
			currentDeviceNameSecond = (String) map.get("devName");

			keyStr = "DATA";

			load = (ElectricLoad) map.get(keyStr);

			titleStr = getActivity().getResources().getString(
					R.string.electric_rat_today);

			// The today rate is read from the min-receive-time field and the thirty-day rate from
			// the min value, each formatted to two decimals.
			numberStr = StringUtils.formatDecimal(load.getMinReceiveTime(), 2);

			leftDescView_second.initViewData(ElectricDescView.DescStyle.STYLE_SECOND, numberStr,
					null, R.drawable.rate_icon_today, titleStr, 0,
					getActivity().getResources().getColor(R.color.blue_rate),
					getActivity().getResources().getColor(R.color.blue_rate));

			titleStr = getActivity().getResources().getString(
					R.string.electric_rat_thirty_day);

			numberStr = StringUtils.formatDecimal(load.getMinValue(),2);

			rightDescView_second.initViewData(ElectricDescView.DescStyle.STYLE_SECOND, numberStr,
					null, R.drawable.rate_icon_30days, titleStr, 0, getActivity()
							.getResources().getColor(R.color.gray),
					getActivity().getResources().getColor(R.color.black));

			dataList = load.getList();
			Map<String, List<AxisInfo>> map1 = new HashMap<String, List<AxisInfo>>();
			map1.put("DATA", dataList);
			// isPower true turns values outside 0 to 1 into zero entries and adds the 0.90 limit
			// line.
			setLineChartData(mChartSecond, map1,1,true);
			break;
			default:
				break;
		}

	}

	/**
	 * A value of 1 shows the load tab (option row and first result block); any other value shows
	 * the power-factor tab. The segment styling follows the same value.
	 */
	private void resetLayout(int inter) {

		if (inter == 1) {
			viewOption.setVisibility(View.VISIBLE);
			resultFirst.setVisibility(View.VISIBLE);
			resultSecond.setVisibility(View.GONE);
		} else {
			viewOption.setVisibility(View.GONE);
			resultFirst.setVisibility(View.GONE);
			resultSecond.setVisibility(View.VISIBLE);
		}

		resetSegment(inter);
	}

	/**
	 * Gives the chosen segment a blue background and white text, and the other segment a white
	 * background and light-blue text.
	 */
	private void resetSegment(int inter) {

		if (inter == 1) {
			leftSegment.setBackgroundResource(R.drawable.segment_left_blue);
			rightSegment.setBackgroundResource(R.drawable.segment_right_white);
			leftSegment.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			rightSegment.setTextColor(getActivity().getResources().getColor(
					R.color.blue_light));

		} else {
			leftSegment.setBackgroundResource(R.drawable.segment_left_white);
			rightSegment.setBackgroundResource(R.drawable.segment_right_blue);
			leftSegment.setTextColor(getActivity().getResources().getColor(
					R.color.blue_light));
			rightSegment.setTextColor(getActivity().getResources().getColor(
					R.color.white));

		}
	}

	/**
	 * Highlights the pressed day button and shows the avg/max/min row only for the 30-day range;
	 * views other than the two day buttons change nothing.
	 */
	private void resetDayButton(View v) {

		if (v.getId() == R.id.button_today) {
			viewOptionBelow.setVisibility(View.GONE);

			todayButton.setBackgroundResource(R.drawable.button_selected);
			thirtyButton.setBackgroundResource(R.drawable.button_unselected);

			todayButton.setTextColor(getActivity().getResources().getColor(
					R.color.blue_light));
			thirtyButton.setTextColor(getActivity().getResources().getColor(
					R.color.gray));
		} else if (v.getId() == R.id.button_thirty) {
			viewOptionBelow.setVisibility(View.VISIBLE);
			todayButton.setBackgroundResource(R.drawable.button_unselected);
			thirtyButton.setBackgroundResource(R.drawable.button_selected);

			todayButton.setTextColor(getActivity().getResources().getColor(
					R.color.gray));
			thirtyButton.setTextColor(getActivity().getResources().getColor(
					R.color.blue_light));
		}
	}

	/**
	 * Flips one series flag, restyles its button (gray when on, white when off), then redraws the
	 * 30-day chart from the flags. Example: with avg on, tapping max builds a map with AVGKEY and
	 * MAXKEY, drawn as type 2. Turning all three off yields an empty map, so no lines are drawn.
	 */
	private void resetItemsButton(int index, View v) {

		isSelected[index] = !isSelected[index];
		Button button = (Button) v;
		if (isSelected[index]) {
			button.setBackgroundResource(R.drawable.button_gray);
			button.setTextColor(getActivity().getResources().getColor(
					R.color.black));
		} else {

			button.setBackgroundResource(R.drawable.button_white);
			button.setTextColor(getActivity().getResources().getColor(
					R.color.gray));
		}

		Map<String, List<AxisInfo>> lineDataMap = setLineChartMap();
		// An empty avgList means no 30-day data is cached, for instance after a failed request, so
		// the no-data line replaces the chart whatever is selected.
		if (avgList.size() == 0) {
			setNoDataLine(mChart, 1);
		} else {
			setLineChartData(mChart, lineDataMap,2,false);
		}

	}

	/**
	 * Clears every cached series so that zdyToast reads no stale values, shows 0.00 in the panels
	 * for the failed request's flag and draws the no-data line on its chart.
	 */
	@Override
	protected void onErrorResponse(Map<String, Object> map) {

		isSend = false;

		super.onErrorResponse(map);

		int reqFlag = Integer.parseInt(map.get("reqFlag").toString());

		avgList.clear();
		minList.clear();
		maxList.clear();
		dataList.clear();

		String titleStr;
		switch (reqFlag) {
		case 0:
		case 1:
			leftDescView_first.setVisibility(View.VISIBLE);
			rightDescView_first.setVisibility(View.VISIBLE);
			titleStr = getActivity().getResources().getString(
					R.string.electric_load_max);

			leftDescView_first.initViewData(ElectricDescView.DescStyle.STYLE_FIRST, "0.00", "",
					R.drawable.icon_red_up, titleStr, getActivity()
							.getResources().getColor(R.color.text_red),
					getActivity().getResources().getColor(R.color.gray),
					getActivity().getResources().getColor(R.color.black));

			titleStr = getActivity().getResources().getString(
					R.string.electric_load_min);

			rightDescView_first.initViewData(ElectricDescView.DescStyle.STYLE_FIRST, "0.00", "",
					R.drawable.icon_blue_down, titleStr, getActivity()
							.getResources().getColor(R.color.blue_rate),
					getActivity().getResources().getColor(R.color.gray),
					getActivity().getResources().getColor(R.color.black));

			if (reqFlag == 0) {

				setNoDataLine(mChart, 0);

			} else {

				setNoDataLine(mChart, 1);

			}
			break;

		case 2:
			leftDescView_second.setVisibility(View.VISIBLE);
			rightDescView_second.setVisibility(View.VISIBLE);
			titleStr = getActivity().getResources().getString(
					R.string.electric_rat_today);

			leftDescView_second.initViewData(ElectricDescView.DescStyle.STYLE_SECOND, "0.00",
					null, R.drawable.rate_icon_today, titleStr, 0,
					getActivity().getResources().getColor(R.color.blue_rate),
					getActivity().getResources().getColor(R.color.blue_rate));

			titleStr = getActivity().getResources().getString(
					R.string.electric_rat_thirty_day);

			rightDescView_second.initViewData(ElectricDescView.DescStyle.STYLE_SECOND, "0.00",
					null, R.drawable.rate_icon_30days, titleStr, 0, getActivity()
							.getResources().getColor(R.color.gray),
					getActivity().getResources().getColor(R.color.black));
			setNoDataLine(mChartSecond, 2);
			break;
			default:
				break;
		}
	}

	/**
	 * Clears the cached series but leaves the panels and charts as last drawn.
	 */
	@Override
	public void exceptionCallBack(Exception e) {
		super.exceptionCallBack(e);
		avgList.clear();
		minList.clear();
		maxList.clear();
		dataList.clear();
	}

	/**
	 * Refetches the current tab on every resume unless hidden; this is also how a point picked in
	 * onActivityResult gets loaded once this screen is back in the foreground.
	 */
	@Override
	public void onResume() {
		if(!isHidden){
			if(reqFlag == 2){
				
				// Power factor uses range 0, parameter type 7 and mark 0; load uses the current
				// range, parameter type 6 and mark 1.
				sendHttp(reqFlag, 0, 7, monitorId, 0);
			}else{
				
				sendHttp(reqFlag, type, 6, monitorId, 1);
			}
		}
		super.onResume();
	}

	/**
	 * Each branch updates reqFlag, type or monitorId before calling sendHttp, because sendHttp
	 * reads them as arguments at call time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returning to the load tab derives reqFlag from type and restores that tab's stored
		// point, so the last day range and point come back.
		case R.id.segmented_left:
			if (type == 0) {
				reqFlag = 0;
			} else {
				reqFlag = 1;
			}
			monitorId = currentDeviceIdFirst;
			optionText.setText(currentDeviceNameFirst);
			sendHttp(reqFlag, type, 6, monitorId, 1);
			resetLayout(1);
			optionText.setText(currentDeviceNameFirst);
			break;
		case R.id.segmented_right:

			reqFlag = 2;
			monitorId = currentDeviceIdSecond;
			// If no power-factor point has been chosen yet, the option text keeps what the load
			// tab showed until the reply's devName replaces it.
			if (currentDeviceIdSecond != null) {
				optionText.setText(currentDeviceNameSecond);
			}
			sendHttp(reqFlag, 0, 7, monitorId, 0);
			resetLayout(2);
			break;
		case R.id.item_seleted:

			// Each tab opens its own picker: request code 1 for power factor and 0 for load.
			// onActivityResult ignores the code and goes by reqFlag instead.
			if (reqFlag == 2) {

				Intent intent = new Intent(getActivity(),
						PassAndPointsActivity.class);
				Bundle bundle = new Bundle();
				String userName = PreferenceUtils.getString(
						MyApplication.getInstance(), "user_name");
				bundle.putString("userName", userName);
				bundle.putString("eccType", "0");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			} else {

				Intent intent = new Intent(getActivity(),
						PowerAnalysisMonitoringActivity.class);
				Bundle bundle = new Bundle();
				String userName = PreferenceUtils.getString(
						MyApplication.getInstance(), "user_name");
				bundle.putString("userName", userName);
				bundle.putString("eccType", "0");
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
			break;
		// Day buttons send a request at once and keep the chosen point in monitorId.
		case R.id.button_today:
			resetDayButton(v);
			type = 0;
			reqFlag = 0;
			sendHttp(reqFlag, type, 6, monitorId, 1);
			break;
		case R.id.button_thirty:
			resetDayButton(v);
			type = 1;
			reqFlag = 1;
			sendHttp(reqFlag, type, 6, monitorId, 1);
			break;
		// Series buttons only redraw from the cached lists; they send no request.
		case R.id.button_avg:
			resetItemsButton(0, v);
			break;
		case R.id.button_max:
			resetItemsButton(1, v);
			break;
		case R.id.button_min:
			resetItemsButton(2, v);
			break;
			default:
				break;
		}
	}

	/**
	 * Records the hidden state for onResume and, when the fragment is shown again, refetches the
	 * current tab with the same arguments onResume uses.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		isHidden = hidden;
		if (!hidden) {
			if (reqFlag == 2) {
				sendHttp(reqFlag, 0, 7,
						monitorId, 0);
			} else {
				sendHttp(reqFlag, type, 6,
						monitorId, 1);
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * For load requests, the mark is sent only when no point is chosen; with a point, and always
	 * for power factor, null goes in its place. An unknown flag sends nothing. The type parameter
	 * shadows the field, so callers pass the range explicitly.
	 */
	private void sendHttp(int reFlag, int type, int paramType,
			String monitorId, int mark) {
		switch (reFlag) {
		case 0:
		case 1:
			if (monitorId == null) {
				sendRequest(new QueryDerelationDataService(), reFlag, type,
						paramType, monitorId,mark);
			} else {
				sendRequest(new QueryDerelationDataService(), reFlag, type,
						paramType, monitorId,null);
			}
			break;

		case 2:

			sendRequest(new QueryDerelationDataService(), reFlag, type,
					paramType, monitorId,null);
			break;
			default:
		}
	}

	@Override
	public void setOnTrialLogo() {

	}

	/**
	 * Builds the x labels and the non-empty runs from whichever list the HashMap yields first.
	 * Then, for every list, it adds one data set per run; each set shares that list's entries and
	 * is bounded by setStart/setEnd. The runs of the first list are applied to all lists.
	 */
	public void setLineChartData(LineChart mChart,
			Map<String, List<AxisInfo>> map,int type,boolean isPower) {

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		boolean isStart = false;
		int x = 0;
		int count = 0;
		int i,k;
		// Cleared before rebuilding because onValueSelected reads the runs from the latest draw.
		sectionInfos.clear();
		for (String key : map.keySet()) {

			List<AxisInfo> list = map.get(key);

			ArrayList<Entry> yVals = new ArrayList<Entry>();

			for (i = 0; i < list.size(); i++) {
				String yNum = list.get(i).getyAxis();
				if(isPower){
					// For power factor, empty text or a value below 0 or above 1 becomes a zero
					// entry made with the three-argument constructor, the same as an empty load
					// value.
					if(yNum.length() == 0|| Float.parseFloat(yNum) <0 || Float.parseFloat(yNum) >1){
						yVals.add(new Entry(0, i, true));
					}else{
						yVals.add(new Entry(Float.parseFloat(yNum), i));
					}
				}else{
					if (yNum.length() == 0) {
						yVals.add(new Entry(0, i, true));
					} else {
						yVals.add(new Entry(Float.parseFloat(yNum), i));
					}
				}
				// Labels and runs come only from the first list (count 0); later lists reuse them.
				if (count == 0) {
					
					if(type == 2){
						mChart.setIsDay(false);
						// Thirty-day labels go on every 7th index except 28, plus the last index.
						// Example: with 30 points, labels appear at 0, 7, 14, 21 and 29.
						if ((i != 28) && (i % 7 == 0) || (i == list.size() - 1)) {
							xVals.add(AndroidUtils.formatDateToTime(1, list
									.get(i).getxAxis()));
						}else{
							xVals.add("");
						}
					}else{
						mChart.setIsDay(true);
						// Day labels go on every 24th index, formatted from its x value, and the
						// last index reads 24:00 unless it is itself a multiple of 24. Example: 96
						// points get labels at 0, 24, 48 and 72, and index 95 reads 24:00.
						if (i % 24 == 0) {
							xVals.add(AndroidUtils.formatStringToDate(list.get(i)
									.getxAxis()));
						}else if(i == list.size() - 1){
							xVals.add("24:00");
						}else{
							xVals.add("");
						}
					}
					
					// 判断有值线段的起始与结束的位置及个数
					if (!isStart && yNum.length() > 0) {
						// A run starts at the first non-empty text after a gap and ends at the
						// index before the next empty text or at the last index. Example: values
						// 1, empty, 2, 3 give runs 0..0 and 2..3. Runs check only for empty text,
						// so an out-of-range power value stays inside a run as a zero entry.
						x = i;
						isStart = true;
					}

					if (isStart && yNum.length() == 0) {
						int y = i - 1;
						SectionInfo info = new SectionInfo();
						info.setStart(x);
						info.setEnd(y);
						sectionInfos.add(info);
						isStart = false;
					}
					if (isStart && i == list.size() - 1) {
						SectionInfo info = new SectionInfo();
						info.setStart(x);
						info.setEnd(i);
						sectionInfos.add(info);
						isStart = false;
					}
					
				}

			}
			
			count++;
			
			// If the first list has no non-empty value, there are no runs and no list draws a
			// line, although the labels remain.
			for(k = 0; k < sectionInfos.size(); k++){
				// Every run of every list gets the same label and colours; the series are told
				// apart only by the rows in zdyToast.
				LineDataSet set1 = new LineDataSet(yVals, "DataSet 2");
				set1.setStart(sectionInfos.get(k).getStart());
				set1.setEnd(sectionInfos.get(k).getEnd());
				
				set1.setDrawCubic(true);// 设置曲线为圆滑的线
				set1.setCubicIntensity(0.2f);
				set1.setDrawFilled(true); // 设置包括的范围区域填充颜色
				set1.setDrawCircles(false); // 不绘制圆点
				set1.setCircleSize(4f);// 点的大小
				set1.setHighLightColor(Color.rgb(244, 117, 117));
				set1.setColor(Color.rgb(47, 138, 227));
				dataSets.add(set1); // 添加所有线条数据
			}
		}
		
		LineData data = new LineData(xVals, dataSets);
		
		if(isPower){
			// 0.90 is drawn as a dashed reference line, with its value shown on the right.
			LimitLine ll1 = new LimitLine(0.90f);
			ll1.setLineWidth(2f);
			ll1.enableDashedLine(10f, 10f, 0f);
			ll1.setDrawValue(true);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
			data.addLimitLine(ll1);
			mChart.setIsPower(true);
		}
		
		mChart.setHighlightEnabled(true);
		mChart.setData(data);
		mChart.invalidate();
	}

	/**
	 * Shows the marker only when the picked x index lies inside a run, so the zero entries
	 * standing in for gaps show nothing. Runs never overlap, so each pick shows at most one toast.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {

		int xIndex = e.getXIndex();

		for (int i = 0; i < sectionInfos.size(); i++) {
			SectionInfo info = sectionInfos.get(i);

			if ((xIndex >= info.getStart()) && (xIndex <= info.getEnd())) {
				
				zdyToast(e.getXIndex());

			}
		}
	}
	

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Action 0 switches the load chart from today to 30 days and action 1 switches it back. Each
	 * acts only when the range differs, so repeated flings send no duplicate request. The button
	 * styling repeats resetDayButton inline.
	 */
	private void doResult(int action) {

		switch (action) {
		case 0:
			if (type == 0) {
				reqFlag = 1;
				type = 1;
				sendHttp(reqFlag, type, 6,
						monitorId, 1);
				viewOptionBelow.setVisibility(View.VISIBLE);
				todayButton.setBackgroundResource(R.drawable.button_unselected);
				thirtyButton.setBackgroundResource(R.drawable.button_selected);

				todayButton.setTextColor(getActivity().getResources().getColor(
						R.color.gray));
				thirtyButton.setTextColor(getActivity().getResources().getColor(
						R.color.blue_light));
			}
			break;
		case 1:
			if (type != 0) {
				reqFlag = 0;
				type = 0;
				sendHttp(reqFlag, type, 6,
						monitorId, 1);
				viewOptionBelow.setVisibility(View.GONE);

				todayButton.setBackgroundResource(R.drawable.button_selected);
				thirtyButton
						.setBackgroundResource(R.drawable.button_unselected);

				todayButton.setTextColor(getActivity().getResources().getColor(
						R.color.blue_light));
				thirtyButton.setTextColor(getActivity().getResources().getColor(
						R.color.gray));
			}
			break;
			default:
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

	/**
	 * Flings are ignored on the power-factor tab, which always requests range 0.
	 */
	@Override
	public void onFlingChange(int type) {
		
		if(reqFlag != 2){
			doResult(type);
		}
	}

	/**
	 * A null data intent changes nothing. Otherwise the option text takes the returned name, and
	 * the point is stored for the tab that reqFlag shows. An id of -1 on the load tab returns to
	 * the 总用电 view; on the power-factor tab it keeps the previous point.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {

			int id = data.getIntExtra("id", -1);
			data.getIntExtra("flag", -1);
			String name = data.getStringExtra("name");
			optionText.setText(name);

			if (id != -1) {

				if (reqFlag == 2) {
					// Stored as a string because sendHttp takes monitorId as a String.
					currentDeviceIdSecond = id + "";
					monitorId = currentDeviceIdSecond;
					currentDeviceNameSecond = name;
				} else {
					currentDeviceIdFirst = id + "";
					monitorId = currentDeviceIdFirst;
					currentDeviceNameFirst = name;
				}

			} else {
				if (reqFlag != 2) {
					currentDeviceIdFirst = null;
					monitorId = currentDeviceIdFirst;
					currentDeviceNameFirst = "总用电";
				}
			}

		}
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Builds a fresh map that holds only the selected lists, under AVGKEY, MAXKEY and MINKEY.
	 */
	private Map<String, List<AxisInfo>> setLineChartMap() {
		Map<String, List<AxisInfo>> map = new HashMap<String, List<AxisInfo>>();
		for (int i = 0; i < isSelected.length; i++) {
			if (isSelected[i]) {
				switch (i) {
				case 0:
					map.put("AVGKEY", avgList);
					break;
				case 1:
					map.put("MAXKEY", maxList);
					break;
				case 2:
					map.put("MINKEY", minList);
					break;
				default:
				}
			} else {
				switch (i) {
				case 0:
					map.remove("AVGKEY");
					break;
				case 1:
					map.remove("MAXKEY");
					break;
				case 2:
					map.remove("MINKEY");
					break;
				default:
				}
			}
		}

		return map;
	}

	/**
	 * Restarts the two-second hide timer, builds the marker view once and reuses it, then fills
	 * its rows from the cached series at position. Position matches the chart x index because
	 * entries are created with their list index.
	 */
	public void zdyToast(int position) {

		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 2000);

		if (toast == null) {

			toast = new Toast(getActivity());

			View ll = getActivity().getLayoutInflater().inflate(
					R.layout.bar_marker_view, null);
			item1 = (LinearLayout) ll.findViewById(R.id.item1);
			item2 = (LinearLayout) ll.findViewById(R.id.item2);
			item3 = (LinearLayout) ll.findViewById(R.id.item3);
			eneData = (TextView) ll.findViewById(R.id.data);
			eneTime = (TextView) ll.findViewById(R.id.date);
			title = (TextView) ll.findViewById(R.id.total_ene_title);
			eneData2 = (TextView) ll.findViewById(R.id.data2);
			eneTime2 = (TextView) ll.findViewById(R.id.date2);
			title2 = (TextView) ll.findViewById(R.id.total_ene_title2);
			eneData3 = (TextView) ll.findViewById(R.id.data3);
			eneTime3 = (TextView) ll.findViewById(R.id.date3);
			title3 = (TextView) ll.findViewById(R.id.total_ene_title3);
			toast.setView(ll);
		}

		// Today shows a single row with the time from formatStringToDate and a kw unit.
		if (reqFlag == 0) {
			item1.setVisibility(View.VISIBLE);
			title.setText("今天");
			eneTime.setText(AndroidUtils.formatStringToDate(dataList.get(
					position).getxAxis()));
			eneData.setText(dataList.get(position).getyAxis() + "kw");
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
		} else if(reqFlag == 1){
			
			// Thirty days shows one row per selected series, dated by formatMonthDay; position
			// must be a valid index in every list that is shown.
			if(isSelected[0]){
				item1.setVisibility(View.VISIBLE);
				title.setText("平均值");
				eneTime.setText(AndroidUtils.formatMonthDay(avgList.get(
						position).getxAxis()));
				eneData.setText(avgList.get(
						position).getyAxis() + "kw");
			}else{
				item1.setVisibility(View.GONE);
			}

			if(isSelected[1]){
				item2.setVisibility(View.VISIBLE);
				title2.setText("最大值");
				eneTime2.setText(AndroidUtils.formatMonthDay(maxList.get(
						position).getxAxis()));
				eneData2.setText(maxList.get(
						position).getyAxis() + "kw");
			}else{
				item2.setVisibility(View.GONE);
			}

			if(isSelected[2]){
				item3.setVisibility(View.VISIBLE);
				title3.setText("最小值");
				eneTime3.setText(AndroidUtils.formatMonthDay(minList.get(
						position).getxAxis()));
				eneData3.setText(minList.get(
						position).getyAxis() + "kw");
			}else{
				item3.setVisibility(View.GONE);
			}
			
		}else{
			
			// Power factor shows a single row with no unit.
			item1.setVisibility(View.VISIBLE);
			title.setText("功率因数");
			eneTime.setText(AndroidUtils.formatStringToDate(dataList.get(position).getxAxis()));
			eneData.setText(dataList.get(position).getyAxis());
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
		}
		
		// LENGTH_LONG lasts longer than the two-second timer, so the cancel in runnable is what
		// hides the toast.
		toast.setGravity(Gravity.CENTER,0,0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
