/*
 * Builds the loan application parameters: amount, term and serial number go into RequestParams
 * with the inner method value and are sent under redirector.loanapplication; the fields and keys
 * match AddLoanApplicationRequest, and only the call name differs.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款申请
 */
public class LoanApplicationRequest extends BaseRequest {

    private String method = "";
    private String LoanAmount = "";//借款金额（ 单位：元）
    private String LoanTerm = "";//借款期限(单位：天)
    private String LoanSerialno = "";//借款申请流水号

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // Amount and term are strings, so "1000.5" and "30" are sent exactly as written; no
            // numeric conversion or range check happens here.
            json.put("LoanAmount", LoanAmount);
            json.put("LoanTerm", LoanTerm);
            json.put("LoanSerialno", LoanSerialno);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getLoanAmount() {
        return LoanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        LoanAmount = loanAmount;
    }

    public String getLoanTerm() {
        return LoanTerm;
    }

    public void setLoanTerm(String loanTerm) {
        LoanTerm = loanTerm;
    }

    public String getLoanSerialno() {
        return LoanSerialno;
    }

    public void setLoanSerialno(String loanSerialno) {
        LoanSerialno = loanSerialno;
    }

    @Override
    public String getMethod() {
        return "redirector.loanapplication";
    }
}
