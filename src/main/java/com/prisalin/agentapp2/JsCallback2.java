package com.prisalin.agentapp2;

/**
 * Native-to-page call answer: InnerH5Module.returnValue hands the page's reply to onResult.
 */
public abstract class JsCallback2<T> {

    public abstract void onCallback(T data);

    @SuppressWarnings("unchecked")
    public void onResult(Object data) {
        onCallback((T) data);
    }
}
