/*
 * Shows a list of timed-out stock shipments with four filter tabs and batch actions on the
 * selected rows. Tab titles and their dropdowns are held in two parallel lists that findViewById
 * fills in a fixed order, so index i pairs a title with its filter layout, and every filter
 * handler updates one shared criteria object that the list reads on reload. Selection changes in
 * the list enable or disable the batch bar, which opens either a popup menu or a remark dialog;
 * each action builds a request from the selected rows, sends it through StockRequests, and handles
 * the reply through Handler message codes or a callback before it removes rows and posts EventBus
 * events. EventBus messages from other screens remove, update or reload rows, and a reload that
 * arrives while the fragment is not resumed is deferred to onResume through a pending flag.
 */
package com.prisalin.agentapp2.stock.timeout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.NoticeFailedDialog;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.MenuItem;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterTitleView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.SignNoticeDialog;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog2;
import com.prisalin.agentapp2.stock.stock.widget.SendStockFilter;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a BackPressHandler: onBackPressed returns true only when an open filter dropdown was
 * closed, which tells the caller the press was consumed.
 */
public class TimeOutFragment extends BaseFragment implements BackPressHandler {

    ///key:1 派件/揽件筛选 2：通知条件筛选，3：标识筛选 4：时间筛选
    public static int FILTER_PAIJIAN_KEY = 1;
    /**
     * The key values are the map keys of filterStates; this file writes only FILTER_TIME_KEY.
     */
    public static int FILTER_TONGZHI_KEY = 2;
    public static int FILTER_BIAOSHI_KEY = 3;
    public static int FILTER_TIME_KEY = 4;

    private StockListFilterTitleView titleView0, titleView1, titleView2, titleView3;
    private StockListFilterView paijianFilterView, tongzhiFilterView, biaoshiFilterView;
    private StockFilterView timeFilterView;
    private TimeOutListView listView;
    private StockSelectAllView selectAllView;
    /**
     * Forces a reload on the first onResume; onResume clears it afterwards.
     */
    private boolean firstLoad = true;
    private ActionPopupBuilder batchPopup;
    /**
     * Set by refreshData while the fragment is not resumed; onResume reloads once and clears it.
     */
    private boolean refreshPending = true;//数据是否需要刷新
    /**
     * The print progress dialog; while it is showing, printPickCodes refuses to start a second
     * print run.
     */
    private BaseDialogFragment tipDialog;
    /**
     * Drives the chained print messages; its callback reads and reschedules this same field.
     */
    private PrintTaskHandler printHandler;

    /**
     * Reused on every popup build; buildMenuItems clears it before refilling.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * The single criteria object shared with the list view (setFilter) and the time filter view
     * (bindFilterBean); filter callbacks change it in place, so the next reload picks up the
     * change without passing it again.
     */
    private final StockTagCriteria filterBean = new StockTagCriteria();
    /**
     * Static, so all instances share it; it holds whether the time filter is cleared or at its
     * default range.
     */
    public static HashMap<Integer, Boolean> filterStates = new HashMap<>();
    /**
     * Index-aligned with filterLayouts: 0 send type, 1 notice status, 2 tag, 3 time and company.
     */
    private List<StockListFilterTitleView> titleViews = new ArrayList<>();
    private List<BaseFilterLayout> filterLayouts = new ArrayList<>();

    /**
     * Copies any given extras into a fresh Bundle; null data produces empty arguments rather than
     * null.
     */
    public static TimeOutFragment newInstance(Bundle data) {
        TimeOutFragment fragment = new TimeOutFragment();
        Bundle args = new Bundle();
        if (data != null) {
            args.putAll(data);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * findViewById must run first because setListener iterates the filled lists and uses listView
     * and selectAllView.
     */
    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_time_out_new);
    }

    /**
     * Closes the remark dialog before the request so that a slow network call does not leave it on
     * screen.
     */
    private void onConfirmRemark(View v, BaseDialogFragment dialog, String remark) {
        dialog.dismissAllowingStateLoss();
        batchSignWithRemark(remark);
    }

    /**
     * Handles a choice in one of the three list filters by finding the first open dropdown; its
     * index decides which criteria field changes, and the outer break means only that dropdown is
     * handled. For example, with tab 1 open and a bean whose name is the notice code, noticeStatus
     * takes bean.name, the tab title shows bean.desc, the dropdown closes, and the list reloads
     * only when refresh is true.
     */
    private void applyCompanyFilter(CompanyBean bean, int which, boolean refresh) {
        for (int i = 0; i < filterLayouts.size(); i++) {
            StockListFilterView filterView = (StockListFilterView) filterLayouts.get(i);
            if (!filterView.isOpen()) {
                continue;
            }
            switch (i) {
                case 0://派件/揽件
                    titleViews.get(i).setTitle(bean.desc);
                    titleViews.get(i).setState(0);
                    filterView.setShow(false);
                    filterBean.sendType = bean.name;
                    // A send-type change puts the batch bar back to its default configuration.
                    selectAllView.setBatchConfig(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
                    if (refresh) {
                        refreshList();
                    }
                    break;
                case 1:// 通知
                    titleViews.get(i).setTitle(bean.desc);
                    titleViews.get(i).setState(0);
                    filterView.setShow(false);
                    filterBean.noticeStatus = bean.name;
                    if (refresh) {
                        refreshList();
                    }
                    break;
                case 2:
                    titleViews.get(i).setTitle(bean.desc);
                    titleViews.get(i).setState(0);
                    filterView.setShow(false);
                    // The tag tab hands the whole bean to the criteria instead of a single string
                    // field.
                    filterBean.setTag(bean);
                    if (refresh) {
                        refreshList();
                    }
                    break;
            }
            break;
        }
    }

    /**
     * Type codes match those built in buildMenuItems: 5 batch notice, 10 urge with message type 2,
     * 4 direct sign, 11 print pick codes; type 6 urges with message type 0.
     */
    private void handleMenuItem(MenuItem item) {
        switch (item.type) {
            case 5:
                sendBatchNotice();
                break;
            case 6:
                sendUrge();
                break;
            case 4:
                showJustSignDialog();
                break;
            case 10:
                sendMessageByType(2);
                break;
            case 11://打印取件码
                printPickCodes();
                break;

        }
    }

    /**
     * Resets the time tab title, copies the chosen dates and companies into the shared criteria,
     * records whether the date is cleared or default, and picks the tab state. For example, a
     * default three-month range with no company selected gives state 0, while the same range with
     * one company selected gives state 2.
     */
    private void applyTimeFilter(StockFilter2 filterBean, boolean refresh) {
        StockFilterView filterView = (StockFilterView) filterLayouts.get(3);
        StockListFilterTitleView titleSFLTV = titleViews.get(3);
        titleSFLTV.setTitle(titleSFLTV.getDefaultTitleName());

        this.filterBean.set(filterBean);

        // True means the date range is cleared or equals the default range, not that a custom date
        // was set.
        boolean hasDate = isDefaultDateFilter(this.filterBean, null);
        filterStates.put(FILTER_TIME_KEY, hasDate);

        boolean hasCompany = false;
        // A null filter or a null company list leaves hasCompany false, so only the date decides
        // the state.
        if (filterBean != null && filterBean.companySelectList != null) {
            hasCompany = false;
            for (int position = 0; position < filterBean.companySelectList.size(); position++) {
                if (filterBean.companySelectList.get(position).select) {
                    hasCompany = true;
                    break;
                }
            }
        }
        if (hasDate && !hasCompany) {
            titleSFLTV.setState(0);
        } else {
            titleSFLTV.setState(2);
        }
        if (refresh) {
            refreshList();
        }
    }


    /**
     * Safe to call when no dialog was ever created or it is already dismissed.
     */
    private void dismissPrintDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Turns every selected row into one sign item that carries the same remark, along with its
     * ship id, retry flag, index, arrive time and serial number, then sends them as one batch.
     */
    private void batchSignWithRemark(String remark) {
        List<SignScanReq.Request.ItemsBean> selectList = new ArrayList<>();
        for (OrderDetailInfoExp detailInfoExp : listView.getSelectList()) {
            SignScanReq.Request.ItemsBean tmpBean = new SignScanReq.Request.ItemsBean();
            tmpBean.setShipId(detailInfoExp.getShipId());
            tmpBean.setSignRemark(remark);
            tmpBean.setRetryArriveFlag(detailInfoExp.getRetryArriveFlag());
            tmpBean.setIdx(detailInfoExp.idx);
            tmpBean.setArriveTime(detailInfoExp.arriveTime);
            tmpBean.setSerialNum(detailInfoExp.getSerialNum());
            selectList.add(tmpBean);
        }
        // The Handler is built on the calling thread, so its callback runs on the UI thread and
        // may touch views.
        StockRequests.signScanShips(mActivity, selectList, true, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    // Only what codes 1 and 2 change anything here: 2 carries the items that were
                    // signed and removes them, and 1 carries the server response for the batch.
                    switch (msg.what) {
                        case 4:
                            SignScanReq ssr = (SignScanReq) msg.obj;
                            break;
                        case 2:
                            List<SignScanReq.Request.ItemsBean> items = (List<SignScanReq.Request.ItemsBean>) msg.obj;
                            onBatchNotifyResult(items);
                            break;
                        case 3:
                            ResponseSimpleBean responseBatch = (ResponseSimpleBean) msg.obj;
                            break;
                        case 1:
                            ResponseSimpleBean<List<SignScanResponseBean2>> responseSimpleBeanBatch = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                            if (responseSimpleBeanBatch != null) {
                                handleBatchOutResult(responseSimpleBeanBatch);
                            }
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * A null body is treated as failure. A true result with code 0 removes the selected rows and
     * posts the batch event; a true result with any other code shows nothing; a false result shows
     * the server message, or the fallback string when that message is empty.
     */
    private void handleBatchOutResult(ResponseSimpleBean<List<SignScanResponseBean2>> body) {
        ResponseSimpleBean.Response<List<SignScanResponseBean2>> response = body.getBody();
        if (response == null) {
            ToastUtils.toast("出库失败");
            EventReporter.onEvent("entry_fail");
            return;
        }
        if (response.result) {
            if (response.code == 0) {
                listView.removeSelected();
                ToastUtils.toast("出库成功");
                EventReporter.onEvent("ex_warehouse_success");
                EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
                EventReporter.onEvent("outgoing_voice", "batch_inventory");
            }
        } else {
            ToastUtils.toast(StringUtils.isEmpty(response.message) ?
                    StringUtils.getString(R.string.smm_stock_result_false) : response.message);
        }
    }

    /**
     * Removes only the rows listed in the returned items, then tells other screens that a batch
     * left the warehouse.
     */
    private void onBatchNotifyResult(List<SignScanReq.Request.ItemsBean> items) {
        listView.removeSigned(items);
        EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
    }

    /**
     * Checks preconditions in order: a saved template, Bluetooth on, a connected printer, at least
     * one printable selected row, and no print dialog already showing. Each failed check except
     * the last dismisses the print dialog and stops.
     */
    private void printPickCodes() {
        // -1 is the default when no template was saved; the user is sent to the template chooser
        // with from set to stock.
        final int templateId = UserManager.getPrefs().getInt(PrefKeys.PRINT_TEMPLATE, -1);
        if (templateId == -1) {
            ToastUtils.toastRes(R.string.please_select_template);
            Intent intent = new Intent(mActivity, PrintPickCodeActivity.class);
            intent.putExtra("from", "stock");
            mActivity.startActivity(intent);
            dismissPrintDialog();
            return;
        }
        // Bluetooth is turned on here, but connectivity is checked right after, so a printer that
        // is not yet connected leads to the printer settings screen.
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().openBluetooth();
        }
        boolean isPrintConnected = PrinterManager2.getInstance().isConnected();
        if (!isPrintConnected) {
            PrintSettingHelper.getInstance().showSelectPrintSetting(getContext(), "3");
            dismissPrintDialog();
            return;
        }

        // Rows without a pick code or ship id are skipped; for example, three selected rows with
        // one missing its pick code give two print jobs.
        final List<OrderDetailInfoExp> printList = new ArrayList<>();
        if (null != listView && listView.getSelectList().size() > 0) {
            for (int i = 0; i < listView.getSelectList().size(); i++) {
                OrderDetailInfoExp orderDetailInfoExp = listView.getSelectList().get(i);
                if (orderDetailInfoExp != null && !StringUtils.isEmpty(orderDetailInfoExp.getPickCode()) && !StringUtils.isEmpty(orderDetailInfoExp.getShipId())) {
                    printList.add(orderDetailInfoExp.toClone());
                }
            }
        }
        if (printList.size() <= 0) {
            ToastUtils.toast("请选择要打印的运单");
            dismissPrintDialog();
            return;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }

        tipDialog = CommonDialogFragment.newInstance()
                .setTitle(R.string.tip)
                .setMessage(mActivity.getString(R.string.print_text))
                .setCancelableFlag(false)
                .show(this);

        // Prints one row per message: each message takes the head of printList, prints it,
        // deselects its row, and schedules the next one 1800 ms later; after the last, a separate
        // handler disconnects and closes the dialog 1500 ms later. With three rows, prints start
        // at about 100, 1900 and 3700 ms, and the disconnect follows near 5200 ms.
        printHandler = new PrintTaskHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Never empty here, because a message is scheduled only when at least one row
                // remains.
                OrderDetailInfoExp orderDetailInfoExp = printList.remove(0);
                PrintSettingHelper.getInstance().currentPrintShipId = orderDetailInfoExp.shipId;
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().openBluetooth();
                }
                boolean isPrintConnected = PrinterManager2.getInstance().isConnected();
                // If the connection drops mid-run, no further message is scheduled, so the
                // remaining rows are left unprinted and stay selected.
                if (!isPrintConnected) {
                    PrintSettingHelper.getInstance().showSelectPrintSetting(getContext(), "3");
                    PrinterManager2.getInstance().disconnect();
                    dismissPrintDialog();
                    return false;
                }
                String print_address = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PRINTER_ADDRESS, "");
                // The prefix is the pick code with every occurrence of field1 removed; for
                // example, pick code A123 with field1 123 gives prefix A.
                String prefix = orderDetailInfoExp.pickCode.replace(orderDetailInfoExp.getField1(), "");
                String bizTime = ShelfNumberHelper.buildDateCode("/");
                PrinterManager2.getInstance().printPickCode(true, templateId,
                        orderDetailInfoExp.getField1(), prefix, bizTime,
                        print_address, orderDetailInfoExp.shipId,
                        ShelfNumberHelper.getPrintContent(templateId));
                if (listView != null) {
                    listView.setItemChoice(orderDetailInfoExp.shipId, false);
                }

                if (printList.size() <= 0) {
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            PrinterManager2.getInstance().disconnect();
                            dismissPrintDialog();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 1500);
                } else {
                    // Clearing pending messages first keeps at most one print message queued.
                    printHandler.clearPending();
                    printHandler.sendEmptyMessageDelayed(0, 1800);
                }

                return false;
            }
        });
        // Starts the chain after a short 100 ms delay, once the dialog has been shown.
        printHandler.clearPending();
        printHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Builds the four popup entries with types 5, 10, 4 and 11, which handleMenuItem maps to
     * actions.
     */
    private List<MenuItem> buildMenuItems() {
        menuItems.clear();
        boolean homeDelivery = "1".equals(filterBean.sendType);
        MenuItem batchMsg = new MenuItem(StringUtils.getString(R.string.smm_stock_out_batch_notice), 5);
        menuItems.add(batchMsg);
        MenuItem itemUrge = new MenuItem("催提", 10);
        menuItems.add(itemUrge);
        MenuItem itemJustSign = new MenuItem(StringUtils.getString(R.string.smm_stock_out_batch_just_sign), 4);
        menuItems.add(itemJustSign);

        MenuItem batchPrintCodes = new MenuItem(StringUtils.getString(R.string.da_yin_qu_jian_ma), 11);
        menuItems.add(batchPrintCodes);
        return menuItems;
    }

    /**
     * Buttons are enabled only when at least one row is selected; the count and the select-all box
     * follow the list.
     */
    private void updateSelectAll(List<OrderDetailInfoExp> selectList, boolean isAllSelected) {
        if (selectList.size() > 0) {
            selectAllView.enableButtons();
        } else {
            selectAllView.disableButtons();
        }
        selectAllView.setBatchSize(selectList.size());
        selectAllView.setAllSelected(isAllSelected);
    }

    private void onTimeFilterChanged(StockFilter2 filterBean, boolean refresh) {
        applyTimeFilter(filterBean, refresh);
    }

    /**
     * Used after a partial direct sign: rows named in notOutList stay, and the other selected rows
     * are removed as signed. For example, with A, B and C selected and B not out, A and C are
     * removed and the batch sign event is posted because two rows left the list.
     */
    private void removeNotOutShips(SignResultBean result) {
        if (result == null) {
            return;
        }
        List<OrderDetailInfoExp> selectList = new ArrayList<>();
        // Works on a copy so that removing items from the list view cannot change the list being
        // iterated.
        selectList.addAll(listView.getSelectList());
        List<OrderDetailInfoExp> removeList = new ArrayList<>();
        for (SignResultBean.ChildBean childBean : result.notOutList) {
            int index = listView.findPositionIn(selectList, childBean.shipId);
            if (index >= 0) {
                removeList.add(selectList.get(index));
            }
        }
        selectList.removeAll(removeList);
        listView.removeItems(selectList);
        if (selectList.size() > 0) {
            EventBusUtil.postEvent("EVENT_STOCK_BATCH_JUST_SIGN");
        }
    }

    /**
     * Code 0 means every message went out: toast, a 60-second countdown on the batch bar, all rows
     * deselected, and an event. Otherwise, a non-empty failure list opens a dialog that names the
     * failed items and still starts the countdown; any other failure shows the server message or a
     * fallback.
     */
    private void handleSendMsgResult(SendMsgRes tRes) {
        if (tRes.getBody().getCode() == 0) {
            ToastUtils.toast("已发送");
            // 60 * 1000 ms is 60 seconds.
            selectAllView.startCountdown(60 * 1000);
            listView.selectAll(false);
            EventBusUtil.postEvent("EVENT_STOCK_SEND_MESSAGE_BATCH");
        } else if (tRes.getBody().getData() != null
                && tRes.getBody().getData().getList() != null
                && tRes.getBody().getData().getList().size() > 0) {
            NoticeFailedDialog.newInstance()
                    .setData(tRes.getBody().getData())
                    .show(mActivity);
            selectAllView.startCountdown(60 * 1000);
        } else {
            ToastUtils.toast(StringUtils.isEmpty(tRes.getBody().getMessage()) ? "发送失败" : tRes.getBody().getMessage());
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Guarded because listView is assigned only in findViewById.
        if (listView != null) {
            listView.reload(true, true);
        }
    }

    /**
     * 超时--批量通知
     */
    private void sendBatchNotice() {
        // Builds one notice item per selected row; a row without a receiver phone aborts the whole
        // batch before any request is sent.
        List<OrderDetailInfoExp> selectList = new ArrayList<>();
        selectList.addAll(listView.getSelectList());
        // Selections above 1500 rows are rejected before any item is built.
        if (selectList.size() > 1500) {
            ToastUtils.toast("一键通知不得超过500条");
            return;
        }
        int size = selectList.size();
        List<SendMsgReq.SendMsgRequest.ItemsBean> itemsBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            OrderDetailInfoExp temp = selectList.get(i);
            if (StringUtils.isEmpty(temp.getRecePhone())) {
                ToastUtils.toast(getResources().getString(R.string.has_not_phone));
                return;
            }
            SendMsgReq.SendMsgRequest.ItemsBean tmpBean = new SendMsgReq.SendMsgRequest.ItemsBean();
            tmpBean.setCompany(temp.getCompany());
            tmpBean.setRecePhone(temp.getRecePhone());
            tmpBean.setShipId(temp.getShipId());
            tmpBean.setPickCode(temp.getPickCode());
            tmpBean.setArriveTime(temp.getArriveTime());
            // deliverType and ydUserId are sent as their string forms.
            tmpBean.setDeliverType(temp.deliverType + "");
            tmpBean.setYdUserId(temp.ydUserId + "");
            tmpBean.setEncryPhone(temp.getEncryPhone());
            tmpBean.setSerialNum(temp.getSerialNum());
            itemsBeans.add(tmpBean);
        }
        // Only what code 1 is handled, and it goes through the shared send-result handling.
        StockRequests.resendSmsWithNotice(mActivity, itemsBeans, "3", false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 4:
                            SignScanReq ssr = (SignScanReq) msg.obj;
                            break;
                        case 3:
                            SendMsgRes failRes = (SendMsgRes) msg.obj;
                            break;
                        case 1:
                            SendMsgRes tRes = (SendMsgRes) msg.obj;
                            handleSendMsgResult(tRes);
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * The same urge request as sendMessageByType, with message type 0.
     */
    private void sendUrge() {
        StockRequests.urgeNoticeOrders(mActivity, listView.getSelectList(), false, 0, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 4:
                            SignScanReq ssr = (SignScanReq) msg.obj;
                            break;
                        case 3:
                            SendMsgRes failRes = (SendMsgRes) msg.obj;
                            break;
                        case 1:
                            SendMsgRes tRes = (SendMsgRes) msg.obj;
                            handleSendMsgResult(tRes);
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * The menu calls this with type 2; replies use the same handling as batch notices.
     */
    private void sendMessageByType(int type) {
        StockRequests.urgeNoticeOrders(mActivity, listView.getSelectList(), false, type, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 4:
                            SignScanReq ssr = (SignScanReq) msg.obj;
                            break;
                        case 3:
                            SendMsgRes failRes = (SendMsgRes) msg.obj;
                            break;
                        case 1:
                            SendMsgRes tRes = (SendMsgRes) msg.obj;
                            handleSendMsgResult(tRes);
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Returns true when either filter has its date cleared, or when either range matches the
     * default of three months ago to now; both arguments null returns false. Each non-null
     * argument is checked independently.
     */
    public static boolean isDefaultDateFilter(StockTagCriteria filterBean, SendStockFilter sendFilterBean) {
        if (filterBean == null && sendFilterBean == null) {
            return false;
        }
        if (filterBean != null && filterBean.isDateClear()) {
            return true;
        }
        if (sendFilterBean != null && sendFilterBean.isDateClear()) {
            return true;
        }
        Calendar toDate = Calendar.getInstance();
        Calendar fromDate = Calendar.getInstance();
        // The default start date is three months before the current moment.
        fromDate.add(Calendar.MONTH, -3);
        long timeMillis = fromDate.getTimeInMillis();
        // Integer division truncates to a whole multiple of 86,400,000 ms, the start of the UTC
        // day; for example, 1.5 days of milliseconds becomes exactly 1 day.
        timeMillis = timeMillis / 1000 / 3600 / 24 * 24 * 3600 * 1000;
        fromDate.setTimeInMillis(timeMillis);
        if (filterBean != null && filterBean.fromDateBean.equalCalendar(fromDate)
                && filterBean.toDateBean.equalCalendar(toDate)) {
            return true;
        }
        if (sendFilterBean != null && sendFilterBean.fromDateBean.equalCalendar(fromDate)
                && sendFilterBean.toDateBean.equalCalendar(toDate)) {
            return true;
        }

        return false;
    }

    /**
     * Tapping the tab whose dropdown is open closes it (state 0); tapping any other tab opens that
     * one (state 1) and closes whichever dropdown was open, so at most one is open at a time.
     */
    private void toggleFilter(int which) {
        int openedFilter = -1;
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i).isOpen()) {
                openedFilter = i;
                break;
            }
        }
        BaseFilterLayout filterView = filterLayouts.get(which);
        if (openedFilter == which) {
            titleViews.get(which).setState(0);
            filterView.setShow(false);
        } else {
            for (int i = 0; i < titleViews.size(); i++) {
                StockListFilterTitleView view = titleViews.get(i);
                BaseFilterLayout layout = filterLayouts.get(i);
                if (i == which) {
                    view.setState(1);
                    layout.setShow(true);
                } else if (layout.isOpen()) {
                    view.setState(0);
                    layout.setShow(false);
                }
            }
        }

    }

    /**
     * Confirming the notice dialog triggers the direct-sign request; cancelling sends nothing.
     */
    private void showJustSignDialog() {
        SignNoticeDialog.newInstance()
                .setOnConfirmListener((v, dialog) -> {
                    onJustSignClick(v, dialog);
                })
                .show(mActivity);
    }

    /**
     * 直接签收
     */
    private void justSign() {
        // Sends every selected row for direct sign. A false server result shows its message; a
        // true result goes to handleJustSignResult for code-specific handling.
        StockRequests.justSignShips(new ResponseCallback2<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(mActivity) {
            @Override
            public void onFalseMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> bean) {
                super.onFalseMsg(request, bean);
                ToastUtils.toast(bean.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> bean) {
                handleJustSignResult(bean);
            }
        }, listView.getSelectList());
    }

    /**
     * Toggles the batch popup above the batch button; the field is cleared after dismissal, so the
     * next tap builds the menu again.
     */
    private void toggleBatchMenu() {
        if (batchPopup != null && batchPopup.isShowing()) {
            batchPopup.dismiss();
            batchPopup = null;
        } else {
            int itemWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_120);
            batchPopup = ActionPopupBuilder.with(selectAllView.getBatchView())
                    .gravity(48)
                    .width(itemWidth)
                    .items(buildMenuItems())
                    .onItemClick((v, item) -> {
                        onBatchMenuItemClick(v, item);
                    }).show();
        }
    }

    /**
     * Code 0 removes the selected rows and posts the batch sign event. Other codes first go to the
     * shared error handler, which can consume them. Code 203 means some rows could not be signed:
     * a dialog lists them, the signed rows are removed, and any message is shown.
     */
    private void handleJustSignResult(ResponseSimpleBean<SignResultBean> bean) {
        ResponseSimpleBean.Response<SignResultBean> response = bean.getBody();
        if (response == null) {
            ToastUtils.toast("接口异常");
            return;
        }
        if (response.code == 0) {
            listView.removeSelected();
            ToastUtils.showRes(R.string.stock_just_sign_success);
            EventBusUtil.postEvent("EVENT_STOCK_BATCH_JUST_SIGN");
        } else {
            if (ErrorCodeHandler.handle(response.code, mActivity)) {
                return;
            }
            if (response.code == 203) {
                showNotOutDialog(response.data);
                removeNotOutShips(response.data);
                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.showText(response.message);
                }
            } else if (!StringUtils.isEmpty(response.message)) {
                ToastUtils.showText(response.message);
            }
        }
    }

    /**
     * The cancel button only closes the dialog; the ok button passes the entered remark on to the
     * batch sign.
     */
    private void showBatchOutConfirm() {
        EventReporter.onEvent("click_batch_outgoing_buttoon_of_inventory");
        OutRemarkDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                .setCancelButton((v, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                })
                .setOkButton((v, dialog, remark) -> {
                    onConfirmRemark(v, dialog, remark);
                })
                .show(mActivity);
    }

    /**
     * Nothing is shown for a null or empty result.
     */
    private void showNotOutDialog(SignResultBean result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        UnsupportedListDialog2.newInstance()
                .setSignResult(result)
                .show(mActivity);
    }

    /**
     * Removes the row whose ship id the event carries when no send-type filter is set, or when the
     * filter equals the given type. For example, with the filter at 1 and a to-self event passing
     * 2, the row stays.
     */
    private void handleMenuEvent(Object content, String sendType) {
        if (content != null && content instanceof String) {
            if (StringUtils.isEmpty(filterBean.sendType)) {
                listView.removeByShipId((String) content);
            } else if (sendType.equals(filterBean.sendType)) {
                listView.removeByShipId((String) content);
            }
        }
    }

    /**
     * Title clicks are throttled to one per 500 ms so that quick double taps cannot toggle a
     * dropdown twice.
     */
    private void setListener() {
        //筛选条件改变点击.
        for (int i = 0; i < titleViews.size(); i++) {
            // Copied to an effectively final local so that each click handler keeps its own index.
            int finalI = i;
            ViewObservables.viewClicks(titleViews.get(i))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            toggleFilter(finalI);
                        }
                    });
        }
        // Wires each dropdown by its type: list filters report chosen items and background taps,
        // and the time filter reports confirmed date or company filters.
        for (int i = 0; i < filterLayouts.size(); i++) {
            int finalI = i;
            BaseFilterLayout layout = filterLayouts.get(i);
            if (layout instanceof StockListFilterView) {
                ((StockListFilterView) layout).setEvent(new StockListFilterView.FilterEvent() {
                    @Override
                    public void onRootClick() {
                        // A tap outside the options closes this dropdown without changing the
                        // criteria.
                        titleViews.get(finalI).setState(0);
                        layout.setShow(false);
                    }

                    @Override
                    public void onItemSelected(CompanyBean bean, int which, boolean refresh) {
                        applyCompanyFilter(bean, which, refresh);
                    }
                });
            } else if (layout instanceof StockFilterView) {
                ((StockFilterView) layout).setOnFilterConfirmListener((StockFilter2 filterBean, boolean refresh) -> {
                    onTimeFilterChanged(filterBean, refresh);
                });
            }
        }

        // Every selection change in the list refreshes the batch bar's counts and buttons.
        listView.setSelectListener((selectList, isAllSelected) -> {
            updateSelectAll(selectList, isAllSelected);
        });
        selectAllView.setListener(new StockSelectAllView.SelectAllListener() {
            @Override
            public void onBatchClick() {
                //批量操作
                listView.enableTracking();
                // Both batch buttons refuse to act with an empty selection and show a hint
                // instead.
                if (listView.getSelectList().isEmpty()) {
                    ToastUtils.showRes(R.string.smm_stock_out_please_choose_operate_ships);
                    return;
                }
                toggleBatchMenu();
            }

            @Override
            public void onOutClick() {
                //批量出库
                listView.enableTracking();
                if (listView.getSelectList().isEmpty()) {
                    ToastUtils.showRes(R.string.smm_stock_please_choose_out_ship);
                    return;
                }
                showBatchOutConfirm();
            }

            @Override
            public void onAllSelectChanged(boolean selectAll) {
                //全选
                listView.selectAll(selectAll);
            }
        });
    }

    private void onJustSignClick(View v, DialogFragment dialog) {
        justSign();
    }

    private void onBatchMenuItemClick(View v, MenuItem item) {
        handleMenuItem(item);
    }

    /**
     * Reloads at once only while resumed; otherwise the reload is deferred to onResume through
     * refreshPending.
     */
    public void refreshData() {
        if (isResumed()) {
            listView.reload(true, true);
        } else {
            refreshPending = true;
        }
    }

    /**
     * Removes the single row whose ship id the event carries; any other content is ignored.
     */
    private void onRefreshEvent(Object content) {
        if (content != null && content instanceof String) {
            listView.removeByShipId((String) content);
        }
    }

    /**
     * Replaces the matching row's data in place instead of reloading the whole list.
     */
    private void onSignRemarkEvent(Object content) {
        if (content != null && content instanceof OrderDetailInfoExp) {
            OrderDetailInfoExp bean = (OrderDetailInfoExp) content;
            listView.updateItem(bean);
        }
    }

    /**
     * Fills titleViews and filterLayouts in the order 0 to 3 that the filter handlers index by. It
     * binds the shared criteria to the time filter and copies that filter's current state back,
     * records the time filter flag, and gives the list the criteria and the excluded ids.
     */
    private void findViewById() {
        titleView0 = (StockListFilterTitleView) findViewById(R.id.fton_title0_slftv);
        titleView1 = (StockListFilterTitleView) findViewById(R.id.fton_title1_slftv);
        titleView2 = (StockListFilterTitleView) findViewById(R.id.fton_title2_slftv);
        titleView3 = (StockListFilterTitleView) findViewById(R.id.fton_title3_slftv);
        titleViews.clear();
        titleViews.add(titleView0);
        titleViews.add(titleView1);
        titleViews.add(titleView2);
        titleViews.add(titleView3);

        paijianFilterView = (StockListFilterView) findViewById(R.id.paijian_filter_view);
        tongzhiFilterView = (StockListFilterView) findViewById(R.id.tongzhi_filter_view);
        biaoshiFilterView = (StockListFilterView) findViewById(R.id.biaoshi_filter_view);
        timeFilterView = (StockFilterView) findViewById(R.id.time_filter_view);
        timeFilterView.bindFilterBean(filterBean);
        // Pulls the time filter's initial dates into the criteria so that the first reload uses
        // them.
        this.filterBean.set(timeFilterView.getCurrentFilterBean());

        boolean hasDate = isDefaultDateFilter(this.filterBean, null);
        filterStates.put(FILTER_TIME_KEY, hasDate);


        filterLayouts.clear();
        filterLayouts.add(paijianFilterView);
        filterLayouts.add(tongzhiFilterView);
        filterLayouts.add(biaoshiFilterView);
        filterLayouts.add(timeFilterView);

        listView = (TimeOutListView) findViewById(R.id.stock_list_view);
        selectAllView = (StockSelectAllView) findViewById(R.id.select_all_view);

        // The same criteria object is passed to the list, so later in-place changes reach every
        // reload.
        listView.setFilter(filterBean)
                .setExcludedIds("shipment_unnotice", "shipment_sendself", "shipment_sending");
        selectAllView.setBatchConfig(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
    }

    /**
     * Closes any open dropdown and hides the keyboard so neither is left over when the user comes
     * back.
     */
    @Override
    public void onPause() {
        StockUtils.closeOpenFilters(filterLayouts, titleViews);
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    /**
     * Registration here is paired with unregistration in onDestroy, so events keep arriving while
     * the fragment is paused.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared after this check, so later resumes reload only after a new
        // refreshData call.
        if (firstLoad || refreshPending) {
            listView.reload(true, true);
        }
        refreshPending = false;
        firstLoad = false;
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // A null timeFilterView means the views are not built yet, so there is nothing to close.
        if (timeFilterView == null) {
            return false;
        }
        return StockUtils.closeOpenFilters(filterLayouts, titleViews);
    }

    /**
     * Runs on the main thread, so the list can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "event_goto_stock_tab":
                resetAllFilters();
                break;
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_STOCK_JUST_SIGN":
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_STOCK_PROBLEM_RETURNED":
            case "EVENT_PHONE_OUT_WAREHOUSE":
                // Events from single-row actions remove just that row instead of reloading.
                onRefreshEvent(event.getContent());
                break;
            case "EVENT_STOCK_NEED_REFRESH":
            case "inWare":
            case "reInWare":
                refreshData();
                break;
            case "EVENT_STOCK_SIGN_REMARK_UPDATE":
                onSignRemarkEvent(event.getContent());
                break;
            case "EVENT_STOCK_SIGN_PHONE_UPDATE":
            case "EVENT_STOCK_REMARK_UPDATE":
                // Waits 500 ms before reloading, then refreshes now or defers the reload.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        refreshData();
                        return false;
                    }
                });
                handler.sendEmptyMessageDelayed(0, 500);
                break;
            // A to-self or to-send change removes the row only when it no longer fits the
            // send-type filter.
            case "EVENT_STOCK_SEND_TO_SELF"://自取
                handleMenuEvent(event.getContent(), "2");
                break;
            case "EVENT_STOCK_SELF_TO_SEND"://送货上门
                handleMenuEvent(event.getContent(), "1");
                break;
        }
    }

    /**
     * Clears the shared criteria, puts the list filters back into select mode and every title back
     * to its default, recomputes the time filter flag, then reloads now or when the fragment is
     * next resumed.
     */
    private void resetAllFilters() {
        filterBean.clear();
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i) instanceof StockListFilterView) {
                ((StockListFilterView) filterLayouts.get(i)).applySelectMode();
            }
        }
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).reset();
        }
        boolean hasDate = isDefaultDateFilter(this.filterBean, null);
        filterStates.put(FILTER_TIME_KEY, hasDate);
        refreshData();
    }
}
