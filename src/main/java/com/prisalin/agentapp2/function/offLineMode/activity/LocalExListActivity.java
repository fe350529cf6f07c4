/*
 * Shows the locally stored outbound records waiting to be sent as a paged list, with per-row
 * delete and a sync button. initActionBar sets up the title bar and creates the repository, and
 * initData builds the RecyclerView and refresh wiring and loads page 1. loadData pulls one page
 * from getWaitOfflineList at the offset derived from pageIndex and pageSize, merges it into
 * dataList and sets hasMore. Refresh, load-more and delete all drive it by resetting or advancing
 * pageIndex. The sync handler checks login, list contents and network and reports the outcome by
 * toast.
 */
package com.prisalin.agentapp2.function.offLineMode.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.LoginManager;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.OfflineExWareHouseRepository;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.agentapp2.function.offLineMode.adapter.ExRecyclerViewAdapter;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地出库数据列表
 */
public class LocalExListActivity extends BaseActivity implements View.OnClickListener, ExRecyclerViewAdapter.DeleteLinstner {

    private View contentView;
    private RecyclerView recyclerView;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Cleared and filled in place after initData, so the adapter keeps the same list instance.
     */
    private List<OfflineExWareHouseModel> dataList;
    private ExRecyclerViewAdapter adapter;
    private OfflineExWareHouseRepository dataManager;
    private int pageIndex = 1;
    private int pageSize = 15;
    private boolean hasMore = true;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_local_ex_list);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.local_out_list));
        setRightIcon(R.drawable.ruku_tongbubutton);
        setRightText2(getResources().getString(R.string.sync));
        // The text and the icon on the right of the title bar both route to onClick, so either one
        // runs the same checks.
        rightText2.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        // Created here because loadData, first called from initData, uses it.
        dataManager = new OfflineExWareHouseRepository();
    }

    @Override
    protected void initData() {
        super.initData();
        contentView = findViewById(R.id.view_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_wait_for_send);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        adapter = new ExRecyclerViewAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        // 删除监听
        adapter.setDeleteLinstner(this);
        initRefresh();
        loadData();
    }

    private void loadData() {
        // Offset of the first row to read: page 2 gives (2 - 1) * 15 = 15.
        int start = (pageIndex - 1) * pageSize;
        List<OfflineExWareHouseModel> data = dataManager.getWaitOfflineList(start);
        //noinspection ConstantConditions
        if (CollectionUtils.isEmpty(data)) {
            // 如果当前没有数据可以显示，则该状态判断是第一次进来页面无数据还是删除了最后一个
            if (pageIndex == 1) {
                // An empty page 1 means no records remain, for example after deleting the last
                // one, so stale rows are dropped before the empty state is shown.
                dataList.clear();
                stateLayout.setState(3);
                contentView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page keeps what is shown and blocks further load-more.
                ToastUtils.show("无更多数据");
                hasMore = false;
            }
        } else {
            // 15 rows keeps hasMore true and fewer sets it false; a full final page leaves it true
            // until the next load returns nothing.
            hasMore = data.size() >= pageSize;
            // Page 1 replaces the rows; later pages append.
            if (pageIndex == 1) {
                dataList.clear();
                dataList.addAll(data);
            } else {
                dataList.addAll(data);
            }
            contentView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            stateLayout.setState(2);
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    ResultListener refreshListener = new ResultListener() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // Refresh restarts from page 1 and re-arms load-more.
            pageIndex = 1;
            hasMore = true;
            loadData();
            // Closed after loadData returns, because loading is synchronous.
            LocalExListActivity.this.refreshLayout.finishRefresh();
        }
    };

    ResultCallback2 loadMoreListener = new ResultCallback2() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // The page number advances only while more rows are expected.
            if (hasMore) {
                pageIndex++;
                loadData();
            } else {
                ToastUtils.show("无更多数据");
            }
            // Runs on both branches so the footer always stops loading.
            refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void delete(OfflineExWareHouseModel model) {
        //本地删除
        dataManager.deleteOfflineByShipId(model.getShipmentId());
        //删除图片
        if (!StringUtils.isEmpty(model.getImageUlr())) {
            FileUtil2.deleteFile(model.getImageUlr());
        }
        pageIndex = 1;
        hasMore = true;
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Login is checked first, so a logged-out user gets the login message even when the list
        // is empty.
        if (!LoginManager.isLogin()) {
            ToastUtils.show("只有登陆用户才可进行此操作");
            return;
        }

        // Network state is read before the empty check but used only after it.
        boolean available = NetworkUtil.isNetworkAvailable(this);
        // Uses the adapter's item count, that is, the rows currently loaded.
        if (adapter.getItemCount() == 0) {
            ToastUtils.show("没有本地出库数据列表");
            return;
        }

        // The toast text depends on whether the network is available.
        if (!available) {
            ToastUtils.show("当前没有网络，网络恢复后，会自动同步");
        } else {
            ToastUtils.show("正在同步中");
        }
    }
}
