/*
 * Shows a paged list of "ps_deliver" receiver records with pull-to-refresh and load-more. load,
 * pull-to-refresh and onLoadMore all end in initData, which requests page pageNum of pageSize rows
 * through mReceiverTask. The task's callbacks either replace or extend list, update hasMore, post
 * the total on EventBus, and pass the list to the adapter and the host's listener through
 * showData. pageNum, hasMore and loadingMore are shared between the request paths and the replies,
 * and failures roll pageNum back through pageBack. The host must be a ReceiverListActivity.
 */
package com.prisalin.agentapp2.function.receiver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp2.function.receiver.adapter.HasSendReceiverAdapter;
import com.prisalin.agentapp2.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HasSendReceiverFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    private LoadMoreListView lv_has_send_receiver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserInfo userInfo;
    private Activity activity;
    private HasSendReceiverAdapter adapter;
    /**
     * A page-1 reply replaces this reference with the response's rows list, and later pages append
     * to that object, so it holds every page loaded since the last reset.
     */
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * 1-based page for the next request; onLoadMore raises it before asking, and pageBack lowers
     * it when a reply fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while the last page came back full; a short page stops further load-more requests.
     */
    private boolean hasMore = true;
    /**
     * Set while a later page is in flight; pull-to-refresh is refused while it is true.
     */
    private boolean loadingMore = false;
    private ReceiverListActivity receiverListActivity;
    /**
     * Taken from the host activity in init; showData calls it on every update, so it must be set
     * before the first reply is handled.
     */
    private ReceiverListActivity.OnNotifyChangeListener onNotifyChangeListener;

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        adapter = new HasSendReceiverAdapter(activity);
        lv_has_send_receiver.setAdapter(adapter);

        //下拉刷新
        initRefreshLayout();
        initItemOnclick();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_has_receiver);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_has_send_receiver = (LoadMoreListView) view.findViewById(R.id.lv_has_send_receiver);
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
        setNotifyChangeListener(receiverListActivity.onNotifyChangeListener);
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts use the same context, so attaching to any host other than
        // ReceiverListActivity throws ClassCastException here.
        activity = (Activity) context;
        receiverListActivity = (ReceiverListActivity) context;
        mReceiverTask = new ReceiverTask();
    }

    @Override
    protected void load() {
        // Going back to page 1 makes the reply replace the list instead of appending to it.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        // After page 2 came back with 10 rows, this asks for page 3; once a short page has cleared
        // hasMore, only the footer is reset so its loading state ends.
        if (hasMore) {
            pageNum++;
            loadingMore = true;
            initData();
        } else {
            lv_has_send_receiver.resetFooter();
        }
    }

    private void initData() {
        // The "ps_deliver" value selects which records come back; the not-sent fragment makes the
        // same call with a different value.
        ReceiverNetManager.fetchReceiverListRequest(mReceiverTask, "ps_deliver", pageNum, pageSize);
    }

    /**
     * Used by initData for every page request; it is only created in onAttach, so initData must
     * not run before that.
     */
    HttpTask mReceiverTask;

    /** Made in onAttach, so that the task has the host activity as its context. */
    private class ReceiverTask extends HttpTask<ReceiverListReq, ReceiverListRes> {
        ReceiverTask() {
            super(activity);
        }

        @Override
        public void onErrorMsg(ReceiverListReq request) {
            super.onErrorMsg(request);
            // Unlike the other failure paths, this one leaves the list and adapter untouched; it
            // only stops the indicators and rolls the page number back.
            swipeRefreshLayout.setRefreshing(false);
            lv_has_send_receiver.resetFooter();
            pageBack();
        }

        @Override
        public void onFalseMsg(ReceiverListReq request, ReceiverListRes date) {
            super.onFalseMsg(request, date);
            swipeRefreshLayout.setRefreshing(false);
            lv_has_send_receiver.resetFooter();
            pageBack();
            showData();
            UIUtils.showToastSafe(date.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListReq request, ReceiverListRes date) {
            if (date.getBody().isResult() && date.getBody().getData() != null) {
                ReceiverListRes.ReceiverListResponse.DataBean dataBean = date.getBody().getData();
                // With pageSize 10, a reply of 10 rows keeps paging open and 7 rows ends it; when
                // the total is an exact multiple of 10, one more request comes back empty and ends
                // it.
                hasMore = dataBean.getRows().size() == pageSize;
                loadingMore = false;
                if (1 == pageNum) {
                    list = dataBean.getRows();
                } else {
                    // Only a later page resets the footer here; page 1 comes from load or
                    // pull-to-refresh, which use the swipe indicator instead.
                    lv_has_send_receiver.resetFooter();
                    list.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // The total is posted under the "HasSendReceiver" tag after every successful page,
                // whichever page was fetched.
                MessageEvent event = new MessageEvent("HasSendReceiver", dataBean.getTotal());
                EventBus.getDefault().post(event);
                showData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                lv_has_send_receiver.resetFooter();
                // A false result or missing data is rolled back like onFalseMsg, and the toast
                // falls back to a fixed text when the body message is empty.
                pageBack();
                showData();
                String msg = date.getBody().getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "暂无数据" : msg);
            }
        }
    }

    /** A failed later page is asked for again by the next load-more. */
    private void pageBack() {
        // If page 3 fails, pageNum drops to 2 and the next onLoadMore raises it back to 3; page 1
        // is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        // Clearing the flag here lets pull-to-refresh work again after a failed later page.
        loadingMore = false;
    }

    private void initRefreshLayout() {
        lv_has_send_receiver.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as load(), so a pull-to-refresh replaces the whole list, once a later
                // page has come back.
                if (loadingMore) {
                    // Refusing here keeps pageNum from being reset to 1 under a pending later
                    // page; that page's reply would otherwise see pageNum 1 and replace the list
                    // with its rows alone.
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });
    }

    private void initItemOnclick() {
        lv_has_send_receiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, HasSendReceiverFragment.class);
                // The item is taken from the adapter at the clicked position, so it matches what
                // showData last pushed to the adapter.
                ReceiverListDetailModel model = ModelUtils.convertModel(adapter.getItem(position), activity);
                Intent intent = new Intent(activity, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", model);
                startActivity(intent);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    private void showData() {
        // Runs on success and on false replies, so the adapter and the host listener get the
        // current list even when a later page failed.
        adapter.setData(list);
        show(check(list));
        onNotifyChangeListener.notifyHasSend(adapter);
    }

    private void setNotifyChangeListener(ReceiverListActivity.OnNotifyChangeListener onNotifyChangeListener) {
        this.onNotifyChangeListener = onNotifyChangeListener;
    }
}
