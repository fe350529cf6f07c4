/*
 * Shows the courier service agreement opened from the protocol link on the order form: a top bar
 * with a back action and title, over the activity_service_agreement layout.
 */
package com.prisalin.agentapp2.function.sendorders.activity;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity {
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("快递服务协议");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_service_agreement);
    }
}
