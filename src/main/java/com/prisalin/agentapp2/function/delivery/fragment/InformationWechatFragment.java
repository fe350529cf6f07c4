/*
 * Shows a paged list of WeChat notification records for one send-status tab, built from the same
 * query as the voice list but with "0" as the last query argument. The tab index from the
 * arguments picks the status filter; the first page loads through onLazyLoad, and refreshData
 * (pull-down, reload, a "query_sms" event) or the load-more listener trigger later loads.
 * Responses reach checkRecordResp through the shared mInformationRecordTask, which flattens date
 * groups into one row per content item. pageNum, hasMore, dataListTemp and informationList are
 * shared by all these paths, and a successful resend reloads page 1 after a delay.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.delivery.adapter.InformationWechatAdapter;
import com.prisalin.agentapp2.function.delivery.bean.InformationBean;
import com.prisalin.agentapp2.function.delivery.listener.GetReSendResultListener;
import com.prisalin.agentapp2.function.delivery.listener.GetSmsCountListener;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.core.Observable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: {微信页面Fragment}
 */

public class InformationWechatFragment extends BaseLazyFragment implements GetReSendResultListener, StateFrameLayout.OnReloadListener {

    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    private final static String INFO_TYPE = "info_type";

    /**
     * Tab index; -1 only until onCreate reads it, then mapped to a status filter by initData.
     */
    private int position = -1;
    /**
     * Page currently requested, counted from 1; reset on refresh, raised by load-more, lowered by
     * one when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Holds the delayed reload posted by onResult until onDestroyView clears it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Request size, also the count a response must reach for hasMore to stay true.
     */
    private int pageSize = 10;
    /**
     * Gate for load-more; set by refreshData and by each response.
     */
    private boolean hasMore = false;

    private StateFrameLayout sf_information;//通知页面
    private SmartRefreshLayout refreshLayout;//下拉刷新
    private RecyclerView rv_information;//通知内容
    private InformationWechatAdapter adapter;//通知内容适配器

    /**
     * Status filter sent with each query; empty for tab 0.
     */
    private String sendStatus;
    private LayoutInflater mInflater;

    private GetSmsCountListener getSmsCountListener;

    /**
     * Checked by refreshData so refreshes while the page is paused are dropped.
     */
    private boolean isResumeNow;//页面显示标记

    /**
     * Rows shown by the adapter, rebuilt on every successful non-empty response.
     */
    private List<InformationBean> informationList = new ArrayList<>();//列表数据
    /**
     * Groups gathered since the last first page; page 1 takes the response list itself and later
     * pages append to it.
     */
    private List<InformationQueryRes.Response.DataBean> dataListTemp = new ArrayList<>();//通知数据临时列表-->用于处理分级数据
    private HttpTask mInformationRecordTask;//获取通知记录

    /**
     * Stores the tab index for onCreate to read.
     */
    public static InformationWechatFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(INFO_TYPE, type);
        InformationWechatFragment fragment = new InformationWechatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when the fragment has no arguments, so it has to be built through newInstance.
        position = getArguments().getInt(INFO_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);

        // Stored for the adapter constructor in initData.
        mInflater = inflater;

        return inflater.inflate(R.layout.fragment_information_wechat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_information = view.findViewById(R.id.rv_information);
        // Both calls use the views just looked up, so they must follow the findViewById calls.
        initRefresh();
        initData();
        // Shared by every query from getInformationRecordHttp.
        mInformationRecordTask = new HttpTask<InformationQueryReq, InformationQueryRes>(getContext()) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onTrueMsg(InformationQueryReq request, InformationQueryRes result) {
                checkRecordResp(result);
            }

            @Override
            public void onFalseMsg(InformationQueryReq request, InformationQueryRes result) {
                super.onFalseMsg(request, result);
                // Rolls back the load-more increment so the failed page is asked for again next
                // time: failing page 2 leaves pageNum at 1, and the next load-more requests 2.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sf_information.b(4);
            }

            @Override
            public void onErrorMsg(InformationQueryReq request) {
                super.onErrorMsg(request);
                // Same rollback when the request itself did not complete.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sf_information.b(4);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "query_sms":
                    // Refreshes on the main thread 500 ms after the event; refreshData then
                    // ignores it if the page is not resumed.
                    Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            refreshData();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumeNow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumeNow = false;
    }

    @Override
    public void onLazyLoad() {
        // Uses the current pageNum, which is 1 unless a load-more has run first.
        getInformationRecordHttp(pageNum, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending reload from onResult before the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reload() {
        refreshData();
    }

    private void initData() {
        switch (position) {
            case 0:
                // Any position other than 0, 1 or 2 leaves sendStatus null.
                sendStatus = "";
                break;
            case 1:
                sendStatus = "500";
                break;
            case 2:
                sendStatus = "200";
                break;
        }

        sf_information.setOnReloadListener(this);

        // Needs mInflater, so it runs after onCreateView.
        adapter = new InformationWechatAdapter(getContext(), mInflater);
        adapter.setReSendResultListener(this);

        rv_information.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_information.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        rv_information.setAdapter(adapter);

        // The show flag is on only for the unfiltered tab.
        if (StringUtils.isEmpty(sendStatus)) {
            adapter.setShowFlag(true);
        } else {
            adapter.setShowFlag(false);
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);//刷新监听
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);//加载更多监听
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout layout) {
            // Reloads page 1 and asks the count listener to update as well.
            refreshData();
            //刷新短信数量
            if (getSmsCountListener != null) {
                getSmsCountListener.getCount();
            }
            // Closes the header immediately, not when the response arrives.
            refreshLayout.finishRefresh();
        }
    };

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // After a short page hasMore is false, so load-more only shows a toast until the next
            // refresh.
            if (hasMore) {
                pageNum += 1;
                querySmsRecord(pageNum);
            } else {
                UIUtils.showToastSafe("无更多通知记录");
            }
            refreshLayout.finishLoadMore();
        }
    };

    private void refreshData() {
        // Skipped, not queued, while the page is not resumed.
        if (!isResumeNow) {//判断页面显示标记
            return;
        }
        pageNum = 1;
        // Lets load-more run before the first response has arrived.
        hasMore = true;
        sf_information.b(1);
        querySmsRecord(pageNum);
    }

    private void querySmsRecord(int page) {
        getInformationRecordHttp(page, pageSize);
    }

//==================================================================================================

    /**
     * 获取通知记录
     */
    private void getInformationRecordHttp(int pageNum, int pageSize) {
        // Same query as the voice list, with "0" as the last argument; the other filters come from
        // static fields of InformationRecordActivity.
        DeliveryNetManager.queryInformRecordRequest(mInformationRecordTask,
                String.valueOf(pageNum),
                String.valueOf(pageSize),
                InformationRecordActivity.QUERY_TYPE,
                InformationRecordActivity.QUERY_DATE,
                sendStatus,
                InformationRecordActivity.QUERY_PHONE,
                InformationRecordActivity.QUERY_SHIP_NO,
                "0");
    }

    /**
     * 检验通知记录响应数据
     */
    private void checkRecordResp(InformationQueryRes result) {
        // A missing body or a false result only shows a toast and leaves pageNum and the rows
        // unchanged.
        InformationQueryRes.Response body = result.getBody();
        if (body == null) {
            UIUtils.showToastSafe("暂无数据");
            return;
        }
        if (!body.isResult()) {
            String message = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            return;
        }
        List<InformationQueryRes.Response.DataBean> data = body.getData();
        sf_information.b(2);
        // An empty page stops load-more; on page 1 the rows are cleared too.
        if (ListUtils.isEmpty(data)) {
            //暂无数据
            hasMore = false;
            if (1 == pageNum) {
                informationList.clear();
                adapter.setContent(informationList);
                sf_information.b(3);
            }
            return;
        }
        //清理临时列表数据
        informationList.clear();
        //刷新重置,否则叠加
        if (1 == pageNum) {
            // A first page replaces earlier groups; later pages add to them.
            dataListTemp = data;
        } else {
            dataListTemp.addAll(data);
        }
        //重新组织临时列表数据
        for (InformationQueryRes.Response.DataBean bean : dataListTemp) {
            if (null == bean) {
                continue;
            }
            List<InformationQueryRes.Response.DataBean.ContentBean> content = bean.getContent();
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : content) {
                if (null == contentBean) {
                    continue;
                }
                InformationBean information = new InformationBean();
                information.setDate(bean.getDate());
                information.setContentBean(contentBean);
                informationList.add(information);
            }
        }
        //列表数据为空
        if (ListUtils.isEmpty(informationList)) {
            // When every item was null, the adapter keeps its earlier rows.
            return;
        }
        //响应原始数据累计数量用于判断是否加载完成(返回为二维数组需再循环为一维,再参与大小判断)
        int sumCounts = 0;
        // Counts only this response's items: with pageSize 10, a single group of 10 keeps hasMore
        // true, while 9 ends paging.
        for (InformationQueryRes.Response.DataBean bean : data) {
            if (null == bean) {
                continue;
            }
            List<InformationQueryRes.Response.DataBean.ContentBean> content = bean.getContent();
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : content) {
                if (null == contentBean) {
                    continue;
                }
                sumCounts++;
            }
        }
        hasMore = sumCounts == pageSize;
        //设置数据
        adapter.setContent(informationList);
        //回第一页时定位到顶部
        if (1 == pageNum) {
            // Only a first page scrolls back to the top.
            rv_information.scrollToPosition(0);
        }
    }

//==========================================↑↑↑↑↑↑获取通知记录↑↑↑↑↑↑=======================================

//==========================================↓↓↓↓↓↓重发结果监听↓↓↓↓↓↓================

    /**
     * 重发结果回调
     */
    @Override
    public void onResult(boolean result) {
        // Nothing happens after a failed resend.
        if (!result) {
            return;
        }
        //延迟刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                querySmsRecord(pageNum);
                if (getSmsCountListener != null) {
                    getSmsCountListener.getCount();
                }
            }
        }, 1500);
    }

//==========================================↑↑↑↑↑↑重发结果监听↑↑↑↑↑↑================

//==========================================↓↓↓↓↓↓获取微信发送总数量↓↓↓↓↓↓================

    /**
     * 获取微信发送总数量
     */
    public InformationWechatFragment setGetSmsCountListener(GetSmsCountListener getSmsCountListener) {
        // Returns this so the setter can be chained after newInstance.
        this.getSmsCountListener = getSmsCountListener;
        return this;
    }

//==========================================↑↑↑↑↑↑获取微信发送总数量↑↑↑↑↑↑================
}
