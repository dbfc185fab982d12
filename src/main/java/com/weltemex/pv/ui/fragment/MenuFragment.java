/*
 * Side menu that highlights one of three entries (home 0, consumption 1, warning 2) and reports
 * the chosen index through ContentSelectCallback, leaving the actual content switch to whoever
 * registered the callback. On view creation it selects home, requests the warning count without a
 * progress indicator, and registers a receiver that hides the count badge; onDestroyView
 * unregisters it. A non-zero count shows the badge with the number. Logout finishes the activity,
 * deletes the stored login data and opens the login screen.
 */
package com.weltemex.pv.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.nxy.R;
import com.weltemex.pv.net.service.QueryWarningCountService;
import com.weltemex.pv.ui.activity.LoginActivity;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MenuFragment extends BaseFragment implements View.OnClickListener{
	
	private ImageView homeIcon, eneryIcon, warnIcon;
	private TextView homeTxt, eneryTxt, warnTxt,hintTxt,name;
	private LinearLayout homeLayout, eneryLayout, warnLayout;
	private Button logoutBtn;
	private Timer queryTimer = null;
	private TimerTask queryTask = null;
	private FrameLayout hintIcon;
	private ReceiveBroadCast receiveBroadCast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.menu_layout, null);
		initView(view);
		// Request flag 0 is the one matched in onJsonResponse.
		sendRequestNoProgress(new QueryWarningCountService(),0);	
		// The badge is hidden when "com.weltemex.pv.setHintIconGone" is broadcast; the receiver is
		// unregistered in onDestroyView, so each view has one.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.weltemex.pv.setHintIconGone");
		getActivity().registerReceiver(receiveBroadCast, intentFilter);
		return view;
	}

	private void initView(View v) {
		homeLayout = (LinearLayout) v.findViewById(R.id.home_layout);
		eneryLayout = (LinearLayout) v.findViewById(R.id.consumption_layout);
		warnLayout = (LinearLayout) v.findViewById(R.id.warning_layout);
		homeIcon = (ImageView) v.findViewById(R.id.home_icon);
		eneryIcon = (ImageView) v.findViewById(R.id.consumption_icon);
		warnIcon = (ImageView) v.findViewById(R.id.warning_icon);
		hintIcon=(FrameLayout)v.findViewById(R.id.hint_layout);
		// The badge starts hidden; only a non-zero count in the reply shows it.
		hintIcon.setVisibility(View.GONE);
		homeTxt = (TextView) v.findViewById(R.id.home);
		eneryTxt = (TextView) v.findViewById(R.id.consumption);
		warnTxt = (TextView) v.findViewById(R.id.warning);
		hintTxt=(TextView) v.findViewById(R.id.count_txt);
		name=(TextView) v.findViewById(R.id.name);
		name.setText(PreferenceUtils.getString(getActivity(), "user_name"));
		logoutBtn = (Button) v.findViewById(R.id.logout_btn);
		homeLayout.setOnClickListener(this);
		eneryLayout.setOnClickListener(this);
		warnLayout.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		homeLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
		homeIcon.setBackgroundResource(R.drawable.home_select);
		homeTxt.setTextColor(getResources().getColor(R.color.white));
		// This runs while onCreateView is still building the view, so index 0 reaches the listener
		// only if setContentSelectCallback was called before the view was created.
		switchFragment(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		Log.e("MenuFragment", "onDestroyView");
		// Paired with registerReceiver in onCreateView; without it the receiver would stay
		// registered with the activity after this view is gone.
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDestroyView();
	}

	// 首页是0 能源消耗是1 告警是2
	private void switchFragment(int index) {
		Log.d("MenuFragment", "switchFragment: " + index);
		if (getActivity() == null) {
			Log.i("MenuFragment", "switchFragment: activity is null");
			return;
		}
		if(callback != null)
		callback.onContentSelect(index);
	}

	private ContentSelectCallback callback;

	/**
	 * Replaces any earlier callback; set it before the view is created so the initial home
	 * selection is delivered.
	 */
	public void setContentSelectCallback(ContentSelectCallback cb) {
		callback = cb;
	}
	//设置菜单颜色
	private void setNormalBackground(){
		homeLayout.setBackgroundColor(getResources().getColor(R.color.slide_bg));
		homeIcon.setBackgroundResource(R.drawable.home_normal);
		homeTxt.setTextColor(getResources().getColor(R.color.white_gray));
		eneryLayout.setBackgroundColor(getResources().getColor(R.color.slide_bg));
		eneryIcon.setBackgroundResource(R.drawable.energy_normal);
		eneryTxt.setTextColor(getResources().getColor(R.color.white_gray));
		warnLayout.setBackgroundColor(getResources().getColor(R.color.slide_bg));
		warnIcon.setBackgroundResource(R.drawable.warning_normal);
		warnTxt.setTextColor(getResources().getColor(R.color.white_gray));
	}
	
	public interface ContentSelectCallback {
		void onContentSelect(int index);
	}

	@Override
	public void setOnTrialLogo() {
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_layout:
			setNormalBackground();
			homeLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
			homeIcon.setBackgroundResource(R.drawable.home_select);
			homeTxt.setTextColor(getResources().getColor(R.color.white));
			switchFragment(0);
			break;
		case R.id.consumption_layout:
			setNormalBackground();
			eneryLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
			eneryIcon.setBackgroundResource(R.drawable.energy_select);
			eneryTxt.setTextColor(getResources().getColor(R.color.white));
			switchFragment(1);
			break;
		case R.id.warning_layout:
			setNormalBackground();
			warnLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
			warnIcon.setBackgroundResource(R.drawable.warning_select);
			warnTxt.setTextColor(getResources().getColor(R.color.white));
			switchFragment(2);
			break;
		case R.id.logout_btn:
			// Logout deletes six stored keys, including the password and the trial flag, so no
			// saved login data remains when the login screen opens.
			getActivity().finish();
			PreferenceUtils.delString(getActivity(), "user_name");
			PreferenceUtils.delString(getActivity(), "password");
			PreferenceUtils.delString(getActivity(), "entId");
			PreferenceUtils.delString(getActivity(), "entCode");
			PreferenceUtils.delString(getActivity(), "userId");
			PreferenceUtils.delString(getActivity(), "isOnTrial");
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		}
	}


	@Override
	@SuppressWarnings("unchecked")
	protected void onJsonResponse(Map<String,Object> map) {
	
		int reqFlag = (Integer) map.get("reqFlag");

		switch (reqFlag) {
		case 0:
			String waringNum =map.get("count").toString();
			// The count is compared as text: "0" leaves the badge as it was, so it does not hide a
			// badge that is already showing.
			if(!waringNum.equals("0")){
				hintIcon.setVisibility(View.VISIBLE);
				hintTxt.setText(waringNum);
			}
			
			break;
		
		}
	
		
		super.onJsonResponse(map);
	}

	@Override
	protected void onErrorResponse(Map<String, Object> map) {
		super.onErrorResponse(map);
	}

	/**
	 * Receiver for the hide-badge action; it touches hintIcon, so it is only registered while the
	 * view exists.
	 */
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			hintIcon.setVisibility(View.GONE);
		}

	}

	
}
