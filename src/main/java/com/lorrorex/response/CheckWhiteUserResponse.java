/*
 * Parses a reply that says whether the user is on a white list, and stores the answer in status.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 白名单用户检查
 *
 */
public class CheckWhiteUserResponse extends BaseResponse {

	/**
	 * Starts false; execute only ever sets it to true.
	 */
	private Boolean status = false;
	
	
	@Override
	public void execute(String responseStr) {
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			switch (returnCode) {
				case SUCCEED_STATUS:
					// Only the exact text "true" marks a white-list user. Any other value leaves
					// status unchanged and still counts as a successful call.
					if ("true".equals(this.ResponseParams.getString("status"))) {
				    	  status = true;
				    	  toastMessage = "您是白名单用户";
				      }else{
				    	  toastMessage = "您是普通用户";
				      }
					isSucceed = true;
					break;
				case "":
					isSucceed = false;
					toastMessage = "失败, 举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "失败," + "发生未知的错误";
					break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "失败 , 解析返回信息时发生错误";
		}
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

}
