/*
 * Builds a mobile message request: a caller fills the phone number and the message values, and
 * getRequestParams sends those five fields plus the inner method value under
 * redirector.getmobilemsg. The public constants name scene codes for callers; this class does not
 * put any of them into the parameters itself.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消息通知
 */
public class GetMobileSMSRequest extends BaseRequest {

    /**
     * Each constant's value is the same text as its name, e.g. P2P_REG holds "P2P_REG".
     */
    public static final String P2P_REG = "P2P_REG"; // [P2P]注册验证
    public static final String P2P_LOGON = "P2P_LOGON"; // [P2P]登录验证
    public static final String P2P_DLMMBGYZ = "P2P_DLMMBGYZ"; // [P2P]登录密码变更验证
    public static final String P2P_JYMMZHYZ = "P2P_JYMMZHYZ"; // [P2P]交易密码找回验证
    public static final String P2P_ZRQRJZ = "P2P_ZRQRJZ"; // [P2P]自投确认记账
    public static final String P2P_ZRGMQRJZ = "P2P_ZRGMQRJZ"; // [P2P]转让购买确认记账
    public static final String P2P_TZQRYZ = "P2P_TZQRYZ"; // [P2P][注册用户]投资确认验证
    public static final String P2P_JRLCJHYZ = "P2P_JRLCJHYZ"; // [P2P]金融理财激活验证
    public static final String P2P_TCLCJHYZ = "P2P_TCLCJHYZ"; // [P2P]退出理财激活验证
    public static final String P2P_SJBDYZ = "P2P_SJBDYZ"; // [P2P]手机绑定验证
    public static final String P2P_SJBGYZ = "P2P_SJBGYZ"; // [P2P]手机变更验证
    public static final String P2P_REALNAME = "P2P_REALNAME"; // [P2P]实名认证
    public static final String P2P_OCCT = "P2P_OCCT"; // [P2P]紧急冻结操作验证
    /**
     * Amount, Balance and ProjectName are free text; none is parsed or formatted here, so "100.00"
     * and "100" are sent as different strings.
     */
    private String Amount = "";
    private String mobile = "";
    private String method = "";
    private String Balance = "";
    private String valid = "";
    private String ProjectName = "";


    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            // Unset fields go out as empty strings, so a request with only mobile set still
            // carries Amount, Balance, valid and ProjectName as "".
            json.put("Amount", Amount);
            json.put("mobile", mobile);
            json.put("method", method);
            json.put("Balance", Balance);
            json.put("valid", valid);
            json.put("ProjectName", ProjectName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.getmobilemsg";
    }
}
