/*
 * Fetches the warning count for the stored user name. It returns a map with the request flag plus
 * status, msg and count, all read as strings that are empty when absent.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询预警的次数
 */
public class QueryWarningCountService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		// Only params[0], the Integer request flag, is read. The query carries just userName from
		// preferences.
		setReqFlag((Integer) params[0]);
		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().QUERY_WARNING_COUNT, param));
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
			map.put("count", jsonObj.optString("count"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Invalid JSON surfaces as AppException.json, so callers never get a partial map.
			throw AppException.json(e);
		}
		return map;
	}
}
