package com.weltemex.pv.bean;

import java.io.Serializable;

/**
 * ECC实体信息  ems_ecc
 */
public class EmsEccInfo implements Serializable {

	/**
	 * Changing this makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String eccName; // 名称
    
   private String eccCode; // ECC的Ecode
    
   private int entId; // 所属本体

    private String fater_ecc; // 父节点ecc

    private int eccType; // 0表示中间节点 1表示叶子节点

    private String pinyin;  // 拼音

    private int eccId; // 自动增长的id

    /**
	 * @return the eccName
	 */
	public String getEccName() {
		return eccName;
	}

	/**
	 * @param eccName the eccName to set
	 */
	public void setEccName(String eccName) {
		this.eccName = eccName;
	}

	/**
	 * @return the eccCode
	 */
	public String getEccCode() {
		return eccCode;
	}

	/**
	 * @param eccCode the eccCode to set
	 */
	public void setEccCode(String eccCode) {
		this.eccCode = eccCode;
	}

	/**
	 * @return the entId
	 */
	public int getEntId() {
		return entId;
	}

	/**
	 * @param entId the entId to set
	 */
	public void setEntId(int entId) {
		this.entId = entId;
	}

	/**
	 * @return the fater_ecc
	 */
	public String getFater_ecc() {
		return fater_ecc;
	}

	/**
	 * @param fater_ecc the fater_ecc to set
	 */
	public void setFater_ecc(String fater_ecc) {
		this.fater_ecc = fater_ecc;
	}

	/**
	 * @return the eccType
	 */
	public int getEccType() {
		return eccType;
	}

	/**
	 * @param eccType the eccType to set
	 */
	public void setEccType(int eccType) {
		this.eccType = eccType;
	}

	/**
	 * @return the pinyin
	 */
	public String getPinyin() {
		return pinyin;
	}

	/**
	 * @param pinyin the pinyin to set
	 */
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * @return the eccId
	 */
	public int getEccId() {
		return eccId;
	}

	/**
	 * @param eccId the eccId to set
	 */
	public void setEccId(int eccId) {
		this.eccId = eccId;
	}

	@Override
	public String toString() {
	    // Builds a JSON-like string with unquoted keys and every value in double quotes, ints
	    // included, e.g. eccId 5 becomes eccId:"5". A null string field appears as null inside the
	    // quotes.
	    return "{eccName:\"" + this.getEccName() + "\","
	        + "eccCode:\"" + this.getEccCode() + "\","
	        + "entId:\"" + this.getEntId() + "\","
	        + "fater_ecc:\"" + this.getFater_ecc() + "\","
	        + "eccType:\"" + this.getEccType() + "\","
	        + "pinyin:\"" + this.getPinyin() + "\","
	        + "eccId:\"" + this.getEccId() + "\"}";
	}	
}
