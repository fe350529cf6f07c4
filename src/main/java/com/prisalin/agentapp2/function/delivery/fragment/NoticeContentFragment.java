/*
 * Loads one month of notice records a page at a time and shows them as a flat list in a
 * RecyclerView inside a StateFrameLayout. onLazyLoad requests the current pageNum and pageSize
 * through mInformationRecordTask. Errors and false responses call mSfInformation.b(4). A
 * successful response goes to checkRecordResp, which merges pages into dataListTemp, turns every
 * non-null content entry of each date into an InformationBean row, and sets hasMore. onViewCreated
 * must have bound the views and the adapter before a response arrives, since the callbacks use
 * both.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.delivery.adapter.NoticeContentAdapter;
import com.prisalin.agentapp2.function.delivery.bean.InformationBean;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeContentFragment extends BaseLazyFragment implements StateFrameLayout.OnReloadListener {
    private int pageNum = 1;
    private int pageSize = 10;

    private SmartRefreshLayout mRefreshLayoutNotice;
    private RecyclerView mRvNotice;
    private TextView mTvNoticeFailRefresh;
    private StateFrameLayout mSfInformation;
    private NoticeContentAdapter mNoticeContentAdapter;

    private String sendStatus;

    /**
     * Set from the latest response: true only when that page came back full.
     */
    private boolean hasMore = false;

    private List<InformationBean> informationList = new ArrayList<>();
    // 暂存 dataList
    private List<InformationQueryRes.Response.DataBean> dataListTemp = new ArrayList<>();

    @Override
    public void onLazyLoad() {
        getInformationRecordHttp(pageNum, pageSize);
    }

    /**
     * Routes each request outcome: both failure callbacks hand off to the superclass first and
     * then call mSfInformation.b(4), and success is handed to checkRecordResp.
     */
    private HttpTask mInformationRecordTask = new HttpTask<InformationQueryReq, InformationQueryRes>(getContext()) {
        @Override
        public void onErrorMsg(InformationQueryReq request) {
            super.onErrorMsg(request);
            mSfInformation.b(4);
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onFalseMsg(InformationQueryReq request, InformationQueryRes response) {
            super.onFalseMsg(request, response);
            mSfInformation.b(4);
        }

        @Override
        public void onTrueMsg(InformationQueryReq request, InformationQueryRes response) {
            checkRecordResp(response);
        }
    };

    /**
     * A missing body or a false result only shows a toast and returns, without changing the state
     * layout or the list. A false result shows the server message, or a fixed fallback when that
     * message is empty.
     */
    private void checkRecordResp(InformationQueryRes resp) {
        InformationQueryRes.Response body = resp.getBody();
        if (body == null) {
            UIUtils.showToastSafe("暂无数据");
            return;
        }
        if (!body.isResult()) {
            String message = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(message)
                    ? "接口异常" : message);
            return;
        }
        List<InformationQueryRes.Response.DataBean> dataList = body.getData();
        mSfInformation.b(2);
        // An empty page always ends paging. Only on page 1 does it also clear the list and call
        // b(3); an empty later page leaves the rows already shown.
        if (ListUtils.isEmpty(dataList)) {
            hasMore = false;
            if (1 == pageNum) {
                // 首页无数据, 展示空页面
                informationList.clear();
                mNoticeContentAdapter.setDataList(informationList);
                mSfInformation.b(3);
            }
            return;
        }
        // The rows are rebuilt from all pages accumulated so far rather than appended to. On page
        // 1, dataListTemp starts as the response's own list, and later pages are added onto it.
        informationList.clear();
        if (1 == pageNum) {
            dataListTemp = dataList;
        } else {
            dataListTemp.addAll(dataList);
        }

        for (InformationQueryRes.Response.DataBean dataBean : dataListTemp) {
            if (dataBean == null) {
                continue;
            }
            List<InformationQueryRes.Response.DataBean.ContentBean> contentBeanList = dataBean.getContent();
            // Each non-null date's getContent() must be non-null, because iterating a null list
            // throws. Each content entry becomes one row tagged with its date.
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : contentBeanList) {
                if (contentBean == null) {
                    continue;
                }
                InformationBean informationBean = new InformationBean();
                informationBean.setDate(dataBean.getDate());
                informationBean.setContentBean(contentBean);
                informationList.add(informationBean);
            }
        }

        // If every entry was null, the method returns before the adapter and hasMore are updated.
        if (ListUtils.isEmpty(informationList)) {
            return;
        }
        // Counts only the non-null items in this response (dataList), not the accumulated total.
        // For example, with pageSize 10, a page of 10 items sets hasMore to true and a page of 7
        // sets it to false.
        int itemSize = 0;
        for (InformationQueryRes.Response.DataBean dataBean : dataList) {
            if (dataBean == null) {
                continue;
            }
            List<InformationQueryRes.Response.DataBean.ContentBean> contentBeanList = dataBean.getContent();
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : contentBeanList) {
                if (contentBean == null) {
                    continue;
                }
                itemSize++;
            }
        }
        hasMore = itemSize == pageSize;
        mNoticeContentAdapter.setDataList(informationList);
    }

    /**
     * Asks for the "month" period of the current month, formatted as yyyy-MM with Locale.US so the
     * digits are ASCII. The request is filtered by sendStatus and by the phone and ship-number
     * values held in static fields of InformationRecordActivity.
     */
    private void getInformationRecordHttp(int pageNum, int pageSize) {
        // 查询记录
        DeliveryNetManager.queryInformRecordRequest(mInformationRecordTask,
                String.valueOf(pageNum),
                String.valueOf(pageSize),
                "month",
                new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()),
                sendStatus,
                InformationRecordActivity.QUERY_PHONE,
                InformationRecordActivity.QUERY_SHIP_NO,
                "1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_content, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSfInformation = view.findViewById(R.id.sf_notice);
        mRefreshLayoutNotice = view.findViewById(R.id.refreshLayout_notice);
        mRvNotice = view.findViewById(R.id.rv_notice);
        mTvNoticeFailRefresh = view.findViewById(R.id.tv_notice_fail_refresh);
        // The refresh and load-more listeners are registered here, but their bodies are empty, so
        // pageNum stays 1 in the code shown.
        mRefreshLayoutNotice.setOnRefreshListener(refreshListener);
        mRefreshLayoutNotice.setEnableLoadMore(true);
        mRefreshLayoutNotice.setOnLoadMoreListener(loadMoreListener);
        mRefreshLayoutNotice.setRefreshHeader(new ClassicsHeader(getContext()));
        mSfInformation.setOnReloadListener(this);

        // The adapter is created before the RecyclerView gets its layout manager and adapter,
        // because checkRecordResp calls setDataList on it.
        mNoticeContentAdapter = new NoticeContentAdapter(getContext());
        mRvNotice.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvNotice.setItemAnimator(new DefaultItemAnimator());
        mRvNotice.setAdapter(mNoticeContentAdapter);
        mNoticeContentAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty, so pulling to refresh triggers no request.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {

        }
    };

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

        }
    };

    /**
     * Called by StateFrameLayout through OnReloadListener. It is empty, so a reload does not
     * repeat the request.
     */
    @Override
    public void reload() {

    }

}
