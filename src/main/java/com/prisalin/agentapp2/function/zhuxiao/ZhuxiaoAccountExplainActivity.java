/*
 * Shows the account-cancellation explanation page and only lets the user move on after ticking a
 * read-and-agree toggle. Tapping the read icon flips agreed and swaps the icon between checked and
 * unchecked; the confirm button opens ZhuxiaoAccountActivity when agreed is true and otherwise
 * shows a toast. The page listens on the event bus from init until onDestroy and finishes itself
 * when an EVENT_ZHUXIAO_ACCOUNT_SHENQING event arrives.
 */
package com.prisalin.agentapp2.function.zhuxiao;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注销账号说明页面
 */
public class ZhuxiaoAccountExplainActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ZhuxiaoAccountExplainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts false on every new instance, so the toggle must be ticked again whenever the page is
     * reopened.
     */
    private boolean agreed = false;
    private TextView readIconTv;
    private TextView okBtnTv;


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.set_zhuxiao_account));
    }

    @Override
    protected void initData() {
        super.initData();
        readIconTv = findViewById(R.id.azxae_yuedu_tv);
        // throttleFirst drops repeat clicks that arrive within 10 ms of an accepted one, so normal
        // quick taps still toggle each time.
        ViewObservables.viewClicks(readIconTv)
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    agreed = !agreed;
                    int iconId = agreed
                            ? R.drawable.smm_stock_check_s
                            : R.drawable.smm_stock_check_n;
                    readIconTv.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                });

        okBtnTv = findViewById(R.id.azxae_ok_btn_tv);
        // The 500 ms throttle keeps a double tap from opening the next page twice.
        ViewObservables.viewClicks(okBtnTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (agreed) {
                        //已阅读并完成资金结清
                        ZhuxiaoAccountActivity.startActivity(ZhuxiaoAccountExplainActivity.this);
                    } else {
                        ToastUtils.showToast("请先阅读并完成资金结清");
                    }
                });
    }

    @Override
    protected void init() {
        super.init();
        EventBusUtil.registerSubscriber(this);
        setContentView(R.layout.activity_zhuxiao_account_explain);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in init; without it the bus would keep a reference to this
        // destroyed activity.
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Any other title is ignored.
        switch (messageEvent.getTitle()) {
            case "EVENT_ZHUXIAO_ACCOUNT_SHENQING":
                finish();
        }
    }
}
