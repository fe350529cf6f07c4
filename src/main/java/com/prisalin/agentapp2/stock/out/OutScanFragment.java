/*
 * Hosts the scan-out screen: it inflates the scan-out layout, looks up its two scan views and
 * keeps them in public fields. It registers with the event bus in initData and unregisters in
 * onDestroy, and it calls StockUtils.hideKeyboard with the host activity on every pause.
 * MessageEvent deliveries arrive on the main thread and need no action here.
 */
package com.prisalin.agentapp2.stock.out;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出库扫描
 */
public class OutScanFragment extends BaseFragment implements BackPressHandler {

    /**
     * Both fields stay null until initView runs findViewById, so code that reads them must wait
     * until after view creation.
     */
    public OutScanOutView outScanView;
    public OutScanMachineOutView outScanMachineView;

    private void findViewById() {
        outScanView = (OutScanOutView) findViewById(R.id.fowso_scan_out_view);
        outScanMachineView = (OutScanMachineOutView) findViewById(R.id.fowso_scan_out_machine_view);
    }

    /**
     * 创建出库扫描
     *
     * @return OutScanFragment
     */
    public static OutScanFragment newInstance(Bundle bundle) {
        OutScanFragment fragment = new OutScanFragment();
        // A null bundle is swapped for an empty one, so every instance built here carries a
        // non-null arguments Bundle.
        if (bundle == null) bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Registration here pairs with the unregister in onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before super.onDestroy, so no MessageEvent reaches the fragment
        // during teardown.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent e) {
        // 收到的事件目前无需处理
    }

    @Override
    public void onPause() {
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View createContentView() {
        // The content view is inflated through ToastUtils.inflate, using the host activity as
        // context.
        return ToastUtils.inflate(mActivity, R.layout.frag_out_warehouse_scan_out);
    }

    private void setListener() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
