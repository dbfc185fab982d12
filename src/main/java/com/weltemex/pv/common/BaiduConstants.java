package com.weltemex.pv.common;

/**
 * APP_KEY is a compile-time constant, so classes using it see a new value only after recompiling.
 */
public class BaiduConstants {
	
	/** 在百度地图中申请的 APP KEY */
	public static final String APP_KEY = "YOUR_BAIDU_MAP_APP_KEY";
	
}
