/*
 * Sends the front and back images of an ID card for OCR checking: imgA and imgB go into
 * RequestParams with the inner method value under redirector.ocridcard.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OCR身份证校验
 */
public class OcrIdCardRequest extends BaseRequest {

    private String method = "";
    private String imgA = "";//身份证正面照
    private String imgB = "";//身份证背面照

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // Both images are strings, so picture data must be turned into text before the
            // setters; an unset side is sent as an empty string rather than omitted.
            json.put("imgA", imgA);
            json.put("imgB", imgB);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getImgA() {
        return imgA;
    }

    public void setImgA(String imgA) {
        this.imgA = imgA;
    }

    public String getImgB() {
        return imgB;
    }

    public void setImgB(String imgB) {
        this.imgB = imgB;
    }

    @Override
    public String getMethod() {
        return "redirector.ocridcard";
    }
}
