/*
 * Reads a settlement-record reply. For returnCode SUCCESS it stores result and fills msg with a
 * fixed set-successfully text when result is "S", otherwise with the server's msg. isSucceed is
 * true for either result, so callers tell them apart through getResult or getMsg.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 结算记录返回信息
 */
public class SettelRecordResponse extends BaseResponse {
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
				if ("S".equals(result))
					msg = "设置成功";
				else
					msg = ResponseParams.getString("msg");
				isSucceed = true;
				toastMessage = "连接服务器成功";
				break;
			case "":
				isSucceed = false;
				toastMessage = "设置失败,举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "设置失败,发生未知的错误";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "保存失败,解析返回信息时错误";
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
