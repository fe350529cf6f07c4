/*
 * Outbound screen titled 出库. It builds a white top bar with a settings button and a hidden
 * flashlight button, then sets its layout and registers for MessageEvent posts in init. It shows
 * the network-switch dialog when created without a network and again whenever a noNetWork event
 * arrives. The registration in init is paired with the unregistration in onDestroy.
 */
package com.prisalin.agentapp2.stock.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutWarehouseShoudongActivity extends BaseActivity{

    /**
     * The context must be an Activity because it is cast before the call. The Intent targets this
     * class and carries no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, OutWarehouseShoudongActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Shared by onCreate and onEvent, so both paths show the same dialog with this activity as its
     * host.
     */
    private void showNoNetwork(){
        ScanHelper.showNetworkSwitchDialog(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // 标题
        setLeftAndRightTitle("出库");
        setRightIcon(R.drawable.ruku_shezhibutton_black);//设置图标
        // throttleFirst lets the first tap through and drops taps in the next 500 ms, so a quick
        // double tap opens the settings screen once.
        ViewObservables.viewClicks(rightImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                OutWarehouseSettingActivity.startActivity(OutWarehouseShoudongActivity.this);
            }
        });
        // The flashlight button gets its closed image and is then hidden; onPause puts the same
        // closed image back.
        setRightIcon2(R.drawable.icon_shoudiantong_close);//照明按键
        rightImage2.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the superclass data setup, with initData8 before initListener.
        initData8();
        initListener();
    }

    private void initListener() {

    }

    private void initData8() {

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_out_activity_out_warehouse3);
        // Registration here must stay paired with the unregister call in onDestroy.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked only once at creation; after that, onEvent shows the same dialog when a
        // noNetWork event is posted.
        if (!NetworkUtil.isNetworkAvailable(this)){
            showNoNetwork();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the activity during teardown.
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events that fail StringUtils.isValidEvent are dropped before their title is read, so the
        // switch only sees events that pass that check.
        if (!StringUtils.isValidEvent(event)) return;
        switch (event.getTitle()) {
            case "noNetWork":
                showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returns the flashlight button to its closed image on every pause.
        setRightIcon2(R.drawable.icon_shoudiantong_close);//照明按键

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
