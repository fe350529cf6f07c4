/*
 * Shows a paged list of shop orders requested with state 3 from ShopManager, with pull-to-refresh,
 * load-more paging, order details, logistics and a receipt confirmation per row. pageNum, pageSize
 * and hasMore drive paging: each request asks for pageNum, listCallback replaces orders on page 1
 * or appends on later pages, and failures step pageNum back. Confirming receipt queues the order
 * in collectingOrders and sends sureCollect; each reply pops one entry, and on success that order
 * is removed and page 1 is reloaded. The list is also reloaded from page 1 on every resume and the
 * first time the fragment becomes visible.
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
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopScanLogisticsActivity;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectReq;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopWaitCollectFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    /**
     * Host activity cast on attach; used to inflate the layout, build the adapter and colour the
     * refresh spinner.
     */
    private Activity activity;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private ShopOrderAdapter3 adapter;

    /**
     * Page counter sent with each request; 1 means the next reply replaces the list rather than
     * extending it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set from the last reply: a full page means more may follow, and false makes onLoadMore only
     * reset the footer.
     */
    private boolean hasMore = true;

    /**
     * Index of the order last chosen for confirming; it is -1 until set.
     */
    private int clickedPosition = -1;
    /**
     * Orders waiting on a sureCollect reply, oldest first; each reply removes the head through
     * nextCollected.
     */
    private List<GetShopOrderListRes.Response.ListBean> collectingOrders = new ArrayList<>();
    /**
     * Shared with the adapter and read by position in the click handlers; a page 1 reply swaps in
     * the reply's own list.
     */
    private List<GetShopOrderListRes.Response.ListBean> orders = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_shop_waitcollect);
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) rootView.findViewById(R.id.lv);
        adapter = new ShopOrderAdapter3(activity);
        listView.setAdapter(adapter);
        adapter.setChildClickListener(new ShopOrderAdapter3.ChildClickListener() {
            @Override
            public void onChildClick(View rootView, int position) {
                // Each button's action is chosen by comparing its text with a string resource, so
                // a button whose text differs does nothing.
                switch (rootView.getId()) {
                    case R.id.shop_firstbtn:
                        if (StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_surecollect), ((TextView) rootView).getText().toString())) {
                            showSureCollectDialog(position);
                        }
                        break;
                    case R.id.shop_contact:
                        showContactDialog(position);
                        break;
                    case R.id.shop_secondbtn:
                        if (StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_scanlogistics), ((TextView) rootView).getText().toString())) {
                            openLogistics(position);
                        }
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, ShopWaitCollectFragment.class);
                Intent intent = new Intent(mActivity, ShopOrderDetailActivity.class);
                intent.putExtra("idx", orders.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRefresh();
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected void loadData() {

    }

    private void initRefresh() {
        listView.setOnRefreshListener(this);
        //  刷新处理
        refreshLayout.setColorSchemeResources(//设置刷新进度条的颜色
                android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);//设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));// 设置刷新进度条背景色
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging, empties the list shown and reloads page 1, so the reply
                // replaces rather than appends.
                pageNum = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.LoadingState.LOADING);
                orders.clear();
                adapter.setData(orders);
                loadOrders();
            }
        });
    }

    private ApiCallback<GetShopOrderListReq, GetShopOrderListRes> listCallback = new ApiCallback<GetShopOrderListReq, GetShopOrderListRes>(mActivity) {
        @Override
        public void onErrorMsg(GetShopOrderListReq request) {
            super.onErrorMsg(request);
            onLoadFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq request, GetShopOrderListRes getShopOrderListRes) {
            super.onFalseMsg(request, getShopOrderListRes);
            onLoadFailed();
        }

        @Override
        public void onTrueMsg(GetShopOrderListReq request, GetShopOrderListRes getShopOrderListRes) {
            GetShopOrderListRes.Response response = getShopOrderListRes.getBody();
            // A missing body shows a toast and ends the pending load.
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                onLoadFailed();
            } else {
                if (!response.isResult() || response.getCode() != 0) {
                    ToastUtils.showToast(!StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "接口异常");
                    onLoadFailed();
                } else {
                    // True only for a full page: with pageSize 10, a reply of 10 rows keeps it
                    // true and 7 rows makes it false.
                    hasMore = response.getData().getContent().size() >= pageSize;
                    if (1 == pageNum) {
                        // Page 1 takes the reply's list itself and later pages are appended to it;
                        // the load-more footer is reset only for later pages.
                        orders = response.getData().getContent();
                    } else {
                        listView.resetFooter();
                        orders.addAll(response.getData().getContent());
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The adapter gets the same list whose totals are filled in just after.
                    setLoadingState(check(orders));
                    adapter.setData(orders);
                    for (int i = 0; i < orders.size(); i++) {
                        // Each order's totalCount is the sum of its items' goods counts, e.g.
                        // items of 2 and 3 give 5.
                        int totalCount = 0;
                        for (int j = 0; j < orders.get(i).getShopOrderItems().size(); j++) {
                            totalCount += orders.get(i).getShopOrderItems().get(j).getGoodsCount();
                        }
                        orders.get(i).setTotalCount(totalCount);
                    }
                }
            }
        }
    };

    private void onLoadFailed() {
        // Undoes the increment made by onLoadMore so the failed page is asked for again: failing
        // on page 3 leaves pageNum 2, and the next load-more requests 3 again; page 1 stays 1.
        if (pageNum > 1) {
            pageNum--;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listView.resetFooter();
        setLoadingState(check(orders));
    }

    private GetShopOrderListRes.Response.ListBean nextCollected() {
        // Takes the oldest pending order, or null when none is queued.
        return collectingOrders.isEmpty() ? null : collectingOrders.remove(0);
    }

    private void loadOrders() {
        // State 3 is fixed here; page number and size are sent as strings.
        ShopManager.getListByState(listCallback, "3", String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // Advanced before the request; onLoadFailed steps it back if the request fails.
            pageNum++;
            loadOrders();
        } else {
            listView.resetFooter();
        }
    }

    private void openLogistics(int position) {
        //跳转到物流信息页面
        Intent intent = new Intent(mActivity, ShopScanLogisticsActivity.class);
        // Passes the order's tracking number under the key logistics.
        intent.putExtra("logistics", orders.get(position).getTrackNum());
        startActivity(intent);
    }

    /**
     * 联系买家
     */
    private void showContactDialog(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setContentView(R.layout.item_shop_contact);
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitCollectFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }

                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Shown through runOnUiThread, which runs at once when already on the UI thread and posts
        // otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * 确认收货
     */
    private void showSureCollectDialog(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.format("请确认是否收到商品, 确认后无法 更改")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitCollectFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                // Queued so each reply removes the row it confirms.
                clickedPosition = position;
                collectingOrders.add(orders.get(position));
                // The request carries the order's idx; its reply arrives in sureCollectCallback.
                ShopManager.sureCollect(sureCollectCallback, orders.get(position).getIdx());

                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitCollectFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }

                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * 确认收货
     */
    private ApiCallback<SureCollectReq, SureCollectRes> sureCollectCallback = new ApiCallback<SureCollectReq, SureCollectRes>(mActivity) {
        @Override
        public void onErrorMsg(SureCollectReq request) {
            super.onErrorMsg(request);
            // A failed request still pops the head so later replies keep lining up with their own
            // orders.
            nextCollected();
        }

        @Override
        public void onFalseMsg(SureCollectReq request, SureCollectRes res) {
            super.onFalseMsg(request, res);
            nextCollected();
        }

        @Override
        public void onTrueMsg(SureCollectReq request, SureCollectRes res) {
            // The head is popped before the body is checked, so an empty or rejected reply still
            // consumes its entry.
            GetShopOrderListRes.Response.ListBean collected = nextCollected();
            SureCollectRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (!response.isResult() || response.getCode() != 0) {
                    ToastUtils.showToast(!StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "接口异常");
                } else {
                    // The row is dropped only after the server confirms, and page 1 is reloaded so
                    // later pages follow the server's current offsets.
                    orders.remove(collected);
                    adapter.notifyDataSetChanged();
                    pageNum = 1;
                    hasMore = true;
                    loadOrders();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //为了刷新界面
        pageNum = 1;
        hasMore = true;
        loadOrders();
    }


    private boolean loadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadedOnce limits this to the first time the fragment is visible to the user; onResume
        // handles later reloads.
        if (isVisibleToUser && isVisible() && !loadedOnce) {
            loadOrders();
            loadedOnce = true;
        }
    }
}
