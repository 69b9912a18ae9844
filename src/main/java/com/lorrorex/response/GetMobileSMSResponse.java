/*
 * Parses the reply to a request for an SMS verification code, turning the result string into
 * isSucceed and a message.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class GetMobileSMSResponse extends BaseResponse {

	private String result = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}


	@Override
	public void execute(String responseStr) {
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			// This switch has no case for an empty returnCode. When BaseResponse.execute returns
			// early before setting it, default overwrites that message with the unknown-error
			// text.
			switch (returnCode) {
				case SUCCEED_STATUS:
					result = this.ResponseParams.getString("result");
					
					// Only "OK" counts as sent. "USEREXISTS", "OVERTOP", "NO" and any unlisted
					// value all mark failure, each with its own message.
					switch (result) {
						case "USEREXISTS":
							isSucceed = false;
							toastMessage = "发送失败,手机号已被注册";
							break;
						case "OK":
							isSucceed = true;
							toastMessage = "发送成功,请查收短信";
							break;
						case "OVERTOP":
							isSucceed = false;
							toastMessage = "发送失败,您的手机验证码次数已达上限";
							break;
						case "NO":
							isSucceed = false;
							toastMessage = "发送失败,无此用户";
							break;
						default:
							isSucceed = false;
							toastMessage = "发送失败,其他原因";
							break;
					}
					
					break;
				case "Error":
					isSucceed = false;
					toastMessage = "发送失败,例子错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "发送失败,发生未知的错误";
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "发送失败 , 解析返回信息时发生错误";
		}
	}

	
}
