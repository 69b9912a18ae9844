/*
 * Reads the reply to a loan application submission, storing result and a message for the caller.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 提交借款申请
 *
 */
public class LoanApplicationResponse extends BaseResponse{

	private String result = "";
	private String msg = "";
	
	@Override
	public void execute(String json){

		try {
			
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				result = ResponseParams.getString("result");
				// Result "S" gets a fixed success msg; any other value takes msg from the server,
				// and isSucceed is true either way, so callers must inspect result to learn
				// whether the application went through.
				if(result.equals("S")){
					msg = "提交成功";
				}else{
					msg = ResponseParams.getString("msg");
				}
				isSucceed = true;
				toastMessage = "连接服务器成功";
				break;
			
			case "":
				isSucceed = false;
				toastMessage = "提交失败,举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "提交失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "提交失败,解析返回信息时错误";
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
