package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

/**
 * Another name for the ToastUtils3 toasts, plus the toast for a failed response.
 */
public class ToastUtils2 {

    public static Context getContext() {
        return ToastUtils3.getContext();
    }

    public static void showToast(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showToast(int resId) {
        ToastUtils3.showToast(resId);
    }

    public static void show(String text) {
        ToastUtils3.showToast(text);
    }

    public static void show(int resId) {
        ToastUtils3.showToast(resId);
    }

    public static void showRes(int resId) {
        ToastUtils3.showToast(resId);
    }

    public static void showToastRes(int resId) {
        ToastUtils3.showToast(resId);
    }

    public static void showText(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showTipToast(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showMessage(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showShort(int resId) {
        showToast(resId);
    }

    public static void showShort(String text) {
        ToastUtils3.showToast(text);
    }

    public static void showError(String text) {
        ToastUtils3.showToast(text);
    }

    /**
     * Shows the server's message of a failed response: the body's message, else the envelope's,
     * else fallback, else a generic error.
     */
    public static void showResponseError(ResponseSimpleBean<?> bean, String fallback) {
        String message = null;
        if (bean != null) {
            if (bean.getBody() != null) {
                message = bean.getBody().message;
            }
            if (StringUtils.isEmpty(message)) {
                message = bean.getMsg();
            }
        }
        if (StringUtils.isEmpty(message)) {
            message = StringUtils.isEmpty(fallback) ? "接口异常" : fallback;
        }
        ToastUtils3.showToast(message);
    }
}
