/*
 * Callback through which a ready Context is handed to a listener.
 */
package com.prisalin.agentapp2;

import android.content.Context;

/**
 * Context 回调接口
 */
public interface ContextListener {
    void onContextReady(Context context);
}
