// Stand-in for the Tencent X5 WebView SDK (not served): a layout around the system android.webkit.WebView that hands page, JS-dialog and chooser events on to the X5-style clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

/**
 * An AbsoluteLayout whose one child is a full-size system WebView, and page calls go straight to
 * that child. A ClientBridge and a ChromeBridge are set once in the constructor. They wrap each
 * platform callback in the X5 types and pass it to whichever client is current.
 */
@SuppressWarnings("deprecation")
public class WebView extends AbsoluteLayout {

    private final android.webkit.WebView web;
    private final WebSettings settings;
    /**
     * Default clients stand in for null so the bridges can always call the current client, and
     * swapping a client needs no re-registration.
     */
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet reaches only this layout; the inner WebView is made from the Context
        // alone.
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        settings = new WebSettings(web.getSettings());
        web.setWebViewClient(new ClientBridge());
        web.setWebChromeClient(new ChromeBridge());
    }

    android.webkit.WebView inner() {
        return web;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client != null ? client : new WebViewClient();
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client != null ? client : new WebChromeClient();
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> extraHeaders) {
        web.loadUrl(url, extraHeaders);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        // A null callback passes null, so the script's result is dropped.
        web.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public String getUrl() {
        return web.getUrl();
    }

    public void reload() {
        web.reload();
    }

    public void stopLoading() {
        web.stopLoading();
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public void goBack() {
        web.goBack();
    }

    public void clearHistory() {
        web.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        web.clearCache(includeDiskFiles);
    }

    public void destroy() {
        web.destroy();
    }

    private static WebResourceRequest request(final android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return r.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return r.isForMainFrame();
            }
        };
    }

    private static JsPromptResult result(final android.webkit.JsResult r) {
        return new JsPromptResult() {
            @Override
            public void confirm() {
                r.confirm();
            }

            @Override
            public void cancel() {
                r.cancel();
            }

            // When the platform passed a plain JsResult (alert, confirm, before-unload), the text
            // is dropped and it just confirms.
            @Override
            public void confirm(String value) {
                if (r instanceof android.webkit.JsPromptResult) {
                    ((android.webkit.JsPromptResult) r).confirm(value);
                } else {
                    r.confirm();
                }
            }
        };
    }

    /**
     * Only these page events reach the client; the platform's other WebViewClient callbacks keep
     * android.webkit.WebViewClient's defaults.
     */
    private class ClientBridge extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest r) {
            return client.shouldOverrideUrlLoading(WebView.this, request(r));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         android.webkit.WebResourceRequest r) {
            WebResourceResponse res = client.shouldInterceptRequest(WebView.this, request(r));
            // A null reply lets the platform load the request itself; otherwise the X5 response's
            // type, encoding and stream are copied into a platform response.
            return res == null ? null
                    : new android.webkit.WebResourceResponse(res.getMimeType(), res.getEncoding(), res.getData());
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest r,
                                    final android.webkit.WebResourceError e) {
            client.onReceivedError(WebView.this, request(r), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return e.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return e.getDescription();
                }
            });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest r,
                                        android.webkit.WebResourceResponse res) {
            client.onReceivedHttpError(WebView.this, request(r),
                    new WebResourceResponse(res.getMimeType(), res.getEncoding(), res.getData()));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler h,
                                       final android.net.http.SslError e) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override
                public void proceed() {
                    h.proceed();
                }

                @Override
                public void cancel() {
                    h.cancel();
                }
            }, new SslError() {
                @Override
                public int getPrimaryError() {
                    return e.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return e.getUrl();
                }
            });
        }
    }

    private class ChromeBridge extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            chromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            chromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            chromeClient.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            chromeClient.onRequestFocus(WebView.this);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            chromeClient.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage m) {
            return chromeClient.onConsoleMessage(new ConsoleMessage() {
                @Override
                public String message() {
                    return m.message();
                }

                @Override
                public String sourceId() {
                    return m.sourceId();
                }

                @Override
                public int lineNumber() {
                    return m.lineNumber();
                }
            });
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult r) {
            return chromeClient.onJsAlert(WebView.this, url, message, result(r));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult r) {
            return chromeClient.onJsConfirm(WebView.this, url, message, result(r));
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult r) {
            return chromeClient.onJsBeforeUnload(WebView.this, url, message, result(r));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult r) {
            return chromeClient.onJsPrompt(WebView.this, url, message, defaultValue, result(r));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback,
                                         final android.webkit.WebChromeClient.FileChooserParams params) {
            return chromeClient.onShowFileChooser(WebView.this, callback::onReceiveValue,
                    new WebChromeClient.FileChooserParams() {
                        @Override
                        public String[] getAcceptTypes() {
                            return params.getAcceptTypes();
                        }

                        @Override
                        public Intent createIntent() {
                            return params.createIntent();
                        }
                    });
        }
    }
}
