package com.weltemex.pv.bean;

/**
 * 告警信息；eneType为空的是日期标签行。按warningTime判断相等，用于查找日期标签
 */
public class WarningInfo {

	private String id;					// ID
	private String devName;				// 设备名称
	private String paramNm;				// 参数名称
	private String eneType;				// 能源类型
	private String warningTime;			// 预警时间
	private String currentValue;		// 当前数值
	private String warningDesc;			// 预警描述
	private String warningMax;			// 预警最大值
	private String warningMin;			// 预警最小值
	private String status;				// 是否已浏览 0未读 1已读

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getParamNm() {
		return paramNm;
	}

	public void setParamNm(String paramNm) {
		this.paramNm = paramNm;
	}

	public String getEneType() {
		return eneType;
	}

	public void setEneType(String eneType) {
		this.eneType = eneType;
	}

	public String getWarningTime() {
		return warningTime;
	}

	public void setWarningTime(String warningTime) {
		this.warningTime = warningTime;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public String getWarningDesc() {
		return warningDesc;
	}

	public void setWarningDesc(String warningDesc) {
		this.warningDesc = warningDesc;
	}

	public String getWarningMax() {
		return warningMax;
	}

	public void setWarningMax(String warningMax) {
		this.warningMax = warningMax;
	}

	public String getWarningMin() {
		return warningMin;
	}

	public void setWarningMin(String warningMin) {
		this.warningMin = warningMin;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WarningInfo)) {
			return false;
		}
		String other = ((WarningInfo) o).warningTime;
		return warningTime == null ? other == null : warningTime.equals(other);
	}

	@Override
	public int hashCode() {
		return warningTime == null ? 0 : warningTime.hashCode();
	}

}
