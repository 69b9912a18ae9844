package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华兴银行开户(实名认证)
 */
public class HX_OpenAccountRequest extends BaseRequest {

    private String method = "";
    private String acname = "";//姓名
    private String idno = "";//身份证号
    private String mobile = "";//手机号

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("acname", acname);
            json.put("idno", idno);
            json.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.hx_OpenAccount";
    }
}
