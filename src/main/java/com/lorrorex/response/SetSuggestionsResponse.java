/*
 * Reads the reply to a feedback submission. Beyond the returnCode check, success here also needs
 * result to equal "S"; a SUCCESS reply with any other result still reports failure with a
 * send-failed toast.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class SetSuggestionsResponse extends BaseResponse {
	private String result = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public void execute(String data) {
		try {
			super.execute(data);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				result = ResponseParams.getString("result");
				if("S".equals(result))
				{
					isSucceed = true;
					toastMessage="意见反馈成功,感谢您的宝贵意见";
				}
				else
				{
					isSucceed=false;
					toastMessage="发送意见失败";
				}
				break;
			case "Error":
				isSucceed = false;
				toastMessage = "发送失败,例子错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "发送失败,发生未知的错误";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "发送失败 , 解析返回信息时发生错误";
		}
	}

}
