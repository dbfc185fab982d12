package com.weltemex.pv.bean;

/**
 * 按时间统计的能耗，按日期排序
 */
public class ElectricTimeInfo implements Comparable<ElectricTimeInfo> {

	private String date;				// 日期
	private String total;				// 总量（电）
	private String jian;				// 尖
	private String feng;				// 峰
	private String ping;				// 平
	private String gu;					// 谷
	private String data;				// 能耗值（非电）

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getJian() {
		return jian;
	}

	public void setJian(String jian) {
		this.jian = jian;
	}

	public String getFeng() {
		return feng;
	}

	public void setFeng(String feng) {
		this.feng = feng;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}

	public String getGu() {
		return gu;
	}

	public void setGu(String gu) {
		this.gu = gu;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 按日期字符串比较，日期格式一致（如yyyy-MM-dd）时即为时间先后；没有日期的排在前面
	 */
	@Override
	public int compareTo(ElectricTimeInfo another) {
		String d1 = date == null ? "" : date;
		String d2 = another.date == null ? "" : another.date;
		return d1.compareTo(d2);
	}

}
