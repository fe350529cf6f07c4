/*
 * Shows a fixed help page in a web view placed inside the webFrameLayout container, replacing the
 * action bar text with each page title the view reports. Pause, resume and destroy are passed on
 * to the web view from the activity's own lifecycle. The back key steps back through the page
 * history before it closes the screen, and any requested orientation is replaced by portrait.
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

/**
 * 如何购买
 */
public class HowToPurchaseActivity extends BaseActivity {

    /**
     * Loaded once, in initData.
     */
    private String pageUrl = "https://www.yuque.com/docs/share/c6003368-c079-4fba-a935-fb5197450997?#";
    private AgentWeb agentWeb;
    /**
     * While false, each title the page reports replaces the bar text.
     */
    private boolean titleLocked = false;
    private LinearLayout webContainer;
    private String pendingText = "";

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        getIntent();
        setLeftBack("如何购买");
    }

    @Override
    protected void initData() {
        super.initData();
        webContainer = (LinearLayout) findViewById(R.id.webFrameLayout);
        // Builds the web view in webContainer at full size, with the default progress indicator
        // and the chrome client below, then starts loading pageUrl.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .createAgentWeb().ready().go(pageUrl);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.common_webview);
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity itself is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over only while the page has history; if agentWeb.back() returns false,
        // nothing was popped, so the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb.getWebCreator().getWebView().canGoBack()) {
            if (!agentWeb.back()) {
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also close
            // the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        // The web view is paused before the activity's own onPause, and on resume it is resumed
        // before super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Whatever value is passed in, portrait is what reaches the base class.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 固定竖屏
        super.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String tag = logTag;
            String progressInfo = "onProgressChanged:" + newProgress + "  view:" + view;
        }

        // Each received title becomes the back-button text unless titleLocked is true.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!titleLocked) {
                setLeftBack(title);
            }
        }
    };

}
