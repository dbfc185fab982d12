/*
 * Queries either monitoring points or ECC modules for a user, and the isEcc flag fixes which one
 * per instance. getDataFromNet picks the query address and the extra parameter from that flag, and
 * parser uses the same flag to decide which bean type each entry of "rows" becomes. Rows are
 * appended to list fields held on the instance, and that same list object is placed in the map
 * under "beanList". Repeated calls on one instance therefore accumulate rows.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.EmsEccInfo;
import com.weltemex.pv.bean.MonitoringPoints;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询已 和未添加的监测点信息
 * 
 * @className MonitoringPointsService
 */
public class MonitoringPointsService extends Service {

	/**
	 * Filled only in ECC mode, and never cleared between calls.
	 */
	List<EmsEccInfo> eccList = new ArrayList<EmsEccInfo>();

	/**
	 * Filled only when isEcc is false, and never cleared between calls.
	 */
	List<MonitoringPoints> pointList = new ArrayList<MonitoringPoints>();

	/**
	 * The flag is fixed at construction and steers both the request address and the way rows are
	 * parsed.
	 */
	public MonitoringPointsService(boolean isEcc) {
		this.isEcc = isEcc;
	}

	public boolean isEcc;

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack,
			Object... objects) throws AppException {

		Map<String, Object> param = new HashMap<String, Object>();

		setReqFlag((Integer) objects[0]);

		param.put("userName", objects[1]);

		if (this.isEcc) {
			// In ECC mode objects[2] is required, so passing only the flag and the user name
			// throws ArrayIndexOutOfBoundsException here.
			param.put("eccType", objects[2]);
			response = ApiClient.httpGet(dataCallBack,
					MyApplication.getInstance(), ApiClient.appendURL(URLs
							.getInstance().QUERY_ALL_ECC, param));

		} else {

			// For monitoring points the energy type is optional. With only the flag and the user
			// name, the query goes out without an eneType filter.
			if (objects.length > 2) {
				param.put("eneType", objects[2]);
			}
			response = ApiClient.httpGet(dataCallBack,
					MyApplication.getInstance(), ApiClient.appendURL(URLs
							.getInstance().QUERY_ALL_MONITORINGPOINTS, param));
		}

		return parser(response);

	}

	@SuppressWarnings("null")
	@Override
	protected Map<String, Object> parser(String object) throws AppException {

		Map<String, Object> map = new HashMap<String, Object>();

		try {

			JSONObject jsonObj = new JSONObject(object);

			// 访问结果状态
			map.put("reqFlag", reqFlag);
			// 状态标示
			map.put("status",
					jsonObj.optString("status"));

			String status = jsonObj.optString("status");

			// Any status other than "false" counts as success, including an absent status, which
			// optString reads as "". Success then requires "rows", or getJSONArray throws.
			if (!"false".equals(status)) {

				map.put("msg", jsonObj.optString("msg"));
				map.put("total", jsonObj.optString("total"));
				map.put("currentPage", jsonObj.optString("currentPage"));
				map.put("totalPageCount", jsonObj.optString("totalPageCount"));

				JSONArray beanJsonArray = jsonObj.getJSONArray("rows");

				int length = beanJsonArray.length();

				if (this.isEcc) {

					for (int i = 0; i < length; i++) {

						JSONObject jsonSubObject = beanJsonArray.getJSONObject(i);

						eccList.add(getEmsEccInfo(jsonSubObject));
					}
					map.put("beanList", eccList);

				} else {
					for (int i = 0; i < length; i++) {

						JSONObject jsonSubObject = beanJsonArray.getJSONObject(i);

						pointList.add(getMonitoringPoints(jsonSubObject));
					}
					map.put("beanList", pointList);
				}
				return map;
			} else {
				// On failure the map carries reqFlag, status and this fixed message, but no
				// "beanList".
				map.put("msg", "信息查询为空");
				return map;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 所有的监测点信息
	 * @param jsonSubObject
	 * @return
	 * @throws JSONException
	 * MonitoringPoints
	 */
	private MonitoringPoints getMonitoringPoints(JSONObject jsonSubObject) throws JSONException {

		// Every field here uses a get accessor. If one row lacks any of these keys, or holds a
		// non-numeric value where an int is read, the whole parse aborts with AppException.json.
		MonitoringPoints bean = new MonitoringPoints();

		bean.setDevCode(jsonSubObject.getInt("devCode"));
		bean.setDevName(jsonSubObject.getString("devName"));

		bean.setEneType(jsonSubObject.getInt("eneType"));
		bean.setEntId(jsonSubObject.getInt("entId"));

		bean.setHasdevice(jsonSubObject.getInt("hasdevice"));
		bean.setId(jsonSubObject.getInt("id"));

		bean.setIsAdd(jsonSubObject.getInt("isAdd"));
		bean.setIsPass(jsonSubObject.getInt("isPass"));

		bean.setParentId(jsonSubObject.getString("parentId"));
		bean.setPinyin(jsonSubObject.getString("pinyin"));

		bean.setPvStationCode(jsonSubObject.getInt("pvStationCode"));

		return bean;
	}

	/**
	 * 手工录入所有的模块信息组件
	 * 
	 * @param jsonSubObject
	 * @return
	 * @throws JSONException
	 *             EmsEccInfo
	 */
	private EmsEccInfo getEmsEccInfo(JSONObject jsonSubObject) throws JSONException {

		EmsEccInfo bean = new EmsEccInfo();

		// Name, code and id tolerate missing keys, with optString giving "" and optInt giving 0.
		// eccType, entId, father_ecc and pinyin are required and throw when absent.
		bean.setEccName(jsonSubObject.optString("eccName"));
		bean.setEccCode(jsonSubObject.optString("eccCode"));

		bean.setEccId(jsonSubObject.optInt("eccId"));
		bean.setEccType(jsonSubObject.getInt("eccType"));

		bean.setEntId(jsonSubObject.getInt("entId"));
		// The server key "father_ecc" is stored through setFater_ecc.
		bean.setFater_ecc(jsonSubObject.getString("father_ecc"));

		bean.setPinyin(jsonSubObject.getString("pinyin"));

		return bean;
	}
}
