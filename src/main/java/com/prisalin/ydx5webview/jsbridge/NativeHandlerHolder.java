/*
 * Holds one JsBridgeConfig for the whole process; getConfig returns null until init runs, and a
 * later init replaces the first.
 */
package com.prisalin.ydx5webview.jsbridge;

import com.prisalin.agentapp2.JsBridgeConfig;

/** Holds the bridge settings given at start for the web views' clients. */
public final class NativeHandlerHolder {

    private static final NativeHandlerHolder INSTANCE = new NativeHandlerHolder();

    private JsBridgeConfig config;

    private NativeHandlerHolder() {
    }

    public static NativeHandlerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static NativeHandlerHolder get() {
        return INSTANCE;
    }

    public void init(JsBridgeConfig config) {
        this.config = config;
    }

    public JsBridgeConfig getConfig() {
        return config;
    }
}
