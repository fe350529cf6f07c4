/*
 * Fragment for the take-out screen. It inflates frag_out_warehouse_take_out and looks up the
 * OutTakeOutView inside it. While alive, it receives MessageEvent posts on the main thread through
 * EventBus. The keyboard is hidden on each pause, and back presses are answered with false.
 */
package com.prisalin.agentapp2.stock.out;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutTakeOutFragment extends BaseFragment implements BackPressHandler {

    public OutTakeOutView takeOutView;

    private void findViewById() {
        takeOutView = (OutTakeOutView) findViewById(R.id.fowto_take_out_view);
    }

    /**
     * A null bundle is replaced by an empty one, so getArguments on a fragment built here is never
     * null.
     */
    public static OutTakeOutFragment newInstance(Bundle bundle){
        OutTakeOutFragment fragment = new OutTakeOutFragment();
        if (bundle == null){
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Registered in initData and unregistered in onDestroy; the two calls must stay paired.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initView(View contentView) {
        // The view must be looked up before setListener runs, because listeners can only attach to
        // takeOutView once it is assigned.
        findViewById();
        setListener();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered while the fragment is being
        // torn down.
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the superclass pause logic, so it does not stay open over the
        // next screen.
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.frag_out_warehouse_take_out);
    }


    private void setListener() {

    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

}
