/*
 * Builds one API call and turns it into a request body. The constructor always fills the shared
 * `params` map with action, version, app id and request time, and puts any supplied data under the
 * "data" key. `toBody` and `getContentType` both follow `method`, which starts as GET. GET sends
 * the whole map as one JSON object. POST sends the map as a URL-encoded form. Any call to
 * `setMethod` or `setData` must happen before `toBody` for it to show in the body.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

    protected static final int METHOD_GET = 0;
    /**
     * Only these two values are accepted by setMethod; any other value leaves the current method
     * unchanged.
     */
    protected static final int METHOD_POST = 1;//表单提交

    /**
     * Holds the common keys plus "data"; both body formats read every entry of this map.
     */
    protected Map<String, Object> params;
    protected int method;
    private String charset;
    private int timeout;
    private int retryCount;

    public ApiRequest(Map<String, Object> data, String action, String version) {
        params = new HashMap<String, Object>();
        method = METHOD_GET;
        charset = "charset=utf-8";
        timeout = 3000;//超时限制3000=3秒
        addCommonParams(action, version, data);
    }

    private void addCommonParams(String action, String version, Map<String, Object> data) {
        params.put("action", action);
        params.put("version", version);
        params.put("appid", com.prisalin.ydsimplehttp.HttpConfig.getInstance().getAppId());
        // Stored as a Long, so the POST body writes it with String.valueOf, for example
        // req_time=1700000000000.
        params.put("req_time", System.currentTimeMillis());
        if (data != null) {
            this.setData(data);
        }
    }

    public String getCharset() {
        return charset;
    }

    public String getContentType() {
        int m = getMethod();
        // A method value other than GET or POST gives a null content type.
        return m == METHOD_GET ? "application/json" : m == METHOD_POST ? "application/x-www-form-urlencoded" : null;
    }

    public int getMethod() {
        return method;
    }

    public String toBody() {
        StringBuilder sb = new StringBuilder();
        if (method == METHOD_POST) {
            if (params.size() > 0) {
                // HashMap iteration order is not fixed, so the pair order in the form body can
                // change between runs.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    Object value = entry.getValue();
                    // Text, numbers, booleans and null are written as plain strings, with null
                    // becoming "null". Anything else, such as a Map under "data", is first turned
                    // into a JSON string and then URL-encoded as one form value.
                    String text = value == null || value instanceof CharSequence || value instanceof Number
                            || value instanceof Boolean ? String.valueOf(value) : JSON.toJSONString(value);
                    sb.append(encode(entry.getKey())).append("=").append(encode(text));
                }
                return sb.toString();
            }
        } else if (method == METHOD_GET) {
            // For GET the same map goes out as JSON, so "data" stays a nested object instead of a
            // string.
            return JSON.toJSONString(params);
        }
        // Reached when POST has an empty map, and also for any method value other than GET or
        // POST.
        return "";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the platform, so this exception is wrapped instead of
            // being declared.
            throw new IllegalStateException(e);
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setCharset(String charset) {
        // Null or empty input is ignored, so the "charset=utf-8" default stays in place.
        if (!TextUtils.isEmpty(charset)) {
            this.charset = charset;
        }
    }

    public void setData(Object data) {
        params.put("data", data);
    }

    public void setMethod(int method) {
        if (method == METHOD_GET || method == METHOD_POST) {
            this.method = method;
        }
    }

    /** SimpleHttpClient hands the charset part of the content type here. */
    public void setContentType(String contentType) {
        // The value goes straight into the charset field, so it should be only the charset part,
        // for example "charset=gbk", not a full MIME type.
        setCharset(contentType);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
