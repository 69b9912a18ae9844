/*
 * Carries a user name and a new password entered twice for password recovery; getRequestParams
 * emits them with the inner method value for BaseRequest.execute to encode under
 * redirector.findpassword.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPasswordRequest extends BaseRequest {

    private String method = "";
    private String UserName = "";//必填，用户名
    private String PassWord = "";//必填，新密码
    private String PassWord2 = "";//必填，确认新密码

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getPassWord2() {
        return PassWord2;
    }

    public void setPassWord2(String passWord2) {
        PassWord2 = passWord2;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("UserName", UserName);
            // Both passwords are sent as set, without the MD5 step that LogonRequest applies, and
            // this class does not compare PassWord with PassWord2.
            json.put("PassWord", PassWord);
            json.put("PassWord2", PassWord2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.findpassword";
    }
}
