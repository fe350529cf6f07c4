/*
 * Shows a paged list of shop orders requested with state "2", and lets the user ask for a refund
 * or open a contact dialog for an order. Each page load goes through initData, which sends pageNum
 * and pageSize to ShopManager. mGetListTask handles the reply by replacing or extending mList,
 * updating hasMore and passing the list to the adapter, and sends every failure through
 * onLoadOrdersFailed. Pull-to-refresh, onResume and a successful refund all restart at page 1,
 * while load-more moves pageNum forward. pageNum, hasMore and mList are shared by all of these
 * paths, which is why each restart sets pageNum and hasMore together before calling initData.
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

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopWaitSendAdapter;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundReq;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款
 *
 * 联系商户
 */

public class ShopWaitSendFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    /**
     * Set once the first visible load has been requested, so setUserVisibleHint sends that request
     * only once for each fragment instance.
     */
    private boolean mIsDataInited;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv;

    /**
     * 当前页码
     */
    private int pageNum = 1;
    /**
     * 每页条数
     */
    private int pageSize = 10;
    /**
     * Becomes false once a page returns fewer rows than pageSize. After that, onLoadMore only
     * resets the footer instead of requesting another page.
     */
    private boolean hasMore = true;
    private ShopWaitSendAdapter adapter;
    private Activity activity;
    /**
     * Holds every order loaded so far across pages. Page 1 replaces it and later pages append to
     * it, and adapter positions index straight into it.
     */
    private List<GetShopOrderListRes.Response.ListBean> mList = new ArrayList<>();

    /**
     * Handles the refund reply. On success it reloads the first page, so the list shows the
     * server's current state.
     */
    private HttpTask mApplyRefundTask = new HttpTask<ApplyRefundReq, ApplyRefundRes>(mContext) {
        @Override
        public void onTrueMsg(ApplyRefundReq request, ApplyRefundRes response) {
            final ApplyRefundRes.Response model = response.getBody();
            // When the reply has no body, only a toast is shown and the list is left as it is.
            if (model == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // A successful refund shows nothing and reloads page 1. Only a failed result shows a
            // message, and "接口异常" is used when the server message is empty.
            if (model.isResult() && model.getCode() == 0) {
                pageNum = 1;
                hasMore = true;
                initData();
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(model.getMessage()) ? "接口异常" : model.getMessage());
        }

        @Override
        public void onFalseMsg(ApplyRefundReq request, ApplyRefundRes response) {
            // A refund failure reported by the server is handled only by the base HttpTask, and no
            // local state changes.
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(ApplyRefundReq request) {
            super.onErrorMsg(request);
        }
    };
    /**
     * Undoes a pending load after any failure. It stops the pull-to-refresh spinner and, for pages
     * after the first, moves pageNum back so the next load-more asks for the same page again. For
     * example, a failed request for page 3 leaves pageNum at 2. The loading layout then shows
     * whatever state check works out from the rows kept so far.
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
     * Receives every order-list reply, whether it came from the first load, a resume, a refresh, a
     * refund reload or load-more.
     */
    private HttpTask mGetListTask = new HttpTask<GetShopOrderListReq, GetShopOrderListRes>(mContext) {
        @Override
        public void onTrueMsg(GetShopOrderListReq request, GetShopOrderListRes response) {
            final GetShopOrderListRes.Response model = response.getBody();
            // A missing body ends the pending load and returns before the list or hasMore are
            // touched.
            if (model == null) {
                onLoadOrdersFailed();
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (model.isResult() && model.getCode() == 0) {
                // A full page means more rows may follow. With pageSize 10, a page of 10 keeps
                // hasMore true and a page of 7 sets it false, so a last page that is exactly full
                // costs one more request that returns nothing.
                hasMore = model.getData().getContent().size() >= pageSize;
                if (1 == pageNum) {
                    // Page 1 takes the response list itself and drops whatever the earlier load
                    // had shown.
                    mList = model.getData().getContent();
                } else {
                    // The footer is reset only for appended pages, which are the ones started by
                    // load-more.
                    lv.resetFooter();
                    mList.addAll(model.getData().getContent());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false); // 关闭刷新
                }
                show(check(mList));
                adapter.setData(mList);

                // Works out each order's total goods count again for all loaded orders, not only
                // the new page. An order whose items count 2 and 3 gets 5.
                for(int i=0; i<mList.size(); i++) {
                    int totalCount = 0;
                    for(int j=0; j<mList.get(i).getShopOrderItems().size(); j++) {
                        totalCount += mList.get(i).getShopOrderItems().get(j).getGoodsCount();
                    }

                    mList.get(i).setTotalCount(totalCount);
                }
                return;
            }

            // If the result flag is false or the code is not zero, the page is rolled back and the
            // server message is shown, or 接口异常 when that message is empty.
            onLoadOrdersFailed();
            UIUtils.showToastSafe(StringUtils.isEmpty(model.getMessage()) ? "接口异常" : model.getMessage());
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq request, GetShopOrderListRes response) {
            super.onFalseMsg(request, response);
            // Failures reported by the server and transport errors both roll back the pending page
            // after the base class has handled them.
            onLoadOrdersFailed();
        }

        @Override
        public void onErrorMsg(GetShopOrderListReq request) {
            super.onErrorMsg(request);
            onLoadOrdersFailed();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used to inflate the layout, build the adapter and look up colours. The cast needs the
        // host context to be an Activity.
        activity = (Activity) context;
    }

    private void initData() {
        // The reply arrives in mGetListTask, so every caller sets pageNum first and the request
        // sends that value.
        ShopManager.getListByState(mGetListTask, "2", String.valueOf(pageNum), String.valueOf(pageSize));
    }


    @Override
    public void onLoadMore() {
        // When hasMore is false, no request is sent and the footer is only reset, so the list
        // stops asking for pages.
        if (hasMore) {
            ++pageNum;
            initData();
        } else {
            lv.resetFooter();
        }
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }


    @Override
    protected void load() {

    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // initRefreshLayout uses lv and swipeRefreshLayout, which are assigned in initView, so
        // initView has to have run before this.
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        lv.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color
                .holo_orange_dark); // 设置颜色方案
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white)); // 设置背景颜色
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    // 下拉刷新
                    @Override
                    public void onRefresh() {
                        // The list and the adapter are cleared before the request, so the loading
                        // state appears over an empty list instead of old orders.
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
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        adapter = new ShopWaitSendAdapter(activity);
        lv.setAdapter(adapter);
        adapter.setOnViewCallBack(new ShopWaitSendAdapter.OnViewCallBack() {
            @Override
            public void click(View v, int position) {
                switch (v.getId()) {
                    case R.id.shop_firstbtn:
                        // The first button acts only when its label matches the apply-refund
                        // string. With any other label, a click on this id does nothing here.
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_applyrefund), ((TextView) v).getText().toString())) {
                            // 申请退款
                            showRefundDialog(position);
                        }
                        break;
                    case R.id.shop_contact:
                        // 联系商户
                        showContactDialog(position);
                        break;
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, ShopWaitSendFragment.class);
                Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                // The clicked position is used directly as an index into mList, so it only points
                // at the right order while the adapter shows mList in the same order.
                intent.putExtra("idx", mList.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_shop_waitsend);
    }

    @Override
    protected void init() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once, the first time the fragment is both user-visible and visible. Later
        // visibility changes rely on onResume to reload.
        if (isVisibleToUser && this.isVisible()) {
            if (!mIsDataInited) {
                initData();
                mIsDataInited = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1. mList is not cleared here, so the old rows stay on screen
        // until the reply replaces them.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    /**
     * Shows the contact layout with one confirm button that only closes the dialog. show() is
     * posted to the UI thread through mContext.
     */
    private void showContactDialog(int position) {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(R.layout.item_shop_contact);
        mDialog.setPositiveButton("确定", new View.OnClickListener() {// 确定按钮
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ShopWaitSendFragment.class);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        MethodInfo.onClickEventEnd();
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
     * 退款
     */
    private void showRefundDialog(int position) {

        // Builds a confirmation dialog. The refund request is sent only from its confirm button,
        // and cancel just closes it.
        MaterialDialog mDialog = new MaterialDialog(mContext);

        mDialog.setTitle("提示");
        String contentStr = StringUtils.checkString("确认申请退款吗");
        mDialog.setMessage(Html.fromHtml(contentStr));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {// 确定按钮
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ShopWaitSendFragment.class);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The refund is for the order idx at the position captured when the dialog
                        // was built. The reply goes to mApplyRefundTask, which reloads page 1 on
                        // success.
                        ShopManager.applyRefund(mApplyRefundTask, mList.get(position).getIdx());
                        MethodInfo.onClickEventEnd();
                    }
                });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {// 取消按钮
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ShopWaitSendFragment.class);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }
}
