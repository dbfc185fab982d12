package com.weltemex.pv;

import android.app.Application;

/**
 * 应用入口，服务、数据库和配置以它为Context
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * 是否为体验模式
	 */
	public static boolean isOntrial = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}
}
