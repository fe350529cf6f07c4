/*
 * Shows one tab of notification SMS records and fetches them from the server page by page. The tab
 * position from the arguments selects the send-status filter in initData. Queries go through
 * mInformationRecordTask, whose success handler checkRecordResp merges date-grouped pages into
 * dataListTemp and flattens them into informationList for the adapter. pageNum and hasMore are
 * shared by the pull-down, load-more, resend, reload and EventBus paths: refreshData resets to
 * page 1, load more advances one page, and a failed query steps back one page. refreshData runs
 * only while the fragment is resumed. EventBus registration and delayed handler posts are tied to
 * the view's lifetime.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.prisalin.agentapp2.function.delivery.adapter.InformationSmsAdapter;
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
 * 通知短信界面，showFlag(是否可重发标志)默认显示
 * 显示文字内容和短信发送状态
 */
@Instrumented
public class InformationSmsFragment extends BaseLazyFragment implements GetReSendResultListener, StateFrameLayout.OnReloadListener, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rv_information;
    private InformationSmsAdapter adapter;
    private LayoutInflater mInflater;
    private HttpTask mInformationRecordTask;
    // 当前tab的位置，0全部
    private int position = -1;

    private StateFrameLayout sf_information;
    private String sendStatus;
    /**
     * pageNum is 1-based. pageSize is both the requested page size and the threshold
     * checkRecordResp uses to decide hasMore.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Starts false, so a load-more gesture before the first successful page only shows the "no
     * more" toast.
     */
    private boolean hasMore = false;
    private static final String INFO_TYPE = "info_type";
    private List<InformationBean> informationList = new ArrayList<>();
    //全局的data数据，用于上啦加载时暂存记录数据
    private List<InformationQueryRes.Response.DataBean> dataListTemp = new ArrayList<>();
    private TextView tv_sms_fail_refresh;
    /**
     * Set in onResume and cleared in onPause. refreshData returns without querying while this is
     * false.
     */
    private boolean isResumeNow;
    /**
     * Holds the delayed re-query posted after a resend. onDestroyView removes every pending post.
     */
    private final Handler mHandler = new Handler();

    /**
     * @param infoTypePosition 类型，0全部
     * @return fragment
     */
    public static InformationSmsFragment newInstance(int infoTypePosition, int count) {
        // Only the tab position is written to the arguments, under INFO_TYPE, which onCreate reads
        // back.
        Bundle args = new Bundle();
        args.putInt(INFO_TYPE, infoTypePosition);
        InformationSmsFragment fragment = new InformationSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must be created through newInstance; otherwise
        // getArguments returns null here.
        position = getArguments().getInt(INFO_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView. The inflater is kept for
        // the adapter built in initData.
        EventBus.getDefault().register(this);
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_information_sms, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only the "query_sms" title is handled: it waits 500 ms on an RxJava timer, then runs
        // refreshData on the main thread. Other titles are ignored.
        if (StringUtils.notNull(event)) {
            switch (event.getTitle()) {
                case "query_sms":// 查询短信记录
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_information = view.findViewById(R.id.rv_information);
        tv_sms_fail_refresh = view.findViewById(R.id.tv_sms_fail_refresh);
        tv_sms_fail_refresh.setOnClickListener(this);
        // Views, listeners and the adapter are set up before the query task is assigned. Every
        // query passes mInformationRecordTask, so it must be set before the first request.
        initRefresh();
        initData();
        mInformationRecordTask = new HttpTask<InformationQueryReq, InformationQueryRes>(getContext()) {
            @Override
            public void onErrorMsg(InformationQueryReq mData) {
                super.onErrorMsg(mData);
                // Steps back the page that load more advanced, so the next attempt asks for the
                // same page. For example, a failed load of page 3 leaves pageNum at 2.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sf_information.b(4);
            }

            @Override
            public void onFalseMsg(InformationQueryReq mData, InformationQueryRes response) {
                super.onFalseMsg(mData, response);
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                sf_information.b(4);
            }

            @Override
            public void onTrueMsg(InformationQueryReq mData, InformationQueryRes response) {
                checkRecordResp(response);
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        };
    }

    /**
     * 检查短信记录查询结果
     *
     * @param response 查询结果
     */
    private void checkRecordResp(InformationQueryRes response) {
        InformationQueryRes.Response body = response.getBody();
        // A missing body leaves the shown list untouched.
        if (body == null) {
            UIUtils.showToastSafe("暂无数据");
            sf_information.b(4);
            return;
        }
        // Uses the server message when present, otherwise the fixed fallback text.
        if (!body.isResult()) {// 失败
            String message = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            sf_information.b(4);
            return;
        }
        List<InformationQueryRes.Response.DataBean> data = body.getData();// 成功
        sf_information.b(2);
        // An empty page ends paging. On page 1 the list is cleared and the adapter emptied. On
        // later pages the rows already shown stay.
        if (ListUtils.isEmpty(data)) {
            hasMore = false;
            if (1 == pageNum) { // 首次加载的没有数据
                informationList.clear();
                adapter.setContent(informationList);
                sf_information.b(3);
            }
            return;
        }
        // informationList is rebuilt from the whole accumulated dataListTemp on each success, so
        // the adapter always receives every page loaded so far.
        informationList.clear();
        if (1 == pageNum) { // 首次加载直接赋值全局变量
            // Page 1 takes the response's own list as the accumulator, and later pages append to
            // it.
            dataListTemp = data;
        } else { // 非首次加载的，那么更新全局变量
            dataListTemp.addAll(data);
        }
        //外层循环，按日、月等区分的记录集合，这是用于adapter解析的对象
        for (InformationQueryRes.Response.DataBean databean : dataListTemp) {
            if (databean == null) continue;
            //每天短信时间
            //内层循环，每一天的发送短信的信息集合
            for (InformationQueryRes.Response.DataBean.ContentBean dataBean : databean.getContent()) {
                //每条短信
                if (dataBean == null) continue;
                // Each bean pairs one message with its group's date. For example, groups with 2
                // and 3 messages give 5 beans, in server order.
                InformationBean newBean = new InformationBean();
                newBean.setDate(databean.getDate());
                newBean.setContentBean(dataBean);
                informationList.add(newBean);

            }
        }
        if (ListUtils.isEmpty(informationList)) return;// 还是无数据，那么返回
        // Counts only this response's messages, not the accumulated ones, skipping null groups and
        // messages. For example, 10 messages spread over 3 dates equals pageSize, so hasMore is
        // true; 6 messages make it false.
        int size = 0;
        //接口是根据日期，会作为一个大类返回给客户端，所以这里需要区分data中的数据
        for (InformationQueryRes.Response.DataBean databean : data) {
            if (databean == null) continue;
            for (InformationQueryRes.Response.DataBean.ContentBean dataBean : databean.getContent()) {
                //每条短信
                if (dataBean == null) continue;
                size++;
            }
        }
        hasMore = size == pageSize;//判断总的条目数是否到达limit的数目，到达了说明还有下一页
        adapter.setContent(informationList);
        if (1 == pageNum) {
            // Scrolls to the top only on a fresh first page, so appended pages keep the user's
            // scroll position.
            rv_information.scrollToPosition(0);
        }
    }

    private void initData() {
        // Maps the tab position to the sendStatus string sent with every query: 0 to "", 1 to
        // "500", 2 to "1", 3 to "200". The status-refresh button is shown only for position 2.
        switch (position) {
            case 0:// 全部
                sendStatus = "";
                tv_sms_fail_refresh.setVisibility(View.GONE);
                break;
            case 1:
                sendStatus = "500";
                tv_sms_fail_refresh.setVisibility(View.GONE);
                break;
            case 2:
                sendStatus = "1";
                tv_sms_fail_refresh.setVisibility(View.VISIBLE);
                break;
            case 3:
                sendStatus = "200";
                tv_sms_fail_refresh.setVisibility(View.GONE);
                break;
        }
        sf_information.setOnReloadListener(this);
        adapter = new InformationSmsAdapter(getContext(), mInflater);
        adapter.setReSendResultListener(this);
        rv_information.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_information.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        rv_information.setAdapter(adapter);
        // The resend control is shown only in the tab whose status filter is empty.
        if (StringUtils.isEmpty(sendStatus)) {// 全部栏
            adapter.setShowFlag(true);
        } else {
            adapter.setShowFlag(false);// 其他栏下重发按钮不显示
        }
    }

    /**
     * 根据日期查询短信信息
     *
     * @param pageNum 第几页
     */
    private void querySmsRecord(int pageNum) {
        getInformationRecordHttp(pageNum, pageSize);
    }

    /**
     * 获取短信记录http请求
     *
     * @param pageNum  当前第几页
     * @param pageSize 当前页黄条目数
     */
    private void getInformationRecordHttp(int pageNum, int pageSize) {
        // Type, date, phone and shipment number come from static fields of
        // InformationRecordActivity, so every tab queries with the same shared filters and differs
        // only in sendStatus.
        DeliveryNetManager.queryInformRecordRequest(mInformationRecordTask, String.valueOf(pageNum),
                String.valueOf(pageSize), InformationRecordActivity.QUERY_TYPE, InformationRecordActivity.QUERY_DATE,
                sendStatus, InformationRecordActivity.QUERY_PHONE, InformationRecordActivity.QUERY_SHIP_NO, "1");
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // Load more must be enabled here, otherwise loadMoreListener is never called.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    /**
     * 下啦刷新
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Runs the refresh and asks the listener to update the tab counts. The header is
            // closed right away instead of waiting for the response. When the fragment is not
            // resumed, refreshData does nothing, but the count update still runs.
            refreshData();
            if (getSmsCountListener != null) {
                getSmsCountListener.getCount();
            }
            InformationSmsFragment.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * 上啦加载
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Advances the page before querying. A failed query steps it back in
            // mInformationRecordTask.
            if (hasMore) {
                pageNum++;
                querySmsRecord(pageNum);// 查询短信记录信息
            } else {
                UIUtils.showToastSafe("无更多通知记录");
            }
            refreshLayout.finishLoadMore();
        }
    };

    private GetSmsCountListener getSmsCountListener;

    /**
     * Returns this so the setter can be chained after newInstance.
     */
    public InformationSmsFragment setGetSmsCountListener(GetSmsCountListener getSmsCountListener) {
        this.getSmsCountListener = getSmsCountListener;
        return this;
    }

    @Override
    public void onLazyLoad() {
        // Uses the current pageNum without resetting it, which is 1 on the first lazy load.
        getInformationRecordHttp(pageNum, pageSize);
    }

    /**
     * 重新发送的结果
     *
     * @param success 重新发送是否成功
     */
    @Override
    public void onResult(boolean success) {
        if (!success) {
            return;
        }
        // After a successful resend, waits 1500 ms, then re-queries from page 1 and updates
        // the per-tab counts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                querySmsRecord(pageNum);// 查询短信记录信息
                if (getSmsCountListener != null) {
                    getSmsCountListener.getCount();// 更新各个栏的条目数量
                }
            }
        }, 1500);
    }

    @Override
    public void reload() {
        // A reload from the state layout runs the same page-1 refresh as pull-down.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v,InformationSmsFragment.class);
        switch (v.getId()) {
            case R.id.tv_sms_fail_refresh:
                // Only the status-refresh button is wired to this handler.
                getSmsStatus();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 刷新，更新短信状态
     */
    private HttpTask mSmsStatusTask = new HttpTask<GetSmsStatusReq, GetSmsStatusRes>(getContext())
    {
        @Override
        public void onFalseMsg( GetSmsStatusReq mData , GetSmsStatusRes response) {
            super.onFalseMsg(mData, response);
        }

        @Override
        public void onTrueMsg( GetSmsStatusReq mData , GetSmsStatusRes response) {
            // Any non-null body shows its message, or the fallback text, and then refreshes the
            // list. The result flag is not checked.
            GetSmsStatusRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            String message = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            refreshData();
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /**
     * 获取短信状态
     */
    private void getSmsStatus() {
        // Collects the sim id of every flattened record loaded so far in this tab, across all
        // fetched pages.
        List<String> simSmsMsg = new ArrayList<>();
        for (int i = 0; i < informationList.size(); i++) {
            simSmsMsg.add(informationList.get(i).getContentBean().getSimId());
        }
        // Without loaded records, no status request is sent.
        if (simSmsMsg.size() <= 0) {
            UIUtils.showToastSafe("当前暂无数据需要更新");
            return;
        }
        DeliveryNetManager.getSmsStatus(mSmsStatusTask, simSmsMsg);
    }

    /**
     * 刷新界面数据
     */
    private void refreshData() {
        if (!isResumeNow) {// 不在前台的Fragment不刷新
            return;
        }
        // Resets paging and reopens load more before requesting page 1.
        pageNum = 1;
        hasMore = true;
        sf_information.b(1);
        querySmsRecord(pageNum);// 查询短信记录信息
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause, limits refreshData to the fragment currently in the foreground.
        isResumeNow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumeNow = false;
    }
}
