/*
 * Base activity that turns three kinds of input into page loads through H5Loader: a router action,
 * an H5 URL and a bundle URL. Every H5Loader callback here follows the same rule. When isUrl is
 * true it calls loadPage with the reported URL; otherwise it calls loadModulePage with the module
 * and file names. Either way it passes the caller's parameter map along. The back key walks back
 * through the web view's history before it closes the activity.
 */
package com.prisalin.hybrid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prisalin.agentapp2.H5LoadCallback;
import com.prisalin.hybrid.container.H5BaseActivity;

import java.util.Map;

public class YdH5BaseActivity extends H5BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadRouterAction(final String action, final Map<String, Object> params) {
        try {
            if (TextUtils.isEmpty(action)) {
                // An empty action loads nothing and leads to no callback.
                return;
            }
            H5Loader.getInstance(this).loadByRouterAction(action, new H5LoadCallback() {
                @Override
                public void onLoad(String files, String moduleName, String fileName, boolean isUrl) {
                    if (isUrl) {
                        loadPage(files, params);
                    } else {
                        loadModulePage(moduleName, fileName, params);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadByH5Url(String h5Url, final Map<String, Object> params) {
        try {
            // Passing the Application here instead of the activity makes no difference to
            // H5Loader, which keeps only the application context of its first caller.
            H5Loader.getInstance(
                    getApplication()).loadByH5Url(h5Url, new H5LoadCallback() {
                @Override
                public void onLoad(String files, String moduleName, String fileName, boolean isUrl) {
                    if (isUrl) {
                        loadPage(files, params);
                    } else {
                        loadModulePage(moduleName, fileName, params);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadUrl(String url, boolean isAction, Map<String, Object> options) {
        if (!TextUtils.isEmpty(url)) {
            // With isAction true, url is treated as a router action name resolved through the
            // router config; with false, it is treated as an H5 URL.
            if (isAction) {
                loadRouterAction(url, options);
            } else {
                loadByH5Url(url, options);
            }
        }
    }

    public void loadBundle() {
        if (!TextUtils.isEmpty(bundleUrl)) {
            // A string with no "http" in it is resolved as a JS URL through H5Loader; any string
            // containing "http" or "https" is loaded directly as a page.
            if (!bundleUrl.contains("https") && !bundleUrl.contains("http")) {
                H5Loader.getInstance(this).loadByJsUrl(bundleUrl, new H5LoadCallback() {
                    @Override
                    public void onLoad(String files, String moduleName, String fileName, boolean isUrl) {
                        if (isUrl) {
                            // navigatorInfo serves as the parameter map here, as it does in the
                            // direct load below.
                            loadPage(files, navigatorInfo);
                        } else {
                            loadModulePage(moduleName, fileName, navigatorInfo);
                        }
                    }
                });
            } else {
                loadPage(bundleUrl, navigatorInfo);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Going back inside the web view first means each back press undoes one page, and the
            // activity closes only when no history is left.
            if (getWebView() != null && getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key, so super.onKeyDown never receives it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
