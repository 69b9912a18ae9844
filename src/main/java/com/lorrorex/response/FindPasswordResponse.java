/*
 * Parses the reply to a password change and maps SuccessFlag onto isSucceed and the toast message.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 修改密碼的返回類
 *
 */
public class FindPasswordResponse extends BaseResponse {

	private String SuccessFlag = "";

	@Override
	public void execute(String responseStr) {
		
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			switch (returnCode) {
				case SUCCEED_STATUS:
					SuccessFlag = this.ResponseParams.getString("SuccessFlag");
					// Success needs both a SUCCESS returnCode and SuccessFlag equal to "S". Any
					// other flag is reported as wrong input.
					if ("S".equals(SuccessFlag)) {
						isSucceed = true;
						toastMessage = "修改密码成功";
					}else{
						isSucceed = false;
						toastMessage = "修改密码失败,输入的信息有误";
					}
					break;
				case "":
					isSucceed = false;
					toastMessage = "修改密码失败, 举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "修改密码失败," + "发生未知的错误";
					break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "修改密码失败 , 解析返回信息时发生错误";
		}
	}

	
}
