/*
 * Reads the reply to a set-application-pass request, storing result and msg and reporting success
 * whenever returnCode is SUCCESS; result is stored but its value is not inspected. Other return
 * codes give failure toasts.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class SetApplicationPassResponse extends BaseResponse {
	private String result = "";
	private String msg = "";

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
				// Both keys are required here: if either is missing, getString throws and the
				// catch turns the reply into a failure.
				msg = ResponseParams.getString("msg");
				isSucceed = true;
				toastMessage = "确认成功";
				break;
			case "":
				isSucceed = false;
				toastMessage = "确认失败,举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "更新失败,发生未知的错误";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "确认失败,解析返回信息时错误";
		}
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
