/*
 * Parses the reply to an account lookup, keeping the phone number and user name when the account
 * is found.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class FindUserInfoResponse extends BaseResponse{

	private String PHONETEL = "";
	private String USERNAME = "";
	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getPHONETEL() {
		return PHONETEL;
	}

	public void setPHONETEL(String pHONETEL) {
		PHONETEL = pHONETEL;
	}

	@Override
	public void execute(String responseStr) {
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			switch (returnCode) {
				case SUCCEED_STATUS:
					// A missing or empty PHONETEL means no account was found, and this is reported
					// as failure even though the server returned SUCCESS. USERNAME is read after
					// PHONETEL is stored, so if USERNAME is missing the catch runs with PHONETEL
					// already set.
					if (!ResponseParams.has("PHONETEL") || "".equals(ResponseParams.getString("PHONETEL"))) {
						isSucceed = false;
						toastMessage = "查询失败, 未找到该账号";
					}else{
						PHONETEL = ResponseParams.getString("PHONETEL");
						USERNAME = ResponseParams.getString("USERNAME");
						isSucceed = true;
						toastMessage = "查询成功";
					}
					break;
				case "":
					isSucceed = false;
					toastMessage = "查询失败," + "举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "查询失败," + "发生未知的错误";
					break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "查詢失敗,解析返回信息时错误";
		}
	}
	

	
}
