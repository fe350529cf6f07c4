/*
 * Shows a paged list of shop orders with pull-to-refresh and load-more, and turns taps on each
 * row's buttons into payment, refund, receipt, cancel, contact and logistics actions. Every page
 * load goes through initData, which hands mGetListTask to ShopManager. That task's success handler
 * replaces the list for page 1 or appends for later pages, and its failure paths roll pageNum
 * back. Cancel, refund and receipt first ask for confirmation in a dialog, store the row's idx in
 * selectIdx, and send a request whose task then removes that row or reloads page 1. pageNum,
 * hasMore and mList are shared by all these paths; onResume and the first visible
 * setUserVisibleHint each start a page-1 load.
 */
package com.prisalin.agentapp2.function.shop.order.fragment;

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

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.order.activity.PayShopOrderActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopRefundDetailActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopScanLogisticsActivity;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopAllAdapter;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundReq;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundRes;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectReq;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单---全部
 */
public class ShopAllFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv;
    private ShopAllAdapter adapter;
    private Activity activity;

    /**
     * One-based number of the page most recently requested. onLoadMore raises it,
     * onLoadOrdersFailed lowers it again when a later page fails, and refresh, resume and receipt
     * success set it back to 1.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per page, and also the threshold for hasMore: a page that returns fewer rows
     * than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Becomes false once a page comes back short. onLoadMore then only resets the footer and sends
     * no request.
     */
    private boolean hasMore = true;

    /**
     * Rows the adapter shows. Positions from the adapter callback and from item clicks index
     * straight into this list, so it must match what is on screen. A page-1 success replaces the
     * reference with the response's own list.
     */
    private List<GetShopOrderListRes.Response.ListBean> mList = new ArrayList<>();

    /**
     * Keeps setUserVisibleHint from starting its one-off load a second time.
     */
    private boolean mIsDataInited;

    /**
     * Idx of the order last confirmed in a dialog; null until a cancel, refund or receipt is
     * confirmed. The cancel and refund success handlers remove the row with this idx.
     */
    private String selectIdx;

    /**
     * Confirms receipt of an order. The error and false handlers only defer to HttpTask; only the
     * success path has behaviour of its own.
     */
    private HttpTask mSureCollectTask = new HttpTask<SureCollectReq, SureCollectRes>(mContext) {
        @Override
        public void onErrorMsg(SureCollectReq sureCollectReq) {
            super.onErrorMsg(sureCollectReq);
        }

        @Override
        public void onFalseMsg(SureCollectReq sureCollectReq, SureCollectRes sureCollectRes) {
            super.onFalseMsg(sureCollectReq, sureCollectRes);
        }

        @Override
        public void onTrueMsg(SureCollectReq sureCollectReq, SureCollectRes sureCollectRes) {
            SureCollectRes.Response response = sureCollectRes.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.isResult() && response.getCode() == 0) {
                // Page 1 is reloaded, so the received order shows its new state.
                pageNum = 1;
                hasMore = true;
                initData();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    /**
     * Cancels an order. On success it relies on selectIdx, which showCancelDialog set before
     * sending the request.
     */
    private HttpTask mCancelOrderTask = new HttpTask<CancelOrderReq, CancelOrderRes>(mContext) {
        @Override
        public void onErrorMsg(CancelOrderReq cancelOrderReq) {
            super.onErrorMsg(cancelOrderReq);
        }

        @Override
        public void onFalseMsg(CancelOrderReq cancelOrderReq, CancelOrderRes cancelOrderRes) {
            super.onFalseMsg(cancelOrderReq, cancelOrderRes);
        }

        @Override
        public void onTrueMsg(CancelOrderReq cancelOrderReq, CancelOrderRes cancelOrderRes) {
            CancelOrderRes.Response response = cancelOrderRes.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.isResult() && response.getCode() == 0) {
                // Removes the row whose idx the confirming dialog stored in selectIdx, then
                // redraws the list.
                removeSelected();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    /**
     * Applies for a refund. Like the cancel task, it depends on selectIdx having been set by
     * showRefundDialog.
     */
    private HttpTask mApplyRefundTask = new HttpTask<ApplyRefundReq, ApplyRefundRes>(mContext) {
        @Override
        public void onErrorMsg(ApplyRefundReq applyRefundReq) {
            super.onErrorMsg(applyRefundReq);
        }

        @Override
        public void onFalseMsg(ApplyRefundReq applyRefundReq, ApplyRefundRes applyRefundRes) {
            super.onFalseMsg(applyRefundReq, applyRefundRes);
        }

        @Override
        public void onTrueMsg(ApplyRefundReq applyRefundReq, ApplyRefundRes applyRefundRes) {
            ApplyRefundRes.Response response = applyRefundRes.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.isResult() && response.getCode() == 0) {
                // Same removal as after a cancel: the refunded order leaves this list by the idx
                // stored by showRefundDialog.
                removeSelected();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    /**
     * Shared by every failed list load. It stops the refresh spinner and, for a load-more, undoes
     * the page increment so the next attempt asks for the same page again. For example, if page 3
     * fails, pageNum goes back to 2 and the next onLoadMore requests 3 again. It then passes the
     * current mList through check to show, so the loading layout reflects the rows still held.
     */
    private void onLoadOrdersFailed() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            lv.resetFooter();
        }
        show(check(mList));
    }

    /**
     * Removes at most one row: the first whose idx equals selectIdx. If nothing matches, for
     * instance while selectIdx is still null, the list stays unchanged but the adapter is still
     * told to redraw.
     */
    private void removeSelected() {
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtils.equals(selectIdx, mList.get(i).getIdx())) {
                mList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads one page of orders. All three outcomes end the pending refresh or load-more, either
     * here or through onLoadOrdersFailed.
     */
    private HttpTask mGetListTask = new HttpTask<GetShopOrderListReq, GetShopOrderListRes>(mContext) {
        @Override
        public void onErrorMsg(GetShopOrderListReq getShopOrderListReq) {
            super.onErrorMsg(getShopOrderListReq);
            onLoadOrdersFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq getShopOrderListReq, GetShopOrderListRes getShopOrderListRes) {
            super.onFalseMsg(getShopOrderListReq, getShopOrderListRes);
            onLoadOrdersFailed();
        }

        @Override
        public void onTrueMsg(GetShopOrderListReq getShopOrderListReq, GetShopOrderListRes getShopOrderListRes) {
            GetShopOrderListRes.Response response = getShopOrderListRes.getBody();
            // A null body shows a toast and returns: the list stays as it is, and the pending
            // load ends.
            if (response == null) {
                onLoadOrdersFailed();
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.isResult() && response.getCode() == 0) {
                // The page counts as full when it holds at least pageSize rows. With pageSize 10,
                // 10 rows keep hasMore true and 7 rows set it false.
                hasMore = response.getData().getContent().size() >= pageSize;
                // Page 1 takes the response list itself in place of mList. Later pages reset the
                // load-more footer and append to the rows already held.
                if (1 == pageNum) {
                    mList = response.getData().getContent();
                } else {
                    lv.resetFooter();
                    mList.addAll(response.getData().getContent());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));
                adapter.setData(mList);

                // 统计每个订单的商品总数
                for (int i = 0; i < mList.size(); i++) {
                    // Sums goodsCount over the order's items. For example, items with counts 2 and
                    // 3 give a totalCount of 5, which toPay later sends as goodsCount.
                    int count = 0;
                    for (int u = 0; u < mList.get(i).getShopOrderItems().size(); u++) {
                        count += mList.get(i).getShopOrderItems().get(u).getGoodsCount();
                    }
                    mList.get(i).setTotalCount(count);
                }

            } else {
                onLoadOrdersFailed();
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    @Override
    protected void load() {

    }

    @Override
    protected void init() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible to the user, the fragment is actually visible,
        // and no load has been started this way before. The flag is set right after the request is
        // sent, not when a result arrives.
        if (isVisibleToUser && isVisible() && !mIsDataInited) {
            initData();
            mIsDataInited = true;
        }
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View createLoadedView() {
        // The loaded view is the same inflated layout that setContentView returns.
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // Needs lv and swipeRefreshLayout to have been assigned by initView first; otherwise the
        // listener setup throws a NullPointerException.
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Load-more events from the list come back to this fragment's onLoadMore.
        lv.setOnRefreshListener(this);
        // 设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // The pull distance, in pixels, before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // A pull empties the list and passes the empty list to the adapter before asking for page
        // 1, so old rows disappear while the request is running and the loading state shows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });
    }


    private void initData() {
        // Always asks for the state filter "-1", with the current pageNum and pageSize as strings.
        // The result arrives in mGetListTask.
        ShopManager.getListByState(mGetListTask, "-1", String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    protected View setContentView() {
        // Inflated with the Activity stored in onAttach.
        return UIUtils.inflate(activity, R.layout.fragment_shop_all);
    }

    @Override
    protected void initView(View view) {
        // Looks up the views that initRefreshLayout and the list task later use, and attaches a
        // new adapter.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        adapter = new ShopAllAdapter(activity);
        lv.setAdapter(adapter);

        // Buttons are identified by view id, but shop_firstbtn and shop_secondbtn choose their
        // action by comparing the button's current text with string resources. The label the
        // adapter sets therefore decides what a tap does. For example, a first button showing
        // shop_goods_nowpay leads to toPay. A label that matches no branch, or the "再来一单" branch,
        // does nothing.
        adapter.setOnViewCallBack(new ShopAllAdapter.OnViewCallBack() {
            @Override
            public void click(View view, int pos) {
                switch (view.getId()) {
                    case R.id.shop_contact:
                        showContactDialog(pos);
                        break;
                    case R.id.shop_firstbtn:
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_nowpay), ((TextView) view).getText().toString())) {//现在付款
                            toPay(pos);
                        } else if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_applyrefund), ((TextView) view).getText().toString())) {//申请退款
                            showRefundDialog(pos);
                        } else if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_surecollect), ((TextView) view).getText().toString())) {//确认收货
                            showSureCollectDialog(pos);
                        } else if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_refunddetail), ((TextView) view).getText().toString())) {//退款中,查看详情
                            toRefund(pos);
                        } else if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_oneagain), ((TextView) view).getText().toString())) {//再来一单
                        }
                        break;
                    case R.id.shop_secondbtn:
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_cancelorder), ((TextView) view).getText().toString())) {//取消订单
                            showCancelDialog(pos);
                        } else if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_scanlogistics), ((TextView) view).getText().toString())) {//查看物流
                            toLogistics(pos);
                        }
                        break;
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen with the tapped row's idx. The position i is used
                // directly as an index into mList.
                Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                intent.putExtra("idx", mList.get(i).getIdx());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws. The stored activity is used for
        // inflation, the adapter and the refresh colours.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page only while hasMore holds. Otherwise it just closes the footer.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv.resetFooter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 without clearing mList first, so the old rows stay visible
        // until the response replaces them. This also refreshes the list after returning from a
        // screen this fragment opened.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    /**
     * The row is read through finalPos when the user confirms, not when the dialog opens, so it
     * indexes whatever mList holds at that moment.
     */
    private void showRefundDialog(final int finalPos) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString("确认申请退款吗")));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                // The idx is stored only once the user confirms, so cancelling the dialog leaves
                // selectIdx unchanged.
                selectIdx = mList.get(finalPos).getIdx();
                ShopManager.applyRefund(mApplyRefundTask, mList.get(finalPos).getIdx());
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        // Showing the dialog is posted to the UI thread through mContext, which therefore has to
        // be an Activity.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * Works like showRefundDialog, but cancelOrder takes a list of ids, so the single idx is
     * wrapped in one.
     */
    private void showCancelDialog(final int finalPos) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString("确认取消当前订单吗？")));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                selectIdx = mList.get(finalPos).getIdx();
                List<String> ids = new ArrayList<>();
                ids.add(mList.get(finalPos).getIdx());
                ShopManager.cancelOrder(mCancelOrderTask, ids);
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * Same confirm flow as refund and cancel. On success the receipt task reloads page 1 instead
     * of removing the row.
     */
    private void showSureCollectDialog(final int finalPos) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString("请确认是否收到商品, 确认后无法 更改")));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                // Receipt success reloads page 1 rather than removing the order.
                selectIdx = mList.get(finalPos).getIdx();
                ShopManager.sureCollect(mSureCollectTask, mList.get(finalPos).getIdx());
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * Shows the item_shop_contact layout with only a confirm button, which just closes the dialog.
     */
    private void showContactDialog(final int finalPos) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(R.layout.item_shop_contact);
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * Collects the distinct orderIdx values of the row's items in first-seen order. For example,
     * items with orderIdx 7, 7 and 9 give ["7", "9"]. The payment screen also receives realPrice,
     * the totalCount computed by the list task, and the remark, with "无" used when the remark is
     * empty.
     */
    private void toPay(final int finalPos) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < mList.get(finalPos).getShopOrderItems().size(); i++) {
            if (!ids.contains(String.valueOf(mList.get(finalPos).getShopOrderItems().get(i).getOrderIdx()))) {
                ids.add(String.valueOf(mList.get(finalPos).getShopOrderItems().get(i).getOrderIdx()));
            }
        }
        Intent intent = new Intent(mContext, PayShopOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", ids);
        intent.putExtra("payMoney", mList.get(finalPos).getRealPrice());
        intent.putExtra("goodsCount", mList.get(finalPos).getTotalCount());
        intent.putExtra("remark", StringUtils.isEmpty(mList.get(finalPos).getRemark()) ? "无" : mList.get(finalPos).getRemark());
        startActivity(intent);
    }

    private void toRefund(final int finalPos) {
        // The whole row object is passed under "pay", so the refund detail screen works from this
        // list's copy of the order.
        Intent intent = new Intent(mContext, ShopRefundDetailActivity.class);
        intent.putExtra("pay", mList.get(finalPos));
        startActivity(intent);
    }

    private void toLogistics(int finalPos) {
        // Only the tracking number is passed, under the "logistics" key.
        Intent intent = new Intent(mContext, ShopScanLogisticsActivity.class);
        intent.putExtra("logistics", mList.get(finalPos).getTrackNum());
        startActivity(intent);
    }
}
