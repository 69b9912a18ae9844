/*
 * Starts credit card verification through a mailbox; only the inner method key goes into
 * RequestParams, and getMethod fixes the call name to redirector.mailboxcreditcard whatever
 * setMethod stored.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡邮箱认证
 */
public class MailBoxCreditCardRequest extends BaseRequest {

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
        return "redirector.mailboxcreditcard";
    }
}
