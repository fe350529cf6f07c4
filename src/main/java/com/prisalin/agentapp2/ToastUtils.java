/*
 * Static helpers that pass each call to the base module's UIUtils: toasts, string lookup, layout
 * inflation, dp-to-px conversion, main-thread posting and activity starts. Most public methods are
 * extra names that forward to a few core ones, so the behaviour lives in showToast, inflate, dp2px
 * and the posting methods. showResponseError picks the most specific server message before showing
 * it.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * The app's toast and small UI helper. Toasts may be requested from any thread; they are shown
 * on the main thread with the application context. Empty text shows nothing.
 */
public class ToastUtils {

    public static Context getContext() {
        return UIUtils.getContext();
    }

    public static void showToast(String text) {
        UIUtils.showToastSafe(text);
    }

    /**
     * The text is looked up on the calling thread, then shown through the String overload.
     */
    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Every name from here to showError ends in one of the two showToast overloads, so they all
     * show the same short toast.
     */
    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showTextRes(int resId) {
        showToast(resId);
    }

    public static void showMessageRes(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void toastRes(int resId) {
        showToast(resId);
    }

    public static void toast(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showTip(String text) {
        showToast(text);
    }

    public static void showInfo(String text) {
        showToast(text);
    }

    public static void showWarning(String text) {
        showToast(text);
    }

    public static void showErrorToast(String text) {
        showToast(text);
    }

    public static void showToastSafe(String text) {
        showToast(text);
    }

    public static void showTipToast(String text) {
        showToast(text);
    }

    public static void showShort(int resId) {
        showToast(resId);
    }

    public static void showShort(String text) {
        showToast(text);
    }

    public static void showError(String text) {
        showToast(text);
    }

    /**
     * Shows the server's message of a failed response: the body's message, else the envelope's,
     * else fallback, else a generic error.
     */
    public static void showResponseError(ResponseSimpleBean<?> bean, String fallback) {
        // Order of preference is body message, envelope msg, fallback, then the fixed text; each
        // step runs only while the message so far is empty.
        String message = null;
        if (bean != null) {
            if (bean.getBody() != null) {
                message = bean.getBody().message;
            }
            // Also reached when the body is null, so the envelope message is used in that case
            // too.
            if (StringUtils.isEmpty(message)) {
                message = bean.getMsg();
            }
        }
        if (StringUtils.isEmpty(message)) {
            // Example: a body message of "", an envelope msg of "timeout" and any fallback show
            // "timeout"; all three empty show the fixed text.
            message = StringUtils.isEmpty(fallback) ? "接口异常" : fallback;
        }
        showToast(message);
    }

    public static void showLongToast(String text) {
        UIUtils.showToastLong(text);
    }

    public static String getString(int resId) {
        return UIUtils.getString(resId);
    }

    public static View inflate(int layoutId) {
        return UIUtils.inflate(layoutId);
    }

    public static View inflate(Context context, int layoutId) {
        return UIUtils.inflate(context, layoutId);
    }

    public static View inflateView(int layoutId) {
        return inflate(layoutId);
    }

    public static View inflateView(Context context, int layoutId) {
        return inflate(context, layoutId);
    }

    public static View inflateLayout(Context context, int layoutId) {
        return inflate(context, layoutId);
    }

    public static int dp2px(float dp) {
        return UIUtils.dip2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        // Uses the given context's density instead of the base module's context; the +0.5 rounds
        // to nearest, so 10 dp at density 2.75 gives (int) 28.0 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    /** Height in px of a spacer row of the given dp. */
    public static Integer getPlaceholder(int dp) {
        // The int dp widens to float and the result is boxed, so callers get a non-null Integer.
        return dp2px(dp);
    }

    public static void runOnUiThread(Runnable runnable) {
        UIUtils.runInMainThread(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Handler.post always queues the runnable for a later turn of the handler's loop, even when
     * called on that handler's thread.
     */
    public static void post(Runnable runnable) {
        UIUtils.getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        UIUtils.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Starts an activity from the application context, in a new task. */
    public static void startActivity(Intent intent) {
        // Starting an activity from a non-activity context needs a new task; the flag is added to
        // the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
