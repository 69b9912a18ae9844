/*
 * Reads a true/false status from a phone-authentication query reply after the inherited execute
 * has parsed the JSON, and exposes it through getStatus.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询用户手机认证状态
 */
public class QueryUserTelResponse extends BaseResponse {
	
	private Boolean status = false;
	
	@Override
	public void execute(String returnJson) {
		try {
			super.execute(returnJson);
			if (overdue) return;
			
			switch (returnCode) {
			case "SUCCESS":
				
				// Only the exact string true sets status; any other value leaves it unchanged, and
				// a missing key throws into the catch.
				if("true".equals(ResponseParams.getString("status"))) status = true;
				
				isSucceed = true;
				toastMessage = "已上传过";
				
				break;
			case "":
				
				isSucceed = false;
				toastMessage = "失败, 举例错误";
				
				break;
				
			default:
				isSucceed = false;
				toastMessage = "失败,发生未知的错误";
				break;
			}
			
		} catch (JSONException exception) {
			exception.printStackTrace();
			isSucceed = false;
			toastMessage = "失败 , 解析返回信息时发生错误";
		}
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		
	}
}
