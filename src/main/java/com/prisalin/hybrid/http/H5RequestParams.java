/*
 * Holds request parameters along with a content type, charset and timeout, and renders the
 * parameters either as a URL-encoded form string or as a JSON string. Parameters are merged in
 * from a JSON object, at construction or later.
 */
package com.prisalin.hybrid.http;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class H5RequestParams {
    //post请求参数类型：表单、json串
    public static final String PARAM_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String PARAM_TYPE_JSON = "application/json";
    //请求参数类型
    protected String mParamType = PARAM_TYPE_JSON;
    //请求参数
    protected Map<String, Object> mParams = new HashMap<>();
    //字符编码
    private String charset = "charset=utf-8";
    //请求超时5秒
    private int timeout = 5 * 1000;

    public H5RequestParams() {
    }

    /**
     * json串构造请求参数
     */
    public H5RequestParams(String json) {
        // If parsing yields null, the parameter map stays empty.
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null) {
            setRequestParams(jsonObject);
        }
    }

    public String getCharset() {
        return charset;
    }

    public String getParamType() {
        return mParamType;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * 设置字符编码
     * @param charset
     */
    public void setCharset(String charset) {
        if (!TextUtils.isEmpty(charset)) {
            this.charset = charset;
        }
    }

    /**
     * 参数格式转换：
     */
    public String getParamsString(String type) {
        StringBuilder builder = new StringBuilder();
        // Form output joins Uri-encoded key=value pairs with &, so {"a":"x y","b":1} gives
        // a=x%20y&b=1. Pairs follow the map's iteration order, which a HashMap does not fix.
        if (PARAM_TYPE_FORM.equals(type)) {
            if (mParams.size() > 0) {
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    builder.append(Uri.encode(entry.getKey()));
                    builder.append("=");
                    builder.append(Uri.encode(String.valueOf(entry.getValue())));
                }
                return builder.toString();
            }
        } else if (PARAM_TYPE_JSON.equals(type)) {
            return JSON.toJSONString(mParams);
        }
        // An empty map in form mode, or any type other than the two constants, returns an empty
        // string.
        return "";
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     *
     * @param timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setParamType(String type) {
        // Other values are ignored, so the type always stays one of the two constants.
        if (PARAM_TYPE_JSON.equals(type)
                || PARAM_TYPE_FORM.equals(type)) {
            mParamType = type;
        }
    }

    /**
     * 设置请求参数
     */
    public void setRequestParams(JSONObject jsonObject) {
        if (jsonObject != null && mParams != null) {
            // putAll merges the keys, and a key that is already present takes the new value.
            mParams.putAll(jsonObject);
        }
    }
}
