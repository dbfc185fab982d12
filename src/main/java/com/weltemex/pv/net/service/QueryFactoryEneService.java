/*
 * Fetches factory-wide energy readings for one energy type. getDataFromNet builds a query map from
 * positional params and stored preferences, sends an HTTP GET through ApiClient, keeps the raw
 * body in the inherited response field and hands it to parser. parser returns a map with the
 * request flag, the status, msg, page and percentage strings, and a list of OneECCAndMonitorInfo
 * beans built from the dataInfo array. setReqFlag must run before parser, because parser copies
 * the inherited reqFlag into the result.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.OneECCAndMonitorInfo;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询全厂用电及各项能耗接口
 */
public class QueryFactoryEneService extends Service {

	/**
	 * Expects params[0] to be an Integer request flag, params[1] the energy type, params[2] the
	 * page and params[3] the time type. A short array throws ArrayIndexOutOfBoundsException before
	 * any request is sent.
	 */
	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		param.put("eneType", params[1]);
		// entId, entCode, userId and cycle come from preferences rather than params, so each call
		// uses whatever is stored at that moment.
		param.put("entId", PreferenceUtils.getString(MyApplication.getInstance(), "entId"));
		param.put("entCode", PreferenceUtils.getString(MyApplication.getInstance(), "entCode"));
		param.put("page", params[2]);
		param.put("timeType", params[3]);
		param.put("userId", PreferenceUtils.getString(MyApplication.getInstance(), "userId"));
		param.put("cycle", PreferenceUtils.getString(MyApplication.getInstance(), "cycle"));
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().QUERY_FACTORY_ENE, param));
		return parser(response);
	}

	@Override
	protected Map<String, Object> parser(String object) throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("reqFlag", reqFlag);
		try {
			JSONObject jsonObj = new JSONObject(object);
			// optString gives an empty string for a missing key, so these four entries never fail.
			// Only a missing or non-array dataInfo, or a non-object element, raises JSONException.
			map.put("status", jsonObj.optString("status"));
			map.put("msg", jsonObj.optString("msg"));
			map.put("page", jsonObj.optString("page"));
			map.put("percentage", jsonObj.optString("percentage"));
			JSONArray beanJsonArray = jsonObj.getJSONArray("dataInfo");
			int length = beanJsonArray.length();
			List<OneECCAndMonitorInfo> beanList = new ArrayList<OneECCAndMonitorInfo>();
			for (int i = 0; i < length; i++) {
				OneECCAndMonitorInfo bean = new OneECCAndMonitorInfo();
				bean.setRateType(beanJsonArray.getJSONObject(i).optString("rateType"));
				bean.setMonData(beanJsonArray.getJSONObject(i).optString("monData"));
				bean.setDateTime(beanJsonArray.getJSONObject(i).optString("dateTime"));
				beanList.add(bean);
			}
			map.put("beanList", beanList);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON error, including a body that is not JSON at all, reaches the caller as
			// AppException.json after the stack trace is printed.
			throw AppException.json(e);
		}
		return map;
	}
}
