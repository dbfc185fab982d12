package com.weltemex.pv.bean;

import java.io.Serializable;

/**
 * 监测点树的实体信息
 */
public class MonitoringPoints implements Serializable {

    /**
     * Changing this breaks deserialization of instances saved under the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * devCode is an int here but a String in MonitorInfo, so values pass between the two only
     * through conversion.
     */
    private int devCode;    // 设备编码

    private int entId;             // 本体id

    /**
     * isAdd, hasdevice and isPass are plain ints; nothing here limits them to particular values.
     */
    private int isAdd;            // 是否有下级

    private String devName;            // 设备名称

    private int eneType;    // 能耗分类

    private int hasdevice;        // 是否有设备

    private int id;                // id

    /**
     * parentId is a String while id is an int, so linking a node to its parent needs converting
     * one side, e.g. id 12 against parentId "12".
     */
    private String parentId;                // 父id

    private int isPass;        // 是否纳入统计申请

    private String pinyin;            // 拼音

    private int pvStationCode; // 所属电站编码

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * @param parentId the parentId to set
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * @return the devCode
     */
    public int getDevCode() {
        return devCode;
    }

    /**
     * @param devCode the devCode to set
     */
    public void setDevCode(int devCode) {
        this.devCode = devCode;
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
     * @return the isAdd
     */
    public int getIsAdd() {
        return isAdd;
    }

    /**
     * @param isAdd the isAdd to set
     */
    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * @return the devName
     */
    public String getDevName() {
        return devName;
    }

    /**
     * @param devName the devName to set
     */
    public void setDevName(String devName) {
        this.devName = devName;
    }

    /**
     * @return the eneType
     */
    public int getEneType() {
        return eneType;
    }

    /**
     * @param eneType the eneType to set
     */
    public void setEneType(int eneType) {
        this.eneType = eneType;
    }

    /**
     * @return the hasdevice
     */
    public int getHasdevice() {
        return hasdevice;
    }

    /**
     * @param hasdevice the hasdevice to set
     */
    public void setHasdevice(int hasdevice) {
        this.hasdevice = hasdevice;
    }

    /**
     * @return the isPass
     */
    public int getIsPass() {
        return isPass;
    }

    /**
     * @param isPass the isPass to set
     */
    public void setIsPass(int isPass) {
        this.isPass = isPass;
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
     * @return the pvStationCode
     */
    public int getPvStationCode() {
        return pvStationCode;
    }

    public void setPvStationCode(int pvStationCode) {
        this.pvStationCode = pvStationCode;
    }

    @Override
    public String toString() {
        // Uses the same quoted-value format as EmsEccInfo.toString, but puts id and parentId first
        // rather than following field order. A null parentId or devName prints as null inside the
        // quotes.
        return "{id:\"" + this.getId() + "\","
                + "parentId:\"" + this.getParentId() + "\","
                + "devCode:\"" + this.getDevCode() + "\","
                + "entId:\"" + this.getEntId() + "\","
                + "isAdd:\"" + this.getIsAdd() + "\","
                + "devName:\"" + this.getDevName() + "\","
                + "eneType:\"" + this.getEneType() + "\","
                + "hasdevice:\"" + this.getHasdevice() + "\","
                + "isPass:\"" + this.getIsPass() + "\","
                + "pinyin:\"" + this.getPinyin() + "\","
                + "pvStationCode:\"" + this.getPvStationCode() + "\"}";
    }

}
