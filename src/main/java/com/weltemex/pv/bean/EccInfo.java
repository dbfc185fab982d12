/*
 * Carries an ECC name, id and monitored value; the value is stored as given and only passed
 * through StringUtils.formatString when getMonData reads it.
 */
package com.weltemex.pv.bean;

import com.weltemex.pv.util.StringUtils;

public class EccInfo {
	
	private String eccName;				// ecc名称
	private String monData;				// 监测值
	private String id;
	public String getEccName() {
		return eccName;
	}
	public void setEccName(String eccName) {
		this.eccName = eccName;
	}
	public String getMonData() {
		return StringUtils.formatString(monData);
	}
	public void setMonData(String monData) {
		this.monData = monData;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
