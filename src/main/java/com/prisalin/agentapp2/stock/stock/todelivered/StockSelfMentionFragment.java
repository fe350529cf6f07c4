/*
 * Shows the self-pickup stock list with a select-all bar for batch pickup check-out and batch SMS
 * notice of the selected shipments. When the list view reports a selection change,
 * refreshAllSelectStatus updates the bar. The out button leads to a remark dialog, then
 * selfMentionAll and selfMentionAllResult. The notice button leads to sendAllNotice and then
 * sendAllNoticeResult. Event-bus messages either reload the list, immediately or at the next
 * onResume through needRefresh, or remove one shipment by id. Filter changes are copied into the
 * filter object shared with the list view, and the list is then reloaded.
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

/**
 * 库存 自提
 */
public class StockSelfMentionFragment extends BaseFragment implements StockConstant, IFilterView<StockFilterBean>{

    /**
     * 自提ListView
     */
    private StockToDeliveredListView stock_list_view;
    /**
     * Bottom bar with the batch buttons and selection count; it is visible only while the list
     * reports at least one selected item.
     */
    private StockSelectAllView select_all_view;

    /**
     * True until the first onResume has loaded the list; it also blocks tryAddCount, and onDestroy
     * resets it.
     */
    private boolean isFirst = true;
    /**
     * Set when a reload is requested while not resumed, and consumed by the next onResume;
     * starting true makes the first resume load.
     */
    private boolean needRefresh = true;

    /**
     * Handed to the list view in findViewById; it is updated in place by onFilterChanged so that
     * reference sees new values.
     */
    public StockFilterBean stockFilterBean = new StockFilterBean();


    /**
     * Binds and configures both views; setListener depends on these fields, so initView calls this
     * first.
     */
    private void findViewById() {
        stock_list_view = (StockToDeliveredListView) findViewById(R.id.stock_list_view);
        select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);

        // The list view and the bar below both receive the value 10001, together with this list's
        // status string and filter.
        stock_list_view.initView(10001, "shipment_sendself")
                .initView(stockFilterBean);

        select_all_view.initView(10001, R.string.smm_stock_one_key_urge_d,
                R.string.smm_stock_out_batch_self_st_num);

    }

    /**
     * Substitutes an empty Bundle for null, so fragments built here always carry arguments.
     */
    public static StockSelfMentionFragment newInstance(Bundle args) {

        StockSelfMentionFragment fragment = new StockSelfMentionFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The bar slides in when the list view reports any selection and out when it reports none. It
     * then shows the count and mirrors the select-all flag; for example, 5 selected items show 5
     * with the bar visible.
     */
    private void refreshAllSelectStatus(List<OrderDetailInfoExp> list, boolean selectAll) {
        if (list.size() > 0) {
            //显示出来
            select_all_view.animateIn();
        } else {
            //隐藏
            select_all_view.animateOut();
        }
        //更新显示数字
        select_all_view.setBatchSize(list.size());
        select_all_view.setAllSelected(selectAll);
    }

    /**
     * Unlike the not-notified list, each item carries company, shipId, pick code and receiver
     * phone, plus the one remark from the dialog. Two selected orders therefore make two items
     * with their own codes and phones but the same remark.
     */
    private void selfMentionAll(String signRemark) {
        //出库
        List<OrderDetailInfoExp> selectList = stock_list_view.getSelectList();

        List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();

        for (OrderDetailInfoExp item : selectList) {
            SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
            itemsBean.setCompany(item.getCompany());
            itemsBean.setShipId(item.getShipId());
            itemsBean.setPickCode(item.getPickCode());
            itemsBean.setRecePhone(item.getRecePhone());
            itemsBean.setSignRemark(signRemark);
            list.add(itemsBean);
        }

        HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>> task = new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
            // A false-message response first gets the base handling, then the response msg is
            // shown as a toast.
            @Override
            public void onFalseMsg(SignScanReq params, ResponseSimpleBean<SignScanResponseBean> result) {
                super.onFalseMsg(params, result);
                UIUtils.showToastSafe(result.getMsg());
            }

            @Override
            public void onTrueMsg(SignScanReq signScanReq, ResponseSimpleBean<SignScanResponseBean> responseSimpleBean) {
                selfMentionAllResult(responseSimpleBean);
            }
        };
        StockManager.signScanRequest(task, list);

    }

    /**
     * A null body is a failure, with a toast and the fail sound; every other outcome is decided by
     * result and code below.
     */
    private void selfMentionAllResult(ResponseSimpleBean<SignScanResponseBean> result) {
        ResponseSimpleBean.Response body = result.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }

        // Code 603 with result false is handled like success except for the toast. For example,
        // result=false with code=603 shows the server message, clears the selection and plays the
        // success sound. Result=false with any other code goes to the else branch and changes
        // nothing.
        if (body.result || body.code == 603) {
            if (!body.result) {
                UIUtils.showToastSafe(result.getBody().message);
            } else {
                UIUtils.showToastSafe(R.string.smm_stock_operate_success);
            }
            //清空已经选中的
            stock_list_view.removeAllSelectList();
            SoundHelper.playSound("ex_warehouse_success");
            MobUtils.onEvent("outgoing_voice", "batch_inventory");
        } else {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }

    }


    /**
     * 一键通知
     */
    private void sendAllNotice() {
        // Works on a fresh copy of the current selection.
        List<OrderDetailInfoExp> list = new ArrayList<>();
        List<OrderDetailInfoExp> beanList = stock_list_view.getSelectList();
        list.addAll(beanList);
        // More than 1500 selected items stop here with a toast, and no request is made.
        if (list.size() > 1500) {
            UIUtils.showToastSafe("一键通知不得超过500条");
            return;
        }

        int size = list.size();

        List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();

        // One SMS item per order. An order with an empty receiver phone aborts the entire batch,
        // so either all selected orders are sent or none are.
        for (int i = 0; i < size; i++) {
            OrderDetailInfoExp orderDetailInfoExp = list.get(i);
            //如果没有手机号，提示
            if (StringUtils.isEmpty(orderDetailInfoExp.getRecePhone())) {
                UIUtils.showToastSafe(getResources().getString(R.string.has_not_phone));
                return;
            }

            SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq.SendMsgRequest.ItemsBean();
            item.setCompany(orderDetailInfoExp.getCompany());
            item.setRecePhone(orderDetailInfoExp.getRecePhone());
            item.setShipId(orderDetailInfoExp.getShipId());
            item.setPickCode(orderDetailInfoExp.getPickCode());
            item.setArriveTime(orderDetailInfoExp.getArriveTime());
            items.add(item);
        }

        // Only a true-message response reaches sendAllNoticeResult; the final request argument is
        // passed through as given.
        HttpTask<SendMsgReq, ResponseSimpleBean<String>> task2 = new HttpTask<SendMsgReq, ResponseSimpleBean<String>>(mContext) {
            @Override
            public void onTrueMsg(SendMsgReq params, ResponseSimpleBean<String> result) {
                sendAllNoticeResult(result);
            }
        };
        StockManager.sendSmsRequest(task2, items, "3");
    }

    /**
     * A null body shows a generic error. A handled recharge dialog ends processing before the
     * result flag is read. On success, the 60000 ms countdown starts, the selection is cleared and
     * EVENT_STOCK_SEND_MESSAGE_BATCH is posted. That title is also one this fragment subscribes to
     * for reloading.
     */
    private void sendAllNoticeResult(ResponseSimpleBean<String> result) {
        ResponseSimpleBean.Response body = result.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }

        //短信充值提示
        if (CommonDialogUtils.showMsgRechargeDialog(body.code, mContext)) {
            return;
        }
        if (body.result) {
            //本地倒计时 60S
            UIUtils.showToastSafe("已发送");
            select_all_view.countDown(60000);
            //清空数据
            stock_list_view.removeAllSelectList();
            //发送成功
            EventManager.post("EVENT_STOCK_SEND_MESSAGE_BATCH");
        } else {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? "发送失败" : body.message);
        }
    }

    /**
     * Binding must happen before listeners are attached to the bound views.
     */
    @Override
    protected void initView(View root) {
        findViewById();
        setListener();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    /**
     * Subscribes for the whole created lifetime, including while paused, which is why reloads go
     * through tryRefresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    /**
     * The list view is released first; here the base teardown runs before unregistering from the
     * bus, and isFirst is reset so a later resume reloads.
     */
    @Override
    public void onDestroy() {

        stock_list_view.onDestroy();

        super.onDestroy();
        EventManager.unRegister(this);

        this.isFirst = true;
    }


    /**
     * Runs on the main thread since handlers touch views. The single and batch send-message
     * titles, inWare and EVENT_STOCK_SEND_TO_SELF all fall through to a full reload. The problem,
     * returned, SELF_TO_SEND and out-of-warehouse titles remove only the shipment whose id is the
     * event content.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {

            case "EVENT_STOCK_SEND_MESSAGE":
            case "EVENT_STOCK_SEND_MESSAGE_BATCH":
                //入库成功
            case "inWare":
            case "EVENT_STOCK_SEND_TO_SELF":
                tryRefresh();
                break;
            //问题件|退回件
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_STOCK_PROBLEM_RETURNED":
            case "EVENT_STOCK_SELF_TO_SEND":
            case "EVENT_OUT_WAREHOUSE":
                tryRemoveItem(event.getContent());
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
        // Loads on the first resume or after a deferred request; both flags are cleared
        // afterwards, so other returns keep the shown list.
        super.onResume();
        if (isFirst || needRefresh) {
            stock_list_view.getRefreshData(true, true);
        }
        needRefresh = false;
        isFirst = false;
    }


    @Override
    protected View setContentView() {
        // Must contain stock_list_view and select_all_view, which findViewById looks up.
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_self_mention);
    }

    /**
     * 尝试增加数量
     */
    private void tryAddCount() {
        // Skipped before the first onResume; after it, the shown total rises by one, for example
        // from 12 to 13.
        if (!isFirst) {
            stock_list_view.changeTotalCount(stock_list_view.getTotalCount() + 1);
        }
    }


    /**
     * 可见时立即刷新，否则等到下次 onResume 刷新
     */
    public void tryRefresh() {
        // When not resumed, the flag defers the reload to onResume instead of loading in the
        // background.
        if (this.isResumed()) {
            stock_list_view.getRefreshData(true, true);
        } else {
            needRefresh = true;
        }
    }


    private void tryRemoveItem(Object o) {
        // Only a String content counts as a shipId; null and other types are ignored.
        if (o != null && o instanceof String) {
            String shipId = (String) o;
            stock_list_view.removeItem(shipId);
        }
    }

    /**
     * Connects the list's selection callback to the bar, and the bar's out, notice and select-all
     * callbacks back to the list.
     */
    private void setListener() {
        //设置监听
        stock_list_view
                .setonEventListener((list, isAllSelected) -> refreshAllSelectStatus(list, isAllSelected));
        select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {

            @Override
            public void onOut() {
                //批量出库
                if (stock_list_view.getSelectList().isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_please_choose_out_ship);
                    return;
                }
                //确认弹框
                showSelfMentionAllDialog();
            }

            @Override
            public void onBatchOut() {
                //批量通知
                stock_list_view.clearEditFocus();
                // Editing focus is cleared first, then an empty selection ends with a toast before
                // sendAllNotice.
                if (stock_list_view.getSelectList().isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_please_choose_notice_ship);
                    return;
                }
                sendAllNotice();
            }

            @Override
            public void onSelectAll(boolean select) {
                stock_list_view.selectAll(select);
            }
        });
    }

    /**
     * Logs the click, then shows a remark dialog. Cancel just dismisses it; confirm dismisses it
     * and passes the remark to selfMentionAll, the only path that sends the pickup request.
     */
    private void showSelfMentionAllDialog() {
        MobUtils.onEvent("click_batch_outgoing_buttoon_of_inventory");
        CommonOutRemarkDialog.newBuilder()
                .setMessage(R.string.smm_stock_out_tip_self_mention)
                .setNegativeButton((v, dialog1) -> {
                    dialog1.dismissAllowingStateLoss();
                })
                .setPositiveButton((v, dialog, remark) -> {
                    dialog.dismissAllowingStateLoss();
                    selfMentionAll(remark);
                })
                .show(mContext);
    }

    /**
     * The returned object is the live filter, not a copy.
     */
    @Override
    public StockFilterBean getStockFilterBean() {
        return stockFilterBean;
    }

    @Override
    public void onFilterChanged(StockFilterBean params) {
        // Copies in place, then reloads if views exist; before initView, the first onResume load
        // applies the new filter.
        this.stockFilterBean.set(params);
        if (stock_list_view != null) {
            stock_list_view.getRefreshData(true, true);
        }
    }
}
