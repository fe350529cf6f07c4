package com.prisalin.agentapp2;

/**
 * Answer of an asynchronous bridge call: the bridge hands one to a module method that takes
 * (Object params, JsCallback callback); respond/onResult send the value back to the page.
 */
public abstract class JsCallback<T> {

    /** Sends the value to the page's callback. */
    public abstract void onResult(Object data);

    public void respond(T data) {
        onResult(data);
    }
}
