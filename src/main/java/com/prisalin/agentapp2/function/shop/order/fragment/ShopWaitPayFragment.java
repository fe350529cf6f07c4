/*
 * A fragment that shows a paged, pull-to-refresh list of shop orders fetched with a fixed state
 * filter. From the list the user can pay, cancel, view a contact dialog or open an order's
 * details. initData sends the current pageNum and pageSize through ShopManager, and mGetListTask's
 * callbacks either replace or extend mList, update hasMore and compute each order's item total.
 * The fields pageNum, hasMore and mList are shared by every loading path. They are reset to page 1
 * on resume, on swipe refresh and after a successful cancel.
 */
package com.prisalin.agentapp2.function.shop.order.fragment;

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

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.order.activity.PayShopOrderActivity;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopWaitPayAdapter;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopWaitPayFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv;
    /**
     * Makes setUserVisibleHint load data only the first time the fragment becomes visible.
     */
    private boolean mIsDataInited = false;
    /**
     * 1-based page index sent with each request. onLoadMore advances it, a failed load of a later
     * page rolls it back, and resets set it to 1.
     */
    private int pageNum = 1;
    /**
     * A response with fewer entries than this marks the last page.
     */
    private int pageSize = 10;
    private boolean hasMore = true;
    /**
     * All loaded orders in display order. A page-1 success replaces it with the response's own
     * content list, so later pages are appended to that list.
     */
    private List<GetShopOrderListRes.Response.ListBean> mList = new ArrayList<>();
    /**
     * Set in onAttach and used to inflate the layout, build the adapter and resolve colors.
     */
    private Activity activity;
    private ShopWaitPayAdapter adapter;

    /**
     * 取消订单返回
     */
    private HttpTask mCancelOrderTask = new HttpTask<CancelOrderReq, CancelOrderRes>(
            this.mContext) {
        @Override
        public void onErrorMsg(final CancelOrderReq cancelOrderReq) {
            super.onErrorMsg(cancelOrderReq);
        }

        @Override
        public void onFalseMsg(final CancelOrderReq cancelOrderReq,
                               final CancelOrderRes cancelOrderRes) {
            super.onFalseMsg(cancelOrderReq, cancelOrderRes);
        }

        @Override
        public void onTrueMsg(final CancelOrderReq cancelOrderReq,
                              final CancelOrderRes cancelOrderRes) {
            final CancelOrderRes.Response response = cancelOrderRes.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // Success needs both the result flag and code 0. Anything else shows the server
            // message, or a fixed fallback text when the message is empty.
            if (response.isResult() && response.getCode() == 0) {
                // Page 1 is reloaded, so the cancelled order leaves the list and later pages
                // follow the server's current offsets.
                pageNum = 1;
                hasMore = true;
                initData();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }

        }
    };

    /**
     * 获取待支付的订单列表返回
     */
    private void onLoadOrdersFailed() {
        // Shared failure path for the list request: it stops the refresh spinner and undoes the
        // page advance. For example, if onLoadMore moved pageNum from 2 to 3 and the call fails,
        // pageNum returns to 2, so the next load-more asks for page 3 again. Page 1 is never
        // decremented, so pageNum stays at least 1.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            lv.resetFooter();
        }
        // The page state is derived from the orders already held, not from the failed response.
        show(check(mList));
    }

    private HttpTask mGetListTask = new HttpTask<GetShopOrderListReq, GetShopOrderListRes>(
            this.mContext) {
        @Override
        public void onErrorMsg(final GetShopOrderListReq getShopOrderListReq) {
            super.onErrorMsg(getShopOrderListReq);
            onLoadOrdersFailed();
        }

        @Override
        public void onFalseMsg(final GetShopOrderListReq getShopOrderListReq,
                               final GetShopOrderListRes getShopOrderListRes) {
            super.onFalseMsg(getShopOrderListReq, getShopOrderListRes);
            onLoadOrdersFailed();
        }

        @Override
        public void onTrueMsg(final GetShopOrderListReq getShopOrderListReq,
                              final GetShopOrderListRes getShopOrderListRes) {
            final GetShopOrderListRes.Response response = getShopOrderListRes.getBody();
            if (response == null) {
                onLoadOrdersFailed();
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (response.isResult() && response.getCode() == 0) {
                // hasMore stays true only for a full page. 10 entries give true and 7 give false.
                // A last page of exactly 10 therefore leads to one more request.
                hasMore = response.getData().getContent().size() >= pageSize;
                // Page 1 replaces the list so that refreshed data discards stale rows. Later pages
                // append to it and release the load-more footer.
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

                // Each order's totalCount is the sum of its items' goodsCount, so items with
                // counts 2 and 3 give 5. toPay later sends this value as goodsCount. The loop
                // covers the whole list after every page, including orders loaded earlier.
                for (int i = 0; i < mList.size(); i++) {
                    int tCount = 0;
                    for (int j = 0; j < mList.get(i).getShopOrderItems().size(); j++) {
                        tCount += mList.get(i).getShopOrderItems().get(j).getGoodsCount();
                    }
                    mList.get(i).setTotalCount(tCount);
                }

            } else {
                onLoadOrdersFailed();
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }

        }
    };

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    /**
     * 组件初始化等
     */
    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    /**
     * 网络操作,从服务器获取数据
     */
    @Override
    protected void load() {

    }

    /**
     * 数据初始化
     */
    @Override
    protected void init() {

    }

    /**
     * viewpager切换fragment的时候才会调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment is both marked visible and actually visible, and only once
        // per instance.
        if (isVisibleToUser && this.isVisible() && !mIsDataInited) {
            // 如果有多次刷新页面的需求，则需要把mIsDataInited设为false；
            this.initData();
            mIsDataInited = true;
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Sends a fixed state string with the page number and size as strings. The reply arrives
        // in mGetListTask.
        ShopManager.getListByState(mGetListTask, "1", String.valueOf(pageNum), String.valueOf(pageSize));
    }

    /**
     * 加载布局
     */
    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_shop_waitpay);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout);
        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        adapter = new ShopWaitPayAdapter(activity);
        lv.setAdapter(adapter);

        // Row buttons are dispatched by view id. Pay and cancel act only when the button text
        // equals the matching string resource, so the same ids can carry other labels without
        // triggering these actions.
        adapter.setOnViewCallBack(new ShopWaitPayAdapter.OnViewCallBack() {

            @Override
            public void click(View v, int position) {
                switch (v.getId()) {
                    case R.id.shop_contact:
                        showContactDialog(position);
                        break;
                    case R.id.shop_firstbtn:
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_nowpay), ((TextView) v).getText().toString())) {
                            toPay(position);
                        }
                        break;
                    case R.id.shop_secondbtn:
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_cancelorder), ((TextView) v).getText().toString())) {
                            showCancelDialog(position);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(mContext, ShopOrderDetailActivity.class);
                // The clicked position indexes mList directly, and the order's idx is passed to
                // the detail screen.
                it.putExtra("idx", mList.get(position).getIdx());
                startActivity(it);

            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * 设置刷新的样式
     */
    private void initRefreshLayout() {
        // Uses lv and swipeRefreshLayout, so it depends on initView having assigned them first.
        lv.setOnRefreshListener(this);
        swipeRefreshLayout
                .setColorSchemeResources(
                        android.R.color.background_dark,
                        android.R.color.holo_red_dark,
                        android.R.color.holo_green_dark,
                        android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(
                this.activity, R.color.bg_white));
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh empties the list and adapter at once, shows the loading
                        // state, and then fetches page 1.
                        pageNum = 1;
                        hasMore = true;
                        show(LoadingLayout.LoadingState.LOADING);
                        mList.clear();
                        adapter.setData(mList);
                        initData();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Advances the page only while the last response was full. Otherwise it just clears the
        // footer so the list stops waiting.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv.resetFooter();
        }
    }

    private void showCancelDialog(final int position) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString("确认取消当前订单吗？")));
        mDialog.setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Dismisses before sending the request, so the dialog closes whether or
                        // not the cancel succeeds.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                        List<String> idxsList = new ArrayList<>();
                        // Cancel sends a one-element list holding this order's idx. On success
                        // mCancelOrderTask reloads page 1.
                        idxsList.add(mList.get(position).getIdx());
                        ShopManager.cancelOrder(mCancelOrderTask, idxsList);

                    }
                });

        mDialog.setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
        // show is posted through runOnUiThread, so the dialog appears on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                mDialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 without clearing mList first. The old rows stay visible
        // until a page-1 success replaces them.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    /**
     * 联系客服产看客服电话
     */
    private void showContactDialog(final int position) {
        // Shows a fixed contact layout with a single confirm button that only closes the dialog.
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(R.layout.item_shop_contact);
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }


            }
        });

        mContext.runOnUiThread(new Runnable() {
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * 立即支付
     */
    private void toPay(int position) {
        // Collects the distinct orderIdx values of the order's items as strings. For example,
        // items with orderIdx 7, 7 and 9 give ["7", "9"].
        ArrayList<String> idsList = new ArrayList<>();
        for (int j = 0; j < mList.get(position).getShopOrderItems().size(); j++) {
            if (!idsList.contains(String.valueOf(mList.get(position).getShopOrderItems().get(j).getOrderIdx())))
                idsList.add(String.valueOf(mList.get(position).getShopOrderItems().get(j).getOrderIdx()));
        }

        Intent it = new Intent(mContext, PayShopOrderActivity.class);
        it.putStringArrayListExtra("orderIds", idsList);
        // The pay screen gets the order's real price and the item total computed after loading.
        // The remark falls back to "无" when it is empty.
        it.putExtra("payMoney", mList.get(position).getRealPrice());
        //获取商品数量
        it.putExtra("goodsCount", mList.get(position).getTotalCount());

        it.putExtra("remark", StringUtils.isEmpty(mList.get(position).getRemark()) ? "无" : mList.get(position).getRemark());
        startActivity(it);

    }
}
