/*
 * Shows the printed-orders tab with a search bar and a filter panel. The current filter bean goes
 * into every load. The search bar's button toggles the panel. Applying a filter reloads only when
 * the panel's callback passes need as true, and it always updates the search bar's filter marker.
 * Bus events keep the list in step with the other tabs: a printed order that is not yet listed
 * triggers a refresh, and a cancelled order is removed in place. Loads follow the first-resume
 * flag and the deferred-refresh flag.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.UIUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PrintedFragment extends BaseFragment implements SendConstant, ISendListFragment {
    private SendFilterView filter_view;
    private SendSearchView search_view;
    private SendListView send_list_view;
    /**
     * init sets this to 2, and it must be set before findViewById passes it to initView.
     */
    private int type;

    private boolean isFirst = true;

    private boolean needRefresh = false;


    /**
     * Returns true when the filter panel was open and is now closing, which consumes the press.
     * Otherwise it returns false and the caller handles the press.
     */
    @Override
    public boolean onBackPressed() {
        if (filter_view.isShow()) {
            filter_view.animateOut();
            return true;
        }
        return false;
    }

    private void findViewById() {
        send_list_view = (SendListView) findViewById(R.id.send_list_view);
        filter_view = (SendFilterView) findViewById(R.id.filter_view);
        search_view = (SendSearchView) findViewById(R.id.search_view);
        send_list_view.initView(type);
        search_view.initView(true);
    }

    private void getRefreshData() {
        send_list_view.getRefreshData(filter_view.getFilterBean());
    }

    public static PrintedFragment newInstance(Bundle args) {
        PrintedFragment fragment = new PrintedFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    /**
     * need comes from the filter view's callback. The filter marker on the search bar is updated
     * whether or not a reload happens.
     */
    private void onFilter(StockFilterBean bean, boolean need) {
        if (need) {
            getRefreshData();
        }
        setFilterStatus(bean);
    }

    @Override
    protected void init() {
        type = 2;
        EventManager.register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.send_fragment_printed);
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
        // A null title throws NullPointerException in the string switch below.
        String title = event.getTitle();
        switch (title) {
            case "event_send_print":
                // 检测数据，重新请求刷新
                checkNeedRefresh(event.getContent());
                break;
            case "event_send_cancel":
                tryRemoveItem(event.getContent());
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

    @Override
    public void onPause() {
        super.onPause();
        // Closes the filter panel whenever the tab pauses, so the tab does not come back with the
        // panel open.
        filter_view.animateOut();
    }

    @Override
    public void tryRefresh() {
        // When resumed, the fetch runs now, but the flag stays set, so the next onResume fetches
        // once more.
        needRefresh = true;
        if (isResumed()) {
            getRefreshData();
        }
    }

    private void setFilterStatus(StockFilterBean bean) {
        // The marker shows whenever the filter bean is not clear.
        search_view.setFilterStatus(!bean.isFilterClear());
    }

    private void setListener() {
        search_view.setOnSearchListener(view -> switchFilterView());
        filter_view.setOnFilterListener((bean, need) -> onFilter((StockFilterBean) bean, need));
    }

    private void switchFilterView() {
        filter_view.onSwitch();
    }

    /**
     * Content must be a String order id. getIndex returning -1 means the id is not in the loaded
     * list, so a refresh pulls it in. An id that is already listed changes nothing.
     */
    private void checkNeedRefresh(Object content) {
        if (content == null || !(content instanceof String)) {
            return;
        }
        String id = (String) content;
        int index = send_list_view.getIndex(send_list_view.getList(), id);
        if (index == -1) {
            tryRefresh();
        }
    }

    /**
     * Removes the cancelled order by id without refetching. Null or non-String content is ignored.
     */
    private void tryRemoveItem(Object content) {
        if (content == null || !(content instanceof String)) {
            return;
        }
        String id = (String) content;
        send_list_view.removeItem(id);
    }
}
