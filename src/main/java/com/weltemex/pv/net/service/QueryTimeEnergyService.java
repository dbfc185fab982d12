/*
 * Fetches electricity use split into total, peak, shoulder, valley and flat bands for one energy
 * type and period, optionally narrowed to one item. getDataFromNet builds the query from params
 * and the stored user name. parser returns the band totals with suffix 2, the band averages with
 * suffix 3, and an eTime list of ElectricTimeInfo rows from the detail array.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.ElectricTimeInfo;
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
 * 查询各时段的用电，年度，月度，日用点
 */
public class QueryTimeEnergyService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... params) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		setReqFlag((Integer) params[0]);
		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		param.put("eneType", params[1]);
		param.put("timeType", params[2]);
		// params[4] 决定 params[3] 是 eccId 还是 devId
		if (params.length > 4) {
			if ((Integer) params[4] == 1) {
				param.put("eccId", params[3]);
			} else if ((Integer) params[4] == 2) {
				param.put("devId", params[3]);
			}
		}

		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), ApiClient.appendURL(URLs.getInstance().QUERY_TIME_ENERGY, param));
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
			// A status of "false" returns early, so the result then has only reqFlag, status and
			// msg, and no total, band or eTime keys.
			if (jsonObj.optString("status").equals("false")) {
				return map;
			}
			JSONObject info = jsonObj.optJSONObject("info");
			// The "total" entry holds the JSONObject itself. The total2 to ping2 entries use opt,
			// so they keep the raw JSON type (number or string) and are null for missing keys.
			map.put("total", info.optJSONObject("total"));
			JSONObject total = info.optJSONObject("total");
			map.put("total2", total.opt("total"));// 总数
			map.put("jian2", total.opt("jian"));// 尖
			map.put("feng2", total.opt("feng"));// 峰
			map.put("gu2", total.opt("gu"));// 谷
			map.put("ping2", total.opt("ping"));// 平
			JSONObject avg = info.optJSONObject("avg");
			map.put("total3", avg.opt("total"));// 总数
			map.put("jian3", avg.opt("jian"));// 尖
			map.put("feng3", avg.opt("feng"));// 峰
			map.put("gu3", avg.opt("gu"));// 谷
			map.put("ping3", avg.opt("ping"));// 平
			JSONArray detail = info.optJSONArray("detail");
			List<ElectricTimeInfo> eTime = new ArrayList<ElectricTimeInfo>();
			int length = detail.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = detail.optJSONObject(i);
				ElectricTimeInfo eInfo = new ElectricTimeInfo();
				// Each detail field is read with optString, so missing values become empty strings
				// rather than nulls, unlike the band totals above.
				eInfo.setDate(item.optString("date"));
				eInfo.setTotal(item.optString("total"));
				eInfo.setFeng(item.optString("feng"));
				eInfo.setPing(item.optString("ping"));
				eInfo.setJian(item.optString("jian"));
				eInfo.setGu(item.optString("gu"));
				eInfo.setData(item.optString("data"));
				eTime.add(eInfo);
			}
			map.put("eTime", eTime);
		} catch (JSONException e) {
			// Unlike the other services, a JSONException is only printed, and whatever was filled
			// so far is returned. A non-JSON body therefore yields a map with just reqFlag.
			e.printStackTrace();
		}
		return map;
	}
}
