/*
 * Binds order rows from a receiver list response into list items showing order number, sender
 * name, phone, a shortened sender address, price, a fixed payment-type label and a payment state.
 * Each item has three click targets: requesting an online payment code, marking the order
 * delivered, and opening its detail screen. The network actions go through MainNetManager and
 * ReceiverNetManager with a fresh ResponseCallback2 per click, whose replies show toasts, remove
 * the row and post an EventBus event, or start the next screen. Area names come from AreaDatabase
 * and payment setup from UserManager's preferences.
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
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp2.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.database.AreaDatabase;

public class ReceiverNoSendAdapter extends BaseListAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {

    private Context context;
    private UserInfo user;
    /**
     * Area lookup that turns the sender's province, city and county values into display names.
     */
    private AreaDatabase database;

    /**
     * Each request has its own callback, which keeps the row (or its price) of its click, so a
     * reply acts on the row that sent it.
     */
    private ResponseCallback2 newUpdateTypeCallback(final ReceiverListRes.ReceiverListResponse.DataBean.RowsBean row) {
        return new ResponseCallback2<ReceiverListUpdateReq, ReceiverListUpdateRes>(this.context) {

        @Override
        public void onFalseMsg(ReceiverListUpdateReq req, ReceiverListUpdateRes res) {
            // Server-side failures show the response's message after the base handling.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListUpdateReq req, ReceiverListUpdateRes res) {
            // A reply without a body only shows a fixed toast.
            if (res.getBody() == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // On success the captured row is removed from the adapter and a MessageEvent named
            // btnHasSendClick with -1 is posted on the default EventBus for other subscribers.
            if (res.getBody().isResult()) {
                ToastUtils.showToast("操作成功!");
                removeItem(row);
                MessageEvent messageEvent = new MessageEvent("btnHasSendClick", -1);
                org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
            } else {
                String message = res.getBody().getMessage();
                // A result of false shows the server's message, or a fixed failure text when that
                // message is empty.
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "操作失败!" : message);
            }
        }
    };
    }

    /**
     * price is the string built in the click handler, empty when the row had no price, and is
     * forwarded unchanged as express_money.
     */
    private ResponseCallback2 newReceiveMoneyCallback(final String price) {
        return new ResponseCallback2<ReceiverMoneyReq, ReceiverMoneyRes>(this.context) {

        @Override
        public void onFalseMsg(ReceiverMoneyReq req, ReceiverMoneyRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverMoneyReq req, ReceiverMoneyRes res) {
            if (res.getBody() == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (res.getBody().isResult()) {
                // The QR code and the clicked row's price go to the next screen. need_refresh is
                // set before that screen starts.
                String qrCode = res.getBody().getData().getQrCode();
                Intent intent = new Intent(context, ReceiverMoneyNextActivity.class);
                intent.putExtra("express_money", price);
                intent.putExtra("code", qrCode);
                UserManager.getPrefs().putBoolean("need_refresh", true);
                context.startActivity(intent);
            } else {
                String message = res.getBody().getMessage();
                // Same fallback rule: an empty server message is replaced by fixed text.
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    }

    public ReceiverNoSendAdapter(Context context) {
        super(context);
        user = UserManager.getUser();
        this.context = context;
        // Context is kept for building callbacks and starting activities from click handlers.
        database = AreaDatabase.getInstance(context);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_receiver_no_send;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // Each bind looks the views up in convertView with findViewById.
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);
        TextView mTvNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        TextView mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
        TextView mTvType = (TextView) convertView.findViewById(R.id.tv_type);
        TextView mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView mIvReceiverMoney = (ImageView) convertView.findViewById(R.id.iv_receiver_money);
        ImageView mIvSendTrue = (ImageView) convertView.findViewById(R.id.iv_send_true);
        LinearLayout mLlNorSend = (LinearLayout) convertView.findViewById(R.id.ll_not_send);

        // Each field falls back to "" when StringUtils.isNotEmpty rejects it.
        String mOrderNo = StringUtils.isNotEmpty(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "";
        String mSenderName = StringUtils.isNotEmpty(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "";
        String mSenderPhone = StringUtils.isNotEmpty(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "";
        String mSenderProvince = StringUtils.isNotEmpty(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
        String mSenderCity = StringUtils.isNotEmpty(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
        String mSenderCounty = StringUtils.isNotEmpty(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
        String mSenderAddress = StringUtils.isNotEmpty(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";
        mTvNo.setText(mOrderNo);
        mTvName.setText(mSenderName);
        mTvPhone.setText(mSenderPhone);

        StringBuffer sb = new StringBuffer();
        // Province, city and county go through AreaDatabase name lookups and are joined with the
        // street address with no separators; a missing part is passed in as an empty string.
        sb.append("").append(database.getProvinceName(mSenderProvince))
                .append(database.getCityName(mSenderCity))
                .append(database.getCountyName(mSenderCounty))
                .append(mSenderAddress);

        String mAddress = sb.toString();
        // Addresses longer than 12 characters are cut to the first 12 plus "...", so a
        // 20-character address shows as 15 characters; 12 or fewer show whole.
        if (mAddress.length() > 12) {
            String substring = mAddress.substring(0, 12);
            mAddress = substring + "...";
        }
        mTvAddress.setText(mAddress);

        // The currency sign is prefixed only for display; a row with no price shows an empty money
        // field.
        String mPrice = "¥" + rowsBean.getPrice();
        mTvMoney.setText(StringUtils.isNotEmpty(rowsBean.getPrice()) ? mPrice : "");
        mTvType.setText("线上支付");

        // Known pay states map to their labels and any other non-empty value gets the same label
        // as waiting; an empty state leaves the status text as it already is.
        if (StringUtils.isNotEmpty(rowsBean.getPayState())) {
            switch (rowsBean.getPayState()) {
                case "waiting":
                    mTvStatus.setText("待付款");
                    break;
                case "refund":
                    mTvStatus.setText("已退款");
                    break;
                case "pay":
                    mTvStatus.setText("已支付");
                    break;
                default:
                    mTvStatus.setText("待付款");
                    break;
            }
        }

        // 线上收款
        mIvReceiverMoney.setOnClickListener(v -> {
            // MethodInfo enter and end calls bracket the handler body and the click is then
            // reported to SensorsDataAutoTrackHelper; the other two handlers follow the same
            // pattern.
            MethodInfo.onClickEventEnter(v, ReceiverNoSendAdapter.class);
            // Online collection needs a stored ali_pay_Account; without one the wallet screen
            // opens instead of sending a request.
            String aliAccount = UserManager.getPrefs().getString("ali_pay_Account", "");
            if (StringUtils.isNotEmpty(aliAccount)) {
                // priceStr stays empty unless the row's price passes isNotEmpty; that string is
                // both sent with the request and captured by the callback.
                StringBuffer priceStr = new StringBuffer();
                String expressPrice = String.valueOf(getItem(position).getPrice());
                if (StringUtils.isNotEmpty(getItem(position).getPrice())) {
                    priceStr.append(getItem(position).getPrice());
                }
                // The row is read again by position at click time, and its order number, shipment
                // id and express company go into the request with the price and the fixed value 0.
                MainNetManager.receiveMoneyOnLineRequest(newReceiveMoneyCallback(String.valueOf(priceStr)), getItem(position).getOrderNo(), getItem(position).getShipmentId(),
                        getItem(position).getExpressCompany(), String.valueOf(priceStr), "0");
            } else {
                context.startActivity(new Intent(context, MyWalletActivity.class));
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 发送成功
        mIvSendTrue.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, ReceiverNoSendAdapter.class);
            ReceiverListRes.ReceiverListResponse.DataBean.RowsBean catcherListBean = getItem(position);
            // Requests the ps_deliver state for the order; the callback holds this row so a
            // successful reply removes exactly it.
            ReceiverNetManager.updateReceiverTypeRequest(newUpdateTypeCallback(catcherListBean), "ps_deliver", catcherListBean.getOrderNo(),
                    catcherListBean.getShipmentId(), catcherListBean.getExpressCompany());
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 详情
        mLlNorSend.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, ReceiverNoSendAdapter.class);
            // The row is converted into a ReceiverListDetailModel and passed to the detail screen
            // under the extra key ReceiverListDetailModel.
            ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), context);
            Intent intent = new Intent(context, ReceiverListDetailActivity.class);
            intent.putExtra("ReceiverListDetailModel", model);
            context.startActivity(intent);
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return convertView;
    }
}
