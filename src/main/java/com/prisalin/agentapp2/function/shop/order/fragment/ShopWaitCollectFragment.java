/*
 * Lists shop orders with state code "3" page by page in a pull-to-refresh, load-more list, and
 * lets the user confirm receipt, open logistics scanning, show a contact dialog or open an order's
 * detail. Every load goes through initData, which asks ShopManager for page pageNum of pageSize
 * rows. mGetListTask then replaces mList on page 1 or appends to it on later pages, and hands it
 * to the adapter. pageNum, hasMore and mList are shared by refresh, load-more, resume and the
 * confirm-receipt callback, and each of these resets or advances them before calling initData.
 * initView must run before initRefreshLayout, since the latter uses the list and refresh views
 * that initView finds.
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
import com.prisalin.agentapp2.function.shop.order.activity.ShopScanLogisticsActivity;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopWaitCollectAdapter;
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
 * 代收货业务Fgrament
 */

public class ShopWaitCollectFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {

    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv;
    /**
     * 1-based index of the last requested page; onLoadOrdersFailed rolls it back when a later page
     * fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Becomes false once a page returns fewer than pageSize rows, after which onLoadMore only
     * resets the footer.
     */
    private boolean hasMore = true;
    private ShopWaitCollectAdapter adapter;
    /**
     * Rows shown by the adapter; on page 1 it is replaced by the server's list object, and later
     * pages are appended to it.
     */
    private List<GetShopOrderListRes.Response.ListBean> mList = new ArrayList<GetShopOrderListRes.Response.ListBean>();
    /**
     * Set after the first visibility-driven load so that setUserVisibleHint requests data only
     * once.
     */
    private boolean mIsDataInited;

    /**
     * Handles the confirm-receipt reply; on success it reloads from page 1, otherwise it shows a
     * toast.
     */
    private HttpTask mSureCollectTask = new HttpTask<SureCollectReq, SureCollectRes>(mContext) {
        @Override
        public void onErrorMsg(SureCollectReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(SureCollectReq req, SureCollectRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(SureCollectReq req, SureCollectRes res) {
            SureCollectRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (body.isResult() && body.getCode() == 0) {
                // Page 1 is reloaded, so the received order leaves the list and later pages
                // follow the server's current offsets.
                pageNum = 1;
                hasMore = true;
                initData();
            } else {
                // Falls back to a fixed message when the server sends an empty one.
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void load() {

    }

    @Override
    protected void init() {

    }

    /**
     * Shared failure path for the list request: it stops the refresh spinner and undoes the page
     * step. Example: if loading page 3 fails, pageNum returns to 2, so the next load-more asks for
     * page 3 again; a failed page 1 stays at 1.
     */
    private void onLoadOrdersFailed() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            lv.resetFooter();
        }
        // mList is left untouched here, so rows from earlier pages stay in the adapter while the
        // loading layout is updated.
        show(check(mList));
    }

    /**
     * Receives one page of orders; errors, false replies, a null body and a non-zero code all go
     * through onLoadOrdersFailed.
     */
    private HttpTask mGetListTask = new HttpTask<GetShopOrderListReq, GetShopOrderListRes>(mContext) {
        @Override
        public void onErrorMsg(GetShopOrderListReq req) {
            super.onErrorMsg(req);
            onLoadOrdersFailed();
        }

        @Override
        public void onFalseMsg(GetShopOrderListReq req, GetShopOrderListRes res) {
            super.onFalseMsg(req, res);
            onLoadOrdersFailed();
        }

        @Override
        public void onTrueMsg(GetShopOrderListReq req, GetShopOrderListRes res) {
            GetShopOrderListRes.Response body = res.getBody();
            if (body == null) {
                onLoadOrdersFailed();
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (body.isResult() && body.getCode() == 0) {
                // A full page means more may follow. With pageSize 10, a reply of 10 rows keeps
                // hasMore true and a reply of 7 rows makes it false; when the total is an exact
                // multiple of 10, one further request returns an empty page.
                hasMore = body.getData().getContent().size() >= pageSize;
                if (1 == pageNum) {
                    mList = body.getData().getContent();
                } else {
                    // The footer is reset only for appended pages, which only load-more requests.
                    lv.resetFooter();
                    mList.addAll(body.getData().getContent());
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));

                adapter.setData(mList);

                // Sums goodsCount over each order's items into its total count, e.g. items of 2
                // and 3 give 5. It walks all of mList, so earlier pages are summed again on each
                // append.
                for (int i = 0; i < mList.size(); i++) {
                    int goodsCount = 0;
                    for (int j = 0; j < mList.get(i).getShopOrderItems().size(); j++) {
                        goodsCount += mList.get(i).getShopOrderItems().get(j).getGoodsCount();
                    }
                    mList.get(i).setTotalCount(goodsCount);
                }

            } else {
                onLoadOrdersFailed();
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity for inflation, the adapter and color lookup; the cast fails if the
        // fragment is attached to a non-Activity context.
        activity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1, so coming back from the detail or logistics screen
        // reloads the list.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    private void initData() {
        // Sends the fixed state code "3" with the current pageNum and pageSize; the reply goes to
        // mGetListTask.
        ShopManager.getListByState(mGetListTask, "3", String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced before the request; on failure, onLoadOrdersFailed rolls it back.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv.resetFooter();
        }
    }

    private void initRefreshLayout() {
        lv.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // Pull distance, in pixels, before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and the adapter before the request so stale orders are not shown
                // while page 1 loads.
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
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_shop_waitcollect);
    }

    @Override
    protected View createLoadedView() {
        // Inflates a new layout on each call, as setContentView does.
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // Needs lv and swipeRefreshLayout, which initView assigns, to be non-null here.
        initRefreshLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page is shown to the user and its view is visible, and only the
        // first time; onResume loads independently, so both may request page 1.
        if (isVisibleToUser && isVisible() && !mIsDataInited) {
            initData();
            mIsDataInited = true;
        }
    }

    @Override
    protected void initView(View parent) {
        swipeRefreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
        lv = (LoadMoreListView) parent.findViewById(R.id.lv);
        adapter = new ShopWaitCollectAdapter(activity);
        lv.setAdapter(adapter);
        adapter.setOnViewCallBack(new ShopWaitCollectAdapter.OnViewCallBack() {
            @Override
            public void click(View view, int position) {
                // The button ids are checked against their text, so an action fires only when the
                // button shows the confirm-receipt or scan-logistics label.
                switch (view.getId()) {
                    case R.id.shop_firstbtn:
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_surecollect), ((TextView) view).getText().toString())) {
                            showSureCollectDialog(position);
                        }
                        break;
                    case R.id.shop_secondbtn:
                        if (StringUtils.equals(mContext.getResources().getString(R.string.shop_goods_scanlogistics), ((TextView) view).getText().toString())) {
                            toLogistics(position);
                        }
                        break;
                    case R.id.shop_contact:
                        showContactDialog(position);
                        break;
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The MethodInfo enter and end calls bracket the handler body.
                MethodInfo.onItemClickEnter(view, position, ShopWaitCollectFragment.class);
                Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                // position indexes mList directly, so it must match the adapter's rows; the order
                // idx goes to the detail screen under "idx".
                intent.putExtra("idx", mList.get(position).getIdx());
                startActivity(intent);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    /**
     * 联系框
     */
    private void showContactDialog(int position) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(R.layout.item_shop_contact);
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitCollectFragment.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        // The show call is posted through runOnUiThread so the dialog opens on the main thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * 确认消息对话框
     */
    private void showSureCollectDialog(int postion) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString("请确认是否收到商品, 确认后无法 更改")));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitCollectFragment.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Sends the receipt confirmation for this row's order idx; on success,
                // mSureCollectTask reloads page 1.
                ShopManager.sureCollect(mSureCollectTask, mList.get(postion).getIdx());
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopWaitCollectFragment.class);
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

    private void toLogistics(int position) {
        /**
         * 跳转到物流扫码
         */
        Intent intent = new Intent(mContext, ShopScanLogisticsActivity.class);
        // Passes the row's tracking number under the "logistics" key.
        intent.putExtra("logistics", mList.get(position).getTrackNum());
        startActivity(intent);
    }
}
