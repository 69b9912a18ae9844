/*
 * Reads a password-change reply: isSucceed becomes true only when the return code is SUCCESS and
 * SuccessFlag is "S".
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * (修改密码)
 * 
 */
public class ModifyPasswordResponse extends BaseResponse {

	private String SuccessFlag = "";
	
	@Override
	public void execute(String json) {
		try {
			
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				SuccessFlag = ResponseParams.getString("SuccessFlag");
				// Any other SuccessFlag, including an empty one, is treated as a wrong old
				// password; both branches break, so control never falls into the register.error
				// case.
				if("S".equals(SuccessFlag)){
					isSucceed = true;
					toastMessage = "修改密码成功";
					break;
				}else{
					isSucceed = false;
					toastMessage = "修改密码失败,旧密码输入错误";
					break;
				}
			case "register.error":
				isSucceed = false;
				toastMessage = "修改密码失败, 旧密码错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "修改密码失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "修改密码失败 , 解析返回信息时发生错误";
			return ;
		}
	}
}
