/*
 * Binds order rows to list items showing the order number, sender, a shortened sender address, the
 * price and the SMS notification state. It wires two taps: the SMS icon sends a reject-SMS request
 * for that row, and the row body opens a detail screen. Each send gets its own callback bound to
 * the tapped item. On a successful reply, the callback marks that item as notified and redraws the
 * list, so the status text flips from pending to notified without a reload.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp2.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes.ReceiverListResponse.DataBean.RowsBean;
import com.prisalin.agentapp2.function.receiver.net.RefuseReceiverSmsReq;
import com.prisalin.agentapp2.function.receiver.net.RefuseReceiverSmsRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.database.AreaDatabase;

public class ReceiverRefuseAdapter extends BaseListAdapter<RowsBean> {
    private Context context;
    private UserInfo appConfig;
    /**
     * getView uses this to turn the row's province, city and county values into names before
     * joining them into the address.
     */
    private AreaDatabase database;

    /**
     * Row whose SMS request was sent most recently, and -1 until the first send.
     */
    private int selectedPosition = -1;

    /**
     * Reads the current user info and the area database once, so every row bound later reuses
     * them.
     */
    public ReceiverRefuseAdapter(Context context) {
        super(context);
        this.context = context;
        this.appConfig = UserManager.getUserInfo();
        this.database = AreaDatabase.getInstance(this.context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_receiver_refuse;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        final RowsBean refuseItem = getItem(position);

        final TextView tvBillNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tvSender = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvSenderPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tvSenderAddress = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tvService = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tvPayType = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tvExpressStatus = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView ivSendSms = (ImageView) convertView.findViewById(R.id.iv_send_sms);
        LinearLayout llRefuse = (LinearLayout) convertView.findViewById(R.id.ll_refuse);

        // Values that StringUtils.isNotEmpty rejects show as empty text instead of the raw value.
        tvBillNo.setText(StringUtils.isNotEmpty(refuseItem.getOrderNo()) ? refuseItem.getOrderNo() : "");
        tvSender.setText(StringUtils.isNotEmpty(refuseItem.getSenderName()) ? refuseItem.getSenderName() : "");
        tvSenderPhone.setText(StringUtils.isNotEmpty(refuseItem.getSenderPhone()) ? refuseItem.getSenderPhone() : "");

        String senderProvince = StringUtils.isNotEmpty(refuseItem.getSenderProvince()) ? refuseItem.getSenderProvince() : "";
        String senderCity = StringUtils.isNotEmpty(refuseItem.getSenderCity()) ? refuseItem.getSenderCity() : "";
        String senderCounty = StringUtils.isNotEmpty(refuseItem.getSenderCounty()) ? refuseItem.getSenderCounty() : "";
        String senderAddress = StringUtils.isNotEmpty(refuseItem.getSenderAddress()) ? refuseItem.getSenderAddress() : "";
        // The three looked-up region names and the street address are joined with no separators,
        // in that order.
        final String senderAddrStr = new StringBuffer("")
                .append(database.getProvinceName(senderProvince))
                .append(database.getCityName(senderCity))
                .append(database.getCountyName(senderCounty))
                .append(senderAddress).toString();
        // Addresses longer than 12 characters are cut to their first 12 plus "...". A 20-character
        // address shows 12 characters and the ellipsis, while one of exactly 12 shows whole.
        tvSenderAddress.setText(senderAddrStr.length() > 12 ? senderAddrStr.substring(0, 12) + "..." : senderAddrStr);
        // The price gets a yuan-sign prefix only when it is present.
        tvService.setText(StringUtils.isNotEmpty(refuseItem.getPrice()) ? "¥" + refuseItem.getPrice() : "");
        // The payment type is fixed text for every row and is not read from the item.
        tvPayType.setText("线上支付");

        // Only "1" shows as notified, while "0" and any other non-empty value show as pending. An
        // empty value shows empty text.
        if (StringUtils.isNotEmpty(refuseItem.getRejectSms())) {
            switch (refuseItem.getRejectSms()) {
                case "0":
                    tvExpressStatus.setText("待通知");
                    break;

                case "1":
                    tvExpressStatus.setText("已通知");
                    break;

                default:
                    tvExpressStatus.setText("待通知");
                    break;
            }
        } else {
            tvExpressStatus.setText("");
        }
        // Listeners are replaced on every bind, so the captured position matches the row this view
        // currently shows.
        ivSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The analytics enter and end hooks bracket the handler and must stay paired
                // around its body.
                MethodInfo.onClickEventEnter(view, ReceiverRefuseAdapter.class);
                // A tap judged by ClickUtil to come within 2000 ms of an earlier one only shows a
                // toast and sends nothing.
                if (ClickUtil.isFastClick(2000)) {
                    ToastUtils.showToast("您点击过快，请稍候再试！");
                } else {
                    // Recorded before the request is sent.
                    ReceiverRefuseAdapter.this.selectedPosition = position;
                    ReceiverRefuseAdapter.this.sendRejectSms(position);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        llRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ReceiverRefuseAdapter.class);
                // Re-reads the item by the bound position at tap time, converts it to a detail
                // model, and passes it to the detail activity under the extra key
                // ReceiverListDetailModel.
                RowsBean refuseItem = ReceiverRefuseAdapter.this.getItem(position);
                ReceiverListDetailModel detailModel = ModelUtils.convertModel(refuseItem, ReceiverRefuseAdapter.this.context);
                Intent intent = new Intent(ReceiverRefuseAdapter.this.context, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", detailModel);
                ReceiverRefuseAdapter.this.context.startActivity(intent);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    /**
     * Builds a new callback around this row's item before sending. A reply therefore updates the
     * row that was tapped, even after later taps overwrite sendSmsCallback.
     */
    private void sendRejectSms(int position) {
        this.sendSmsCallback = newSendSmsCallback(getItem(position));
        ReceiverNetManager.sendRejectSmsRequest(this.sendSmsCallback,
                getItem(position).getOrderNo(),
                getItem(position).getExpressCompany(),
                getItem(position).getSenderPhone());
    }

    /**
     * Holds only the most recent callback; each send replaces it.
     */
    private ResponseCallback2<RefuseReceiverSmsReq, RefuseReceiverSmsRes> sendSmsCallback;

    private ResponseCallback2<RefuseReceiverSmsReq, RefuseReceiverSmsRes> newSendSmsCallback(final RowsBean item) {
        return new ResponseCallback2<RefuseReceiverSmsReq, RefuseReceiverSmsRes>(this.context) {
                @Override
                public void onTrueMsg(RefuseReceiverSmsReq request, RefuseReceiverSmsRes response) {
                    // A delivered response is not enough on its own: the body's result flag
                    // decides between marking the item notified and showing the failure toast.
                    if (response.getBody().isResult()) {
                        ToastUtils.showToast("已发送");
                        // Setting "1" makes the status switch in getView show the notified text on
                        // the redraw that follows.
                        item.setRejectSms("1");
                        ReceiverRefuseAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    ToastUtils.showToast("发送失败");
                }

                @Override
                public void onFalseMsg(RefuseReceiverSmsReq request, RefuseReceiverSmsRes response) {
                    // Runs the base class's failure handling first, then shows the server's
                    // message.
                    super.onFalseMsg(request, response);
                    ToastUtils.showToast(response.getMsg());
                }
            };
    }
}
