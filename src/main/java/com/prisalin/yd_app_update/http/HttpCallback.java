package com.prisalin.yd_app_update.http;

/** Answer of an update-info request: the raw body, or the failure's message. */
public interface HttpCallback {

    void onResponse(String response);

    void onFailure(String errorMsg);
}
