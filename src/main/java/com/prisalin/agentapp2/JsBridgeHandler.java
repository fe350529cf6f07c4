/*
 * Contract for a JavaScript bridge host: permission and support checks by name and action, URL
 * loading, request dispatch to a callback, result, error and event reporting, and activity pause,
 * resume and destroy hooks.
 */
package com.prisalin.agentapp2;

import java.util.List;
import java.util.Map;

public interface JsBridgeHandler extends MapConsumer {
    boolean hasPermission(String name, String action);

    boolean isSupported(String name, String action);

    void invokeWithArgs(Object[] args);

    void loadUrl(String url);

    void dispatchRequest(String url, Map<String, Object> params, NameBodyPair nameBodyPair, List<Map<String, Object>> items, BridgeCallbacks.ResponseCallback2 callback);

    void onResult(Map<String, Object> result);

    void reportError(String message);

    void sendEvent(String name, String data);

    void onActivityPause();

    void onActivityResume();

    void onDestroy();
}
