/*
 * Fetches one page of warnings for the stored user name and maps each row to a WarningInfo bean.
 * getDataFromNet sends page and pageSize from params[1] and params[2] with a GET, then passes the
 * body to parser. parser records status, msg and the paging counters as strings. It builds the
 * bean list only when the body has a rows key.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.WarningInfo;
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
 * 查询预警返回的信息
 */
public class QueryWarningInfoService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		// params[1] is the page and params[2] the page size. Both are sent as given, with no range
		// check here.
		param.put("page", params[1]);
		param.put("pageSize", params[2]);
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().QUERY_WARNING_INFO, param));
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
			// rows is optional. Without it the map has no beanList key at all, so callers must
			// handle a missing list as well as an empty one. A rows value that is present but not
			// an array throws JSONException.
			if (jsonObj.has("rows")) {
				JSONArray beanJsonArray = jsonObj.getJSONArray("rows");

				int length = beanJsonArray.length();
				List<WarningInfo> beanList = new ArrayList<WarningInfo>();
				for (int i = 0; i < length; i++) {
					WarningInfo bean = new WarningInfo();
					// Every field is read with optString, so a row missing a field yields an empty
					// string, never null. The per-row status is the browsed flag, separate from
					// the response-level status.
					bean.setId(beanJsonArray.getJSONObject(i).optString("id")); // ID
					bean.setDevName(beanJsonArray.getJSONObject(i).optString("devName")); // 设备名称
					bean.setParamNm(beanJsonArray.getJSONObject(i).optString("paramNm")); // 参数名称
					bean.setEneType(beanJsonArray.getJSONObject(i).optString("eneType")); // 能源类型
					bean.setWarningTime(beanJsonArray.getJSONObject(i).optString("warningTime")); // 预警时间
					bean.setCurrentValue(beanJsonArray.getJSONObject(i).optString("currentValue")); // 当前数值
					bean.setWarningDesc(beanJsonArray.getJSONObject(i).optString("warningDesc")); // 预警描述
					bean.setWarningMax(beanJsonArray.getJSONObject(i).optString("warningMax")); // 预警最大值
					bean.setWarningMin(beanJsonArray.getJSONObject(i).optString("warningMin")); // 预警最小值
					bean.setStatus(beanJsonArray.getJSONObject(i).optString("status")); // 是否已浏览
					beanList.add(bean);
				}
				map.put("beanList", beanList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON reaches the caller as AppException.json.
			throw AppException.json(e);
		}
		return map;
	}
}
