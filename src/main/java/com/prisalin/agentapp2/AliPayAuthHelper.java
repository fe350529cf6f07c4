package com.prisalin.agentapp2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * Asks Alipay, off the main thread, for the user's authorisation to bind the account, and tells
 * the callback on the main thread.
 */
public class AliPayAuthHelper {

    private final Activity activity;

    public AliPayAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void authorize(AliPayAuthCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> raw = new AuthTask(activity).authV2("", true);
            AliPayAuthResult result = new AliPayAuthResult(raw);
            main.post(() -> {
                if (result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            });
        }).start();
    }

    public interface AliPayAuthCallback {
        void onSuccess(AliPayAuthResult result);

        void onFailure(AliPayAuthResult result);
    }
}
