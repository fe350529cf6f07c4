/*
 * Shows the locally stored outbound-sync error records as a paged list and lets the user delete
 * one record or all of them. loadData needs the repository that initActionBar creates, and
 * initData wires the list and the refresh layout before making the first loadData call. loadData
 * reads one page from OfflineExWareHouseRepository at an offset derived from pageIndex and
 * pageSize, merges it into dataList and sets hasMore. Pull-to-refresh, load-more and both delete
 * paths reset or advance pageIndex and then call loadData, and hasMore gates further load-more
 * requests.
 */
package com.prisalin.agentapp2.function.offLineMode.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.ExErrorListAdapter;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.OfflineExWareHouseRepository;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地出库失败列表
 */
public class LocalExErrorListActivity extends BaseActivity implements View.OnClickListener, ExErrorListAdapter.ExErrorDeleteListener {

    private View contentView;
    private RecyclerView recyclerView;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Cleared and filled in place and never reassigned after initData, so the instance handed to
     * the adapter is the one loadData changes.
     */
    private List<OfflineExWareHouseErrorModel> dataList;
    private ExErrorListAdapter adapter;
    private OfflineExWareHouseRepository dataManager;
    /**
     * 1-based page number; loadData turns it into a row offset for the repository query.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Set by loadData to false once a short or empty page comes back; refresh and delete set it
     * back to true.
     */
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
        setLeftAndRightTitle(getResources().getString(R.string.local_out_error_list));
        setRightIcon(R.drawable.titlebar_deletebutton3);
        rightImage.setContentDescription(getString(R.string.text_btn_delete));
        rightImage.setOnClickListener(this);
        // The repository is created here rather than in initData; loadData, first called from
        // initData, dereferences it.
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
        adapter = new ExErrorListAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        // 删除监听
        adapter.setDeleteListener(this);
        initRefresh();
        loadData();
    }

    private void loadData() {
        // Row offset for the query: page 1 gives 0, page 3 gives (3 - 1) * 15 = 30. Only the
        // offset is passed; pageSize is used here for the offset and for the hasMore test.
        int start = (pageIndex - 1) * pageSize;
        List<OfflineExWareHouseErrorModel> data = dataManager.getWaitErrorList(start);
        //noinspection ConstantConditions
        if (CollectionUtils.isEmpty(data)) {
            // 如果当前没有数据可以显示，则该状态判断是第一次进来页面无数据还是删除了最后一个
            if (pageIndex == 1) {
                // Clearing matters after a delete: without it the removed rows would stay on
                // screen while the empty state is shown.
                dataList.clear();
                stateLayout.setState(3);
                contentView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page keeps the rows already shown and stops further load-more
                // attempts.
                ToastUtils.show("无更多数据");
                hasMore = false;
            }
        } else {
            // A short page marks the end: 15 rows keeps hasMore true, 9 rows sets it false. An
            // exactly full last page leaves it true, so the next load-more lands in the empty
            // branch above.
            hasMore = data.size() >= pageSize;
            // Page 1 replaces the rows (refresh or after a delete); later pages append.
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
            // Refresh restarts at page 1 and re-arms hasMore, so load-more works again after the
            // end was reached.
            pageIndex = 1;
            hasMore = true;
            loadData();
            // loadData runs synchronously, so the header is closed only after the rows are in
            // place.
            LocalExErrorListActivity.this.refreshLayout.finishRefresh();
        }
    };

    ResultCallback2 loadMoreListener = new ResultCallback2() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // pageIndex advances only when more rows are expected, so load-more at the end does
            // not move past the last page.
            if (hasMore) {
                pageIndex++;
                loadData();
            } else {
                ToastUtils.show("无更多数据");
            }
            // Called on both branches so the footer does not stay in its loading state.
            refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void onDelete(OfflineExWareHouseErrorModel model) {
        ToastUtils.show("删除成功");
        //本地删除
        dataManager.deleteErrorByShipId(model.getShipmentId());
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
        // Checks the loaded rows, not the repository; with no rows shown there is nothing to
        // confirm.
        if (dataList.size() == 0) {
            ToastUtils.show("没有出库同步失败数据");
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("确定删除所有的出库同步失败数据吗？");
        dialog.setTitle("提示");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Image paths are gathered from every stored record.
                final List<String> list = new ArrayList<>();
                // Paths come from getAllErrors, not dataList, so images of records on pages not
                // yet loaded are removed too.
                for (OfflineExWareHouseErrorModel model : dataManager.getAllErrors()) {
                    String imageUlr = model.getImageUlr();
                    if (!StringUtils.isEmpty(imageUlr)) {
                        list.add(imageUlr);
                    }
                }
                // 删除本地图片
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        for (String path : list) {
                            FileUtil2.deleteFile(path);
                        }
                        emitter.onNext("");
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });
                //删除本地
                dataManager.clearErrorRecords();
                // Reloading from page 1 finds no records and shows the empty state.
                pageIndex = 1;
                hasMore = true;
                loadData();
                ToastUtils.show("删除成功");
            }
        });
        dialog.show();
    }
}
