package com.lorrorex.response;

import org.json.JSONException;

/**
 * 填写基本信息返回
 */
public class WriteBaseInfoResponse extends BaseResponse {
	// "S"为保存成功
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
				if (ResponseParams.has("msg")) {
					msg = ResponseParams.getString("msg");
				}
				isSucceed = true;
				if ("S".equals(result)) {
					toastMessage = "保存成功";
				} else {
					toastMessage = "保存失败," + msg;
				}
				break;
			default:
				isSucceed = false;
				toastMessage = "保存失败,发生未知的错误";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "保存失败 , 解析返回信息时发生错误";
		}
	}

	public String getResult() {
		return result;
	}
}
