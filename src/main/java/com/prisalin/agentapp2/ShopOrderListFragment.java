/*
 * Loads shop orders ten at a time through ShopManager and shows them in a LoadMoreListView.
 * loadOrders sends pageIndex and pageSize. orderListCallback then either replaces orders (page 1)
 * or appends to it, updates hasMore, the loading state and the adapter, and fills in each order's
 * total goods count. Page 1 is requested from onResume, from the first visible setUserVisibleHint,
 * from swipe-to-refresh and after a confirmed receipt; later pages come from onLoadMore. Cancel,
 * refund and receipt confirmations store the order's idx in selectedIdx before sending their
 * request, and the cancel and refund callbacks use it to drop that row.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.prisalin.agentapp2.function.shop.order.activity.PayShopOrderActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopRefundDetailActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopScanLogisticsActivity;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundReq;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundRes;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectReq;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of shop orders. Swipe-to-refresh reloads from the top and onLoadMore loads the next
 * page at the bottom. Row buttons route to the pay, refund, receipt, cancel and logistics actions.
 */
public class ShopOrderListFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {
    /**
     * Host activity, set in onAttach. The adapter, the refresh colors and the content view are
     * built from it, while dialogs and intents use mActivity.
     */
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;

    /**
     * One-based number of the last requested page. It is reset to 1 for every full reload and
     * rolled back by one when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Page length sent with each request, and also the threshold that decides hasMore.
     */
    private int pageSize = 10;
    /**
     * Set after the first load started from setUserVisibleHint, so that path requests only once.
     */
    private boolean loaded;
    private ShopOrderAdapter adapter;
    /**
     * Cleared once a page returns fewer than pageSize orders. onLoadMore then stops requesting
     * pages.
     */
    private boolean hasMore = true;
    /**
     * Orders shown in the list. On a page-1 response this field points at the response's own list,
     * and later pages are appended to it.
     */
    private List<GetShopOrderListRes.Response.ListBean> orders = new ArrayList<>();
    /**
     * Idx of the order whose cancel, refund or receipt request was last confirmed. The cancel and
     * refund success callbacks remove the row with this idx.
     */
    private String selectedIdx;

    /**
     * initSwipeRefresh dereferences listView and swipeRefreshLayout, which initView assigns, so
     * initView has to run before this.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initSwipeRefresh();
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
    protected void initView(View loadedView) {
        swipeRefreshLayout = (SwipeRefreshLayout) loadedView.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) loadedView.findViewById(R.id.lv);
        adapter = new ShopOrderAdapter(activity);
        listView.setAdapter(adapter);
        // Clicks inside a row arrive here with the row position and are routed by view id.
        adapter.setOnChildClickListener(new ShopOrderAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.shop_contact:
                        showContactDialog(position);
                        break;
                    case R.id.shop_firstbtn:
                        // One button id carries several actions, so its current label is compared
                        // with string resources to pick one: pay, apply for refund, confirm
                        // receipt or refund detail.
                        String[] names = {mActivity.getResources().getString(R.string.shop_goods_nowpay), ((TextView) v).getText().toString()};
                        if(StringUtils.isEqual(names)) {
                            openPayPage(position);
                        } else if(StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_applyrefund), ((TextView) v).getText().toString())) {
                            showApplyRefundDialog(position);
                        } else if(StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_surecollect), ((TextView) v).getText().toString())) {
                            showSureCollectDialog(position);
                        } else if(StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_refunddetail), ((TextView) v).getText().toString())) {
                            openRefundDetail(position);
                        } else if(StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_oneagain), ((TextView) v).getText().toString())) {
                        }
                        break;
                    // The second button is chosen the same way, by its label, between cancelling
                    // the order and viewing its logistics.
                    case R.id.shop_secondbtn:
                        String[] names2 = {mActivity.getResources().getString(R.string.shop_goods_cancelorder), ((TextView) v).getText().toString()};
                        if(StringUtils.isEqual(names2)) {
                            showCancelOrderDialog(position);
                        } else if(StringUtils.isEqual(mActivity.getResources().getString(R.string.shop_goods_scanlogistics), ((TextView) v).getText().toString())) {
                            openLogisticsScan(position);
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
                MethodInfo.onItemClickEnter(view, position, ShopOrderListFragment.class);
                // Tapping a row opens the order detail screen, passing the order's idx as the
                // "idx" extra.
                Intent intent = new Intent(mActivity, ShopOrderDetailActivity.class);
                intent.putExtra("idx", orders.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Requests page pageIndex of size pageSize, both sent as strings. Every outcome arrives in
     * orderListCallback.
     */
    private void loadOrders() {
        ShopManager.getListByState(orderListCallback, "-1", String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    /**
     * Stops the refresh spinner. For a later page, it undoes onLoadMore's increment so the next
     * load asks for the same page again: if page 3 fails, pageIndex goes back to 2 and the next
     * onLoadMore requests 3. On page 1, pageIndex stays at 1. The loading state is then derived
     * from whatever orders still holds.
     */
    private void onOrderListFailed() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (pageIndex > 1) {
            listView.resetFooter();
            pageIndex--;
        }
        setLoadingState(check(orders));
    }

    /**
     * Drops only the first order whose idx equals selectedIdx. If none matches, orders is
     * unchanged, but the adapter is still told to redraw.
     */
    private void removeSelected() {
        for (int i = 0; i < orders.size(); i++) {
            if (StringUtils.equals(selectedIdx, orders.get(i).getIdx())) {
                orders.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Error and false responses fall through to ResponseCallback2's default handling; only the
     * success path is customised.
     */
    private ResponseCallback2 sureCollectCallback = new ResponseCallback2<SureCollectReq, SureCollectRes>(mActivity) {
        @Override
        public void onErrorMsg(SureCollectReq sureCollectReq) {
            super.onErrorMsg(sureCollectReq);
        }

        @Override
        public void onFalseMsg(SureCollectReq sureCollectReq, SureCollectRes sureCollectRes) {
            super.onFalseMsg(sureCollectReq, sureCollectRes);
        }

        @Override
        public void onTrueMsg(SureCollectReq reqBean, SureCollectRes resBean) {
            // Only failures are reported. A successful receipt reloads page 1, so the order shows
            // its new state.
            SureCollectRes.Response response = resBean.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // A body counts as success only when isResult is true and code is 0. Otherwise the
            // server message is shown, or a generic text when the message is empty.
            if (!response.isResult() || response.getCode() != 0) {
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            // Resetting hasMore along with pageIndex lets onLoadMore work after the reload, even
            // if the old list had run out.
            pageIndex = 1;
            hasMore = true;
            loadOrders();
        }
    };

    /**
     * Uses the same success checks as the receipt callback, but success removes the cancelled row
     * locally instead of reloading.
     */
    private ResponseCallback2 cancelOrderCallback = new ResponseCallback2<CancelOrderReq, CancelOrderRes>(mActivity) {
        @Override
        public void onErrorMsg(CancelOrderReq cancelOrderReq) {
            super.onErrorMsg(cancelOrderReq);
        }

        @Override
        public void onFalseMsg(CancelOrderReq cancelOrderReq, CancelOrderRes cancelOrderRes) {
            super.onFalseMsg(cancelOrderReq, cancelOrderRes);
        }

        @Override
        public void onTrueMsg(CancelOrderReq reqBean, CancelOrderRes resBean) {
            CancelOrderRes.Response response = resBean.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult() || response.getCode() != 0) {
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            } else {
                // Removes the order whose idx was stored just before the request.
                removeSelected();
            }
        }
    };

    /**
     * Refund success also ends in removeSelected, using the idx stored by showApplyRefundDialog.
     */
    private ResponseCallback2<ApplyRefundReq, ApplyRefundRes> applyRefundCallback = new ResponseCallback2<ApplyRefundReq, ApplyRefundRes>(mActivity) {
        @Override
        public void onErrorMsg(ApplyRefundReq applyRefundReq) {
            super.onErrorMsg(applyRefundReq);
        }

        @Override
        public void onFalseMsg(ApplyRefundReq applyRefundReq, ApplyRefundRes applyRefundRes) {
            super.onFalseMsg(applyRefundReq, applyRefundRes);
        }

        @Override
        public void onTrueMsg(ApplyRefundReq reqBean, ApplyRefundRes resBean) {
            ApplyRefundRes.Response response = resBean.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult() || response.getCode() != 0) {
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            } else {
                // The refunded order leaves this list by the same idx rule as cancel.
                removeSelected();
            }
        }
    };

    /**
     * Every failure path, including a missing body or a false result, goes through
     * onOrderListFailed so pageIndex and the spinner are restored.
     */
    private ResponseCallback2<GetShopOrderListReq, GetShopOrderListRes> orderListCallback = new ResponseCallback2<GetShopOrderListReq, GetShopOrderListRes>(mActivity) {
        @Override
        public void onErrorMsg(GetShopOrderListReq getShopOrderListReq) {
            super.onErrorMsg(getShopOrderListReq);
            onOrderListFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq getShopOrderListReq, GetShopOrderListRes getShopOrderListRes) {
            super.onFalseMsg(getShopOrderListReq, getShopOrderListRes);
            onOrderListFailed();
        }

        @Override
        public void onTrueMsg(GetShopOrderListReq reqBean, GetShopOrderListRes resBean) {
            GetShopOrderListRes.Response response = resBean.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                onOrderListFailed();
                return;
            }
            if (!response.isResult() || response.getCode() != 0) {
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                onOrderListFailed();
                return;
            } else {
                // A short page ends paging. With pageSize 10, a page of 7 clears hasMore. A full
                // page of 10 keeps it set even if it was the last, so one more request returns 0
                // orders and clears it.
                hasMore = response.getData().getContent().size() < pageSize ? false : true;
                // Page 1 replaces the whole list, which is how refreshes drop stale rows. Later
                // pages reset the footer and append.
                if (1 == pageIndex) {
                    orders = response.getData().getContent();
                } else {
                    listView.resetFooter();
                    orders.addAll(response.getData().getContent());
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                setLoadingState(check(orders));
                adapter.setData(orders);

                // Each order's totalCount is the sum of goodsCount over its items; for example,
                // items of 2 and 3 give 5. openPayPage forwards this value. Totals for all loaded
                // orders are recomputed on every page.
                for(int i=0;i<orders.size();i++) {
                    int count = 0;
                    for(int j=0;j<orders.get(i).getShopOrderItems().size();j++) {
                        count += orders.get(i).getShopOrderItems().get(j).getGoodsCount();
                    }
                    orders.get(i).setTotalCount(count);
                }
            }
        }
    };

    private void initSwipeRefresh() {
        // The list's bottom-of-list callback is onLoadMore on this fragment, while pull-to-refresh
        // gets its own listener below.
        listView.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 当要刷新的时候才出现转动的圆圈

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));// 设置背景色
        // A pull clears the shown list and switches to the loading state before requesting page 1,
        // so old rows are not left on screen during the reload.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.LoadingState.LOADING);
                orders.clear();
                adapter.setData(orders);
                loadOrders();
            }
        });

    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            pageIndex++;
            loadOrders();
        } else {
            listView.resetFooter();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Every resume reloads from page 1, for example when coming back from the pay, detail or
     * logistics screens opened here.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        hasMore = true;
        loadOrders();
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_shop_all);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment becomes visible to the user and is already shown, and only
        // once because of loaded. onResume still makes its own request.
        if (isVisibleToUser && isVisible() && !loaded) {
            // 逻辑请求
            loadOrders();
            loaded = true;
        }
    }

    /**
     * Confirm dialog. On OK it records the order's idx in selectedIdx and cancels that single order
     * by idx, sent as a one-element list.
     */
    private void showCancelOrderDialog(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.formatHtml("确认取消当前订单吗？")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                // selectedIdx is saved before the request, so cancelOrderCallback finds the row by
                // idx rather than by position.
                selectedIdx = orders.get(position).getIdx();
                List<String> ids = new ArrayList<>();
                ids.add(orders.get(position).getIdx());
                ShopManager.cancelOrder(cancelOrderCallback, ids);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Showing the dialog through runOnUiThread keeps its display on the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * Shows the item_shop_contact layout with one OK button that only closes the dialog. The
     * position argument is not read.
     */
    private void showContactDialog(int position) {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setContentView(R.layout.item_shop_contact);
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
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
     * Follows the same flow as the cancel dialog, but the refund request takes the single idx
     * directly instead of a list.
     */
    private void showApplyRefundDialog(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.formatHtml("确认申请退款吗")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                selectedIdx = orders.get(position).getIdx();
                ShopManager.applyRefund(applyRefundCallback, orders.get(position).getIdx());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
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
     * Asks the user to confirm receipt of one order's goods. Success reloads page 1 through
     * sureCollectCallback rather than removing the row.
     */
    private void showSureCollectDialog(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.formatHtml("请确认是否收到商品, 确认后无法 更改")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                selectedIdx = orders.get(position).getIdx();
                ShopManager.sureCollect(sureCollectCallback, orders.get(position).getIdx());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderListFragment.class);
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
     * 打开物流页面
     * @param position
     */
    private void openLogisticsScan(int position) {
        Intent intent = new Intent(mActivity, ShopScanLogisticsActivity.class);
        // The order's tracking number is passed under the "logistics" extra.
        intent.putExtra("logistics", orders.get(position).getTrackNum());
        startActivity(intent);
    }

    /**
     * 打开支付页面
     * @param position
     */
    private void openPayPage(int position) {
        // Collects each distinct orderIdx among the order's items as strings, in first-seen order.
        // Items with orderIdx 5, 5 and 8 give ["5", "8"].
        ArrayList<String> strings = new ArrayList<>();
        for(int i=0;i<orders.get(position).getShopOrderItems().size();i++) {
            if(!strings.contains(String.valueOf(orders.get(position).getShopOrderItems().get(i).getOrderIdx())))
                strings.add(String.valueOf(orders.get(position).getShopOrderItems().get(i).getOrderIdx()));
        }
        Intent intent = new Intent(mActivity, PayShopOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", strings);
        intent.putExtra("payMoney", orders.get(position).getRealPrice());
        // goodsCount is the totalCount computed in orderListCallback. An empty remark is sent as
        // "无".
        intent.putExtra("goodsCount", orders.get(position).getTotalCount());
        intent.putExtra("remark", StringUtils.isEmpty(orders.get(position).getRemark()) ? "无" : orders.get(position).getRemark());
        startActivity(intent);
    }

    /**
     * 退款详情
     * @param position
     */
    private void openRefundDetail(int position) {
        Intent intent = new Intent(mActivity, ShopRefundDetailActivity.class);
        // The whole order object goes in the "pay" extra, so for putExtra to accept it, ListBean
        // has to be Serializable or Parcelable.
        intent.putExtra("pay", orders.get(position));
        startActivity(intent);
    }
}
