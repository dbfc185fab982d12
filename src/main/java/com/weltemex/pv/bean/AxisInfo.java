package com.weltemex.pv.bean;

/**
 * 曲线上的一个点
 */
public class AxisInfo {

	private String xAxis;				// 横坐标（时间）
	private String yAxis;				// 纵坐标（数值）

	public String getxAxis() {
		return xAxis;
	}

	public void setxAxis(String xAxis) {
		this.xAxis = xAxis;
	}

	public String getyAxis() {
		return yAxis;
	}

	public void setyAxis(String yAxis) {
		this.yAxis = yAxis;
	}

}
