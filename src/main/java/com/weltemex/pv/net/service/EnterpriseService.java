/*
 * Fetches enterprise summary figures for one user. getDataFromNet takes a request flag and a user
 * name, sends a GET to the enterprise-user query address, and passes the raw reply to parser,
 * which flattens it into a map. The flag is set before the request so that parser can echo it
 * back, letting the caller match the result to its request.
 */
package com.weltemex.pv.net.service;

import com.weltemex.pv.MyApplication;
import com.weltemex.pv.net.AppException;
import com.weltemex.pv.net.URLs;
import com.weltemex.pv.net.http.ApiClient;
import com.weltemex.pv.net.http.Task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseService extends Service {

	@Override
	public Map<String, Object> getDataFromNet(Task.DataCallBack dataCallBack, Object... objects) throws AppException {
		
		Map<String, Object> param = new HashMap<String, Object>();
		
		// objects[0] must be an Integer and objects[1] the user name. parser reads the flag back
		// through reqFlag, which is why it is stored before the request goes out.
		setReqFlag((Integer) objects[0]);
		
		param.put("userName", objects[1]);
		
		response = ApiClient.httpGet(dataCallBack, MyApplication.getInstance(), 
				ApiClient.appendURL(URLs.getInstance().QUERY_ENTUSER_INFO, param));
		
		return parser(response);
	}

	@Override
	protected Map<String, Object> parser(String object) throws AppException {
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		try {
			JSONObject jsonObj = new JSONObject(object);
			
			String status = jsonObj.getString("status");
			
			map.put("reqFlag", reqFlag);
			
			// Only a literal "true" status fills the map. Any other status returns a map holding
			// just reqFlag, with no "status" key at all.
			if ("true".equals(status)) {
				
				// The "data" value is read as text and parsed again, so it is accepted both as a
				// nested object and as a JSON-encoded string.
				JSONObject jsonObject = new JSONObject(jsonObj.getString("data"));
				
				map.put("status", status);
				map.put("inDay", jsonObject.getString("inDay"));
				map.put("devCount", jsonObject.getString("devCount"));
				map.put("visits", jsonObject.getString("visits"));
				
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

		return map;
	}

}
