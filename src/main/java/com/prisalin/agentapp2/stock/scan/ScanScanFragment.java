/*
 * Shows a paged, selectable list of scan records whose upload failed. ScanFailedPresenter does the
 * fetching and calls back into showRefreshData, showMoreData, closeRefresh and loadMoreFailed.
 * After each refresh the list starts with a shared header row, titleBean, which select-all leaves
 * out. selectList holds the chosen rows, and changeSelectStatus keeps the select-all bar in step
 * with it. Data loads on the first resume, and later pages are requested from currentPage through
 * the adapter's load-more callbacks.
 */
package com.prisalin.agentapp2.stock.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.kotlin.widget.form.FormLayoutManager;
import com.prisalin.agentapp2.kotlin.widget.form.StickyForFormLayoutDecoration;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.modulemarketbase.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ScanScanFragment extends BaseFragment implements ScanContact.IScanView {
    
    private ScanFailedSearchView search_view;
    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private FormLayoutManager manager;
    private ScanFailedListAdapter adapter;
    private StockSelectAllView select_all_view;
    private ScanFailedPresenter presenter;
    
    /**
     * This list is passed to the adapter at construction. After each refresh its element 0 is
     * titleBean, followed by the page rows.
     */
    private final List<ScanFailedBean> list = new ArrayList<>();
    /**
     * Header-row placeholder. selectAll compares against it by identity so it is never marked or
     * kept in selectList.
     */
    private ScanFailedBean titleBean;
    /**
     * Last page number reported back by the presenter. Load-more asks for currentPage + 1.
     */
    private int currentPage;
    private int totalCount;
    
    /**
     * Both flags are cleared in every onResume, so a load happens at most once per resume.
     */
    private boolean isFirst =true;
    private boolean needRefresh =false;
    
    public static ScanScanFragment newInstance(Bundle bundle) {
        ScanScanFragment fragment = new ScanScanFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }
    
    @Override
    protected View setContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.smm_scan_fragment_failed_list, null);
    }
    
    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }
    
    @Override
    protected void init() {
        // The presenter is registered with this view before any getData call goes through it.
        presenter = new ScanFailedPresenter().registerView(this).initType(0);
        titleBean = new ScanFailedBean();
    }
    
    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }
    
    private void findViewById() {
        search_view = (ScanFailedSearchView) findViewById(R.id.search_view);
        swipe = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);
        select_all_view.initView(0,R.string.smm_scan_butui_d, 0);
        // Pull-to-refresh gesture is turned off, but the refresh listener and closeRefresh still
        // drive the spinner.
        swipe.setEnabled(false);
        manager = new FormLayoutManager();
        adapter = new ScanFailedListAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        // Rows whose view is tagged Boolean true stay pinned at the top as sticky headers. 1 is
        // the view type reported for those sticky rows.
        recycler_view.addItemDecoration(new StickyForFormLayoutDecoration(){
            
            @Override
            public boolean isStickyView(View view) {
                // Only a tag that is a Boolean set to true counts. Any other tag, or no tag, lets
                // the row scroll away.
                return view.getTag()!=null &&  view.getTag() instanceof Boolean && (Boolean)view.getTag();
            }
            
            @Override
            public int getStickyViewType() {
                return 1;
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first resume, or when a refresh was requested while hidden.
        if (isFirst||needRefresh) {
            getRefreshData();
        }
        isFirst = false;
        needRefresh = false;
    }
    
    /**
     * 获得数据
     */
    private void getRefreshData() {
        // A refresh always asks for page 1. showRefreshData then replaces currentPage with the
        // value the server returns.
        currentPage = 1;
        getData(currentPage);
    }
    
    private void setListener() {
        swipe.setOnRefreshListener(this::getRefreshData);
        // Load-more and retry both ask for the page after currentPage. currentPage only advances
        // when data arrives, so a failed page is asked for again under the same number.
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));
        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));
        adapter.setonEventListener((bean, pos) -> {
            onItemSelectChanged(bean,pos);
        });
        select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
            @Override
            public void onSelectAll(boolean selectAll) {
                selectAll(selectAll);
            }
            
            @Override
            public void onBatchOut() {
                // A prompt is shown when the batch action is pressed with no row chosen.
                if(selectList.isEmpty()){
                    ToastUtils.show(R.string.smm_stock_please_choose_return_ship);
                }
                
            }
            
            @Override
            public void onOut() {
            
            }
        });
    }
    
    /**
     * Rows currently marked as chosen. It is rebuilt by selectAll and emptied on every refresh.
     */
    private final List<ScanFailedBean> selectList = new ArrayList<>();
    
    private void onItemSelectChanged(ScanFailedBean bean, int position) {
        // Flip the mark, then remove and re-add the row, so selectList never holds the same bean
        // twice. Payload 1 asks the adapter for a partial rebind of just that row.
        bean.choice = !bean.choice;
        adapter.notifyItemChanged(position, 1);
        selectList.remove(bean);
        if (bean.choice) selectList.add(bean);
        changeSelectStatus();
    }
    
    /**
     * 描述：状态改变
     */
    private void changeSelectStatus() {
        // With both lists empty this reports all selected (0 >= -1).
        boolean isSelectAll = selectList.size() >= list.size() - 1;
        // The batch count equals the selection size. For example, a header plus 20 rows gives a
        // list size of 21, so 20 chosen rows give 20 >= 20 and show all-selected, while 19 do not.
        select_all_view.setBatchSize(selectList.size());
        select_all_view.setAllSelected(isSelectAll);
    }
    
    private void selectAll(boolean selectAll) {
        // Marks every row in list except the title row, so a full selection has list.size() - 1
        // entries.
        for (ScanFailedBean bean : list) if (bean != titleBean) bean.choice = selectAll;
        selectList.clear();
        // addAll also copies the header row, so it is taken out again on the next line.
        if(selectAll) selectList.addAll(list);
        selectList.remove(titleBean);
        // Every row's mark may have changed, so the whole list is rebound.
        adapter.notifyDataSetChanged();
        changeSelectStatus();
    }
    
    private void getData(int page) {
        // The ship id and scan type are read from the search view at request time, so load-more
        // uses whatever is entered now.
        presenter.getData(page,search_view.getSearchShipId(),search_view.getScanType());
    }
    
    public void onPostResult(List<ScanFailedBean> result) {
    }
    
    public void closeRefresh() {
        swipe.stopRefreshing();
    }
    
    public void loadMoreFailed() {
        adapter.loadMoreFailed();
    }
    
    public void changeTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    
    private void resetList() {
        this.list.clear();
        // The header goes in at index 0 before the page rows, which is why select-all compares
        // against list.size() - 1.
        this.list.add(titleBean);
    }
    
    public void showRefreshData(SimpleListBean3<ScanFailedBean> data) {
        currentPage = data.currentPage;
        // Footers are cleared and the rows replaced before load-more is reopened for the new first
        // page.
        adapter.removeAllFooterView();
        resetList();
        this.list.addAll(data.content);
        adapter.notifyDataSetChanged();
        manager.scrollToPosition(0);
        // The row count passed here includes the header row. hasNext decides whether further pages
        // can load.
        adapter.openLoadMore(this.list.size(), data.hasNext);
        changeTotalCount(data.totalCount);
        // The old selection refers to rows that were just removed, so it is dropped.
        selectList.clear();
        changeSelectStatus();
    }
    
    public void showMoreData(SimpleListBean3<ScanFailedBean> data) {
        currentPage = data.currentPage;
        // An empty or null page closes load-more. Otherwise the adapter appends the rows with the
        // server's hasNext.
        if (data.content == null || data.content.isEmpty()) {
            adapter.closeLoadMore();
        } else {
            adapter.showMoreData(data.hasNext, data.content);
        }
        // Appended rows start unchosen, which can turn the all-selected flag off.
        changeSelectStatus();
    }
}
