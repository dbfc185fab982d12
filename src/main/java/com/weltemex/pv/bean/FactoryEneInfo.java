package com.weltemex.pv.bean;

/**
 * @description 工厂能耗的映射实体
 */
public class FactoryEneInfo {
}
