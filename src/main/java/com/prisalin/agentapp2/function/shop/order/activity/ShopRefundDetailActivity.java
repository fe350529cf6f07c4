/*
 * Shows the refund detail screen by inflating a fixed layout and setting the top bar title, with
 * onCreate wrapped in trace start and end calls. It requests no data, since initData is empty and
 * doesn't call the superclass version.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.os.Bundle;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * @desc:退款详情
 */
public class ShopRefundDetailActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.shop_refund_detail));
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_refund_detail);

    }
}
