package com.prisalin.modulemarketbase.http;

import android.content.Context;

import com.prisalin.agentapp2.ResponseCallback2;

/**
 * The base module's name for a gateway request and its callbacks; see ResponseCallback2.
 */
public abstract class HttpTask<Req, Res> extends ResponseCallback2<Req, Res> {

    public static final String TAG = "HttpTask";

    public HttpTask() {
        super();
    }

    public HttpTask(Context context) {
        super(context);
    }
}
