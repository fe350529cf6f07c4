/*
 * Shows the shipments in the "shipment_notout" state in a selectable list and lets the user narrow
 * it with three filter panels: date, company and mark. It runs batch actions on the selected rows:
 * moving them out of the warehouse after a remark dialog, sending a notice request, and printing
 * pick codes one at a time. Each panel pairs a title view with a filter layout at the same index,
 * and all of them write into one shared StockTagCriteria that the list reads when it reloads.
 * EventBus messages remove or update rows, or trigger a reload. When the fragment is not resumed,
 * the reload is held in a flag and runs on the next onResume.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.MenuItem;
import com.prisalin.agentapp2.NoticeFailedDialog;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.todelivered.StockToDeliveredListView3;
import com.prisalin.agentapp2.stock.stock.widget.StockCompanyFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterInSignView;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterTitleView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterView;
import com.prisalin.agentapp2.stock.timeout.TimeOutFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 刚签收界面
 */
public class StockSignFragment extends BaseFragment implements BackPressHandler {

    //onDestroy后，第一次显示时需要进行刷新数据
    private boolean destroyed = true;
    /**
     * Works together with destroyed. Both start true, so the first onResume loads the list.
     * Setting either one makes the next onResume reload, and onResume clears both afterwards.
     */
    private boolean pendingRefresh = true;

    /**
     * titleViews and filterLayouts are parallel lists: index 0 is date, 1 is company and 2 is
     * mark. toggleFilter, closeOpenFilters and the mark callbacks look both lists up by the same
     * index.
     */
    private final List<StockListFilterTitleView> titleViews = new ArrayList<>();
    private final List<BaseFilterLayout> filterLayouts = new ArrayList<>();
    /**
     * One criteria object shared by the date view, the company view and the list view. Title
     * refreshes read their text back from it, and applyMarkFilter stores the chosen tag in it.
     */
    private final StockTagCriteria filterParams = new StockTagCriteria();
    /**
     * Reused for every popup; buildBatchMenuItems clears it before adding items.
     */
    private final List<MenuItem> batchMenuItems = new ArrayList<>();

    private StockListFilterTitleView dateTitleView;
    private StockListFilterTitleView companyTitleView;//合作公司标题
    private StockListFilterTitleView markTitleView;//标记筛选

    private StockFilterInSignView dateFilterView;
    private StockCompanyFilterView companyFilterView;//合作公司筛选
    private StockListFilterView markFilterView;//标记筛选

    /**
     * The printing tip dialog. While it is showing, printPickCodes will not start a second run.
     */
    private BaseDialogFragment tipDialog;
    /**
     * Each message this handler receives prints the next queued pick code.
     */
    private PrintTaskHandler printHandler;//打印任务
    private ActionPopupBuilder batchPopupMenu;

    private StockToDeliveredListView3 stockListView;
    private StockSelectAllView selectAllView;

    public static StockSignFragment newInstance(Bundle data) {
        StockSignFragment mFragment = new StockSignFragment();
        // A null argument becomes an empty Bundle, so getArguments is never null for fragments
        // built here.
        mFragment.setArguments(data == null ? new Bundle() : data);
        return mFragment;
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.smm_stock_fragment_just_sign);
    }

    @Override
    protected void initData() {
        // Registration is paired with unregisterSubscriber in onDestroy.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        // Views must be looked up before setListener attaches callbacks to the same fields.
        findViewById();
        setListener();
    }

    private void findViewById() {
        //标题-初始化
        dateTitleView = findViewById(R.id.ssfjs_title0_slftv);
        companyTitleView = findViewById(R.id.ssfjs_title1_slftv);
        markTitleView = findViewById(R.id.ssfjs_title2_slftv);
        // The lists are cleared before filling so that re-running this method does not duplicate
        // entries. The insertion order fixes the date, company and mark indices.
        titleViews.clear();
        titleViews.add(dateTitleView);
        titleViews.add(companyTitleView);
        titleViews.add(markTitleView);
        //筛选视图-初始化
        companyFilterView = findViewById(R.id.company_filter_view);
        dateFilterView = findViewById(R.id.date_filter_view);
        markFilterView = findViewById(R.id.mark_filter_view);
        // Same order as titleViews, so index i in one list belongs with index i in the other.
        filterLayouts.clear();
        filterLayouts.add(dateFilterView);
        filterLayouts.add(companyFilterView);
        filterLayouts.add(markFilterView);
        //列表
        stockListView = findViewById(R.id.stock_list_view);
        //全选
        selectAllView = findViewById(R.id.select_all_view);
        //筛选参数
        companyFilterView.setFilterParams(filterParams);
        dateFilterView.bindFilterBean(filterParams);
        // Seeds the shared criteria from the date view's current filter, so the first load already
        // uses that date range.
        filterParams.set(dateFilterView.getCurrentFilterBean());
        //做为筛选条件
        stockListView.setFilter(filterParams)
                .setStateFilters("shipment_notout");
        //通知筛选
        boolean isDefaultDateFilter = TimeOutFragment.isDefaultDateFilter(filterParams, null);
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_TONGZHI_KEY, isDefaultDateFilter);

        selectAllView.setBatchConfig(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
    }

    private void setListener() {
        //标题点击事件
        for (int i = 0; i < titleViews.size(); i++) {
            // An effectively final copy of i for the subscriber to capture.
            int position = i;
            // Each title gets its own click stream. Dropping repeat clicks within 500 ms stops a
            // double tap from opening a panel and then closing it straight away in toggleFilter.
            ViewObservables.viewClicks(titleViews.get(i))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)//指定的时间内产生的事件只会保证其中一个
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            toggleFilter(position);
                        }
                    });
        }
        //选择回调
        companyFilterView.setFilterListener(this::onCompanySelected);
        //日期筛选
        dateFilterView.setOnFilterConfirmListener((filter, refresh) -> onDateSelected(filter, refresh));

        // A tap on the mark panel's root only closes panel 2 and leaves the criteria alone.
        // Picking an item goes through applyMarkFilter.
        markFilterView.setEvent(new StockListFilterView.FilterEvent() {
            @Override
            public void onRootClick() {
                //收起筛选面板
                titleViews.get(2).setState(0);
                filterLayouts.get(2).setShow(false);
            }

            @Override
            public void onItemSelected(CompanyBean bean, int selectPosition, boolean needRefresh) {
                applyMarkFilter(bean, selectPosition, needRefresh);
            }
        });
        //列表的全选
        stockListView.setSelectionChangeListener((co, selectedAll) -> onSelectionChanged(co, selectedAll));
        //全选事件
        selectAllView.setListener(new StockSelectAllView.SelectAllListener() {
            @Override
            public void onBatchClick() {//批量操作点击
                //切换已选择-全部页面
                stockListView.showStockPage();
                // The selection is checked after switching to the stock page. An empty selection
                // shows a toast and no menu.
                if (stockListView.getSelectList().isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_out_please_choose_operate_ships);
                    return;
                }
                // showBatchMenu toggles, so a second tap while the menu is open closes it.
                showBatchMenu();
            }

            @Override
            public void onOutClick() {//出库点击
                //切换已选择-全部页面
                stockListView.showStockPage();
                if (stockListView.getSelectList().isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_please_choose_out_ship);
                    return;
                }
                // Moving out runs through the remark dialog, whose OK button passes the entered
                // remark to submitBatchSign.
                showOutTipDialog();
            }

            @Override
            public void onAllSelectChanged(boolean selectAll) {
                // The list view applies the change and then reports back through its selection
                // listener, which updates this bar.
                stockListView.selectAll(selectAll);
            }
        });
    }

    /**
     * Sets the date title from the criteria's date string, or the default sign-time label when
     * that string is empty. Then it collapses the title and optionally reloads the list.
     */
    private void refreshDateTitle(boolean refreshData) {
        String dateOrderParams = filterParams.getSelectDateString();
        if (StringUtils.isEmpty(dateOrderParams)) {
            titleViews.get(0).setTitle(R.string.smm_stock_sign_time);
        } else {
            titleViews.get(0).setTitle(dateOrderParams);
        }
        // State 0 is the collapsed title used wherever a panel closes; toggleFilter uses 1 for the
        // open panel.
        titleViews.get(0).setState(0);
        if (refreshData) refreshList();
        //通知筛选
        boolean isDefaultDateFilter = TimeOutFragment.isDefaultDateFilter(filterParams, null);
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_TONGZHI_KEY, isDefaultDateFilter);
    }

    /**
     * Shows the selected company names from the criteria, or the plain company label when none are
     * selected. Then it collapses the title and optionally reloads the list.
     */
    private void refreshCompanyTitle(boolean refreshData) {
        String companyOrderParams = filterParams.getSelectCompanyString();
        TextView companyView = titleViews.get(1).titleText;
        if (StringUtils.isEmpty(companyOrderParams)) {
            companyView.setText(R.string.smm_stock_company);
        } else {
            companyView.setText(companyOrderParams);
            // Posted because the TextView's Layout for the new text only exists after the next
            // layout pass, and the ellipsis check needs it.
            companyView.post(() -> updateCompanyTitleEllipsis(companyView));
        }
        titleViews.get(1).setState(0);
        if (refreshData) refreshList();
    }

    /**
     * 返回是否显示处理
     */
    @Override
    public boolean onBackPressed() {
        // Returns true only when some panel was open, so the back press is consumed just to close
        // panels.
        return StockUtils.closeOpenFilters(filterLayouts, titleViews);
    }

    @Override
    public void onDestroy() {
        // Forces a reload on the next onResume even if no refresh was pending.
        destroyed = true;

        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String action = event.getTitle();
        // Events are dispatched by title, and titles not listed here are ignored.
        switch (action) {
            case "event_goto_stock_tab":
                // Clears every filter and reloads, or defers the reload until resumed.
                resetFilters();
                break;
            // These events carry a shipId String as content. The matching row is removed locally
            // without a reload.
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_PHONE_OUT_WAREHOUSE":
            case "EVENT_STOCK_PROBLEM_RETURNED":
                //删除列表项
                onOutWarehouseEvent(event.getContent());
                break;
            // After a phone or remark update, the reload waits 500 ms on a Handler bound to the
            // main looper, since this subscriber runs on the main thread.
            case "EVENT_STOCK_SIGN_PHONE_UPDATE"://添加电话号码
            case "EVENT_STOCK_REMARK_UPDATE":// 更新标记切换
                //进行刷新
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        refreshIfVisible();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 500);
                break;
            // These events reload right away when resumed, otherwise at the next onResume.
            case "EVENT_STOCK_BATCH_JUST_SIGN":
            case "reInWare":
            case "EVENT_STOCK_JUST_SIGN":
            case "EVENT_STOCK_NEED_REFRESH":
            case "EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE":
                //进行刷新
                refreshIfVisible();
                break;
            // The content is an OrderDetailInfoExp that replaces the matching row in place.
            case "EVENT_STOCK_SIGN_REMARK_UPDATE":
                onSignRemarkUpdate(event.getContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        //收起所有筛选面板
        StockUtils.closeOpenFilters(filterLayouts, titleViews);
        // hideKeyboard casts mActivity to Activity, which it is here.
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first resume after creation or onDestroy, or when refreshIfVisible
        // deferred a refresh while paused.
        if (destroyed || pendingRefresh) refreshList();
        destroyed = false;
        pendingRefresh = false;
    }

    /**
     * The callback arguments are not read; the title is rebuilt from filterParams.
     */
    private void onCompanySelected(List selectCompanies, CompanyBean clickCompany, boolean refresh) {
        refreshCompanyTitle(refresh);
    }

    private void onDateSelected(StockFilter2 dateCriteria, boolean refresh) {
        refreshDateTitle(refresh);
    }

    private void onBatchMenuClick(View view, MenuItem item) {
        handleBatchMenuItem(item);
    }

    private void onOutWarehouseEvent(Object content) {
        // Content of any other type, or null, is ignored.
        if (null == content || !(content instanceof String)) {
            return;
        }
        //刪除列表内容
        stockListView.removeByShipId((String) content);
    }

    private void onSignRemarkUpdate(Object content) {
        // Content that is not an OrderDetailInfoExp is ignored.
        if (null == content || !(content instanceof OrderDetailInfoExp)) {
            return;
        }
        //更新列表项
        stockListView.updateItem((OrderDetailInfoExp) content);
    }

    /**
     * 筛选-状态切换
     *
     * @param position 筛选项
     */
    private void toggleFilter(int position) {
        // The index of the first open panel, or -1 when none is open. -1 never matches a position,
        // so a click then always opens a panel.
        int currentPosition = -1;
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i).isOpen()) {
                currentPosition = i;
                break;
            }
        }
        //当前显示筛选面板和点击的筛选项一致，则进行关闭处理
        if (currentPosition == position) {
            // A second click on the open panel's title closes it.
            titleViews.get(position).setState(0);
            filterLayouts.get(position).setShow(false);
        } else {
            //不一致，则进行切换处理
            for (int i = 0; i < titleViews.size(); i++) {
                // Opens the clicked panel and closes any other open one, so at most one panel
                // shows. For example, with date open and company clicked, index 0 closes and index
                // 1 opens.
                StockListFilterTitleView view = titleViews.get(i);
                if (i == position) {
                    view.setState(1);
                    filterLayouts.get(i).setShow(true);
                } else {
                    if (filterLayouts.get(i).isOpen()) {
                        view.setState(0);
                        filterLayouts.get(i).setShow(false);
                    }
                }
            }
        }
    }

    /**
     * Reloads now if resumed; otherwise marks the refresh for onResume to run.
     */
    public void refreshIfVisible() {
        if (isResumed()) refreshList();
        else pendingRefresh = true;
    }

    private void refreshList() {
        // The list view is null until findViewById runs, so earlier calls do nothing.
        if (stockListView != null) stockListView.refresh(true, true);
    }

    /**
     * 关闭打印提示框
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            // Allowing state loss lets this dismiss run after the activity has saved its state
            // without throwing.
            tipDialog.dismissAllowingStateLoss();
        }
    }

    private void printPickCodes() {
        // -1 means no pick code template is stored. The user is sent to the template screen with
        // "from" set to "stock", and no printing happens.
        int defCode = UserManager.getInstance().getInt(PrefKeys.PICK_CODE_TEMPLATE, -1);
        if (defCode == -1) {
            ToastUtils.showTextRes(R.string.please_select_template);
            Intent intent = new Intent(mActivity, PrintPickCodeActivity.class);
            intent.putExtra("from", "stock");
            mActivity.startActivity(intent);
            dismissTipDialog();
            return;
        }
        // When Bluetooth is off, the printer manager is disconnected before its connection is
        // checked.
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().disconnect();
        }
        if (!PrinterManager2.getInstance().isConnected()) {
            PrintSettingHelper.getInstance().showSelectPrintSetting(getContext(), "3");
            dismissTipDialog();
            return;
        }
        final List<OrderDetailInfoExp> printList = new ArrayList<>();
        // Only selected rows that have both a pick code and a shipId are queued. For example,
        // three selected rows where one lacks a pick code queue two copies made by toClone.
        if (stockListView != null && stockListView.getSelectList().size() > 0) {
            for (int i = 0; i < stockListView.getSelectList().size(); i++) {
                OrderDetailInfoExp info = stockListView.getSelectList().get(i);
                if (info != null && !StringUtils.isEmpty(info.getPickCode())
                        && !StringUtils.isEmpty(info.getShipId()))
                    printList.add(info.toClone());
            }
        }
        // With nothing queued, the user gets a toast and the tip dialog is closed.
        if (printList.size() > 0) {

        } else {
            ToastUtils.showText("请选择要打印的运单");
            dismissTipDialog();
            return;
        }
        // A showing tip dialog makes this call return, so a second run cannot start while one is
        // printing.
        if (tipDialog == null || !tipDialog.isShowing())
            tipDialog = CommonDialogFragment.newInstance().setTitle(R.string.tip)
                    .setMessage(mActivity.getString(R.string.print_text))
                    .setCancelableFlag(false)
                    .show(this);
        else return;
        printHandler = new PrintTaskHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Takes the queue head, so rows print in selection order.
                OrderDetailInfoExp clone = printList.remove(0);
                PrintSettingHelper.getInstance().currentPrintShipId = clone.shipId;

                // Connection is rechecked for each item. On failure the run ends: the printer is
                // finished, the dialog closed and nothing rescheduled, so the rows still queued
                // are not printed.
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().disconnect();
                }
                if (!PrinterManager2.getInstance().isConnected()) {
                    PrintSettingHelper.getInstance()
                            .showSelectPrintSetting(getContext(), "3");
                    PrinterManager2.getInstance().finishPrint();
                    dismissTipDialog();
                    return false;
                }
                String filePath = UserManager.getInstance().getString(PreferenceHelper.BluetoothKeys.FILE_PATH, "");
                // The part of the pick code left after removing field1. For example, pick code
                // "A12-3456" with field1 "A12-" gives "3456".
                String field2 = clone.pickCode.replace(clone.getField1(), "");
                PrinterManager2.getInstance().printPickCode(true,
                        defCode,
                        clone.getField1(),
                        field2,
                        ShelfNumberHelper.buildDateCode("/"),
                        filePath,
                        clone.shipId,
                        ShelfNumberHelper.getPrintContent(defCode));

                if (stockListView != null) {
                    // Unticks the printed row in the list.
                    stockListView.updateChoice(clone.shipId, false);
                }
                // After the last item, printing finishes and the dialog closes 1500 ms later;
                // otherwise the next item follows in 1800 ms. For example, three items print at
                // about 100, 1900 and 3700 ms.
                if (printList.size() <= 0) {
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            PrinterManager2.getInstance().finishPrint();
                            dismissTipDialog();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 1500);// 销毁打印任务
                } else {
                    printHandler.clearPending();
                    printHandler.sendEmptyMessageDelayed(0, 1800);// 重发触发
                }
                return false;
            }
        }
        );
        // The first item is triggered 100 ms after the dialog shows.
        printHandler.clearPending();
        printHandler.sendEmptyMessageDelayed(0, 100);// 触发打印
    }


    private void updateCompanyTitleEllipsis(TextView mCompany) {
        Layout layout = mCompany.getLayout();
        boolean hasEllipsized = false;
        if (layout != null) {
            // Checks only the last line; any ellipsized characters there mean the names did not
            // fit.
            hasEllipsized = layout.getEllipsisCount(mCompany.getLineCount() - 1) > 0;
        }
        // For example, four companies that do not fit are replaced by the company label followed
        // by "(4)".
        if (hasEllipsized)
            mCompany.setText(StringUtils.getString(R.string.smm_stock_company)
                    + "(" + filterParams.companySelectList.size() + ")");
    }

    private void updateSelectAll(List<OrderDetailInfoExp> dataList, boolean isAllSelected) {
        // The buttons are enabled only when the reported list is non-empty, and the batch count
        // shows its size.
        if (dataList.size() > 0) selectAllView.enableButtons();
        else selectAllView.disableButtons();
        selectAllView.setBatchSize(dataList.size());
        selectAllView.setAllSelected(isAllSelected);
    }

    private void showOutTipDialog() {
        // Reports the click before the remark dialog opens.
        EventReporter.onEvent("click_batch_outgoing_buttoon_of_inventory");
        OutRemarkDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                .setCancelButton((v, d) -> d.dismissAllowingStateLoss())
                .setOkButton((view, dialog, data) -> onOutTipConfirm(view
                        , dialog, data))
                .show(mActivity);
    }

    private void onSelectionChanged(List<OrderDetailInfoExp> dataList, boolean isAllSelected) {
        updateSelectAll(dataList, isAllSelected);
    }

    private void showBatchMenu() {
        // A second tap while the menu is open closes it and returns, so the batch button toggles
        // the popup.
        if (batchPopupMenu != null && batchPopupMenu.isShowing()) {
            batchPopupMenu.dismiss();
            batchPopupMenu = null;
            return;
        }
        int width = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_120);
        batchPopupMenu = ActionPopupBuilder.anchor(selectAllView.getBatchView())
                .gravity(48)
                .width(width)
                .items(buildBatchMenuItems())
                .onItemClick((v, item) -> onBatchMenuClick(v, item))
                .showPopup();
    }

    private List<MenuItem> buildBatchMenuItems() {
        batchMenuItems.clear();
        // The type numbers 10 and 11 are what handleBatchMenuItem switches on, so they must change
        // together.
        batchMenuItems.add(new MenuItem("催提", 10));
        batchMenuItems.add(new MenuItem(StringUtils.getString(R.string.da_yin_qu_jian_ma), 11));
        return batchMenuItems;
    }

    private void resetFilters() {
        // Clears the shared criteria and the company view, resets all three titles and republishes
        // the default-date flag before reloading.
        filterParams.clear();
        companyFilterView.reset();

        markFilterView.applySelectMode();
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).reset();
        }
        boolean isDefaultDateFilter = TimeOutFragment.isDefaultDateFilter(filterParams, null);
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_TONGZHI_KEY, isDefaultDateFilter);
        refreshIfVisible();
    }

    private void onOutTipConfirm(View view, BaseDialogFragment dialog, String data) {
        // The dialog is closed before the request is sent, and the remark typed into it goes to
        // every item.
        dialog.dismissAllowingStateLoss();
        submitBatchSign(data);
    }

    private void handleBatchMenuItem(MenuItem item) {
        // Menu types other than 10 and 11 do nothing.
        switch (item.type) {
            case 10://催提
                sendMessage(2);
                break;
            case 11://打印取件码
                printPickCodes();
                break;
        }
    }

    private void sendMessage(int reasonCode) {
        // Sends the selected rows with reason code 2 from the menu. Replies with a null obj are
        // dropped, and only what 1 carries a SendMsgRes that is handled.
        StockRequests.urgeNoticeOrders(mActivity, stockListView.getSelectList(), false, reasonCode, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (null == msg || null == msg.obj) {
                    return false;
                }
                switch (msg.what) {
                    case 3:
                        break;
                    case 1:
                        handleSendResult((SendMsgRes) msg.obj);
                        break;
                    case 4:
                        break;
                }
                return false;
            }
        }));
    }

    private void handleSendResult(SendMsgRes body) {
        // On success the bar starts a 60000 ms countdown, the selection is cleared and a
        // batch-message event is posted. A failure that lists items opens NoticeFailedDialog and
        // starts the same countdown. Any other failure shows the server message, or "发送失败" when it
        // is empty.
        if (body.getBody().isResult()) {
            ToastUtils.showText("已发送");
            selectAllView.startCountdown(60000);
            stockListView.selectAll(false);
            EventBusUtil.postEvent("EVENT_STOCK_SEND_MESSAGE_BATCH");
        } else {
            if (body.getBody().getData() != null && body.getBody().getData().getList() != null && body.getBody().getData().getList().size() > 0) {
                NoticeFailedDialog.newInstance().setData(body.getBody().getData()).show(mActivity);
                selectAllView.startCountdown(60000);
            } else {
                ToastUtils.showText(StringUtils.isEmpty(body.getBody().getMessage()) ? "发送失败" : body.getBody().getMessage());
            }
        }
    }


    private void submitBatchSign(String remark) {
        // Builds one request item per selected row, copying that row's ids and timing fields and
        // the shared remark.
        List<SignScanReq.Request.ItemsBean> itemBeanList = new ArrayList<>();
        List<OrderDetailInfoExp> dataList = stockListView.getSelectList();
        for (OrderDetailInfoExp data : dataList) {
            SignScanReq.Request.ItemsBean itemBean = new SignScanReq.Request.ItemsBean();
            itemBean.setShipId(data.getShipId());
            itemBean.setSignRemark(remark);
            itemBean.setRetryArriveFlag(data.getRetryArriveFlag());
            itemBean.setIdx(data.idx);
            itemBean.setArriveTime(data.arriveTime);
            itemBean.setSerialNum(data.getSerialNum());
            itemBeanList.add(itemBean);
        }
        StockRequests.signScanShips(mActivity, itemBeanList, true, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (null == msg || null == msg.obj) {
                    return false;
                }
                // what 2 carries the submitted item list and removes the selected rows; what 1
                // carries the full response.
                switch (msg.what) {
                    case 2:
                        refreshAfterBatchOut((List<SignScanReq.Request.ItemsBean>) msg.obj);
                        break;
                    case 4:
                        break;
                    case 3:
                        break;
                    case 1:
                        handleSignResult(msg);
                        break;
                }
                return false;
            }
        }));
    }

    private void handleSignResult(Message msg) {
        ResponseSimpleBean<List<SignScanResponseBean2>> body = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
        ResponseSimpleBean.Response response = body.getBody();
        // No body means failure. If result is true but code is not 0, nothing is removed or shown.
        // If result is false, the server message is shown, or smm_stock_result_false when it is
        // empty.
        if (response == null) {
            ToastUtils.showText("出库失败");
            EventReporter.onEvent("entry_fail");
        } else {
            if (response.result) {
                if (response.code == 0) {//只有code==0才是真的签收成功
                    stockListView.removeSelected();
                    ToastUtils.showText("出库成功");
                    EventReporter.onEvent("ex_warehouse_success");
                    EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
                    EventReporter.onEvent("outgoing_voice", "batch_inventory");
                }
            } else {
                ToastUtils.showText(StringUtils.isEmpty(response.message) ?
                        StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            }
        }
    }

    private void refreshAfterBatchOut(List<SignScanReq.Request.ItemsBean> shipIdList) {
        //刪除列表内容
        stockListView.removeSelected();
        EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
    }

    private void applyMarkFilter(CompanyBean bean, int selectPosition, boolean needRefresh) {
        // Shows the chosen mark's desc as the title, closes panel 2, stores the mark as the
        // criteria tag, and reloads only when asked.
        titleViews.get(2).setTitle(bean.desc);
        titleViews.get(2).setState(0);
        filterLayouts.get(2).setShow(false);
        filterParams.setTag(bean);
        if (needRefresh) refreshList();
    }
}
