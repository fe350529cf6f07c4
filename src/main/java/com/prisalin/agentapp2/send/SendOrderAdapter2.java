/*
 * Binds send-order rows and turns taps on each row's buttons into actions: dialing the sender,
 * copying ids, opening the detail or identification screen, selecting the row, or cancelling the
 * order. orderType, set by the caller, decides what each row shows: type 1 shows the selection
 * check and the print label, and type 2 shows the logistics state. Cancelling runs through
 * CancelReasonDialog, whose chosen reason feeds requestCancel, which calls SendApi.cancelOrder and
 * posts an event when the server reports success. Selection taps are only forwarded to
 * OnOrderActionListener; the adapter itself never changes item.select.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.send.bean.SendCancelResultBean;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;

public class SendOrderAdapter2 extends BaseLoadMoreAdapter<SendOrderBean> {

    private OnOrderActionListener actionListener;
    /**
     * Read by convert at bind time and put into the detail intents; 1 and 2 are the values convert
     * branches on.
     */
    private int orderType;
    /**
     * Loaded once from the application context, so binding does not read resources for every row;
     * convert indexes it by orderCancelType.
     */
    private final String[] cancelReasons;

    public SendOrderAdapter2(List<SendOrderBean> data) {
        super(R.layout.smm_send_list_adapter, data);
        cancelReasons = AgentAPP.getContext().getResources().getStringArray(R.array.send_list_cancel_reason_list);
    }

    /**
     * 拨打电话
     */
    private void dialPhone(SendOrderBean item) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + item.senderPhone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 复制订单号
     * orderId
     */
    private void copyOrderId(SendOrderBean item) {
        ClipboardUtils.copyText(context, item.orderId);
    }

    /**
     * 复制运单号
     * shipId
     */
    private void copyShipId(SendOrderBean item) {
        ClipboardUtils.copyText(context, item.shipId);
    }

    /**
     * 格式化发货时间，显示小时和分钟
     */
    private String formatSendTime(String fullTime) {
        // Empty input and input shorter than 19 characters both give "" instead of reaching
        // substring.
        if (StringUtils.isEmpty(fullTime)) {
            return "";
        }
        // 格式："2019-06-15 17:52:25"
        if (fullTime.length() >= 19) {
            // For a "yyyy-MM-dd HH:mm:ss" value, characters 11 to 15 are HH:mm, so a time part of
            // 08:30:00 gives "08:30".
            return fullTime.substring(11, 16);
        }
        return "";
    }

    /**
     * 转换物流状态文字
     */
    private String getLogisticsStateText(String logisticState) {
        // An empty state maps to order_logistics_state_dailanjian, a text that no numeric code
        // produces.
        if (StringUtils.isEmpty(logisticState)) {
            return StringUtils.getString(R.string.order_logistics_state_dailanjian);
        }
        // Codes that are not listed, such as 1, 6 or 8, give "" and leave the label blank.
        switch (Integer.parseInt(logisticState)) {
            case 2:
                return StringUtils.getString(R.string.order_logistics_state_yilanjian);
            case 3:
            case 4:
                return StringUtils.getString(R.string.order_logistics_state_yunshuzhong);
            case 5:
                return StringUtils.getString(R.string.order_logistics_state_paijianzhong);
            case 7:
                return StringUtils.getString(R.string.order_logistics_state_yiqianshou);
            case 9:
                return StringUtils.getString(R.string.order_logistics_state_yichangqianshou);
            case 10:
                return StringUtils.getString(R.string.order_logistics_state_tuihuijian);
            default:
                return "";
        }
    }

    /**
     * 获取物流状态文字颜色
     */
    private int getLogisticsStateColor(String logisticState) {
        //正常状态：默认灰色
        int color = ContextCompat.getColor(context, R.color.color_gray_95);
        // An empty state and codes 3 or 4 turn orange; every other code keeps the gray default.
        if (StringUtils.isEmpty(logisticState)) {
            color = ContextCompat.getColor(context, R.color.color_smm_common_orange);
        } else {
            switch (Integer.parseInt(logisticState)) {
                case 3:
                case 4:
                    color = ContextCompat.getColor(context, R.color.color_smm_common_orange);
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    /**
     * 查看物流状态，打开详情页
     */
    private void openDetailWithPageIndex(SendOrderBean item) {
        // Same as openDetail, plus pageIndex "1".
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.safeString(item.orderId));
        intent.putExtra("pageIndex", "1");
        intent.putExtra("type", orderType);
        context.startActivity(intent);
    }

    private void openDetail(SendOrderBean item) {
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.safeString(item.orderId));
        intent.putExtra("type", orderType);
        context.startActivity(intent);
    }

    private void openIdentification(SendOrderBean item) {
        Intent intent = new Intent(context, CheckIdentificationActivity.class);
        // Started for a result with request code 11, so the result reaches the hosting activity;
        // context must be a FragmentActivity or the cast throws.
        intent.putExtra("phone", StringUtils.safeString(item.senderPhone));
        ((FragmentActivity) context).startActivityForResult(intent, 11);
    }

    /**
     * Each click handler here runs its action first and then reports the view click to the
     * SensorsData tracker.
     */
    @SensorsDataInstrumented
    private void onPhoneClick(SendOrderBean item, View v) {
        callSender(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCopyOrderClick(SendOrderBean item, View v) {
        copyOrderId(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCopyShipClick(SendOrderBean item, View v) {
        copyShipId(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(SendOrderBean item, View v) {
        showCancelReasonDialog(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRealClick(SendOrderBean item, View v) {
        openIdentification(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPrintClick(SendOrderBean item, View v) {
        openDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLogisticsClick(SendOrderBean item, View v) {
        openDetailWithPageIndex(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChoiceClick(SendOrderBean item, int position, View v) {
        notifyItemSelected(item, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public SendOrderAdapter2 setOnOrderActionListener(OnOrderActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * 订单类型
     */
    public void setOrderType(int orderType) {
        // convert reads this while binding, so rows that are already bound keep the old layout
        // until they are bound again.
        this.orderType = orderType;
    }

    /**
     * 显示取消原因弹框
     */
    private void showCancelReasonDialog(SendOrderBean item) {
        // The lambda captures item, so the reason picked in the dialog cancels the row that was
        // tapped.
        CancelReasonDialog.newInstance()
                .setOnReasonSelectedListener(reason -> cancelOrder(item, reason))
                .show(context);
    }

    /**
     * 电话
     */
    private void callSender(SendOrderBean item) {
        // An empty phone number shows a toast and never opens the dialer.
        if (StringUtils.isEmpty(item.senderPhone)) {
            ToastUtils.showToast("未知手机号");
            return;
        }
        dialPhone(item);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(SendOrderBean item, CompanyBean reason) {
        requestCancel(item, reason);
    }

    /**
     * 发送取消订单事件
     */
    private void trackCancelEvent(SendOrderBean item) {
        // Posts the order id under "event_send_cancel"; the adapter does not change the row
        // itself.
        EventBusUtil.postEventWithData("event_send_cancel", item.orderId);
    }

    /**
     * 回调选中操作
     */
    private void notifyItemSelected(SendOrderBean item, int position) {
        if (actionListener != null) {
            actionListener.onOrderAction(item, position);
        }
    }

    private void bindClickListeners(BaseViewHolder helper, SendOrderBean item) {
        // The position is computed at bind time with header rows subtracted, so with one header
        // the row at layout position 3 reports 2; the lambda captures the value from the last
        // bind.
        int adapterPosition = helper.getLayoutPosition() - this.getHeaderLayoutCount();
        helper.setOnClick(R.id.iv_phone, v -> onPhoneClick(item, v));
        helper.setOnClick(R.id.iv_copy_order, v -> onCopyOrderClick(item, v));
        helper.setOnClick(R.id.iv_copy_ship, v -> onCopyShipClick(item, v));
        helper.setOnClick(R.id.tv_cancel, v -> onCancelClick(item, v));
        helper.setOnClick(R.id.tv_real, v -> onRealClick(item, v));
        helper.setOnClick(R.id.tv_print, v -> onPrintClick(item, v));
        helper.setOnClick(R.id.tv_logistics_state, v -> onLogisticsClick(item, v));
        helper.setOnClick(R.id.iv_choice, v -> onChoiceClick(item, adapterPosition, v));
    }

    /**
     * Full bind. The button rules combine orderCancelType (0 means not cancelled) and readAuth:
     * not cancelled and not verified shows cancel and real; not cancelled and verified shows
     * cancel and print; cancelled and not verified shows only real; cancelled and verified shows
     * none of the three.
     */
    @Override
    protected void convert(BaseViewHolder helper, SendOrderBean item) {
        //订单编号
        helper.setText2(R.id.tv_order_id, "" + item.orderId);
        //运单编号
        helper.setText2(R.id.tv_ship_id, "" + item.shipId);
        //有运单号时显示运单号
        helper.setVisibleOrGone(R.id.lin_ship_id, !StringUtils.isEmpty(item.shipId));
        //无运单号时显示订单号
        helper.setVisibleOrGone(R.id.lin_order_id, StringUtils.isEmpty(item.shipId));

        //寄件人姓名
        helper.setText2(R.id.tv_sender_name, "" + item.senderName);
        //寄件人电话:安全处理
        helper.setText2(R.id.tv_sender_phone, StringUtils.safeString(item.senderPhone));
        //寄件人地址
        helper.setText2(R.id.tv_sender_address, item.senderAddress);
        //寄件时间，显示小时和分，格式2019-06-15 17:52:25
        helper.setText2(R.id.tv_send_time, formatSendTime(item.createTime));
        //物流状态,二合一展示
        helper.setVisibleOrGone(R.id.tv_logistics_state, orderType == 2);
        // Logistics text and color are set only for type 2; for other types the label is gone.
        if (orderType == 2) {
            helper.setText2(R.id.tv_logistics_state, getLogisticsStateText(item.logisticState));
            helper.setTextColor(R.id.tv_logistics_state, getLogisticsStateColor(item.logisticState));
        }

        //收件人姓名
        helper.setText2(R.id.tv_receive_name, "" + item.receiverName);
        //收件人地址
        helper.setText2(R.id.tv_receive_address, "" + item.receiverCityName);

        //按钮取消，实名，打印
        //已取消（orderCancelType>0)时隐藏
        helper.setVisibleOrGone(R.id.tv_cancel, item.orderCancelType == 0);
        //未实名(readAuth非true 显示)
        helper.setVisibleOrGone(R.id.tv_real, !item.readAuth);
        //未取消且已实名时显示打印
        helper.setVisibleOrGone(R.id.tv_print, (item.orderCancelType == 0) && item.readAuth);
        //主按钮，展示打印
        if (1 == orderType) {
            // The print label depends on type: 1 uses smm_send_print, and any other type uses
            // smm_send_apply_print.
            helper.setTextRes(R.id.tv_print, R.string.smm_send_print);
        } else {
            helper.setTextRes(R.id.tv_print, R.string.smm_send_apply_print);
        }

        //取消原因。orderCancelType>0 取消
        if (item.orderCancelType > 0 && cancelReasons.length != 0) {
            // Codes past the end of the array map to its last entry: with 4 entries, code 2 shows
            // entry 2 and code 9 shows entry 3. An empty array hides the label.
            String cancelType;
            if (item.orderCancelType < cancelReasons.length) {
                cancelType = cancelReasons[item.orderCancelType];
            } else {
                cancelType = cancelReasons[cancelReasons.length - 1];
            }
            helper.setVisibleOrGone(R.id.tv_shop_cancel, true);
            helper.setText2(R.id.tv_shop_cancel, cancelType);
        } else {
            helper.setVisibleOrGone(R.id.tv_shop_cancel, false);
        }

        //选中状态，未实名时显示不可勾选
        helper.setImageRes(R.id.iv_choice, !item.readAuth ? R.drawable.common_bunenggouxuan : (item.select ? R.drawable.stock_choice_s : R.drawable.stock_choice_n));
        //没有实名时不能点击
        helper.setViewEnabled(R.id.iv_choice, item.readAuth);
        //展示选中按钮
        helper.setVisibleOrGone(R.id.iv_choice, orderType == 1);
        // Listeners are set again on every full bind, so recycled views act on the current item.
        bindClickListeners(helper, item);
    }

    /**
     * 处理局部刷新
     */
    @Override
    protected void convert(BaseViewHolder helper, SendOrderBean item, @NonNull List<Object> payloads) {
        // Payload 1 redraws only the choice icon from item.select and leaves the rest of the row
        // as it was last bound.
        super.convert(helper, item, payloads);
        //payload 为 1 时只刷新选中状态
        if (payloads != null && payloads.size() > 0 && (int) payloads.get(0) == 1) {
            helper.setImageRes(R.id.iv_choice, item.select ? R.drawable.stock_choice_s : R.drawable.stock_choice_n);
        }
    }

    /**
     * 请求取消订单
     */
    private void requestCancel(final SendOrderBean item, CompanyBean reason) {
        ResponseCallback2<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>> callback = new ResponseCallback2<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(context) {
            @Override
            public void onTrueMsg(SendCancelOrderRequestBean request, ResponseSimpleBean<SendCancelResultBean> entity) {
                ResponseSimpleBean.Response bodyBean = entity.getBody();
                // A null body shows common_request_failed and a false result shows the server
                // message; only a true result posts the cancel event.
                if (bodyBean == null || !bodyBean.result) {
                    ToastUtils.showToast(bodyBean == null ? StringUtils.getString(R.string.common_request_failed) : bodyBean.message);
                    return;
                }
                //取消订单成功事件
                trackCancelEvent(item);
            }
        };
        // The chosen reason's name is passed as the cancelType argument.
        SendApi.cancelOrder(callback, item.orderId, reason.name);
    }

    public interface OnOrderActionListener {
        /**
         * Receives the tapped item and its header-adjusted position.
         */
        void onOrderAction(SendOrderBean item, int position);
    }
}
