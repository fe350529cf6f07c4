/*
 * One tab of failed scan records, distribute or sign according to BUNDLE_KEY_TYPE. Pages are
 * requested through ScanFailedPresenter using the current search filters and come back through the
 * ScanFailedView callbacks: page 1 replaces the list, later pages are appended by the adapter's
 * load-more. allItems is the list given to the adapter, and selectedItems holds the checked
 * records kept in step with each item's choice flag and shown in the select-all bar. The batch
 * button sends the selection for re-push; on success those rows are removed and the lowered total
 * is posted on the event bus for the activity's tab title. findViewById reads type, so it needs
 * initData to have run first.
 */
package com.prisalin.agentapp2.stock.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;

import java.util.ArrayList;
import java.util.List;

public class ScanFailedFragment extends BaseFragment implements ScanFailedView {
    private ScanFailedPresenter presenter;

    /**
     * Page number reported by the server on the last successful load; next-page and retry requests
     * both ask for currentPage + 1.
     */
    private int currentPage;
    /**
     * Given to the adapter as its data list; selectAll, updateSelectState, updateEmptyView and
     * onSubmitSuccess read or edit it directly.
     */
    private final List<ScanFailedBean> allItems = new ArrayList<>();
    /**
     * onResume loads page 1 while either flag is set, then clears both.
     */
    private boolean firstLoad = true;
    private boolean needRefresh = false;

    private RecyclerView recyclerView;
    private ScanFailedAdapter adapter;
    private LinearLayoutManager layoutManager;
    private YdSwipeRefreshLayout swipeRefresh;
    private StockSelectAllView selectAllView;
    /**
     * Checked records; toggleChoice removes before adding, so a record appears at most once.
     */
    private final List<ScanFailedBean> selectedItems = new ArrayList<>();
    private ScanFailedSearchView searchView;
    private View emptyView;

    public final static String BUNDLE_KEY_TYPE = "bundle_key_type";// 类型 0:派件，1:签收
    public final static int DISTRIBUTE_TYPE = 0;
    public final static int SIGN_TYPE = 1;
    private int type;

    private ScanFailedBean tempBean;
    /**
     * Server total from the last page-1 load, lowered by the submitted count after each successful
     * re-push.
     */
    private int totalCount;

    /**
     * Uses the filters stored by applySearch, which start as empty strings.
     */
    private void loadPage(int page) {
        presenter.loadList(page, shipId, scanType);
    }

    private void reloadFirstPage() {
        currentPage = 1;
        loadPage(currentPage);
    }

    private void onRefresh() {
        reloadFirstPage();
    }

    private void loadNextPage() {
        loadPage(currentPage + 1);
    }

    /**
     * Same request as loadNextPage: currentPage only advances on success, so a retry asks again
     * for the page that failed.
     */
    private void retryLoadNextPage() {
        loadPage(currentPage + 1);
    }

    private void onItemChoiceClick(ScanFailedBean res, int position) {
        toggleChoice(res, position);
    }

    private void onSearch(String shipId, String scanType) {
        applySearch(shipId, scanType);
    }

    /**
     * A null bundle is replaced by an empty one so getArguments in initData is never null; the
     * type then defaults to distribute.
     */
    public static ScanFailedFragment newInstance(Bundle bundle) {
        ScanFailedFragment fragment = new ScanFailedFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Flips the flag and rebinds with payload 1 so the adapter redraws only the icon; removing
     * before a conditional add keeps the list free of duplicates, and remove matches by equals.
     */
    private void toggleChoice(ScanFailedBean item, int position) {
        item.choice = !item.choice;
        adapter.notifyItemChanged(position, 1);
        selectedItems.remove(item);
        if (item.choice) {
            selectedItems.add(item);
        }
        updateSelectState();
    }

    private void submitRecirculate(List<ScanFailedBean> res) {
        presenter.recirculate(res, searchView.getScanType());
    }

    /**
     * Covers only the rows loaded so far, not the server total; the selection is replaced
     * wholesale and every row is rebound.
     */
    private void selectAll(boolean selectAll) {
        for (ScanFailedBean item : allItems) {
            item.choice = selectAll;
        }
        selectedItems.clear();
        if (selectAll) {
            selectedItems.addAll(allItems);
        }
        adapter.notifyDataSetChanged();
        updateSelectState();
    }

    private String shipId = "";
    private String scanType = "";

    /**
     * Filters are stored before reloading because loadPage reads the fields, not these arguments.
     */
    private void applySearch(String shipId, String scanType) {
        this.shipId = shipId;
        this.scanType = scanType;
        KeyboardUtils.hideSoftInput(getActivity().getWindow());
        reloadFirstPage();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(mActivity).inflate(R.layout.smm_scan_fragment_failed_list, null);
    }

    @Override
    protected void initData() {
        Bundle extras = getArguments();
        // A missing key falls back to the distribute tab.
        type = extras.getInt(BUNDLE_KEY_TYPE, DISTRIBUTE_TYPE);
        // The list type picks the presenter's list action, so it is set before any load.
        presenter = new ScanFailedPresenter().attach(this).setListType(type);
        tempBean = new ScanFailedBean();
    }

    private void findViewById() {
        searchView = (ScanFailedSearchView) findViewById(R.id.search_view);
        // Sign tabs configure the search view differently, which is why type must already be read
        // here.
        searchView.setSignType(type == SIGN_TYPE);
        swipeRefresh = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selectAllView = (StockSelectAllView) findViewById(R.id.select_all_view);
        selectAllView.setBatchConfig(0, R.string.smm_scan_butui_d, 0);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mActivity);
        adapter = new ScanFailedAdapter(allItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.rl_empty);
    }

    /**
     * Only called from updateTotalCount, so the empty view is refreshed whenever a count arrives
     * or changes.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(allItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        adapter.setLoadMoreListener(this::loadNextPage);
        // Fires when the user taps the reload footer shown by onLoadMoreEnd.
        adapter.setReloadListener(this::retryLoadNextPage);
        adapter.setOnChoiceListener(this::onItemChoiceClick);
        selectAllView.setListener(new StockSelectAllView.SelectAllListener() {
            @Override
            public void onOutClick() {
            }

            @Override
            public void onAllSelectChanged(boolean isAllSelect) {
                selectAll(isAllSelect);
            }

            @Override
            public void onBatchClick() {
                // With nothing checked, a toast is shown and no request is sent.
                if (selectedItems.isEmpty()) {
                    ToastUtils.showToast(R.string.smm_stock_please_choose_return_ship);
                    return;
                }
                submitRecirculate(selectedItems);
            }
        });
        searchView.setOnSearchListener(this::onSearch);
    }

    /// 设置：包含批量文字、选择数量、全选状态
    private void updateSelectState() {
        boolean isAllSelected = false;
        // All-selected needs a non-empty selection at least as large as the loaded list; with 3
        // loaded and 3 selected it is true, and with 0 and 0 it stays false.
        if (selectedItems.size() >= allItems.size() && selectedItems.size() > 0) {
            isAllSelected = true;
        }
        selectAllView.setBatchSize(selectedItems.size());
        selectAllView.setAllSelected(isAllSelected);
    }

    /// 更新全部的数量
    public void updateTotalCount(int count) {
        totalCount = count;
        // These titles must match the cases in ScanUploadFailedActivity.refreshTotalCount, or the
        // tab count never updates.
        String title = type == SIGN_TYPE ? "EVENT_SCAN_COUNT_SIGN" : "EVENT_SCAN_COUNT_DISTRIBUTE";
        EventBusUtil.postEventWithData(title, totalCount);
        updateEmptyView();
    }

    @Override
    public void onSubmitSuccess(List<ScanFailedBean> res) {
        if (res == null) {
            return;
        }
        // Read before the loop because res is the same list object as selectedItems, which the
        // loop empties; reading afterwards would give 0.
        int submitCount = res.size();
        ScanFailedBean tempChooses;
        // Drains the selection one record at a time; a record not found in allItems is simply
        // dropped, and the loop also stops once allItems is empty.
        while (selectedItems.size() > 0 && allItems.size() > 0) {
            tempChooses = selectedItems.remove(0);
            int position = allItems.indexOf(tempChooses);
            if (position >= 0) {
                allItems.remove(position);
                adapter.notifyItemRemoved(position);
                // Rebinds the rows after the removed one so each row's captured click position
                // matches its new index; removing index 2 of 5 rebinds 2 rows starting at index 2.
                adapter.notifyItemRangeChanged(position, allItems.size() - position);
            }
        }
        // With a total of 10 and 3 submitted, 7 is stored and posted.
        updateTotalCount(totalCount - submitCount);
        updateSelectState();
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    public void onRefreshSuccess(SimpleListBean3<ScanFailedBean> res) {
        // The page replaces the list, so the old selection no longer matches any row and is
        // cleared after the total is posted.
        currentPage = res.currentPage;
        adapter.replaceData(res.content);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, res.hasNext);
        updateTotalCount(res.totalCount);
        selectedItems.clear();
        updateSelectState();
    }

    @Override
    public void onLoadMoreSuccess(SimpleListBean3<ScanFailedBean> res) {
        currentPage = res.currentPage;
        List<ScanFailedBean> newList = res.content;
        // A null or empty page shows the no-more footer instead of appending.
        if (newList != null && !newList.isEmpty()) {
            adapter.addLoadMoreData(res.hasNext, res.content);
        } else {
            adapter.showNoMoreFooter();
        }
        // Newly appended rows are unchecked, so a previous all-selected state turns off once the
        // loaded count grows.
        updateSelectState();
    }

    @Override
    public void onLoadMoreEnd() {
        // Only called for failed pages after the first; the footer's retry runs retryLoadNextPage.
        adapter.showReloadFooter();
    }

    @Override
    public void onRefreshFinished() {
        swipeRefresh.stopRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideSoftInput(getActivity().getWindow());
        // Keyboard is hidden on every resume, while the list reloads only on the first resume or
        // when a refresh was requested.
        if (firstLoad || needRefresh) {
            reloadFirstPage();
        }
        firstLoad = false;
        needRefresh = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
