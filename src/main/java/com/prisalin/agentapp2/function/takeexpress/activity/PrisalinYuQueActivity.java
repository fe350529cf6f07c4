/*
 * Shows a fixed web page inside an AgentWeb view under the app's top bar, locked to portrait.
 * initData builds the web view and loads url, and the chrome client copies each page title into
 * the bar. Pause, resume and destroy are forwarded to AgentWeb's web lifecycle, wrapped in
 * ActivityInfo trace calls. The back key walks the web history before the screen closes.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public class PrisalinYuQueActivity extends BaseActivity {

    private String url = "https://www.yuque.com/docs/share/b1013092-bde6-4e32-b2ec-06f1cc4f026a?#";
    private LinearLayout webContainer;
    private AgentWeb agentWeb;
    /**
     * While this is false, every title the page reports replaces the bar text set in
     * initActionBar.
     */
    private boolean titleLocked = false;
    private String pageTitle = "";

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.common_webview);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        this.getIntent();

        setLeftBack("HTTP语雀链接");
    }

    @Override
    protected void initData() {
        super.initData();
        // agentWeb is assigned only here, so the lifecycle and key handlers below depend on
        // initData having run before them.
        webContainer = findViewById(R.id.webFrameLayout);
        // The web view fills the container in both directions.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!titleLocked) {
                setLeftBack(title);
            }
        }
    };

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Reports the finish to ActivityInfo, then clears the decor view's children before the
        // normal finish runs.
        ActivityInfo.finishActivity(this.getClass().getName());
        ((ViewGroup) (this.getWindow().getDecorView())).removeAllViews();
        super.finish();
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the web view has history; with no history it falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb.getWebCreator().getWebView().canGoBack()) {
            // If AgentWeb cannot go back after all, the screen is closed instead; either way the
            // key counts as handled.
            if (!agentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
