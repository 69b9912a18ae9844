/*
 * Parses the server reply to a loan application submission after BaseResponse.execute has decoded
 * it and filled returnCode and ResponseParams.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class AddLoanApplicationResponse extends BaseResponse {

	private String result = "";
	private String msg = "";
	
	public void execute(String responseStr) {
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			// isSucceed here only means the server answered with SUCCESS. Whether the application
			// was accepted is held in result: "S" gets a fixed message, and any other value takes
			// msg from the reply.
			switch (returnCode) {
				case SUCCEED_STATUS:
					result = this.ResponseParams.getString("result");
					if(result.equals("S")){
						msg = "提交成功";
					}else{
						msg = this.ResponseParams.getString("msg");
					}
					isSucceed = true;
					toastMessage = "连接服务器成功";
					break;
				case "":
					isSucceed = false;
					toastMessage = "提交失败," + "举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "提交失败," + "发生未知的错误";
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "提交失败," + "解析返回信息时错误";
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
