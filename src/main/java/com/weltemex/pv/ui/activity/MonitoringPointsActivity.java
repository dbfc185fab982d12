/*
 * Lets the user pick an ECC site or a monitoring point and returns the choice to the calling
 * activity. The segment buttons set isEccOrMpa and request that list under flag 533;
 * onJsonResponse stores the full list, and onTextChanged rebuilds the adapter from the full list
 * or a name-filtered copy. onItemClick reads the row from the same list the adapter was built
 * from, chosen by whether the search box holds non-blank text, and ends with RESULT_OK plus id,
 * name and a flag of 1 for an ECC site or 2 for a monitoring point.
 */
package com.weltemex.pv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.MonitorInfoAdapter;
import com.weltemex.pv.bean.EmsEccInfo;
import com.weltemex.pv.bean.MonitoringPoints;
import com.weltemex.pv.net.service.MonitoringPointsService;
import com.weltemex.pv.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitoringPointsActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

	public TextView ecc;
	public TextView mps;
	private EditText editText;
	public ImageView clearEdit;
	public ListView listView;
	public List<EmsEccInfo> monitorInfos = new ArrayList<EmsEccInfo>();
	public String userName;
	public MonitorInfoAdapter adapter;
	public String eccType;// ecc类型
	public String eneType;// 监测点类型
	public LinearLayout eccMpsClickSelect;
	public String name;
	public List<EmsEccInfo> changeEccInfos = new ArrayList<EmsEccInfo>();// 过滤中用来改变集合内容的临时集合
	public List<MonitoringPoints> changeMonitoringPoint = new ArrayList<MonitoringPoints>();// 过滤中用来改变集合内容的临时集合
	/**
	 * True for the ECC tab, false for monitoring points; it picks the request argument, which list
	 * the filter fills and which list a tapped position indexes.
	 */
	private boolean isEccOrMpa = true;
	List<MonitoringPoints> monitoringPoints = new ArrayList<MonitoringPoints>();// 监测点集合

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ecc:
			ecc.setBackgroundResource(R.drawable.segment_left_blue);
			mps.setTextColor(Color.rgb(129, 186, 238));
			mps.setBackgroundResource(R.drawable.segment_right_white);
			ecc.setTextColor(Color.rgb(255, 255, 255));
			isEccOrMpa = true;
			// ECC lists are requested with eccType, monitoring points with eneType; the old list
			// stays on screen until the response arrives.
			sendRequest(new MonitoringPointsService(isEccOrMpa),
					533, userName, eccType);
			break;
		case R.id.mps:
			ecc.setBackgroundResource(R.drawable.segment_left_white);
			ecc.setTextColor(Color.rgb(129, 186, 238));
			mps.setBackgroundResource(R.drawable.segment_right_blue);
			mps.setTextColor(Color.rgb(255, 255, 255));
			isEccOrMpa = false;
			sendRequest(new MonitoringPointsService(isEccOrMpa),
					533, userName, eneType);
			break;
		case R.id.clear_edit:
			editText.setText("");
			break;
		}
	}

	@Override
	protected void onJsonResponse(Map<String, Object> map) {
		super.onJsonResponse(map);
		// A status of "false" only shows a toast for the active tab; the earlier list and adapter
		// stay in place.
		if ("false".equals(map.get("status"))) {
			if (isEccOrMpa) {
				Toast.makeText(MonitoringPointsActivity.this, "当前ECC站点没有信息。",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MonitoringPointsActivity.this, "当前监测站点没有信息。",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// 533 is the flag both requests in this class send, so it is the one response handled.
			int reqFlag = (Integer) map.get("reqFlag");
			switch (reqFlag) {
			case 533:
				if (isEccOrMpa) {
					monitorInfos = (List<EmsEccInfo>) map.get("beanList");
					// A synthetic first row carrying the name passed in and id -1 tops the ECC
					// list, so picking it returns id -1 to the caller.
					EmsEccInfo emsEccInfo = new EmsEccInfo();
					emsEccInfo.setEccName(name);
					emsEccInfo.setEccId(-1);
					monitorInfos.add(0, emsEccInfo);
					adapter = new MonitorInfoAdapter(
							MonitoringPointsActivity.this, monitorInfos,
							R.layout.monitoring_points_item_layout, false,
							isEccOrMpa);
				} else {
					monitoringPoints = (List<MonitoringPoints>) map
							.get("beanList");
					adapter = new MonitorInfoAdapter(
							MonitoringPointsActivity.this, monitoringPoints,
							R.layout.monitoring_points_item_layout, false,
							isEccOrMpa);
				}
				listView.setAdapter(adapter);
				// Text typed before the list came still filters it, so taps index the shown list.
				onTextChanged(editText.getText(), 0, 0, 0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitoring_points_layout);
		editText = (EditText) findViewById(R.id.ecc_mps_edit);
		eccMpsClickSelect = (LinearLayout) findViewById(R.id.ecc_mps_click_select);
		eccMpsClickSelect.setVisibility(View.VISIBLE);
		TextView headTitle = (TextView) findViewById(R.id.help_head_title);
		headTitle.setText("ECC·监测点选择");
		ecc = (TextView) findViewById(R.id.ecc);
		mps = (TextView) findViewById(R.id.mps);
		clearEdit = (ImageView) findViewById(R.id.clear_edit);

		clearEdit.setOnClickListener(this);

		ecc.setOnClickListener(this);
		mps.setOnClickListener(this);

		// With no bundle all four fields stay null; with a bundle, an empty value leaves userName
		// unchanged and sets the other three to null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.size() > 0) {
			if (!StringUtils.isEmpty(bundle.getString("userName"))) {
				userName = bundle.getString("userName");
			}
			if (!StringUtils.isEmpty(bundle.getString("eccType"))) {
				eccType = bundle.getString("eccType");
			} else {
				eccType = null;
			}
			if (!StringUtils.isEmpty(bundle.getString("eneType"))) {
				eneType = bundle.getString("eneType");
			} else {
				eneType = null;
			}
			if (!StringUtils.isEmpty(bundle.getString("name"))) {
				name = bundle.getString("name");
			} else {
				name = null;
			}
		}

		listView = (ListView) findViewById(R.id.ecc_mps);
		// The first load is the ECC list, matching isEccOrMpa's start value of true.
		sendRequest(new MonitoringPointsService(isEccOrMpa),
				533, userName, eccType);
		editText.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		// Hides the soft keyboard when the search box loses focus.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		});

	}

	/**
	 * 按名称过滤ECC站点
	 * 
	 * @param str
	 * @return
	 */
	private List<EmsEccInfo> getNewDateE(String str) {
		// Appends matches to changeEccInfos, which onTextChanged clears first; without that clear,
		// rows would repeat. Matching is a case-sensitive substring test on the raw text, spaces
		// included.
		for (int i = 0; i < monitorInfos.size(); i++) {
			EmsEccInfo eccInfo = monitorInfos.get(i);
			// The first row has no name when none was passed in.
			if (eccInfo.getEccName() != null && eccInfo.getEccName().contains(str)) {
				changeEccInfos.add(eccInfo);
			}
		}
		return changeEccInfos;
	}

	/**
	 * 按名称过滤监测点
	 * 
	 * @param str
	 * @return
	 */
	private List<MonitoringPoints> getNewDateM(String str) {
		// Same append-after-clear rule as getNewDateE, matching on device name into
		// changeMonitoringPoint.
		for (int i = 0; i < monitoringPoints.size(); i++) {
			MonitoringPoints monitoringPoint = monitoringPoints.get(i);
			if (monitoringPoint.getDevName().contains(str)) {
				changeMonitoringPoint.add(monitoringPoint);
			}
		}
		return changeMonitoringPoint;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		changeEccInfos.clear();
		changeMonitoringPoint.clear();
		if (editText.getText() != null) {
			if (editText.getText().toString().trim().length() > 0) {
				String editStr = editText.getText().toString();
				if (isEccOrMpa) {
					changeEccInfos = getNewDateE(editStr);
					adapter = new MonitorInfoAdapter(this, changeEccInfos,
							R.layout.monitoring_points_item_layout, false,
							isEccOrMpa);
				} else {
					changeMonitoringPoint = getNewDateM(editStr);
					adapter = new MonitorInfoAdapter(this, changeMonitoringPoint, 
							R.layout.monitoring_points_item_layout, false,
							isEccOrMpa);
				}
			} else {
				if (isEccOrMpa) {
					adapter = new MonitorInfoAdapter(this, monitorInfos,
							R.layout.monitoring_points_item_layout, false,
							isEccOrMpa);
				} else {
					adapter = new MonitorInfoAdapter(this, monitoringPoints,
							R.layout.monitoring_points_item_layout, false,
							isEccOrMpa);
				}
			}
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * position indexes the filtered list when the box has non-blank text and the full list
	 * otherwise, the same test onTextChanged used to build the adapter. Example: with "Pump"
	 * typed, position 1 is "Pump B" from the filtered list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		if (editText.getText().toString().trim().length() > 0) {
			if(isEccOrMpa){
				EmsEccInfo eccInfo = changeEccInfos.get(position);
				intent.putExtra("id", eccInfo.getEccId());
				intent.putExtra("name", eccInfo.getEccName());
				intent.putExtra("flag", 1);
			}else{
				MonitoringPoints monitoringPoint = changeMonitoringPoint.get(position);
				intent.putExtra("id", monitoringPoint.getId());
				intent.putExtra("name", monitoringPoint.getDevName());
				intent.putExtra("flag", 2);
			}
		} else {
			if (isEccOrMpa) {
				EmsEccInfo eccInfo = monitorInfos.get(position);
				intent.putExtra("id", eccInfo.getEccId());
				intent.putExtra("name", eccInfo.getEccName());
				intent.putExtra("flag", 1);
			}else{
				MonitoringPoints monitoringPoint = monitoringPoints.get(position);
				intent.putExtra("id", monitoringPoint.getId());
				intent.putExtra("name", monitoringPoint.getDevName());
				intent.putExtra("flag", 2);
			}
		}
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
