/*
 * Shows a paged list of "ps_un_deliver" receiver records with pull-to-refresh and load-more. Every
 * request path resets or advances pageNum and calls initData, whose mReceiverTask replies replace
 * or extend list. The replies also post the total on EventBus and hand the list to the adapter and
 * the host's listener through showData. On resume it also reloads page 1 when the "need_refresh"
 * preference is true, and it clears the loaded rows when destroyed. pageNum, hasMore and
 * loadingMore are shared between request paths and replies, with pageBack undoing the page step
 * after a failure.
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
import com.prisalin.agentapp2.function.receiver.adapter.NotSendReceiverAdapter;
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

public class NotSendReceiverFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    private LoadMoreListView lv_no_send_receiver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserInfo userInfo;
    private Activity activity;
    private NotSendReceiverAdapter adapter;
    /**
     * After a page-1 reply this is the response's rows object; later pages are appended to it.
     */
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; raised before a load-more and lowered again if that
     * page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Stays true only while the latest page held a full pageSize of rows.
     */
    private boolean hasMore = true;
    /**
     * True between a load-more request and its reply; pull-to-refresh checks it before resetting
     * the page.
     */
    private boolean loadingMore = false;
    private ReceiverListActivity receiverListActivity;
    /**
     * Filled from the host activity in init and called by showData on every update.
     */
    private ReceiverListActivity.OnNotifyChangeListener onNotifyChangeListener;

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        //下拉刷新
        initRefreshLayout();
        initItemOnclick();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_no_receiver);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_no_send_receiver = (LoadMoreListView) view.findViewById(R.id.lv_no_send_receiver);

        // The adapter is attached as soon as the list view is found, so item clicks and showData
        // both work through this one instance.
        adapter = new NotSendReceiverAdapter(activity);
        lv_no_send_receiver.setAdapter(adapter);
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
        activity = (Activity) context;
        // The host is cast twice from the same context, so only a ReceiverListActivity host works;
        // any other host throws ClassCastException.
        receiverListActivity = (ReceiverListActivity) context;
        mReceiverTask = new ReceiverTask();
    }

    @Override
    protected void load() {
        // Page 1 with hasMore set makes the next reply replace the list.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        // A load-more after a full page asks for the next page number; after a short page it only
        // resets the footer.
        if (hasMore) {
            pageNum++;
            loadingMore = true;
            initData();
        } else {
            lv_no_send_receiver.resetFooter();
        }
    }

    private void initData() {
        // "ps_un_deliver" selects the not-yet-sent records for this list.
        ReceiverNetManager.fetchReceiverListRequest(mReceiverTask, "ps_un_deliver", pageNum, pageSize);
    }

    /**
     * Every page request goes through this task, which onAttach creates, so requests can only
     * start after attach.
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
            // A network error does not call showData, so the adapter keeps its current rows.
            swipeRefreshLayout.setRefreshing(false);
            lv_no_send_receiver.resetFooter();
            pageBack();
        }

        @Override
        public void onFalseMsg(ReceiverListReq request, ReceiverListRes date) {
            super.onFalseMsg(request, date);
            swipeRefreshLayout.setRefreshing(false);
            lv_no_send_receiver.resetFooter();
            pageBack();
            showData();
            UIUtils.showToastSafe(date.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListReq request, ReceiverListRes date) {
            if (date.getBody().isResult() && date.getBody().getData() != null) {
                ReceiverListRes.ReceiverListResponse.DataBean dataBean = date.getBody().getData();
                // With pageSize 10, a reply of 10 rows keeps load-more open and a reply of 4 rows
                // closes it.
                hasMore = dataBean.getRows().size() == pageSize;
                loadingMore = false;
                if (1 == pageNum) {
                    list = dataBean.getRows();
                } else {
                    // Only a later page resets the footer here; page 1 stops the swipe indicator
                    // further down.
                    lv_no_send_receiver.resetFooter();
                    list.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // The "NotSendReceiver" tag carries this list's total for EventBus subscribers, on
                // every successful page.
                MessageEvent event = new MessageEvent("NotSendReceiver", dataBean.getTotal());
                EventBus.getDefault().post(event);
                showData();
            } else {
                // This branch handles a false result or missing data; it shows the same state as
                // onFalseMsg but falls back to its own fixed toast text when the message is empty.
                swipeRefreshLayout.setRefreshing(false);
                lv_no_send_receiver.resetFooter();
                pageBack();
                showData();
                String msg = date.getBody().getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    }

    private void initRefreshLayout() {
        lv_no_send_receiver.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, like load(), once a later page has come back.
                if (loadingMore) {
                    // The page is not reset while a later page is pending, because that reply
                    // would then see pageNum 1 and replace the list with its rows alone.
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
        lv_no_send_receiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, NotSendReceiverFragment.class);
                // The clicked row is converted and sent to the detail screen under the same
                // "ReceiverListDetailModel" key the other lists use.
                ReceiverListDetailModel model = ModelUtils.convertModel(adapter.getItem(position), activity);
                Intent intent = new Intent(activity, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", model);
                startActivity(intent);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    private void showData() {
        // Success and false replies both end here, so the adapter and listener get the list as it
        // stands after the reply.
        adapter.setData(list);
        show(check(list));
        onNotifyChangeListener.notifyNotSend(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a page-1 reply this clears the response's rows object, which is the one held in
        // list at that point.
        if (null != list) {
            list.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //是否重新请求
        if (SPManager.getPublicSP().getBoolean("need_refresh", false)) {
            pageNum = 1;
            hasMore = true;
            initData();
            // Writing false back right after the request means one set flag causes exactly one
            // reload.
            SPManager.getPublicSP().putBoolean("need_refresh", false);
        }
    }

    /** A failed later page is asked for again by the next load-more. */
    private void pageBack() {
        // If page 2 fails, pageNum returns to 1 and the next onLoadMore asks for page 2 again.
        if (pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
    }

    private void setNotifyChangeListener(ReceiverListActivity.OnNotifyChangeListener onNotifyChangeListener) {
        this.onNotifyChangeListener = onNotifyChangeListener;
    }
}
