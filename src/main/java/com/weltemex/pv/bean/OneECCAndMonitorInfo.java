/*
 * Holds one reading for a given time together with a rate type; setMonData keeps the raw value and
 * getMonData formats it with StringUtils.formatString on each call.
 */
package com.weltemex.pv.bean;

import com.weltemex.pv.util.StringUtils;

/**
 * 一个ecc下单个“时间”有多个监测数据
 */
public class OneECCAndMonitorInfo {
	
	private String monData;				// 监测值
	private String dateTime;			// 强求时间参数，查询出来的时间
	private String rateType;
	
	public String getRateType() {
		return rateType;
	}
	public void setRateType(String rateType) {
		this.rateType = rateType;
	}
	public String getMonData() {
 
		return StringUtils.formatString(monData);
	}
	public void setMonData(String monData) {
		this.monData = monData;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	
}
