package com.weltemex.pv.bean;

/**
 * 曲线中连续有数据的一段，start、end为下标
 */
public class SectionInfo {

	private int start;				// 起始下标
	private int end;				// 结束下标

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

}
