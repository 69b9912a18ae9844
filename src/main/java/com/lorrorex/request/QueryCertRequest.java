package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求 redirector.querycert 接口
 */
public class QueryCertRequest extends BaseRequest {
	private String method = "";

	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	@Override
	public String getMethod() {
		return "redirector.querycert";
	}
}
