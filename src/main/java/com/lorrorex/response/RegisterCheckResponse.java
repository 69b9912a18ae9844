/*
 * Interprets the server's verdict on one registration or password field check and picks a toast
 * that names that field. The constructor fixes which check this is (validate) and, for
 * trade-password changes, which password is being set (flag). execute then reads returnCode, then
 * result, and uses validate to choose the wording. isSucceed is true only for returnCode SUCCESS
 * with result OK.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class RegisterCheckResponse extends BaseResponse {
	/**
	 * These values are the strings compared in execute, and matching is exact and case-sensitive,
	 * so callers should pass the constants rather than retyped text; VALIDATEMOBILE is
	 * "Validatemobile" with a capital V.
	 */
	public static final String VALIDATEUSERNAME="validateusername";		// 用户名
	public static final String VALIDATEMOBILE="Validatemobile";			// 手机号
	public static final String VALIDATE_EMAIL="validate_email";				// 邮箱
	public static final String VALIDATECERTID="validatecertid";			// 身份证
	public static final String VALIDATECODE="validatecode";				// 验证码
	public static final String VALIDATEMOBILE_DEVICEID = "validatemobile_deviceid";		// 验证设备id
	public static final String VALIDATETRANSPWD ="validatetranspwd";  //验证用户交易密码
	public static final String VALIDATE_TRADE_PASSWORD="validate_trade_password";		//修改交易密码
	
	/**
	 * flag only changes the wording for a VALIDATE_TRADE_PASSWORD check whose result is ERROR:
	 * FLAG_LOGIN says the new password clashes with the old one or the trade password, and
	 * FLAG_TRADING says it clashes with the old one or the login password.
	 */
	public static final int FLAG_LOGIN=0; //登录密码标记位
	public static final int FLAG_TRADING=1;  //交易密码标记位
	
	 private String validate="";
	 private int flag=FLAG_LOGIN;
	 private String result="";
	 /**
	  * Leaves flag at FLAG_LOGIN. validate must not be null once a reply reaches the inner
	  * switches, because switching on a null String throws NullPointerException.
	  */
	 public RegisterCheckResponse(String validate ){
		 this.validate=validate;
	 }
	 public RegisterCheckResponse(String validate , int flag){
		 this.validate=validate;
		 this.flag=flag;
	 }
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	@Override
	public void execute(String data) {
		try {
			super.execute(data);
			if(overdue)
			{
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				result=ResponseParams.getString("result");
				switch(result)
				{
				case "OK":
					isSucceed=true;
					toastMessage = "检验通过";
					break;
				case "USEREXISTS":
					isSucceed=false;
					// A validate value with no case here, such as VALIDATEMOBILE_DEVICEID or
					// VALIDATETRANSPWD, leaves toastMessage as this method found it while
					// isSucceed is still false.
					switch (validate) {
					case VALIDATEUSERNAME:
						toastMessage="用户名已存在,请重新输入";
						break;
					case VALIDATEMOBILE:
						toastMessage="手机号已存在,请重新输入";
						break;
					case VALIDATE_EMAIL:
						toastMessage="邮箱已存在,请重新输入";
						break;
					case VALIDATECERTID:
						toastMessage="身份证已存在,请重新输入";
						break;
					case VALIDATECODE:
						toastMessage="验证码已失效,请重新输入";
						break;
					case VALIDATE_TRADE_PASSWORD:
						toastMessage="交易密码不能重复";
						break;
					}
					break;
				case "ERROR":
					switch (validate) {
					case VALIDATEUSERNAME:
						toastMessage="用户名错误,请重新检查";
						break;
					case VALIDATEMOBILE:
						toastMessage="手机号错误,请重新检查";
						break;
					case VALIDATE_EMAIL:
						toastMessage="邮箱错误,请重新检查";
						break;
					case VALIDATECERTID:
						toastMessage="身份证错误,请重新检查";
						break;
					case VALIDATE_TRADE_PASSWORD: 
						if(flag==FLAG_LOGIN){
							toastMessage="新密码不能与旧密码、以及交易密码相同";
						}else{
							toastMessage="新密码不能与旧密码、以及登录密码相同";
						}
						break;
					case VALIDATECODE:
						toastMessage="验证码错误,请重新检查";
						break;
					// Prefers the server's own message text when the reply carries one, falling
					// back to a fixed device-already-registered text.
					case VALIDATEMOBILE_DEVICEID:
						if(ResponseParams.has("message"))
							toastMessage=ResponseParams.getString("message");
						else
							toastMessage="该设备已注册";
						break;
					}
					isSucceed=false;
					break;
				case "WRONG":
					switch (validate) {
					case VALIDATEUSERNAME:
						toastMessage = "用户名不正确,请重新检查";
						break;
					case VALIDATEMOBILE:
						toastMessage = "手机号不正确,请重新检查";
						break;
					case VALIDATE_EMAIL:
						toastMessage = "邮箱不正确,请重新检查";
						break;
					case VALIDATECERTID:
						toastMessage = "身份证不正确,请重新检查";
						break;
					case VALIDATECODE:
						toastMessage = "验证码不正确,请重新检查";
						break;
					case VALIDATE_TRADE_PASSWORD:
						toastMessage = "交易密码错误";
						break;
					}
					isSucceed=false;
					break;
				default:
					switch (validate) {
					case VALIDATEUSERNAME:
						toastMessage = "错误的用户名,请重新检查";
						break;
					case VALIDATEMOBILE:
						toastMessage = "错误的手机号,请重新检查";
						break;
					case VALIDATE_EMAIL:
						toastMessage = "错误的邮箱,请重新检查";
						break;
					case VALIDATECERTID:
						toastMessage = "错误的身份证,请重新检查";
						break;
					case VALIDATECODE:
						toastMessage = "错误的验证码,请重新检查";
						break;
					}
					isSucceed = false;
				}
				break;
			case "Error":
				isSucceed=false;
				toastMessage = "检验失败,例子错误";
				break;
			default:
				isSucceed=false;
				toastMessage = "输入的信息有误,请重新检查";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed=false;
			toastMessage = "检验失败 , 解析返回信息时发生错误";
		}
	}
}
