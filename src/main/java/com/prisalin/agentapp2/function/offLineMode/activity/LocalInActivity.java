/*
 * Shows the locally stored inbound records waiting to be sent, with paging, keyword search and
 * per-row actions from WaitForSendAdapter. initActionBar creates the OfflineInWarehouseDao.
 * initData finds the views and wires the search box, the query button and taps on the content
 * area. initListView then sets up the adapter and refresh and loads page 1. loadData reads a page
 * at the offset from pageIndex and pageSize and hands dataList to the adapter with setItems. A
 * search replaces dataList with the DAO's matches and switches off load-more through hasMore.
 */
package com.prisalin.agentapp2.function.offLineMode.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.OfflineInWarehouseDao;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.WaitForSendAdapter;
import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地入库列表
 */
public class LocalInActivity extends BaseActivity implements StateFrameLayout.OnReloadListener, View.OnClickListener,
        WaitForSendAdapter.ChangeCodeListener, WaitForSendAdapter.ChangePhoneListener, WaitForSendAdapter.DeleteListener {
    private View contentView;
    private EditText searchEdit;
    private ListView listView;
    private WaitForSendAdapter adapter;
    private StateFrameLayout stateLayout;
    /**
     * Released and set to null in onDestroy when it holds a value.
     */
    private PhoneRecognizer disposable;
    private TextView tvQuery;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page 1 and search results replace this reference with the list the DAO returned; later pages
     * append to that list.
     */
    private List<OfflineInWarehouseModel> dataList = new ArrayList<>();
    private OfflineInWarehouseDao dataManager;
    private int pageIndex = 1;
    private int pageSize = 15;
    private boolean hasMore = true;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_local_in);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.local_in_title));
        // loadData and the query branch of onClick test this for null and do nothing without it.
        dataManager = new OfflineInWarehouseDao();
    }

    @Override
    protected void initData() {
        super.initData();
        contentView = findViewById(R.id.view_content);
        listView = (ListView) findViewById(R.id.lv_wait_for_send);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_wait_for_send);
        searchEdit = (EditText) findViewById(R.id.et_code_query);
        tvQuery = (TextView) findViewById(R.id.tv_query);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index where the edit begins, so the list resets to page 1 only for
                // changes at the first character, such as clearing the box or typing its first
                // letter. Edits further along do not reload.
                if (start == 0) {
                    pageIndex = 1;
                    hasMore = true;
                    loadData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvQuery.setOnClickListener(this);
        // Taps on the content area reach onClick, which closes open rows.
        contentView.setOnClickListener(this);
        initListView();
    }

    private void initListView() {
        // The state layout is set to 1 before the first load; loadData then moves it to 3 when
        // there are no rows or to 2 when rows were found.
        stateLayout.setState(1);
        stateLayout.setOnReloadListener(this);
        initAdapter();
        initRefresh();
        loadData();
    }

    private void initAdapter() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter and its three listeners are set up only once, while the list view is given
        // the adapter on every call.
        if (adapter == null) {
            adapter = new WaitForSendAdapter(this, inflater);
            adapter.setDeleteListener(this);
            adapter.setChangeCodeListener(this);
            adapter.setChangePhoneListener(this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void reload() {
    }

    private void loadData() {
        if (dataManager != null) {
            // Offset of the first row: page 3 gives (3 - 1) * 15 = 30.
            int start = (pageIndex - 1) * pageSize;
            List<OfflineInWarehouseModel> data = dataManager.getWaitList(start);
            //noinspection ConstantConditions
            if (CollectionUtils.isEmpty(data)) {
                // 如果当前没有数据可以显示，则该状态判断是第一次进来页面无数据还是删除了最后一个
                if (pageIndex == 1) {
                    // Page 1 came back empty, so the content is hidden and the adapter's rows are
                    // cleared before the empty state is shown.
                    contentView.setVisibility(View.GONE);
                    adapter.clearItems();
                    stateLayout.setState(3);
                } else {
                    // A later page came back empty, so rows already shown stay and load-more
                    // stops.
                    ToastUtils.show("无更多数据");
                    hasMore = false;
                }
            } else {
                // A page of 15 keeps hasMore true, 9 sets it false; a full last page leaves it
                // true until an empty page follows.
                hasMore = data.size() >= pageSize;
                if (pageIndex == 1) {
                    // Page 1 takes the DAO's list itself, so the next pages append to that same
                    // list.
                    dataList = data;
                } else {
                    dataList.addAll(data);
                }
                contentView.setVisibility(View.VISIBLE);
                // The whole accumulated list is passed each time, not just the new page.
                adapter.setItems(dataList);
                stateLayout.setState(2);
            }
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
            // Refresh restarts at page 1 with load-more re-enabled.
            pageIndex = 1;
            hasMore = true;
            loadData();
            // Closed after loadData returns, since the load is synchronous.
            LocalInActivity.this.refreshLayout.finishRefresh();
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
            // Called on both branches so the footer stops loading.
            refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void onDelete(OfflineInWarehouseModel model) {
        // 清空查询框，显示全部数据列表
        searchEdit.setText("");
        pageIndex = 1;
        hasMore = true;
        loadData();
    }

    @Override
    public void onChangeCode(OfflineInWarehouseModel model) {
    }

    @Override
    public void onChangePhone(OfflineInWarehouseModel model) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled: a null intent returns early, and a non-empty "phone"
        // extra is passed to adapter.fillPhone.
        switch (requestCode) {
            case 10:
                if (null == data) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    adapter.fillPhone(phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                // The keyword is trimmed before it is passed to the DAO's search.
                String keyWord = searchEdit.getText().toString().trim();
                if (dataManager != null) {
                    List<OfflineInWarehouseModel> result = dataManager.search(keyWord);
                    // Search results are not paged, so load-more after a search shows the no-more
                    // toast instead of appending paged rows to the results.
                    hasMore = false;
                    // No match hides the content and clears the rows; the state layout keeps its
                    // current state.
                    if (CollectionUtils.isEmpty(result)) {
                        contentView.setVisibility(View.GONE);
                        adapter.clearItems();
                        return;
                    }
                    // Results replace dataList, so a later load-more or refresh starts again from
                    // the paged data only through loadData.
                    dataList = result;
                    contentView.setVisibility(View.VISIBLE);
                    adapter.setItems(dataList);
                }
                break;
            case R.id.view_content:
                if (adapter != null) {
                    // Tapping the content area closes any swiped-open rows.
                    adapter.closeAllItems();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Released before the superclass teardown, and nulled so a second call does nothing.
        if (disposable != null) {
            disposable.release();
            disposable = null;
        }
        super.onDestroy();
    }
}
