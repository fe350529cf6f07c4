/*
 * Shows the in-transit list of orders awaiting shipment and runs two batch actions on the rows the
 * user selects: signing them out of the warehouse with a remark, and sending pickup notices. The
 * list view reports selection changes to the select-all bar, and the bar's buttons call back into
 * the list. Bus events either refresh the list or remove one row. Refreshes requested while the
 * fragment is not resumed are stored in needRefresh and carried out on the next onResume.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.MobUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.IFilterView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.stock.stock.widget.remark.CommonOutRemarkDialog;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运营 - 在途
 */
public class StockNeedSendFragment extends BaseFragment implements StockConstant, IFilterView<StockFilterBean> {

    /**
     * 待发货类型---在途
     */
    private final int type = 10002;
    private StockToDeliveredListView stock_list_view;
    private StockSelectAllView select_all_view;
    /**
     * Starts true so the first onResume loads data; tryRefresh sets it when a refresh arrives
     * while the fragment is in the background.
     */
    protected boolean needRefresh = true;
    /**
     * True until the first onResume has run, and set back to true in onDestroy.
     */
    private boolean isFirst = true;
    /**
     * The same object is handed to the list view in findViewById, so filter changes are written
     * into it rather than replacing it.
     */
    public StockFilterBean stockFilterBean = new StockFilterBean();

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    private void findViewById() {
        stock_list_view = (StockToDeliveredListView) findViewById(R.id.stock_list_view);
        select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);

        // Must run before setListener, which relies on both views being found.
        stock_list_view.initView(type, "shipment_sending").initView(stockFilterBean);
        select_all_view.initView(type, R.string.smm_stock_one_key_urge_d, R.string.smm_stock_out_batch_sign_st_num);
    }

    /**
     * A null bundle is replaced by an empty one, so getArguments never returns null for fragments
     * made here.
     */
    public static StockNeedSendFragment newInstance(Bundle bundle) {
        StockNeedSendFragment fragment = new StockNeedSendFragment();
        Bundle b = bundle;
        if (bundle == null) {
            b = new Bundle();
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_self_mention);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so events are still received while the
        // fragment is paused; tryRefresh then defers the reload.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        // The list view is torn down before the base class finishes destruction.
        stock_list_view.onDestroy();
        super.onDestroy();
        //注销消息
        EventManager.unRegister(this);
        isFirst = true;
    }

    /**
     * 根据事件刷新列表或移除条目
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events that change which orders belong here trigger a full reload; events that move a
        // single order elsewhere only drop that row.
        switch (event.getTitle()) {
            case "EVENT_STOCK_SELF_TO_SEND":
            case "EVENT_STOCK_SEND_MESSAGE":
            case "EVENT_STOCK_SEND_MESSAGE_BATCH":
            case "inWare":
                tryRefresh();
                break;
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_STOCK_PROBLEM_RETURNED":
            case "EVENT_STOCK_SEND_TO_SELF":
            case "EVENT_OUT_WAREHOUSE":
                // The content must be a String to be used; null or any other type is ignored.
                tryRemoveItem(event.getContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stock_list_view.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: an event arrives while paused, tryRefresh sets needRefresh, and the next resume
        // reloads once and clears the flag.
        if (isFirst || needRefresh) {
            stock_list_view.getRefreshData(true, true);
        }
        needRefresh = false;
        isFirst = false;
    }

    /**
     * 尝试刷新，如果当前未展现在前台则在下次展现时刷新
     */
    public void tryRefresh() {
        // Reloads immediately only when visible, otherwise defers to onResume.
        if (isResumed()) {
            stock_list_view.getRefreshData(true, true);
        } else {
            needRefresh = true;
        }
    }

    private void setListener() {
        // The list reports the current selection after each change so the bar can update its count
        // and select-all state.
        stock_list_view.setonEventListener((allSelectList, selectAll) -> refreshAllSelectStatus(allSelectList, selectAll));
        select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
            @Override
            public void onSelectAll(boolean isAll) {
                stock_list_view.selectAll(isAll);
            }

            @Override
            public void onOut() {
                // Sign-out is refused with a toast when nothing is selected, before the remark
                // dialog opens.
                if (stock_list_view.getSelectList().isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_please_choose_out_ship);
                    return;
                }
                showReceiveAllDialog();
            }

            @Override
            public void onBatchOut() {
                // Focus is cleared before reading the selection.
                stock_list_view.clearEditFocus();
                if (stock_list_view.getSelectList().isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_please_choose_notice_ship);
                    return;
                }
                sendAllNotice();
            }
        });
    }

    /**
     * 尝试添加总数
     */
    private void tryAddCount() {
        if (!isFirst) {
            stock_list_view.changeTotalCount(stock_list_view.getTotalCount() + 1);
        }
    }

    /**
     * 尝试删除条目
     *
     * @param content 数据
     */
    private void tryRemoveItem(Object content) {
        if (content == null) {
            return;
        }
        if (!(content instanceof String)) {
            return;
        }
        stock_list_view.removeItem((String) content);
    }

    private void refreshAllSelectStatus(List<OrderDetailInfoExp> allSelectList, boolean selectAll) {
        // Example: with three rows selected the bar animates in and shows 3; with none it animates
        // out.
        if (allSelectList.size() > 0) {
            select_all_view.animateIn();
        } else {
            select_all_view.animateOut();
        }
        select_all_view.setBatchSize(allSelectList.size());
        select_all_view.setAllSelected(selectAll);
    }

    private void showReceiveAllDialog() {
        MobUtils.onEvent("click_batch_outgoing_buttoon_of_inventory");
        CommonOutRemarkDialog.newBuilder()
                .setMessage(R.string.smm_stock_out_tip_need_send_all)
                .setNegativeButton((view, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton((view, dialog, sb) -> {
                    dialog.dismissAllowingStateLoss();
                    receiveAll(sb);
                })
                .show(mContext);
    }

    /**
     * Every selected order gets one request item carrying its ship id and the same remark text
     * entered in the dialog.
     */
    private void receiveAll(String sb) {
        List<SignScanReq.Request.ItemsBean> itemsBeans = new ArrayList<>();
        for (OrderDetailInfoExp orderDetailInfoExp : stock_list_view.getSelectList()) {
            SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
            itemsBean.setShipId(orderDetailInfoExp.getShipId());
            itemsBean.setSignRemark(sb);
            itemsBeans.add(itemsBean);
        }
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
            @Override
            public void onTrueMsg(SignScanReq requestBean, ResponseSimpleBean<SignScanResponseBean> result) {
                outReceiveAllResult(result);
            }

            @Override
            public void onFalseMsg(SignScanReq requestBean, ResponseSimpleBean<SignScanResponseBean> result) {
                super.onFalseMsg(requestBean, result);
                UIUtils.showToastSafe(result.getMsg());
            }
        }, itemsBeans);
    }

    /**
     * A null body counts as failure with a toast and the failure sound.
     */
    private void outReceiveAllResult(ResponseSimpleBean<SignScanResponseBean> result) {
        ResponseSimpleBean.Response body = result.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }
        // Code 603 takes the same path as success, removing the selected rows, but shows the
        // server's message instead of the success text.
        if (body.result || body.code == 603) {
            if (body.result) {//请求成功
                UIUtils.showToastSafe(R.string.smm_stock_operate_success);
            } else {
                UIUtils.showToastSafe(result.getBody().message);
            }
            stock_list_view.removeAllSelectList();
            SoundHelper.playSound("ex_warehouse_success");

            // Notifies other screens that a batch left the warehouse.
            EventManager.post("EVENT_OUT_WAREHOUSE_BATCH");
            MobUtils.onEvent("outgoing_voice", "batch_inventory");
        } else {
            // Falls back to a generic failure string when the server sends no message.
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }
    }

    /**
     * The selection is copied first so the request is built from a fixed snapshot.
     */
    private void sendAllNotice() {
        List<OrderDetailInfoExp> listExps = new ArrayList<>();
        listExps.addAll(stock_list_view.getSelectList());

        if (listExps.size() > 1500) {
            UIUtils.showToastSafe("一键通知不得超过500条");
            return;
        }

        int size = listExps.size();
        List<SendMsgReq.SendMsgRequest.ItemsBean> batchSendMsg = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            OrderDetailInfoExp orderDetailInfoExp = listExps.get(i);
            // A single order without a receiver phone aborts the whole batch, so no request is
            // sent for any selected row.
            if (StringUtils.isEmpty(orderDetailInfoExp.getRecePhone())) {
                UIUtils.showToastSafe(getResources().getString(R.string.has_not_phone));
                return;
            }

            SendMsgReq.SendMsgRequest.ItemsBean itemBean = new SendMsgReq.SendMsgRequest.ItemsBean();
            itemBean.setCompany(orderDetailInfoExp.getCompany());
            itemBean.setRecePhone(orderDetailInfoExp.getRecePhone());
            itemBean.setShipId(orderDetailInfoExp.getShipId());
            itemBean.setPickCode(orderDetailInfoExp.getPickCode());
            itemBean.setArriveTime(orderDetailInfoExp.getArriveTime());
            batchSendMsg.add(itemBean);
        }

        // Only the success callback is overridden; failures use HttpTask's default handling.
        StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<String>>(mContext) {
            @Override
            public void onTrueMsg(SendMsgReq requestBean, ResponseSimpleBean<String> result) {
                sendAllNoticeResult(result);
            }
        }, batchSendMsg, "3");
    }

    private void sendAllNoticeResult(ResponseSimpleBean<String> result) {
        ResponseSimpleBean.Response response = result.getBody();
        if (response == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        // When the code calls for the recharge dialog, that dialog replaces any other feedback.
        if (CommonDialogUtils.showMsgRechargeDialog(response.code, mContext)) {
            return;
        }
        if (response.result) {
            UIUtils.showToastSafe("已发送");
            // Starts a 60000 ms, that is 60 second, countdown on the bar.
            select_all_view.countDown(60000);
            stock_list_view.removeAllSelectList();
            // This fragment also handles this event in onEvent, so since it is resumed it reloads
            // its own list right away.
            EventManager.post("EVENT_STOCK_SEND_MESSAGE_BATCH");
        } else {
            UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ? "发送失败" : response.message);
        }
    }

    @Override
    public StockFilterBean getStockFilterBean() {
        return stockFilterBean;
    }

    @Override
    public void onFilterChanged(StockFilterBean data) {
        // Copies the new values into the shared bean instead of replacing it.
        stockFilterBean.set(data);
        // The filter may change before initView has found the list view, in which case only the
        // bean is updated and onResume loads with it.
        if (stock_list_view != null) {
            stock_list_view.getRefreshData(true,true);
        }
    }
}
