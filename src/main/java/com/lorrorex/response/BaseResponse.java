/*
 * Shared first stage for the response parsers. execute decodes the raw reply with Des3, parses it
 * as JSON, and stores returnCode and ResponseParams. Subclasses call super.execute, check overdue,
 * then switch on returnCode. On a decode exception or empty decoded text it returns early and
 * leaves returnCode unchanged; on a new instance that is the empty string that subclasses handle
 * separately.
 */
package com.lorrorex.response;

import android.util.Log;

import com.lorrorex.controller.ResponseInterface;
import com.lorrorex.utils.Des3;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse implements ResponseInterface {
	
	public final static String SUCCEED_STATUS = "SUCCESS";
	protected String returnCode = "";
	/**
	 * Once decoding succeeds, this is reset to an empty object before the lookup. Subclasses can
	 * therefore call has() on it even when the reply carries no ResponseParams.
	 */
	protected JSONObject ResponseParams = null;
	
	protected boolean isSucceed = false;
	protected String toastMessage = "";
	
	protected boolean overdue = false;
	
	
	
	public boolean isSucceed() {
		return isSucceed;
	}

	public void setSucceed(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getToastMessage() {
		return toastMessage;
	}

	public void setToastMessage(String toastMessage) {
		this.toastMessage = toastMessage;
	}

	
	public boolean isOverdue() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	@Override
	public void execute(String responseStr) throws JSONException {
		String decodedResponse = "";
		try {
			decodedResponse =  Des3.decode(responseStr);
			// The reply holds personal data: it is logged only where debug logging is on for this tag.
			if (Log.isLoggable("responseStr 解密后", Log.DEBUG)) Log.e("responseStr 解密后", decodedResponse);
		} catch (Exception e) {
			isSucceed = false;
			toastMessage = e.getMessage();
			return;
		}
		if("".equals(decodedResponse)){
			isSucceed = false;
			toastMessage = "请求失败 , 解析返回信息时发生错误";
			return;
		}
		JSONObject responseObject  = new JSONObject(decodedResponse);
		ResponseParams = new JSONObject();
		returnCode = responseObject.getString("returnCode");
		if (responseObject.has("ResponseParams")) {
			ResponseParams =  responseObject.getJSONObject("ResponseParams");
		}
		// A result of "unlogon" sets overdue, and each subclass returns as soon as it sees it.
		if(ResponseParams.has("result")){
			if("unlogon".equals(ResponseParams.getString("result"))){
				overdue = true;
				isSucceed = false;
				toastMessage = "您的登录身份已过期,请重新登录";
				return;
			}
		}
	}
}
