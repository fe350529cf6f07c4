/*
 * Paged history list for one courier. The CourierBean read from the intent supplies agentId and
 * courierId, and loadHistory fetches 20 items per page through CourierManager.getKdyHistory.
 * Pull-to-refresh requests page 1, while the adapter's load-more and retry hooks request
 * currentPage + 1. currentPage changes only when a successful response arrives and takes the page
 * number the server reports. A failed page therefore leaves it unchanged, so retry asks for the
 * same page again.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.net.SimpleListBean;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.mine.net.KdyHistoryReq;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class CourierHistoryActivity extends BaseActivity {
    private YdSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CourierHistoryAdapter adapter;
    private List<CourierHistoryBean> items = new ArrayList<>();
    /**
     * This is the last page number confirmed by a response, starting at 1.
     */
    private int currentPage = 1;
    private CourierBean courierBean;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_cooperation_history);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(StringUtils.getString(R.string.courier_cooperation_history));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The bean must be read before loadHistory runs, because loadHistory dereferences
        // courierBean.
        readIntentExtras();
        loadHistory(1);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void initData() {
        super.initData();
        refreshLayout = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CourierHistoryAdapter(items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The gap is converted from 1 dp once here, not on every getItemOffsets call.
        final int spacing = ToastUtils.dp2px(1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //获取view在adapter中的位置。
                int position = parent.getChildLayoutPosition(view);
                //设置view偏移量，最后一项底部不留间距。
                outRect.set(0, 0, 0, position == parent.getAdapter().getItemCount() - 1 ? 0 : spacing);
            }
        });
        bindListeners();
    }

    private void bindListeners() {
        // A refresh reloads page 1, which replaces the list through showFirstPage.
        refreshLayout.setOnRefreshListener(() -> loadFirstPage());
        adapter.setOnLoadMoreListener(() -> loadNextPage());
        adapter.setOnRetryListener(() -> retryLoadNextPage());
    }

    private void readIntentExtras() {
        courierBean = (CourierBean) getIntent().getSerializableExtra("extra_courier_bean");
    }

    private void loadFirstPage() {
        loadHistory(1);
    }

    private void loadNextPage() {
        loadHistory(currentPage + 1);
    }

    private void retryLoadNextPage() {
        loadHistory(currentPage + 1);
    }

    private void loadHistory(final int page) {
        ResponseCallback2<KdyHistoryReq, ResponseSimpleBean<SimpleListBean<CourierHistoryBean>>> callback = new ResponseCallback2<KdyHistoryReq, ResponseSimpleBean<SimpleListBean<CourierHistoryBean>>>(this) {
            @Override
            public void onFalseMsg(KdyHistoryReq request, ResponseSimpleBean<SimpleListBean<CourierHistoryBean>> response) {
                super.onFalseMsg(request, response);
                // Only later pages show the load-more failure row, which leads to the retry
                // listener. A failed first page just stops the spinner.
                if (page > 1) {
                    adapter.showLoadMoreFail(recyclerView);
                }
                refreshLayout.stopRefreshing();
            }

            @Override
            public void onTrueMsg(KdyHistoryReq request, ResponseSimpleBean<SimpleListBean<CourierHistoryBean>> response) {
                // When the body or its data is missing, nothing is drawn, but the refresh
                // indicator is still stopped.
                if (response.getBody() != null && response.getBody().data != null) {
                    SimpleListBean<CourierHistoryBean> result = response.getBody().data;
                    if (result == null) {
                        return;
                    }
                    // The branch follows the page number in the response, not the requested one.
                    // Example: a reply with currentPage 3 is appended and sets currentPage to 3,
                    // so the next load-more asks for 4.
                    if (result.currentPage == 1) {
                        showFirstPage(result.data, result.currentPage);
                    } else {
                        appendPage(result.data, result.currentPage);
                    }
                }
                refreshLayout.stopRefreshing();
            }
        };
        // The page size is fixed at 20, and the two empty string arguments are passed unchanged.
        CourierManager.getKdyHistory(callback, courierBean.agentId, courierBean.courierId, "", "", page, 20);
    }

    private void appendPage(List<CourierHistoryBean> data, int currentPage) {
        this.currentPage = currentPage;
        // An empty later page marks the end of loading, and currentPage still takes that page's
        // number.
        if (data == null || data.isEmpty()) {
            adapter.showLoadMoreEnd(recyclerView);
            return;
        }
        adapter.addData(true, data);
    }

    private void showFirstPage(List<CourierHistoryBean> data, int currentPage) {
        this.currentPage = currentPage;
        adapter.setNewData(data);
        // The list scrolls back to the top after a refresh. The adapter then decides on load-more
        // from the size of items, the list it was constructed with.
        layoutManager.scrollToPosition(0);
        adapter.checkLoadMore(items.size(), items.size() > 0);
    }
}
