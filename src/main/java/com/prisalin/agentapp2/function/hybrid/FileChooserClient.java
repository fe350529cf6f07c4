/*
 * Chrome client that OpenFileModule.openFile installs on the WebView. When the page opens a file
 * input, it stores the page's result callback in the module and opens the image picker. Load
 * progress goes to an instrumentation hook before default handling.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.net.Uri;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.X5WebViewInstrumentation;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

@Instrumented
class FileChooserClient extends WebChromeClient {

    final OpenFileModule module;

    FileChooserClient(OpenFileModule module) {
        super();
        this.module = module;
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before showPicker because the picked and compressed image comes back through
        // module.uploadCallback.
        module.uploadCallback = filePathCallback;
        module.showPicker();
        // Returning true tells the WebView this client handles the chooser, so filePathCallback
        // must be answered later.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        X5WebViewInstrumentation.setProgressChanged(view,newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
