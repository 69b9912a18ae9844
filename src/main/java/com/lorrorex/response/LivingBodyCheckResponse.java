/*
 * Reads a liveness-check reply: a SUCCESS return code copies result and msg from the response
 * parameters and sets isSucceed, while any other code, including an empty one, fails with a retry
 * toast.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class LivingBodyCheckResponse extends BaseResponse{

	private String result = "";
	private String msg = "";
	
	@Override
	public void execute(String json) {
		try {
			
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			
			case "SUCCESS":
				result = ResponseParams.getString("result");
				msg = ResponseParams.getString("msg");
				
				// isSucceed here means the reply was read; the check's own outcome is carried in
				// result and msg.
				isSucceed = true;
				toastMessage = "活体验证连接成功";
				break;
			default:
				isSucceed = false;
				toastMessage = "活体验证失败,发生未知的错误,请重新活体尝试";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "活体验证失败 , 解析返回信息时发生错误,请重新活体尝试";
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
