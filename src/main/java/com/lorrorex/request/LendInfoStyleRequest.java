/*
 * Requests the loan listing statistics; getRequestParams returns just the method key, empty by
 * default, and BaseRequest.execute encodes it under the fixed name redirector.lendinfostyle.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标总数统计及百分比
 */
public class LendInfoStyleRequest extends BaseRequest {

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
        return "redirector.lendinfostyle";
    }
}
