package com.weltemex.pv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weltemex.nxy.R;
import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.service.LoginService;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.Map;

/**
 * @describe　登录
 */
public class LoginActivity extends BaseActivity {

	private EditText nameEdt;
	private EditText passwordEdt;
	private Button loginBtn;
	private String name;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		nameEdt = (EditText) findViewById(R.id.name_edt);
		passwordEdt = (EditText) findViewById(R.id.password_edt);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_btn) {
			name = nameEdt.getText().toString().trim();
			pwd = passwordEdt.getText().toString();
			sendRequest(new LoginService(), 0, name, pwd);
		}
	}

	/**
	 * 登录成功：保存账号和企业信息，进入主页面。失败时由BaseActivity提示msg
	 */
	@Override
	protected void onJsonResponse(Map<String, Object> data) {
		super.onJsonResponse(data);
		PreferenceUtils.setString(this, "user_name", name);
		PreferenceUtils.setString(this, "password", pwd);
		PreferenceUtils.setString(this, "entNm", (String) data.get("entNm"));
		PreferenceUtils.setString(this, "appPic", (String) data.get("appPic"));
		MyApplication.isOntrial = false;
		// 跳转到首页
		startActivity(new Intent(this, BeginActivity.class));
		finish();
	}

}
