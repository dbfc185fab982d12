/*
 * Lets the user pick either a transformer or a monitoring point from a list loaded from the
 * server, narrows that list by typed text, and returns the tapped entry to the caller. onCreate
 * sends the first request, and onClick switches isPass and sends request 711 again. onJsonResponse
 * stores the returned beans in monitoringPoints and a copy in passPonits, then reapplies any typed
 * filter. onTextChanged and getNewDateM rebuild likePassPonits and the adapter. onItemClick must
 * read from the same list the adapter shows, chosen by the same isPass and non-blank text tests,
 * so that positions line up.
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

import com.weltemex.nxy.R;
import com.weltemex.pv.adapter.MonitorInfoAdapter;
import com.weltemex.pv.bean.MonitoringPoints;
import com.weltemex.pv.net.service.PassAndPointsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picker for a transformer or a monitoring point; it returns id, name and flag via setResult. Flag
 * is 3 while isPass is true and 2 otherwise.
 */
public class PassAndPointsActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Segment labels of the toggle; their background and text colours mark which side is selected.
	 */
	public TextView pass, mps;
	TextView headTitle;
	/**
	 * True selects the transformer side and false the monitoring-point side; it decides which list
	 * the filter searches and which flag onItemClick returns.
	 */
	public boolean isPass = true;
	public String userName;
	public ListView listView;
	/**
	 * Holds the bean list from the latest 711 response and is replaced whole on each response.
	 */
	public List<MonitoringPoints> monitoringPoints = new ArrayList<MonitoringPoints>();
	EditText editText;
	/**
	 * A new list with the same entries as monitoringPoints, rebuilt on every response; it is shown
	 * and indexed while isPass is true.
	 */
	public List<MonitoringPoints> passPonits = new ArrayList<MonitoringPoints>();
	public 	ImageView clearEdit;

	public LinearLayout eccMpsClickSelect;

	@Override
	public void onClick(View v) {
		// Both cases set isPass before sending, so the response handler reads the new side. The
		// ecc request builds a no-argument service and passes an extra 1, while the mps request
		// builds the service with isPass.
		switch (v.getId()) {
		case R.id.ecc:
			isPass = true;
			pass.setBackgroundResource(R.drawable.segment_left_blue);
			mps.setTextColor(Color.rgb(129, 186, 238));
			mps.setBackgroundResource(R.drawable.segment_right_white);
			pass.setTextColor(Color.rgb(255, 255, 255));
			sendRequest(new PassAndPointsService(), 711,
					userName, 1);
			break;
		case R.id.mps:
			isPass = false;
			pass.setBackgroundResource(R.drawable.segment_left_white);
			pass.setTextColor(Color.rgb(129, 186, 238));
			mps.setBackgroundResource(R.drawable.segment_right_blue);
			mps.setTextColor(Color.rgb(255, 255, 255));
			sendRequest(new PassAndPointsService(isPass),
					711, userName);
			break;
		}
	}

	/**
	 * Rebuilt whenever the shown list changes; each new adapter is set on the list view instead of
	 * the old one being updated.
	 */
	MonitorInfoAdapter adapter;

	@Override
	protected void onJsonResponse(Map<String, Object> map) {

		// reqFlag carries the request code given to sendRequest; only 711 is handled, and other
		// codes are ignored.
		int reqFlag = (Integer) map.get("reqFlag");
		switch (reqFlag) {
		case 711:
			monitoringPoints = (List<MonitoringPoints>) map.get("beanList");
			// A fresh list, so passPonits and monitoringPoints are separate lists holding the same
			// entries; an empty response leaves both empty.
			passPonits = new ArrayList<MonitoringPoints>();
			for (int i = 0; i < monitoringPoints.size(); i++) {
				MonitoringPoints mointorPoint = monitoringPoints.get(i);
				passPonits.add(mointorPoint);
			}
			// Picks the unfiltered list for the current side; the onTextChanged call below
			// replaces this adapter at once if the box holds text.
			if (!isPass) {
				adapter = new MonitorInfoAdapter(PassAndPointsActivity.this,
						monitoringPoints, R.layout.monitoring_points_item_layout,
						false, false);
			} else {
				adapter = new MonitorInfoAdapter(PassAndPointsActivity.this,
						passPonits, R.layout.monitoring_points_item_layout,
						false, false);
			}
			listView.setAdapter(adapter);
			// Text typed before the list came still filters it, so taps index the shown list.
			onTextChanged(editText.getText(), 0, 0, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features that are
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitoring_points_layout);
		headTitle = (TextView) findViewById(R.id.help_head_title);
		headTitle.setText("变压器·监测点选择");
		pass = (TextView) findViewById(R.id.ecc);
		mps = (TextView) findViewById(R.id.mps);
		editText = (EditText) findViewById(R.id.ecc_mps_edit);
		listView = (ListView) findViewById(R.id.ecc_mps);
		eccMpsClickSelect = (LinearLayout) findViewById(R.id.ecc_mps_click_select);
		eccMpsClickSelect.setVisibility(View.VISIBLE);

		pass.setText("变压器");
		// Without extras, userName stays null and is sent in the request as it is.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userName = bundle.getString("userName");
		}
		// The first load uses the same request as tapping ecc, matching isPass's initial true.
		sendRequest(new PassAndPointsService(), 711,
				userName, 1);
		
		clearEdit = (ImageView) findViewById(R.id.clear_edit);
		clearEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which restores the full list for the
				// current side.
				editText.setText("");
			}
		});
		
		editText.setOnFocusChangeListener(new  View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the soft keyboard when the search box loses focus.
				if (hasFocus == false)
				{
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		} );

		pass.setOnClickListener(this);
		mps.setOnClickListener(this);
		editText.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// likePassPonits is cleared before getNewDateM fills it, because that method appends to
		// this same field and returns it. Whitespace-only text counts as empty and shows the full
		// list. Non-blank text is matched untrimmed, so " 7" only matches names that contain a
		// space followed by 7.
		likePassPonits.clear();
		if (editText.getText() != null) {
			if (editText.getText().toString().trim().length() > 0) {
				String inputSerach = editText.getText().toString();
				if (isPass) {
					likePassPonits = getNewDateM(inputSerach);
					adapter = new MonitorInfoAdapter(
							PassAndPointsActivity.this, likePassPonits,
							R.layout.monitoring_points_item_layout, false, false);
				} else {
					likePassPonits = getNewDateM(inputSerach);
					adapter = new MonitorInfoAdapter(
							PassAndPointsActivity.this, likePassPonits,
							R.layout.monitoring_points_item_layout, false, false);
				}

			} else {
				if (!isPass) {
					adapter = new MonitorInfoAdapter(
							PassAndPointsActivity.this, monitoringPoints,
							R.layout.monitoring_points_item_layout, false,
							false);
				} else {
					adapter = new MonitorInfoAdapter(
							PassAndPointsActivity.this, passPonits,
							R.layout.monitoring_points_item_layout, false,
							false);
				}
			}
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Search results for the current text. onItemClick reads them whenever the box is not blank,
	 * so their order must match the adapter's rows.
	 */
	public List<MonitoringPoints> likePassPonits = new ArrayList<MonitoringPoints>();

	/**
	 * Appends to likePassPonits, not to a new list, every entry of the current side whose device
	 * name contains input as a case-sensitive substring, keeping source order; for example, input
	 * "A" keeps "A-2" but not "a-2".
	 */
	private List<MonitoringPoints> getNewDateM(String input) {
		if (isPass) {
			for (int i = 0; i < passPonits.size(); i++) {
				MonitoringPoints monitoringPointsM = passPonits
						.get(i);
				if (monitoringPointsM.getDevName().contains(input)) {
					likePassPonits.add(monitoringPointsM);
				}

			}
		} else {

			for (int i = 0; i < monitoringPoints.size(); i++) {
				MonitoringPoints monitoringPointsM = monitoringPoints
						.get(i);
				if (monitoringPointsM.getDevName().contains(input)) {
					likePassPonits.add(monitoringPointsM);
				}

			}
		}
		return likePassPonits;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the tapped row in the list the adapter was built from: likePassPonits when the
		// box holds non-blank text, otherwise passPonits or monitoringPoints according to isPass.
		Intent intent = new Intent();
		if (editText.getText().toString().trim().length() > 0) {
			if (isPass) {
				MonitoringPoints monitoring = likePassPonits
						.get(position);
				intent.putExtra("id", monitoring.getId());
				intent.putExtra("name", monitoring.getDevName());
				intent.putExtra("flag", 3);
			} else {
				MonitoringPoints monitoring = likePassPonits
						.get(position);
				intent.putExtra("id", monitoring.getId());
				intent.putExtra("name", monitoring.getDevName());
				intent.putExtra("flag", 2);
			}
		} else {
			if (isPass) {
				MonitoringPoints monitoring = passPonits
						.get(position);
				intent.putExtra("id", monitoring.getId());
				intent.putExtra("name", monitoring.getDevName());
				intent.putExtra("flag", 3);
			} else {
				MonitoringPoints monitoring = monitoringPoints
						.get(position);
				intent.putExtra("id", monitoring.getId());
				intent.putExtra("name", monitoring.getDevName());
				intent.putExtra("flag", 2);
			}
		}
		// The caller receives id, name and flag in the result intent, and the picker then closes.
		PassAndPointsActivity.this.setResult(RESULT_OK, intent);
		PassAndPointsActivity.this.finish();
	}


}
