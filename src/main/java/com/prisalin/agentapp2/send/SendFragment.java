/*
 * Lists send orders with a select-all bar and runs batch label printing for the current selection.
 * A batch starts from the bar's batch button or from an EVENT_PRINT event with content "7".
 * queryBalanceAndPrint snapshots the selected ids into orderIds and queries the waybill balance,
 * and its success callback checks the remaining count before printOrders checks the printer and
 * calls startPrint once the printer is ready. printCallback prints the first returned entry, posts
 * event_send_print so onEvent drops that row, then waits 5 seconds and advances printIndex over
 * printIds. needRefresh and pendingRefresh hold list reloads until the fragment is resumed.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.print.bean.PrintListRes;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ToastUtils;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Send-order list screen with a select-all bar and batch printing. EventBus subscriptions are
 * registered in initData and removed in onDestroy, so events after destruction are not
 * delivered here.
 */
@Deprecated
public class SendFragment extends BaseFragment implements SendPageCallback {
    /**
     * 是否需要刷新
     */
    private boolean needRefresh = true;
    /**
     * Set by refreshData; onResume reloads the list when this or needRefresh is true, then clears
     * both. If refreshData runs while the fragment is resumed it reloads at once but leaves this
     * true, so the next onResume reloads once more.
     */
    private boolean pendingRefresh = false;
    /**
     * Set to 1 in initData and handed to the list view in findViewById; it must be
     * assigned before findViewById runs, or the list gets type 0.
     */
    private int sendType;
    private SendListView listView;
    private SendSearchView searchView;
    private StockSelectAllView selectAllView;
    /**
     * Index into printIds of the order being printed; -1 until startPrint sets it to 0, then moved
     * forward by one after each print's 5-second delay.
     */
    private int printIndex = -1;
    /**
     * Selected order ids captured by queryBalanceAndPrint. Both the balance check and the print
     * sequence read this list, so it is replaced with a new list on every query.
     */
    private List<String> orderIds = new ArrayList<>();
    /**
     * Order ids of the batch currently being printed, set by startPrint.
     */
    private List<String> printIds = new ArrayList<>();
    /**
     * Delay timer between prints of the running batch.
     */
    private Disposable printDelay;

    /**
     * Attaches a Bundle to the fragment, substituting an empty one when null is passed, so its
     * arguments are never left unset.
     */
    public static SendFragment newInstance(Bundle bundle) {
        SendFragment fragment = new SendFragment();
        if (null == bundle) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        sendType = 1;
        EventBusUtil.registerSubscriber(this);
    }


    @Override
    protected void initView(View rootView) {
        // findViewById has to run first, because setListener attaches listeners to listView and
        // selectAllView, which stay null until findViewById assigns them.
        findViewById();
        setListener();
    }

    /**
     * 批量打印多个订单
     */
    private void startPrint(List<String> logisticsCodes) {
        ToastUtils.showInfo(BaseApplication.getApplication().getString(R.string.print_text));
        // Resets the batch: index 0 points at the first id, and printIds takes the caller's list
        // itself, so the delayed step in printCallback walks that same list. An empty list would
        // make get(0) throw; printOrders returns before reaching here when the list is empty.
        printIndex = 0;
        printIds = logisticsCodes;
        String logisticsCode = logisticsCodes.get(printIndex);
        requestPrintOrder(logisticsCode);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        // The pending inter-print timer is disposed so its delayed step does not run after this
        // fragment is destroyed.
        if (printDelay != null) {
            printDelay.dispose();
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String eventTitle = event.getTitle();
        switch (eventTitle) {
            case "EVENT_PRINT":
            {
                // The cast expects String content here. Only "7" resumes printing, matching the
                // "7" that printOrders passes to showSelectPrintSetting; the flow restarts from
                // the balance check with the current selection.
                String contentMessEvent = (String) event.getContent();
                if (StringUtils.isEmpty(contentMessEvent)) {
                    return;
                }
                if (contentMessEvent.equals("7")) {
                    queryBalanceAndPrint();
                }
                break;
            }
            // A print step posts event_send_print, and the adapter posts event_send_cancel after a
            // successful cancel. Both carry the order id, and the row is dropped either way.
            case "event_send_print":
            case "event_send_cancel":
                onSendEventContent(event.getContent());
                break;
            // Both reload through refreshData, which waits for onResume when the fragment is not
            // resumed.
            case "event_check_identification":
            case "event_refresh_list":
                refreshData();
                break;
        }
    }

    private void onSendEventContent(Object content) {
        // Null or non-String content is ignored. An empty id, which printCallback posts when the
        // printed order has none, still reaches removeByOrderId.
        if (content == null || !(content instanceof String)) {
            return;
        }
        String orderId = (String) content;
        listView.removeByOrderId(orderId);
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh || pendingRefresh) {
            reloadList();
        }
        // needRefresh is true only for the first resume, so later resumes reload only after
        // refreshData has run.
        needRefresh = false;
        pendingRefresh = false;
    }

    @Override
    public void refreshData() {
        pendingRefresh = true;
        if (isResumed()) {
            reloadList();
        }
        return;
    }

    private void findViewById() {
        listView = findViewById(R.id.send_list_view);
        searchView = findViewById(R.id.search_view);
        listView.setListType(sendType);
        searchView.setFilterVisible(false);
        selectAllView = findViewById(R.id.select_all_view);
        // The batch button uses the send_batch_print_d text; setSelectAllState later feeds it the
        // selected count through setBatchSize.
        selectAllView.setBatchConfig(0, R.string.send_batch_print_d, 0);
    }

    private void setListener() {
        // Every selection change in the list updates the bar's count and its all-selected box, so
        // the two stay in step.
        listView.setSelectionListener((selectedList, allSelected) -> onSelectChanged(selectedList, allSelected));
        selectAllView.setListener(new StockSelectAllView.SelectAllListener() {

            @Override
            public void onOutClick() {
            }

            @Override
            public void onBatchClick() {
                onBatchPrintClicked();
            }

            @Override
            public void onAllSelectChanged(boolean isAllChecked) {
                // Checking or unchecking the bar's box selects or clears every row in the list.
                listView.selectAll(isAllChecked);
            }
        });
    }

    private void reloadList() {
        // Reloads by resetting the list filter to null; onResume and refreshData both go through
        // here.
        listView.setFilter(null);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.send_fragment_send_address);
    }

    /**
     * 批量打印
     */
    private void onBatchPrintClicked() {
        // Taps within 2000 ms of the previous one are ignored, so one tap cannot start two balance
        // queries.
        if (ClickUtil.isFastClick(2000)) {
            return;
        }
        List<SendOrderBean> orderBeanList = listView.getSelectList();
        if (orderBeanList.isEmpty()) {
            ToastUtils.showToastRes(R.string.send_please_choose_print_ship);
            return;
        }
        // A batch is capped at 50 orders: 51 selected shows a warning and nothing is queried.
        if (orderBeanList.size() > 50) {
            ToastUtils.showToastRes(R.string.send_cant_print_more_than_50);
            return;
        }
        // queryBalanceAndPrint reads the selection again itself rather than using orderBeanList.
        queryBalanceAndPrint();
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unconsumed.
        return false;
    }


    private void onSelectChanged(List<SendOrderBean> selectList, boolean isAllSelected) {
        setSelectAllState(selectList, isAllSelected);
    }

    private void setSelectAllState(List<SendOrderBean> selectList, boolean isAllSelected) {
        selectAllView.setBatchSize(selectList.size());
        selectAllView.setAllSelected(isAllSelected);
    }

    private void queryBalanceAndPrint() {
        List<SendOrderBean> orderBeanList = listView.getSelectList();
        // A new list each time, so the balance callback that runs later compares and prints this
        // snapshot rather than rows selected afterwards. The EVENT_PRINT path reaches here without
        // the empty and 50-order checks of onBatchPrintClicked.
        orderIds = new ArrayList<>();
        for (int i = 0; i < orderBeanList.size(); i++) {
            orderIds.add(orderBeanList.get(i).orderId);
        }
        TakeExpressManager.queryOrderBlance(queryBalanceCallback);
    }

    /**
     * 查询面单余额
     */
    private ApiCallback<CheckBindBusinessReq, OrderFaceBlanceRes> queryBalanceCallback = new ApiCallback<CheckBindBusinessReq, OrderFaceBlanceRes>(mActivity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq requestBean) {
            super.onErrorMsg(requestBean);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq requestBean, OrderFaceBlanceRes bean) {
            super.onFalseMsg(requestBean, bean);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq requestBean, OrderFaceBlanceRes bean) {
            OrderFaceBlanceRes.Response.DataBean data = bean.getBody().getData();
            if (null != data) {
                // An empty remaining count, or one below the number of selected ids, stops the
                // batch with a warning whose wording depends on whether shipSource is 1. For
                // example, remainNum "3" with 5 ids warns, while "5" with 5 ids goes on to
                // printOrders. A null data object does nothing.
                if (StringUtils.isEmpty(data.getRemainNum())) {
                    ToastUtils.showWarning(data.getShipSource() != 1 ? "示例快递业务员面单余额不足，请充值" : "示例快递网点面单余额不足，请充值");
                    return;
                }
                if (Integer.parseInt(data.getRemainNum()) < orderIds.size()) {
                    ToastUtils.showWarning(data.getShipSource() != 1 ? "示例快递业务员面单余额不足，请充值" : "示例快递网点面单余额不足，请充值");
                    return;
                }
                printOrders(orderIds);
            }
        }
    };

    private void requestPrintOrder(String orderId) {
    }


    /**
     * 打印所选订单
     *
     * @param logisticsCode
     */
    private void printOrders(List<String> logisticsCode) {
        // When Bluetooth is off, any printer connection is dropped before the readiness check.
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().disconnect();
        }
        // With no ready printer, the print-setting screen opens with code "7" and the batch stops
        // here; onEvent restarts it from queryBalanceAndPrint on an EVENT_PRINT carrying that same
        // content.
        if (!PrinterManager2.getInstance().isReady()) {
            PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity, "7");
            return;
        }
        if (CollectionUtils.isEmpty(logisticsCode)) {
            return;
        }
        // Earlier printer tasks, including a previous batch's delay timer that printCallback
        // added, are cleared before this batch is queued to run once the printer is ready.
        PrinterManager2.getInstance().clearDisposables();
        PrinterManager2.getInstance().runWhenReady(() -> startPrint(logisticsCode));
    }

    //回调打印结果的回调
    private ApiCallback<PrintOrderReq, PrintListRes> printCallback = new ApiCallback<PrintOrderReq, PrintListRes>(mActivity) {
        @Override
        public void onErrorMsg(PrintOrderReq requestBean) {
            super.onErrorMsg(requestBean);
        }

        @Override
        public void onFalseMsg(PrintOrderReq requestBean, PrintListRes bean) {
            super.onFalseMsg(requestBean, bean);
        }

        @Override
        public void onTrueMsg(PrintOrderReq requestBean, PrintListRes bean) {
            PrintListRes.Response body = bean.getBody();
            if (body == null) {
                ToastUtils.showWarning("暂无数据");
                return;
            }
            // Each response prints only its first data entry, and the order id of that entry is
            // then posted as event_send_print so the list drops the row.
            if (body.isResult() && body.getCode() == 0) {//0 成功
                List<PrintListRes.Response.DataBean> dataList = body.getData();
                if (null != dataList && !dataList.isEmpty() && dataList.get(0) != null
                        && dataList.get(0).printData != null) {
                    PrintOrderRes.Response.DataBean printInfo = dataList.get(0).printData;
                    // Print options come from prefs: shop info and remark default to on ("1"),
                    // agency fee defaults to off ("0"), and Bluetooth defaults to false.
                    boolean isShopInfo = UserManager.getPrefs().getString("shop_info", "1").equals("1");
                    boolean isAgencyFee = UserManager.getPrefs().getString("delivery_fee", "0").equals("1");
                    boolean isRemark = UserManager.getPrefs().getString("remark", "1").equals("1");
                    boolean isOpenBluetooth = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.OPEN_BLUETOOTH, false);
                    PrinterManager2.getInstance().print(isOpenBluetooth, printInfo, isShopInfo, isAgencyFee, isRemark);
                    EventBusUtil.post("event_send_print", StringUtils.isEmpty(printInfo.getOrderId()) ? "" : printInfo.getOrderId());
                    PrinterManager2.getInstance().clearDisposables();
                    // After 5 seconds the next step runs on the main thread once the printer is
                    // ready. With 3 printIds, a print at index 1 moves to index 2 and requests
                    // that id, while a print at index 2 gives nextIndex 3 == size, which clears
                    // the tasks and shows the completion toast.
                    Disposable subscribe = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ThrowingConsumer<Long>() {
                                @Override
                                public void accept(Long t) throws Exception {
                                    PrinterManager2.getInstance().runWhenReady(() -> {
                                        int nextIndex = printIndex + 1;
                                        int size = printIds.size();
                                        if (nextIndex < size) {
                                            printIndex = nextIndex;
                                            String orderId = printIds.get(printIndex);
                                            requestPrintOrder(orderId);
                                        } else if (nextIndex == size) {
                                            PrinterManager2.getInstance().clearDisposables();
                                            ToastUtils.showInfo(BaseApplication.getApplication().getString(R.string.print_complete));
                                        }
                                    });
                                }
                            });
                    // The timer is held both by the printer manager, whose clearDisposables drops
                    // it, and by printDelay, which onDestroy disposes.
                    PrinterManager2.getInstance().addDisposable(subscribe);
                    printDelay = subscribe;
                } else if (null != dataList && !dataList.isEmpty() && dataList.get(0) != null) {
                    ToastUtils.showToast(dataList.get(0).msg);
                }
            } else {
                // A false result or a non-zero code shows the server message, or a generic warning
                // when that message is empty.
                ToastUtils.showWarning(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
}
