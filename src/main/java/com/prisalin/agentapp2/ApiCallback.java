package com.prisalin.agentapp2;

import android.content.Context;

/**
 * Another name for a gateway request and its callbacks; see ResponseCallback2.
 */
public abstract class ApiCallback<Req, Res> extends ResponseCallback2<Req, Res> {

    public ApiCallback() {
        super();
    }

    public ApiCallback(Context context) {
        super(context);
    }
}
