/*
 * Shows the cancelled-orders tab of the send screen, with a search bar and no filter panel. The
 * list loads on the first resume and again when an "event_send_cancel" event arrives through
 * EventManager. tryRefresh fetches at once while the fragment is resumed, and otherwise sets a
 * flag that the next onResume consumes. The fragment registers with EventManager in init and
 * unregisters in onDestroy.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.UIUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CancelledFragment extends BaseFragment implements SendConstant, ISendListFragment {
    private SendSearchView search_view;
    private SendUnPrintedListView send_list_view;
    /**
     * List mode given to the list view. init sets it to 3, and it must be set before findViewById
     * passes it to initView.
     */
    private int type;

    /**
     * Stays true until the first onResume, which forces the initial load.
     */
    private boolean isFirst = true;

    private boolean needRefresh = false;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The search bar is started with false, while the filtered tabs pass true.
     */
    private void findViewById() {
        send_list_view = (SendUnPrintedListView) findViewById(R.id.send_list_view);
        search_view = (SendSearchView) findViewById(R.id.search_view);
        send_list_view.initView(type);
        search_view.initView(false);
    }

    /**
     * Passes a null filter because this tab has no filter panel.
     */
    private void getRefreshData() {
        send_list_view.getRefreshData(null);
    }

    public static CancelledFragment newInstance(Bundle args) {
        CancelledFragment fragment = new CancelledFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    protected void init() {
        type = 3;
        EventManager.register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.send_fragment_cancelled);
    }

    @Override
    protected void initView(View contentView) {
        findViewById();
        setListener();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        EventManager.unRegister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String title = event.getTitle();
        // A null title throws NullPointerException in this string switch. Titles not listed are
        // ignored.
        switch (title) {
            case "event_send_cancel":
                // 数据处理，刷新当前页面
                tryRefresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared after the check, so one resume triggers at most one fetch.
        if (isFirst || needRefresh) {
            getRefreshData();
        }
        isFirst = false;
        needRefresh = false;
    }

    /**
     * When resumed, the fetch runs now, but the flag stays set, so the next onResume fetches once
     * more.
     */
    @Override
    public void tryRefresh() {
        needRefresh = true;
        if (isResumed()) {
            getRefreshData();
        }
    }

    private void setListener() {

    }
}
