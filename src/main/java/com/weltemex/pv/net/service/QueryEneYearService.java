/*
 * Fetches the company's yearly energy use. getDataFromNet sends only the user name stored in
 * preferences, and the request flag in objects[0] is the only argument it reads. parser maps each
 * entry of "entEneInfo" into a ConsumptionBean and returns the list together with status and
 * message.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.ConsumptionBean;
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
 * 公司年用能情况
 * @className QueryEneYearService
 */
public class QueryEneYearService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... objects) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();

		setReqFlag((Integer) objects[0]);

		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(
				URLs.getInstance().QUERY_YEARENTENE_INFO, param));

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

			// Required whatever the status: if it is absent, getJSONArray throws and the caller
			// receives AppException.json.
			JSONArray beanJsonArray = jsonObj.getJSONArray("entEneInfo");

			int length = beanJsonArray.length();

			ConsumptionBean bean = null;

			List<ConsumptionBean> beanList = new ArrayList<ConsumptionBean>();

			for (int i = 0; i < length; i++) {

				bean = new ConsumptionBean();

				// This reply uses different key names from the home consumption query, so they are
				// mapped here: eneName to type name, eneData to value, eneValue to type and
				// eneDataUnit to unit.
				bean.setEneTypeName(beanJsonArray.getJSONObject(i).optString("eneName"));
				bean.setEneValue(beanJsonArray.getJSONObject(i).optString("eneData"));
				bean.setEneType(beanJsonArray.getJSONObject(i).optString("eneValue"));
				bean.setEneUnit(beanJsonArray.getJSONObject(i).optString("eneDataUnit"));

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
