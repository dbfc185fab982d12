/*
 * Loads the home-screen energy consumption breakdown for the logged-in enterprise. getDataFromNet
 * reads entId, entCode and userId from stored preferences and sends them as query parameters.
 * parser turns the reply into a map holding the total cost and a list of ConsumptionBean rows. As
 * a side effect, parser also rebuilds the local EneryTypeDao table of energy types from the same
 * rows, so that table mirrors the latest reply.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.ConsumptionBean;
import com.weltemex.pv.db.EneryTypeDao;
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
 * 用能信息查询类
 * @className GetConsumptionService
 */
public class GetConsumptionService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... objects) throws AppException {

		Map<String, Object>param=new HashMap<String, Object>();

		// Only objects[0] is read from the arguments, and it must be an Integer.
		setReqFlag((Integer) objects[0]);

		PreferenceUtils.getBoolean(MyApplication.getInstance(), "isOnTrial");
		// These identifiers come from preferences rather than arguments, so they must already be
		// stored before this request is made.
		param.put("entId", PreferenceUtils.getString(MyApplication.getInstance(), "entId"));
		param.put("entCode",PreferenceUtils.getString(MyApplication.getInstance(), "entCode"));
		param.put("userId", PreferenceUtils.getString(MyApplication.getInstance(), "userId"));
		
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().HOME_CONSUMPTION_URL, param));

		return parser(response);

	}

	@Override
	protected Map<String, Object> parser(String object) throws AppException {

		// The table is cleared before the JSON is parsed, so a malformed reply or a missing
		// "dataInfo" array leaves it empty rather than holding the previous types.
		EneryTypeDao.getInstance().clearData();
		
		Map<String,Object> map = new HashMap<String, Object>();
		
		map.put("reqFlag", reqFlag);
		
		try {
			JSONObject jsonObj=new JSONObject(object);
			// optString yields an empty string for an absent key, so "status", "msg" and
			// "allEneCost" are always present in the map.
			map.put("status", jsonObj.optString("status"));
			map.put("msg", jsonObj.optString("msg"));
			
			map.put("allEneCost", jsonObj.optString("allEneCost"));
			
			// Unlike the fields above, "dataInfo" is required: getJSONArray throws when it is
			// missing, and the caller receives AppException.json.
			JSONArray beanJsonArray=jsonObj.getJSONArray("dataInfo");
			int length = beanJsonArray.length();
						
			ConsumptionBean bean = null;
			
			List<ConsumptionBean> beanList = new ArrayList<ConsumptionBean>();
			
			for (int i = 0; i < length; i++) {
				
				JSONObject item = beanJsonArray.getJSONObject(i);
				bean = new ConsumptionBean();
				bean.setEneType(item.optString("eneType"));
				bean.setEneTypeName(item.optString("eneTypeName"));
				bean.setEneValue(item.optString("eneValue"));
				bean.setEneUnit(item.optString("eneUnit"));
				// Each row is inserted into the local table as it is read, so a reply of three
				// rows leaves exactly those three types in the freshly cleared table.
				EneryTypeDao.getInstance().insertData(bean.getEneType(), bean.getEneTypeName(), bean.getEneUnit());
							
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
