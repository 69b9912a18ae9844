/*
 * Carries a city value for the area lookup; getRequestParams puts it beside the inner method
 * value, and BaseRequest.execute encodes the result under redirector.area.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行政城市地区区县的信息查询
 */
public class AreaRequest extends BaseRequest {

    private String method = "";
    private String city = "";


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // An unset city goes out as an empty string rather than being left out of the object.
            json.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getMethod() {
        return "redirector.area";
    }
}
