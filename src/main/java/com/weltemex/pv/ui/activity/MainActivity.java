/*
 * Hosts the main screen in a sliding-menu activity: a menu fragment sits behind the content, and
 * picking an entry closes the menu and swaps the visible content fragment. Content fragments come
 * from the shared FragmentFactory cache by index and are added to content_frame once, then only
 * hidden and shown. A back press must be repeated within three seconds to end the process, and a
 * Handler clears the pending-exit flag when that window runs out.
 */
package com.weltemex.pv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.nxy.R;
import com.weltemex.pv.ui.fragment.ConsumptionFragment;
import com.weltemex.pv.ui.fragment.HomeFragment;
import com.weltemex.pv.ui.fragment.MenuFragment;
import com.weltemex.pv.ui.fragment.WarnFragment;
import com.weltemex.pv.util.FragmentFactory;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {

	private SlidingMenu sm;
	private TextView titleTxt;
	private ImageView menuBtn;
	private FragmentFactory fragmentMgr = FragmentFactory.getInstance();
	private MenuFragment menuFragment;
	/**
	 * Set by the first back press and cleared by timeHandler three seconds later; while true, the
	 * next back press exits.
	 */
	private boolean exiteFlag = false;
	/**
	 * The only caller of setTabSelection here: the menu passes an index (0 home, 1 consumption, 2
	 * warning), the menu closes, then that fragment is shown.
	 */
	private MenuFragment.ContentSelectCallback contentSelectCb = new MenuFragment.ContentSelectCallback() {

		@Override
		public void onContentSelect(int whichContent) {
			sm.showContent();
			setTabSelection(whichContent);
		}
	};

	private HomeFragment homeFragment;
	private ConsumptionFragment consumptionFragment;
	private WarnFragment warnFragment;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.menu_frame);

		titleTxt = (TextView) findViewById(R.id.centerText);

		menuFragment = fragmentMgr.getMenuFragment();
		
		fragmentMgr.operateFragment(true);
				
		// Without this callback, picks in the menu would change nothing on screen.
		menuFragment.setContentSelectCallback(contentSelectCb);

		menuBtn = (ImageView) findViewById(R.id.leftImageIcon);
		menuBtn.setOnClickListener(this);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuFragment).commit();

		initSlindingMenu();
	}

	private void initSlindingMenu() {
		sm = getSlidingMenu();
		sm.setSlidingEnabled(true);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Scale 0 keeps the menu still while the content slides over it; TOUCHMODE_MARGIN lets it
		// be dragged open only from the screen edge.
		sm.setBehindScrollScale(0.0f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImageIcon:
			sm.toggle();
			break;
		}
	}

	/**
	 * A null fragment field means that tab was never chosen, so it is added; otherwise it is
	 * shown. Hiding all others in the same transaction leaves one visible after the commit, and an
	 * index outside 0 to 2 hides everything and keeps the old title.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (homeFragment == null) {
				homeFragment = (HomeFragment)fragmentMgr.getFragmentInCache(index);
				transaction.add(R.id.content_frame, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			titleTxt.setText(getString(R.string.home_title));
			break;
		case 1:
			if (consumptionFragment == null) {
				consumptionFragment = (ConsumptionFragment)fragmentMgr.getFragmentInCache(index);
				transaction.add(R.id.content_frame, consumptionFragment);
			} else {
				transaction.show(consumptionFragment);
			}
			titleTxt.setText(getString(R.string.consumption_title));
			break;
		case 2:
			if (warnFragment == null) {
				warnFragment = (WarnFragment)fragmentMgr.getFragmentInCache(index);
				transaction.add(R.id.content_frame, warnFragment);
			} else {
				transaction.show(warnFragment);
			}
			titleTxt.setText(getString(R.string.warning_title));
			break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (consumptionFragment != null) {
			transaction.hide(consumptionFragment);
		}
		if (warnFragment != null) {
			transaction.hide(warnFragment);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent msg) {
		// Only the key-up acts, so one press counts once. Example: a press at 0 s shows the toast,
		// a press at 2 s exits, one at 4 s shows the toast again.
		if (msg.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& msg.getAction() == KeyEvent.ACTION_UP) {
			if (!exiteFlag) {
				exiteFlag = true;
				Toast.makeText(this, R.string.again_press_exite_str,
						Toast.LENGTH_LONG).show();
				timeHandler.sendEmptyMessageDelayed(0, 3000);
			} else {
				System.exit(0);
			}
		}
		// Back is reported as handled; volume and other keys go on to the default handling.
		return msg.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(msg);
	}

	/**
	 * Built without a Looper, so it runs on the UI thread that creates the activity.
	 */
	private Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			exiteFlag = false;
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {
		fragmentMgr.operateFragment(true);
		super.onDestroy();
	}
}
