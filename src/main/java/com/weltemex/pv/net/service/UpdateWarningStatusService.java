/*
 * Marks warnings as read on the server for the stored user name, either one warning by id or, with
 * no id, all of them. The result carries the request flag and the server's status and msg.
 * getDataFromNet also copies the passed id into the map after parsing.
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

public class UpdateWarningStatusService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		// The id is sent only when params[1] is non-null and not equal to "". With null or "", the
		// query holds just userName.
		if (params[1] != null) {
			if (!params[1].equals("")) {
				param.put("id", params[1]);
			}
		}
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().UPDATE_WARNING_STATUS, param));
		Map<String, Object> map = parser(response);
		// The id sent (null for all) is handed back, so the caller marks that warning.
		map.put("id", params[1]);
		return map;
	}

	@Override
	protected Map<String, Object> parser(String object) throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = new JSONObject(object);
			// reqFlag is added inside the try, after the body parses. Unlike the other services, a
			// JSON failure here is wrapped as AppException.http, not AppException.json.
			map.put("reqFlag", reqFlag);
			map.put("status", jsonObj.optString("status"));
			map.put("msg", jsonObj.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return map;
	}

}
