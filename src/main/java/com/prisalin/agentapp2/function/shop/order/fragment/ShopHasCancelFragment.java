/*
 * Shows a paged list of cancelled shop orders with pull-to-refresh and load-more. Page 1 is
 * fetched in several places: the base class's load(), the first visible hint, onResume and a swipe
 * refresh. The list's load-more callback fetches the next page. Every response is handled by
 * mGetListTask, which either replaces or extends mList and pushes it to the adapter, or rolls the
 * page back through onLoadOrdersFailed. Tapping a row opens the order detail, and the row's first
 * button opens the refund detail for that order.
 */
package com.prisalin.agentapp2.function.shop.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.prisalin.agentapp2.function.shop.order.activity.ShopRefundDetailActivity;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopHasCancelAdapter;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单——已取消
 *
 */
public class ShopHasCancelFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    /**
     * Set once a visible-hint load has been started, so later visibility changes don't send the
     * request again.
     */
    private boolean mIsDataInited; // 是否初始化完成
    private LoadMoreListView lv;
    private ShopHasCancelAdapter adapter;

    /**
     * 1-based page sent to the server. It is reset to 1 for every fresh load, raised by
     * onLoadMore, and lowered again when that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Becomes false once a page comes back with fewer than pageSize rows. onLoadMore then only
     * resets the footer.
     */
    private boolean hasMore = true;

    /**
     * Rows backing the adapter and every position lookup. On page 1 it becomes the response's own
     * list object, and later pages are appended to it.
     */
    private List<GetShopOrderListRes.Response.ListBean> mList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;

    @Override
    protected void init() {}

    @Override
    protected View setContentView() {
        // Inflates with the activity captured in onAttach, so it depends on the fragment already
        // being attached.
        return UIUtils.inflate(activity, R.layout.fragment_shop_hascancel);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // initRefreshLayout dereferences lv and swipeRefreshLayout, so it relies on initView
        // having assigned them first.
        initRefreshLayout();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lv = view.findViewById(R.id.lv);
        adapter = new ShopHasCancelAdapter(activity);
        lv.setAdapter(adapter);

        adapter.setOnViewCallBack(new ShopHasCancelAdapter.OnViewCallBack() {
            @Override
            public void click(View v, int position) {
                switch (v.getId()) {
                    case R.id.shop_firstbtn:
                        // 退款详情
                        String btnName = ((TextView) v).getText().toString();
                        // The same button id is reported for every row, so the label text decides
                        // the action. Any label other than the refund-detail string does nothing.
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_refunddetail), btnName)) {
                            toRefund(position);
                        }
                        break;
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, ShopHasCancelFragment.class);
                Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                // The position indexes mList directly, so mList must stay in step with the
                // adapter's data.
                intent.putExtra("idx", mList.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    @Override
    protected void load() {
        // Starts over from page 1 and allows load-more again before fetching.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both the hint and isVisible() must be true, and the flag limits this path to one request
        // per fragment instance.
        if (isVisibleToUser && isVisible() && !this.mIsDataInited) {
            this.initData();
            this.mIsDataInited = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    private void initData() {
        // Page number and size are sent as strings. With pageSize 10, page 3 asks for rows 21 to
        // 30.
        ShopManager.getCancelList(mGetListTask, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    /**
     * Shared by every failure path. For example, a failed load of page 3 sets pageNum back to 2,
     * so the next onLoadMore asks for page 3 again. A failed page 1 leaves pageNum at 1.
     */
    private void onLoadOrdersFailed() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            lv.resetFooter();
        }
        // Recomputes the status view from the rows still held, so pages loaded earlier remain the
        // basis after a failed load-more.
        show(check(mList));
    }

    private HttpTask mGetListTask = new HttpTask<GetShopOrderListReq, GetShopOrderListRes>(mContext) {

        @Override
        public void onErrorMsg(GetShopOrderListReq GetShopOrderListReq) {
            super.onErrorMsg(GetShopOrderListReq);
            onLoadOrdersFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq GetShopOrderListReq, GetShopOrderListRes GetShopOrderListRes) {
            super.onFalseMsg(GetShopOrderListReq, GetShopOrderListRes);
            onLoadOrdersFailed();
        }

        @Override
        public void onTrueMsg(GetShopOrderListReq getUserOrderListReq, GetShopOrderListRes getUserOrderListRes) {

            GetShopOrderListRes.Response response = getUserOrderListRes.getBody();
            // A missing body shows a toast and ends the pending load.
            if (response == null) {
                onLoadOrdersFailed();
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // 请求成功
            if (response.isResult() && response.getCode() == 0) {

                // A full page of 10 keeps load-more enabled. A page of 7 means the end was
                // reached.
                if (response.getData().getContent().size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                // Page 1 replaces the list. Later pages close the load-more footer and append.
                if ((1 == pageNum)) {
                    mList = response.getData().getContent();
                } else {
                    lv.resetFooter();
                    mList.addAll(response.getData().getContent());
                }

                // 结束刷新动画
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                show(check(mList));

                // 设置适配器数据
                adapter.setData(mList);

                // 计算商品数量
                for (int i = 0; i < mList.size(); i++) {
                    // Each order's totalCount is the sum of goodsCount over its items, so items
                    // with counts 2 and 3 give 5. This runs after adapter.setData on the same row
                    // objects.
                    int totalCount = 0;
                    for (int j = 0; j < mList.get(i).getShopOrderItems().size(); j++) {
                        totalCount += mList.get(i).getShopOrderItems().get(j).getGoodsCount();
                    }
                    mList.get(i).setTotalCount(totalCount);
                }

            } else { // 请求失败
                // Uses the server message when present, otherwise a generic error text, then rolls
                // back like any other failure.
                String msg = StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage();
                UIUtils.showToastSafe(msg);
                onLoadOrdersFailed();
            }
        }
    };

    /**
     * 初始化刷新布局设置
     */
    private void initRefreshLayout() {
        // The list's load-more gesture calls this fragment's onLoadMore.
        lv.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe clears the shown rows and shows the loading state before page 1 is
                // requested again.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);

                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });

    }

    /**
     * 查看退款详情
     */
    private void toRefund(int postion) {
        Intent intent = new Intent(mContext, ShopRefundDetailActivity.class);
        // The whole row object goes under the key "pay", so ListBean has to be Serializable or
        // Parcelable for this putExtra overload.
        intent.putExtra("pay", mList.get(postion));
        startActivity(intent);
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    public void onLoadMore() {
        // Advances the page only while hasMore holds. Otherwise it just closes the footer so the
        // list stops waiting.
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
        // Every resume reloads page 1, which replaces any pages appended since the last reload.
        pageNum = 1;
        hasMore = true;
        initData();
    }
}
