/*
 * Parses a user account-information reply into string fields for profile, authentication flags,
 * balance and security questions. execute lets the inherited execute parse the JSON first. For a
 * SUCCESS code it then picks one of two layouts: if ResponseParams carries SuccessFlag, the full
 * profile is read only when that flag is S; otherwise a smaller set of account and security fields
 * is read with no flag check. Any field not read on the chosen path keeps its previous value, the
 * empty string on a fresh instance. Callers check isSucceed and toastMessage, then read values
 * through the getters.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 获取用户信息 Response
 */
public class QueryUserAcctInfoResponse extends BaseResponse {

	/**
	 * Optional in both layouts: it is read only when ResponseParams has acno, so a reply without
	 * it leaves this empty instead of failing.
	 */
	private String acno = "";				// 存款账号
	private String AGE = "";				// 年龄
	private String BankStatus = "";			// 银行卡状态
	private String BornDate = "";			// 出生日期
	private String CertID = "";				// 身份证号码
	private String City = "";				// 城市
	private String EMail = "";				// 邮箱地址
	private String EMailAuthFlag = "";		// 邮箱认证状态
	private String Education = "";			// 教育情况
	private String EmergencyFlag = "";		// 紧急联系人认证状态
	private String EmployeeType = "";		// 就业状态
	private String FamilyAdd = "";			// 联系地址
	private String FrozenLockFalg = "";		// 冻结锁定标志
	private String InComeLevel = "";		// 收入水平
	private String IndustryType = "";		// 行业类型
	private String InvestAuthFlag = "";		// 是否开通自动投标标志
	private String LiveState = "";			// 居住状态
	private String Marriage = "";			// 婚姻状况
	private String PhoneAuthFlag = "";		// 手机认证状态
	private String PhoneTel = "";			// 手机号码
	private String PhoneTel_Show = "";		// 手机号码显示
	private String Position = "";			// 职位
	private String RealName = "";			// 真实姓名
	private String SecurityQuestionFlag = "";	// 密保问题设置状态
	private String Sexual = "";				// 性别
	private String ShowCertID = "";			// 身份证号码显示
	private String TransPWDFlag = "";		// 交易密码是否存在
	private String UsableBalance = "";		// 余额
	private String UserAuthFlag = "";		// 实名认证状态
	private String UserName = "";			// 用户名
	
	/**
	 * Read only in the SuccessFlag layout, like profile fields such as AGE, RealName and CertID; a
	 * reply without SuccessFlag leaves all of them untouched.
	 */
	private String level = "";				// 用户等级
	/**
	 * The three answers and the three questions are read in both layouts, so every successful
	 * parse fills them.
	 */
	private String securityAnswerOne = "";	// 密保问题1答案
	private String securityAnswerTwo = "";	// 密保问题2答案
	private String securityAnswerThree = "";// 密保问题3答案
	private String securityQuestionOne = "";// 密保问题1
	private String securityQuestionTwo = "";// 密保问题2
	private String securityQuestionThree = "";// 密保问题3
	
	/**
	 * Optional like acno, and guarded by has() in both layouts.
	 */
	private String autoInvestStatus = "";	// 是否开通自动投标功能

	
	@Override
	public void execute(String returnJson) {
		
		try {
			super.execute(returnJson);
			// An overdue reply returns before any field is read, leaving the fields as they were
			// and the outcome to the base class.
			if (overdue) return;
			
			switch (returnCode) {
			case "SUCCESS":
				
				// The presence of SuccessFlag selects the full-profile layout; its absence selects
				// the reduced layout in the else branch.
				if (ResponseParams.has("SuccessFlag")) {
					String successFlag = ResponseParams.getString("SuccessFlag");
					if ("S".equals(successFlag)) {
						
						// Each getString throws JSONException for a missing key, so the first
						// absent key jumps to the catch, and fields assigned before it keep their
						// new values. If Education is missing, AGE through EMailAuthFlag are
						// already filled while isSucceed becomes false.
						AGE = ResponseParams.getString("AGE");
						BankStatus = ResponseParams.getString("BankStatus");
						BornDate = ResponseParams.getString("BornDate");
						CertID = ResponseParams.getString("CertID");
						City = ResponseParams.getString("City");
						EMail = ResponseParams.getString("EMail");
						EMailAuthFlag = ResponseParams.getString("EMailAuthFlag");
						Education = ResponseParams.getString("Education");
						EmergencyFlag = ResponseParams.getString("EmergencyFlag");
						EmployeeType = ResponseParams.getString("EmployeeType");
						FamilyAdd = ResponseParams.getString("FamilyAdd");
						FrozenLockFalg = ResponseParams.getString("FrozenLockFalg");
						InComeLevel = ResponseParams.getString("InComeLevel");
						IndustryType = ResponseParams.getString("IndustryType");
						InvestAuthFlag = ResponseParams.getString("InvestAuthFlag");
						LiveState = ResponseParams.getString("LiveState");
						Marriage = ResponseParams.getString("Marriage");
						PhoneAuthFlag = ResponseParams.getString("PhoneAuthFlag");
						PhoneTel = ResponseParams.getString("PhoneTel");
						PhoneTel_Show = ResponseParams.getString("PhoneTel_Show");
						Position = ResponseParams.getString("Position");
						RealName = ResponseParams.getString("RealName");
						SecurityQuestionFlag = ResponseParams.getString("SecurityQuestionFlag");
						Sexual = ResponseParams.getString("Sexual");
						ShowCertID = ResponseParams.getString("ShowCertID");
						TransPWDFlag = ResponseParams.getString("TransPWDFlag");
						UsableBalance = ResponseParams.getString("UsableBalance");
						UserAuthFlag = ResponseParams.getString("UserAuthFlag");
						UserName = ResponseParams.getString("UserName");
						
						level = ResponseParams.getString("level");
						securityAnswerOne = ResponseParams.getString("securityAnswerOne");
						securityAnswerTwo = ResponseParams.getString("securityAnswerTwo");
						securityAnswerThree = ResponseParams.getString("securityAnswerThree");
						securityQuestionOne = ResponseParams.getString("securityQuestionOne");
						securityQuestionTwo = ResponseParams.getString("securityQuestionTwo");
						securityQuestionThree = ResponseParams.getString("securityQuestionThree");
						
						if (ResponseParams.has("acno")) {
							acno = ResponseParams.getString("acno");
						}
						
						if (ResponseParams.has("autoInvestStatus")) {
							autoInvestStatus = ResponseParams.getString("autoInvestStatus");
						}
						
						isSucceed = true;
						toastMessage = "获取成功";
						
					} else {
						// SuccessFlag is present but is not S: no fields are read, and the call
						// fails with the account-not-found message.
						isSucceed = false;
						toastMessage = "获取失败, 未找到该账号";
					}
					
				} else {
					
					// Reduced layout: there is no SuccessFlag check, and profile fields such as
					// AGE, City, RealName, Education and level are not read. A missing key among
					// those read here still fails through the catch.
					EMail = ResponseParams.getString("EMail");
					EMailAuthFlag = ResponseParams.getString("EMailAuthFlag");
					EmergencyFlag = ResponseParams.getString("EmergencyFlag");
					FrozenLockFalg = ResponseParams.getString("FrozenLockFalg");
					InvestAuthFlag = ResponseParams.getString("InvestAuthFlag");
					PhoneAuthFlag = ResponseParams.getString("PhoneAuthFlag");
					PhoneTel = ResponseParams.getString("PhoneTel");
					PhoneTel_Show = ResponseParams.getString("PhoneTel_Show");
					SecurityQuestionFlag = ResponseParams.getString("SecurityQuestionFlag");
					TransPWDFlag = ResponseParams.getString("TransPWDFlag");
					UsableBalance = ResponseParams.getString("UsableBalance");
					UserAuthFlag = ResponseParams.getString("UserAuthFlag");
					UserName = ResponseParams.getString("UserName");
					
					securityAnswerOne = ResponseParams.getString("securityAnswerOne");
					securityAnswerTwo = ResponseParams.getString("securityAnswerTwo");
					securityAnswerThree = ResponseParams.getString("securityAnswerThree");
					securityQuestionOne = ResponseParams.getString("securityQuestionOne");
					securityQuestionTwo = ResponseParams.getString("securityQuestionTwo");
					securityQuestionThree = ResponseParams.getString("securityQuestionThree");
					
					if (ResponseParams.has("acno")) {
						acno = ResponseParams.getString("acno");
					}
					
					if (ResponseParams.has("autoInvestStatus")) {
						autoInvestStatus = ResponseParams.getString("autoInvestStatus");
					}
					
					// This path reports success based only on the required keys being present,
					// without checking any flag value.
					isSucceed = true;
					toastMessage = "获取成功";
				}
				break;
				
			case "":
				
				isSucceed = false;
				toastMessage = "获取失败,举例错误";
				
				break;
				
			default:
				isSucceed = false;
				toastMessage = "获取失败,发生未知的错误";
				break;
			}
			
		} catch (JSONException exception) {
			// Covers a missing key in either layout; the message is the same for both.
			exception.printStackTrace();
			isSucceed = false;
			toastMessage = "获取失败,解析返回信息时错误";
		} 
	}

	/**
	 * Empty whenever the reply lacked acno, even on success.
	 */
	public String getAcno() {
		return acno;
	}

	public void setAcno(String acno) {
		this.acno = acno;
	}

	/**
	 * Empty unless the reply used the SuccessFlag layout with flag S.
	 */
	public String getAGE() {
		return AGE;
	}

	/**
	 * Setters only assign. A later execute overwrites each field that its chosen layout reads and
	 * leaves the rest as set.
	 */
	public void setAGE(String aGE) {
		AGE = aGE;
	}

	public String getBankStatus() {
		return BankStatus;
	}

	public void setBankStatus(String bankStatus) {
		BankStatus = bankStatus;
	}

	public String getBornDate() {
		return BornDate;
	}

	public void setBornDate(String bornDate) {
		BornDate = bornDate;
	}

	/**
	 * Empty when the reply omitted autoInvestStatus, whichever layout was used.
	 */
	public String getAutoInvestStatus() {
		return autoInvestStatus;
	}

	public void setAutoInvestStatus(String autoInvestStatus) {
		this.autoInvestStatus = autoInvestStatus;
	}

	/**
	 * Read only in the SuccessFlag layout, and ShowCertID follows the same rule.
	 */
	public String getCertID() {
		return CertID;
	}

	public void setCertID(String certID) {
		CertID = certID;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	/**
	 * Filled by both layouts, as are EMailAuthFlag and EmergencyFlag.
	 */
	public String getEMail() {
		return EMail;
	}

	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getEMailAuthFlag() {
		return EMailAuthFlag;
	}

	public void setEMailAuthFlag(String eMailAuthFlag) {
		EMailAuthFlag = eMailAuthFlag;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}
	
	public String getEmergencyFlag() {
		return EmergencyFlag;
	}

	public void setEmergencyFlag(String emergencyFlag) {
		EmergencyFlag = emergencyFlag;
	}

	public String getEmployeeType() {
		return EmployeeType;
	}

	public void setEmployeeType(String employeeType) {
		EmployeeType = employeeType;
	}

	public String getFamilyAdd() {
		return FamilyAdd;
	}

	public void setFamilyAdd(String familyAdd) {
		FamilyAdd = familyAdd;
	}

	/**
	 * Read in both layouts under the key spelled FrozenLockFalg, matching the field name.
	 */
	public String getFrozenLockFalg() {
		return FrozenLockFalg;
	}

	public void setFrozenLockFalg(String frozenLockFalg) {
		FrozenLockFalg = frozenLockFalg;
	}

	/**
	 * Left unchanged by a reduced-layout parse, like IndustryType, LiveState and Marriage.
	 */
	public String getInComeLevel() {
		return InComeLevel;
	}

	public void setInComeLevel(String inComeLevel) {
		InComeLevel = inComeLevel;
	}

	public String getIndustryType() {
		return IndustryType;
	}

	public void setIndustryType(String industryType) {
		IndustryType = industryType;
	}

	public String getInvestAuthFlag() {
		return InvestAuthFlag;
	}

	public void setInvestAuthFlag(String investAuthFlag) {
		InvestAuthFlag = investAuthFlag;
	}

	public String getLiveState() {
		return LiveState;
	}

	public void setLiveState(String liveState) {
		LiveState = liveState;
	}

	public String getMarriage() {
		return Marriage;
	}

	public void setMarriage(String marriage) {
		Marriage = marriage;
	}

	public String getPhoneAuthFlag() {
		return PhoneAuthFlag;
	}

	public void setPhoneAuthFlag(String phoneAuthFlag) {
		PhoneAuthFlag = phoneAuthFlag;
	}

	/**
	 * PhoneTel and PhoneTel_Show are both read in both layouts, each from its own key.
	 */
	public String getPhoneTel() {
		return PhoneTel;
	}

	public void setPhoneTel(String phoneTel) {
		PhoneTel = phoneTel;
	}

	public String getPhoneTel_Show() {
		return PhoneTel_Show;
	}

	public void setPhoneTel_Show(String phoneTel_Show) {
		PhoneTel_Show = phoneTel_Show;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	/**
	 * Filled only by the SuccessFlag layout with flag S.
	 */
	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}
	
	public String getSecurityQuestionFlag() {
		return SecurityQuestionFlag;
	}

	public void setSecurityQuestionFlag(String securityQuestionFlag) {
		SecurityQuestionFlag = securityQuestionFlag;
	}

	public String getSexual() {
		return Sexual;
	}

	public void setSexual(String sexual) {
		Sexual = sexual;
	}

	public String getShowCertID() {
		return ShowCertID;
	}

	public void setShowCertID(String showCertID) {
		ShowCertID = showCertID;
	}

	public String getTransPWDFlag() {
		return TransPWDFlag;
	}

	public void setTransPWDFlag(String transPWDFlag) {
		TransPWDFlag = transPWDFlag;
	}

	/**
	 * Read in both layouts as the raw string from the reply; no numeric parsing happens here.
	 */
	public String getUsableBalance() {
		return UsableBalance;
	}

	public void setUsableBalance(String usableBalance) {
		UsableBalance = usableBalance;
	}

	public String getUserAuthFlag() {
		return UserAuthFlag;
	}

	public void setUserAuthFlag(String userAuthFlag) {
		UserAuthFlag = userAuthFlag;
	}

	/**
	 * Read in both layouts, as are UserAuthFlag and TransPWDFlag.
	 */
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Left unchanged by a reduced-layout parse, because only the SuccessFlag branch reads level.
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Filled on every successful parse, and the six question and answer getters share this rule.
	 */
	public String getSecurityAnswerOne() {
		return securityAnswerOne;
	}

	public void setSecurityAnswerOne(String securityAnswerOne) {
		this.securityAnswerOne = securityAnswerOne;
	}

	public String getSecurityAnswerTwo() {
		return securityAnswerTwo;
	}

	public void setSecurityAnswerTwo(String securityAnswerTwo) {
		this.securityAnswerTwo = securityAnswerTwo;
	}

	public String getSecurityAnswerThree() {
		return securityAnswerThree;
	}

	public void setSecurityAnswerThree(String securityAnswerThree) {
		this.securityAnswerThree = securityAnswerThree;
	}

	public String getSecurityQuestionOne() {
		return securityQuestionOne;
	}

	public void setSecurityQuestionOne(String securityQuestionOne) {
		this.securityQuestionOne = securityQuestionOne;
	}

	public String getSecurityQuestionTwo() {
		return securityQuestionTwo;
	}

	public void setSecurityQuestionTwo(String securityQuestionTwo) {
		this.securityQuestionTwo = securityQuestionTwo;
	}

	public String getSecurityQuestionThree() {
		return securityQuestionThree;
	}

	public void setSecurityQuestionThree(String securityQuestionThree) {
		this.securityQuestionThree = securityQuestionThree;
	}
	
}
