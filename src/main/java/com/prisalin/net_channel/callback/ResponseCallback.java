package com.prisalin.net_channel.callback;

import okhttp3.Response;

/**
 * Outcome of one HttpManager request; called on the request's worker thread.
 */
public interface ResponseCallback {

    void onRequestSucess(Response response);

    void onRequestFail(Exception e);
}
