/*
 * Main screen with four bottom buttons that switch fragments inside begin_content. onCreate
 * requests the unread warning count, builds the views and fragments, and registers a receiver that
 * lowers or hides the warning badge. A "jump" extra makes it open tab 1 directly. Tab clicks go
 * through setTabSelection, which swaps the fragment, marks the bottom button and sets the title.
 * Back must be pressed twice within three seconds to end the process.
 */
package com.weltemex.pv.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.net.service.QueryWarningCountService;
import com.weltemex.pv.ui.fragment.BaseFragment;
import com.weltemex.pv.ui.fragment.ConsumptionFragment;
import com.weltemex.pv.ui.fragment.EnterpriseCenter;
import com.weltemex.pv.ui.fragment.HomeFragment;
import com.weltemex.pv.ui.fragment.WarnFragment;
import com.weltemex.pv.util.FragmentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主控页面：首页、用电分析 、用能告警、企业中心
 */
public class BeginActivity extends BaseActivity {

	private HomeFragment homeFragment;
	private ConsumptionFragment consumptionFragment;
	private WarnFragment warnFragment;
	private EnterpriseCenter enterpriseCenter;

	// 管理类
	private FragmentFactory fragmentMgr = FragmentFactory.getInstance();
	// 首页
	private LinearLayout mHomebtn;
	// 用电分析
	private LinearLayout mPowerAsbtn;
	// 用能告警
	private LinearLayout mEnergyWarningbtn;
	// 企业中心
	private LinearLayout mComCenterbtn;
	// 标题
	private TextView titleTv;
	// 底部选中按钮的标题
	private String[] titles = { "首页", "用电分析", "用能告警", "企业中心" };
	private boolean isExit = false;
	private TextView badgeText;

	/**
	 * Keys 0–3 map tab indexes to bottom buttons; doBootomSelected looks up all four without
	 * checks.
	 */
	private HashMap<Integer, LinearLayout> bootMap = new HashMap<Integer, LinearLayout>();

	private TextView detailData, hasReadTv;

	/**
	 * Every fragment already added to begin_content. setFragment hides all of them and adds a
	 * fragment only the first time it appears, so switching tabs keeps each fragment's state.
	 */
	public ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

	/**
	 * Message 0, posted by onKeyDown with a 3000 ms delay, resets isExit so the next back press
	 * warns again instead of exiting.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isExit = false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_begin);

		// 首页未读告警数
		sendRequestNoProgress(new QueryWarningCountService(), 0);
		initView();
		setBroadCast();
		// Clicking mPowerAsbtn leads to setTabSelection(1).
		if (getIntent().getStringExtra("jump") != null)
			onClick(mPowerAsbtn);
	}

	private ReceiveBroadCast receiveBroadCast;

	private void setBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.weltemex.pv.setHintIconGoneOne"); // 设未读图标gone
		intentFilter.addAction("com.weltemex.pv.setHintIconGoneAll");
		// Unregistered in onDestroy.
		registerReceiver(receiveBroadCast, intentFilter);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		mHomebtn = (LinearLayout) findViewById(R.id.home_lin);
		mPowerAsbtn = (LinearLayout) findViewById(R.id.power_analysis_lin);
		mEnergyWarningbtn = (LinearLayout) findViewById(R.id.energy_warning_lin);
		mComCenterbtn = (LinearLayout) findViewById(R.id.com_center_lin);
		titleTv = (TextView) findViewById(R.id.begin_title_tv);
		hasReadTv = (TextView) findViewById(R.id.begin_title_hasread);
		hasReadTv.setOnClickListener(this);

		mHomebtn.setOnClickListener(this);
		mPowerAsbtn.setOnClickListener(this);
		mEnergyWarningbtn.setOnClickListener(this);
		mComCenterbtn.setOnClickListener(this);

		homeFragment = new HomeFragment();
		consumptionFragment = new ConsumptionFragment();
		warnFragment = new WarnFragment();
		enterpriseCenter = new EnterpriseCenter();
		// The home fragment is added directly and also listed, so setFragment later shows it
		// instead of adding it twice.
		fragmentList.add(homeFragment);
		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.begin_content, homeFragment).commit();

		// 将底部按钮放入map
		bootMap.put(0, mHomebtn);
		bootMap.put(1, mPowerAsbtn);
		bootMap.put(2, mEnergyWarningbtn);
		bootMap.put(3, mComCenterbtn);
		// 首页默认选中
		mHomebtn.setSelected(true);
		badgeText = (TextView) findViewById(R.id.warning_badge_tv);
	}

	/**
	 * 选取某个Fragment是显示状态
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// The index must be 0–3, because doBootomSelected and setBeginTitle use it unguarded after
		// the switch. Only tab 2 shows the mark-all-read button.
		switch (index) {
		case 0:
			hasReadTv.setVisibility(View.GONE);
			setFragment(homeFragment, index);
			break;
		case 1:
			hasReadTv.setVisibility(View.GONE);
			setFragment(consumptionFragment, index);
			break;
		case 2:
			hasReadTv.setVisibility(View.VISIBLE);
			setFragment(warnFragment, index);
			break;
		case 3:
			hasReadTv.setVisibility(View.GONE);
			setFragment(enterpriseCenter, index);
			break;
		default:
			break;
		}
		// 选中某个底部按钮
		doBootomSelected(index);
		setBeginTitle(index);
	}

	/**
	 * 首页面详细数据按钮
	 * 
	 * @param index
	 */
	public void detailDataClick(int index) {
		// Always shows consumptionFragment; the index only picks the button and title. Example:
		// detailDataClick(1) shows it and selects the second button with its title.
		hasReadTv.setVisibility(View.GONE);
		setFragment(consumptionFragment, index);
		// 选中某个底部按钮
		doBootomSelected(index);
		setBeginTitle(index);
	}

	/**
	 * 根据选择的index选择哪个Fragment显示
	 * 
	 * @param index
	 */
	public void setFragment(BaseFragment fragment, int index) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragmentList.size(); i++) {
			transaction.hide(fragmentList.get(i));
		}
		// A null fragment leaves the transaction uncommitted, so the hides above have no effect.
		if (fragment != null) {
			if (!fragmentList.contains(fragment)) {
				fragmentList.add(fragment);
				transaction.add(R.id.begin_content, fragment);
			} else {
				transaction.show(fragment);
			}
			transaction.commit();
		}
	}

	/**
	 * 控制控件的点击交互动作
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.begin_title_hasread:
			// hasReadTv is visible only while tab 2 is shown.
			warnFragment.onUpdateAllStatus();
			break;
		case R.id.home_lin:
			setTabSelection(0);
			break;
		case R.id.power_analysis_lin:
			setTabSelection(1);
			break;
		case R.id.energy_warning_lin:
			setTabSelection(2);
			break;
		case R.id.com_center_lin:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 底部按钮触发后设为选中状态
	 * 
	 * @param pos
	 */
	private void doBootomSelected(int pos) {
		bootMap.get(0).setSelected(false);
		bootMap.get(1).setSelected(false);
		bootMap.get(2).setSelected(false);
		bootMap.get(3).setSelected(false);
		bootMap.get(pos).setSelected(true);
	}

	/**
	 * 按钮触发后title显示更新
	 * 
	 * @param index
	 */
	private void setBeginTitle(int index) {
		if (this.titleTv != null) {
			this.titleTv.setText(titles[index]);
		}
	}

	// 退出系统
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Example: the first press sets isExit and schedules its reset in 3000 ms. A second
			// press inside that window calls System.exit(0), ending the process without finishing
			// the activities.
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, R.string.again_press_exite_str, Toast.LENGTH_LONG).show();
				mHandler.sendEmptyMessageDelayed(0, 3000);
			} else {

				System.exit(0);
			}
		}
		// Only back is taken here; volume and other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onJsonResponse(Map<String, Object> data) {
		// reqFlag is cast to Integer and only flag 0 is handled. A count of "0" leaves the badge
		// as it was.
		switch ((Integer) data.get("reqFlag")) {
		case 0: // 未读消息数
			String count = data.get("count").toString();
			if (!count.equals("0")) {
				badgeText.setText(count);
				badgeText.setVisibility(View.VISIBLE);
			}
			break;
		}
		super.onJsonResponse(data);
	}

	@Override
	protected void onErrorResponse(Map<String, Object> data) {
		super.onErrorResponse(data);
	}

	// 销毁程序
	@Override
	protected void onDestroy() {
		fragmentMgr.operateFragment(true);
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
		super.onDestroy();
	}

	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.weltemex.pv.setHintIconGoneOne")) {
				// The badge must hold a number here. Example: "3" becomes "2" and stays visible,
				// while "1" drops to 0 and is cleared and hidden.
				int count = Integer.valueOf(badgeText.getText().toString()) - 1;
				if (count > 0) {
					badgeText.setText(String.valueOf(count));
					badgeText.setVisibility(View.VISIBLE);
				} else {
					badgeText.setText("");
					badgeText.setVisibility(View.GONE);
				}
			} else if (intent.getAction().equals(
					"com.weltemex.pv.setHintIconGoneAll")) {
				// Marking all warnings read clears and hides the badge whatever number it held.
				badgeText.setText("");
				badgeText.setVisibility(View.GONE);
			}

		}

	}
}
