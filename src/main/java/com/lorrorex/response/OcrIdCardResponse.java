/*
 * Reads an ID-card OCR reply: on SUCCESS it copies result and msg, and copies name and
 * id_card_number only when result is "S". isSucceed is true for any SUCCESS reply, so result tells
 * whether recognition worked; every other return code fails with a request to photograph again.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 身份证认证
 *
 */
public class OcrIdCardResponse extends BaseResponse {

	private String result = "";
	private String name = "";
	private String msg = "";
	private String id_card_number = "";
	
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
				// On a non-"S" result, name and id_card_number keep their prior values, the empty
				// string for a new object.
				if("S".equals(result)){
					name = ResponseParams.getString("name");
					id_card_number = ResponseParams.getString("id_card_number");
				}
				isSucceed = true;
				toastMessage = "验证连接成功";
				break;
			default:
				isSucceed = false;
				toastMessage = "验证失败,发生未知的错误,请重新拍照尝试";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "验证失败,请检查身份证是否清晰,重新拍照尝试";
		}
		
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getId_card_number() {
		return id_card_number;
	}

	public void setId_card_number(String id_card_number) {
		this.id_card_number = id_card_number;
	}
	

}
