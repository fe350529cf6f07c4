package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.modulemarketbase.BaseApplication;

/**
 * The application context for code that has no context of its own.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return BaseApplication.getApplication();
    }
}
