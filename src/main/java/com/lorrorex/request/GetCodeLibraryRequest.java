/*
 * Queries the region code table by two strings, Remark and codeNo, which getRequestParams sends
 * with the inner method value; BaseRequest.execute encodes them under redirector.getcodelibrary.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取行政城市省/地区/区县的信息
 */
public class GetCodeLibraryRequest extends BaseRequest {

    private String method = "";
    private String Remark = "";//码值编号
    private String codeNo = "";//行政城市 码值对应的值


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // Remark keeps a capital R on the wire while codeNo is camel case; the key strings,
            // not the field names, decide what is sent.
            json.put("Remark", Remark);
            json.put("codeNo", codeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    @Override
    public String getMethod() {
        return "redirector.getcodelibrary";
    }
}
