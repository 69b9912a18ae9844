/*
 * Holds the ad position to query and turns it, with the inner method value, into the RequestParams
 * object that BaseRequest.execute sends under the fixed name redirector.appadvertise.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用广告
 */
public class AppAdvertiseRequest extends BaseRequest {

    private String method = "";
    private String positionid = ""; //1首页 2注册页面 3登陆页面


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // positionid is sent as a string, e.g. "2" for the registration page, not as a number.
            json.put("positionid", positionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    @Override
    public String getMethod() {
        return "redirector.appadvertise";
    }
}
