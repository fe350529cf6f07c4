/*
 * Shows a paged list of voice notification records for one send-status tab. Records arrive grouped
 * by date and are flattened into one row per content item. The tab index from the arguments picks
 * the status filter in initData. The first page loads through onLazyLoad; later loads come from
 * refreshData (pull-down, reload, a "query_sms" event) or from the load-more listener, and a
 * successful resend reloads page 1 after a delay. Every query goes out through
 * getInformationRecordHttp on the shared mInformationRecordTask, whose success path is
 * checkRecordResp, and pageNum, hasMore, dataListTemp and informationList must stay in step across
 * all of these paths.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.delivery.adapter.InformationVoiceAdapter;
import com.prisalin.agentapp2.function.delivery.bean.InformationBean;
import com.prisalin.agentapp2.function.delivery.listener.GetReSendResultListener;
import com.prisalin.agentapp2.function.delivery.listener.GetSmsCountListener;
import com.prisalin.agentapp2.function.delivery.net.GetSmsStatusReq;
import com.prisalin.agentapp2.function.delivery.net.GetSmsStatusRes;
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
 * Describe: {语音通知页面Fragment}
 */

@Instrumented
public class InformationVoiceFragment extends BaseLazyFragment implements GetReSendResultListener, StateFrameLayout.OnReloadListener, View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the tab index that onCreate reads back into
     * position.
     */
    private final static String INFO_TYPE = "info_type";

    /**
     * Tab index from the arguments; it stays -1 only until onCreate runs, and initData maps 0, 1
     * and 2 to a status filter.
     */
    private int position = -1;
    /**
     * Page currently requested, counted from 1: reset to 1 on refresh, raised by load-more, and
     * lowered again by one when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Carries the delayed reload posted by onResult; onDestroyView clears it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Rows asked for per request; checkRecordResp compares the item count of each response with it
     * to decide hasMore.
     */
    private int pageSize = 10;
    /**
     * Whether load-more may ask for the next page; false until a refresh sets it or a full page
     * arrives.
     */
    private boolean hasMore = false;

    private StateFrameLayout sf_information;//通知页面
    private SmartRefreshLayout refreshLayout;//下拉刷新
    private RecyclerView rv_information;//通知内容
    private InformationVoiceAdapter adapter;//通知内容适配器
    private TextView tv_sms_fail_refresh;//全部刷新按钮

    /**
     * Status filter sent with every query; an empty string for tab 0, which also turns the
     * adapter's show flag on.
     */
    private String sendStatus;
    private LayoutInflater mInflater;

    private GetSmsCountListener getSmsCountListener;

    /**
     * refreshData reads this flag, so refreshes asked for while the page is not resumed are
     * dropped.
     */
    private boolean isResumeNow;//页面显示标记

    /**
     * Flattened rows handed to the adapter, rebuilt from dataListTemp on every successful
     * non-empty response.
     */
    private List<InformationBean> informationList = new ArrayList<>();//列表数据
    /**
     * Date groups received since the last first page: on page 1 it is the response list itself,
     * and later pages are appended to it.
     */
    private List<InformationQueryRes.Response.DataBean> dataListTemp = new ArrayList<>();//通知数据临时列表-->用于处理分级数据
    private HttpTask mInformationRecordTask;//获取通知记录

    /**
     * Stores only the tab index in the arguments that onCreate reads.
     */
    public static InformationVoiceFragment newInstance(int type, int id) {
        Bundle args = new Bundle();
        args.putInt(INFO_TYPE, type);
        InformationVoiceFragment fragment = new InformationVoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was not built with arguments, and this line
        // then throws, so instances need to come from newInstance.
        position = getArguments().getInt(INFO_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);

        // Kept for the adapter that initData builds.
        mInflater = inflater;

        return inflater.inflate(R.layout.fragment_information_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_information = view.findViewById(R.id.rv_information);
        tv_sms_fail_refresh = view.findViewById(R.id.tv_sms_fail_refresh);
        tv_sms_fail_refresh.setOnClickListener(this);
        // Both calls use the views looked up just above, so they must stay after the findViewById
        // calls.
        initRefresh();
        initData();
        // Each query made through getInformationRecordHttp reports back to this task.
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
                // Undoes the load-more increment so the next load-more asks for the same page
                // again: if page 3 fails, pageNum drops to 2 and the next load-more requests 3.
                // Page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sf_information.b(4);
            }

            @Override
            public void onErrorMsg(InformationQueryReq request) {
                super.onErrorMsg(request);
                // Same rollback as for a false response, here for a request that did not complete.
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
                    // Waits 500 ms and then refreshes on the main thread; refreshData still does
                    // nothing if the page is not resumed by then.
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
        // Requests whatever page pageNum holds, which is 1 unless a load-more has already changed
        // it.
        getInformationRecordHttp(pageNum, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a delayed reload still pending from onResult so it cannot run after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The MethodInfo enter and end calls bracket the click handling and must stay paired
        // around the switch.
        MethodInfo.onClickEventEnter(v, InformationVoiceFragment.class);
        switch (v.getId()) {
            case R.id.tv_sms_fail_refresh:
                getSmsStatus();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    private void initData() {
        // The status button is hidden in all three tabs; a position other than 0, 1 or 2 leaves
        // sendStatus null.
        switch (position) {
            case 0:
                sendStatus = "";
                tv_sms_fail_refresh.setVisibility(View.GONE);
                break;
            case 1:
                sendStatus = "500";
                tv_sms_fail_refresh.setVisibility(View.GONE);
                break;
            case 2:
                sendStatus = "200";
                tv_sms_fail_refresh.setVisibility(View.GONE);
                break;
        }

        sf_information.setOnReloadListener(this);

        // Uses mInflater, so this must run after onCreateView has stored it.
        adapter = new InformationVoiceAdapter(getContext(), mInflater);
        adapter.setReSendResultListener(this);

        rv_information.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_information.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        rv_information.setAdapter(adapter);

        // Only the unfiltered tab turns the adapter's show flag on.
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
            // Reloads page 1 and asks the count listener to update at the same time.
            refreshData();
            //刷新短信数量
            if (getSmsCountListener != null) {
                getSmsCountListener.getCount();
            }
            // The header is closed at once, without waiting for the response.
            refreshLayout.finishRefresh();
        }
    };

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // hasMore comes from the last response or from a refresh, so once a short page has
            // arrived load-more only shows a toast.
            if (hasMore) {
                pageNum += 1;
                queryVoiceRecord(pageNum);
            } else {
                UIUtils.showToastSafe("无更多通知记录");
            }
            refreshLayout.finishLoadMore();
        }
    };

    private void refreshData() {
        // A refresh while the page is not resumed is skipped, not queued.
        if (!isResumeNow) {//判断页面显示标记
            return;
        }
        pageNum = 1;
        // Assumes more pages exist until the first response says otherwise.
        hasMore = true;
        sf_information.b(1);
        queryVoiceRecord(pageNum);
    }

    private void queryVoiceRecord(int page) {
        getInformationRecordHttp(page, pageSize);
    }

    private HttpTask mSmsStatusTask = new HttpTask<GetSmsStatusReq, GetSmsStatusRes>(getContext()) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetSmsStatusReq request, GetSmsStatusRes result) {
            // A missing body only shows a toast and skips the refresh; otherwise the server
            // message (or a fallback text) is shown and page 1 is reloaded.
            GetSmsStatusRes.Response body = result.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            String message = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            refreshData();
        }

        @Override
        public void onFalseMsg(GetSmsStatusReq request, GetSmsStatusRes result) {
            super.onFalseMsg(request, result);
        }
    };

    private void getSmsStatus() {

    }

//==================================================================================================

    /**
     * 获取通知记录
     */
    private void getInformationRecordHttp(int pageNum, int pageSize) {
        // Paging values go out as strings; type, date, phone and shipment number come from static
        // fields of InformationRecordActivity, and the last argument "2" differs from the "0" sent
        // by InformationWechatFragment.
        DeliveryNetManager.queryInformRecordRequest(mInformationRecordTask,
                String.valueOf(pageNum),
                String.valueOf(pageSize),
                InformationRecordActivity.QUERY_TYPE,
                InformationRecordActivity.QUERY_DATE,
                sendStatus,
                InformationRecordActivity.QUERY_PHONE,
                InformationRecordActivity.QUERY_SHIP_NO,
                "2");
    }

    /**
     * 检验通知记录响应数据
     */
    private void checkRecordResp(InformationQueryRes result) {
        // A missing body or a false result only shows a toast and leaves pageNum and the list as
        // they are.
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
        // An empty page stops load-more; on page 1 it also clears the rows so data from an earlier
        // refresh is not left on screen.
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
            // Page 1 replaces the held groups; later pages append, so earlier pages stay in the
            // list.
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
            // If every item was null, the adapter keeps its previous rows.
            return;
        }
        //响应原始数据累计数量用于判断是否加载完成(返回为二维数组需再循环为一维,再参与大小判断)
        int sumCounts = 0;
        // Counts only this response's items, not the accumulated ones: with pageSize 10, groups of
        // 6 and 4 give 10 and keep load-more on, while 6 and 1 give 7 and end it.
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
        // A full notify follows setContent so the whole list redraws.
        adapter.notifyDataSetChanged();
        //回第一页时定位到顶部
        if (1 == pageNum) {
            // Only a first page jumps back to the top; appended pages keep the scroll position.
            rv_information.scrollToPosition(0);
        }
    }

//==========================================↓↓↓↓↓↓获取短信发送总数量↓↓↓↓↓↓================

    /**
     * 获取短信发送总数量
     */
    public InformationVoiceFragment setGetSmsCountListener(GetSmsCountListener getSmsCountListener) {
        // Returns this so the call can be chained after newInstance.
        this.getSmsCountListener = getSmsCountListener;
        return this;
    }

//==========================================↑↑↑↑↑↑获取短信发送总数量↑↑↑↑↑↑================

//==========================================↓↓↓↓↓↓重发结果监听↓↓↓↓↓↓================

    /**
     * 重发结果回调
     */
    @Override
    public void onResult(boolean result) {
        // A failed resend leaves the list as it is.
        if (!result) {
            return;
        }
        //延迟刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                queryVoiceRecord(pageNum);
                if (getSmsCountListener != null) {
                    getSmsCountListener.getCount();
                }
            }
        }, 1500);
    }

//==========================================↑↑↑↑↑↑重发结果监听↑↑↑↑↑↑================

}
