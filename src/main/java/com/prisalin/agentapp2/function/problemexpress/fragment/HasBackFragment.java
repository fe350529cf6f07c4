/*
 * Shows a paged, pull-to-refresh list of problem shipments fetched by
 * ProblemExpressManager.getProblemList with "1" as its first argument, and fills it into a
 * HasBackAdapter. load, the swipe refresh and onLoadMore all go through initData, which requests
 * page pageNum of pageSize rows. The one WaitBackTask created in onAttach receives every response:
 * page 1 replaces mList, later pages append to it, and the server total is posted on EventBus as
 * problem_list_has. Failures go through onLoadFailed, which undoes the page step so the same page
 * is requested again next time.
 */
package com.prisalin.agentapp2.function.problemexpress.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.adapter.HasBackAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HasBackFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    private LoadMoreListView lv_has_back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HasBackAdapter adapter;
    private UserInfo userInfo;
    private List<QueryProblemRes.Response.DataBean.RowsBean> mList = new ArrayList<>();
    private Activity activity;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        waitBackTask = new WaitBackTask();
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_has_back);
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
    }

    /**
     * 每次显示时都重新加载
     */
    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        lv_has_back = (LoadMoreListView) view.findViewById(R.id.lv_has_back);
        adapter = new HasBackAdapter(activity);
        lv_has_back.setAdapter(adapter);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    @Override
    protected void load() {
        // isNeedLoadEveryTime returns true, so each showing resets paging and fetches page 1
        // again.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    /**
     * Sends pageNum as it stands at call time, so each caller must set pageNum before calling
     * this.
     */
    private void initData(){
        // 调用接口
        ProblemExpressManager.getProblemList(waitBackTask, "1",String.valueOf(pageNum),String.valueOf(pageSize));
    }

    private void initRefreshLayout(){
        lv_has_back.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and pushes the empty list to the adapter, so stale rows
                // disappear while page 1 loads.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });
    }

    HttpTask waitBackTask;

    /** Made in onAttach, so that the task has the host activity as its context. */
    private class WaitBackTask extends HttpTask<QueryProblemReq, QueryProblemRes> {
        WaitBackTask() {
            super(activity);
        }

        @Override
        public void onTrueMsg(QueryProblemReq queryProblemReq, QueryProblemRes queryProblemRes) {

            QueryProblemRes.Response response = queryProblemRes.getBody();

            if(response == null) {
                UIUtils.showToastSafe("暂无数据");
                onLoadFailed();
                return;
            }
            if(!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage())?"接口异常":response.getMessage());
                onLoadFailed();
                return;
            }
            QueryProblemRes.Response.DataBean data = response.getData();
            if(data == null) {
                onLoadFailed();
                return;
            }
            //判断是否还有更多
            hasMore = data.getRows().size()>=pageSize;
            if(1==pageNum) {
                // Page 1 replaces mList with the response's own list, and later pages are appended
                // to that same list.
                mList = data.getRows();
            }else{
                // Only load-more responses reset the list footer; page 1 comes from load or the
                // swipe refresh.
                lv_has_back.resetFooter();
                mList.addAll(data.getRows());
            }

            // Stops the pull-to-refresh spinner on a successful response that has data.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            //刷新状态
            show(check(mList));
            adapter.setData(mList);
            // Posts the total reported by the server, which can be larger than the number of rows
            // loaded so far.
            MessageEvent<Integer> messageEvent = new MessageEvent<>("problem_list_has", data.getTotal());
            EventBus.getDefault().post(messageEvent);
        }

        @Override
        public void onFalseMsg(QueryProblemReq queryProblemReq, QueryProblemRes queryProblemRes) {
            super.onFalseMsg(queryProblemReq, queryProblemRes);
            onLoadFailed();
        }

        @Override
        public void onErrorMsg(QueryProblemReq queryProblemReq) {
            super.onErrorMsg(queryProblemReq);
            onLoadFailed();
        }
    }

    private void onLoadFailed() {
        // Undoes the increment from onLoadMore: if page 3 fails, pageNum drops back to 2, so the
        // next load-more requests page 3 again. A failed page 1 keeps the rows already in mList.
        if (pageNum > 1) {
            pageNum--;
            lv_has_back.resetFooter();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The view state is taken from check(mList) on the rows already held.
        show(check(mList));
    }

    @Override
    public void onLoadMore() {
        // Without more data, no request is sent and only the load-more footer is reset.
        if(hasMore) {
            pageNum++;
            initData();
        }else {
            lv_has_back.resetFooter();
        }
    }
}
