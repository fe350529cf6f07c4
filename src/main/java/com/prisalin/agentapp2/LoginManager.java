/*
 * Exposes LoginDialog's login check under two static names and adapts its DismissListener to the
 * two-method NetworkCallback. Callers therefore just wait for a cancelled or a successful login.
 */
package com.prisalin.agentapp2;

import android.app.Activity;

import com.prisalin.agentapp2.function.mine.activity.dialog.LoginDialog;

/**
 * 离线模式下的登录状态，以及同步前的登录框
 */
public class LoginManager extends LoginDialog {

    public interface NetworkCallback {
        void onCancel();

        void onSuccess();
    }

    public LoginManager(Activity activity) {
        super(activity);
    }

    public static boolean isLogin() {
        return checkIsLogin();
    }

    public static boolean isLoggedIn() {
        return checkIsLogin();
    }

    /**
     * callback must not be null; it is not called here, only later when the dialog reports
     * dismissal or success.
     */
    public void showLoginDialog(final NetworkCallback callback) {
        showLoginDialog(new DismissListener() {
            @Override
            public void dismissCom() {
                callback.onCancel();
            }

            @Override
            public void loginSuccess() {
                callback.onSuccess();
            }
        });
    }
}
