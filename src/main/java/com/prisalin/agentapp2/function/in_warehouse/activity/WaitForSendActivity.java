/*
 * Lists parcels waiting to be sent, 15 per page, with pull-to-refresh, load-more, a code search
 * and callbacks for row actions. Queries go through the presenter supplied by the base MVP
 * activity. Every reload path resets page to 1 and hasMore to true before calling
 * queryPagedRecords, while load-more advances page only while hasMore holds. The presenter calls
 * back through showCount for the state layout, showWaitForList to fill the adapter, and
 * setRefreshing to update hasMore.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.ChangePhoneListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.DeleteSuccessListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.ChangeCodeListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.WaitForSendActivityDispatcher;
import com.prisalin.agentapp2.WaitForSendAdapter3;
import com.prisalin.agentapp2.WaitForSendPresenter;
import com.prisalin.agentapp2.StockQueryPresenter;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.WaitForView;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.util.List;

public class WaitForSendActivity extends BaseMvpActivity<WaitForSendPresenter, WaitForView, StockQueryPresenter> implements WaitForView, StateFrameLayout.OnReloadListener, View.OnClickListener, DeleteSuccessListener, ChangePhoneListener, ChangeCodeListener {
    /**
     * Pull-to-refresh restarts at page 1 and re-enables load-more. finishRefresh is called right
     * after the query is issued, not when data arrives.
     */
    ResultListener refreshListener;
    ResultCallback2 loadMoreListener;
    private ListView listView;
    private WaitForSendAdapter3 adapter;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private TextView queryButton;
    private EditText codeEditText;
    private View contentView;
    private PhoneRecognizer pendingTask;
    /**
     * Paging state shared by refresh, load-more, text changes and delete. page is 1-based,
     * pageSize is fixed at 15, and hasMore is set through setRefreshing.
     */
    private int page;
    private int pageSize;
    private boolean hasMore;

    /**
     * The listeners are built here, before any view exists; refreshLayout is only used when they
     * fire, after initData has bound it.
     */
    public WaitForSendActivity() {
        page = 1;
        pageSize = 15;
        hasMore = true;
        refreshListener = new ResultListener() {
            @Override
            public void onResult(RefreshLayout fresh) {
                page = 1;
                hasMore = true;
                if (presenter != null) {
                    presenter.queryPagedRecords(page, pageSize);
                }
                refreshLayout.finishRefresh();
            }
        };
        loadMoreListener = new ResultCallback2() {
            @Override
            public void onResult(RefreshLayout loadMore) {
                if (hasMore) {
                    // For example, after the first page the next load-more moves page from 1 to 2
                    // and requests page 2 with size 15.
                    page++;
                    if (presenter != null) {
                        presenter.queryPagedRecords(page, pageSize);
                    }
                } else {
                    // When hasMore is false the page stays where it is and a no-more-data toast
                    // appears.
                    ToastUtils.show("无更多数据");
                }
                // Called in both branches so the load-more indicator always stops.
                loadMore.finishLoadMore();
            }
        };
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_wait_for_send);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(super.getResources().getString(R.string.wait_for_send));
    }

    @Override
    protected void initData() {
        super.initData();
        contentView = findViewById(R.id.view_content);
        listView = findViewById(R.id.lv_wait_for_send);
        refreshLayout = findViewById(R.id.refreshLayout);
        stateLayout = findViewById(R.id.sf_wait_for_send);
        codeEditText = findViewById(R.id.et_code_query);
        queryButton = findViewById(R.id.tv_query);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits starting at position 0 reset paging and reload, such as typing the
                // first character, clearing the field or replacing all the text. Later characters
                // trigger nothing, and the request is the plain paged list rather than one
                // filtered by the typed code.
                if (start == 0) {
                    page = 1;
                    hasMore = true;
                    if (presenter != null) {
                        presenter.queryPagedRecords(page, pageSize);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryButton.setOnClickListener(this);
        contentView.setOnClickListener(this);
        // Must run after all views above are bound, because it uses stateLayout, listView and
        // refreshLayout.
        initListAndQuery();
    }

    private void initListAndQuery() {
        // State 1 is shown until the presenter reports a type through showCount.
        stateLayout.setState(1);
        stateLayout.setOnReloadListener(this);
        this.initAdapter();
        this.initRefreshLayout();
        if (presenter != null) {
            presenter.queryPagedRecords(page, pageSize);
        }
    }

    private void initAdapter() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is created once and then reused, so its listeners are registered only when
        // it is created.
        if (adapter == null) {
            adapter = new WaitForSendAdapter3(this, inflater);
            adapter.setDeleteListener(this);
            adapter.setChangeCodeListener(this);
            adapter.setChangePhoneListener(this);
        }
        listView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    @Override
    public WaitForSendPresenter getModel() {
        return new WaitForSendPresenter(this);
    }

    @Override
    public WaitForView getView() {
        return this;
    }

    @Override
    public StockQueryPresenter createPresenter() {
        return new StockQueryPresenter();
    }

    @Override
    public void showCount(int type) {
        // Type 2 shows the content view; any other type hides it, and type 3 also empties the
        // list. The type then goes to the state layout unchanged.
        if (type == 2) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            if (type == 3) {
                adapter.clearItems();
            }
        }
        stateLayout.setState(type);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Despite its name, this only sets hasMore, which decides whether load-more requests
        // another page.
        hasMore = isRefreshing;
    }

    @Override
    public void showWaitForList(List<WaitForModel> data) {
        this.adapter.setItems(data);
    }

    @Override
    public void changePhone(WaitForModel model) {

    }

    @Override
    public void changeCode(WaitForModel model) {

    }

    @Override
    public void deleteSuccess(WaitForModel unContainModels) {
        // Clearing non-empty text also fires onTextChanged with start 0, which issues its own
        // page-1 query in addition to the one below.
        codeEditText.setText("");
        page = 1;
        hasMore = true;
        if (presenter != null) {
            presenter.queryPagedRecords(page, pageSize);
        }
    }

    @Override
    public void onLoadComplete() {
        WaitForSendActivityDispatcher.dispatch(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 returns a phone number in the phone extra; a null intent or an empty value
        // leaves the adapter unchanged.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            String phoneNumber = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phoneNumber)) {
                adapter.setInputText(phoneNumber);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases the recognizer and drops the reference before the base teardown runs.
        if (pendingTask != null) {
            pendingTask.release();
            pendingTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void reload() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_query) {
            // The trimmed code is sent even when it is empty.
            String code = codeEditText.getText().toString().trim();
            if (presenter != null) {
                presenter.queryWaitForByCode(code);
            }
        } else if (id == R.id.view_content) {
            // Tapping the content area asks the adapter to close all of its items.
            if (adapter != null) {
                adapter.closeAllItems();
            }
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
