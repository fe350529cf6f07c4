/*
 * Lists intercept entries page by page, with keyword search, pull-to-refresh, load-more,
 * swipe-to-delete and an add dialog. initData builds the views, binds listeners and then loads
 * page 1, so the views exist before any callback touches them. Every load goes through
 * requestList, which moves pageIndex and keyword before the request and restores pageIndex on
 * failure. handleListResult then replaces or appends rows by the page the server returns. The
 * destroyed flag stops late replies from touching views after onDestroy.
 */
package com.prisalin.agentapp2.stock.intercept;

import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.InterceptAddResult;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.SimpleTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean4;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.intercept.req.InterceptAddReq;
import com.prisalin.agentapp2.stock.intercept.req.InterceptListReq;
import com.prisalin.agentapp2.stock.scancode.SwipeRevealCallback;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class OrderInterceptActivity
        extends BaseActivity {
    /**
     * Handed to InterceptAdapter at construction; addItemToTop inserts into it and onDeleteSuccess
     * looks items up in it.
     */
    private final List<InterceptItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private TextView addButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InterceptAdapter adapter;
    private ImageView clearButton;
    /**
     * The page of the last accepted load, raised before each request and put back when the request
     * fails.
     */
    public int pageIndex = 1;
    /**
     * Set in onDestroy; stopRefresh and onTrueMsg return early while it is true.
     */
    private boolean destroyed = false;
    /**
     * Keyword of the current result set; null or empty means no filter. Load-more pages reuse it,
     * and new items are inserted only while it is empty.
     */
    private String keyword = "";

    private void stopRefresh(boolean success,
                             int page) {
        if (destroyed) {
            return;
        }
        // Page 1 ends the refresh header, and any other page ends the load-more footer, passing on
        // the success flag.
        if (page == 1) {
            this.refreshLayout.finishRefresh();
        } else
        {
            this.refreshLayout.finishLoadMore(success);
        }
    }

    /**
     * 删除电子面单。
     */
    private void deleteIntercept(final int position,
                                 final InterceptItem item) {
        // Only the ship id is sent; position and item are kept for the reply handler.
        InterceptRequests.deleteIntercept(new ResponseCallback2<InterceptAddReq, ResponseSimpleBean<InterceptAddResult>>(
                this.activity) {
            @Override
            public void onTrueMsg(InterceptAddReq req,
                                  ResponseSimpleBean<InterceptAddResult> bean) {
                onDeleteSuccess(bean,position, item);
            }
            },item.shipId);
    }

    private void onDeleteSuccess(ResponseSimpleBean<InterceptAddResult> bean,
                                 int position,
                                 InterceptItem item) {
        // Only code 0 removes the row. The position is looked up again when the response
        // arrives.
        if (bean != null && bean.getBody() != null && bean.getBody().code == 0) {
            ToastUtils.show(R.string.intercept_toast_delete_success);
            int index = list.indexOf(item);
            if (index >= 0) {
                adapter.removeItem(index);
            }
        }
    }

    /**
     * 查找Views。
     */
    private void initViews()
    {
        this.refreshLayout = findViewById(R.id.swipe);
        this.searchEdit = findViewById(R.id.et_search);
        this.addButton = findViewById(R.id.tv_add);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.clearButton = findViewById(R.id.img_clear);
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.adapter = new InterceptAdapter(this.list);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        int margin = getResources()
                .getDimensionPixelSize(R.dimen.dimen_5);
        this.recyclerView.addItemDecoration(new ColorDividerItemDecoration(1,0,margin));
        // Swiping a row reveals the view with id tv_delete; the delete itself arrives through the
        // adapter listener bound in bindListeners.
        ItemTouchHelper swipeHelper = new ItemTouchHelper(new SwipeRevealCallback(R.id.tv_delete));
        swipeHelper.attachToRecyclerView(recyclerView);
        this.refreshLayout.setEnableRefresh(true);
        // Load-more starts off and is turned on only after a page of at least 20 rows arrives.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this.activity));

        EditTextUtils.setMaxLength(this.searchEdit,25);
        // The initial visibility is set here because the text watcher added later reacts only to
        // changes.
        this.clearButton.setVisibility(searchEdit.getText().length() <= 0 ? View.GONE : View.VISIBLE);
    }

    private void loadList(int page) {
        // Trimmed and uppercased, so " ab12 " is sent as AB12.
        String searchKey = this.searchEdit.getText().toString().trim().
                toUpperCase();
        // Later pages keep the keyword of the first page.
        String searchValue = (page > 1 ? this.keyword : StringUtils.defaultIfEmpty(searchKey,
                null));
        this.requestList(page,searchValue);
    }

    private void requestList(final int page,
                             String searchKey) {
        hideSoftInput();
        // pageIndex and keyword change before the request. On an error, a false message or a
        // nonzero code, pageIndex returns to previousPage, but keyword keeps the new value.
        final int previousPage = this.pageIndex;
        this.pageIndex = page;
        this.keyword = searchKey;
        InterceptRequests.loadInterceptPage(new ResponseCallback2<InterceptListReq, ResponseSimpleBean<SimpleListBean4<InterceptItem>>>() {
            @Override
            public void onErrorMsg(InterceptListReq req) {
                super.onErrorMsg(req);
                pageIndex = previousPage;
                stopRefresh(false, page);
            }

            @Override
            public void onFalseMsg(InterceptListReq req,
                                   ResponseSimpleBean<SimpleListBean4<InterceptItem>> bean) {
                super.onFalseMsg(req,bean);
                pageIndex = previousPage;
                stopRefresh(false, page);
            }
            @Override
            public void onTrueMsg(InterceptListReq req,
                                  ResponseSimpleBean<SimpleListBean4<InterceptItem>> bean) {
                // A reply after onDestroy is dropped without touching the views or the refresh
                // state.
                if (destroyed) {
                    return;
                }
                // A nonzero code restores pageIndex and shows the error, and code 0 with null data
                // leaves the list as it is. In every case stopRefresh below is called with success
                // true.
                if (bean == null || bean.getBody() == null || bean.getBody().code != 0) {
                    pageIndex = previousPage;
                    ToastUtils.showResponseError(bean,null);
                } else if (bean.getBody().data != null)
                {
                    handleListResult(bean.getBody().data);
                }
                stopRefresh(true, page);
            }
            },page,searchKey);
    }

    /**
     * Open help.
     */
    private void openHelp() {
        // Opens the help page in PrisalinHtmlActivity, which receives the address through the url
        // extra.
        Intent intent = new Intent(this.activity,PrisalinHtmlActivity.class);
        intent.putExtra("url","https://help.example/order-intercept");
        startActivity(intent);
    }

    // Listener methods.
    /**
     * 刷新。下拉刷新。
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadList(1);
    }

    /**
     * 加载更多。上拉加载数据。
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last accepted one; loadList reuses the stored keyword for
        // it.
        loadList(this.pageIndex + 1);
    }

    /**
     * EditText actions.
     */
    private boolean onEditorAction(TextView v,
                                   int actionId,
                                   KeyEvent event) {
        return searchByKeyword(actionId);
    }

    /**
     * 添加电子面单。
     */
    @SensorsDataInstrumented
    private void onAddClick(View v) {
        showAddDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 删除电子面单。
     */
    private void onItemDelete(int position,
                              InterceptItem item) {
        deleteIntercept(position, item);
    }

    /**
     * Open help.
     */
    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        openHelp();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onClearClick(View v) {
        // Setting empty text fires the text watcher, which hides this button; the list is not
        // reloaded.
        this.searchEdit.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAddResult(InterceptItem item) {
        addItemToTop(item);
    }

    // Common methods.
    /**
     * 把电子面单添加到最前排。
     */
    private void addItemToTop(InterceptItem item) {
        // While a search keyword is active, the new item is not inserted and the list only
        // redraws. With no keyword, it goes to index 0, the top.
        if (StringUtils.isEmpty(this.keyword)) {
            this.list.add(0,item);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * set listeners for views.
     */
    private void bindListeners()
    {
        this.refreshLayout.setOnRefreshListener(this::onRefresh);
        this.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        this.searchEdit.setOnEditorActionListener(this::onEditorAction);
        this.addButton.setOnClickListener(this::onAddClick);
        this.adapter.setOnItemDeleteListener(this::onItemDelete);
        // titleImage is a BaseActivity field; here it opens the help page.
        this.titleImage.setOnClickListener(this::onHelpClick);

        this.searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        this.clearButton.setOnClickListener(this::onClearClick);
    }

    /**
     * 添加电子面单。
     */
    private void showAddDialog() {
        // The keyboard is hidden before the dialog opens; the dialog gets no arguments and reports
        // a saved item to onAddResult.
        StockUtils.hideKeyboard(this.activity);
        AddInterceptDialog.newInstance(null)
                .setCallback(this::onAddResult)
                .show(this.activity);
    }

    private void handleListResult(SimpleListBean4<InterceptItem> bean) {
        // The server's currentPage, not the requested page, decides between replacing and
        // appending.
        boolean firstPage = (bean.currentPage == 1);
        if (firstPage) {
            replaceItems(bean);
        } else
        {
            appendItems(bean);
        }
    }

    /**
     * 添加数据。
     */
    private void appendItems(SimpleListBean4<InterceptItem> bean) {
        // Records the page the server returned. A page of 20 rows keeps load-more on, while 13
        // rows or a null list turn it off.
        this.pageIndex = bean.currentPage;
        this.adapter.addLoadMoreData(false, bean.list);
        this.refreshLayout.setEnableLoadMore(bean.list != null && bean.list.size() >= 20);
    }

    /**
     * 更新数据。
     */
    private void replaceItems(SimpleListBean4<InterceptItem> bean) {
        this.pageIndex = 1;
        // A null list is replaced by an empty list before it reaches the adapter.
        this.adapter.replaceData((bean.list == null ? (new ArrayList<>()) : bean.list));
        this.refreshLayout.setEnableLoadMore(bean.list != null && bean.list.size() >= 20);
    }

    private boolean searchByKeyword(int actionId) {
        // Other IME actions return false and are left unhandled here. The search action is always
        // consumed, even when the box is empty and only a toast appears.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String searchKey = this.searchEdit.getText().toString().trim().
                toUpperCase();
        if (StringUtils.isEmpty(searchKey)) {
            ToastUtils.show(R.string.smm_intercept_search_empty_tip);
        } else
        {
            // Calls requestList directly with the key already checked and uppercased, bypassing
            // loadList.
            requestList(1, searchKey);
        }
        return true;
    }

    // BaseActivity methods.
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar,R.color.white,R.color.white);
        setLeftBack(StringUtils.getString(R.string.intercept_order_title));
        setTitleIcon(R.drawable.ruku_yiwenbutton);
        // Status bar icons are made dark to match the white bar layout set above.
        ImmersionBar.with(this)
          .statusBarDarkFont(true)
          .init();
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        bindListeners();
        loadList(1);
    }

    @Override
    protected void init() {
        super.init();
        this.destroyed = false;
        setContentView(R.layout.smm_order_intercept_activity);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so replies arriving during or after teardown skip the views.
        this.destroyed = true;
        super.onDestroy();
    }
}
