/*
 * Reads the reply that supplies a credit-card mailbox verification address. On SUCCESS, result "S"
 * stores url and a fixed msg, while any other result leaves url unchanged and takes msg from the
 * server; isSucceed is true in both cases, so result decides whether url is usable.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 获取信用卡邮箱密码验证地址
 *
 */
public class MailBoxCreditCardResponse extends BaseResponse{

	private String result = "";
	private String msg = "";
	private String url = "";
	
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
				if("S".equals(result)){
					url = ResponseParams.getString("url");
					msg = "获取成功";
				}else{
					msg = ResponseParams.getString("msg");
				}
				isSucceed = true;
				toastMessage = "连接服务器成功";
				break;
			
			// An empty return code and any other code both fail, with different toasts.
			case "":
				isSucceed = false;
				toastMessage = "获取失败,举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "获取失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "获取失败,解析返回信息时错误";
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
