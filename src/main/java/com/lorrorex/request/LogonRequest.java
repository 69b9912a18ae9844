/*
 * Builds the login parameters from user name, password, IP address and message code, passing the
 * password through MD5.getInstance().encryption while the object is built, and sends them under
 * redirector.logon.
 */
package com.lorrorex.request;

import com.lorrorex.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LogonRequest extends BaseRequest {

    private String method = "";
    private String UserName = "";//必填，用户名
    /**
     * Holds the password as set; getPassWord returns this raw value, not the form that is sent.
     */
    private String PassWord = "";//必填，用户密码
    private String ipAddress = "";//ip地址
    private String msgCode = "";//消息验证码

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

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

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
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
            // The hash is taken from the field each time getRequestParams runs, so storing an
            // already hashed value would have it hashed a second time.
            json.put("PassWord", MD5.getInstance().encryption(PassWord));
            json.put("ipAddress", ipAddress);
            json.put("msgCode", msgCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.logon";
    }
}
