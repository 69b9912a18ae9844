package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请完成后的联系人电话个人身份证图片
 */
public class QueryUserTelRequest extends BaseRequest {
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
		return "redirector.queryusertel";
	}
}
