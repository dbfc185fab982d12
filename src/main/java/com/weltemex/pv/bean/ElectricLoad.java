/*
 * Groups a series of AxisInfo points with its maximum and minimum values and the time each of them
 * was received, all kept as strings.
 */
package com.weltemex.pv.bean;

import java.util.List;

public class ElectricLoad {
	
	private String maxValue;				// 最大值
	private String minValue;				// 最小值
	
	private String maxReceiveTime;			// 最大值接收时间
	private String minReceiveTime;			// 最小值接收时间

	private List<AxisInfo> list;			// 横纵坐标值

	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMinReceiveTime() {
		return minReceiveTime;
	}
	public void setMinReceiveTime(String minReceiveTime) {
		this.minReceiveTime = minReceiveTime;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getMaxReceiveTime() {
		return maxReceiveTime;
	}
	public void setMaxReceiveTime(String maxReceiveTime) {
		this.maxReceiveTime = maxReceiveTime;
	}
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up in this
	 * object; it stays null until setList is called.
	 */
	public List<AxisInfo> getList() {
		return list;
	}
	public void setList(List<AxisInfo> list) {
		this.list = list;
	}
	
}
