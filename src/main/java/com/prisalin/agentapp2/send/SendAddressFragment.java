/*
 * Lists orders waiting to be printed and lets the user select some and print their sheets one
 * after another. A batch print must pass three gates: a tap guard, a selection of 1 to 50 orders,
 * and a sheet-balance query whose remaining count covers the batch. The print chain then checks
 * Bluetooth and the printer connection and prints the first order. After each successful sheet it
 * waits 5 seconds and checks printer state before printing the next. mCurrentPrintSheetIndex and
 * mPrintOrderIds carry the position across these callbacks. Each printed order is posted on the
 * bus, and this list removes it on receipt.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SendAddressFragment extends BaseFragment implements SendConstant, ISendListFragment {
    private SendSearchView search_view;
    private StockSelectAllView select_all_view;
    private SendListView send_list_view;
    /**
     * init sets this to 1, and it must be set before findViewById passes it to initView.
     */
    private int type;

    private boolean isFirst = true;

    private boolean needRefresh = false;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The search bar is started with false. The select-all bar's batch button gets the
     * send_batch_print_d label.
     */
    private void findViewById() {
        send_list_view = (SendListView) findViewById(R.id.send_list_view);
        search_view = (SendSearchView) findViewById(R.id.search_view);
        send_list_view.initView(type);
        search_view.initView(false);
        select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);
        select_all_view.initView(0, R.string.send_batch_print_d, 0);
    }

    /**
     * Passes a null filter because this tab has no filter panel.
     */
    private void getRefreshData() {
        send_list_view.getRefreshData(null);
    }

    public static SendAddressFragment newInstance(Bundle args) {
        SendAddressFragment fragment = new SendAddressFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    protected void init() {
        type = 1;
        EventManager.register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.send_fragment_send_address);
    }

    @Override
    protected void initView(View contentView) {
        findViewById();
        setListener();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        EventManager.unRegister(this);
        // Clears the printer manager's disposables, the holder where the next-sheet timer is
        // added, before the fragment goes.
        PrinterManagerInstance.getInstance().clearDisposable();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String title = event.getTitle();
        // A null title throws NullPointerException in this string switch. Titles not listed are
        // ignored.
        switch (title) {
            // Cancelled and printed orders both leave this list. Each is removed by id without a
            // refetch.
            case "event_send_cancel":
            case "event_send_print":
                // 数据处理，刷新当前页面
                tryRemoveItem(event.getContent());
                break;
            case "event_refresh_list":
            case "event_check_identification":
                // 检测数据，重新请求刷新
                tryRefresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared after the check, so one resume triggers at most one fetch.
        if (isFirst || needRefresh) {
            getRefreshData();
        }
        isFirst = false;
        needRefresh = false;
    }

    @Override
    public void tryRefresh() {
        // When resumed, the fetch runs now, but the flag stays set, so the next onResume fetches
        // once more.
        needRefresh = true;
        if (isResumed()) {
            getRefreshData();
        }
    }

    private void setListener() {
        // On every selection change, the list hands back the selected orders and whether all are
        // selected. The select-all bar mirrors both.
        send_list_view.setonEventListener((ArrayList, isSelectAll) -> refreshAllSelectStatus(ArrayList, isSelectAll));
        select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
            @Override
            public void onSelectAll(boolean isAll) {
                // Selects or clears every row in the list, following the bar's checkbox.
                send_list_view.selectAll(isAll);
            }

            @Override
            public void onOut() {
            }

            @Override
            public void onBatchOut() {
                // The batch button is the only entry into printing on this tab.
                tryPrintAll();
            }
        });
    }

    private void refreshAllSelectStatus(List<SendOrderBean> data, boolean selected) {
        // Example: with 3 rows ticked, the bar shows a batch size of 3.
        select_all_view.setBatchSize(data.size());
        select_all_view.setAllSelected(selected);
    }

    /**
     * Content must be a String order id. An empty string, which the print task posts when a sheet
     * has no order id, still reaches removeItem.
     */
    private void tryRemoveItem(Object content) {
        if (content == null || !(content instanceof String)) {
            return;
        }
        String id = (String) content;
        send_list_view.removeItem(id);
    }

    private void tryPrintAll() {
        // When isFastDoubleClick(2000) returns true, this tap is dropped, so quick repeated taps
        // do not start a second balance query.
        if (CheckUtils.isFastDoubleClick(2000)) {
            return;
        }
        List<SendOrderBean> selectedList = send_list_view.getSelectList();
        // Example: 0 selected shows a prompt to choose, 51 shows the over-50 message, and any
        // count from 1 to 50 goes on to printAll.
        if (selectedList.isEmpty()) {
            ToastUtils.show(R.string.send_please_choose_print_ship);
        } else if (selectedList.size() > 50) {
            ToastUtils.show(R.string.send_cant_print_more_than_50);
        } else {
            printAll();
        }
    }

    private void printAll() {
        // The selected ids go into a new mListOrderIds. The print chain reads the list of its own
        // batch (mPrintOrderIds), so a new selection during a batch does not change what prints
        // next.
        List<SendOrderBean> selectedList = send_list_view.getSelectList();
        mListOrderIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            mListOrderIds.add(selectedList.get(i).orderId);
        }
        //查询面单余额
        TakeExpressManager.queryOrderBlance(queryOrderBlanceTask);
    }

    private List<String> mListOrderIds = new ArrayList<>();

    /**
     * Only onTrueMsg moves toward printing. The error and false-response paths call only the
     * HttpTask base methods, so no print starts from them.
     */
    private HttpTask queryOrderBlanceTask = new HttpTask<CheckBindBusinessReq, OrderFaceBlanceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq req) {
            super.onErrorMsg(req);

        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq req, OrderFaceBlanceRes res) {
            super.onFalseMsg(req, res);

        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq req, OrderFaceBlanceRes res) {
            //面单余额查询
            OrderFaceBlanceRes.Response body = res.getBody();
            //shipSource=1为按网点打印面单，否则为按业务员打印
            OrderFaceBlanceRes.Response.DataBean data = body.getData();
            // Null data ends the flow with no message.
            if (data != null) {
                // An empty remaining count is treated as no balance. The message is chosen by
                // shipSource.
                if (StringUtils.isEmpty(data.getRemainNum())) {
                    UIUtils.showToastSafe(data.getShipSource() == 1 ? "星辰网点面单余额不足，请充值" : "星辰业务员面单余额不足，请充值");
                    return;
                }
                // remainNum must parse as a decimal integer, otherwise parseInt throws
                // NumberFormatException. Example: with remainNum "3" and 4 order ids, 3 >= 4 fails
                // and the toast below shows. With "4", printing starts.
                if (Integer.parseInt(data.getRemainNum()) >= mListOrderIds.size()) {
                    printMultipleSheet(mListOrderIds);
                    return;
                }
                UIUtils.showToastSafe(data.getShipSource() == 1 ? "星辰网点面单余额不足，请充值" : "星辰业务员面单余额不足，请充值");
            }
        }
    };

    /**
     * Index into mPrintOrderIds of the sheet last sent. It is -1 until a batch starts.
     */
    private int mCurrentPrintSheetIndex = -1;
    /**
     * Order ids of the batch being printed, set when the batch starts.
     */
    private List<String> mPrintOrderIds = new ArrayList<>();

    /**
     * Without Bluetooth, the manager's print is closed first, then the connection check decides.
     * If the printer is not connected, the setup dialog opens and the batch is dropped, so the
     * user must start the batch again.
     */
    private void printMultipleSheet(List<String> listOrderIds) {
        if (!WarehouseUtils.checkBlueToothOpenState()) {
            //未打开蓝牙，主动取消catch的任务
            PrinterManagerInstance.getInstance().closePrint();
        }
        if (!PrinterManagerInstance.getInstance().isPrintConnect()) {
            //未连接打印机
            showSelectPrintSetting();
            return;
        }
        // The empty check comes after the connection check, so an unconnected printer shows the
        // dialog even for an empty list.
        if (ListUtils.isEmpty(listOrderIds)) {
            return;
        }
        // Cleared here and again before each timer is added below, so the chain starts from an
        // empty holder.
        PrinterManagerInstance.getInstance().clearDisposable();
        PrinterManagerInstance.getInstance().getPrinterRunState(() -> {
            UIUtils.showToastLong(getString(R.string.print_text));
            // The index and the batch list are set only inside this callback, so both change only
            // once getPrinterRunState calls back.
            mCurrentPrintSheetIndex = 0;
            mPrintOrderIds = listOrderIds;
            String orderId = listOrderIds.get(mCurrentPrintSheetIndex);
            printSheet(orderId);
        });
    }

    /**
     * Sends one order per request, and mPrintTask handles the reply.
     */
    private void printSheet(String print) {
        TakeExpressManager.printOrder(mPrintTask, print);
    }

    /**
     * Only the success branch of onTrueMsg schedules the next sheet. Errors, false responses, a
     * null body or a non-zero code end the batch, with mCurrentPrintSheetIndex left on the last
     * sheet sent.
     */
    private HttpTask mPrintTask = new HttpTask<PrintOrderReq, PrintOrderRes>(mContext) {
        @Override
        public void onErrorMsg(PrintOrderReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(PrintOrderReq req, PrintOrderRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(PrintOrderReq req, PrintOrderRes res) {

            //面单打印
            PrintOrderRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Success needs both result true and code 0.
            if (body.isResult() && body.getCode() == 0) {
                PrintOrderRes.Response.DataBean data = body.getData();
                data.setBranchName(SPManager.getUser().branchName);
                // 设置读取
                boolean isShop = SpUtils.getInstance().getBoolean("shopInfo", true);
                boolean isDelivery = SpUtils.getInstance().getBoolean("deliveryFee", false);
                boolean isRemark = SpUtils.getInstance().getBoolean("remark", true);

                boolean sheetOneSetting = SPManager.getPublicSP().getBoolean(SpUtils.id.PRINT_TEMPLATE_SHEET_ONE, false);
                PrinterManagerInstance.getInstance().printPaperSheetBySet(sheetOneSetting, data, isShop, isDelivery, isRemark);
                // This fragment receives its own event and removes the printed order from the
                // list.
                EventManager.post("event_send_print", StringUtils.isEmpty(data.getOrderId()) ? "" : data.getOrderId());
                PrinterManagerInstance.getInstance().clearDisposable();
                // 5秒后检查打印机状态，再打印下一张
                Disposable disposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Runs on the main thread 5000 ms after the sheet was sent. The
                                // next index is computed from the shared fields at that moment.
                                PrinterManagerInstance.getInstance().getPrinterRunState(() -> {
                                    int nextIndex = mCurrentPrintSheetIndex + 1;
                                    int trueCount = mPrintOrderIds.size();

                                    // Example with 3 ids: after sheet 0, nextIndex 1 < 3 prints
                                    // sheet 1. Then sheet 2 prints. Then nextIndex 3 == 3 ends the
                                    // batch with the completion toast.
                                    if (nextIndex < trueCount) {
                                        mCurrentPrintSheetIndex = nextIndex;
                                        String orderId = mPrintOrderIds.get(mCurrentPrintSheetIndex);
                                        printSheet(orderId);
                                    } else if (nextIndex == trueCount) {
                                        PrinterManagerInstance.getInstance().clearDisposable();
                                        UIUtils.showToastLong(getString(R.string.print_complete));
                                    }
                                });
                            }
                        });
                // Hands the timer to the printer manager, the same holder that clearDisposable is
                // called on before a new batch and in onDestroy.
                PrinterManagerInstance.getInstance().addDisposable(disposable);
            } else {
                // Shows the server message, or a generic one when it is empty. No further sheet is
                // printed.
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * The message depends on Bluetooth state: the printer-connect tip when Bluetooth is on,
     * otherwise the Bluetooth tip. OK opens PrinterSettingActivity with printTag 3. A touch
     * outside does not close the dialog.
     */
    private void showSelectPrintSetting() {
        MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog
                .setTitle("提示")
                .setMessage(WarehouseUtils.checkBlueToothOpenState() ? mContext.getResources().getString(R.string.print_connect_tip) : mContext
                        .getResources().getString(R.string.bluetooth_disconnect_tip)).setPositiveButton(mContext.getResources()
                .getString(R.string.print_connect_tip_ok), view -> {
                    materialDialog.dismiss();
                    Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                    intent.putExtra("printTag", 3);
                    mContext.startActivity(intent);
                })
                .setNegativeButton(mContext.getResources().getString(R.string.print_connect_tip_cancel), view -> materialDialog.dismiss())
                .setCanceledOnTouchOutside(false)
                .show();
    }
}
