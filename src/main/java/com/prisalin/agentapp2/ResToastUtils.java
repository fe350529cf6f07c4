package com.prisalin.agentapp2;

/**
 * Toast of a string resource; see ToastUtils3.
 */
public class ResToastUtils {

    public static void show(int resId) {
        ToastUtils3.showToast(resId);
    }
}
