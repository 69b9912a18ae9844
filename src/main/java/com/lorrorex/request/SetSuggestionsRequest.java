package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交意见反馈
 * @file SetSuggestionsRequest.java
 */
public class SetSuggestionsRequest extends BaseRequest {
	private String method = "";
	
	private String suggestions = "";
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("suggestions", this.suggestions);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public String getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(String suggestions) {
		this.suggestions = suggestions;
	}

	@Override
	public String getMethod() {
		return "redirector.setsuggestions";
	}
}
