/*
 * Logs a user in. getDataFromNet posts the user name and password to the login address, and parser
 * copies status, message, app picture and enterprise name into the result map. When the reply
 * carries a non-empty ip, parser also overwrites the static URLs.HOST, which changes state shared
 * by every class that reads that field.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * @className LoginService
 */
public class LoginService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... objects) throws AppException {

		Map<String, Object>param=new HashMap<String, Object>();
		
		// objects[0] is the Integer request flag, objects[1] the user name and objects[2] the
		// password, and all three are required.
		setReqFlag((Integer) objects[0]);
		
		param.put("userName", objects[1]);
		
		param.put("password", objects[2]);
		
		// 密码放在POST的请求体里，不放进地址
		response=ApiClient.httpPost(dataCallBack, MyApplication.getInstance(), URLs.LOGIN_URL, param);

		return parser(response);

	}

	@Override
	protected Map<String, Object> parser(String object) throws AppException {

		Map<String,Object> map = new HashMap<String, Object>();
				
		try {
			JSONObject jsonObj = new JSONObject(object);

			map.put("reqFlag", reqFlag);
			
			map.put("status", jsonObj.optString("status"));
		
			map.put("appPic",jsonObj.optString("appPic"));
			
			map.put("entNm",jsonObj.optString("entNm"));
			
			// An empty or absent ip leaves the current host unchanged.
			if(!StringUtils.isEmpty(jsonObj.optString("ip"))) {
				URLs.HOST = jsonObj.optString("ip");
			}
			
			map.put("msg", jsonObj.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		
		return map;
	}

}
