package com.lorrorex.request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人电话
 * @file SettelRecordRequest.java
 */
public class SettelRecordRequest extends BaseRequest {
	private String method = "";
	
	private ArrayList<HashMap<String, String>> RecordArray;
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			JSONArray array = new JSONArray();
			for(HashMap<String, String> item:RecordArray){
				JSONObject jsonItem = new JSONObject();
				jsonItem.put("username", item.get("username"));
				jsonItem.put("userphone", item.get("userphone"));
				array.put(jsonItem);
			}
			jsonRequestParams.put("RecordArray", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public ArrayList<HashMap<String, String>> getRecordArray() {
		return RecordArray;
	}

	public void setRecordArray(ArrayList<HashMap<String, String>> recordArray) {
		RecordArray = recordArray;
	}
	
	@Override
	public String getMethod() {
		return "redirector.settelrecord";
	}
}
