/*
 * Shows shop orders and lets each row be paid, cancelled, contacted about or opened in detail.
 * loadOrders sends pageIndex and pageSize. orderListCallback replaces the shared orders list on
 * page 1 or appends to it, pushes it to the adapter and fills in each order's total goods count. A
 * failed load of a later page steps pageIndex back. Pull-to-refresh, onResume, a successful cancel
 * and the first visible hint all restart at page 1. onAttach must run before initView and
 * initData(Bundle), since both use the stored activity.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.shop.order.activity.PayShopOrderActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists orders fetched with state "1", 10 per page. Pull-to-refresh reloads page 1, and the list's
 * load-more callback (onLoadMore) appends the next page.
 */
public class ShopWaitPayFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    /**
     * Its colours and refresh listener are set in setupListeners, and the list callbacks stop its
     * spinner once a load ends.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private LoadMoreListView listView;
    private ShopOrderListAdapter adapter;

    /**
     * Set after the first load triggered by setUserVisibleHint, so later visibility changes do not
     * request again through that path.
     */
    private boolean isLoaded;
    /**
     * 1-based page sent to the server; onLoadMore increments it and a failed load of a later page
     * decrements it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * False once a response page held fewer than pageSize items; onLoadMore then only resets the
     * footer.
     */
    private boolean hasMore = true;

    /**
     * Shared by the adapter, the click handlers and both callbacks; every row position indexes
     * into this list, so it must match what the adapter shows.
     */
    private List<GetShopOrderListRes.Response.ListBean> orders = new ArrayList<>();
    /**
     * Stored in onAttach; the adapter, the refresh colours and the inflated content view all use
     * it.
     */
    private Activity activity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs initView to have run first, because it uses listView and swipeRefreshLayout.
        setupListeners();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv);
        adapter = new ShopOrderListAdapter(activity);
        listView.setAdapter(adapter);
        // Row child buttons are dispatched by view id to the contact, pay and cancel handlers.
        adapter.setOnItemChildClickListener(new ShopOrderListAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.shop_contact:
                        showContactDialog(position);
                        break;
                    case R.id.shop_firstbtn: //立即付款
                        // Acts only when the button's current label equals the pay string
                        // resource, so the same button showing another label does nothing here.
                        if (StringUtils.equalsText(mActivity.getResources().getString(R.string.shop_goods_nowpay), ((TextView) view).getText().toString())) {
                            goToPay(position);
                        }
                        break;
                    case R.id.shop_secondbtn: //取消订单
                        // Same label check as the pay button, against the cancel-order string.
                        if (StringUtils.equalsText(mActivity.getResources().getString(R.string.shop_goods_cancelorder), ((TextView) view).getText().toString())) {
                            showCancelDialog(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The MethodInfo enter/end pair brackets the handler and the Sensors call records
                // the click afterwards; the detail screen receives the clicked order's idx.
                MethodInfo.onItemClickEnter(view, position, ShopWaitPayFragment.class);
                Intent intent = new Intent(mActivity, ShopOrderDetailActivity.class);
                intent.putExtra("idx", orders.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void setupListeners() {
        listView.setOnRefreshListener(this);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // Sets how far the user must pull before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));// 设置背景
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the list and adapter are emptied before the request, so
                // stale rows are not shown while page 1 loads.
                pageIndex = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.LoadingState.LOADING);
                orders.clear();
                adapter.setData(orders);
                loadOrders();
            }
        });
    }

    /**
     * Asks for confirmation; the order at the given position is read only when the confirm button
     * is pressed.
     */
    private void showCancelDialog(int position) {
        final MaterialDialog cancelDialog = new MaterialDialog(mActivity);
        cancelDialog.setTitle("提示");
        cancelDialog.setMessage(Html.fromHtml(StringUtils.toHtmlText("确认取消当前订单吗？")));
        cancelDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitPayFragment.class);
                if (cancelDialog != null)
                    cancelDialog.dismiss();
                List<String> orderId = new ArrayList<>();
                // The cancel request takes a list but here carries the selected order's idx alone;
                // the result goes to cancelOrderCallback.
                orderId.add(orders.get(position).getIdx());
                ShopManager.cancelOrder(cancelOrderCallback, orderId);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitPayFragment.class);
                if (cancelDialog != null)
                    cancelDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 在主线程弹框提示
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown through runOnUiThread, which runs it at once when already on the UI thread
                // and posts it otherwise.
                cancelDialog.show();
            }
        });
    }

    /**
     * Builds the payment screen's extras from the order at the given position.
     */
    private void goToPay(int position) {

        ArrayList<String> orderIds = new ArrayList<>();
        // Collects each distinct order id among the order's items, keeping first-seen order; items
        // with order ids 5, 5 and 8 give ["5", "8"].
        for (int i = 0; i < orders.get(position).getShopOrderItems().size(); i++) {
            if (!orderIds.contains(String.valueOf(orders.get(position).getShopOrderItems().get(i).getOrderIdx()))) {
                orderIds.add(String.valueOf(orders.get(position).getShopOrderItems().get(i).getOrderIdx()));
            }
        }
        Intent intent = new Intent(mActivity, PayShopOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", orderIds);
        intent.putExtra("payMoney", orders.get(position).getRealPrice());
        // totalCount was filled in by orderListCallback after the list loaded; an empty remark is
        // sent as the fixed placeholder text.
        intent.putExtra("goodsCount", orders.get(position).getTotalCount());
        intent.putExtra("remark", StringUtils.isEmpty(orders.get(position).getRemark()) ? "无" : orders.get(position).getRemark());
        startActivity(intent);
    }

    private void showContactDialog(int adapterPosition) {

        final MaterialDialog contactDialog = new MaterialDialog(mActivity);
        contactDialog.setContentView(R.layout.item_shop_contact);
        contactDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitPayFragment.class);
                if (contactDialog != null)
                    contactDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 在主线程弹框提示
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactDialog.show();
            }
        });
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(activity, R.layout.fragment_shop_waitpay);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on first becoming visible while the fragment is visible; isLoaded blocks
        // repeats through this path.
        if (isVisibleToUser && isVisible() && !isLoaded) {
            loadOrders();
            isLoaded = true;
        }
    }

    private void loadOrders() {
        // For page 2 this sends ("1", "2", "10"); the response arrives in orderListCallback.
        ShopManager.getListByState(orderListCallback, "1", String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    /**
     * Undoes the page step of a failed load-more: pageIndex 3 goes back to 2, so the next
     * onLoadMore asks for page 3 again; page 1 is left as is.
     */
    private void onLoadOrdersFailed() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (pageIndex > 1) {
            pageIndex--;
            listView.resetFooter();
        }
        // The loading state is derived from the orders kept so far, which a failure leaves
        // unchanged.
        setLoadingState(check(orders));
    }

    /**
     * Handles the cancel response; error and false results only get the base class handling.
     */
    private ResponseCallback2<CancelOrderReq, CancelOrderRes> cancelOrderCallback = new ResponseCallback2<CancelOrderReq, CancelOrderRes>(mActivity) {
        @Override
        public void onErrorMsg(CancelOrderReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CancelOrderReq request, CancelOrderRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CancelOrderReq request, CancelOrderRes response) {
            CancelOrderRes.Response cancelResponse = response.getBody();
            // An empty body shows a no-data toast and leaves the list as it is.
            if (cancelResponse == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Success needs both the result flag and code 0; otherwise the server message is
            // shown, or a fixed error text when that message is empty.
            if (cancelResponse.isResult() && cancelResponse.getCode() == 0) {
                // Page 1 is reloaded, so the cancelled order leaves the list and later pages
                // follow the server's current offsets.
                pageIndex = 1;
                hasMore = true;
                loadOrders();
            } else
                ToastUtils.show(StringUtils.isEmpty(cancelResponse.getMessage()) ? "接口异常" : cancelResponse.getMessage());
        }
    };

    /**
     * Handles each page response; every failure path, an empty body included, goes through
     * onLoadOrdersFailed.
     */
    private ResponseCallback2<GetShopOrderListReq, GetShopOrderListRes> orderListCallback = new ResponseCallback2<GetShopOrderListReq, GetShopOrderListRes>(mActivity) {
        @Override
        public void onErrorMsg(GetShopOrderListReq request) {
            super.onErrorMsg(request);
            onLoadOrdersFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq request, GetShopOrderListRes response) {
            super.onFalseMsg(request, response);
            onLoadOrdersFailed();
        }

        @Override
        public void onTrueMsg(GetShopOrderListReq request, GetShopOrderListRes response) {
            GetShopOrderListRes.Response orderResponse = response.getBody();
            if (orderResponse == null) {
                onLoadOrdersFailed();
                ToastUtils.show("暂无数据");
                return;
            }
            if (orderResponse.isResult() && orderResponse.getCode() == 0) {

                // A short page ends paging: 7 items with pageSize 10 sets hasMore false, while
                // exactly 10 keeps it true even if the next page turns out empty.
                hasMore = orderResponse.getData().getContent().size() >= pageSize;

                // Page 1 replaces the list with the response content; later pages reset the
                // load-more footer and append, so existing rows keep their positions.
                if (1 == pageIndex)
                    orders = orderResponse.getData().getContent();
                else {
                    listView.resetFooter();
                    orders.addAll(orderResponse.getData().getContent());
                }
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                setLoadingState(check(orders));
                // 更新adapter数据
                adapter.setData(orders);
                //计算总数量
                for (int i = 0; i < orders.size(); i++) {
                    // Each order's total is the sum of goodsCount over its items, so items of 2
                    // and 3 give 5; this runs over the whole list after every page and feeds
                    // goToPay's goodsCount.
                    int totalCount = 0;
                    for (int j = 0; j < orders.get(i).getShopOrderItems().size(); j++) {
                        totalCount += orders.get(i).getShopOrderItems().get(j).getGoodsCount();
                    }
                    orders.get(i).setTotalCount(totalCount);
                }

            } else {
                onLoadOrdersFailed();
                ToastUtils.show(StringUtils.isEmpty(orderResponse.getMessage()) ? "接口异常" : orderResponse.getMessage());
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Called by the list when the user reaches its end; with no more pages it only resets the
        // footer so the indicator stops.
        if (hasMore) {
            pageIndex++;
            loadOrders();
        } else {
            listView.resetFooter();
        }
    }

    @Override
    protected View createSuccessView() {
        // The success view is the same fragment_shop_waitpay layout that createContentView
        // inflates.
        return createContentView();
    }

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The context is cast to Activity, so the fragment must be attached to an Activity.
        this.activity = (Activity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts paging and requests page 1 again, which replaces the list when it
        // arrives.
        pageIndex = 1;
        hasMore = true;
        loadOrders();
    }
}
