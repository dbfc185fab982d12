/*
 * Fetches chart data for analog readings. getDataFromNet builds a GET from the stored user name, a
 * type, a parameter type, and an optional monitor id and mark. parser turns the "info" object into
 * one ElectricLoad per key, each holding the min and max values with their times plus a list of
 * x/y points. Each ElectricLoad goes into the result map under its own key, beside reqFlag,
 * status, msg, paramNm and devName.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.bean.AxisInfo;
import com.weltemex.pv.bean.ElectricLoad;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟量画线图  
 * @className QueryDerelationDataService
 */
public class QueryDerelationDataService extends Service {
	
	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... objects) throws AppException {
		
		Map<String, Object>param=new HashMap<String, Object>();
		
		// The arguments must hold at least five elements. Positions 3 and 4 may be null to omit
		// monitorId and mark, but they cannot be left out.
		setReqFlag((Integer) objects[0]);

		param.put("userName", PreferenceUtils.getString(MyApplication.getInstance(), "user_name"));
		
		param.put("type", objects[1]);
		
		param.put("paramType", objects[2]);
		
		if(objects[3] != null){
			param.put("monitorId", objects[3]);
		}
		
		if(objects[4] != null){
			param.put("mark", objects[4]);
		}
		
		response=ApiClient.httpGet(dataCallBack, MyApplication.getInstance(),
				ApiClient.appendURL(URLs.getInstance().QUERY_DERELATIONDATA_INFO, param));
		
		return parser(response);
		
	}

	@SuppressWarnings("null")
	@Override
	protected Map<String, Object> parser(String object) throws AppException {
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("reqFlag",reqFlag);
		
		try {
			
			JSONObject jsonObj = new JSONObject(object);
		
			map.put("status", jsonObj.optString("status"));
				
			map.put("msg", jsonObj.optString("msg"));
			
			// Only a "true" status adds chart data; otherwise the map holds just reqFlag, status
			// and msg.
			if (jsonObj.optString("status").equals("true")) {
				
				map.put("paramNm", jsonObj.optString("paramNm"));
				
				if(jsonObj.optString("devName") != null) {
					map.put("devName", jsonObj.optString("devName"));
				}
				
				JSONObject jsonMap = jsonObj.getJSONObject("info");
				
				Iterator<String> it = jsonMap.keys();
				
				// Each key of "info" is used unchanged as a map key, so info {"A": {...}} yields a
				// map entry "A" holding an ElectricLoad.
				while(it.hasNext()) {
					String keyStr = it.next();
					
					JSONObject valueMap = jsonMap.getJSONObject(keyStr);
					
					ElectricLoad load = new ElectricLoad();
					
					// These casts require the values to be JSON strings. A numeric value raises
					// ClassCastException, which the JSONException handler below does not catch.
					load.setMinValue((String)valueMap.get("minValue"));
					load.setMinReceiveTime((String)valueMap.get("minReceiveTime"));
					
					load.setMaxValue((String)valueMap.get("maxValue"));
					load.setMaxReceiveTime((String)valueMap.get("maxReceiveTime"));
					
					List<AxisInfo> points = new ArrayList<AxisInfo>();
					
					JSONArray reList = valueMap.getJSONArray("list");
					
					int length = reList.length();
					
					//解析数据
					for (int i = 0; i < length; i++) {
						
						AxisInfo point = new AxisInfo();
						
						JSONObject pointMap = reList.getJSONObject(i);
						
						// getString converts numbers to text, so numeric axis values are accepted
						// here, unlike the casts above.
						point.setxAxis(pointMap.getString("xAxis"));
						point.setyAxis(pointMap.getString("yAxis"));
						
						points.add(point);
					}
					
					load.setList(points);
					
					map.put(keyStr, load);
					
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		
		return map;
	}

}
