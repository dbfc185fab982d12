/*
 * Configures a bar chart and a line chart for energy consumption, fills them from the shared
 * chart_List, and shows a custom toast for a picked data point. Subclasses set chart_List,
 * eneType, eneUnit, dateIndex and timeVal, and must call initBarChart or initLineChart before
 * setData, setLineData or setDateText. The date popup writes dateIndex and then calls
 * setDateSelect, which is empty here, so a subclass overrides it to reload its data. typeList is
 * loaded in onCreate and supplies the toast title when a type is picked from a list.
 */
package com.weltemex.pv.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.DeviceTypeAdapter;
import com.weltemex.pv.bean.ConsumptionBean;
import com.weltemex.pv.bean.OneECCAndMonitorInfo;
import com.weltemex.pv.db.EneryTypeDao;
import com.weltemex.pv.util.AndroidUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 能耗图表（柱状图、折线图）基类
 */
public class EneBaseActivity extends BaseActivity implements
		OnChartValueSelectedListener,OnChartGestureListener {
	public BarChart mchart;
	public LineChart linechart;
	public TextView tip;
	public TextView eneData;
	public TextView eneUnitTxt;
	public TextView eneTime;
	public TextView eneTitle;
	public ImageView imageView;
	public FrameLayout iconLayout;
	public PopupWindow mPop; // 第一个弹出菜单
	public PopupWindow dateWindow;
	public PopupWindow moreWindow; // 更多菜单
	public int dateIndex = 3; // 0日1周2月3年
	/**
	 * Both data loaders and zdyToast read this field, not their list parameter, so a chart's x
	 * index is always a position in this list.
	 */
	public List<OneECCAndMonitorInfo> chart_List;
	/**
	 * Index into typeList, read by zdyToast when it is called with type 0.
	 */
	public int selectIndex = 0;
	public TextView text_date;
	public TextView currentDateTip;
	public ImageView right_arrow;
	public Toast toast;
	public String[] dateType = new String[] { "日", "周", "月", "年" };
	/**
	 * Only the first and last labels are filled so the axis names just its ends; 12 slots match
	 * the months, and the loaders wrap larger indexes modulo the length.
	 */
	public String[] mYears = new String[] { "1月", "", "", "", "", "", "", "",
			"", "", "", "12月" };
	public String[] mWeeks = new String[] { "周一", "", "", "", "", "", "周日" };
	/**
	 * Holds 24 hourly slots with only the ends labelled.
	 */
	public String[] mDays = new String[] { "0:00", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "23:00" };
	/**
	 * Period offset passed to the AndroidUtils before-or-after helpers; 0 marks the current day,
	 * week, month or year.
	 */
	public int timeVal=0;
	public ImageView backBg;
	public ImageView dropDownRight;
	public ImageView left_arrow;
	public String eneType;
	public String eneUnit;
	public List<ConsumptionBean> typeList;
	private boolean flag_now = true;//显示时间是否为当前时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// zdyToast indexes this list with selectIndex, so it must hold that index whenever the
		// toast is shown with type 0.
		typeList = EneryTypeDao.getInstance().queryAllEneType();
		
	}

	/**
	 * Hook run after the date popup changes dateIndex; it does nothing here.
	 */
	public void setDateSelect() {

	}

	/**
	 * 根据日期范围切换时间
	 */
	public void setDateText() {
		// For the current period the forward arrow is hidden and the line chart is told where
		// "now" falls, so linechart must already be initialised whenever timeVal is 0.
		if(timeVal==0){
			right_arrow.setVisibility(View.GONE);
			currentDateTip.setVisibility(View.VISIBLE);
			flag_now=true;//当前时间为现在时间
			linechart.setflag(flag_now);//标记折线图显示的是现在时间
			//设置当前时间在区间中的位置
			linechart.setNowTime(getNowTime(dateIndex));
		}else{
			right_arrow.setVisibility(View.VISIBLE);
			currentDateTip.setVisibility(View.GONE);

		}
		
	
		// The "(today)"-style tip is only changed for the current period; text_date always shows
		// the period picked by timeVal.
		switch (dateIndex) {
		case 0:
			if(timeVal==0){
				currentDateTip.setText("(今天)");
			}
			text_date.setText(AndroidUtils.getBeforeOrAfterDay(timeVal));
			break;
		case 1:
			if(timeVal==0){
				currentDateTip.setText("(本周)");
			}
			text_date.setText(AndroidUtils.getBeforeOrAfterWeek(timeVal));
			break;
		case 2:
			if(timeVal==0){
				currentDateTip.setText("(本月)");
			}
			text_date.setText(AndroidUtils.getBeforeOrAfterMonth(timeVal));
			break;
		case 3:
			if(timeVal==0){
				currentDateTip.setText("(今年)");
			}
			text_date.setText(AndroidUtils.getBeforeOrAfterYear(timeVal));
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化柱状图
	 */
	public void initBarChart() {
		// Needs a content view that contains chart1, so call after setContentView.
		mchart = (BarChart) findViewById(R.id.chart1);
		mchart.setOnChartValueSelectedListener(this);

		mchart.setDoubleTapToZoomEnabled(false);
		mchart.setDragScaleEnabled(false);
		mchart.setDescription("");
		mchart.setDrawHorizontalGrid(true);
		mchart.setDrawVerticalGrid(false);

		mchart.setHighlightEnabled(true);

		mchart.setDrawHighlightArrow(false);

		mchart.setValueTextSize(10f);

		mchart.setDrawGridBackground(false);
		mchart.setDrawLegend(false);
		
		mchart.setDrawBarShadow(false);

		mchart.setDrawYValues(false);
		mchart.setNoDataText("");
		// The typeface is loaded from assets on every call and shared by both axes and the value
		// text.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"OpenSans-Regular.ttf");

		XLabels xl = mchart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);
		xl.setAdjustXLabels(true);
		xl.setTypeface(tf);

		YLabels yl = mchart.getYLabels();
		yl.setTypeface(tf);
		yl.setLabelCount(5);
		yl.setPosition(YLabels.YLabelPosition.RIGHT);
		mchart.setValueTypeface(tf);

	}

	/**
	 * 初始化折线图
	 */
	public void initLineChart() {
		linechart = (LineChart) findViewById(R.id.line_chart);
		linechart.setOnChartGestureListener(this);
		linechart.setOnChartValueSelectedListener(this);
		linechart.setDrawUnitsInChart(true);
		linechart.setStartAtZero(true);
		linechart.setDrawYValues(false);
		linechart.setDrawBorder(true);
		linechart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		linechart.setDescription("");
		linechart.setNoDataTextDescription("");
		linechart.setDrawVerticalGrid(false);
		linechart.setDrawHorizontalGrid(true);
		linechart.setDrawGridBackground(false);
		linechart.setDrawLegend(false);
		linechart.setHighlightEnabled(true);
		linechart.setTouchEnabled(true);
		linechart.setHighlightIndicatorEnabled(true);
		linechart.setHighlightEnabled(true);
		linechart.setDoubleTapToZoomEnabled(false);
		linechart.setDragScaleEnabled(false);
		XLabels xl = linechart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setAdjustXLabels(true);
		linechart.setNoDataText("");

		YLabels yl = linechart.getYLabels();
		yl.setLabelCount(5);
		yl.setPosition(YLabels.YLabelPosition.RIGHT);

	}

	/**
	 * 柱状图数据加载
	 * 
	 * @param list
	 */
	public void setData(List<OneECCAndMonitorInfo> list) {

		// Reads chart_List, not list; one colour slot is made per bar.
		int xcount = chart_List.size();
		int[] colors = new int[xcount];

		mchart.setUnit(eneUnit);
		mchart.animateXY(2500, 2500);

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < xcount; i++) {
			// Electricity (eneType 0) shown by day is coloured per bar by its rate type "0" to
			// "3"; any other rate type leaves that slot at 0, and a non-numeric eneType throws
			// here.
			if ((Integer.parseInt(eneType) == 0) && (dateIndex == 0)) {
				if (chart_List.get(i).getRateType().equals("0"))
					colors[i] = getResources().getColor(R.color.bar_color4);
				else if (chart_List.get(i).getRateType().equals("1"))
					colors[i] = getResources().getColor(R.color.bar_color1);
				else if (chart_List.get(i).getRateType().equals("2"))
					colors[i] = getResources().getColor(R.color.bar_color3);
				else if (chart_List.get(i).getRateType().equals("3"))
					colors[i] = getResources().getColor(R.color.bar_color2);
			} else {
				colors[i] = getResources().getColor(
						R.color.bar_color1);
			}

			// Month view labels only the ends with day numbers: with 30 entries the labels are
			// "1", 28 blanks, then "30".
			if (dateIndex == 0)
				xVals.add(this.mDays[i % this.mDays.length]);
			else if (dateIndex == 1)
				xVals.add(this.mWeeks[i % this.mWeeks.length]);
			else if (dateIndex == 2) {
				if (i==0)
				xVals.add(1+"");
				else if (i==xcount-1)
					xVals.add(xcount+"");
					else xVals.add("");
			} else if (dateIndex == 3)
				xVals.add(this.mYears[i % this.mYears.length]);
			
			// getMonData must parse as a float; the x index is the list position i.
			yVals1.add(new BarEntry(Float.parseFloat(chart_List.get(i)
					.getMonData()), i));
		}

		BarDataSet set1;
		set1 = new BarDataSet(yVals1, "DataSet");
		set1.setColors(colors);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);

		// Clears any earlier highlight so it does not point into the data being replaced.
		mchart.highlightTouch(null);

		mchart.setData(data);
		mchart.invalidate();
	}

	/**
	 * 折线图图数据加载
	 * 
	 * @param list
	 */
	public void setLineData(List<OneECCAndMonitorInfo> list) {

		int xcount = chart_List.size();
		// color
		int[] colors = new int[xcount];

		linechart.setUnit(eneUnit);
		linechart.animateX(2000);
		linechart.highlightTouch(null);
		linechart.setClick_x(-1);

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < xcount; i++) {

			// Every line point gets the same colour, whatever the rate type.
			colors[i] = getResources().getColor(R.color.bar_color1);
			if (dateIndex == 0)
				xVals.add(this.mDays[i % this.mDays.length]);
			else if (dateIndex == 1)
				xVals.add(this.mWeeks[i % this.mWeeks.length]);
			else if (dateIndex == 2) {
				if (i==0)
					xVals.add(1+"");
					else if (i==xcount-1)
						xVals.add(xcount+"");
							else xVals.add("");
			} else if (dateIndex == 3)
				xVals.add(this.mYears[i % this.mYears.length]);
			yVals1.add(new Entry(Float.parseFloat(chart_List.get(i)
					.getMonData()), i));
		}
		LineDataSet set1;
		set1 = new LineDataSet(yVals1, "DataSet");
		set1.setColors(colors);
		set1.setLineWidth(2f);
		set1.setCircleSize(5f);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		LineData data = new LineData(xVals, dataSets);
		// set data
		linechart.setData(data);
		linechart.invalidate();

	}

	/**
	 * 自定义显示toast
	 * 
	 * @param e
	 *            选中的数据点
	 * @param type
	 *            0按所选能耗类型显示名称，1按当前能耗类型显示
	 */
	public void zdyToast(Entry e,int type) {
		// The toast and its view are built once and reused; its text and icon views point into
		// this layout from then on.
		if (toast == null) {
			toast = new Toast(this);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.bar_marker_view,(ViewGroup) findViewById(R.id.relToast));
			eneData=(TextView) layout.findViewById(R.id.data);
			eneTime=(TextView) layout.findViewById(R.id.time);
			eneTitle=(TextView) layout.findViewById(R.id.total_ene_title);
			eneUnitTxt=(TextView) layout.findViewById(R.id.unit);
			iconLayout=(FrameLayout) layout.findViewById(R.id.type_icon);
			imageView=(ImageView) layout.findViewById(R.id.image_sign);
			tip=(TextView) layout.findViewById(R.id.type_txt);
			toast.setView(layout);
		}
		
		// The entry's x index picks the record, so chart_List must still hold the data the chart
		// is showing.
		OneECCAndMonitorInfo info=chart_List.get(e.getXIndex());
	
		
		// Only electricity by day with type 1 shows the rate icon and label; otherwise the icon is
		// hidden and the title names the picked type (type 0) or the one looked up by eneType.
		if((Integer.parseInt(eneType) == 0) && (dateIndex == 0)&&(type==1)){
			iconLayout.setVisibility(View.VISIBLE);
			eneTitle.setText("用电：");
			if (info.getRateType().equals("0")){
				imageView.setBackgroundResource(R.drawable.peak_time_base_1);
				tip.setText("尖");
			}
			else if (info.getRateType().equals("1")){
				imageView.setBackgroundResource(R.drawable.peak_time_base_2);
				tip.setText("峰");}
			else if (info.getRateType().equals("2")){
				imageView.setBackgroundResource(R.drawable.peak_time_base_3);
				tip.setText("平");}
			else if (info.getRateType().equals("3")){
				imageView.setBackgroundResource(R.drawable.peak_time_base_4);
				tip.setText("谷");}
		}
		else{
			iconLayout.setVisibility(View.GONE);
			if(type==0)
			eneTitle.setText("用"+typeList.get(selectIndex).getEneTypeName()+"：");
			else eneTitle.setText("用"+EneryTypeDao.getInstance().queryEneNameByType(eneType)+"：");
		}
		// formatDate builds the time line from the record's date, the date view and the x index.
		eneTime.setText(formatDate(info.getDateTime(),dateIndex,e.getXIndex()));
		eneData.setText(info.getMonData());
		eneUnitTxt.setText(eneUnit);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	


	/**
	 * 能耗曲线选择后显示的时间格式
	 * @return 
	 */
	public String formatDate(String date,int dateIndex, int index) {
		// Dates unmatched by any case, such as a weekday index outside 0 to 6, give an empty
		// string.
		String strDate = "";
		switch (dateIndex) {
		case 0:
			// Keeps everything from position 11 on, so with a "yyyy-MM-dd HH" date the hour "08"
			// becomes "08:00".
			strDate=date.substring(11, date.length())+":00";
			break;
		case 1:
			// The week view ignores the date string and names the day by position, Monday first.
			if (index == 0) {
				strDate = "星期一";
			} else if (index == 1) {
				strDate = "星期二";
			} else if (index == 2) {
				strDate = "星期三";
			} else if (index == 3) {
				strDate = "星期四";
			} else if (index == 4) {
				strDate = "星期五";
			} else if (index == 5) {
				strDate = "星期六";
			} else if (index == 6) {
				strDate = "星期日";
			}
			break;
		case 2:
			// Expects "yyyy-MM-dd"; a leading zero is dropped, so month "05" becomes "5", while
			// "10" starts with '1' and is kept as is.
			String year=date.substring(0, 4);
			 String month=date.substring(5, 7);
			 if(month.charAt(0)=='0'){
				 month=month.replace("0", "");
			 }
			 String day=date.substring(8, 10);
			 if(day.charAt(0)=='0'){
				 day=day.replace("0", "");
			 }
			 strDate=year+"年"+month+"月"+day+"日";
			break;
		case 3:
			// Every "-" becomes 年 and 月 is appended, so "yyyy-MM" turns into "yyyy年MM月" with any
			// leading zero kept.
			strDate = date.replace("-", "年");
			strDate+="月";
			break;
		default:
			break;
		}
		return strDate;
	}


	public void showDatePopWindow(final RelativeLayout layData) {
		ViewGroup layViewType;
		layViewType = (ViewGroup) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.type_layout, null, true);

		// The popup is as wide as the anchor and focusable, so it takes input until dismissed.
		dateWindow = new PopupWindow(layViewType, layData.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		ListView lstType = (ListView) layViewType.findViewById(R.id.type_lst);
		DeviceTypeAdapter dateAdapter = new DeviceTypeAdapter(this, dateType);
		lstType.setAdapter(dateAdapter);
		lstType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The window is dismissed and dropped before the index changes, and its dismiss
				// listener then hides the overlay views.
				if (dateWindow != null) {
					dateWindow.dismiss();
					dateWindow = null;
				}
				// List positions follow dateType, so position 0 to 3 maps straight onto day, week,
				// month and year.
				dateIndex = position;
				setDateSelect();
			}
		});

		dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// backBg and dropDownRight are never assigned here; a subclass must set them
				// before the popup is dismissed.
				backBg.setVisibility(View.GONE);
				dropDownRight.setVisibility(View.GONE);
			}
		});

		dateWindow.setOutsideTouchable(true);
		dateWindow.setFocusable(true);

		// A background drawable is what lets an outside touch dismiss the PopupWindow on older
		// Android versions.
		dateWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置shape效果

		dateWindow.setContentView(layViewType);
		dateWindow.showAsDropDown(layData, 0, 0);
	}
	

	/**
	 * Chart callbacks are left empty here; a subclass overrides the ones it needs.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onFlingChange(int type) {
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
	 * 返回当前时间在所选能耗显示区间中的位置（时、星期、日或月）
	 * @return
	 */
	public int getNowTime(int index){
		 Calendar c = Calendar.getInstance();
		 int date=0;
		 switch (index) {
		case 0:
			// Hours are shifted to run 1 to 24, so 13:xx gives 14.
			date=c.get(Calendar.HOUR_OF_DAY)+1;
			break;
		case 1:
			// The week runs Monday to Sunday, so Monday gives 1, Saturday 6 and Sunday 7 (Calendar
			// counts Sunday as 1).
			date=(c.get(Calendar.DAY_OF_WEEK)+5)%7+1;
			break;
		case 2:
			// Day of the month, 1-based as Calendar gives it.
			date=c.get(Calendar.DATE);
			break;
		case 3:
			// Calendar months start at 0, so January gives 1 and December 12; an unknown index
			// returns 0.
			date=c.get(Calendar.MONTH)+1;
			break;
		default:
			break;
		}
		return date;
	}

}
