/*
 * Shows one list of monitoring points fetched for a user and type, lets the user narrow it by
 * name, and returns the tapped entry to the caller with flag 2. onCreate reads userName and
 * eccType from saved state or from the intent extras and sends request 554. onJsonResponse puts an
 * entry carrying name and id -1 in front of the list before showing it. onTextChanged and
 * getNewDateM rebuild likePassPonits from list. onItemClick picks from likePassPonits or list by
 * the same non-blank test, so the tapped position matches the row shown.
 */
package com.weltemex.pv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.MonitorInfoAdapter;
import com.weltemex.pv.bean.MonitoringPoints;
import com.weltemex.pv.net.service.MonitoringPointsService;
import com.weltemex.pv.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 电力分析 选择监测点
 */
public class PowerAnalysisMonitoringActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TextWatcher {
	public Bundle bundle = null;
	public String userName = null;
	public String name;
	public String eneType = null;
	public ListView listView = null;
	public  MonitorInfoAdapter adapter;
	public List<MonitoringPoints> list = new ArrayList<MonitoringPoints>();
	public 	ImageView clearEdit;
	public LinearLayout eccMpsClickSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitoring_points_layout);
		eccMpsClickSelect=(LinearLayout)  findViewById(R.id.ecc_mps_click_select);
		// Hides the two-way toggle row of the shared layout, since this picker has a single list.
		eccMpsClickSelect.setVisibility(View.GONE);
		
		TextView headTitle = (TextView) findViewById(R.id.help_head_title);
		headTitle.setText("监测点选择");
		
		editText = (EditText) findViewById(R.id.ecc_mps_edit);

		clearEdit=(ImageView) findViewById(R.id.clear_edit);
		clearEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		
		// After recreation, the saved state bundle replaces the intent extras as the source of
		// userName and eccType.
		if (savedInstanceState != null) {
			bundle =savedInstanceState;
		}else {
			bundle = getIntent().getExtras();
		}
		// Display name of the leading entry that is added to each response list.
		name="总用电";
		if (bundle != null) {
			// Values that StringUtils.isEmpty rejects leave userName or eneType null, and those
			// nulls are sent in the request as they are.
			if (!StringUtils.isEmpty(bundle.getString("userName"))) {
				userName = bundle.getString("userName");
			}
			if (!StringUtils.isEmpty(bundle.getString("eccType"))) {
				eneType = bundle.getString("eccType");
			}
		
		}
		listView = (ListView)findViewById(R.id.ecc_mps);
		// Sent before the text listener is added; the response handler applies any text typed in
		// the meantime.
		sendRequest(new MonitoringPointsService(false),
				554, userName, eneType);
		
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(new  View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false)
				{
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		} );
		listView.setOnItemClickListener(this);
	}
	@Override
	protected void onJsonResponse(Map<String, Object> map) {
		super.onJsonResponse(map);
		
		// A response whose status is the string "false" is skipped, and the shown list stays as it
		// was.
		if(!"false".equals(map.get("status"))){
			int reqFlag = (Integer) map.get("reqFlag");
			switch (reqFlag) {
			case 554:
				list = (List<MonitoringPoints>) map
						.get("beanList");
				
				// The extra entry goes in at index 0, so server entries shift down by one. For
				// example, a three-item response shows four rows, and tapping row 0 returns id -1
				// with the name set above.
				MonitoringPoints monitor = new MonitoringPoints();
				monitor.setDevName(name);
				monitor.setId(-1);
				list.add(0,monitor);
				adapter = new MonitorInfoAdapter(this, 
						list, R.layout.monitoring_points_item_layout, false, false);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
			// while filtering, the list view shows the search results
			List<MonitoringPoints> shown = editText.getText().toString().trim().length() > 0
					? likePassPonits : list;
			MonitoringPoints monitor = shown.get(position);
			intent.putExtra("id", monitor.getId());
			intent.putExtra("name", monitor.getDevName());
			// Every choice, including the id -1 entry, is returned with flag 2.
			intent.putExtra("flag", 2);
			
			setResult(RESULT_OK,intent);
			finish();
		
	}
	
	public EditText editText;
	/**
	 * Filter results; getNewDateM appends into this list, so onTextChanged clears it first.
	 */
	public List<MonitoringPoints> likePassPonits = new ArrayList<MonitoringPoints>();
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Blank or whitespace-only text restores list, and any other text is matched untrimmed.
		// The id -1 entry is searched too, so text found in its name keeps that entry.
		likePassPonits.clear();
		if (editText.getText() != null) {
			if (editText.getText().toString().trim().length() > 0) {
				String inputSerach = editText.getText().toString();
					likePassPonits = getNewDateM(inputSerach);
					adapter = new MonitorInfoAdapter(PowerAnalysisMonitoringActivity.this, likePassPonits
							, R.layout.monitoring_points_item_layout, false, false);
			}else{
				adapter = new MonitorInfoAdapter(PowerAnalysisMonitoringActivity.this, list
						, R.layout.monitoring_points_item_layout, false, false);
			}
		}
		listView.setAdapter(adapter);
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Appends to likePassPonits every entry of list whose device name contains input as a
	 * case-sensitive substring, in list order, and returns that same list.
	 */
	private List<MonitoringPoints> getNewDateM(String input) {
			for (int i = 0; i < list.size(); i++) {
				MonitoringPoints monitoringPointsM = list
						.get(i);
				if (monitoringPointsM.getDevName().contains(input)) {
					likePassPonits.add(monitoringPointsM);
				}
			}
		return likePassPonits;

	}

}
