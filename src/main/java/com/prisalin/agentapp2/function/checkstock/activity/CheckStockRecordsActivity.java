/*
 * Shows stock-check records in two tabs. The unchecked tab is loaded from the presenter one page
 * at a time. The checked tab is built once from the package list passed in the launching Intent.
 * init reads the Intent extras and collects shipIds; initData wires the views and requests page 1
 * with status "0". The presenter answers through showUncheckedList, appendUncheckedList,
 * onStateChanged and onSubmitResult. One bottom bar serves both tabs: its tag, "1" or "2", decides
 * whether select-all and the action button work on the unchecked adapter (sign-scan) or the
 * checked adapter (send message). A separate select-all flag per tab lets a tab switch restore the
 * bar.
 */
package com.prisalin.agentapp2.function.checkstock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CheckStockRecordsView;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.GetShipIdByShelfRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.checkstock.adapter.CheckStockRecordsAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.StockCheckPresenter;
import com.prisalin.agentapp2.CheckStockRecordsPresenter;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 盘点记录
 */
public class CheckStockRecordsActivity extends BaseMvpActivity<StockCheckPresenter, CheckStockRecordsView, CheckStockRecordsPresenter> implements CheckStockRecordsView, StateFrameLayout.OnReloadListener {
    // 未审核标签
    private StateFrameLayout stateFrameLayout;
    /**
     * Acts both as the unchecked tab's clickable header and as the place where the unchecked total
     * from the server is shown.
     */
    private TextView uncheckedCountText;
    private View uncheckedTabLine;
    // 已审核标签
    private TextView checkedTabText;
    private View checkedTabLine;
    // adapter
    private CheckStockRecordsAdapter uncheckedAdapter;
    private CheckStockRecordsAdapter checkedAdapter;
    // 底栏全选和操作按钮
    private ImageView selectAllIcon;
    private TextView selectAllText, bottomActionText;
    /**
     * Wraps only the unchecked list. showCheckedTab hides it, so pull-to-refresh and load-more
     * only ever reload unchecked records.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView uncheckedRecyclerView;
    private RecyclerView checkedRecyclerView;
    // 是否全选
    private boolean uncheckedAllSelected = false;
    /**
     * Each tab keeps its own flag, so switching tabs can put back that tab's icon, text and
     * adapter selection instead of sharing one state.
     */
    private boolean checkedAllSelected = false;
    // 分页参数
    private int pageNo = 1;
    /**
     * Paging for the unchecked list. pageNo starts at 1, rises by one in loadMore, and goes back
     * to 1 on refresh and retry. Every request asks for 10 rows.
     */
    private int pageSize = 10;
    /**
     * Replaced in init by the Intent extra. It is the source of the checked tab's rows, of
     * shipIds, and of the count shown when the checked tab is fully selected.
     */
    private List<GetShipIdByShelfRes.Response.DataBean> packageInfoList = new ArrayList<>();

    // 快递号
    private List<String> shipIds= new ArrayList<>();
    // 库位号
    private ArrayList<String> selectShelfNumberRecords = new ArrayList<>();
    // 是否有更多数据
    private boolean hasMoreData = false;

    @Override
    public StockCheckPresenter getModel() {
        return new StockCheckPresenter(this);
    }

    @Override
    public CheckStockRecordsPresenter createPresenter() {
        return new CheckStockRecordsPresenter();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.check_stock_records_title));
    }

    @Override
    protected void initData() {
        super.initData();
        uncheckedCountText = findViewById(R.id.tv_check_stock_records_top_left);
        uncheckedTabLine = findViewById(R.id.view_downline_left);
        checkedTabText = findViewById(R.id.tv_check_stock_records_top_right);
        checkedTabLine = findViewById(R.id.view_downline_right);

        // Shows 0 until the first page arrives and showUncheckedList writes the server's total.
        uncheckedCountText.setText(String.format(getString(R.string.check_stock_records_not_check_num), 0));
        // The checked count is fixed from the Intent list, because the checked tab is never
        // reloaded from the server.
        checkedTabText.setText(String.format(getString(R.string.check_stock_records_have_check_num),
                packageInfoList != null ? packageInfoList.size() : 0));
        // Clicks go through the private handlers, so each one is also reported to Sensors
        // tracking.
        uncheckedCountText.setOnClickListener(v -> onUncheckedTabClick(v));
        checkedTabText.setOnClickListener(v -> onCheckedTabClick(v));

        stateFrameLayout = findViewById(R.id.sf_check_stock_records_unchecked);
        refreshLayout = findViewById(R.id.refreshlayout_check_stock_records_unchecked);
        uncheckedRecyclerView = findViewById(R.id.rv_check_stock_records_unchecked);
        checkedRecyclerView = findViewById(R.id.rv_check_stock_records_checked);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        stateFrameLayout.setOnReloadListener(this);

        // The adapter passes a status value to the listener. updateUncheckedSelectAll only acts
        // when that value is 1, and updateCheckedSelectAll only when it is 2.
        uncheckedAdapter = new CheckStockRecordsAdapter(this, 1);
        uncheckedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        uncheckedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        uncheckedRecyclerView.setAdapter(uncheckedAdapter);
        uncheckedAdapter.setOnItemClickListener((position, isCheck) -> updateUncheckedSelectAll(position, isCheck));

        checkedAdapter = new CheckStockRecordsAdapter(this, 2);
        checkedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        checkedRecyclerView.setAdapter(checkedAdapter);
        checkedAdapter.setOnItemClickListener((position, isCheck) -> updateCheckedSelectAll(position, isCheck));

        // Fills the checked tab once from the Intent data. Every converted row starts unselected.
        checkedAdapter.setRecordsData(convertToInventoryList(packageInfoList));
        checkedAdapter.notifyDataSetChanged();

        selectAllIcon = findViewById(R.id.iv_check_stock_records_bottom_bar_choice);
        selectAllText = findViewById(R.id.tv_check_stock_records_bottom_bar_choice_text);
        selectAllIcon.setOnClickListener(v -> onSelectAllClick(v));
        bottomActionText = findViewById(R.id.tv_check_stock_records_bottom_bar_action);
        bottomActionText.setOnClickListener(v -> onBottomActionClick(v));

        // Must run before any select-all or action click: those handlers call
        // bottomActionText.getTag().toString(), and this is where the tag is first set, to "1".
        showUncheckedTab();
        // The first request is filtered by the shelves and ship ids taken from the Intent, with
        // status "0"; paging continues from here.
        presenter.loadCheckStockList(pageNo, pageSize, selectShelfNumberRecords, shipIds, "0");
    }

    @Override
    public void onStateChanged(int newState) {
        stateFrameLayout.setState(newState);
        // State 3 is also the state showUncheckedList sets when the returned list is empty. Here
        // the adapter is cleared as well, and on page 1 the total and the unchecked select-all bar
        // are reset to zero and off.
        if (newState == 3) {
            uncheckedAdapter.setEmpty();
            if (pageNo == 1) {
                uncheckedCountText.setText(String.format(getString(R.string.check_stock_records_not_check_num), 0));
                selectAllIcon.setSelected(false);
                selectAllText.setText(getString(R.string.all));
                uncheckedAllSelected =false;
            }
        }
    }

    @Override
    public void onError(int error) {
        ErrorCodeHandler.handleError(error, this);
    }

    @Override
    public void retryLoad(int position) {
        pageNo = 1;
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowingConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (presenter != null)
                            presenter.loadCheckStockList(pageNo, pageSize, selectShelfNumberRecords, shipIds, "0");
                    }
                });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_check_stock_records);
        Intent intent = getIntent();
        packageInfoList = (ArrayList<GetShipIdByShelfRes.Response.DataBean>) intent.getSerializableExtra("packageInfoList");
        selectShelfNumberRecords = intent.getStringArrayListExtra("selectShelfNumberRecords");
        // shipIds follows the package list one to one and in order; for example, three packages
        // give three ship ids.
        for(int i = 0;i<packageInfoList.size();i++){
            shipIds.add(packageInfoList.get(i).getShipId());
        }
    }

    // 加载未审核列表，会更新
    @Override
    public void showUncheckedList(CheckStockListByShelfRes.Response.DataBean response) {
        // countShips is the total across all pages, not the size of this page.
        uncheckedCountText.setText(String.format(getString(R.string.check_stock_records_not_check_num), response.getCountShips()));
        uncheckedAdapter.setRecordsData(response.getInventorys());
        uncheckedAdapter.notifyDataSetChanged();
        // For example, with countShips 25: after page 1 the adapter holds 10 rows, so there is
        // more; after page 3 it holds 25, so hasMoreData becomes false.
        hasMoreData = response.getCountShips() > uncheckedAdapter.getItemCount();
        // An empty first page puts the frame into state 3, the same state onStateChanged uses.
        if (uncheckedAdapter.getItemCount() == 0) {
            uncheckedAdapter.setEmpty();
            stateFrameLayout.setState(3);
        }
        // 取消已选择 更新全选字样
        selectAllIcon.setSelected(false);
        selectAllText.setText(getString(R.string.all));
        uncheckedAllSelected =false;
    }

    // 加载更多未审核列表
    @Override
    public void appendUncheckedList(CheckStockListByShelfRes.Response.DataBean response) {
        // The set of rows has grown, so an earlier select-all no longer covers all of them; the
        // flag and the bar are cleared before the rows are added.
        if (uncheckedAllSelected) {
            selectAllIcon.setSelected(false);
            selectAllText.setText(getString(R.string.all));
            uncheckedAllSelected =false;
        }
        uncheckedAdapter.addRecordsData(response.getInventorys());
        uncheckedAdapter.notifyDataSetChanged();
        hasMoreData = response.getCountShips() > uncheckedAdapter.getItemCount();
        if (bottomActionText.getTag().toString().equals("1")) {
            if (uncheckedAllSelected) {
                selectAllIcon.setSelected(false);
                selectAllText.setText(getString(R.string.all));
                uncheckedAllSelected =false;
            }
        }
    }

    @Override
    public CheckStockRecordsView getView() {
        return this;
    }

    // 提交成功，重置已审核的全选状态
    @Override
    public void onSubmitResult(int totalCount) {
        // Clears selection on the checked adapter and resets the shared bar, whichever tab is
        // showing. The toast only appears when totalCount is below 9999999.
        selectAllIcon.setSelected(false);
        selectAllText.setText(getString(R.string.all));
        checkedAdapter.setSelectAll(false);
        checkedAllSelected = false;
        if (totalCount < 9999999)
            ToastUtils.showToast(getString(R.string.check_stock_one_send_msg));
    }

    @Override
    public void reload() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    // *** 方法区 ****
    // 把GetShipIdByShelfRes的data列表转换为CheckStockListByShelfRes.InventorysBean列表
    // 用于已审核的功能
    private List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> convertToInventoryList(
            List<GetShipIdByShelfRes.Response.DataBean> dataBeans) {
        // Copies each package field one to one into a new inventory row and marks it unchecked,
        // keeping the input order.
        List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> inventorysList = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            GetShipIdByShelfRes.Response.DataBean dataBean = dataBeans.get(i);
            CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = new CheckStockListByShelfRes.Response.DataBean.InventorysBean();

            inventoryBean.setIdx(dataBean.getIdx());
            inventoryBean.setAgentId(dataBean.getAgentId());
            inventoryBean.setShipId(dataBean.getShipId());
            inventoryBean.setCompany(dataBean.getCompany());
            inventoryBean.setState(dataBean.getState());
            inventoryBean.setRecePhone(dataBean.getRecePhone());
            inventoryBean.setReceName(dataBean.getReceName());
            inventoryBean.setReceAddress(dataBean.getReceAddress());
            inventoryBean.setYdUserId(dataBean.getYdUserId());
            inventoryBean.setPickCode(dataBean.getPickCode());
            inventoryBean.setArriveTime(dataBean.getArriveTime());
            inventoryBean.setChecked(false);
            inventorysList.add(inventoryBean);
        }
        return inventorysList;
    }
    private void submitSelected(String status) {
        // Tag "1" means the unchecked tab and sign-scan; any other tag sends messages for the
        // checked tab's selected rows.
        if (!status.equals("1")) {
            List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> lists = checkedAdapter.getRecordsData();
            // Nothing to send when the checked tab has no rows.
            if (CollectionUtils.isEmpty(lists)) {
                return;
            }
            boolean hasNotPhone = false;
            // 封装请求要用的tracksReq
            List<SendMsgReq.SendMsgRequest.ItemsBean> tracksReq = new ArrayList<>();
            // 从已审核中筛选已检
            if (lists.size() > 1500) {
                // This limit counts every row in the checked list, selected or not.
                ToastUtils.showToast("一键通知不得超过500条");
                return;
            }
            // Only selected rows become message items. Each item carries company, phone, user id,
            // ship id, pick code, arrive time and idx.
            for (int i = 0; i < lists.size(); i++) {
                CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = lists.get(i);
                if (inventoryBean.isChecked()) {
                    if (!StringUtils.isEmpty(inventoryBean.getRecePhone())) {
                        SendMsgReq.SendMsgRequest.ItemsBean trackReq = new SendMsgReq.SendMsgRequest.ItemsBean();
                        trackReq.setCompany(inventoryBean.getCompany());
                        trackReq.setRecePhone(inventoryBean.getRecePhone());
                        trackReq.setYdUserId(inventoryBean.getYdUserId());
                        trackReq.setShipId(inventoryBean.getShipId());
                        trackReq.setPickCode(inventoryBean.getPickCode());
                        trackReq.setArriveTime(inventoryBean.getArriveTime());
                        trackReq.setIdx(inventoryBean.getIdx());
                        tracksReq.add(trackReq);
                    } else {
                        // 选中的件没有手机号，不提交
                        hasNotPhone = true;
                        // One selected row with no phone stops the loop, and the whole batch is
                        // dropped. For example, if rows A (has phone) and B (no phone) are both
                        // selected, nothing is sent and only the toast shows.
                        break;
                    }
                }
            }
            if (hasNotPhone) {
                ToastUtils.showToast(getResources().getString(R.string.has_not_phone));
                return;
            } else
                presenter.sendMsg(tracksReq);
            return;
        }
        // Unchecked-tab path: builds sign-scan items from the selected rows of the currently
        // loaded pages.
        List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> lists = uncheckedAdapter.getRecordsData();
        if (lists.size() == 0) {
            return;
        }
        // Sign-scan items carry ship id, company, phone, user id and pick code, but not arrive
        // time or idx.
        List<SignScanReq.Request.ItemsBean> tracks = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = lists.get(i);
            if (inventoryBean.isChecked()) {
                SignScanReq.Request.ItemsBean trackReq = new SignScanReq.Request.ItemsBean();
                trackReq.setShipId(inventoryBean.getShipId());
                trackReq.setCompany(inventoryBean.getCompany());
                trackReq.setRecePhone(inventoryBean.getRecePhone());
                trackReq.setYdUserId(inventoryBean.getYdUserId());
                trackReq.setPickCode(inventoryBean.getPickCode());
                tracks.add(trackReq);
            }
        }
        // With no row selected, the user is told and no request is made.
        if (CollectionUtils.isEmpty(tracks)) {
            ToastUtils.showToast(getResources().getString(R.string.one_exware_house_num_not_null));
            return;
        }
        if (tracks.size() == 0) {
            ToastUtils.showToast(getResources().getString(R.string.one_exware_house_num_not_null));
            return;
        }
        // Up to 20 selected rows are sent; 21 or more are refused with a toast, and nothing is
        // sent.
        if (tracks.size() > 20) {
            ToastUtils.showToast(getResources().getString(R.string.one_exware_house_num_no_more_than_twenty));
            return;
        }
        presenter.signScan(tracks);
    }

    private void toggleSelectAll() {
        // The bar's tag says which tab is showing, so one select-all icon drives whichever adapter
        // is visible.
        if (bottomActionText.getTag().toString().equals("1")) {
            toggleUncheckedAll();
        } else {
            toggleCheckedAll();
        }
    }

    // *** 点击事件区 ****
    @SensorsDataInstrumented
    private void onUncheckedTabClick(View view) {
        // Switches the tab first, then reports the click to Sensors tracking.
        showUncheckedTab();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCheckedTabClick(View view) {
        showCheckedTab();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View view) {
        toggleSelectAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBottomActionClick(View view) {
        // 按底栏按钮的tag提交当前标签下选中的件
        submitSelected(bottomActionText.getTag().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // *** 更新checkedAllSelected区 ****
    // update操作时，如果底下已经有勾选了全部（都是true），那么改为false，并切换全选图标和状态
    private void updateUncheckedSelectAll(int status, boolean flag) {
        // If select-all was on and this row was just unselected, the bar is cleared. Then every
        // row is checked again: the bar turns on only if all rows are selected. An empty list also
        // counts as all selected and shows a count of 0.
        if (status == 1) {
            if (uncheckedAllSelected) {
                if (!flag) {
                    selectAllIcon.setSelected(false);
                    selectAllText.setText(getString(R.string.all));
                    uncheckedAllSelected =false;
                }
            }
            // 获取处于同个界面的所有item
            List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> inventoryBeans = uncheckedAdapter.getRecordsData();
            boolean allChecked = true;
            for (int i = 0; i < inventoryBeans.size(); i++) {
                CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = inventoryBeans.get(i);
                // Once any row is unselected, allChecked stays false for the rest of the loop.
                if (allChecked && inventoryBean.isChecked()) {
                } else {
                    allChecked = false;
                }
            }
            if (allChecked) {
                selectAllIcon.setSelected(true);
                selectAllText.setText(String.format(getString(R.string.check_stock_unselect_all), CollectionUtils.isEmpty(inventoryBeans) ? 0 : inventoryBeans.size()));
                uncheckedAllSelected =true;
            }
        }
    }

    private void updateCheckedSelectAll(int status, boolean flag) {
        // Same rule as the unchecked tab, applied to the checked adapter and its own flag when the
        // status is 2.
        if (status == 2) {
            if (checkedAllSelected) {
                if (!flag) {
                    // 此时的操作是选择了全选里面的反选，需要把全选变false
                    selectAllIcon.setSelected(false);
                    selectAllText.setText(getString(R.string.all));
                    checkedAllSelected = false;
                }
            }
            // 获取处于同个界面的所有item
            List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> inventoryBeans = checkedAdapter.getRecordsData();
            boolean allChecked = true;
            for (int i = 0; i < inventoryBeans.size(); i++) {
                CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = inventoryBeans.get(i);
                if (allChecked && inventoryBean.isChecked()) {
                } else {
                    allChecked = false;
                }
            }
            if (allChecked) {
                selectAllIcon.setSelected(true);
                selectAllText.setText(String.format(getString(R.string.check_stock_unselect_all), CollectionUtils.isEmpty(inventoryBeans) ? 0 : inventoryBeans.size()));
                checkedAllSelected = true;
            }
        }
    }

    // *** Refresh监听器 *****
    ResultListener refreshListener = new ResultListener() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // 刷新
            pageNo = 1;
            // Assumes more data until the fresh response sets hasMoreData again from countShips.
            hasMoreData = true;
            if (presenter != null)
                presenter.loadCheckStockList(pageNo, pageSize, selectShelfNumberRecords, shipIds, "0");
            // Ends the refresh animation as soon as the request is issued, without waiting for the
            // response.
            CheckStockRecordsActivity.this.refreshLayout.finishRefresh();
        }
    };

    ResultCallback2 loadMoreListener = refreshLayout -> loadMore(refreshLayout);

    // *** 刷新方法区 **
    // 加载更多未审核
    private void loadMore(RefreshLayout refreshLayout) {
        // pageNo only goes up when a request is actually made; otherwise the user sees a
        // no-more-records toast.
        if (hasMoreData) {
            pageNo++;
            if (presenter != null)
                presenter.loadCheckStockList(pageNo, pageSize, selectShelfNumberRecords, shipIds, "0");
        } else {
            ToastUtils.showToast("无更多记录");
        }
        // Runs on both branches, so the load-more spinner always stops.
        refreshLayout.finishLoadMore();
    }

    // ** ui选择区 **
    // 显示已审核并隐藏未审核
    private void showCheckedTab() {
        uncheckedCountText.setSelected(false);
        uncheckedTabLine.setVisibility(View.GONE);
        checkedTabText.setSelected(true);
        checkedTabLine.setVisibility(View.VISIBLE);
        // 底栏按钮设为通知取件操作
        bottomActionText.setText(getString(R.string.check_stock_one_pick_up));
        // Tag "2" sends select-all and the action button to the checked adapter.
        bottomActionText.setTag("2");
        refreshLayout.setVisibility(View.GONE);
        checkedRecyclerView.setVisibility(View.VISIBLE);
        // 此处是从未选换到已选的，注意全选状态
        selectAllIcon.setSelected(checkedAllSelected);
        if (checkedAllSelected)
            checkedAdapter.setSelectAll(true);
        // The count is taken from packageInfoList, because the checked rows were built one per
        // package.
        selectAllText.setText(checkedAllSelected ? String.format(getString(R.string.check_stock_unselect_all), CollectionUtils.isEmpty(packageInfoList) ? 0 : packageInfoList.size()) : getString(R.string.all));
    }

    // 显示未审核并隐藏已审核
    private void showUncheckedTab() {
        uncheckedCountText.setSelected(true);
        uncheckedTabLine.setVisibility(View.VISIBLE);
        checkedTabText.setSelected(false);
        checkedTabLine.setVisibility(View.GONE);
        // 底栏按钮设为出库操作
        bottomActionText.setText(getString(R.string.check_stock_one_ex_warehouse));
        // Tag "1" sends select-all and the action button to the unchecked adapter.
        bottomActionText.setTag("1");
        refreshLayout.setVisibility(View.VISIBLE);
        checkedRecyclerView.setVisibility(View.GONE);
        // 此处是从已选换到未选的，注意全选状态
        selectAllIcon.setSelected(uncheckedAllSelected);
        if (uncheckedAllSelected)
            uncheckedAdapter.setSelectAll(true);
        // Counts the currently selected unchecked rows; the built items only feed the count in the
        // select-all text.
        List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> inventoryBeans = uncheckedAdapter.getRecordsData();
        List<SignScanReq.Request.ItemsBean> tracks = new ArrayList<>();
        for (int i = 0; i < inventoryBeans.size(); i++) {
            CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = inventoryBeans.get(i);
            if (inventoryBean.isChecked()) {
                SignScanReq.Request.ItemsBean trackReq = new SignScanReq.Request.ItemsBean();
                trackReq.setShipId(inventoryBean.getShipId());
                tracks.add(trackReq);
            }
        }
        selectAllText.setText(uncheckedAllSelected ? String.format(getString(R.string.check_stock_unselect_all), CollectionUtils.isEmpty(tracks) ? 0 : tracks.size()) : getString(R.string.all));
    }

    // 此时是已选tab的全选操作
    private void toggleCheckedAll() {
        if (checkedAllSelected) {
            selectAllIcon.setSelected(false);
            selectAllText.setText(getString(R.string.all));
            // 更改全部数据为false
            checkedAdapter.setSelectAll(false);
            checkedAllSelected = false;
        } else {
            selectAllIcon.setSelected(true);
            checkedAdapter.setSelectAll(true);
            // Shows the package list size as the selected count, matching the one-row-per-package
            // checked list.
            selectAllText.setText(String.format(getString(R.string.check_stock_unselect_all), CollectionUtils.isEmpty(packageInfoList) ? 0 : packageInfoList.size()));
            checkedAllSelected = true;
        }
    }

    // 此时是未选tab的全选操作
    private void toggleUncheckedAll() {
        // 判断当前是选择还是全选,修改底部图标和文字
        if (uncheckedAllSelected) {
            selectAllIcon.setSelected(false);
            selectAllText.setText(getString(R.string.all));
            // 更改全部数据为false
            uncheckedAdapter.setSelectAll(false);
            uncheckedAllSelected = false;
        } else {
            selectAllIcon.setSelected(true);
            // Selects every loaded row, then counts the selected rows for the text; for example,
            // two loaded pages of 10 show 20.
            uncheckedAdapter.setSelectAll(true);
            List<CheckStockListByShelfRes.Response.DataBean.InventorysBean> inventoryBeans = uncheckedAdapter.getRecordsData();
            List<SignScanReq.Request.ItemsBean> tracks = new ArrayList<>();
            for (int i = 0; i < inventoryBeans.size(); i++) {
                CheckStockListByShelfRes.Response.DataBean.InventorysBean inventoryBean = inventoryBeans.get(i);
                if (inventoryBean.isChecked()) {
                    SignScanReq.Request.ItemsBean trackReq = new SignScanReq.Request.ItemsBean();
                    trackReq.setShipId(inventoryBean.getShipId());
                    tracks.add(trackReq);
                }
            }
            selectAllText.setText(String.format(getString(R.string.check_stock_unselect_all), CollectionUtils.isEmpty(tracks) ? 0 : tracks.size()));
            uncheckedAllSelected = true;
        }
    }
}
