/*
 * Adapts date groups of send orders into a sectioned RecyclerView: each group becomes a header row
 * with its date and count, followed by one row per order. The listType given at construction
 * selects one of three list modes, and most visibility rules below branch on it; mode 3 hides
 * selection and most action buttons. bindChildView derives each button's visibility from the
 * order's check, pay, logistics, mail-type and real-name fields through small predicate methods.
 * It then wires taps to handlers that open detail, price-check, copy or identity screens.
 * Cancelling runs from a dialog to a network call to an EventBus event, while selection and
 * printing go to the OnOrderClickListener set by the host.
 */
package com.prisalin.agentapp2.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.bean.SendCancelResultBean;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.agentapp2.send.order.CopyOrderActivity;
import com.prisalin.agentapp2.send.order.SendOrderDetailActivity;
import com.prisalin.agentapp2.send.order.SendPriceCheckActivity;
import com.prisalin.agentapp2.send.order.OrderDisplayUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The overridden getGroupCount, getChildCount, create and bind methods feed BaseSectionAdapter
 * with headers from orderGroups and children from each group's order list.
 */
public class SendOrderListAdapter extends BaseSectionAdapter<SendOrderListAdapter.DateHeaderViewHolder, SendOrderListAdapter.OrderViewHolder> {

    /**
     * Cancel-reason labels are read once from resources. bindChildView indexes them by the order's
     * cancel type, so the array order must match those type codes.
     */
    private final String[] cancelReasons;
    /**
     * Set only in the constructor. Values other than 1, 2 and 3 fall into the default branch of
     * each check, for example the 下单 time label and SSMOrderDetailActivity.
     */
    private int listType;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference rather than a copy, and getDataList returns this same
     * list, so changes made through it are what the next bind reads.
     */
    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> orderGroups;
    private Context context;
    /**
     * Host callback for selection and print, null until setOnViewClickListener is called.
     * onPrintClick skips the call when it is null.
     */
    protected OnOrderClickListener listener;


    public SendOrderListAdapter(Context context, List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> orderGroups, int listType) {
        this.context = context;
        this.orderGroups = orderGroups;
        this.listType = listType;
        inflater = LayoutInflater.from(context);
        // Reads the array through the application context rather than the context passed in.
        cancelReasons = AgentAPP.getContext().getResources().getStringArray(R.array.send_list_cancel_reason_list);
    }

    /**
     * Views of a date header row, looked up once per inflated row and reused across binds.
     */
    class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView dateText;
        private LinearLayout titleLayout;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.tv_num);
            dateText = itemView.findViewById(R.id.tv_date);
            titleLayout = itemView.findViewById(R.id.ll_list_title);
        }
    }

    /**
     * Caches every view of an order row so bindChildView can reset them on each rebind. Because
     * rows are recycled, each visibility must be set in every branch or a stale state from an
     * earlier order stays on screen.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView senderName;
        public LinearLayout shipIdLayout;
        public LinearLayout orderIdLayout;
        public TextView shipIdText;
        public TextView orderIdText;
        public TextView senderAddress;
        public TextView receiveName;
        public TextView receiveAddress;
        public TextView logisticsStateText;
        public TextView cancelButton;
        public TextView checkPackButton;
        public TextView anotherOrderButton;
        public TextView sendTimeText;
        public TextView realAuthStatusText;
        public TextView realAuthButton;
        public TextView printButton;
        public TextView selfPickCodeText;
        public TextView checkButton;
        public TextView checkPayBackButton;
        public TextView shopCancelText;
        public TextView shipTitleText;
        public TextView orderTitleText;
        public TextView insuranceIcon;
        public TextView privateIcon;
        public ImageView copyOrderIcon;
        public ImageView copyShipIcon;
        public ImageView chooseIcon;
        public TextView orderStatusText;
        public TextView stationErrorText;
        private TextView zcwIcon;


        public OrderViewHolder(View itemView) {
            super(itemView);
            senderName = itemView.findViewById(R.id.tv_sender_name);
            shipIdLayout = itemView.findViewById(R.id.lin_ship_id);
            orderIdLayout = itemView.findViewById(R.id.lin_order_id);
            shipIdText = itemView.findViewById(R.id.tv_ship_id);
            orderIdText = itemView.findViewById(R.id.tv_order_id);
            senderAddress = itemView.findViewById(R.id.tv_sender_address);
            receiveName = itemView.findViewById(R.id.tv_receive_name);
            receiveAddress = itemView.findViewById(R.id.tv_receive_address);
            logisticsStateText = itemView.findViewById(R.id.tv_logistics_state);
            cancelButton = itemView.findViewById(R.id.tv_cancel);
            anotherOrderButton = itemView.findViewById(R.id.tv_another_order);
            checkPackButton = itemView.findViewById(R.id.tv_check_pack);
            realAuthButton = itemView.findViewById(R.id.tv_real);
            printButton = itemView.findViewById(R.id.tv_print);
            realAuthStatusText = itemView.findViewById(R.id.tv_is_real_auth);
            selfPickCodeText = itemView.findViewById(R.id.iv_self_pickcode);
            shopCancelText = itemView.findViewById(R.id.tv_shop_cancel);
            sendTimeText = itemView.findViewById(R.id.tv_send_time);
            chooseIcon = itemView.findViewById(R.id.iv_choice);
            copyOrderIcon = itemView.findViewById(R.id.iv_copy_order);
            copyShipIcon = itemView.findViewById(R.id.iv_copy_ship);
            stationErrorText = itemView.findViewById(R.id.iv_station_error);
            checkButton = itemView.findViewById(R.id.tv_check);
            checkPayBackButton = itemView.findViewById(R.id.tv_check_pay_back);
            orderStatusText = itemView.findViewById(R.id.tv_order_status);
            insuranceIcon = itemView.findViewById(R.id.iv_have_insurance);
            privateIcon = itemView.findViewById(R.id.iv_private);
            orderTitleText = itemView.findViewById(R.id.tv_title_order);
            zcwIcon = itemView.findViewById(R.id.iv_zcw);
            shipTitleText = itemView.findViewById(R.id.tv_title_ship);
        }
    }

    /**
     * Price-check return is offered only outside list type 3, and only when the order has been
     * checked (isCheck "1"), has pay status "2" and has no logistics state yet.
     */
    private boolean canCheckPayBack(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (3 == listType)
            return false;

        return "1".equals(order.getIsCheck()) && order.getPayStatus() != null && "2".equals(order.getPayStatus())
                && StringUtils.isEmpty(order.getLogisticState());
    }

    /**
     * True when the pay status is non-empty and not "0". For example "2" gives true, while null,
     * empty or "0" give false. A null order also gives false.
     */
    private boolean isPayStatusSet(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (order == null) {
            return false;
        }

        return !StringUtils.isEmpty(order.getPayStatus())
                && !"0".equals(order.getPayStatus());
    }

    /**
     * Gates both the print button and whether the row can be selected.
     */
    private boolean canCancelOrder(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (3 == listType)
            return false;
        // A null isCheck skips this gate entirely. Otherwise only isCheck "1" with a set pay
        // status passes: "0" fails, "1" with pay status "0" fails, and any other value such as "2"
        // fails because havePay is false.
        if (order.getIsCheck() != null) {
            boolean noCheck = "0".equals(order.getIsCheck());
            boolean havePay = "1".equals(order.getIsCheck()) && isPayStatusSet(order);//已支付
            if (noCheck || !havePay) {
                return false;
            }
        }


        // List type 2 only needs the order to have no logistics state yet. Other types need cancel
        // type 0 and the "已实名" real-name value.
        if (2 == listType)
            return StringUtils.isEmpty(order.getLogisticState());

        return order.getOrderCancelType() == 0 && "已实名".equals(order.getRealAuth());
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group whose order list is null counts as zero children instead of throwing.
        return orderGroups.get(groupPosition).getOrders() == null ? 0 : orderGroups.get(groupPosition).getOrders().size();
    }

    /**
     * Several views are written more than once in this method and the last write wins, so
     * reordering these steps changes what is shown.
     */
    @Override
    public void bindChildView(OrderViewHolder holder, int groupPosition, int childPosition) {
        //子view里的内容
        final SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order = orderGroups.get(groupPosition).getOrders().get(childPosition);
        holder.orderIdText.setText(order.getOrderId() + "");
        holder.shipIdText.setText(order.getShipId() + "");
        // Exactly one of the two id rows is visible: the ship-id row when a ship id exists,
        // otherwise the order-id row.
        holder.shipIdLayout.setVisibility(!StringUtils.isEmpty(order.getShipId()) ? View.VISIBLE : View.GONE);
        holder.orderIdLayout.setVisibility(StringUtils.isEmpty(order.getShipId()) ? View.VISIBLE : View.GONE);
        String senderName = StringUtils.isEmpty(order.getSenderName()) ? "" : order.getSenderName();
        String receiveName = StringUtils.isEmpty(order.getReceiverName()) ? "" : order.getReceiverName();

        // Names longer than five characters are cut to five plus an ellipsis, so a seven-character
        // name ABCDEFG shows as ABCDE... Shorter names, and the empty string used for null, show
        // unchanged.
        if (!StringUtils.isEmpty(senderName) && senderName.length() > 5) {
            holder.senderName.setText(senderName.substring(0, 5) + "...");
        } else {
            holder.senderName.setText(senderName);
        }
        if (!StringUtils.isEmpty(receiveName) && receiveName.length() > 5) {
            holder.receiveName.setText(receiveName.substring(0, 5) + "...");
        } else {
            holder.receiveName.setText(receiveName);
        }
        holder.senderAddress.setText(order.getSenderCityName());
        holder.receiveAddress.setText(order.getReceiverCityName());

        // The time shown depends on list type: print time for 2, update time for 3 and creation
        // time otherwise, each trimmed to minutes by formatTimeText.
        if (2 == listType) {
            holder.sendTimeText.setText("打单：" + formatTimeText(order.getPrintTime()));
        } else if (3 == listType) {
            holder.sendTimeText.setText("取消：" + formatTimeText(order.getUpdateTime()));
        } else {
            holder.sendTimeText.setText("下单：" + formatTimeText(order.getCreateTime()));
        }

        if ("ZCW".equals(order.getTypeZcw())) {
            holder.zcwIcon.setVisibility(View.VISIBLE);
        } else {
            holder.zcwIcon.setVisibility(View.GONE);
        }

        // This enabled state is provisional; the choose icon's enabled flag is written again
        // further down from canCancelOrder.
        boolean isRealAuth = "已实名".equals(order.getRealAuth());
        holder.chooseIcon.setEnabled(isRealAuth);

        // The first three branches all hide the station error and show the real-name status. The
        // error survives here only with a non-empty error message, a mail type other than 8 and a
        // list type other than 3.
        if (listType == 3 && order.getMailType() != 8) {
            holder.stationErrorText.setVisibility(View.GONE);
            holder.realAuthStatusText.setVisibility(View.VISIBLE);
        } else if (order.getMailType() == 8) {
            holder.stationErrorText.setVisibility(View.GONE);
            holder.realAuthStatusText.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(order.getErrorMessage())) {
            holder.stationErrorText.setVisibility(View.GONE);
            holder.realAuthStatusText.setVisibility(View.VISIBLE);
        } else {
            holder.stationErrorText.setVisibility(View.VISIBLE);
            holder.realAuthStatusText.setVisibility(View.GONE);
        }

        // The final say on these two views. A verified order hides the status and keeps the error
        // decision above; an unverified order shows the status and hides the error. So the station
        // error can show only for a verified order.
        if (isRealAuth) {
            holder.realAuthStatusText.setVisibility(View.GONE);
        } else {
            holder.realAuthStatusText.setVisibility(View.VISIBLE);
            holder.stationErrorText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(order.getPriceInsured())) {
            holder.insuranceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.insuranceIcon.setVisibility(View.GONE);
        }
        if ("PRI".equals(order.getTypePri())) {
            holder.privateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.privateIcon.setVisibility(View.GONE);
        }

        //已实名，不显示按钮
        holder.realAuthButton.setVisibility(!"已实名".equals(order.getRealAuth())
                ? View.VISIBLE
                : View.GONE);
        // Mail type 8 shows the self-pick-code badge, matching the mail type that the choose click
        // refuses to select.
        holder.selfPickCodeText.setVisibility(order.getMailType() == 8 ? View.VISIBLE : View.GONE);
        if (1 == listType) {
            holder.printButton.setText(R.string.smm_send_print);
        } else {
            holder.printButton.setText(R.string.smm_send_apply_print);
        }

        // This visibility is overwritten two statements later. From this step only the text
        // assignment survives, and it is skipped in list type 3.
        holder.logisticsStateText.setVisibility(listType != 3 ? View.VISIBLE : View.GONE);

        if (listType != 3) {
            holder.logisticsStateText.setText(getLogisticsStateText(order.getLogisticState()));
        }

        // The effective rule: the logistics state shows only when the order has a ship id and a
        // collect state other than 1, unless the next block hides it again.
        holder.logisticsStateText.setVisibility(
                !StringUtils.isEmpty(order.getShipId()) && 1 != order.getCollectState()
                        ? View.VISIBLE
                        : View.GONE);

        // For a checked order (isCheck "1") with a pay status and no logistics state yet, the
        // pay-status text replaces the logistics text. List type 3 also hides it when the pay
        // status is "0".
        if (!StringUtils.isEmpty(order.getPayStatus())
                && StringUtils.isEmpty(order.getLogisticState())
                && "1".equals(order.getIsCheck())) {
            holder.orderStatusText.setVisibility(View.VISIBLE);
            holder.logisticsStateText.setVisibility(View.GONE);
            holder.orderStatusText.setText(OrderDisplayUtils.getPayStatusText(order.getPayStatus()));
            if (listType == 3 && "0".equals(order.getPayStatus())) {
                holder.orderStatusText.setVisibility(View.GONE);
            }
        } else {
            holder.orderStatusText.setVisibility(View.GONE);
        }

        // Collect state 3 shows a cancel reason picked by cancel type, and an index past the array
        // end falls back to the last reason. With five reasons, type 2 shows reasons[2] and type 7
        // shows reasons[4].
        if (3 == order.getCollectState()) {
            String text = order.getOrderCancelType() < cancelReasons.length
                    ? cancelReasons[order.getOrderCancelType()]
                    : cancelReasons[cancelReasons.length - 1];
            holder.shopCancelText.setVisibility(View.VISIBLE);
            holder.shopCancelText.setText(text);
        } else {
            holder.shopCancelText.setVisibility(View.GONE);
        }

        // Runs after the real-name rule above, so list type 3 never shows the real-name button.
        if (3 == listType)
            holder.realAuthButton.setVisibility(View.GONE);

        // 未验价
        boolean canCancelOrder = canCancelOrder(order);

        // The check button shows for unchecked orders (isCheck "0") outside list type 3. The print
        // button follows canCancelOrder, the cancel button follows canShowCheckPack, and the
        // pay-back button follows canCheckPayBack.
        holder.checkButton.setVisibility(isCheckPending(order) ? View.VISIBLE : View.GONE);
        // 打单
        holder.printButton.setVisibility(canCancelOrder ? View.VISIBLE : View.GONE);

        // 取消
        holder.cancelButton.setVisibility(canShowCheckPack(order) ? View.VISIBLE : View.GONE);

        // 验价退件
        holder.checkPayBackButton.setVisibility(canCheckPayBack(order) ? View.VISIBLE : View.GONE);

        // Tracking shows for orders with a logistics state in any list type other than 1 and 3,
        // and another-order follows canShowAnotherOrder.
        holder.checkPackButton.setVisibility(isTrackingVisible(order) ? View.VISIBLE : View.GONE);
        holder.anotherOrderButton.setVisibility(canShowAnotherOrder(order) ? View.VISIBLE : View.GONE);
        // Listeners are reassigned on every bind, so each lambda captures the current order rather
        // than one bound earlier to this recycled row.
        holder.checkPackButton.setOnClickListener(v -> {
            openSsmOrderDetail(order, v);
        });
        holder.anotherOrderButton.setOnClickListener(v -> {
            copyOrder(order, v);
        });
        // Replaces the enabled flag set from the real-name check. Only cancellable orders are
        // selectable and show the empty circle; the others get the disabled image.
        if (canCancelOrder) {
            holder.chooseIcon.setEnabled(true);
            holder.chooseIcon.setImageResource(R.drawable.icon_yuan_no_select);
        } else {
            holder.chooseIcon.setImageResource(R.drawable.send_bunenggouxuan);
            holder.chooseIcon.setEnabled(false);
        }
        // List type 3 hides the selection icon completely.
        if (listType == 3) {
            holder.chooseIcon.setVisibility(View.GONE);
        } else {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        }

        // The selected image is applied last so it replaces whichever image the cancel check
        // chose. An unselected row keeps that image.
        if (order.isSelect()) {
            holder.chooseIcon.setImageResource(R.drawable.icon_yuan_select);
        }

        holder.realAuthStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The MethodInfo enter and end calls bracket the handler body, and
                // trackViewOnClick reports the click after the action has run.
                MethodInfo.onClickEventEnter(v, SendOrderListAdapter.class);
                // Opens the identity check, which itself does nothing for verified orders.
                openIdentityCheck(order);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 多选
        holder.chooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SendOrderListAdapter.class);
                // Selection is forwarded only outside list type 3, for mail types other than 8 and
                // for verified orders. It passes the group and child positions captured when the
                // row was bound.
                if (listType != 3 && order.getMailType() != 8 && "已实名".equals(order.getRealAuth())) {
                    listener.onChoiceClick(v, groupPosition, childPosition);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 复制单号
        holder.copyOrderIcon.setOnClickListener(v -> onCopyOrderIdClick(order, v));
        // 复制运单号
        holder.copyShipIcon.setOnClickListener(v -> onCopyShipIdClick(order, v));

        // 取消取单提示
        holder.cancelButton.setOnClickListener(v -> onCancelTipClick(order, v));

        // 实名
        holder.realAuthButton.setOnClickListener(v -> onCheckIdentityClick(order, v));

        // 打印
        holder.printButton.setOnClickListener(v -> onPrintClick(order, v));

        // 状态
        holder.logisticsStateText.setOnClickListener(v -> onDetailClick(order, v));

        // A tap elsewhere on the row goes through openDetailPageByType, which also sets a
        // fragment's static refresh flag before opening the detail screen.
        holder.itemView.setOnClickListener(v -> onItemClick(order, v));

        holder.checkButton.setOnClickListener(v -> onPriceCheckClick(order, v));

        // 验价退件
        holder.checkPayBackButton.setOnClickListener(v -> openSendOrderDetail(order, v));

    }

    /**
     * Reports the didprint_list_click event with type logistics, then opens SSMOrderDetailActivity
     * with the order id (empty when absent), the list type and page index "1".
     */
    @SensorsDataInstrumented
    private void openSsmOrderDetail(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        EventReporter.onEventParam("didprint_list_click", "type", "logistics");
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.orEmpty(order.getOrderId()));
        intent.putExtra("type", listType);
        intent.putExtra("pageIndex", "1");
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts CopyOrderActivity for this order id through its launch helper.
     */
    @SensorsDataInstrumented
    private void copyOrder(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        CopyOrderActivity.launch(context, order.getOrderId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Opens the order
     * detail in mode 1 from the pay-back button.
     */
    @SensorsDataInstrumented

    private void openSendOrderDetail(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        SendOrderDetailActivity.launch((Activity) context, order.getOrderId(), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies the order id as text to the clipboard.
     */
    @SensorsDataInstrumented

    private void onCopyOrderIdClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        copyOrderId(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies the ship id. Its icon sits on the ship-id row, which is visible only when a ship id
     * exists.
     */
    @SensorsDataInstrumented

    private void onCopyShipIdClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        copyShipId(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only opens the confirmation dialog; the network cancel waits for the dialog's confirm
     * button.
     */
    @SensorsDataInstrumented

    private void onCancelTipClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        showCancelTipDialog(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented

    private void onCheckIdentityClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        openIdentityCheck(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes the order id to the host's onPrintClick. With no listener set, the tap is only
     * tracked.
     */
    @SensorsDataInstrumented
    private void onPrintClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        if (listener != null) {
            listener.onPrintClick(order.getOrderId());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Used by the logistics-state text. Unlike a row tap, it leaves the fragment refresh flags
     * untouched and adds page index "1".
     */
    @SensorsDataInstrumented
    private void onDetailClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        openDetailPage(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented

    private void onItemClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        openDetailPageByType(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Needs an Activity context for the cast, and passes the order id, customer id, ZCW type and
     * mode 1.
     */
    @SensorsDataInstrumented
    private void onPriceCheckClick(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        SendPriceCheckActivity.launch((Activity) context, order.getOrderId()
                , order.getCustomerId(), order.getTypeZcw(), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismisses the dialog first, then starts the cancel request. The row is not changed here; the
     * outcome arrives in requestCancelOrder's callback.
     */
    @SensorsDataInstrumented

    private void onCancelConfirmClick(Dialog dialog, SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order, View v) {
        dialog.dismiss();
        requestCancelOrder(order);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Broadcasts event_send_cancel with the order id on the default EventBus. This adapter does
     * not remove the row itself, so updating the list is left to the event's subscribers.
     */
    private void postCancelEvent(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        EventBus.getDefault().post(new MessageEvent<>("event_send_cancel", order.getOrderId()));
    }

    /**
     * Collect state 1 gets the unprinted-order warning, and any other state gets the printed-order
     * warning.
     */
    private void showCancelTipDialog(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        String tip = 1 == order.getCollectState() ? "未打印订单取消后将不可打印" : "已打印订单取消后不可再发出，取消后没有产生物流的面单40天后将自动回收到您的面单账号";
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip2, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setLayoutParams(lp);
        // Centres the dialog. The tip text and both buttons are filled in after show, on the same
        // inflated view.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        ((TextView) view.findViewById(R.id.tv_tip2_content)).setText(tip);
        // 左边
        ((TextView) view.findViewById(R.id.tv_tip2_cancel)).setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 右边
        ((TextView) view.findViewById(R.id.tv_tip2_ok)).setOnClickListener(v -> onCancelConfirmClick(dialog, order, v));
    }

    private void requestCancelOrder(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        // A null body shows the generic request-failed string, a body with result false shows its
        // own message, and success posts the cancel event.
        SendApi.cancelOrder(new ResponseCallback2<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(context) {
            @Override
            public void onTrueMsg(SendCancelOrderRequestBean requestBean, ResponseSimpleBean<SendCancelResultBean> responseBean) {
                ResponseSimpleBean.Response body = responseBean.getBody();
                if (body == null || !body.result) {
                    ToastUtils.show(body != null ? body.message : StringUtils.getString(R.string.common_request_failed));
                } else {
                    postCancelEvent(order);
                }
            }
        }, order.getOrderId() + "", "");
    }

    private void copyOrderId(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        ClipboardUtils.copy(context, order.getOrderId() + "");
    }

    private void copyShipId(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        ClipboardUtils.copy(context, order.getShipId());

    }

    /**
     * Keeps the first 16 characters of a timestamp at least 19 long, so the pattern yyyy-MM-dd
     * HH:mm:ss becomes yyyy-MM-dd HH:mm. Null, empty or shorter strings give "".
     */
    private String formatTimeText(String time) {
        if (StringUtils.isEmpty(time))
            return "";

        if (time.length() >= 19)
            return time.substring(0, 16);

        return "";
    }

    /**
     * An empty value maps to the not-yet-collected label. Any other value must be numeric, since
     * parseInt throws NumberFormatException on other text. Codes 3 and 4 share one label, and
     * codes without a case, such as 1, 6 or 8, give an empty string.
     */
    private String getLogisticsStateText(String value) {
        String text;
        if (StringUtils.isEmpty(value)) {
            text = StringUtils.getString(R.string.order_logistics_state_dailanjian);
        } else {
            switch (Integer.parseInt(value)) {
                case 2:
                    text = StringUtils.getString(R.string.order_logistics_state_yilanjian);
                    break;
                case 3:
                case 4:
                    text = StringUtils.getString(R.string.order_logistics_state_yunshuzhong);
                    break;
                case 5:
                    text = StringUtils.getString(R.string.order_logistics_state_paijianzhong);
                    break;
                case 7:
                    text = StringUtils.getString(R.string.order_logistics_state_yiqianshou);
                    break;
                case 9:
                    text = StringUtils.getString(R.string.order_logistics_state_yichangqianshou);
                    break;
                case 10:
                    text = StringUtils.getString(R.string.order_logistics_state_tuihuijian);
                    break;
                default:
                    text = "";
            }
        }

        return text;
    }

    // 打开详情页面
    private void openDetailPage(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        // List types 1 and 3 open OrderDetailActivity; any other type opens
        // SSMOrderDetailActivity.
        Intent intent;
        if (1 == listType || 3 == listType) {
            intent = new Intent(context, OrderDetailActivity.class);
        } else {
            intent = new Intent(context, SSMOrderDetailActivity.class);
        }

        intent.putExtra("orderId", StringUtils.orEmpty(order.getOrderId()));
        intent.putExtra("pageIndex", "1");
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    /**
     * Sets a static flag on one list fragment first: types 1 and 2 set skipRefresh, type 3 sets
     * needsRefresh, and other types set none. The same activity choice as openDetailPage follows,
     * but without the page index extra.
     */
    private void openDetailPageByType(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        switch (listType) {
            case 1:
                UnprintedSendFragment.skipRefresh = true;
                break;
            case 2:
                SendPrintedFragment.skipRefresh = true;
                break;
            case 3:
                CancelledSendFragment.needsRefresh = true;
                break;
        }

        Intent intent;
        if (1 == listType || 3 == listType) {
            intent = new Intent(context, OrderDetailActivity.class);
        } else {
            intent = new Intent(context, SSMOrderDetailActivity.class);
        }

        intent.putExtra("orderId", StringUtils.orEmpty(order.getOrderId()));
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    /**
     * Only unverified orders open the identity check, passing the sender phone. The context must
     * be a FragmentActivity, and the result returns to it under request code 11.
     */
    private void openIdentityCheck(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (!"已实名".equals(order.getRealAuth())) {
            Intent intent = new Intent(context, CheckIdentificationActivity.class);
            intent.putExtra("phone", StringUtils.orEmpty(order.getSenderPhone()));
            ((FragmentActivity) context).startActivityForResult(intent, 11);
        }
    }

    /**
     * Hidden in list type 3 and shown in type 2. Any other type hides it for mail types 8, 9 and
     * 13.
     */
    private boolean canShowAnotherOrder(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (3 == listType) {
            return false;
        }
        if (2 == listType)
            return true;

        return  order.getMailType() != 9 && order.getMailType() != 13 && order.getMailType() != 8;
    }

    /**
     * Controls the cancel button, and only in list type 1. Mail types 9 and 13 qualify while
     * unpaid (isPayStatusSet false), mail type 8 qualifies regardless of pay, and other mail types
     * do not.
     */
    private boolean canShowCheckPack(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (3 == listType) {
            return false;
        }

        if (1 == listType) {
           boolean pay = isPayStatusSet(order);
           if (order.getMailType() == 9 || order.getMailType() == 13) {
               return !pay;
           } else if (order.getMailType() == 8) {
               return true;
           }
        }

        return false;
    }

    /**
     * True only for isCheck "0" outside list type 3. A null order, or a null or empty isCheck,
     * gives false.
     */
    private boolean isCheckPending(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (3 == listType) {
            return false;
        }

        if (order == null || StringUtils.isEmpty(order.getIsCheck())) {
            return false;
        }

        return "0".equals(order.getIsCheck());
    }

    /**
     * True when the order has a logistics state, but false in list types 1 and 3.
     */
    private boolean isTrackingVisible(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order) {
        if (3 == listType) {
            return false;
        }

        if (1 == listType) {
            return false;
        }

        return !StringUtils.isEmpty(order.getLogisticState());
    }

    /**
     * Compares the group's date string with today and yesterday, formatted as yyyy-MM-dd in the
     * device's default time zone. The group date must be non-null, since equals is called on it.
     */
    @Override
    public void bindGroupView(DateHeaderViewHolder holder, int groupPosition) {
        //父view里的内容
        String date = orderGroups.get(groupPosition).getDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // Calendar.add rolls the month and year, so on the first of a month yesterday is the last
        // day of the previous month.
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        String todayStr = df.format(today);
        String yesterdayStr = df.format(yesterday);
        if (date.equals(todayStr)) {
            holder.dateText.setText("今天");
        } else if (date.equals(yesterdayStr)) {
            holder.dateText.setText("昨天");
        } else {
            holder.dateText.setText(date);
        }
        // The count comes from the group's own count field, not from the size of its order list.
        // The tag records the group position on the view.
        holder.countText.setText("共" + orderGroups.get(groupPosition).getCount() + "条");
        holder.countText.setTag(groupPosition);
    }


    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so nothing is bound.
        return orderGroups == null ? 0 : orderGroups.size();
    }

    @Override
    public OrderViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_send_list_ver_360, parent, false));
    }

    @Override
    public DateHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new DateHeaderViewHolder(inflater.inflate(R.layout.send_list_news_title_items_item, parent, false));
    }

    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> getDataList() {
        return orderGroups;
    }

    public void setOnViewClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: onChoiceClick gets the tapped view plus the group and child
     * positions captured at bind time, and onPrintClick receives the order id in its parameter.
     */
    public interface OnOrderClickListener {
        void onChoiceClick(View v, int groupPosition, int childPosition);

        void onPrintClick(String body);
    }
}
