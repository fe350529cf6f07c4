package com.prisalin.ydx5webview.jsbridge;

/** Debug log of the web container, off unless the container is started in debug mode. */
public final class BridgeLogger {

    private static final BridgeLogger INSTANCE = new BridgeLogger();

    private volatile boolean enabled;

    private BridgeLogger() {
    }

    public static BridgeLogger getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
