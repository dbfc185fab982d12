/*
 * Fetches the enterprise's current power price and electric load for the stored user name. The
 * parser always records the flag, status and msg. When the body mentions entPowerPrice, it also
 * reads price, power factor and time from that object. Then it reads the current load, its
 * formatted time, and a list of CurElecLoadBean points from entEleLoadtimeInfo.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.CurElecLoadBean;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.util.AndroidUtils;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时负荷接口
 */
public class QueryPowerPriceService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		// The only query parameter is the user_name preference, sent as userName. No positional
		// params beyond the request flag are read.
		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().QUERY_POWERPRICE_INFO, param));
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
			// 返回存在电价信息
			if (object == null || object.indexOf("entPowerPrice") != -1) {
				JSONObject currentJson = jsonObj.optJSONObject("entPowerPrice");
				map.put("price", currentJson.optString("price"));
				map.put("poFactor", currentJson.optString("poFactor"));
				map.put("mTime", currentJson.optString("mTime"));

				// getJSONObject throws when entEleLoadtimeInfo is missing, so the call fails with AppException.json.
				JSONObject eleloadJson = jsonObj.getJSONObject("entEleLoadtimeInfo");
				// An empty time is stored as "" rather than passed to formatDateToTime. Otherwise
				// the stored value is the formatted form, not the raw server text.
				if(eleloadJson.optString("electricLoadTime").equals("")){
					map.put("electricLoadTime", "");
				}else{
					map.put("electricLoadTime", AndroidUtils.formatDateToTime(eleloadJson.optString("electricLoadTime")));
				}
				map.put("electricLoad", eleloadJson.optString("electricLoad"));
				// listCurElecLoad must be an array or the call fails with AppException.json. The
				// per-point times are stored raw, unlike the top-level electricLoadTime, which is
				// formatted.
				JSONArray beanJsonArray = eleloadJson.getJSONArray("listCurElecLoad");
				int length = beanJsonArray.length();
				List<CurElecLoadBean> beanList = new ArrayList<CurElecLoadBean>();
				for (int i = 0; i < length; i++) {
					CurElecLoadBean bean = new CurElecLoadBean();
					bean.setElectricLoad(beanJsonArray.getJSONObject(i).optString("electricLoad"));
					bean.setElectricLoadTime(beanJsonArray.getJSONObject(i).optString("electricLoadTime"));
					beanList.add(bean);
				}
				map.put("beanList", beanList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return map;
	}
}
