/*
 * Reads a registration reply and sets isSucceed and a toast. Only returnCode SUCCESS is parsed
 * further, where SuccessFlag "S" means registered and "F" a failed registration; two referral-code
 * return codes get their own failure texts.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class RegisterResponse extends BaseResponse{
	private String SuccessFlag="";
    private String msg="";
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
					// A missing SuccessFlag makes getString throw, which ends in the catch's
					// parse-error toast.
					SuccessFlag=ResponseParams.getString("SuccessFlag");
					switch(SuccessFlag)
					{
						case "S":
							isSucceed=true;
							toastMessage = "注册成功";
							break;
						case "F":
							isSucceed=false;
							// msg is optional: it is copied only for "F" replies that include it
							// and otherwise stays "", and the toast for "F" is the same whether or
							// not msg arrives.
							if(ResponseParams.has("msg"))
								msg=ResponseParams.getString("msg");
							toastMessage = "注册失败,验证码有误";
							break;
					    default:
					    	isSucceed=false;
					    	toastMessage = "注册失败,其他原因";
					}
				    break;
            case "register.emptyreferralcode":
            	isSucceed=false;
            	toastMessage = "注册失败,推荐码不能为空";
            	break;
            case "register.referralcodeerrore":
            	isSucceed=false;
            	toastMessage = "注册失败,推荐码不存在或已使用";
            	break;
            default:
            	isSucceed=false;
            	toastMessage="注册失败,发生未知的错误";
	
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed=false;
			toastMessage="注册失败 , 解析返回信息时发生错误";
		}
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getSuccessFlag() {
		return SuccessFlag;
	}
	public void setSuccessFlag(String successFlag) {
		SuccessFlag = successFlag;
	}
}
