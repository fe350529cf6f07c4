/*
 * Lets a page report an expired token. tokenExpired returns at once. About one second later, on
 * the main thread, the user is logged out, the auto-login preference is set to false and the login
 * screen opens in a new task.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.RouterHelper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.util.concurrent.TimeUnit;

@Keep
public class H5ModuleTokenExpired extends BaseJsModule {

    @Keep
    @JavascriptInterface
    public String tokenExpired(Object params) {
        tryShowLogin();
        // Returns before the logout runs, so the bridge call finishes even though the app is about
        // to leave the page.
        return "0";
    }
    @Keep
    @JavascriptInterface
    public void testAsyn(Object params, JsCallback<String> callback) {
        callback.respond(params + " [ asyn call]");
    }

    private  void tryShowLogin() {
        // The one-second timer makes logout and navigation run after tokenExpired has returned;
        // observeOn runs showLogin on the main thread.
        Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        showLogin();
                    }
                });
    }

    private  void showLogin() {
        UserManager.getInstance().logout();
        UserManager.getPrefs().put("public_auto_login", false);
        // NEW_TASK together with CLEAR_TASK drops the existing activity stack, the web page
        // included, so Back cannot return to it.
        RouterHelper.getInstance().build("/login/login_activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }
}
