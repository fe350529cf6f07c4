/*
 * Loads refused items ten at a time through ReceiverNetManager and shows them in a
 * LoadMoreListView. Swipe-refresh and load() restart at page 1 and replace the list. Load-more
 * advances pageNum and appends. ReceiverTask handles every reply. It updates the paging flags,
 * stops the spinner and footer, and posts the total over EventBus. A failed reply steps pageNum
 * back through pageBack.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.function.receiver.adapter.RefuseReceiverAdapter;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Third tab of ReceiverListActivity: paged list of refused items ("ps_reject"). Its total is posted
 * as "RefuseReceiver"; the rows themselves send the refusal SMS and open the detail screen.
 */
public class RefuseFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    private LoadMoreListView lv_refuse_receiver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    private RefuseReceiverAdapter adapter;
    /**
     * On page 1 this field is replaced by the rows list of the reply, so later pages are appended
     * to that same list object.
     */
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> list = new ArrayList<>();
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * This is true only when the last page came back full. With ten rows it stays true; with seven
     * it turns false. A total that is an exact multiple of ten costs one extra request, which
     * returns fewer than ten rows and ends paging.
     */
    private boolean hasMore = true;
    /**
     * This flag is set while a later page is loading. The swipe handler uses it to refuse a
     * refresh that would reset pageNum to 1 under the running request.
     */
    private boolean loadingMore = false;

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // The activity is already set here because onAttach runs before the fragment's views are
        // created.
        adapter = new RefuseReceiverAdapter(activity);
        lv_refuse_receiver.setAdapter(adapter);
        lv_refuse_receiver.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // While a later page is loading, the swipe only stops its spinner. It leaves the list
            // and pageNum untouched.
            if (loadingMore) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            load();
        });
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_refuse_receiver);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lv_refuse_receiver = view.findViewById(R.id.lv_refuse_receiver);
    }

    @Override
    protected void init() {
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; the cast throws otherwise. The task is built here so that
        // its constructor can pass that activity to HttpTask.
        activity = (Activity) context;
        mReceiverTask = new ReceiverTask();
    }

    @Override
    protected void load() {
        // Resetting hasMore lets load-more work again after a refresh that follows a short last
        // page.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            pageNum++;
            loadingMore = true;
            initData();
        } else {
            lv_refuse_receiver.resetFooter();
        }
    }

    private void initData() {
        ReceiverNetManager.fetchReceiverListRequest(mReceiverTask, ReceiverNetManager.RECEIVER_LIST_TYPE_REJECT, pageNum, pageSize);
    }

    HttpTask mReceiverTask;

    /** Made in onAttach, so that the task has the host activity as its context. */
    private class ReceiverTask extends HttpTask<ReceiverListReq, ReceiverListRes> {
        ReceiverTask() {
            super(activity);
        }

        @Override
        public void onErrorMsg(ReceiverListReq request) {
            super.onErrorMsg(request);
            swipeRefreshLayout.setRefreshing(false);
            lv_refuse_receiver.resetFooter();
            pageBack();
        }

        @Override
        public void onFalseMsg(ReceiverListReq request, ReceiverListRes date) {
            // The list already shown is shown again, because the failed reply carries no rows.
            super.onFalseMsg(request, date);
            swipeRefreshLayout.setRefreshing(false);
            lv_refuse_receiver.resetFooter();
            pageBack();
            showData();
            UIUtils.showToastSafe(date.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListReq request, ReceiverListRes date) {
            // On page 1 the rows replace the list. For example, after pages 1 and 2 come back with
            // ten rows each, a refresh sets pageNum to 1 and the list holds ten rows again.
            if (date.getBody().isResult() && date.getBody().getData() != null) {
                ReceiverListRes.ReceiverListResponse.DataBean dataBean = date.getBody().getData();
                hasMore = dataBean.getRows().size() == pageSize;
                loadingMore = false;
                if (1 == pageNum) {
                    list = dataBean.getRows();
                } else {
                    lv_refuse_receiver.resetFooter();
                    list.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The posted value is the server's total count, not the number of rows loaded so
                // far.
                EventBus.getDefault().post(new MessageEvent("RefuseReceiver", dataBean.getTotal()));
                showData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                lv_refuse_receiver.resetFooter();
                pageBack();
                showData();
                String msg = date.getBody().getMessage();
                // An empty server message is replaced by "暂无数据" (no data yet).
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "暂无数据" : msg);
            }
        }
    }

    /** A failed later page is asked for again by the next load-more. */
    private void pageBack() {
        // pageNum never drops below 1, so a failed first page asks for page 1 again. For example,
        // if page 3 fails, pageNum goes back to 2 and the next load-more asks for 3.
        if (pageNum > 1) {
            pageNum--;
        }
        // Clearing the flag lets swipe-refresh work again after a failed load-more.
        loadingMore = false;
    }

    private void showData() {
        // The adapter gets the whole accumulated list, not just the last page.
        adapter.setData(list);
        show(check(list));
    }
}
