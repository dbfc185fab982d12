/*
 * Base type shared by every request service. Subclasses set reqFlag from their first param, store
 * the raw body in response, and parse it into a string-keyed map that carries reqFlag back. That
 * flag lets one callback tell which request a result belongs to.
 */
package com.weltemex.pv.net.service;

import android.content.Context;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.http.Task;

import java.util.Map;

/**
 * 服务器端服务接口
 */
public abstract class Service {

	/**
	 * -100 is the flag reported when setReqFlag was never called before parsing.
	 */
	protected int reqFlag = -100;
	/**
	 * Holds the last raw body, overwritten on each getDataFromNet call.
	 */
	protected String response;
	/**
	 * Taken from the application singleton when each instance is created.
	 */
	protected Context context = MyApplication.getInstance();

	/**
	 * @param reqFlag
	 *            the reqFlag to set
	 */
	public void setReqFlag(int reqFlag) {
		this.reqFlag = reqFlag;
	}

	/**
	 * 从远程服务器上获取数据
	 */
	public abstract Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException;

	/**
	 * 解析服务器端的数据
	 * 
	 * @param object
	 */
	protected abstract Map<String, Object> parser(String object) throws AppException;

}
