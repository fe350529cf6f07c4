// Stand-in for the Tencent X5 WebView SDK (not served): receives one value.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
