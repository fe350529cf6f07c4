/*
 * Contract for request parameters: a key/value map, its serialized body string and its content
 * type.
 */
package com.prisalin.ydsimplehttp.net;

import java.util.Map;

public interface YdBaseRequestParams {
    String getContentType();

    String getParamsString();

    Map<String, Object> getParams();

    void put(String key, Object value);
}
