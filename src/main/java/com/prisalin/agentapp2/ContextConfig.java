package com.prisalin.agentapp2;

import android.content.Context;

/** The application context the JS bridge works in. */
public class ContextConfig {

    private final Context context;

    public ContextConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
