package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询版本信息
 */
public class QueryVersionInfoRequest extends BaseRequest {
	private String method = "";
	
	private String DeviceType = "";//设备类型
	
	private String StoreId = "";//更新商店
	
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("DeviceType", this.DeviceType);
			jsonRequestParams.put("StoreId", this.StoreId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	@Override
	public String getMethod() {
		return "redirector.QueryVersionInfo";
	}
}
