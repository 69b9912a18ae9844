/*
 * Wraps one bank card number for the card check call: getRequestParams emits the inner method
 * value and bankCard, and BaseRequest.execute sends them under redirector.bankcardcheckhandler.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证银行卡
 */
public class BankCardCheckHandlerRequest extends BaseRequest {

    private String method = "";
    private String bankCard = "";


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // The card number is passed as given, with no trimming or format check, so spaces in
            // the input stay in the encoded payload.
            json.put("bankCard", bankCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    @Override
    public String getMethod() {
        return "redirector.bankcardcheckhandler";
    }
}
