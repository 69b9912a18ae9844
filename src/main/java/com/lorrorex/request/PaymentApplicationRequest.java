/*
 * Asks for re-instalment of a record identified by its serial number; getRequestParams sends
 * serialno with the inner method value, and BaseRequest.execute encodes them under
 * redirector.paymentapplication.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大于三十天未分期申请重新分期
 */
public class PaymentApplicationRequest extends BaseRequest {

    private String method = "";
    private String serialno = "";//流水号


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // serialno is sent as set; left unset it goes out as an empty string.
            json.put("serialno", serialno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    @Override
    public String getMethod() {
        return "redirector.paymentapplication";
    }
}
