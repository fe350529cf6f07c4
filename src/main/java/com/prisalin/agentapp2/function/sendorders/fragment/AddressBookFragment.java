/*
 * Shows a paged, pull-to-refresh list of address entries for the type passed in the fragment
 * arguments. initData resets to page 1 and queries, while onLoadMore moves pageNum forward and
 * asks for the next page as long as hasMore is set. The shared HttpTask callback converts the rows
 * and appends them to mAddressList, clearing it first on page 1. It then gives the list to the
 * adapter, stops the spinner or footer, and switches between the list and the empty view. On
 * failure a page number above 1 is stepped back, so the same page is asked for again.
 */
package com.prisalin.agentapp2.function.sendorders.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.sendorders.adapter.AddressListAdapter;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp2.function.sendorders.net.manager.SendOrdersNetManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressBookFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    private Activity activity;
    private AddressListAdapter adapter;
    private int currentType;//当前类型
    /**
     * 1-based page index sent with each query; when it is 1 the list is replaced rather than
     * appended to.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set when the last page came back full; onLoadMore only requests another page while it is
     * true.
     */
    private boolean hasMore = true;

    private LoadMoreListView lv_address;
    private RelativeLayout rl_empty;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<AddressInfo> mAddressList;

    //查询地址
    private com.prisalin.modulemarketbase.http.HttpTask mAddressQueryTask = new com.prisalin.modulemarketbase.http.HttpTask<AddressBookQueryReq, AddressBookQueryRes>(activity) {
        @Override
        public void onTrueMsg(AddressBookQueryReq request, AddressBookQueryRes response) {
            finishRefreshOrLoadMore();
            AddressBookQueryRes.Response responseBody = response.getBody();
            if (responseBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (responseBody.isResult()) {
                List<AddressBookQueryRes.Response.DataBean.RowsBean> list = responseBody.getData().getRows();
                if (StringUtils.notNull(list) && list.size() >= 0) {
                    // A page shorter than pageSize ends paging: with pageSize 10, a page of 10
                    // rows leaves hasMore true and a page of 7 rows sets it false.
                    hasMore = list.size() >= pageSize;
                    // Clearing happens only inside the successful-result branch, so a failed
                    // refresh keeps the old entries on screen.
                    if (1 == pageNum) {
                        mAddressList.clear();
                    }

                    for (AddressBookQueryRes.Response.DataBean.RowsBean assignBatchBean : list) {
                        mAddressList.add(AddressInfo.convertBeanToInfo(assignBatchBean,activity));
                    }
                    adapter.setData(mAddressList);
                    show(check(mAddressList));
                }
            } else {
                String message = responseBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                // Undoes the increment from onLoadMore, e.g. a failed page 3 leaves pageNum at 2
                // so the next load-more asks for 3 again; this branch returns before refreshView.
                if (pageNum > 1) pageNum--;
                return;
            }
            refreshView();
        }

        @Override
        public void onFalseMsg(AddressBookQueryReq request, AddressBookQueryRes response) {
            super.onFalseMsg(request, response);
            finishRefreshOrLoadMore();
            if (pageNum > 1) pageNum--;
            refreshView();
        }

        @Override
        public void onErrorMsg(AddressBookQueryReq request) {
            super.onErrorMsg(request);
            finishRefreshOrLoadMore();
            if (pageNum > 1) pageNum--;
            refreshView();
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

    @Override
    protected void init() {
        // Expects the fragment to be created with an arguments bundle; a missing "type" key falls
        // back to 0, and the value is sent with every query.
        currentType = getArguments().getInt("type", 0);
        mAddressList = new ArrayList<>();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    /**
     * 下拉刷新逻辑
     */
    private void initRefreshLayout() {
        // Uses swipeRefreshLayout and activity, so it has to run after initView and onAttach have
        // set them.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1 through initData rather than reloading the
                // current page.
                initData();
            }
        });
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(R.layout.fragment_address_book);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);

        lv_address = (LoadMoreListView) view.findViewById(R.id.lv_address);
        // The list's load-more callback is routed to onLoadMore in this fragment.
        lv_address.setOnRefreshListener(this);

        adapter = new AddressListAdapter(activity);
        lv_address.setAdapter(adapter);
    }

    @Override
    protected void load() {
        initData();
    }

    /**
     * Resets paging and requests the first page; both load and the pull-down gesture go through
     * here.
     */
    public void initData() {
        pageNum = 1;
        hasMore = true;
        queryAddressHttp();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            pageNum++;
            queryAddressHttp();
        } else {
            // With no further pages the footer is reset without sending a request, so the loading
            // indicator does not stay visible.
            lv_address.resetFooter();
        }
    }

    private void finishRefreshOrLoadMore() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The footer is only involved in load-more requests, so it is reset only when a page after
        // the first has finished.
        if (1 != pageNum) {
            lv_address.resetFooter();
        }
    }

    private void queryAddressHttp() {
        SendOrdersNetManager.queryAddressBookRequest(mAddressQueryTask, currentType, pageNum, pageSize);
    }

    //刷新布局
    private void refreshView() {
        // Chooses between list and empty view from all accumulated entries, not from the last page
        // alone, so an empty later page keeps the list visible.
        if (mAddressList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            lv_address.setVisibility(View.VISIBLE);
        } else {
            lv_address.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }
    }
}
