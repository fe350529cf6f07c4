/*
 * Binds send-order records to list rows, and decides for each order which action buttons, badges
 * and status texts show, based on collectState, mailType, isCheck, payStatus, logisticState and
 * printState. convert runs for each row. It fills the texts, asks the can* predicates which
 * buttons to show, lets later steps override some earlier visibility choices, and then wires the
 * click handlers. Clicks copy IDs, open the identity-check, detail or copy-order screens, or pass
 * print requests to a listener set through setOnViewClickListener. The cancel click opens a
 * confirmation dialog whose OK path calls the cancel API and, on success, posts
 * "event_send_cancel" with the order ID.
 */
package com.prisalin.agentapp2.send;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.send.bean.SendCancelResultBean;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.send.order.CopyOrderActivity;
import com.prisalin.agentapp2.send.order.OrderDisplayUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;

public class SendListAdapter extends BaseLoadMoreAdapter<SendOrderBean> {


    /**
     * Loaded once per adapter instance from the application context's resources. convert indexes
     * it by orderCancelType to pick the shop-cancel reason.
     */
    private final String[] cancelReasons = AgentAPP.getContext().getResources().getStringArray(R.array.send_list_cancel_reason_list);

    public SendListAdapter(List<SendOrderBean> datas) {
        // Every row is inflated from item_send_list_ver_360, and the given list becomes the
        // adapter's data.
        super(R.layout.item_send_list_ver_360, datas);
    }

    private void copyOrderId(SendOrderBean bean) {
        // Copies the raw orderId using the context field inherited from the base adapter.
        ClipboardUtils.copyText(context, bean.orderId);
    }

    private void copyShipId(SendOrderBean bean) {
        ClipboardUtils.copyText(context, bean.shipId);
    }

    /**
     * Keeps the first 16 characters of a timestamp that is at least 19 long. For a "yyyy-MM-dd
     * HH:mm:ss" string this drops the seconds and leaves "yyyy-MM-dd HH:mm". Null, empty or any
     * shorter string yields "".
     */
    private String formatTime(String time) {
        if (StringUtils.isEmpty(time)) return "";
        if (time.length() >= 19) {
            return time.substring(0, 16);
        }
        return "";
    }

    /**
     * An empty or null code maps to the dailanjian label. Codes 3 and 4 share the yunshuzhong
     * label. Any code without a case, such as 1, 6 or 8, leaves the result as "".
     */
    private String formatLogisticsState(String logisticState) {
        String state = "";
        if (StringUtils.isEmpty(logisticState)) {
            state = StringUtils.getString(R.string.order_logistics_state_dailanjian);
        } else {
            // Integer.parseInt throws NumberFormatException if logisticState is not a plain
            // integer, so the field must hold digits whenever it is non-empty.
            switch (Integer.parseInt(logisticState)) {
                case 2:
                    state = StringUtils.getString(R.string.order_logistics_state_yilanjian);
                    break;
                case 3:
                case 4:
                    state = StringUtils.getString(R.string.order_logistics_state_yunshuzhong);
                    break;
                case 5:
                    state = StringUtils.getString(R.string.order_logistics_state_paijianzhong);
                    break;
                case 7:
                    state = StringUtils.getString(R.string.order_logistics_state_yiqianshou);
                    break;
                case 9:
                    state = StringUtils.getString(R.string.order_logistics_state_yichangqianshou);
                    break;
                case 10:
                    state = StringUtils.getString(R.string.order_logistics_state_tuihuijian);
                    break;
            }
        }
        return state;
    }

    private void openCheckIdentification(SendOrderBean bean) {
        // The sender phone is passed under "phone", with null turned into "" first.
        Intent intent = new Intent(context, CheckIdentificationActivity.class);
        intent.putExtra("phone", StringUtils.nullToEmpty(bean.senderPhone));
        ((FragmentActivity) context).startActivityForResult(intent, 11);
    }

    /**
     * A cancelled order (state 3) never shows this button, and a printed order (state 2) always
     * shows it. Any other state shows it unless mailType is 9, 13 or 8. For example, state 1 with
     * mailType 1 gives true.
     */
    private boolean canShowAnotherOrder(SendOrderBean bean) {
        int collectState = bean.collectState;
        if (3 == collectState) {
            return false;
        } else if (2 == collectState) {
            // 已打印返回true
            return true;
        } else {
            // 其他状态（主要是收件状态），判断一下运输方式
            int mailType = bean.mailType;
            return mailType != 9
                    && mailType != 13
                    && mailType != 8;
        }
    }

    /**
     * Only state 1 can be cancelled. For mailType 9 or 13 it also needs hasPayStatus to be false.
     * mailType 8 is always cancellable in state 1, and any other mailType is not. Example: state
     * 1, mailType 9, payStatus "0" leaves the order unpaid, so the result is true.
     */
    private boolean canCancel(SendOrderBean bean) {
        int collectState = bean.collectState;
        if (3 == collectState) {
            return false;
        } else if (1 == collectState) {
            // 判断一下是否支付
            boolean ispay = hasPayStatus(bean);
            int mailType = bean.mailType;
            if (mailType == 9
                    || mailType == 13) {
                return !ispay;
            } else return mailType == 8;
        } else {
            return false;
        }
    }

    // 是否显示审核按钮
    private boolean canCheck(SendOrderBean bean) {
        // 取消的件不能进行审核
        if (3 == bean.collectState) {
            return false;
        }
        // 判断快件审核状态
        if (StringUtils.isEmpty(bean.getIsCheck())) {
            return false;
        } else {
            return "0".equals(bean.getIsCheck());
        }
    }

    // 是否显示核包按钮
    private boolean canCheckPack(SendOrderBean bean) {
        // 取消的件不显示
        if (3 == bean.collectState) {
            return false;
        }
        // 收件状态不展示
        if (1 == bean.collectState) {
            return false;
        }
        // 有物流状态才展示
        if (StringUtils.isEmpty(bean.logisticState)) {
            return false;
        } else {
            return true;
        }
    }

    // 审核按钮：已审核且已支付（payStatus）且无物流状态时显示
    private boolean canCheckPayBack(SendOrderBean bean) {
        // 取消的件不能进行审核
        if (3 == bean.collectState) {
            return false;
        }
        // 判断是否已审核（已审核是1）
        if ("1".equals(bean.getIsCheck())) {
            // Requires isCheck "1", payStatus exactly "2" and no logistics state. Any other
            // payStatus, including other paid values, returns false.
            return bean.getPayStatus() != null && "2".equals(bean.getPayStatus()) && StringUtils.isEmpty(bean.logisticState);
        } else {
            return false;
        }

    }

    // 判断是否已支付
    private boolean hasPayStatus(SendOrderBean bean) {
        // Treats any non-empty payStatus other than "0" as paid, so "2" counts as paid while null,
        // "" and "0" do not.
        if (bean == null) return false;
        return !StringUtils.isEmpty(bean.getPayStatus()) && !"0".equals(bean.getPayStatus());
    }

    private boolean canPrint(SendOrderBean bean) {
        boolean can;
        // 已取消的件不能打印
        int collectState = bean.collectState;
        if (3 == collectState) {
            return false;
        }
        // 只有已审核且已支付的件能打印
        if (bean.getIsCheck() != null) {
            if ("0".equals(bean.getIsCheck())) {
                return false;
            } else if (!"1".equals(bean.getIsCheck()) || !hasPayStatus(bean)) {
                return false;
            }
        }
        // 已打印的件
        if (2 == bean.collectState) {
            // 则不能有物流状态
            can = StringUtils.isEmpty(bean.logisticState);
        }
        // 其他状态的件
        else {
            // 判断是否取消的件
            if (bean.orderCancelType != 0) {
                return false;
            }
            // 判断实名认证
            can = bean.isRealName;
        }
        return can;
    }

    /**
     * Each handler in this group runs its action first and then reports the click to Sensors Data
     * through trackViewOnClick.
     */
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
        showCancelTipDialog(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRealClick(SendOrderBean item, View v) {
        openCheckIdentification(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPrintClick(SendOrderBean item, View v) {
        if (viewClickListener != null) {
            // The second argument is true when printState is 0, matching the listener's "not yet
            // printed" flag. With no listener set, only the tracking call runs.
            viewClickListener.onPrint(item.orderId, item.printState == 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCheckPackClick(SendOrderBean item, View v) {
        // 跳转至详情页面查看
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.nullToEmpty(item.orderId));
        intent.putExtra("type", item.collectState);
        intent.putExtra("pageIndex", "1");
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAnotherOrderClick(SendOrderBean item, View v) {
        CopyOrderActivity.launch(context, item.orderId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelConfirmed(Dialog dialog, SendOrderBean item, View v) {
        // The dialog is dismissed before the request starts, so it closes whatever the server
        // later answers.
        dialog.dismiss();
        cancelOrder(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void recordCancelEvent(SendOrderBean item) {
        // This adapter does not change the row itself. Subscribers to this event receive the
        // cancelled order ID.
        EventBusUtil.postEventWithData("event_send_cancel", item.orderId);
    }

    private void bindClickListeners(BaseViewHolder holder, SendOrderBean bean) {
        // Listeners are reset on every bind and capture the current bean, so a recycled holder
        // never acts on the order it showed before.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // 复制订单号
        holder.setOnClick(R.id.iv_copy_order, v -> onCopyOrderClick(bean, v));
        // 复制运单号
        holder.setOnClick(R.id.iv_copy_ship, v -> onCopyShipClick(bean, v));
        // 取消订单/件
        holder.setOnClick(R.id.tv_cancel, v -> onCancelClick(bean, v));
        // 实名认证
        holder.setOnClick(R.id.tv_real, v -> onRealClick(bean, v));
        // 打印面单
        holder.setOnClick(R.id.tv_print, v -> onPrintClick(bean, v));
        // 核包
        holder.setOnClick(R.id.tv_check_pack, v -> onCheckPackClick(bean, v));
        // 再发一单
        holder.setOnClick(R.id.tv_another_order, v -> onAnotherOrderClick(bean, v));
    }

    private void showCancelTipDialog(SendOrderBean item) {

        String cancelTip;
        // The warning text depends only on printState: 0 gets the unprinted message, and any other
        // value gets the printed one.
        if (item.printState == 0) {
            cancelTip = "未打印订单取消后将不可打印";
        } else {
            cancelTip = "已打印订单取消后不可再发出，取消后没有产生物流的面单40天后将自动回收到您的面单账号";
        }
        // BottomDialog styling is used, and the window gravity is then forced to centre.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip2, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView tvContent = contentView.findViewById(R.id.tv_tip2_content);
        tvContent.setText(cancelTip);
        TextView tvCancel = contentView.findViewById(R.id.tv_tip2_cancel);
        // The dialog's cancel button only closes the dialog and records the click. No request is
        // made.
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView tvOk = contentView.findViewById(R.id.tv_tip2_ok);
        tvOk.setOnClickListener(v -> onCancelConfirmed(dialog, item, v));
    }

    // 取消订单接口
    private void cancelOrder(SendOrderBean sendOrder) {
        // onTrueMsg separates three outcomes. With a body whose result is true, the cancel event
        // is posted. With a body whose result is false, the server's message is shown in a toast.
        // With no body, the generic request-failed string is shown.
        ResponseCallback2<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>> callback
                = new ResponseCallback2<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(context) {

            @Override
            public void onTrueMsg(SendCancelOrderRequestBean request, ResponseSimpleBean<SendCancelResultBean> response) {
                ResponseSimpleBean.Response body = response.getBody();
                if (body != null && body.result) {
                    recordCancelEvent(sendOrder);
                } else {
                    ToastUtils.show(body != null ? body.message : StringUtils.getString(R.string.common_request_failed));
                }
            }
        };
        // The order ID is sent with an empty string as the third argument.
        SendApi.cancelOrder(callback, sendOrder.orderId, "");
    }


    @Override
    protected void convert(BaseViewHolder holder, SendOrderBean bean) {

        // 订单ID
        String emsOrderId = bean.orderId;
        String emsShipId = bean.shipId;
        String receiverName = "";
        String senderName = "";
        holder.setText2(R.id.tv_order_id, "" + emsOrderId);
        holder.setText2(R.id.tv_ship_id, "" + bean.shipId);

        // Exactly one of the two ID rows is visible: the ship-ID row when shipId is non-empty,
        // otherwise the order-ID row.
        boolean showShipId = !StringUtils.isEmpty(emsShipId);
        holder.setVisibleOrGone(R.id.lin_ship_id, showShipId);
        holder.setVisibleOrGone(R.id.lin_order_id, !showShipId);

        holder.setVisibleOrGone(R.id.iv_choice, false);
        // 发货地
        holder.setText2(R.id.tv_sender_address, bean.senderCityName);

        // 时间
        if (bean.collectState == 3) {
            holder.setText2(R.id.tv_send_time, "取消：" + formatTime(bean.updateTime));
        } else if (bean.collectState == 2) {
            holder.setText2(R.id.tv_send_time, "打单：" + formatTime(bean.printTime));
        } else {
            holder.setText2(R.id.tv_send_time, "下单：" + formatTime(bean.createTime));
        }

        // Only the exact value "ZCW" swaps the normal order and ship titles for their zcw
        // variants.
        if ("ZCW".equals(bean.typeZcw)) {
            holder.setVisibleOrGone(R.id.tv_title_order, false);
            holder.setVisibleOrGone(R.id.tv_title_ship, false);
            holder.setVisibleOrGone(R.id.tv_title_zcw_order, true);
            holder.setVisibleOrGone(R.id.tv_title_zcw_ship, true);
        } else {
            holder.setVisibleOrGone(R.id.tv_title_order, true);
            holder.setVisibleOrGone(R.id.tv_title_ship, true);
            holder.setVisibleOrGone(R.id.tv_title_zcw_order, false);
            holder.setVisibleOrGone(R.id.tv_title_zcw_ship, false);
        }

        // 寄件人
        if (!StringUtils.isEmpty(bean.senderName)) {
            senderName = bean.senderName;
        }
        if (!StringUtils.isEmpty(bean.receiverName)) {
            receiverName = bean.receiverName;
        }
        // Names longer than five characters are cut to five plus "...", so a seven-character name
        // shows its first five characters and then "...". Null names were already replaced by ""
        // above.
        if (!StringUtils.isEmpty(senderName) && senderName.length() > 5) {
            holder.setText2(R.id.tv_sender_name, senderName.substring(0, 5) + "...");
        } else {
            holder.setText2(R.id.tv_sender_name, senderName);
        }
        // 收件人
        if (!StringUtils.isEmpty(receiverName) && receiverName.length() > 5) {
            holder.setText2(R.id.tv_receive_name, receiverName.substring(0, 5) + "...");
        } else {
            holder.setText2(R.id.tv_receive_name, receiverName);
        }
        // 目的地
        holder.setText2(R.id.tv_receive_address, bean.receiverCityName);

        // 按钮操作
        // 取消
        holder.setVisibleOrGone(R.id.tv_cancel, canCancel(bean));
        // 实名认证, 控制逻辑
        holder.setVisibleOrGone(R.id.tv_real, !bean.isRealName && !"3".equals(bean.collectState));
        // 是否显示打印按钮
        holder.setVisibleOrGone(R.id.tv_print, canPrint(bean));
        // 是否显示审核按钮
        holder.setVisibleOrGone(R.id.tv_check, canCheck(bean));
        // 显示审核按钮
        holder.setVisibleOrGone(R.id.tv_check_pay_back, canCheckPayBack(bean));
        //是否显示核包按钮
        holder.setVisibleOrGone(R.id.tv_check_pack, canCheckPack(bean));
        // 再发一单
        holder.setVisibleOrGone(R.id.tv_another_order, canShowAnotherOrder(bean));

        // 打印时面单打印状态
        holder.setTextRes(R.id.tv_print, bean.printState == 0 ? R.string.smm_send_print : R.string.smm_send_apply_print);

        // 物流状态
        // 收件状态不显示
        holder.setVisibility(R.id.tv_logistics_state, bean.collectState == 2 ? View.VISIBLE : View.GONE);

        // 自提件 使用imageview展示
        boolean showSelfPack = bean.mailType == 8;
        holder.setVisibility(R.id.iv_self_pickcode, showSelfPack ? View.VISIBLE : View.GONE);

        // 异常、实名、保价标识
        if (bean.collectState == 3 && bean.mailType != 8) {
            holder.setVisibleOrGone(R.id.iv_station_error, false);
            holder.setVisibleOrGone(R.id.tv_is_real_auth, true);
            holder.setVisibleOrGone(R.id.iv_have_insurance, false);
        } else if (bean.mailType == 8) {
            holder.setVisibleOrGone(R.id.iv_station_error, false);
            holder.setVisibleOrGone(R.id.tv_is_real_auth, true);
            holder.setVisibleOrGone(R.id.iv_have_insurance, false);
        } else {
            if (StringUtils.isEmpty(bean.errorMessage)) {
                holder.setVisibleOrGone(R.id.iv_station_error, false);
                holder.setVisibleOrGone(R.id.tv_is_real_auth, true);
                holder.setVisibleOrGone(R.id.iv_have_insurance, false);
                // 保价
                if (!StringUtils.isEmpty(bean.priceInsured)) {
                    holder.setVisibleOrGone(R.id.iv_have_insurance, true);
                } else {
                    holder.setVisibleOrGone(R.id.iv_have_insurance, false);
                }

                // 专享标识
                if ("PRI".equals(bean.typePri)) {
                    holder.setVisibleOrGone(R.id.iv_private, true);
                } else {
                    holder.setVisibleOrGone(R.id.iv_private, false);
                }

            } else {
                holder.setVisibleOrGone(R.id.iv_station_error, true);
                holder.setVisibleOrGone(R.id.tv_is_real_auth, false);
                holder.setVisibleOrGone(R.id.iv_have_insurance, false);
            }
        }
        // 取消件不能展示物流
        if (bean.collectState != 3) {
            String state = formatLogisticsState(bean.logisticState);
            holder.setText2(R.id.tv_logistics_state, state);
        }
        // 已审核且无物流状态时显示支付状态
        if (!StringUtils.isEmpty(bean.getPayStatus()) && StringUtils.isEmpty(bean.logisticState) && "1".equals(bean.getIsCheck())) {
            holder.setVisibleOrGone(R.id.tv_order_status, true);
            holder.setVisibleOrGone(R.id.tv_logistics_state, false);
            holder.setText2(R.id.tv_order_status, OrderDisplayUtils.getPayStatusText(bean.getPayStatus()));
        } else {
            // 其他状态不显示
            holder.setVisibleOrGone(R.id.tv_order_status, false);
        }

        // 未实名认证的件显示未实名标识
        holder.setVisibleOrGone(R.id.tv_is_real_auth, !bean.isRealName);
        // 已取消的件不显示实名认证按钮
        if (3 == bean.collectState) {
            holder.setVisibleOrGone(R.id.tv_real, false);
        }
        // 判断商家取消件，并显示取消原因
        if (bean.orderCancelType > 0 && cancelReasons.length != 0) {
            String reason;
            if (bean.orderCancelType < cancelReasons.length) {
                reason = cancelReasons[bean.orderCancelType];
            } else {
                reason = cancelReasons[cancelReasons.length - 1];
            }
            holder.setVisibleOrGone(R.id.tv_shop_cancel, true);
            holder.setText2(R.id.tv_shop_cancel, reason);
        } else {
            holder.setVisibleOrGone(R.id.tv_shop_cancel, false);
        }

        bindClickListeners(holder, bean);
    }

    /**
     * Stays null until setOnViewClickListener is called. onPrintClick checks it before use.
     */
    protected OnPrintClickListener viewClickListener;

    public void setOnViewClickListener(OnPrintClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * Implemented by the host to handle print taps, since this adapter only passes on the order ID
     * and the unprinted flag.
     */
    public interface OnPrintClickListener {
        /**
         * 点击打印按钮回调
         *
         * @param orderId  订单号
         * @param isPrinta 是否未打印
         */
        void onPrint(String orderId, boolean isPrinta);
    }
}
