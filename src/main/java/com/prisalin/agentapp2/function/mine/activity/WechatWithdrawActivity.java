/*
 * Shows the withdraw screen: it sets the shared top bar with a back title and inflates its layout,
 * with no data or event handling of its own.
 */
package com.prisalin.agentapp2.function.mine.activity;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 描述： 微信提现
 */

public class WechatWithdrawActivity extends BaseActivity {


    @Override
    protected void initActionBar() {
        super.initActionBar();

        setImmersiveActionBar(R.layout.common_top_bar);

        setLeftBack("提现");

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_withdraw_wechat);
    }


}
