/*
 * Forwards inflation to the base module's UIUtils and toasts to ToastUtils.showToast, so both
 * follow the rules of those classes.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;

/**
 * Another name for the base module's UIUtils.
 */
public class UIUtils {

    public static View inflate(Context context, int layoutId) {
        return com.prisalin.modulemarketbase.utils.UIUtils.inflate(context, layoutId);
    }

    public static void showToast(String text) {
        ToastUtils.showToast(text);
    }
}
