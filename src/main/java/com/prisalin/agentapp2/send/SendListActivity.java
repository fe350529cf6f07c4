/*
 * Hosts the send/take-express list screen reachable through an ARouter path. init sets the content
 * layout and registers with EventBus. initData forwards the launching intent's "tab" extra
 * (default 0) into a TakeExpressFragment added to the container. onDestroy unregisters before the
 * superclass tears down.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.TakeExpressFragment;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/test/take_express_list_activity")
public class SendListActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        // The extra is copied into a new Bundle, so the fragment gets only the tab index and not
        // the rest of the intent.
        Bundle bundle = new Bundle();
        bundle.putInt("tab", getIntent().getIntExtra("tab",0));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, TakeExpressFragment.newInstance(bundle))
                .commit();
    }


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_send_new);
        // EventBus rejects registering a class with no @Subscribe method. The empty onEvent
        // handler satisfies that, and onDestroy removes the registration.
        EventBusUtil.register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * eventbus 默认消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {


    }
}
