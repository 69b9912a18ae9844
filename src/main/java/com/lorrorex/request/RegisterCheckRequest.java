package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册校验(身份证)，接口
 */
public class RegisterCheckRequest extends BaseRequest {
	// 身份证号码验证
	public static final String VALIDATECERTID = "validatecertid";
	// 用户交易密码验证
	public static final String VALIDATETRANSPWD = "validatetranspwd";
	// 用户手机号码验证
	public static final String VALIDATEMOBILE = "validatemobile";
	// 手机号码设备验证
	public static final String VALIDATEMOBILE_DEVICEID = "validatemobile_deviceid";
	// 邮箱验证接口
	public static final String VALIDATE_EMAIL = "validate_email";
	/**
	 * 校验密码接口：验证用户输入的银行卡交易密码。
	 */
	public static final String VALIDATE_TRADE_PASSWORD = "validate_trade_password";
	
	private String operate = "";// 操作名称 register

	private String method = "";// 方法名称

	private String objname = "";// 对象名称
							// 身份证：validatecertid 交易密码：validatetranspwd
							// 交易号码：validatemobile 手机+设备号：validatemobile_deviceid
							// 邮箱：validate_email 验证交易密码：validate_trade_password
	private String objvalue = "";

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
		return "redirector.registerCheck";
	}
}
