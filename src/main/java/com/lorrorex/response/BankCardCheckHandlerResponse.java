/*
 * Parses the server reply to a bank card check, storing the required result code and an optional
 * message.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 银行卡校验返回
 *
 */
public class BankCardCheckHandlerResponse extends BaseResponse {

	private String result = "";
	private String msg = "";
	
	
	@Override
	public void execute(String responseStr) {
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			switch (returnCode) {
				case SUCCEED_STATUS:
					result = this.ResponseParams.getString("result");
					// msg is optional, so a reply without it keeps the earlier value, which is
					// empty on a new instance. result is required, and if it is missing the
					// JSONException branch runs.
					if(ResponseParams.has("msg")){
						msg = this.ResponseParams.getString("msg");
					}
					isSucceed = true;
					toastMessage = "保存成功";
					break;
				case "":
					isSucceed = false;
					toastMessage = "保存失败, " + "举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "保存失败," + "发生未知的错误";
					break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "保存失败 , 解析返回信息时发生错误";
		}
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
