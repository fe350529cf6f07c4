/*
 * Serves as the chrome client actually installed on YdWebView. Each callback goes to
 * webView.chromeClient when one is set, and to the base implementation otherwise. JS alert,
 * confirm and prompt get extra handling: depending on webView.dialogNotBlocked, the JS result is
 * either confirmed at once or only after the user taps a button in a native dialog, which this
 * class builds when the external client does not handle the call. On API 16 and below, prompts
 * prefixed with _yjsbridge= carry bridge calls to webView.jsBridge instead of opening a dialog.
 * Progress updates drive webView.loadingView before being forwarded.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.X5WebViewInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 内部 chromeClient，转发到外部设置的 chromeClient
 */
@Instrumented
class InternalChromeClient extends WebChromeClient {

    /**
     * 所属的webView
     */
    final YdWebView webView;

    /**
     * Keeps the view rather than its client. Every callback reads webView.chromeClient at call
     * time, so a client set later through YdWebView.setWebChromeClient is still picked up.
     */
    InternalChromeClient(YdWebView view) {
        super();
        this.webView = view;
    }

    //======================================================================
    //被代理的方法(override的方法一定要调用chromeClient的实现)
    //======================================================================
    @Override
    public Bitmap getDefaultVideoPoster() {
        // This delegation pattern repeats in the plain overrides below. When present, the external
        // client fully replaces the base behaviour rather than running alongside it.
        if (this.webView.chromeClient != null) {
            return this.webView.chromeClient.getDefaultVideoPoster();
        } else {
            return super.getDefaultVideoPoster();
        }}

    @Override
    public View getVideoLoadingProgressView() {
        if (this.webView.chromeClient != null) {
            return this.webView.chromeClient.getVideoLoadingProgressView();
        } else {
            return super.getVideoLoadingProgressView();
        }}

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }}

    @Override
    public void onCloseWindow(WebView window) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }}

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (this.webView.chromeClient != null) {
            return this.webView.chromeClient.onConsoleMessage(consoleMessage);
        } else {
            return super.onConsoleMessage(consoleMessage);
        }}

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (this.webView.chromeClient != null) {
            return this.webView.chromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }}

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }}

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }}

    @Override
    public void onHideCustomView() {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }}

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        //不阻塞对话框时，默认确认
        if (!this.webView.dialogNotBlocked) {
            // With dialogNotBlocked false, the JS call is confirmed before any dialog appears. Any
            // native dialog that follows is then informational only, and its button no longer
            // affects the page.
            result.confirm();
        }
        // The external client may receive a result that is already confirmed. A true return means
        // it handled the alert and no native dialog is shown; false falls through to the built-in
        // dialog.
        if (this.webView.chromeClient != null && this.webView.chromeClient.onJsAlert(view, url, message, result)) {
            return true;
        }
        // Only a MutableContextWrapper context is unwrapped and checked. With any other context
        // type, the dialog is built directly on that context.
        if (this.webView.getContext() instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) (this.webView.getContext())).getBaseContext();
            //宿主不是Activity或页面正在关闭时，js警告框直接关掉
            if (!(baseContext instanceof Activity) || ((Activity) baseContext).isFinishing()) {
                // Reports the alert as handled without showing anything. With dialogNotBlocked
                // true, the result has not been confirmed at this point.
                return true;
            }
        }
        // Not cancelable, so back presses and outside taps cannot dismiss it. OK is the only way
        // out, which keeps the confirm in the listener reachable.
        new AlertDialog.Builder(this.webView.getContext()).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //阻塞对话框时，点击后再确认
                if (webView.dialogNotBlocked) {
                    result.confirm();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }
        }).create().show();
        // True tells the WebView that this client has taken care of the alert.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (this.webView.chromeClient != null) {
            return this.webView.chromeClient.onJsBeforeUnload(view, url, message, result);
        } else {
            // Gets none of the dialog handling that alert and confirm receive; without an external
            // client, the base implementation decides.
            return super.onJsBeforeUnload(view, url, message, result);
        }}

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        //不阻塞对话框时，默认确认
        if (!this.webView.dialogNotBlocked) {
            result.confirm();
        }
        // As with alerts, a true return from the external client skips the native dialog.
        if (this.webView.chromeClient != null && this.webView.chromeClient.onJsConfirm(view, url, message, result)) {
            return true;
        }
        // One listener serves both buttons. BUTTON_POSITIVE confirms and any other button cancels,
        // so in blocking mode the page's confirm() sees OK as true and Cancel as false.
        DialogInterface.OnClickListener li = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (webView.dialogNotBlocked) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }
        };
        if (this.webView.getContext() instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) (this.webView.getContext())).getBaseContext();
            //宿主不是Activity或页面正在关闭时，js警告框直接关掉
            if (!(baseContext instanceof Activity) || ((Activity) baseContext).isFinishing()) {
                return true;
            }
        }
        // Not cancelable, so with dialogNotBlocked true the JS call is settled only through one of
        // the two buttons.
        new AlertDialog.Builder(this.webView.getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, li)
                .setNegativeButton(android.R.string.cancel, li)
                .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        //prompt方式
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && message.startsWith("_yjsbridge=")) {
            // The prefix _yjsbridge= is 11 characters long, so substring(11) drops it; for
            // example, "_yjsbridge=abc" becomes "abc". That name goes to the bridge with
            // defaultValue as its argument, and the string the bridge returns becomes the prompt's
            // return value.
            result.confirm(this.webView.jsBridge.call(message.substring(11), defaultValue));
            return true;
        }
        //不阻塞对话框时，默认确认
        if (!this.webView.dialogNotBlocked) {
            // Prompts carrying the bridge prefix on API 16 and below have already returned above,
            // so only ordinary prompts reach this dialog handling.
            result.confirm();
        }
        if (this.webView.chromeClient != null && this.webView.chromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
            return true;
        }
        // The field is prefilled with defaultValue and the cursor is placed at its end. A null
        // defaultValue leaves the field empty and skips setSelection.
        final EditText input = new EditText(this.webView.getContext());
        input.setText(defaultValue);
        if (defaultValue != null) {
            input.setSelection(defaultValue.length());
        }

        // Screen density converts the dp sizes used below into pixels.
        final float dp = this.webView.getContext().getResources().getDisplayMetrics().density;
        DialogInterface.OnClickListener li = new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only in blocking mode does the typed text reach JS. OK returns the field's
                // current text, and any other button cancels, so the page's prompt() yields null.
                if (webView.dialogNotBlocked) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        result.confirm(input.getText().toString());
                    } else {
                        result.cancel();
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }
        };
        // The input and listener are built before this check, so on a finishing or non-Activity
        // host they are discarded unused.
        if (this.webView.getContext() instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) (this.webView.getContext())).getBaseContext();
            //宿主不是Activity或页面正在关闭时，js警告框直接关掉
            if (!(baseContext instanceof Activity) || ((Activity) baseContext).isFinishing()) {
                return true;
            }
        }
        // The prompt message becomes the dialog title, and the input becomes its body view.
        new AlertDialog.Builder(this.webView.getContext())
                .setTitle(message)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, li)
                .setNegativeButton(android.R.string.cancel, li).show();
        // Sizing is applied to the input after show(). With density 2.0, the side margins are 32
        // px each, the padding is 30 px, and the left padding is 30 - 10 = 20 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (16 * dp);
        lp.setMargins(margin, 0, margin, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        input.setLayoutParams(lp);
        int padding = (int) (15 * dp);
        input.setPadding(padding - (int) (5 * dp), padding, padding, padding);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress goes to the instrumentation, the loading view and then chromeClient when set,
        // otherwise the default implementation.
        X5WebViewInstrumentation.setProgressChanged(view,newProgress);
        // Only exactly 100 hides the loading view. Any lower value shows it and updates its
        // progress, so a page that never reports 100 keeps the view visible.
        if (newProgress == 100) {
            // loadingView stays null until YdWebView.setLoadingView is called; until then,
            // progress is only forwarded.
            if (this.webView.loadingView != null) {
                this.webView.loadingView.setLoading(false);
            }
        } else {
            if (this.webView.loadingView != null) {
                this.webView.loadingView.setLoading(true);
                this.webView.loadingView.setProgress(newProgress);
            }
        }
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }}

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }}

    @Override
    public void onRequestFocus(WebView view) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }}

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }}

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The parameter named webView shadows the field, so this.webView is needed to reach the
        // YdWebView and its client.
        if (this.webView.chromeClient != null) {
            return this.webView.chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }}

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (this.webView.chromeClient != null) {
            this.webView.chromeClient.openFileChooser(uploadFile, acceptType, capture);
        } else {
            super.openFileChooser(uploadFile, acceptType, capture);
        }}

    @Keep
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        // Carries no @Override, and @Keep protects it from being stripped by shrinking. It reaches
        // only a chromeClient that implements YdWebView.FileChooserHandler; with any other client,
        // or none, the callback is neither invoked nor passed on.
        if (this.webView.chromeClient instanceof YdWebView.FileChooserHandler) {
            ((YdWebView.FileChooserHandler) (this.webView.chromeClient)).onFileChooser(uploadMsg, acceptType);
        }
    }
}
