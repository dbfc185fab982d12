/*
 * Hands out the main screen's fragments through one shared instance that is built eagerly.
 * getFragmentInCache builds the fragment for an index the first time it is asked for and keeps it.
 * operateFragment(true) drops every kept fragment, so the next request builds fresh ones.
 * getMenuFragment builds a new fragment on every call and never caches it.
 */
package com.weltemex.pv.util;

import android.support.v4.app.Fragment;

import com.weltemex.pv.ui.fragment.ConsumptionFragment;
import com.weltemex.pv.ui.fragment.HomeFragment;
import com.weltemex.pv.ui.fragment.MenuFragment;
import com.weltemex.pv.ui.fragment.WarnFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建并缓存主界面的Fragment：0 首页，1 用电分析，2 告警
 */
public class FragmentFactory {

	private static final FragmentFactory instance = new FragmentFactory();

	private final Map<Integer, Fragment> cache = new HashMap<Integer, Fragment>();

	public static FragmentFactory getInstance() {
		return instance;
	}

	public MenuFragment getMenuFragment() {
		return new MenuFragment();
	}

	/**
	 * 每个下标的Fragment只创建一次，之后从缓存取
	 */
	public Fragment getFragmentInCache(int index) {
		Fragment fragment = cache.get(index);
		if (fragment == null) {
			switch (index) {
			case 0:
				fragment = new HomeFragment();
				break;
			case 1:
				fragment = new ConsumptionFragment();
				break;
			case 2:
				fragment = new WarnFragment();
				break;
			default:
				// Any index other than 0 to 2 gives null and puts nothing in the cache.
				return null;
			}
			cache.put(index, fragment);
		}
		return fragment;
	}

	/**
	 * clear为true时清空缓存
	 */
	public void operateFragment(boolean clear) {
		if (clear) {
			cache.clear();
		}
	}
}
