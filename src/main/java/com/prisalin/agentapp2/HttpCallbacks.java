package com.prisalin.agentapp2;

/** Answer callbacks of the config centre's gateway requests. */
public final class HttpCallbacks {

    private HttpCallbacks() {
    }

    public interface ResponseCallback<T> extends SimpleNetManager.ResponseCallback<T> {
    }
}
