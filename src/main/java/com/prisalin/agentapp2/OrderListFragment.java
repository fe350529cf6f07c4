/*
 * Shows shop orders page by page, requested from ShopManager.getListByState with state "4", the
 * page number and the page size, in a LoadMoreListView backed by ShopOrderAdapter2. The fields
 * page and hasMore are shared by every loading path: swipe refresh and onResume restart at page 1,
 * onLoadMore moves ahead one page while hasMore holds, and orderListCallback either replaces
 * orders (page 1) or appends to them. Failures go through onLoadFailed, which undoes the page step
 * so the same page is requested again. Tapping an order opens ShopOrderDetailActivity with its
 * idx.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;

    /**
     * 1-based page number sent with each request; incremented before a load-more request and
     * stepped back if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Cleared when a page comes back shorter than pageSize; after that, onLoadMore only resets the
     * footer.
     */
    private boolean hasMore = true;
    private ShopOrderAdapter2 adapter;
    /**
     * Set after the first load triggered from setUserVisibleHint, so that path loads at most once
     * per fragment instance.
     */
    private boolean loaded;
    /**
     * On page 1 this is replaced by the response's list, so later appends and clears act on that
     * list.
     */
    private List<GetShopOrderListRes.Response.ListBean> orders = new ArrayList<>();

    private ResponseCallback2<GetShopOrderListReq, GetShopOrderListRes> orderListCallback = new ResponseCallback2<GetShopOrderListReq, GetShopOrderListRes>(mActivity) {
        @Override
        public void onTrueMsg(GetShopOrderListReq req, GetShopOrderListRes res) {
            GetShopOrderListRes.Response body = res.getBody();
            // A missing body shows a toast and is treated as a failed load, page rollback
            // included.
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                onLoadFailed();
                return;
            }
            // Success needs both isResult true and code 0; anything else toasts the server
            // message, or a fallback text when it is empty, and counts as a failure.
            if (body.isResult()) {
                if (body.getCode() == 0) {
                    // A page shorter than pageSize counts as the last one. For example, 7 results
                    // with pageSize 10 set hasMore to false, so onLoadMore stops requesting. An
                    // exactly full last page still allows one more request, which comes back
                    // empty.
                    hasMore = body.getData().getContent().size() >= pageSize;
                    // Page 1 is reached only after refresh or onResume reset paging, so replacing
                    // the list drops any pages loaded earlier.
                    if (1 == page) {
                        orders = body.getData().getContent();
                    } else {
                        //加载更多
                        listView.resetFooter();
                        orders.addAll(body.getData().getContent());
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The loading state is recomputed from the whole list, not just this page.
                    setLoadingState(check(orders));
                    adapter.setOrders(orders);
                    // Sums goodsCount over each order's items into its totalCount; an order with
                    // items of 2 and 3 gets 5. This runs after adapter.setOrders, on the same
                    // order objects just passed in.
                    for (int i = 0; i < orders.size(); i++) {
                        int totalCount = 0;
                        for (int j = 0; j < orders.get(i).getShopOrderItems().size(); j++) {
                            totalCount += orders.get(i).getShopOrderItems().get(j).getGoodsCount();
                        }
                        orders.get(i).setTotalCount(totalCount);
                    }
                } else {
                    ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    onLoadFailed();
                }
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                onLoadFailed();
            }

        }

        @Override
        public void onErrorMsg(GetShopOrderListReq req) {
            super.onErrorMsg(req);
            onLoadFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq req, GetShopOrderListRes res) {
            super.onFalseMsg(req, res);
            onLoadFailed();
        }
    };

    /**
     * Called by every failure path. For pages after the first it steps page back so the next
     * load-more retries it: a failed page 3 leaves page at 2, and the next onLoadMore asks for 3
     * again. A failure on page 1 keeps page at 1.
     */
    private void onLoadFailed() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (page > 1) {
            page -= 1;
            listView.resetFooter();
        }
        setLoadingState(check(orders));
    }

    private void loadOrders() {
        // Requests the current page and pageSize; results arrive in orderListCallback.
        ShopManager.getListByState(orderListCallback, "4", String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * Uses listView, swipeRefreshLayout and adapter, which initView assigns, so this depends on
     * initView having run first.
     */
    private void initSwipeRefresh() {
        listView.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //这里的数据要从新加载
                page = 1;
                // Resetting page first makes the response count as page 1, so it replaces the list
                // instead of appending.
                hasMore = true;
                setLoadingState(LoadingLayout.LoadingState.LOADING);
                // The list is emptied and handed to the adapter before the request, so old rows
                // disappear while loading.
                orders.clear();
                adapter.setOrders(orders);
                loadOrders();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initSwipeRefresh();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View contentView) {
        swipeRefreshLayout = contentView.findViewById(R.id.swipeRefreshLayout);
        listView = contentView.findViewById(R.id.lv);
        // activity is set in onAttach, which runs before the fragment's view is created.
        adapter = new ShopOrderAdapter2(activity);
        listView.setAdapter(adapter);
        adapter.setOnButtonClickListener(new ShopOrderAdapter2.OnButtonClickListener() {
            @Override
            public void onButtonClick(View buttonView, int postion) {
                // Dispatches on the id of the tapped button; other ids are ignored.
                switch (buttonView.getId()) {
                    case R.id.shop_firstbtn:
                        String content = ((TextView) buttonView).getText().toString();
                        StringUtils.equals(mActivity.getResources().getString(R.string.shop_goods_oneagain), content);
                        break;
                    case R.id.shop_contact:
                        showContactDialog(postion);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, OrderListFragment.class);
                // position indexes orders directly, so rows are expected to match orders one to
                // one.
                final Intent intent = new Intent(mActivity, ShopOrderDetailActivity.class);
                intent.putExtra("idx", orders.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Shows the item_shop_contact layout in a MaterialDialog whose positive button only dismisses
     * it.
     */
    private void showContactDialog(int pos) {
        MaterialDialog contactDialog = new MaterialDialog(mActivity);
        contactDialog.setContentView(R.layout.item_shop_contact);
        contactDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, OrderListFragment.class);
                if (contactDialog != null) {
                    contactDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // runOnUiThread runs the show at once when already on the UI thread and otherwise posts
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactDialog.show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // When no more pages exist, only the footer is reset and no request is made.
        if (hasMore) {
            page += 1;
            loadOrders();
        } else {
            listView.resetFooter();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(activity, R.layout.fragment_shop_hascomplete);
    }

    @Override
    protected View createSuccessView() {
        // Inflates a new copy of the same layout rather than returning a view created earlier.
        return this.createContentView();
    }



    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so coming back to the screen replaces the list with
        // fresh first-page results.
        page = 1;
        hasMore = true;
        loadOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only when the fragment is already visible and this path has not loaded before;
            // loaded is never reset here.
            if (isVisible() && !loaded) {
                loadOrders();

                loaded = true;
            }
        }
    }

}
