/*
 * Hosts the outbound edit screen: it inflates the layout, looks up the OutEditOutView inside it,
 * and listens on the event bus while alive. When an EVENT_PHONE_OUT_WAREHOUSE event arrives on the
 * main thread, the parcel with the event's ship id is removed from that view's piece list. The
 * soft keyboard is hidden whenever the fragment pauses.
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

public class OutEditOutFragment extends BaseFragment implements BackPressHandler {
    public OutEditOutView editOutView;

    public static OutEditOutFragment newInstance(Bundle bundle) {
        OutEditOutFragment fragment = new OutEditOutFragment();
        // Always attaches a non-null arguments bundle, so later reads of getArguments() get an
        // empty bundle rather than null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.frag_out_warehouse_edit_out);
    }

    @Override
    protected void initData() {
        EventBusUtil.register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        findViewById();
        setListener();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initData. It is undone here, before super, so no
        // events arrive after destroy.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    private void findViewById() {
        editOutView = (OutEditOutView) findViewById(R.id.foweo_edit_out_view);
    }

    private void setListener() {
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
    public boolean onBackPressed() {
        return false;
    }

    //EventBus,处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events are delivered on the main thread, so the view's list can be changed here
        // directly; any other title is ignored.
        switch (event.getTitle()) {
            case "EVENT_PHONE_OUT_WAREHOUSE":
                // The content is cast to String, so this event must carry the ship id as a String;
                // any other type throws ClassCastException.
                String content = (String) event.getContent();
                // An event can arrive before initView has bound the view or before its list
                // exists, so both are checked.
                if (editOutView != null && editOutView.pieceList != null) {
                    editOutView.pieceList.removeByShipId(content);
                }
                break;
            default:
                break;
        }
    }
}
