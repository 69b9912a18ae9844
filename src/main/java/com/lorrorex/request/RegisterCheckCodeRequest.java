package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证身份证、银行卡、邮箱和交易或登陆手机号 发送验证码
 */
public class RegisterCheckCodeRequest extends BaseRequest {
	
	private String operate = "";

	private String method = "";

	private String objname = "";

	private String objvalue = "";
	/**
	 * 发送验证码参数名称 用户姓名验证交易验证／验证登陆名验证_交易验证
	 */
	public final static String VALIDATECODE = "validatecode";

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getObjname() {
		return objname;
	}

	public void setObjname(String objname) {
		this.objname = objname;
	}

	public String getObjvalue() {
		return objvalue;
	}

	public void setObjvalue(String objvalue) {
		this.objvalue = objvalue;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("operate", this.operate);
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("objname", this.objname);
			jsonRequestParams.put("objvalue", this.objvalue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	@Override
	public String getMethod() {
		return "redirector.registerCheckValidatecode";
	}
}
