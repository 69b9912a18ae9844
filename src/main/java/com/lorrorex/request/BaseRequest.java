/*
 * Defines the envelope every request shares: execute asks the subclass for its method name and
 * parameter object, wraps the parameters with the device type, encodes them with Des3 and returns
 * a flat string map.
 */
package com.lorrorex.request;

import com.lorrorex.utils.Des3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName BaseRequest
 * @Description 基本请求类。所有的请求时实现的都令基类
 */
public abstract class BaseRequest {

    protected Map<String, String> requestEntry;
    protected final String requestFormat = "json";// format
    protected final String deviceType = "Android";// 设备类型

    /**
     * @return
     * @Method execute
     * @Description 执行函数
     */
    public Map<String, String> execute() {
        // A fresh map is made on each call, so a map returned earlier is not changed by later
        // calls.
        requestEntry = new HashMap<String, String>();
        requestEntry.put("method", getMethod());
        requestEntry.put("requestFormat", requestFormat);
        requestEntry.put("encode", "1");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("RequestParams",getRequestParams());
            jsonObject.put("deviceType",deviceType);
            String requestStr = Des3.encode(jsonObject.toString());
            // Every '+' in the encoded text becomes '*', e.g. "ab+c" turns into "ab*c", so the
            // receiver must map '*' back before decoding.
            requestStr=requestStr.replace("+","*");
            requestEntry.put("requestStr", requestStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestEntry;
    }

    public abstract String getMethod();

    public abstract JSONObject getRequestParams();


}
