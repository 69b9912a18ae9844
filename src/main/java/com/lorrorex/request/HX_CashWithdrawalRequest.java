package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华兴银行提现
 */
public class HX_CashWithdrawalRequest extends BaseRequest {

    private String method = "";
    private String amount = "";//提现金额

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMethod() {
        return "redirector.hx_CashWithdrawal";
    }
}
