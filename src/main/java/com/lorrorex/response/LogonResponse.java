/*
 * Interprets a login reply. On SUCCESS, LogonFlag "F" marks a failed login and ErrorCount picks
 * the message: the text "ERRORCODE" means a wrong verification code, 0 means no such user, and a
 * positive count reports remaining tries. Any other flag reads Mobile and UserName and succeeds.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * (登录)
 * 
 */
public class LogonResponse extends BaseResponse {

	
	private String EMail = "";
	private String IdCard = "";
	private String LogonFlag = "";
	private String Mobile = "";
	private String UserName = "";
	private String realName = "";
	/**
	 * Starts at 1 and is overwritten only when a failed login carries a numeric ErrorCount.
	 */
	private int ErrorCount = 1;

	@Override
	public void execute(String json) {
		try {

			super.execute(json);
			switch (returnCode) {
			case "SUCCESS":
				LogonFlag = ResponseParams.getString("LogonFlag");
				if("F".equals(LogonFlag)){
					// Without an ErrorCount key the failure is reported generically as a wrong
					// user name or password.
					if(ResponseParams.has("ErrorCount")){
						// The string is tested before getInt, since getInt on "ERRORCODE" would
						// throw JSONException and land in the catch.
						if("ERRORCODE".equals(ResponseParams.getString("ErrorCount"))){
							isSucceed = false;
							toastMessage = "登录失败,验证码错误";
							break;
						}
						ErrorCount = ResponseParams.getInt("ErrorCount");
						if(ErrorCount == 0){
							isSucceed = false;
							toastMessage = "登录失败,用户名不存在";
							break;
						}else{
							// 错误达到 5 次后账号被锁定
							int num = 5 - ErrorCount;
							// For example ErrorCount 3 gives num 2, so the toast reports 3 errors
							// and 2 left; ErrorCount 5 or more gives num 0 or less and reports the
							// account as locked.
							if(num > 0){
								isSucceed = false;
								toastMessage = "登录失败,密码错误,当前错误次数 " + ErrorCount + " 次,剩余 " + num +" 次";
								break;
							}else{
								isSucceed = false;
								toastMessage = "登录失败,您的账号已被锁定,请联系客服";
								break;
							}
						}
					}else{
						isSucceed = false;
						toastMessage = "登录失败,用户名或密码错误";
						break;
					}
				}
				Mobile = ResponseParams.getString("Mobile");
				UserName = ResponseParams.getString("UserName");
				
				
				isSucceed = true;
				toastMessage = "登录成功";
				break;
			case "logon.ipAddress":
				isSucceed = false;
				toastMessage = "登录失败,未获取到正确的ip地址";
				break;
			default:
				isSucceed = false;
				toastMessage = "登录失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "登录失败,用户名或密码错误";
		}
	}

	public String getEMail() {
		return EMail;
	}

	public void setEMail(String email) {
		EMail = email;
	}

	public String getLogonFlag() {
		return LogonFlag;
	}

	public void setLogonFlag(String logonFlag) {
		LogonFlag = logonFlag;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
