package com.prisalin.agentapp2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands an order's payment parameters to Alipay off the main thread and reports the outcome on it:
 * 9000 paid, 6001 cancelled by the user, anything else failed.
 */
public class AlipayHelper {

    /**
     * Screens of either naming implement it; the defaults hand a failure or cancel on to the other
     * name.
     */
    public interface AlipayResultListener {
        void onPaySuccess(PayMessage message);

        default void onPayFailed(PayMessage message) {
            onRechargeFail(message);
        }

        default void onPayError(PayMessage message) {
            onRechargeCancel(message);
        }

        default void onRechargeFail(PayMessage message) {
        }

        default void onRechargeCancel(PayMessage message) {
        }
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final AlipayResultListener listener, final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                final PayMessage message = new PayMessage(result.get("resultStatus"), result.get("memo"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(message.getCode())) {
                            listener.onPaySuccess(message);
                        } else if ("6001".equals(message.getCode())) {
                            listener.onPayError(message);
                        } else {
                            listener.onPayFailed(message);
                        }
                    }
                });
            }
        }).start();
    }
}
