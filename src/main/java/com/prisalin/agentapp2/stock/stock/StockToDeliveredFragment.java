/*
 * Shows the list of stored shipments that are still waiting for delivery and runs the batch
 * actions on the ones the user has ticked: out-of-warehouse signing, instant signing, notices,
 * pickup reminders and pick-code printing. One StockTagCriteria object holds all filter state. The
 * list view, the time filter view and the tab title views all read from it or write to it, and
 * reloadList or refresh then reloads the list from it. Each position in filterLayouts matches the
 * same position in titleViews (0 sending type, 1 notice status, 2 tag, 3 time), and every filter
 * method relies on that order. EventBus messages from other screens remove, update or reload rows
 * on the main thread, and a refresh asked for while the fragment is not resumed waits until
 * onResume.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ErrorCodeHandler;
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
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.todelivered.StockToDeliveredListView2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.SignNoticeDialog;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog2;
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
 * Also handles the back key: when any filter panel is open, back closes it instead of leaving the
 * screen.
 */
public class StockToDeliveredFragment extends BaseFragment implements BackPressHandler {
    /**
     * Provides the selection (getSelectList) that every batch action works on, and is reloaded
     * through onLoadFinished(true, true).
     */
    private StockToDeliveredListView2 listView;
    private StockSelectAllView selectAllView;

    /**
     * Filter panel for dates. It is bound to stockFilter and always sits at index 3 of
     * filterLayouts; onBackPressed also uses it to tell whether the views exist yet.
     */
    private StockFilterView timeFilterView;

    /**
     * Drop-down filter panels for indexes 0, 1 and 2 of filterLayouts; onCompanyFilterSelected
     * decides which criteria field to write from that index.
     */
    private StockListFilterView paijianFilterView;
    private StockListFilterView tongzhiFilterView;
    private StockListFilterView biaoshiFilterView;

    /**
     * Starts true so that the first onResume loads the list even when no refresh was asked for.
     */
    private boolean resumeRefreshPending = true;
    /**
     * Set by refresh() when the fragment is not resumed, so the reload happens in the next
     * onResume instead of being lost.
     */
    private boolean refreshPending = true;
    /**
     * Non-null only while the batch menu is shown or was last opened; toggleBatchPopup sets it
     * back to null when it dismisses the menu.
     */
    private ActionPopupBuilder batchPopup;
    /**
     * Reused list that buildMenuItems clears and refills each time the popup opens, so entries
     * never pile up.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Drives the chain of print jobs started by printSelected; onDestroy cancels it so no queued
     * job runs after the fragment is gone.
     */
    private PrintTaskHandler printTask;
    /**
     * 过滤条件bean
     */
    private final StockTagCriteria stockFilter = new StockTagCriteria();

    /**
     * The "printing" prompt. While it is showing, a second print request is ignored, and
     * dismissPrintDialog closes it when printing ends or fails.
     */
    private BaseDialogFragment dialog;

    private StockListFilterTitleView titleView0;

    private StockListFilterTitleView titleView1;

    private StockListFilterTitleView titleView2;

    private StockListFilterTitleView titleView3;

    /**
     * Title tabs in the same order as filterLayouts; index i of one list belongs to index i of the
     * other.
     */
    private List<StockListFilterTitleView> titleViews = new ArrayList<>();

    /**
     * Filled in findViewById in the order sending type, notice status, tag, time. Code elsewhere
     * reads index 3 directly as the time filter.
     */
    private List<BaseFilterLayout> filterLayouts = new ArrayList<>();

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.smm_stock_fragment_to_delivered_2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle state) {

    }

    /**
     * The views must be looked up and both lists filled before setListener runs, because
     * setListener loops over titleViews and filterLayouts.
     */
    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    private void onMenuItemClick(View anchor, MenuItem item) {
        handleMenuItem(item);
    }

    /**
     * Closes the remark dialog first and then signs out every selected row, using the text the
     * user typed as the remark.
     */
    private void onRemarkConfirm(View view, BaseDialogFragment fragment, String remark) {
        fragment.dismissAllowingStateLoss();
        batchSign(remark);
    }

    /**
     * A null argument becomes an empty Bundle, so getArguments() on the new fragment never returns
     * null.
     */
    public static StockToDeliveredFragment newInstance(Bundle args) {
        StockToDeliveredFragment fragment = new StockToDeliveredFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the chosen value to the filter that belongs to the panel that is open now. The
     * panel's index picks the field: 0 sets sendType and resets the batch bar labels, 1 sets
     * noticeStatus, 2 calls setTag. reloadData lets a selection update the title and criteria
     * without reloading the list.
     */
    private void onCompanyFilterSelected(CompanyBean tag, int pos, boolean reloadData) {
        // Only the first open StockListFilterView is handled (see the outer break). If no such
        // panel is open, the selection changes nothing.
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i) instanceof StockListFilterView) {
                StockListFilterView batchFilterView = (StockListFilterView) filterLayouts.get(i);
                if (batchFilterView.isOpen()) {
                    // For example, a choice in the notice panel at index 1 sets titleViews[1] to
                    // tag.desc, puts the tab back to state 0, hides the panel and copies tag.name
                    // into stockFilter.noticeStatus.
                    switch (i) {
                        case 0:
                            titleViews.get(i).setTitle(tag.desc);
                            titleViews.get(i).setState(0);
                            batchFilterView.setShow(false);
                            stockFilter.sendType = tag.name;
                            // Changing the sending type resets the batch bar's configuration to
                            // its starting labels, the same call findViewById makes.
                            selectAllView.setBatchConfig(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
                            if (reloadData) {
                                reloadList();
                            }
                            break;
                        case 1:
                            titleViews.get(i).setTitle(tag.desc);
                            titleViews.get(i).setState(0);
                            batchFilterView.setShow(false);
                            stockFilter.noticeStatus = tag.name;
                            if (reloadData) {
                                reloadList();
                            }
                            break;
                        case 2:
                            titleViews.get(i).setTitle(tag.desc);
                            titleViews.get(i).setState(0);
                            batchFilterView.setShow(false);
                            stockFilter.setTag(tag);
                            if (reloadData) {
                                reloadList();
                            }
                            break;
                    }
                    break;
                }
            }

        }

    }

    /**
     * Runs the batch action for a popup entry. A tap within 5000 ms of the last one is refused
     * with a toast, so a slow network call cannot be started twice.
     */
    private void handleMenuItem(MenuItem item) {
        if (ClickUtil.isFastClick(5000)) {
            ToastUtils.show("点击太频繁");
            return;
        }
        // These type codes must match the ones given to MenuItem in buildMenuItems: 5 notice, 10
        // reminder, 4 instant sign, 11 print.
        switch (item.type) {
            case 4://即刻签收
                showOperateDialog();
                break;
            case 5:// 一键通知
                sendBatchNotice();
                break;
            case 10:// 一键催领
                // Passes 2 as the type for urgeNoticeOrders.
                sendBatchMessage(2);
                break;
            case 11: // 打印取件码
                printSelected();
                break;

        }
    }

    /**
     * Builds one request item for each selected row, copying the fields the sign request needs,
     * and sends them all with the remark. The result comes back as Handler messages.
     */
    private void batchSign(String remark) {
        List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
        for (OrderDetailInfoExp orderDetailInfo : listView.getSelectList()) {
            SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
            itemsBean.setShipId(orderDetailInfo.getShipId());
            itemsBean.setSignRemark(remark);
            itemsBean.setRetryArriveFlag(orderDetailInfo.getRetryArriveFlag());
            itemsBean.setIdx(orderDetailInfo.idx);
            itemsBean.setArriveTime(orderDetailInfo.arriveTime);
            itemsBean.setSerialNum(orderDetailInfo.getSerialNum());
            items.add(itemsBean);
        }
        //签收
        StockRequests.signScanShips(mActivity, items, true, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Messages with a null obj are skipped. Code 1 carries the server response and
                // goes to onOutWarehouseResult. Code 2 carries the list of signed items and goes
                // to onOutWarehouseBatch.
                if (message != null && message.obj != null) {
                    switch (message.what) {
                        case 4:
                            SignScanReq signScanReq = (SignScanReq) message.obj;
                            break;

                        case 3:
                            ResponseSimpleBean<List<SignScanResponseBean2>> instockResponseSimpleBean = (ResponseSimpleBean<List<SignScanResponseBean2>>) message.obj;
                            break;
                        case 1:
                            ResponseSimpleBean<List<List<SignScanResponseBean2>>> instockResponseSimpleBean2 = (ResponseSimpleBean<List<List<SignScanResponseBean2>>>) message.obj;
                            onOutWarehouseResult(instockResponseSimpleBean2);
                            break;
                        case 2:
                            List<SignScanReq.Request.ItemsBean> signScanItems = (List<SignScanReq.Request.ItemsBean>) message.obj;
                            onOutWarehouseBatch(signScanItems);
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Copies the time filter's result into stockFilter and shows on tab 3 whether any non-default
     * filtering is active.
     */
    private void applyFilter(StockFilter2 filter, boolean loadList) {
        StockFilterView filterView = (StockFilterView) filterLayouts.get(3);
        StockListFilterTitleView filterTitle = titleViews.get(3);
        // The tab title is reset to its default name every time; only its state shows that a
        // filter is active.
        filterTitle.setTitle(filterTitle.getDefaultTitleName());
        stockFilter.set(filter);

        // Records whether the date filter is at its default in the map shared with TimeOutFragment
        // under FILTER_PAIJIAN_KEY.
        boolean areFilterStatesNormal = TimeOutFragment.isDefaultDateFilter(stockFilter, null);
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_PAIJIAN_KEY, areFilterStatesNormal);
        boolean hasTag = false;
        if (filter != null && filter.companySelectList != null) {
            for (int i = 0; i < filter.companySelectList.size(); i++) {
                CompanyBean bean = filter.companySelectList.get(i);
                if (bean.select) {
                    hasTag = true;
                    break;
                }
            }
        }
        // State 0 means plain and state 2 means active. For example, a default date range with one
        // company ticked gives hasTag true, so the tab shows state 2; a default range with nothing
        // ticked gives state 0.
        if (areFilterStatesNormal && hasTag == false) {
            filterTitle.setState(0);
        } else {
            filterTitle.setState(2);
        }
        if (loadList) {
            reloadList();
        }
    }

    /**
     * Handles the reply to a batch sign-out. A missing body counts as a failure. result true with
     * code 0 removes the selected rows and tells other screens through EVENT_OUT_WAREHOUSE_BATCH.
     * result false shows the server message, or a default text when the message is empty.
     */
    private void onOutWarehouseResult(ResponseSimpleBean<List<List<SignScanResponseBean2>>> body) {
        ResponseSimpleBean.Response<List<List<SignScanResponseBean2>>> response = body.getBody();
        if (response == null) {
            ToastUtils.show("出库失败");
            EventReporter.onEvent("entry_fail");
            return;
        }
        if (response.result) {
            if (response.code == 0) {
                listView.deleteSelected();
                ToastUtils.show("出库成功");
                EventReporter.onEvent("ex_warehouse_success");
                EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
                EventReporter.onEvent("outgoing_voice", "batch_inventory");
            }
        } else {
            // result true with a non-zero code shows no message here.
            ToastUtils.show(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
        }
    }


    @Override
    public boolean onBackPressed() {
        // A null time filter means initView has not run yet, so there is no panel to close and the
        // back key is not used up.
        if (timeFilterView == null) {
            return false;
        }
        return StockUtils.closeOpenFilters(filterLayouts, titleViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so events also arrive while the
        // fragment is paused or its view is rebuilt.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        // Cancelling stops any queued print job from touching views or the printer after the
        // fragment is destroyed.
        if (printTask != null) {
            printTask.cancel();
        }
        super.onDestroy();
    }

    private void dismissPrintDialog() {
        // Used on every way out of printing, so the non-cancelable prompt never stays on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Prints pick codes for the selected rows one at a time. First it checks that a template is
     * set and a printer is connected, then it collects the printable rows, shows a prompt and
     * starts the PrintTaskHandler chain.
     */
    private void printSelected() {
        // -1 means no template was ever saved; the user is sent to the template screen with
        // from=stock and nothing is printed.
        int template = UserManager.getPrefs().getInt(PrefKeys.PRINT_TEMPLATE, -1);
        if (template == -1) {
            ToastUtils.showRes(R.string.please_select_template);
            Intent intent = new Intent(mActivity, PrintPickCodeActivity.class);
            intent.putExtra("from", "stock");
            mActivity.startActivity(intent);
            dismissPrintDialog();
            return;
        }
        // When ShelfNumberHelper.isBluetoothEnabled() returns false, the printer manager is asked
        // to check its connection before isConnected is read.
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().checkConnection();
        }
        if (!PrinterManager2.getInstance().isConnected()) {
            PrintSettingHelper.getInstance().showSelectPrintSetting(getContext(), "3");
            dismissPrintDialog();
            return;
        }
        final List<OrderDetailInfoExp> printList = new ArrayList<>();
        if (listView != null && listView.getSelectList().size() > 0) {
            for (int i = 0; i < listView.getSelectList().size(); i++) {
                OrderDetailInfoExp lastBean = listView.getSelectList().get(i);
                // Rows with no pick code or no ship id are skipped without a message. Only when
                // none are left does the user see the "choose a waybill" toast.
                if (lastBean == null || StringUtils.isEmpty(lastBean.getPickCode()) || StringUtils.isEmpty(lastBean.getShipId())) {
                    continue;
                }
                // Clones are queued so that later changes to the list rows do not change what is
                // printed.
                printList.add(lastBean.toClone());
            }
        }
        if (printList.size() <= 0) {
            ToastUtils.show("请选择要打印的运单");
            dismissPrintDialog();
            return;
        }
        // If the prompt is already showing, a print job is taking place, so this request returns
        // without starting a second chain.
        if (dialog == null || !dialog.isShowing()) {
            dialog = CommonDialogFragment.newInstance().title(R.string.tip).message(mActivity.getString(R.string.print_text))
                    .cancelable(false)
                    .show(this);
        } else {
            return;
        }
        // 逐条打印，每条之间间隔一段时间
        printTask = new PrintTaskHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Each message prints the head of the queue. The chain always stops before the
                // queue is empty, so remove(0) always finds an item.
                final OrderDetailInfoExp lastBean = printList.remove(0);
                PrintSettingHelper.getInstance().currentPrintShipId = lastBean.shipId;
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().checkConnection();
                }
                // The printer connection is checked again before every label; if it has dropped,
                // printing stops, the settings screen opens and the rest of the queue is dropped.
                if (!PrinterManager2.getInstance().isConnected()) {
                    PrintSettingHelper.getInstance().showSelectPrintSetting(getContext(), "3");
                    PrinterManager2.getInstance().finishPrint();
                    dismissPrintDialog();
                    return false;
                }
                String macAdress = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PRINTER_ADDRESS, "");
                // The label gets field1 and the pick code with every occurrence of field1 removed.
                // For example, pickCode "A12-3" with field1 "A12" prints "A12" and "-3".
                String pickCodeRest = lastBean.pickCode.replace(lastBean.getField1(), "");
                PrinterManager2.getInstance().printPickCode(true, template, lastBean.getField1(), pickCodeRest, ShelfNumberHelper.buildDateCode("/"), macAdress, lastBean.shipId,
                        ShelfNumberHelper.getPrintContent(template));
                if (listView != null) {
                    // Each printed row is unticked, so the selection count falls as labels come
                    // out.
                    listView.setChoiceByShipId(lastBean.shipId, false);
                }
                // After the last label, finishPrint and closing the prompt wait 1500 ms. Otherwise
                // the next label is planned 1800 ms later. For three rows the labels start at
                // about 100, 1900 and 3700 ms, and the prompt closes near 5200 ms.
                if (printList.size() <= 0) {
                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            PrinterManager2.getInstance().finishPrint();
                            dismissPrintDialog();
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    printTask.cancel();
                    printTask.sendEmptyMessageDelayed(0, 1800);
                }
                return false;
            }
        });

        // cancel clears any message still queued before the first job is planned 100 ms later, so
        // only one chain runs.
        printTask.cancel();
        printTask.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Updates the batch bar from the selection: getSelf when at least one row is ticked,
     * getSelfAlias when none is, then the count and the select-all box.
     */
    private void updateSelectAll(List<OrderDetailInfoExp> selectList, boolean selectAll) {
        if (selectList.size() > 0) {
            selectAllView.getSelf();
        } else {
            selectAllView.getSelfAlias();
        }
        selectAllView.setBatchSize(selectList.size());
        selectAllView.setAllSelected(selectAll);
    }

    /**
     * Handles a partial instant-sign result: signBean.notOutList holds the ship ids that were not
     * signed. Those rows stay in the list and every other selected row is removed.
     */
    private void removeNotOutShips(SignResultBean signBean) {
        if (signBean == null) {
            return;
        }
        List<OrderDetailInfoExp> selectList = new ArrayList<>();
        selectList.addAll(listView.getSelectList());
        List<OrderDetailInfoExp> notOutList = new ArrayList<>();
        // Works on a copy of the selection so that removeAll does not change the list view's own
        // selection list.
        for (SignResultBean.ChildBean childBean : signBean.notOutList) {
            int index = listView.indexOfShipId(selectList, childBean.shipId);
            if (index >= 0) {
                notOutList.add(selectList.get(index));
            }
        }
        // For example, with 5 selected and 2 named in notOutList, 3 rows are removed and the event
        // is posted. If all 5 are named, nothing is removed and no event is sent.
        selectList.removeAll(notOutList);
        listView.removeItems(selectList);
        if (selectList.size() > 0) {
            EventBusUtil.postEvent("EVENT_STOCK_BATCH_JUST_SIGN");
        }
    }

    // 签收
    private void onOutWarehouseBatch(List<SignScanReq.Request.ItemsBean> signScanReq) {
        // Removes the rows matching the signed items and tells other screens to update.
        listView.removeSigned(signScanReq);
        EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
    }

    /**
     * Shared by the notice and reminder actions. Success starts a 60-second cooldown on the batch
     * bar, unticks everything and posts EVENT_STOCK_SEND_MESSAGE_BATCH. A failure that lists
     * failed rows shows them in a dialog and also starts the cooldown. Any other failure only
     * shows a toast.
     */
    private void onSendMessageResponse(SendMsgRes body) {
        if (body.getBody().getCode() == 0) {
            ToastUtils.show("已发送");
            selectAllView.startCountdown(60000);
            listView.selectAll(false);
            EventBusUtil.postEvent("EVENT_STOCK_SEND_MESSAGE_BATCH");
        } else {
            // Each level of the response is null-checked before its list is read; a null or empty
            // list falls back to the message toast.
            if (body.getBody().getData() != null && body.getBody().getData().getList() != null && body.getBody().getData().getList().size() > 0) {
                NoticeFailedDialog.newInstance().setData(body.getBody().getData()).show(mActivity);
                selectAllView.startCountdown(60000);
            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getBody().getMessage()) ? "发送失败" : body.getBody().getMessage());
            }
        }
    }

    /**
     * Sends a notice for every selected row in one request. The whole batch is refused when the
     * selection is larger than 1500 rows, or when any row has no receiver phone.
     */
    private void sendBatchNotice() {
        List<OrderDetailInfoExp> list = new ArrayList<>();
        list.addAll(listView.getSelectList());
        if (list.size() > 1500) {
            ToastUtils.show("一键通知不得超过500条");
            return;
        }
        int size = list.size();
        List<SendMsgReq.SendMsgRequest.ItemsBean> itemsBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            OrderDetailInfoExp orderDetailInfoExp = list.get(i);
            // One row without a phone stops the whole batch, so no request is sent for the others
            // either.
            if (StringUtils.isEmpty(orderDetailInfoExp.getRecePhone())) {
                ToastUtils.show(getResources().getString(R.string.has_not_phone));
                return;
            } else {
                SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq.SendMsgRequest.ItemsBean();
                item.setCompany(orderDetailInfoExp.getCompany());
                item.setRecePhone(orderDetailInfoExp.getRecePhone());
                item.setShipId(orderDetailInfoExp.getShipId());
                item.setPickCode(orderDetailInfoExp.getPickCode());
                item.setArriveTime(orderDetailInfoExp.getArriveTime());
                // deliverType and ydUserId are turned into strings by joining them with an empty
                // string.
                item.setDeliverType(orderDetailInfoExp.deliverType + "");
                item.setYdUserId(orderDetailInfoExp.ydUserId + "");
                item.setEncryPhone(orderDetailInfoExp.getEncryPhone());
                item.setSerialNum(orderDetailInfoExp.getSerialNum());

                itemsBeans.add(item);
            }
        }

        // Sent with the literal type "3"; message code 1 carries the SendMsgRes that
        // onSendMessageResponse handles.
        StockRequests.resendSmsWithNotice(mActivity, itemsBeans, "3", false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message != null && message.obj != null) {
                    switch (message.what) {
                        case 4:
                            SignScanReq signScanReq = (SignScanReq) message.obj;
                            break;
                        case 1:
                            SendMsgRes signScanData = (SendMsgRes) message.obj;
                            onSendMessageResponse(signScanData);
                            break;
                        case 3:
                            SendMsgRes res = (SendMsgRes) message.obj;
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Builds the batch popup entries. Their order sets the display order, and their type codes are
     * what handleMenuItem switches on.
     */
    private List<MenuItem> buildMenuItems() {
        menuItems.clear();
        boolean self = "1".equals(stockFilter.sendType);
        menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_out_batch_notice), 5));
        menuItems.add(new MenuItem("催提", 10));
        menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_out_batch_just_sign), 4));
        menuItems.add(new MenuItem(StringUtils.getString(R.string.da_yin_qu_jian_ma), 11));
        return menuItems;
    }

    /*
    如果点击的标签是已选option，就变回未选option，如果点击的标签是未选option，就变成已选option
     */
    private void onTitleClicked(int findIndex) {
        //找出当前被选中的标签索引
        int selIndex = -1;
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i).isOpen()) {
                selIndex = i;
                break;
            }
        }

        // State 0 is closed and state 1 is open.
        if (selIndex == findIndex) {//点击的标签和当前已选标签相等
            titleViews.get(findIndex).setState(0);
            filterLayouts.get(findIndex).setShow(false);
        } else {
            for (int i = 0; i < titleViews.size(); i++) {
                StockListFilterTitleView titleView = titleViews.get(i);
                if (i == findIndex) {
                    titleView.setState(1);
                    filterLayouts.get(i).setShow(true);
                } else {
                    // Only panels that are open are closed, so closed tabs keep their state, for
                    // example state 2 set by applyFilter.
                    if (filterLayouts.get(i).isOpen()) {
                        titleView.setState(0);
                        filterLayouts.get(i).setShow(false);
                    }
                }
            }

        }
    }

    /**
     * Shows a confirm dialog; confirming runs justSignBatch on the current selection.
     */
    private void showOperateDialog() {
        SignNoticeDialog.newInstance().setOnConfirmListener((view, fragment) -> onOperateItemClick(view, fragment))
                .show(mActivity);
    }

    private void onOperateItemClick(View v, DialogFragment fragment) {
        justSignBatch();
    }

    /**
     * Reloads the list with the current stockFilter. Nothing happens until findViewById has set
     * listView.
     */
    private void reloadList() {
        if (listView != null) {
            listView.onLoadFinished(true, true);
        }
    }

    /**
     * Acts as a toggle: a showing popup is dismissed and dropped; otherwise a new one 120 dp wide
     * is built above the batch button with fresh menu items.
     */
    private void toggleBatchPopup() {
        if (batchPopup != null && batchPopup.isShowing()) {
            batchPopup.dismiss();
            batchPopup = null;
        } else {
            int width = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_120);
            batchPopup = ActionPopupBuilder.with(selectAllView.getBatchView())
                    .gravity(Gravity.TOP).width(width).items(buildMenuItems()).onItemClick((anchor, item) -> onMenuItemClick(anchor, item)).show();
        }
    }

    /**
     * Sends the reminder for the whole selection. Message code 1 carries the SendMsgRes, handled
     * the same way as a notice.
     */
    private void sendBatchMessage(int type) {
        StockRequests.urgeNoticeOrders(mActivity, listView.getSelectList(), false, type, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message != null && message.obj != null) {
                    switch (message.what) {
                        case 4:
                            SignScanReq signScanReq = (SignScanReq) message.obj;
                            break;
                        case 1:
                            SendMsgRes sendMsgRes = (SendMsgRes) message.obj;
                            onSendMessageResponse(sendMsgRes);
                            break;
                        case 3:
                            SendMsgRes res = (SendMsgRes) message.obj;
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Sends an instant-sign request for the selected rows. A reply marked false shows the server
     * message after the base callback's handling; a reply marked true goes to onJustSignResponse.
     */
    private void justSignBatch() {
        StockRequests.justSignShips(new ResponseCallback2<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(mActivity) {

            @Override
            public void onFalseMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> signBean) {
                super.onFalseMsg(request, signBean);
                ToastUtils.show(signBean.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> signBean) {
                onJustSignResponse(signBean);
            }
        }, listView.getSelectList());
    }

    /**
     * Logs the click and asks for an optional remark; OK continues to onRemarkConfirm and
     * batchSign, and cancel only closes the dialog.
     */
    private void showRemarkDialog() {
        EventReporter.onEvent("click_batch_outgoing_buttoon_of_inventory");
        OutRemarkDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                .setCancelButton((v, dialog) -> dialog.dismissAllowingStateLoss())
                .setOkButton((view, fragment, s) -> onRemarkConfirm(view, fragment, s))
                .show(mActivity);
    }

    private void showSignResultDialog(SignResultBean result) {
        // No dialog is shown for a null or empty result.
        if (result == null || result.isEmpty()) {
            return;
        }
        //提交之后有显示不能出库的单号对话框
        UnsupportedListDialog2.newInstance().setSignResult(result).show(mActivity);
    }

    /**
     * Looks up the views and fills filterLayouts and titleViews in index order. It also seeds
     * stockFilter from the time filter's current state so the first load uses the right date
     * range.
     */
    private void findViewById() {
        listView = (StockToDeliveredListView2) findViewById(R.id.stock_list_view);

        paijianFilterView = (StockListFilterView) findViewById(R.id.paijian_filter_view);
        tongzhiFilterView = (StockListFilterView) findViewById(R.id.tongzhi_filter_view);
        biaoshiFilterView = (StockListFilterView) findViewById(R.id.biaoshi_filter_view);
        timeFilterView = (StockFilterView) findViewById(R.id.time_filter_view);
        // After binding, the time filter and stockFilter share the same criteria. The current
        // state is then copied in and the shared default-date flag is stored.
        timeFilterView.bindFilterBean(stockFilter);
        stockFilter.set(timeFilterView.getCurrentFilterBean());
        boolean areFilterStatesNormal = TimeOutFragment.isDefaultDateFilter(stockFilter, null);
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_PAIJIAN_KEY, areFilterStatesNormal);
        // Clearing first means that calling this again on a rebuilt view does not append duplicate
        // entries.
        filterLayouts.clear();
        filterLayouts.add(paijianFilterView);
        filterLayouts.add(tongzhiFilterView);
        filterLayouts.add(biaoshiFilterView);
        filterLayouts.add(timeFilterView);

        titleView0 = (StockListFilterTitleView) findViewById(R.id.ssftd2_title0_slftv);
        titleView1 = (StockListFilterTitleView) findViewById(R.id.ssftd2_title1_slftv);
        titleView2 = (StockListFilterTitleView) findViewById(R.id.ssftd2_title2_slftv);
        titleView3 = (StockListFilterTitleView) findViewById(R.id.ssftd2_title3_slftv);
        titleViews.clear();
        titleViews.add(titleView0);
        titleViews.add(titleView1);
        titleViews.add(titleView2);
        titleViews.add(titleView3);

        selectAllView = (StockSelectAllView) findViewById(R.id.select_all_view);
        // The list reads the shared stockFilter on each reload, so changes to the criteria take
        // effect at the next onLoadFinished.
        listView.setFilter(stockFilter).setShipIds("shipment_unnotice", "shipment_sendself", "shipment_sending");
        selectAllView.setBatchConfig(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
    }

    private void refreshWithContent(Object content) {
        // Removes the row whose ship id is the event content; content that is not a String is
        // ignored.
        if (content == null || !(content instanceof String)) {
            return;
        }
        listView.removeByShipId((String) content);
    }

    /**
     * Reloads now if the fragment is resumed; otherwise sets refreshPending so onResume reloads
     * once.
     */
    public void refresh() {
        if (isResumed()) {
            listView.onLoadFinished(true, true);
        } else {
            refreshPending = true;
        }
    }

    /**
     * Handles the instant-sign result. Code 0 removes all selected rows. Codes handled by
     * ErrorCodeHandler stop here. Code 203 is a partial result: the rows that were not signed are
     * listed in a dialog, the signed ones are removed, and the server message is shown. Any other
     * code only shows the message.
     */
    private void onJustSignResponse(ResponseSimpleBean<SignResultBean> body) {
        ResponseSimpleBean.Response<SignResultBean> response = body.getBody();
        if (response == null) {
            ToastUtils.show("接口异常");
            return;
        }
        if (response.code == 0) {
            listView.deleteSelected();
            ToastUtils.showRes(R.string.stock_just_sign_success);
            EventBusUtil.postEvent("EVENT_STOCK_BATCH_JUST_SIGN");
        } else {
            if (ErrorCodeHandler.handleCode(response.code, mActivity)) {
                return;
            }
            if (response.code == 203) {
                showSignResultDialog(response.data);
                removeNotOutShips(response.data);
                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }
                return;
            } else {
                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }
            }
        }
    }

    private void setListener() {
        for (int i = 0; i < titleViews.size(); i++) {
            // A local copy of the index is taken because the listener can only capture an
            // effectively final variable.
            int finalI = i;
            // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
            // does not open and then close a panel.
            ViewObservables.viewClicks(titleViews.get(i))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onTitleClicked(finalI);
                        }
                    });
        }

        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i) instanceof StockListFilterView) {
                int finalI = i;
                ((StockListFilterView) filterLayouts.get(i)).setEvent(new StockListFilterView.FilterEvent() {
                    @Override
                    public void onRootClick() {
                        titleViews.get(finalI).setState(0);
                        filterLayouts.get(finalI).setShow(false);
                    }

                    @Override
                    public void onItemSelected(CompanyBean tag, int pos, boolean reloadData) {
                        onCompanyFilterSelected(tag, pos, reloadData);
                    }
                });
            } else if (filterLayouts.get(i) instanceof StockFilterView) {
                ((StockFilterView) filterLayouts.get(i)).setOnFilterConfirmListener((filter, loadList) -> filterChanged(filter, loadList));
            }
        }
        // The list reports every selection change, which keeps the batch bar count and the
        // select-all box in step.
        listView.setSelectListener((selectList, selectAll) -> onSelectionChanged(selectList, selectAll));
        selectAllView.setListener(new StockSelectAllView.SelectAllListener() {
            @Override
            public void onBatchClick() {
                // resetFilter runs before the selection is read, on both the batch button and the
                // out button.
                listView.resetFilter();
                if (listView.getSelectList().isEmpty()) {
                    ToastUtils.showRes(R.string.smm_stock_out_please_choose_operate_ships);
                    return;
                }
                toggleBatchPopup();
            }

            @Override
            public void onOutClick() {
                listView.resetFilter();
                if (listView.getSelectList().isEmpty()) {
                    ToastUtils.showRes(R.string.smm_stock_please_choose_out_ship);
                    return;
                }
                showRemarkDialog();
            }

            @Override
            public void onAllSelectChanged(boolean selected) {
                listView.selectAll(selected);
            }
        });
    }


    /**
     * 搜索筛选变化
     */
    private void filterChanged(StockFilter2 filter, boolean loadList) {
        applyFilter(filter, loadList);
    }

    private void onSelectionChanged(List selectList, boolean isAll) {
        updateSelectAll(selectList, isAll);
    }

    /**
     * Clears every criterion, puts the drop-down panels back in select mode, resets every tab
     * title, and records that the date filter is at its default.
     */
    private void resetFilters(Object data) {
        stockFilter.clear();
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i) instanceof StockListFilterView) {
                ((StockListFilterView) filterLayouts.get(i)).applySelectMode();
            }
        }
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).reset();
        }
        boolean areFilterStatesNormal = TimeOutFragment.isDefaultDateFilter(stockFilter, null);
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_PAIJIAN_KEY, areFilterStatesNormal);
        // When StockTabFragment.pendingFirstTabCount is positive, after 200 ms the tag panel is
        // asked to select its timeout option. The CompanyBean sent back is applied like a tag
        // choice and then refreshed. The count is set to -1 so this happens only once; otherwise
        // the list is simply refreshed.
        if (StockTabFragment.pendingFirstTabCount > 0) {
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    //先选中超时标签，再按所选标签刷新
                    biaoshiFilterView.setChaoshiBtnSelect(new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            if (message != null && message.obj != null) {
                                StockTabFragment.pendingFirstTabCount = -1;
                                CompanyBean tag = (CompanyBean) message.obj;
                                titleViews.get(2).setTitle(tag.desc);
                                titleViews.get(2).setState(0);
                                biaoshiFilterView.setShow(false);
                                stockFilter.setTag(tag);
                                refresh();
                            }
                            return false;
                        }
                    }));
                    return false;
                }
            });
            // The 200 ms delay gives the tag panel time before setChaoshiBtnSelect is called.
            handler.sendEmptyMessageDelayed(0, 200);

        } else {
            refresh();
        }
    }

    /**
     * Removes the row with the given ship id only when no sending type filter is set, or when the
     * filter equals type. For example, with sendType "1", an event checked against "2" leaves the
     * row in place.
     */
    private void handleSendTypeEvent(Object item, String type) {
        if (item == null || !(item instanceof String)) {
            return;
        }
        if (StringUtils.isEmpty(stockFilter.sendType) || type.equals(stockFilter.sendType)) {
            listView.removeByShipId((String) item);
        }
    }

    /**
     * 签收备注变更后更新列表中对应条目
     */
    private void handleSignRemarkUpdate(Object item) {
        // Only OrderDetailInfoExp content is applied; listView.updateItem changes that row without
        // a reload.
        if (item != null && item instanceof OrderDetailInfoExp) {
            OrderDetailInfoExp orderDetailInfo = (OrderDetailInfoExp) item;
            listView.updateItem(orderDetailInfo);
        }
    }

    /**
     * Runs on the main thread, so every branch may touch views directly. Titles not listed here
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getTitle()) {
            case "reInWare":
            case "inWare":
            case "EVENT_STOCK_NEED_REFRESH":
            case "EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE":
                refresh();
                break;
            case "stockTab":
                resetFilters(messageEvent.getContent());
                break;
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_PHONE_OUT_WAREHOUSE":
            case "EVENT_STOCK_JUST_SIGN":
            case "EVENT_STOCK_PROBLEM_RETURNED":
            case "EVENT_STOCK_PROBLEM_UPLOAD":
                refreshWithContent(messageEvent.getContent());
                break;
            case "EVENT_STOCK_SEND_TO_SELF":
                handleSendTypeEvent(messageEvent.getContent(), "2");
                break;
            case "EVENT_STOCK_SELF_TO_SEND":
                handleSendTypeEvent(messageEvent.getContent(), "1");
                break;
            case "EVENT_STOCK_SIGN_REMARK_UPDATE":// 修改签收备注
                handleSignRemarkUpdate(messageEvent.getContent());
                break;
            case "event_goto_stock_tab":
                // Passes 0 as data; resetFilters does the same work whatever data it gets.
                resetFilters(0);
                break;
            case "EVENT_STOCK_SIGN_PHONE_UPDATE":
            case "EVENT_STOCK_REMARK_UPDATE":
                // 延迟刷新
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        refresh();
                        return false;
                    }
                });
                // These two updates wait 500 ms before refresh is called; refresh still defers the
                // reload when the fragment is not resumed.
                handler.sendEmptyMessageDelayed(0, 500);
                break;

        }
    }

    @Override
    public void onPause() {
        // Open panels are closed and the keyboard hidden before pausing, so the screen comes back
        // with no panel left open.
        StockUtils.closeOpenFilters(filterLayouts, titleViews);
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once if this is the first resume or if a refresh was asked for while away. Both
        // flags are cleared afterwards so later resumes do not reload for no reason.
        if (resumeRefreshPending || refreshPending) {
            listView.onLoadFinished(true, true);
        }
        refreshPending = false;
        resumeRefreshPending = false;

    }
}
