/*
 * Binds unsent-parcel rows the same way as the sent list, adds a payment status and two actions,
 * and keeps each request's row data in its own HttpTask. The money icon checks the public
 * preferences for a stored ali_pay_Account. When one is present it sends an online receive-money
 * request, whose task later opens ReceiverMoneyNextActivity with the QR code; when none is present
 * it opens MyWalletActivity instead. The send icon posts a ps_deliver status update, whose task
 * removes that row on success and posts a MessageEvent. Both tasks are inner classes, so they
 * reach the adapter's context, mContext and remove.
 */
package com.prisalin.agentapp2.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp2.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes.ReceiverListResponse.DataBean.RowsBean;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.database.DBOperate;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/*
 *
 * 文件说明：未发件收件Adapter
 */
public class NotSendReceiverAdapter extends MyBaseAdapter<RowsBean> {

    private DBOperate dbOperate;
    private Context context;

    private UserInfo userInfo;

    public NotSendReceiverAdapter(Context context) {
        super(context);
        userInfo = SPManager.getUser();
        this.context = context;
        // Every region lookup during binding goes through this single DBOperate instance.
        dbOperate = DBOperate.getInstance(this.context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_receiver_no_send;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        RowsBean rowsBean = getItem(position);

        TextView tvNo = convertView.findViewById(R.id.tv_no);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvPhone = convertView.findViewById(R.id.tv_phone);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        TextView tvMoney = convertView.findViewById(R.id.tv_money);
        TextView tvType = convertView.findViewById(R.id.tv_type);
        TextView tvStatus = convertView.findViewById(R.id.tv_status);
        ImageView ivReceiverMoney = convertView.findViewById(R.id.iv_receiver_money);
        ImageView ivSendTrue = convertView.findViewById(R.id.iv_send_true);
        LinearLayout ll_not_send = convertView.findViewById(R.id.ll_not_send);

        // The empty fallbacks keep recycled rows from showing an earlier order's number, name or
        // phone.
        tvNo.setText(StringUtils.notNull(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "");
        tvName.setText(StringUtils.notNull(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "");
        tvPhone.setText(StringUtils.notNull(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "");

        String province = StringUtils.notNull(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
        String city = StringUtils.notNull(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
        String area = StringUtils.notNull(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
        String detailAddress = StringUtils.notNull(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";

        StringBuffer stringBuffer = new StringBuffer()
            .append("");
        String senderAddress = stringBuffer
            .append(dbOperate.getProvinceByProvinceId(province))
            .append(dbOperate.getCityByCityId(city))
            .append(dbOperate.getCountyByCountyId(area))
            .append(detailAddress)
            .toString();
        // Addresses longer than 12 characters are cut, so a 15-character address becomes its first
        // 12 characters plus ..., still 15 characters in all.
        tvAddress.setText(senderAddress.length() > 12 ? senderAddress.substring(0, 12) + "..." : senderAddress);

        tvMoney.setText(StringUtils.notNull(rowsBean.getPrice()) ? "¥" + rowsBean.getPrice() : "");
        // The payment type is fixed text for every row.
        tvType.setText("线上支付");
        // With no pay state, tvStatus is cleared on this bind.
        tvStatus.setText("");
        if (StringUtils.notNull(rowsBean.getPayState())) {
            String payState = rowsBean.getPayState();
            // A switch on a String compares with equals, so matching is case-sensitive. pay shows
            // 已支付 and refund shows 已退款, while waiting, PAY or any other non-empty value falls
            // through to 待付款.
            switch (payState) {
                case "pay":
                    tvStatus.setText("已支付");
                    break;
                case "waiting":
                    tvStatus.setText("待付款");
                    break;
                case "refund":
                    tvStatus.setText("已退款");
                    break;
                default:
                    tvStatus.setText("待付款");
                    break;
            }
        }

        // Listeners are reattached on every bind, so the captured position always belongs to the
        // latest binding of this view.
        ivReceiverMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,NotSendReceiverAdapter.class);
                SpUtils publicSP = SPManager.getPublicSP();
                // The account is read on each click, so an account saved in the wallet screen
                // takes effect on the next tap without rebinding.
                String account = publicSP.getString("ali_pay_Account", "");
                if (StringUtils.notNull(account)) {
                    // The same money string goes both to the task, which forwards it to the next
                    // screen, and to the request. An item that fails notNull sends an empty
                    // string.
                    String money = StringUtils.notNull(getItem(position).getPrice()) ? String.valueOf(getItem(position).getPrice()) : "";

                    // The order number, shipment id and express company come from the item at
                    // click time, and the last argument is always the fixed string 0.
                    MainNetManager.receiveMoneyOnLineRequest(new ReceiverMoneyTask(money), getItem(position).getOrderNo(), getItem(position).getShipmentId(), getItem(position).getExpressCompany(), money, "0");
                    // Each request has its own task, which keeps the price of this row.
                } else {
                    // Without a stored account, no request is sent.
                    Intent intent = new Intent(mContext, MyWalletActivity.class);
                    context.startActivity(intent);
                }
                MethodInfo.onClickEventEnd();
            }
        });

        ivSendTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,NotSendReceiverAdapter.class);
                // Each request has its own task, so the response handler removes this row.
                RowsBean rowsBean = getItem(position);
                // The status string ps_deliver is fixed. The order number, shipment id and express
                // company all come from the same row that the task captures.
                ReceiverNetManager.updateReceiverTypeRequest(new ReceiverUpdateTask(rowsBean), "ps_deliver", rowsBean.getOrderNo(), rowsBean.getShipmentId(), rowsBean.getExpressCompany());
                MethodInfo.onClickEventEnd();
            }
        });

        ll_not_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,NotSendReceiverAdapter.class);
                // The whole item is converted at tap time and passed under the key
                // ReceiverListDetailModel.
                ReceiverListDetailModel detailModel = ModelUtils.convertModel(getItem(position),mContext);
                Intent intent = new Intent(mContext, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", detailModel);
                mContext.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        return convertView;
    }

    /** Row of one delivery request, removed when its answer succeeds. */
    private class ReceiverUpdateTask extends HttpTask<ReceiverListUpdateReq, ReceiverListUpdateRes> {
        /**
         * remove is later called with this object rather than a position, so rows that shift while
         * the request runs do not change which item is passed.
         */
        private final RowsBean sendRow;

        ReceiverUpdateTask(RowsBean sendRow) {
            super(mContext);
            this.sendRow = sendRow;
        }

        @Override
        public void onFalseMsg(ReceiverListUpdateReq request, ReceiverListUpdateRes response) {
            // The base handling runs first, and then the response's own message is shown as a
            // toast.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListUpdateReq request, ReceiverListUpdateRes response) {
            // A missing body only shows a toast, and the row stays in the list.
            if (response.getBody() == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            } else {
                if (response.getBody().isResult()) {
                    UIUtils.showToastSafe("操作成功!");
                    // On success the row of the request is removed first. Then a MessageEvent tagged
                    // btnHasSendClick with -1 is built and posted on EventBus.getDefault().
                    remove(sendRow);
                    MessageEvent messageEvent = new MessageEvent("btnHasSendClick", -1);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    String msg = response.getBody().getMessage();
                    // A failed result shows the server's message, or 操作失败! when
                    // StringUtils.isEmpty finds that message empty.
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "操作失败!" : msg);
                }
            }
        }
    }


    /** Price text of the row of one money request. */
    private class ReceiverMoneyTask extends HttpTask<ReceiverMoneyReq, ReceiverMoneyRes> {
        /**
         * Fixed for the life of this task, and one task is built per click.
         */
        private final String moneyPrice;

        ReceiverMoneyTask(String moneyPrice) {
            super(mContext);
            this.moneyPrice = moneyPrice;
        }

        @Override
        public void onFalseMsg(ReceiverMoneyReq request, ReceiverMoneyRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverMoneyReq request, ReceiverMoneyRes response) {
            // With no body, no screen opens and only a toast is shown.
            if (response.getBody() == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            } else {
                if (response.getBody().isResult()) {
                    String qrCode = response.getBody().getData().getQrCode();
                    Intent intent = new Intent(mContext, ReceiverMoneyNextActivity.class);
                    // The price is taken from the row at the moment of the click.
                    intent.putExtra("express_money", moneyPrice);
                    intent.putExtra("code", qrCode);
                    // The need_refresh flag is written as true before the next screen starts; this
                    // class only sets it and never reads or clears it.
                    SPManager.getPublicSP().putBoolean("need_refresh", true);
                    context.startActivity(intent);
                } else {
                    String msg = response.getBody().getMessage();
                    // If the server gives no message, 接口异常 is shown instead.
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
            }
        }
    }

}
