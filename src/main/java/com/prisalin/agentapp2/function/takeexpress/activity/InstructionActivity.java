/*
 * Shows a fixed help page inside an AgentWeb view and keeps that view in step with the activity.
 * init sets the web view layout, and initData builds the AgentWeb inside webFrameLayout and loads
 * instructionUrl. The chrome client then replaces the bar title with each page title. Pause,
 * resume and destroy are passed on to AgentWeb's lifecycle between ActivityInfo trace calls, and
 * the back key walks web history before leaving the screen.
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

public class InstructionActivity extends BaseActivity {
    private String instructionUrl = "https://www.yuque.com/docs/share/c6003368-c079-4fba-a935-fb5197450997?#";
    private AgentWeb agentWeb;
    private LinearLayout webParentLayout;
    private boolean titleLocked = false;
    private String defaultTitle = "";

    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 进度日志文本，未输出
            String tag = InstructionActivity.this.logTag;
            String message = "onProgressChanged:" + newProgress + "  view:" + view;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title received overwrites the bar title while titleLocked stays false.
            if (!titleLocked) setLeftBack(title);
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        getIntent();
        // This is the starting title; onReceivedTitle replaces it once the page reports its own.
        setLeftBack("HTTP语雀链接");
    }

    @Override
    protected void initData() {
        super.initData();
        webParentLayout = findViewById(R.id.webFrameLayout);

        // The web view fills webFrameLayout in both directions.
        agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(webParentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(webChromeClient) //设置 WebChromeClient。
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(instructionUrl);

    }
    @Override
    public void finish() {
        String activityName = getClass().getName();
        ActivityInfo.finishActivity(activityName);
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.common_webview);
    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // This ignores the requested value and always locks the screen to portrait.
        super.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    protected void onDestroy() {
        // agentWeb is used here without a check, so initData must have run before the activity is
        // destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the web view has history; otherwise the default handling
        // closes the activity. If agentWeb.back() still reports nothing to go back to, the
        // activity finishes.
        if(keyCode==KeyEvent.KEYCODE_BACK && agentWeb.getWebCreator().getWebView().canGoBack()){
            if (!agentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        String activityName = getClass().getName(); // 获取当前Activity名称
        ActivityInfo.pauseActivity(activityName);
        // AgentWeb is paused between the pause trace start and end calls, so the trace covers it.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
        ActivityInfo.endPauseActivity(activityName);
    }
    @Override
    public void onResume() {
        String activityName = getClass().getName();
        ActivityInfo.resumeActivity(activityName);
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        ActivityInfo.endResumeTrace(activityName);
    }
}
