/*
 * Shows one type's address book as a paged list, fetched through SendOrdersNetManager ten rows at
 * a time. Both loadData and the swipe-to-refresh gesture go through refreshData, which rewinds
 * pageIndex to 1. The list's load-more callback advances pageIndex while hasMore holds. Every
 * request reports to the shared queryCallback, which replaces or appends rows in addresses, hands
 * them to the adapter, rolls pageIndex back on failure, and switches between the list and the
 * empty view.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp2.function.sendorders.net.manager.SendOrdersNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged address list for one type. Pull-to-refresh reloads page 1, and scrolling to the end loads
 * the next page through onLoadMore.
 */
public class AddressBookFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private LoadMoreListView listView;
    private AddressAdapter2 adapter;

    private List<AddressInfo> addresses;  // 地址簿

    /**
     * Address type sent with every query; initData reads it from the "type" argument.
     */
    private int type;
    /**
     * Pages are numbered from 1, and page 1 is the one that replaces the list instead of appending
     * to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set only from the size of a successful non-empty page, reset to true by refreshData, and
     * checked by onLoadMore before any request.
     */
    private boolean hasMore = true;  // 是否存在更多

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected View createContentView() {
        //获取到正常的界面视图
        return ToastUtils.inflate(R.layout.fragment_address_book);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }


    @Override
    protected void initData() {
        // Throws if the fragment was created without arguments; a missing "type" key gives 0.
        type = getArguments().getInt("type", 0);
        addresses = new ArrayList<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // refreshLayout must already be assigned by initView, otherwise initRefreshLayout throws
        // NullPointerException.
        initRefreshLayout();
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    /**
     * 下拉刷新
     */
    public void refreshData() {
        // Resetting hasMore lets load-more work again after an earlier short page had ended
        // paging.
        pageIndex = 1;
        hasMore = true;
        requestAddressBook();
    }

    @Override
    protected void initView(View parent) {
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
        emptyView = (RelativeLayout) parent.findViewById(R.id.rl_empty);
        listView = (LoadMoreListView) parent.findViewById(R.id.lv_address);
        // The list's listener drives load-more and calls onLoadMore.
        listView.setOnRefreshListener(this);
        adapter = new AddressAdapter2(activity);
        listView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void requestAddressBook() {
        SendOrdersNetManager.queryAddressBookRequest(queryCallback, type, pageIndex, pageSize);
    }

    /**
     * One callback serves every page request, so it reads pageIndex when the response arrives to
     * know which page answered; a new request sent before the previous one returns changes that
     * value.
     */
    private ResponseCallback2<AddressBookQueryReq, AddressBookQueryRes> queryCallback = new ResponseCallback2<AddressBookQueryReq, AddressBookQueryRes>(activity) {
        @Override
        public void onErrorMsg(AddressBookQueryReq sesrlReq) {
            super.onErrorMsg(sesrlReq);
            finishLoading();
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again, e.g. a failed page 3 leaves pageIndex at 2 and the retry requests 3.
            if (pageIndex > 1) pageIndex--;

            refreshEmptyState();
        }

        @Override
        public void onTrueMsg(AddressBookQueryReq sesrlReq, AddressBookQueryRes sesrlRes) {
            finishLoading();

            AddressBookQueryRes.Response body = sesrlRes.getBody();
            // A missing body returns before the empty view is updated, leaving the list, page and
            // hasMore as they were.
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                // Unlike the other failure paths, a rejected result does not call
                // refreshEmptyState.
                if (pageIndex > 1) pageIndex--;
                return;
            }

            // getData() is dereferenced without a null check, so a successful result must carry a
            // data object.
            List<AddressBookQueryRes.Response.DataBean.RowsBean> rows = body.getData().getRows();
            // An empty or null later page leaves hasMore, the list and the adapter unchanged; an
            // empty first page empties the list.
            if (StringUtils.isNotEmpty(rows) && rows.size() >= 0) {
                // A full page suggests more may follow: with pageSize 10, 10 rows keep hasMore
                // true and 7 rows set it false.
                hasMore = rows.size() >= pageSize;
                // Page 1 replaces earlier rows so a refresh does not duplicate entries; later
                // pages append.
                if (1 == pageIndex) {
                    addresses.clear();
                }
                for (AddressBookQueryRes.Response.DataBean.RowsBean bean : rows) {
                    addresses.add(AddressInfo.convertBeanToInfo(bean, activity));
                }

                adapter.setItems(addresses);
            } else if (1 == pageIndex) {
                addresses.clear();
                adapter.setItems(addresses);
            }
            setLoadingState(check(addresses));

            refreshEmptyState();
        }

        @Override
        public void onFalseMsg(AddressBookQueryReq sesrlReq, AddressBookQueryRes sesrlRes) {
            super.onFalseMsg(sesrlReq, sesrlRes);
            finishLoading();
            if (pageIndex > 1) pageIndex--;

            refreshEmptyState();
        }
    };

    /**
     * Stops the pull-to-refresh spinner and, for any page after the first, resets the footer that
     * load-more showed.
     */
    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (1 != pageIndex) {
            listView.resetFooter();
        }
    }

    /**
     * 根据数据条数显示/隐藏空的视图
     */
    private void refreshEmptyState() {
        if (addresses.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page only while the last page came back full; otherwise it just resets
        // the footer, since no request will reach finishLoading.
        if (hasMore) {
            pageIndex++;
            requestAddressBook();
        } else {
            listView.resetFooter();
        }
    }
}
