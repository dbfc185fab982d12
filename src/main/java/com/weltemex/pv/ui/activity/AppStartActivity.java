/*
 * Launch screen that sets the "updatebool" preference on creation and, on every resume, opens
 * GuideActivity and finishes itself. It also holds a login path. autoLogin either opens
 * LoginActivity or sends a LoginService request. onJsonResponse handles a successful reply: it
 * saves lastAccount and lastPwd, clears MyApplication.isOntrial and opens MainActivity. This means
 * the two fields must be set before the reply arrives.
 */
package com.weltemex.pv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.service.LoginService;
import com.weltemex.pv.util.AndroidUtils;
import com.weltemex.pv.util.PreferenceUtils;
import com.weltemex.pv.util.StringUtils;

import java.util.Map;

public class AppStartActivity extends BaseActivity {

	private String lastAccount;
	private String lastPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. BaseActivity.onCreate only reads the
		// "isOnTrial" preference, so this order does not affect it.
		setContentView(R.layout.app_start_layout);
		AndroidUtils.getBeforeOrAfterWeek(0);
		super.onCreate(savedInstanceState);
		PreferenceUtils.setBoolean(getBaseContext(), "updatebool", true);
	}

	protected void onResume() {
		super.onResume();
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onJsonResponse(Map<String, Object> data) {
		super.onJsonResponse(data);
		Toast.makeText(this, data.get("msg").toString(), Toast.LENGTH_LONG)
				.show();
		// These are the values autoLogin stored before sending the request.
		PreferenceUtils.setString(this, "user_name", lastAccount);
		PreferenceUtils.setString(this, "password", lastPwd);

		MyApplication.isOntrial = false;
		Intent intent = null;
		// 跳转到首页
		intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onErrorResponse(Map<String, Object> data) {
		super.onErrorResponse(data);
	}

	/**
	 * Left empty so this screen never touches the trial marker, which it never assigns.
	 */
	@Override
	public void setOnTrialLogo() {

	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		lastAccount = PreferenceUtils.getString(this, "user_name");
		lastPwd = PreferenceUtils.getString(this, "password");
		lastAccount = "";
		lastPwd = "";
		if (StringUtils.isEmpty(lastAccount) || StringUtils.isEmpty(lastPwd)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			// The reply reaches onJsonResponse or onErrorResponse through
			// BaseActivity.dataCallBack, depending on its "status" entry.
			sendRequest(new LoginService(), 0, lastAccount, lastPwd);
		}

	}
}
