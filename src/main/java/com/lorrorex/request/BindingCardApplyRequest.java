/*
 * Collects the account holder, bank, branch, region and contact details for a card binding
 * application and emits them, with the inner method value, as the eleven keys of RequestParams for
 * BaseRequest.execute to encode under redirector.bindingcardapply. Every field starts as an empty
 * string, so a field that was never set is still sent, as an empty value.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡绑定申请
 */
public class BindingCardApplyRequest extends BaseRequest {

    private String method = "";
    private String isReturnCard = "";//是否拿取原来的银行卡信息，是=Y，否=N
    private String AccountBelong = "";//开户人（持卡人姓名）
    private String prov = "";//开户省份
    private String AccountName = "";//开户行
    private String AccountNo = "";//账号
    /**
     * The ID number sits in plain form inside RequestParams until BaseRequest.execute encodes the
     * whole object.
     */
    private String CertID = "";//身份证号
    private String subbank = "";//开户支行
    private String phoneno = "";//手机号
    private String codenum = "";//城市编号
    /**
     * Sent beside codenum as its own key; the two are set independently and nothing here keeps
     * them consistent.
     */
    private String city = "";


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            // Key names are literal strings with mixed case, such as AccountNo beside phoneno, so
            // renaming a Java field leaves the sent name unchanged, while editing a string here
            // changes it.
            json.put("method", method);
            json.put("isReturnCard", isReturnCard);
            json.put("AccountBelong", AccountBelong);
            json.put("prov", prov);
            json.put("AccountName", AccountName);
            json.put("AccountNo", AccountNo);
            json.put("CertID", CertID);
            json.put("subbank", subbank);
            json.put("phoneno", phoneno);
            json.put("codenum", codenum);
            // Passing null to a setter makes org.json leave that key out instead of sending an
            // empty value.
            json.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getCertID() {
        return CertID;
    }

    public String getSubbank() {
        return subbank;
    }

    public void setSubbank(String subbank) {
        this.subbank = subbank;
    }

    public void setCertID(String certID) {
        CertID = certID;
    }

    public String getIsReturnCard() {
        return isReturnCard;
    }

    public void setIsReturnCard(String isReturnCard) {
        this.isReturnCard = isReturnCard;
    }

    public String getAccountBelong() {
        return AccountBelong;
    }

    public void setAccountBelong(String accountBelong) {
        AccountBelong = accountBelong;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getCodenum() {
        return codenum;
    }

    public void setCodenum(String codenum) {
        this.codenum = codenum;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getMethod() {
        return "redirector.bindingcardapply";
    }
}
