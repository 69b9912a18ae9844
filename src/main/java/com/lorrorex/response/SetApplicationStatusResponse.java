/*
 * Reads the reply to a set-application-status request: returnCode SUCCESS stores result and
 * reports success without looking at its value, while any other code, or a SUCCESS body that lacks
 * result, reports failure.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class SetApplicationStatusResponse extends BaseResponse {
	private String result = "";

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
				isSucceed = true;
				toastMessage = "更新成功";
				break;
			case "":
				isSucceed = false;
				toastMessage = "更新失败,举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "更新失败,发生未知的错误";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "更新失败,解析返回信息时错误";
		}
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
