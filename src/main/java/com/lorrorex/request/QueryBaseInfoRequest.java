/*
 * Fetches the user's basic personal information; RequestParams holds just the inner method value,
 * empty unless setMethod is called, and the call goes out under redirector.querybaseinfo.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询个人的基本信息
 */
public class QueryBaseInfoRequest extends BaseRequest {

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
        return "redirector.querybaseinfo";
    }
}
