/*
 * Builds the parameter map for a gateway request and serializes it. The constructor fills the
 * common keys action, version, appid and req_time, plus data if it is given. Callers may add
 * entries with put. getParamsString writes the map as JSON (the default) or as URL-encoded form
 * text, depending on mParamType. SimpleNet reads the content type, charset, timeout and that
 * string to build the POST.
 */
package com.prisalin.ydsimplehttp.net;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prisalin.ydsimplehttp.SimpleHttpManager;

import java.util.HashMap;
import java.util.Map;

public class YdWeexRequestParams implements YdBaseRequestParams {
    /**
     * Default type: the whole map is written as one JSON object.
     */
    public static final int PARAM_TYPE_JSON = 0;
    /**
     * Form type: each entry is written as key=value, joined by "&".
     */
    public static final int PARAM_TYPE_FORM = 1;
    //接口参数列表
    protected Map<String, Object> mParams;
    //请求参数类型，默认json
    protected int mParamType;
    /**
     * Kept with its "charset=" prefix because SimpleNet appends it after ";" to the content type,
     * so a replacement passed to setCharset must include that prefix too.
     */
    private String charset;
    /**
     * Milliseconds, applied by SimpleNet to the connect, write and read timeouts.
     */
    private int timeout;

    /**
     * 接口请求封装
     * @param data     请求数据
     * @param method      接口名
     * @param version     接口版本
     */
    public YdWeexRequestParams(final Map<String, Object> data, final String method, final String version) {
        mParams = new HashMap<>();
        mParamType  = PARAM_TYPE_JSON;
        charset = "charset=utf-8";//默认UTF-8
        timeout = 3000;//默认超时时长
        //添加通用参数
        addCommonParams(method, version, data);
    }


    /**
     * 添加公共参数
     */
    private void addCommonParams(String method, String version, Map<String, Object> data) {
        // The method argument is stored under the key "action".
        mParams.put("action", method);
        mParams.put("version", version);
        // The app id is read once, when the object is built, so SimpleHttpManager must be set up
        // before construction.
        mParams.put("appid", SimpleHttpManager.getInstance().getGetWayId());
        // Request time as epoch milliseconds, stored as a Long.
        mParams.put("req_time", System.currentTimeMillis());
        // With null data no "data" key is added at all.
        if(data != null){
            setData(data);
        }
    }

    /**
     * 获取字符集参数
     */
    public String getCharset() {
        return charset;
    }

    /**
     * 获取具体的请求参数类型（Json还是Url-from）
     */
    
    @Override
    public String getContentType() {
        // Any type value other than the two constants yields null.
        switch (getParamType()) {
            case PARAM_TYPE_FORM:
                return "application/x-www-form-urlencoded";
            case PARAM_TYPE_JSON:
                return "application/json";
            default:
                return null;
        }
    }

    /**
     * 获取请求参数类型
     */
    public int getParamType() {
        return mParamType;
    }

    /**
     * 获取请求参数对象集合
     */
    
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * 获取具体的请求参数值
     */
    
    @Override
    public String getParamsString() {
        // JSON returns straight away; form builds the pairs below.
        StringBuilder paramsBuilder = new StringBuilder();
        if (mParamType == PARAM_TYPE_FORM) {
            //Form
            if (mParams.size() > 0) {
                // Keys and values are URL-encoded as UTF-8, in HashMap order, which is
                // unspecified. A map value is written as JSON.
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    // Writes the separator only between pairs, so there is no leading or trailing
                    // "&".
                    if (paramsBuilder.length() > 0) {
                        paramsBuilder.append("&");
                    }
                    Object value = entry.getValue();
                    // A map value {"a":1} under key data is written as data=%7B%22a%22%3A1%7D.
                    // Other values go through String.valueOf, so a null value is written as
                    // "null".
                    String valueString = value instanceof Map ? JSON.toJSONString(value) : String.valueOf(value);
                    paramsBuilder.append(Uri.encode(entry.getKey()));
                    paramsBuilder.append("=");
                    paramsBuilder.append(Uri.encode(valueString));
                }
            } else {
                // An empty form map gives an empty body.
                return "";
            }
        } else if (mParamType == PARAM_TYPE_JSON) {
            //json
            return JSON.toJSONString(mParams);
        }
        // Holds the form text. It is also reached, empty, when the type is neither constant.
        return paramsBuilder.toString();
    }

    /**
     * 获取网络请求超时时间
     */
    public int getTimeout() {
        return timeout;
    }

    
    @Override
    public void put(String key, Object value) {
        // Overwrites an existing key, the common keys such as action and appid included.
        mParams.put(key, value);
    }

    /**
     * 设置请求编码
     */
    public void setCharset(String charset) {
        // Null or empty input is ignored, keeping the previous charset.
        if (!TextUtils.isEmpty(charset)) {
            this.charset = charset;
        }
    }

    public void setData(Object data) {
        // Replaces any "data" entry set by the constructor.
        mParams.put("data", data);
    }

    /**
     * 自定义请求参数类型，
     */
    public void setParamType(int type) {
        // Values other than the two constants are ignored, leaving the type unchanged.
        if (type == PARAM_TYPE_JSON || type == PARAM_TYPE_FORM) {
            mParamType = type;
        }
    }
    /**
     * 设置请求读/写/连接超时时间
     */
    public void setTimeout(int timeout) {
        // No range check is made here.
        this.timeout = timeout;
    }
}
