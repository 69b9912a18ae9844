package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成功确认
 */
public class SetApplicationStatusRequest extends BaseRequest {
	private String method = "";
	
	private String serialno = "";//流水号
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("serialno", this.serialno);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}

	@Override
	public String getMethod() {
		return "redirector.setapplicationstatus";
	}
}
