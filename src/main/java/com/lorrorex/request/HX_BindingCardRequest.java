/*
 * Sends only the inner method value as parameters; no user or card field exists here, so which
 * user is queried is not chosen in this class, and the outer name is redirector.hx_BindingCard.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户绑定的最新的银行卡信息
 */
public class HX_BindingCardRequest extends BaseRequest {

    private String method = "";

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.hx_BindingCard";
    }
}
