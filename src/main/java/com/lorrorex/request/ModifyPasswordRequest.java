package com.lorrorex.request;

import com.lorrorex.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class ModifyPasswordRequest extends BaseRequest {

    private String method = "";
    private String old_password = "";//旧密码
    private String new_password = "";//新密码
    private String confirm_password = "";//确认密码

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("old_password", MD5.getInstance().encryption(old_password));
            json.put("new_password", MD5.getInstance().encryption(new_password));
            json.put("confirm_password", MD5.getInstance().encryption(confirm_password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.modifypassword";
    }
}
