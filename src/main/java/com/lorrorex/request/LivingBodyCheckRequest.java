/*
 * Carries liveness data: img and delta go into RequestParams with the inner method value and are
 * sent under redirector.livingbodycheck after BaseRequest.execute encodes the whole object.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测
 */
public class LivingBodyCheckRequest extends BaseRequest {

    private String method = "";
    private String img = "";//活体视频数据
    private String delta = "";

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // img is a String, so video data has to be converted to text before setImg; its full
            // size goes into the single requestStr value.
            json.put("img", img);
            json.put("delta", delta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getImg() {
        return img;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String getMethod() {
        return "redirector.livingbodycheck";
    }
}
