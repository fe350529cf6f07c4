/*
 * Lets a page upload an image that the app picks and compresses. openFile installs a
 * FileChooserClient. When the page opens a file input, that client stores the WebView callback in
 * uploadCallback and calls showPicker. The picked image is compressed with Luban and handed to
 * returnResult, which answers the WebView and clears the callback.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.tencent.smtt.sdk.ValueCallback;
import com.prisalin.agentapp2.ImagePicker;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OpenFileModule extends BaseJsModule {

    /**
     * Set by FileChooserClient before showPicker and cleared by returnResult; returnResult needs
     * it non-null when it runs.
     */
    ValueCallback<Uri[]> uploadCallback;

    final void showPicker() {
        ImagePicker.getInstance()
                .setPickCallback(
                        new ImagePicker.PickCallback() {
                            @Override
                            public void onPicked(Uri url, int sizeOption) {
                                // sizeOption is not used; every pick goes through
                                // compressAndReturn.
                                compressAndReturn(url);
                            }
                        })
                .show(getContext());
    }

    private void compressAndReturn(final Uri uri) {
        // A null pick is answered at once with null and skips compression.
        if (uri == null) {
            returnResult(uri);
            return;
        }
        // Luban leaves images under 100 KB uncompressed; the result comes back through the
        // listener after launch.
        Luban.with(AgentAPP.getInstance()).load(uri)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.logWithTag("refresh","fileSize="+file.length());
                        Uri outUri = Uri.fromFile(file);
                        returnResult(outUri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression answers null, so the page gets no file rather than
                        // the original image.
                        returnResult(null);
                    }
                }).launch();

    }

    private void returnResult(Uri uri) {
        if (uri == null) {
            uploadCallback.onReceiveValue(null);
        } else {
            uploadCallback.onReceiveValue(new Uri[]{uri});
        }
        // Cleared after answering because a chooser callback is answered once; the next chooser
        // request stores a new one.
        uploadCallback = null;
    }

    @JavascriptInterface
    @Keep
    public void openFile(Object params) {
        // Only swaps the chrome client, replacing any earlier one; the picker opens when the page
        // next triggers a file input.
        getH5SdkInstance().getWebView().setWebChromeClient(new FileChooserClient(this));
    }
}
