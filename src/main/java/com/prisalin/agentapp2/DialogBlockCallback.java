package com.prisalin.agentapp2;

/**
 * Hooks of the bridge's "_life" module: the page turns JS-dialog blocking on or off and signals
 * that it is ready.
 */
public abstract class DialogBlockCallback {

    public abstract void onBlockChanged(boolean flag);

    public abstract void onReady(Object data);

    public void setDialogBlockEnabled(boolean enabled) {
        onBlockChanged(enabled);
    }

    public void onYjsInit(Object data) {
        onReady(data);
    }
}
