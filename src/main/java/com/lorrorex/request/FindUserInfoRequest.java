/*
 * Asks for one user's profile by UserID; getRequestParams emits the ID and the inner method value,
 * and BaseRequest.execute sends them under redirector.finduserinfo.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class FindUserInfoRequest extends BaseRequest {

    private String method = "";
    private String UserID = "";//必填，用户ID

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userId) {
        UserID = userId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // The ID is sent as a string exactly as set, empty if setUserID was never called.
            json.put("UserID", UserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.finduserinfo";
    }
}
