/*
 * Binds send orders into list rows and routes each row's buttons to actions. convert fills the
 * texts and shows controls by listType (type 1 shows the choice box and the print label, type 2
 * shows a colored logistics state) and by each order's cancel type and readAuth flag. A payload of
 * 1 refreshes only the choice icon. Taps open detail or identification screens, dial or copy, pass
 * choice taps to the ChildClickListener with the row position, or pick a reason and send a cancel
 * request that posts event_send_cancel on success. Each tap is also reported to SensorsData.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.send.bean.SendCancelResultBean;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;

/**
 * listType should be set through setListType before rows bind; the default 0 hides the choice box
 * and the logistics state and uses the apply-print label.
 */
public class SendOrderAdapter extends BaseLoadMoreAdapter<SendOrderBean> {

    private int listType;
    /**
     * Loaded once from resources and indexed by orderCancelType in convert.
     */
    private final String[] cancelReasons;
    private ChildClickListener childClickListener;

    public SendOrderAdapter(List<SendOrderBean> data) {
        super(R.layout.smm_send_address_list_adapter, data);
        cancelReasons = AgentAPP.getContext().getResources().getStringArray(R.array.send_list_cancel_reason_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SendOrderBean bean) {
        holder.setText2(R.id.tv_order_id, bean.orderId + "");
        holder.setText2(R.id.tv_ship_id, bean.shipId + "");
        // The ship id shows only when the order has been printed (printState > 0) and shipId is
        // not empty; otherwise the order id shows, so exactly one of the two lines is visible.
        boolean isShip = (bean.printState > 0 && !StringUtils.isEmpty(bean.shipId));
        holder.setVisibleOrGone(R.id.lin_ship_id, isShip);
        holder.setVisibleOrGone(R.id.lin_order_id, !isShip);
        holder.setText2(R.id.tv_sender_name, bean.senderName + "");
        holder.setText2(R.id.tv_sender_phone, StringUtils.nullToEmpty(bean.senderPhone));
        holder.setText2(R.id.tv_sender_address, bean.senderAddress);
        holder.setText2(R.id.tv_send_time, formatTime(bean.createTime));
        holder.setVisibleOrGone(R.id.tv_logistics_state, listType == 2);
        if (listType == 2) {
            holder.setText2(R.id.tv_logistics_state, logisticsStateText(bean.logisticState));
            holder.setTextColor(R.id.tv_logistics_state, logisticsStateColor(bean.logisticState));
        }
        holder.setText2(R.id.tv_receive_name, bean.receiverName + "");
        holder.setText2(R.id.tv_receive_address, bean.receiverCityName + "");
        // Orders with cancel type 0 get a cancel button. Orders without readAuth show the
        // real-name button, and the print button needs both type 0 and readAuth.
        holder.setVisibleOrGone(R.id.tv_cancel, bean.orderCancelType == 0);
        holder.setVisibleOrGone(R.id.tv_real, !bean.readAuth);
        holder.setVisibleOrGone(R.id.tv_print, bean.orderCancelType == 0 && bean.readAuth);
        if (1 == listType) {
            holder.setTextRes(R.id.tv_print, R.string.smm_send_print);
        } else {
            holder.setTextRes(R.id.tv_print, R.string.smm_send_apply_print);
        }
        if (bean.orderCancelType > 0 && cancelReasons.length != 0) {
            // Picks the reason by cancel type, clamped to the last entry: with 4 reasons, type 2
            // shows reasons[2] and type 7 shows reasons[3]. Type 0 or an empty array hides the
            // reason.
            String reason = bean.orderCancelType < cancelReasons.length ? cancelReasons[bean.orderCancelType] : cancelReasons[cancelReasons.length - 1];
            holder.setVisibleOrGone(R.id.tv_shop_cancel, true);
            holder.setText2(R.id.tv_shop_cancel, reason);
        } else {
            holder.setVisibleOrGone(R.id.tv_shop_cancel, false);
        }
        // Rows without readAuth show a fixed icon and cannot be tapped; the others show checked or
        // unchecked from select. The box is visible only in list type 1.
        int choiceRes = !bean.readAuth ? R.drawable.common_bunenggouxuan : (bean.select ? R.drawable.stock_choice_s : R.drawable.stock_choice_n);
        holder.setImageRes(R.id.iv_choice, choiceRes);
        holder.setViewEnabled(R.id.iv_choice, bean.readAuth);
        holder.setVisibleOrGone(R.id.iv_choice, listType == 1);
        bindChildClicks(holder, bean);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendOrderBean item, List<Object> payloads) {
        super.convert(helper, item, payloads);
        // When the first payload is 1, only the choice icon is updated after super binds; the cast
        // expects that payload to be an Integer.
        if (payloads != null && payloads.size() > 0 && ((int) payloads.get(0)) == 1) {
            helper.setImageRes(R.id.iv_choice, item.select ? R.drawable.stock_choice_s : R.drawable.stock_choice_n);
        }
    }

    private int logisticsStateColor(String logisticsState) {
        // Gray by default; an empty state, or state 3 or 4, turns orange. The state must be a
        // number string, since parseInt throws otherwise.
        int color = ContextCompat.getColor(context, R.color.color_gray_95);
        if (StringUtils.isEmpty(logisticsState)) {
            color = ContextCompat.getColor(context, R.color.color_smm_common_orange);
        } else {
            int state = Integer.parseInt(logisticsState);
            if (state == 3 || state == 4) {
                color = ContextCompat.getColor(context, R.color.color_smm_common_orange);
            }
        }
        return color;
    }

    private String logisticsStateText(String logisticsState) {
        // An empty state uses the dailanjian text, 3 and 4 share one text, and numbers not listed,
        // such as 1, 6 or 8, give an empty string.
        String text = "";
        if (StringUtils.isEmpty(logisticsState)) {
            text = StringUtils.getString(R.string.order_logistics_state_dailanjian);
        } else {
            int state = Integer.parseInt(logisticsState);
            switch (state) {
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
                    break;
            }
        }
        return text;
    }


    public interface ChildClickListener {
        void onChildClick(SendOrderBean model, int position);
    }


    private String formatTime(String createTime) {
        if (StringUtils.isEmpty(createTime)) {
            return "";
        }
        // Takes characters 11 to 15, which in a yyyy-MM-dd HH:mm:ss value is HH:mm; strings
        // shorter than 19 characters show nothing.
        return createTime.length() >= 19 ? createTime.substring(11, 16) : "";
    }

    // ---------------------------------------------------------------------
// 方法：openDetailForPage
// ---------------------------------------------------------------------
    private void openDetailForPage(SendOrderBean bean) {
        // Same as openDetail plus pageIndex "1"; the logistics state label leads here, while the
        // print button uses openDetail.
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.nullToEmpty(bean.orderId));
        intent.putExtra("pageIndex", "1");
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------------
// 方法：openDetail
// ---------------------------------------------------------------------
    private void openDetail(SendOrderBean bean) {
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.nullToEmpty(bean.orderId));
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------------
// 方法：openIdentification
// ---------------------------------------------------------------------
    private void openIdentification(SendOrderBean bean) {
        Intent intent = new Intent(context, CheckIdentificationActivity.class);
        // The cast requires the adapter's context to be a FragmentActivity, and the result goes
        // back to that activity with request code 11.
        intent.putExtra("phone", StringUtils.nullToEmpty(bean.senderPhone));
        ((FragmentActivity) context).startActivityForResult(intent, 11);
    }

    private void copyShipId(SendOrderBean bean) {
        ClipboardUtils.copyText(context, bean.shipId);
    }

    private void copyOrderId(SendOrderBean bean) {
        ClipboardUtils.copyText(context, bean.orderId);
    }

    @SensorsDataInstrumented
    private void onCopyShipClick(SendOrderBean model, View v) {
        copyShipId(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onChoiceClick(SendOrderBean model, int position, View v) {
        notifyChildClick(model, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPrintClick(SendOrderBean model, View v) {
        openDetail(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLogisticsClick(SendOrderBean model, View v) {
        openDetailForPage(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRealClick(SendOrderBean model, View v) {
        openIdentification(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(SendOrderBean model, View v) {
        showCompanyPicker(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCompanySelected(SendOrderBean model, CompanyBean companyBean) {
        cancelOrderRequest(model, companyBean);
    }

    @SensorsDataInstrumented
    private void onCopyOrderClick(SendOrderBean model, View v) {
        copyOrderId(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhoneClick(SendOrderBean model, View v) {
        callSenderIfPhone(model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyChildClick(SendOrderBean model, int position) {
        if (childClickListener != null) {
            childClickListener.onChildClick(model, position);
        }
    }

    private void postCancelEvent(SendOrderBean model) {
        // SendFragment's onEvent removes the row with this id from the list.
        EventBusUtil.post("event_send_cancel", model.orderId);
    }

    private void bindChildClicks(BaseViewHolder holder, SendOrderBean model) {
        // The position is fixed when the row binds, minus header rows, and the choice tap captures
        // it; a row keeps that value until it is bound again.
        int listViewPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
        holder.setOnClick(R.id.iv_phone, v -> onPhoneClick(model, v));
        holder.setOnClick(R.id.iv_copy_order, v -> onCopyOrderClick(model, v));
        holder.setOnClick(R.id.iv_copy_ship, v -> onCopyShipClick(model, v));
        holder.setOnClick(R.id.tv_cancel, v -> onCancelClick(model, v));
        holder.setOnClick(R.id.tv_real, v -> onRealClick(model, v));
        holder.setOnClick(R.id.tv_print, v -> onPrintClick(model, v));
        holder.setOnClick(R.id.tv_logistics_state, v -> onLogisticsClick(model, v));
        holder.setOnClick(R.id.iv_choice, v -> onChoiceClick(model, listViewPosition, v));
    }

    private void showCompanyPicker(SendOrderBean model) {
        // The CompanyBean chosen in the dialog supplies the name that cancelOrderRequest sends
        // with the order id.
        CancelReasonDialog.newInstance().setOnReasonSelectedListener(companyBean -> onCompanySelected(model, companyBean)).show(context);
    }

    private void callSenderIfPhone(SendOrderBean model) {
        // An empty phone shows a toast instead of opening the dialer.
        if (StringUtils.isEmpty(model.senderPhone)) {
            ToastUtils.showToast("未知手机号");
        } else {
            callSender(model);
        }
    }

    /**
     * Returns this so setters can be chained.
     */
    public SendOrderAdapter setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
        return this;
    }

    public SendOrderAdapter setListType(int listType) {
        this.listType = listType;
        return this;
    }

    // ---------------------------------------------------------------------
// 方法：callSender
// ---------------------------------------------------------------------
    private void callSender(SendOrderBean bean) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Uri data = Uri.parse("tel:" + bean.senderPhone);
        intent.setData(data);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------------
// 方法：cancelOrderRequest
// ---------------------------------------------------------------------
    private void cancelOrderRequest(SendOrderBean order, CompanyBean company) {
        ApiCallback callback = new ApiCallback<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(context) {
            @Override
            public void onTrueMsg(SendCancelOrderRequestBean requestBean, ResponseSimpleBean<SendCancelResultBean> bean) {
                ResponseSimpleBean.Response body = bean.getBody();
                // Only a body whose result is true posts the cancel event. Otherwise the body
                // message is shown, or the common failure text when the body is null.
                if (null != body && body.result) {
                    postCancelEvent(order);
                } else {
                    ToastUtils.showToast(null != body ? body.message : StringUtils.getString(R.string.common_request_failed));
                }
            }
        };
        SendApi.cancelOrder(callback, order.orderId, company.name);
    }
}
