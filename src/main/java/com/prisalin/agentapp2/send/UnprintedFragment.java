/*
 * Shows the unprinted send orders and prints a user-selected batch of them one sheet at a time. A
 * batch tap goes through tryPrintAll, which limits taps and requires 1 to 50 selected orders.
 * printAll then copies the selected order ids into mListOrderIds and asks the server for the
 * remaining sheet balance. queryOrderBlanceTask lets the batch proceed only if the balance covers
 * every id, and printMultipleSheet checks the printer connection and prints the first id. Each
 * successful mPrintTask response prints its sheet, posts "event_send_print" and, 7 seconds later,
 * prints the next id once the printer reports its run state, until the list is used up.
 * mListOrderIds and mCurrentPrintSheetIndex carry the batch position across these callbacks, and
 * the static isFirst and needRefresh flags decide whether onResume reloads the list.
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

/**
 * @description: 打印的Fragment
 * @class: UnprintedFragment
 */
public class UnprintedFragment extends BaseFragment implements SendConstant,ISendListFragment{

    private SendUnPrintedListView send_list_view;
    private SendSearchView search_view;
    private StockSelectAllView select_all_view;
    private int type;
    /**
     * Static, so it is shared by all instances. It is true until the first onResume and set back
     * to true in onDestroy, so a fresh fragment loads its data on first show.
     */
    public static boolean isFirst = true;
    /**
     * Set by tryRefresh, so that the next onResume reloads the list even when the fragment was not
     * resumed at the time.
     */
    public static boolean needRefresh;

    /**
     * Order ids of the current batch, in selection order. The list is cleared and rebuilt by
     * printAll, and the print chain reads it by index.
     */
    private List<String> mListOrderIds = new ArrayList<>();
    /**
     * Position in mListOrderIds of the sheet most recently sent to print. It is -1 until a batch
     * starts.
     */
    private int mCurrentPrintSheetIndex = -1;


    /**
     * 查询余额
     */
    private HttpTask queryOrderBlanceTask = new HttpTask<CheckBindBusinessReq, OrderFaceBlanceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq input) {
            super.onErrorMsg(input);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq input, OrderFaceBlanceRes output) {
            super.onFalseMsg(input, output);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq input, OrderFaceBlanceRes output) {
            // remainNum is text, and an empty value counts as no balance. With remainNum "3" and 5
            // ids the toast is shown and nothing prints, while "5" lets all 5 print. A shipSource
            // of 1 picks the first message and any other value the second. When data is null,
            // nothing happens at all.
            OrderFaceBlanceRes.Response.DataBean data = output.getBody().getData();
            if (data != null) {
                if(StringUtils.isEmpty(data.getRemainNum())) {
                    UIUtils.showToastSafe(data.getShipSource()==1 ? "韵达网点面单余额不足，请充值" : "韵达业务员面单余额不足，请充值");
                    return;
                }
                if(Integer.parseInt(data.getRemainNum()) < mListOrderIds.size()) {
                    UIUtils.showToastSafe(data.getShipSource()==1 ? "韵达网点面单余额不足，请充值" : "韵达业务员面单余额不足，请充值");
                    return;
                }
                //获取到余额数据
                printMultipleSheet(mListOrderIds);
            }
        }
    };

    /**
     *  批量打印
     */
    private HttpTask mPrintTask = new HttpTask<PrintOrderReq, PrintOrderRes>(mContext) {

        @Override
        public void onErrorMsg(PrintOrderReq input) {
            super.onErrorMsg(input);
        }

        @Override
        public void onFalseMsg(PrintOrderReq input, PrintOrderRes output) {
            super.onFalseMsg(input, output);
        }

        @Override
        public void onTrueMsg(PrintOrderReq input, PrintOrderRes output) {
            // A null body, a false result or a non-zero code ends the batch. The next sheet is
            // only ever scheduled further down this success path.
            PrintOrderRes.Response body = output.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!body.isResult() || body.getCode() != 0) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            //接口成功
            PrintOrderRes.Response.DataBean data = body.getData();
            // The stored user's branch name is added to the sheet data before it is printed.
            data.setBranchName(SPManager.getUser().branchName);

            // Print options come from preferences, with these defaults: shop info on, delivery fee
            // off, remark on.
            boolean isPrintShopInfo =SpUtils.getInstance().getBoolean("shopInfo",true);
            boolean isPrintDeliveryFeel =SpUtils.getInstance().getBoolean("deliveryFee",false);
            boolean isPrintRemarkMark =SpUtils.getInstance().getBoolean("remark",true);
            //打印模版：true一联； false二联
            boolean oneSheet= SPManager.getPublicSP().getBoolean(SpUtils.id.PRINT_TEMPLATE_SHEET_ONE,true);
            PrinterManagerInstance.getInstance().printPaperSheetBySet(oneSheet,data,isPrintShopInfo,isPrintDeliveryFeel,isPrintRemarkMark);
            //发送本地通知 主动更新状态
            EventManager.post("event_send_print", StringUtils.isEmpty(data.getOrderId()) ? "" : data.getOrderId());

            // Earlier timers are dropped first so that only one next-sheet step is ever pending.
            PrinterManagerInstance.getInstance().clearDisposable();
            // After 7000 ms, on the main thread, the printer run state is queried and its callback
            // moves the batch on. With 3 ids: index 0 gives printIndex 1, so ids[1] prints, then
            // ids[2]. After ids[2], printIndex is 3, which equals the size, so the completion
            // toast is shown.
            Disposable disposable = Observable.timer(7000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            PrinterManagerInstance.getInstance().getPrinterRunState(() -> {
                                int printIndex = mCurrentPrintSheetIndex + 1;
                                final int listSize = mListOrderIds.size();
                                if(printIndex < listSize) {
                                    //或是需要打印下一张
                                    mCurrentPrintSheetIndex = printIndex;
                                    final String sheetId = mListOrderIds.get(printIndex);
                                    printSheet(sheetId);
                                } else if(printIndex == listSize) {
                                    //打印结束
                                    PrinterManagerInstance.getInstance().clearDisposable();
                                    UIUtils.showToastLong(getString(R.string.print_complete));
                                }
                            });
                        }
                    });

            // Registering the subscription lets the next clearDisposable call, from a new sheet, a
            // new batch or onDestroy, drop it.
            PrinterManagerInstance.getInstance().addDisposable(disposable);
        }

    };

    /**
     * A null argument bundle is replaced with an empty one, so getArguments is never null for this
     * fragment.
     */
    public static UnprintedFragment newInstance(Bundle args) {
        UnprintedFragment fragment = new UnprintedFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.send_fragment_un_printed);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View v) {
        findViewById();
        setListener();
    }

    @Override
    protected void init() {
        // This value is handed to the list view's initView.
        type = 1; // 标识未打印列表
        // Paired with unRegister in onDestroy.
        EventManager.register(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the host.
        return false;
    }

    private void findViewById() {
        send_list_view = (SendUnPrintedListView) findViewById(R.id.send_list_view);
        search_view = (SendSearchView) findViewById(R.id.search_view);

        send_list_view.initView(type);
        search_view.initView(false);

        // 初始化选择布局
        select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);
        // Sets up the bottom select-all bar with the batch-print label.
        select_all_view.initView(0, R.string.send_batch_print_d, 0);
    }

    @Override
    public void onDestroy() {
        // Resetting the statics makes the next instance load on its first resume. Clearing the
        // printer timers stops a pending next-sheet step from running after the fragment is gone.
        isFirst = true;
        needRefresh = false;
        EventManager.unRegister(this);
        PrinterManagerInstance.getInstance().clearDisposable();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Maps the event title to an action. Cancel and print events carry an order id and remove
        // that row. Identity-check and refresh events reload the list. Any other title leaves
        // eventId at -1 and does nothing.
        final String tag = event.getTitle();
        int eventId = -1;
        switch (tag) {
            case "event_send_cancel":
                eventId = 0;
                break;
            case "event_send_print":
                eventId = 1;
                break;
            case "event_check_identification":
                eventId = 2;
                break;
            case "event_refresh_list":
                eventId = 3;
                break;
        }
        switch (eventId) {
            case 0:
            case 1:
                tryRemoveItem(event.getContent());
                break;
            case 2:
            case 3:
                tryRefresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded 500 ms later only on the first resume or when a refresh is pending,
        // and both flags are cleared either way.
        if (isFirst || needRefresh) {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRefreshData();
                }
            }, 500);
        }
        isFirst = false;
        needRefresh = false;
    }

    @Override
    public void tryRefresh() {
        // When the fragment is resumed, the reload is posted after 500 ms. Otherwise the flag
        // makes the next onResume reload the list.
        needRefresh = true;
        if (isResumed()) {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRefreshData();
                }
            }, 500);
        }
    }

    /**
     * 刷新网络请求数据
     */
    private void getRefreshData() {
        send_list_view.getRefreshData(null);
    }

    private void setListener() {
        // The list view reports its items and whether all of them are selected, and the bottom
        // bar's count and select-all state follow that report.
        send_list_view.setonEventListener((list, is_select_all) -> refreshAllSelectStatus(list, is_select_all));
        select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
            @Override
            public void onBatchOut() {
                tryPrintAll();
            }

            @Override
            public void onSelectAll(boolean select_all) {
                // The bar's select-all toggle selects or clears every row in the list view.
                send_list_view.selectAll(select_all);
            }

            @Override
            public void onOut() {
            }
        });
    }

    /**
     * 刷新全选状体
     *
     * @param list(全部item)
     * @param is_select_all
     */
    private void refreshAllSelectStatus(List<SendOrderBean> list, boolean is_select_all) {
        select_all_view.setBatchSize(list.size());
        select_all_view.setAllSelected(is_select_all);
    }

    private void tryPrintAll() {
        // Taps that come within 2000 ms of the previous one are ignored.
        if(CheckUtils.isFastDoubleClick(2000)) {
            return;
        }
        List<SendOrderBean> select_items = send_list_view.getSelectList();
        if (select_items.isEmpty()) {
            ToastUtils.show(R.string.send_please_choose_print_ship);
            return;
        }
        // A batch holds at most 50 orders.
        if (select_items.size() > 50) {
            ToastUtils.show(R.string.send_cant_print_more_than_50);
            return;
        }
        printAll();
    }

    private void printAll() {
        // The ids are copied into a separate list, so rows removed from the list view while
        // printing do not shift the batch.
        List<SendOrderBean> select_items = send_list_view.getSelectList();
        mListOrderIds.clear();
        for (int i = 0; i < select_items.size(); i++) {
            SendOrderBean item = select_items.get(i);
            mListOrderIds.add(item.orderId);
        }

        //请求余额
        TakeExpressManager.queryOrderBlance(queryOrderBlanceTask);
    }

    /**
     * 打单
     */
    private void printMultipleSheet(List<String> listOrderIds) {
        //蓝牙未开启时关闭打印连接
        if(!WarehouseUtils.checkBlueToothOpenState()){
            // When Bluetooth is off, the printer link is closed first, and then the connection
            // check below decides whether to show the settings dialog.
            PrinterManagerInstance.getInstance().closePrint();
        }
        //没有连接
        if(!PrinterManagerInstance.getInstance().isPrintConnect()) {
            showSelectPrintSetting();
            return;
        }
        // An empty batch does nothing.
        if(ListUtils.isEmpty(listOrderIds)) {
            return;
        }

        //清空任务数组
        PrinterManagerInstance.getInstance().clearDisposable();
        PrinterManagerInstance.getInstance().getPrinterRunState(() -> {
            UIUtils.showToastLong(getString(R.string.print_text));
            // The index restarts at 0, so the chained step in mPrintTask goes on from the first
            // id.
            mCurrentPrintSheetIndex = 0;
            final String orderId = listOrderIds.get(mCurrentPrintSheetIndex);
            printSheet(orderId);
        });
    }

    /**
     * 打印 操作
     *
     * @param orderId
     */
    private void printSheet(String orderId)
    {
        // The response goes to mPrintTask, which prints the sheet and schedules the next id.
        TakeExpressManager.printOrder(mPrintTask,orderId);
    }

    /**
     * 打印设置弹窗
     */
    private void showSelectPrintSetting() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("提示");
        // The message tells the user to connect a printer when Bluetooth is on, and shows the
        // Bluetooth-off tip when it is off.
        String msg =WarehouseUtils.checkBlueToothOpenState() ?
                mContext.getResources().getString(R.string.print_connect_tip)
                :mContext.getResources().getString(R.string.bluetooth_disconnect_tip);

        dialog.setMessage(msg);
        dialog.setPositiveButton(mContext.getResources().getString(R.string.print_connect_tip_ok), v -> {
            dialog.dismiss();
            Intent intent = new Intent(mContext, PrinterSettingActivity.class);
            intent.putExtra("printTag",3);
            mContext.startActivity(intent);
        });
        dialog.setNegativeButton(mContext.getResources().getString(R.string.print_connect_tip_cancel), view -> dialog.dismiss());
        // The dialog closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void tryRemoveItem(Object obj) {
        // Only String contents, which are order ids, are handled, and any other content is
        // ignored.
        if (null == obj || !(obj instanceof String)) {
            return;
        }
        send_list_view.removeItem((String) obj);
    }
}
