package com.lorrorex.request;

import com.lorrorex.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
	private String method = "";
	/**
	 * deviceid为唯一码
	 */
	private String deviceid = "";
	/**
	 * username为用户姓名
	 */
	private String username = "";
	/**
	 * password为密码，发送前做MD5处理
	 */
	private String password = "";
	/**
	 * phone为手机号码
	 */
	private String phone = "";
	
	private String mail = "";
	
	private String codenum = "";
	/**
	 * referralcode为推荐码
	 */
	private String referralcode = "";

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getCodenum() {
		return codenum;
	}

	public void setCodenum(String codenum) {
		this.codenum = codenum;
	}

	public String getReferralcode() {
		return referralcode;
	}

	public void setReferralcode(String referralcode) {
		this.referralcode = referralcode;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("deviceid", this.deviceid);
			jsonRequestParams.put("username", this.username);
			jsonRequestParams.put("password",
					MD5.getInstance().encryption(password));
			jsonRequestParams.put("phone", this.phone);
			jsonRequestParams.put("mail", this.mail);

			jsonRequestParams.put("codenum", this.codenum);
			jsonRequestParams.put("referralcode", this.referralcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	@Override
	public String getMethod() {
		return "redirector.register";
	}
}
