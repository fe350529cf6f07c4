package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * The application context, for code that has none at hand.
 */
public class ContextHolder {

    public static Context getContext() {
        return UIUtils.getContext();
    }
}
