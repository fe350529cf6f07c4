/*
 * Shows the cancelled-orders tab as a paged list of orders grouped by date. Every request goes
 * through DeliveryNetManager.getListTicktInfoNew with listStatus and the filter from
 * filterProvider. Each response lands in responseCallback, which either merges the page into
 * orderGroups or falls back to onRequestFailed. orderGroups is the list handed to
 * SendOrderListAdapter. pageNo, hasMore and cursor carry state between pull-to-refresh, load-more
 * and onResume: the refresh paths set pageNo to 1, and load-more increments it before requesting.
 * The server total from a successful page is posted on EventBus for the tab count.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.net.ocr.OCRRequest;
import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;
import com.prisalin.agentapp2.function.delivery.net.QuerySendListNewsReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.send.bean.DataBeans;
import com.prisalin.agentapp2.send.bean.SendFilterBean;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已取消订单
 */
public class CancelledSendFragment extends BaseFragment {
    /**
     * Static, so every instance shares it. When it is true, onResume skips its automatic reload
     * once and clears it; initData also clears it.
     */
    public static boolean needsRefresh = false;
    private SmartRefreshLayout refreshLayout;

    private DrawableTopCenterTextView emptyView;

    protected RecyclerView recyclerView;
    private SendOrderListAdapter adapter;
    protected LinearLayoutManager layoutManager;
    private boolean initialLoad = true;
    private boolean loading = false;
    private List<String> pageKeys = new ArrayList<>();
    private List<DataBeans> dataBeans = new ArrayList<>();
    private int selectedPosition = -1;
    //加载数据来源
    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> orderGroups = new ArrayList<>();

    /**
     * 1-based page number. Load-more increments it before requesting, and onRequestFailed moves it
     * back after a failed load-more.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Gates load-more. After each successful page it is recomputed from the server total and from
     * whether that page was empty.
     */
    private boolean hasMore = true;

    /**
     * Paging cursor from the last successful response. Only load-more sends it, while requestList
     * always sends an empty string; onResume clears it.
     */
    private String cursor = "";
    /**
     * Tab status sent with every request and given to the adapter when it is created; initData
     * sets it to 3.
     */
    private int listStatus;
    private UnprintedSendFragment.FilterProvider filterProvider;

    /**
     * A null argument is replaced by an empty Bundle, so the fragment always carries arguments.
     */
    public static CancelledSendFragment newInstance(Bundle args) {
        CancelledSendFragment fragment = new CancelledSendFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.send_fragment_cancelled);
    }


    @Override
    protected void initView(View view) {

        findViewById();
    }

    @Override
    protected void initData() {
        // 明确当前页签的状态值
        listStatus = 3;
        needsRefresh = false;
    }

    /**
     * Sends an empty cursor with the current pageNo; each shown caller sets pageNo to 1 first. The
     * filter is read fresh here, so a changed filter applies on the next request.
     */
    private void requestList() {
        SendFilterBean filter = filterProvider != null ? filterProvider.getFilter() : null;
        DeliveryNetManager.getListTicktInfoNew(responseCallback, listStatus, "",
                String.valueOf(pageNo), String.valueOf(pageSize), filter);
    }

    /**
     * hasMore stays false until the response recomputes it, so a load-more gesture made while this
     * request is in flight only closes the footer.
     */
    public void refreshList() {
        hasMore = false;
        pageNo = 1;
        requestList();
    }

    public void setFilterProvider(UnprintedSendFragment.FilterProvider filterProvider) {
        this.filterProvider = filterProvider;
    }

    /**
     * Handles both first-page and load-more responses and tells them apart only by pageNo.
     */
    private ResponseCallback2<QuerySendListNewsReq, SendListNewRes> responseCallback = new ResponseCallback2<QuerySendListNewsReq, SendListNewRes>() {
        @Override
        public void onErrorMsg(QuerySendListNewsReq data) {
            super.onErrorMsg(data);
            onRequestFailed();
        }

        @Override
        public void onFalseMsg(QuerySendListNewsReq data, SendListNewRes result) {
            super.onFalseMsg(data, result);
            onRequestFailed();
        }

        @Override
        public void onTrueMsg(QuerySendListNewsReq data, SendListNewRes result) {
            // Both indicators are finished on every successful response, because the callback
            // cannot tell which gesture started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            OCRRequest.hideDialog();

            SendListNewRes.Response body = result.getBody();
            // A missing body, data object or group list counts as no results. On a later page this
            // only stops paging; on page 1 it shows the empty view.
            if (body == null || body.getData() == null || body.getData().getData().getData() == null) {
                // An empty load-more page ends paging and keeps the loaded groups visible. Otherwise
                // the page is reset to 1 and orderGroups cleared.
                if (hasMore && pageNo != 1) {
                    hasMore = false;
                    ToastUtils.show("未查到相关信息");
                } else {
                    ToastUtils.show("未查到相关信息");
                    pageNo = 1;
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    orderGroups.clear();
                }
                return;
            }
            // When isResult is false, the loaded groups are kept in memory but hidden behind the
            // empty view, together with the server message.
            if (body.isResult()) {
                recyclerView.setVisibility(View.VISIBLE);

                SendListNewRes.Response.DataBean.InnelData datas = body.getData().getData();

                cursor = datas.getCursor();
                int i = datas.getTotal();
                // Captured before the merge below, which may remove the first group and leave the
                // list empty.
                boolean emptyPage = datas.getData().isEmpty();
                // Pages can split one date across two responses. For example, if the last loaded
                // group is dated D with 3 orders and the new page starts with D holding 2 orders,
                // that group grows to 5 orders and the duplicate group is dropped before the rest
                // are appended.
                if (pageNo != 1) {
                    int headcount = orderGroups.size();
                    System.out.println("headcount===" + headcount);
                    if (headcount > 0 && !datas.getData().isEmpty()) {
                        //获取上一页最后一组的日期
                        String ldate = orderGroups.get(headcount - 1).getDate();
                        //获取最新一页第一组日期，如果日期一致，那么将此组的orders并入上一页最后一组中
                        String ndate = datas.getData().get(0).getDate();
                        if (ndate.equals(ldate)) {
                            orderGroups.get(headcount - 1).getOrders()
                                    .addAll(datas.getData().get(0).getOrders());
                            //如果上面是将第一组并入最后一组，那么这里不将此组加入总组
                            datas.getData().remove(0);
                        }
                    }

                } else {
                    // Page 1 replaces all previously loaded groups.
                    orderGroups.clear();
                }

                orderGroups.addAll(datas.getData());
                // This compares the server total with the number of orders loaded, including the
                // new page. Example: total 45 with 20 orders loaded gives hasMore true.
                hasMore = !emptyPage && i > adapter.getItemCount() - adapter.getGroupCount();
                adapter.notifyDataSetChanged();
                // count is the server total, not the loaded size. It drives the tab number and the
                // empty view, so a total of 0 hides the list even if groups were merged.
                int count = datas.getTotal();

                // 这里发通知更新tab数字
                MessageEvent<Integer> messageEvent = new MessageEvent<>("event_send_count_cancelled", count);
                // 发送事件到EventBus
                EventBus.getDefault().post(messageEvent);
                // 根据数量切换列表和空状态显示
                recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

            } else {
                // Falls back to a fixed message when the server sends none.
                String message = body.getMessage();
                if (StringUtils.isEmpty(message)) {
                    message = "接口异常";
                }
                ToastUtils.show(message);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }

        }
    };

    /**
     * Failure leaves the list and hasMore untouched. After a failed load-more, pageNo is moved
     * back so the same page is requested again.
     */
    private void onRequestFailed() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // On page 1, pageNo stays 1, so a retried refresh still asks for the first page.
        if (pageNo > 1) {
            pageNo = pageNo - 1;
        }
        OCRRequest.hideDialog();
        ToastUtils.show("未查到相关信息");
    }

    private void findViewById() {

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.tv_no_order);
        recyclerView = findViewById(R.id.lv_visit_user);

        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter gets listStatus once, here, so it sees whatever value listStatus has at this
        // moment.
        adapter = new SendOrderListAdapter(getActivity(), orderGroups, listStatus);

        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);

        // Pull-to-refresh restarts at page 1. The cursor is not cleared here, but requestList
        // sends an empty one anyway.
        refreshLayout.setOnRefreshListener(new ResultListener() {

            @Override
            public void onResult(RefreshLayout refresh) {
                hasMore = false;
                pageNo = 1;
                requestList();

            }
        });

        // Requests the next page only while hasMore is true. Otherwise it just closes the footer
        // so it does not keep spinning.
        refreshLayout.setOnLoadMoreListener(new ResultCallback2() {


            @Override
            public void onResult(RefreshLayout refresh) {
                if (hasMore) {
                    hasMore = true;
                    // Advanced before the response arrives; a failure rolls it back in
                    // onRequestFailed.
                    pageNo = pageNo + 1;
                    SendFilterBean filter = filterProvider != null ? filterProvider.getFilter() : null;
                    DeliveryNetManager.getListTicktInfoNew(responseCallback, listStatus, cursor,
                            String.valueOf(pageNo), String.valueOf(pageSize), filter);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Every resume reloads page 1 unless needsRefresh was set, which suppresses exactly one
        // reload.
        if (needsRefresh) {
            needsRefresh = false;
        } else {
            // 默认重新加载一次列表
            cursor = "";
            pageNo = 1;
            requestList();
        }

    }
}
