/*
 * Sends the user name, operation type, channel id and Android user to the server in a GET request.
 * It returns a map with the request flag and the server's status and msg strings.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新channel_id接口
 */
public class UpdateChannelIdService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		// Unlike most services, every value comes from the positional params, none from
		// preferences. params[0] through params[4] must all be present.
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		// 用户名
		param.put("userName", params[1]);
		// 操作类型
		param.put("type", params[2]);
		// channel_id
		param.put("channelId", params[3]);
		//android_user
		param.put("androidUser", params[4]);
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().UPDATE_CHANNEL_ID, param));
		return parser(response);
	}

	@Override
	protected Map<String, Object> parser(String object) throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("reqFlag", reqFlag);
		try {
			JSONObject jsonObj = new JSONObject(object);
			map.put("status", jsonObj.optString("status"));
			map.put("msg", jsonObj.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not valid JSON becomes AppException.json.
			throw AppException.json(e);
		}
		return map;
	}
}
