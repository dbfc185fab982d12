/*
 * Carries a monitoring point's name, code and value. setMonData keeps the raw string, and each
 * getMonData call runs it through StringUtils.formatString, so the formatting happens on read.
 */
package com.weltemex.pv.bean;

import com.weltemex.pv.util.StringUtils;

public class MonitorInfo {
	
	private String devName;				// 检测点名称
	private String monData;				// 监测值
	private String devCode;
	public String getDevName() {
		return devName;
	}
	public void setDevName(String devName) {
		this.devName = devName;
	}
	public String getMonData() {
		return StringUtils.formatString(monData);
	}
	public void setMonData(String monData) {
		this.monData = monData;
	}
	public String getDevCode() {
		return devCode;
	}
	public void setDevCode(String devCode) {
		this.devCode = devCode;
	}
	
}
