/*
 * Plain holder for a load value and the time it was counted, both kept as strings that the setters
 * store and the getters return unchanged.
 */
package com.weltemex.pv.bean;

/**
 * 实时用电负荷实体
 */
public class CurElecLoadBean {
	/**
	 * 实时负荷值
	 */
	private String electricLoad;
	/**
	 * 当前统计时间
	 */
	private String electricLoadTime;
	public String getElectricLoad() {
		return electricLoad;
	}
	public void setElectricLoad(String electricLoad) {
		this.electricLoad = electricLoad;
	}
	public String getElectricLoadTime() {
		return electricLoadTime;
	}
	public void setElectricLoadTime(String electricLoadTime) {
		this.electricLoadTime = electricLoadTime;
	}
	
}
