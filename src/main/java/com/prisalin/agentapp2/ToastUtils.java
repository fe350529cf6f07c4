package com.prisalin.agentapp2;

import android.view.View;

/**
 * Another name for the ToastUtils3 toasts.
 */
public class ToastUtils {

    public static void showToast(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showToast(int resId) {
        ToastUtils3.showToast(resId);
    }

    public static void show(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showShort(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showToastSafe(String text) {
        ToastUtils3.showToast(text);
    }

    public static String getString(int resId) {
        return ToastUtils3.getString(resId);
    }

    public static View inflate(int layoutId) {
        return ToastUtils3.inflate(layoutId);
    }

    public static int dpToPx(float dp) {
        return ToastUtils3.dp2px(dp);
    }
}
