/*
 * Fragment page for send orders that sets list type 2 on its list view, with a search bar whose
 * filter button toggles a filter panel and shows whether a filter is active. refreshList is called
 * on the first resume, on the next resume after refreshData marks the data as changed, and at once
 * if refreshData arrives while resumed. Main-thread EventBus messages either request a refresh
 * when a printed order is missing from the list or remove a cancelled order. The back key closes
 * an open filter panel before the host handles it.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 ：寄件页面
 */
public class SendPrintedFragment2 extends BaseFragment implements SendPageCallback {

    private SendListView sendListView;
    private SendFilterView filterView;
    private SendSearchView searchView;
    /**
     * Makes the first onResume call refreshList. It is cleared after every resume, together with
     * dataChanged.
     */
    private boolean firstResume = true;
    /**
     * Set by refreshData so that a refresh requested while paused is applied on the next resume.
     */
    private boolean dataChanged = false;

    /**
     * Set to 2 in initData and handed to the list view in findViewById. The list only gets it if
     * initData has already run.
     */
    private int listType;

    private void onFilterChanged(StockFilterable filterable, boolean isFilter) {
        // The filter view reports a StockFilterable. This cast assumes it is a StockFilter2.
        onFilterStatusChanged((StockFilter2) filterable, isFilter);
    }

    public static SendPrintedFragment2 newInstance(Bundle arguments) {
        SendPrintedFragment2 printedFragment2 = new SendPrintedFragment2();
        // A null bundle is replaced, so the fragment always has arguments.
        if (arguments == null) {
            arguments = new Bundle();
        }
        printedFragment2.setArguments(arguments);
        return printedFragment2;
    }

    private void refreshList() {
    }

    private void onFilterStatusChanged(StockFilter2 filter, boolean isFilter) {
        // refreshList is called only when a filter was applied, but the search bar's indicator is
        // updated in both cases.
        if (isFilter) {
            refreshList();
        }
        applyFilterStatus(filter);
    }

    private void applyFilterStatus(StockFilter2 filter) {
        // The indicator turns on when the filter holds any selection, that is, when it is not
        // cleared.
        boolean isFilterStatus = !filter.isFilterClear();
        searchView.setFilterStatus(isFilterStatus);
    }

    private void resetFilter() {
        filterView.toggle();
    }

    @Override
    protected void initData() {
        listType = 2;
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the fragment.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(mActivity, R.layout.send_fragment_printed);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void findViewById() {
        sendListView = findViewById(R.id.send_list_view);
        filterView = findViewById(R.id.filter_view);
        searchView = findViewById(R.id.search_view);

        sendListView.setListType(listType);
        searchView.setFilterVisible(true);
    }

    private void setListener() {
        searchView.setFilterClickListener(this::onSearchClick);
        filterView.setOnFilterChangeListener(this::onFilterChanged);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        // The search bar's filter button toggles the filter panel open or closed.
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume || dataChanged) {
            refreshList();
        }
        firstResume = false;
        dataChanged = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the filter panel so it is closed when the page comes back.
        filterView.hide();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Override
    public void refreshData() {
        dataChanged = true;
        // When resumed, refreshList runs now. dataChanged stays true, so the next onResume calls
        // refreshList again.
        if (isResumed()) {
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String eventStr = event.getTitle();
        // Only these two titles are handled. Any other title is ignored.
        switch (eventStr) {
            case "event_send_print":
                onPrintEvent(event.getContent());
                break;

            case "event_send_cancel":
                onCancelEvent(event.getContent());
                break;

            default:
        }
    }

    private void onPrintEvent(Object content) {
        if (content != null && content instanceof String) {
            // -1 means the printed order is not in the current list, so a refresh is requested
            // through refreshData.
            int indexOf = sendListView.indexOfOrder(sendListView.getList(), (String) content);
            if (indexOf == -1) {
                refreshData();
            }
        }
    }

    private void onCancelEvent(Object content) {
        if (content != null && content instanceof String) {
            // A cancelled order is removed from the list in place, without a reload.
            sendListView.removeByOrderId((String) content);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the host that closing the panel used up the back press.
        if (filterView.isOpen()) {
            filterView.hide();
            return true;
        }
        return false;
    }
}
