package com.prisalin.agentapp2;

/**
 * Toast of a string resource; see ToastUtils.
 */
public class ResToastUtils {

    public static void show(int resId) {
        ToastUtils.showToast(resId);
    }
}
