package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询信用卡最新摘要
 * @file QueryUserAcctInfoRequest.java
 */
public class QueryUserAcctInfoRequest extends BaseRequest {
	private String method = "";
	
	private String WithBalance = "";//是否查询帐户余额 0：否 1：是
	
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("WithBalance", this.WithBalance);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public String getWithBalance() {
		return WithBalance;
	}

	public void setWithBalance(String withBalance) {
		WithBalance = withBalance;
	}

	@Override
	public String getMethod() {
		return "redirector.queryuseracctinfo";
	}
}
