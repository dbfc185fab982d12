/*
 * Fetches a paged list of monitored devices for one energy type and returns it as a map.
 * getDataFromNet sends the flag, type, page and row count with the stored entId and userId as a
 * GET query, then passes the body to parser. parser keeps status, msg and the paging counters as
 * strings, and turns each element of the rows array into a MonitorInfo bean.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.MonitorInfo;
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
 * 查询监控信息用数据
 */
public class QueryMonitorInfoService extends Service {

	/**
	 * Positional params are [0] the Integer request flag, [1] the energy type, [2] the page and
	 * [3] the rows-per-page value sent as "rows".
	 */
	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		param.put("eneType", params[1]);
		param.put("entId", PreferenceUtils.getString(MyApplication.getInstance(), "entId"));
		param.put("page", params[2]);
		param.put("rows", params[3]);
		param.put("userId", PreferenceUtils.getString(MyApplication.getInstance(), "userId"));
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().QUERY_MONITOR_INFO, param));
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
			// total, currentPage and totalPageCount stay strings, and become empty strings when
			// absent, so callers must parse them and handle "".
			map.put("total", jsonObj.optString("total"));
			map.put("currentPage", jsonObj.optString("currentPage"));
			map.put("totalPageCount", jsonObj.optString("totalPageCount"));
			// Unlike the warning list, rows is required here: a missing rows array throws
			// JSONException, which becomes AppException.json.
			JSONArray beanJsonArray = jsonObj.getJSONArray("rows");
			int length = beanJsonArray.length();
			List<MonitorInfo> beanList = new ArrayList<MonitorInfo>();
			for (int i = 0; i < length; i++) {
				MonitorInfo bean = new MonitorInfo();
				// devName, monData and devCode fall back to empty strings when a row lacks them.
				bean.setDevName(beanJsonArray.getJSONObject(i).optString("devName"));
				bean.setMonData(beanJsonArray.getJSONObject(i).optString("monData"));
				bean.setDevCode(beanJsonArray.getJSONObject(i).optString("devCode"));
				beanList.add(bean);
			}
			map.put("beanList", beanList);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return map;
	}
}
