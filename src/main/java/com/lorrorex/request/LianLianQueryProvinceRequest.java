/*
 * One request type serves two queries: without a province the parameters hold only the inner
 * method value, and with one they also carry province, all sent under
 * redirector.lianlian.queryProvince.
 */
package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LianLian查询省信息跟查询银行支行信息
 */
public class LianLianQueryProvinceRequest extends BaseRequest {

    private String method = "";
    private String province = "";


    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public JSONObject getRequestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // A null province also passes this test, and org.json then leaves the key out, so null
            // and "" both give the method key alone.
            if (!"".equals(province)) {
                json.put("province", province);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String getMethod() {
        return "redirector.lianlian.queryProvince";
    }
}
