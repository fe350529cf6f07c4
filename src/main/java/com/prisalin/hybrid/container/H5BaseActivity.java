/*
 * Hosts an H5 page in a full-screen YdWebView inside an AppCompat activity. onCreate builds the
 * H5Sdk first, then the web view and title bar that both receive it, and then reads the launch
 * intent into bundleUrl and navigatorInfo. Content is loaded through loadPage or loadModulePage,
 * which seed cookies from the navigator map and expose that map to page script. Lifecycle, result
 * and permission callbacks are forwarded to the H5Sdk. onDestroy destroys the web view, removes
 * the bridge handler keyed by this activity's hashCode, and releases the H5Sdk.
 */
package com.prisalin.hybrid.container;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.prisalin.agentapp2.DefaultLoadingView;
import com.prisalin.hybrid.HybridInit;
import com.prisalin.hybrid.module.NavigatorInfoInterface;
import com.prisalin.hybrid.view.H5TitleBar;
import com.prisalin.ydx5webview.R;
import com.prisalin.ydx5webview.jsbridge.H5Sdk;
import com.prisalin.ydx5webview.jsbridge.JsBridgeManager;
import com.prisalin.ydx5webview.jsbridge.YdWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 页面容器，支持离线包页面的加载
 */
public class H5BaseActivity extends AppCompatActivity {

    private H5TitleBar titleBar;
    protected H5Sdk h5Sdk;
    /**
     * Starts as an empty map so it is non-null even when the intent has no bundle extras;
     * parseIntent replaces it.
     */
    public Map<String, Object> navigatorInfo = new HashMap<>();

    private FrameLayout container;

    private YdWebView webView;

    /**
     * Stays null unless parseIntent finds a bundle URL extra together with YD_ROUTER_PUSH.
     */
    public String bundleUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the container lookup, and the container must exist before
        // initWebView adds the web view to it.
        setContentView(R.layout.h5_container);
        container = this.findViewById(R.id.h5_container);
        // Created before initWebView and initTitleBar because both hand this instance to their
        // views.
        h5Sdk = new H5Sdk(this);
        h5Sdk.dispatchActivityCreate();
        initWebView();
        initTitleBar();
        parseIntent();
    }

    private void initTitleBar(){
        titleBar = new H5TitleBar(this);
        titleBar.setH5SdkInstance(h5Sdk);
    }

    private void initWebView(){
        // The MutableContextWrapper lets releaseWebView later swap the base context to the
        // application context, so the destroyed view stops referring to this activity.
        webView = new YdWebView(new MutableContextWrapper(this));
        webView.setLoadingView(new DefaultLoadingView(), this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        container.addView(webView);
        webView.setH5SdkInstance(h5Sdk);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Both branches require YD_ROUTER_PUSH; when both URL extras are present, ydBundleUrl wins
        // because it is checked first.
        if(intent.hasExtra("ydBundleUrl") && intent.hasExtra("YD_ROUTER_PUSH")){
            bundleUrl = intent.getStringExtra("ydBundleUrl");
            navigatorInfo = parseNavigatorInfo();
        }else if(intent.hasExtra("mBundleUrlOnline") && intent.hasExtra("YD_ROUTER_PUSH")){
            bundleUrl = intent.getStringExtra("mBundleUrlOnline");
            navigatorInfo = parseNavigatorInfo();
        }
    }

    /**
     * Stops and clears the view before detaching it. The view built in initWebView carries a
     * MutableContextWrapper, so the inner branch rebases it, destroys it and clears the field,
     * after which loadPage returns early and getWebView returns null.
     */
    private void releaseWebView(){
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("");
            webView.stopLoading();
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            if (webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
                mutableContextWrapper.setBaseContext(mutableContextWrapper.getApplicationContext());
                webView.destroy();
                webView = null;
            }
        }
    }

    /**
     * Returns a new map on each call: empty when the extra is absent or empty, otherwise the
     * extra's JSON text parsed by fastjson into a HashMap.
     */
    public Map<String, Object> parseNavigatorInfo() {
        HashMap<String, Object> map = new HashMap<>(16);
        Intent intent = getIntent();
        String navigatorInfo = null;
        if(intent != null && intent.hasExtra("navigatorInfo")){
            navigatorInfo = intent.getStringExtra("navigatorInfo");
        }
        if(!TextUtils.isEmpty(navigatorInfo)){
            map = JSON.parseObject(navigatorInfo, HashMap.class);
            return map;
        }
        return map;
    }

    public String buildUrl(String name, String version){
        return "http://localhost:"+ HybridInit.getInstance().getPort() + "/ydH5?name="+name+"&version="+version+"&time="+System.currentTimeMillis();
    }

    public YdWebView getWebView(){
        return webView;
    }

    /**
     * Cookies are written only when the URL is non-empty, the map is non-null and the URL has a
     * host; a relative path such as /p has no host and skips that step. The map is then serialized
     * to JSON and exposed to page script as navigatorInfo.
     */
    public void loadPage(String url, Map<String, Object> navigatorInfo) {
        if(webView == null){
            return;
        }
        if(!TextUtils.isEmpty(url)){
            if(navigatorInfo != null){
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if(!TextUtils.isEmpty(host)){
                    syncCookies(host, navigatorInfo);
                }
            }
        }
        webView.loadUrl(url);
        webView.addJavascriptInterface(new NavigatorInfoInterface(JSON.toJSONString(navigatorInfo)), "navigatorInfo");
    }

    public void loadModulePage(String name, String version, Map<String, Object> navigatorInfo){
        String url = buildUrl(name, version);
        loadPage(url, navigatorInfo);
    }

    /**
     * loadPage passes the host here. All existing cookies are cleared first, then one cookie is
     * written per map entry from the entry's string form, which for HashMap entries is key=value;
     * for example, token mapped to abc becomes token=abc.
     */
    public void syncCookies(String url, Map<String, Object> navigatorInfo) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        for(Map.Entry<String, Object> entry : navigatorInfo.entrySet()){
            cookieManager.setCookie(url, entry.toString());
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null checks in this and the other lifecycle forwards skip calls after onDestroy has
        // dropped h5Sdk.
        if(h5Sdk != null){
            h5Sdk.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released while the activity is still alive. The handler is removed under
        // this activity's hashCode, the same key the navigator modules pass to getHandler.
        releaseWebView();
        JsBridgeManager.getInstance().removeHandler(hashCode());
        if(h5Sdk != null){
            h5Sdk.dispatchActivityDestroy();
            h5Sdk.setContext(getApplicationContext());
            h5Sdk = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(h5Sdk != null){
            h5Sdk.dispatchActivityPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(h5Sdk != null){
            h5Sdk.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(h5Sdk != null){
            h5Sdk.dispatchActivityResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(h5Sdk != null){
            h5Sdk.dispatchActivityStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(h5Sdk != null){
            h5Sdk.dispatchActivityStop();
        }
    }
}
