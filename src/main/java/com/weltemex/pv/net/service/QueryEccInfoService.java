/*
 * Retrieves one page of ECC module readings for an energy type. getDataFromNet combines the energy
 * type, page number and page size from its arguments with entId and userId from preferences.
 * parser returns the paging fields together with a list of EccInfo beans built from "rows". Each
 * call builds a new list, so pages never accumulate, and a caller that wants several pages must
 * merge them itself.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.EccInfo;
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
 * 所有模块
 * 
 * @className QueryEccInfoService
 */
public class QueryEccInfoService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... objects) throws AppException {

		Map<String, Object> param = new HashMap<String, Object>();

		// The arguments are the flag, energy type, page and rows, in that order, and all four are
		// required.
		setReqFlag((Integer) objects[0]);

		param.put("eneType", objects[1]);

		param.put("entId", PreferenceUtils.getString(MyApplication.getInstance(), "entId"));

		param.put("page", objects[2]);

		param.put("rows", objects[3]);

		param.put("userId", PreferenceUtils.getString(MyApplication.getInstance(), "userId"));
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(
				URLs.getInstance().QUERY_ECC_INFO, param));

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

			map.put("total", jsonObj.optString("total"));

			map.put("currentPage", jsonObj.optString("currentPage"));

			map.put("totalPageCount", jsonObj.optString("totalPageCount"));

			// "rows" is read whatever the status, so a reply without it throws and reaches the
			// caller as AppException.json instead of a status map.
			JSONArray beanJsonArray = jsonObj.getJSONArray("rows");

			int length = beanJsonArray.length();

			EccInfo bean = null;

			List<EccInfo> beanList = new ArrayList<EccInfo>();

			for (int i = 0; i < length; i++) {

				bean = new EccInfo();

				// A missing field becomes an empty string, so a row never fails to parse as long
				// as it is an object.
				bean.setEccName(beanJsonArray.getJSONObject(i).optString("eccName"));
				bean.setMonData(beanJsonArray.getJSONObject(i).optString("monData"));
				bean.setId(beanJsonArray.getJSONObject(i).optString("id"));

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
