/*
 * Holds one energy type row: its code, display name, unit and a value. setEneValue stores the
 * result of StringUtils.formatDecimal with 2 rather than the raw string, so getEneValue returns
 * that processed form.
 */
package com.weltemex.pv.bean;

import com.weltemex.pv.util.StringUtils;

public class ConsumptionBean {

	private String eneType;				// 能源类型
	private String eneTypeName;				// 能源实体名
	private String eneValue;				// 能耗值
	private String  eneUnit;              //单位

	public String getEneUnit() {
		return eneUnit;
	}

	public void setEneUnit(String eneUnit) {
		this.eneUnit = eneUnit;
	}

	public String getEneType() {
		return eneType;
	}

	public void setEneType(String eneType) {
		this.eneType = eneType;
	}

	public String getEneTypeName() {
		return eneTypeName;
	}

	public void setEneTypeName(String eneTypeName) {
		this.eneTypeName = eneTypeName;
	}

	public String getEneValue() {
		return eneValue;
	}

	public void setEneValue(String eneValue) {
		this.eneValue = StringUtils.formatDecimal(eneValue, 2);
	}
	
}
