/*
 * Shows one shipment order from a ReceiverListDetailModel passed in the Intent and offers two
 * actions on it. The payment button, when the "ali_pay_Account" preference is non-empty, requests
 * an online collection through MainNetManager and opens ReceiverMoneyNextActivity with the
 * returned QR code; otherwise it opens the wallet screen. The refuse button asks
 * ReceiverNetManager to set the order to "ps_reject". On success, either callback sets the
 * "need_refresh" preference and finishes this screen.
 */
package com.prisalin.agentapp2.function.receiver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class ReceiverListDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the Intent in init and may be null, in which case initData leaves every field as
     * laid out; the button handlers dereference it, so they require a non-null value.
     */
    private ReceiverListDetailModel detail;
    private UserInfo userInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("订单详情");
    }

    @Override
    protected void initData() {
        super.initData();
        LinearLayout llShow = (LinearLayout) findViewById(R.id.ll_show);
        ImageView ivSendEdit = (ImageView) findViewById(R.id.iv_send_edit);
        ImageView ivReceiverEdit = (ImageView) findViewById(R.id.iv_receiver_edit);

        TextView tvStatus = (TextView) findViewById(R.id.tv_status);
        TextView tvNo = (TextView) findViewById(R.id.tv_no);
        TextView tvOrder = (TextView) findViewById(R.id.tv_order);
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        TextView tvNameSend = (TextView) findViewById(R.id.tv_name_send);
        TextView tvPhoneSend = (TextView) findViewById(R.id.tv_phone_send);
        TextView tvAddressSend = (TextView) findViewById(R.id.tv_address_send);
        TextView tvNameReceipt = (TextView) findViewById(R.id.tv_name_receipt);
        TextView tvPhoneReceipt = (TextView) findViewById(R.id.tv_phone_receipt);
        TextView tvAddressReceipt = (TextView) findViewById(R.id.tv_address_receipt);
        TextView tvType = (TextView) findViewById(R.id.tv_type);
        TextView tvSupport = (TextView) findViewById(R.id.tv_support);
        TextView tvExpress = (TextView) findViewById(R.id.tv_express);
        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        Button btnReceiverMoney = (Button) findViewById(R.id.btn_receiver_money);
        Button btnRefuse = (Button) findViewById(R.id.btn_refuse);
        // Both buttons route to this activity's onClick, which switches on the view id.
        btnReceiverMoney.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);

        // Everything below depends on detail; without it only the click listeners are set.
        if (detail != null) {


            //订单状态
            if (StringUtils.isNotEmpty(detail.status)) {
                switch (detail.status) {
                    case "ps_reject":
                        tvStatus.setText("拒收件");
                        tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        // Rejected and delivered orders hide ll_show; only ps_un_deliver shows it.
                        llShow.setVisibility(View.GONE);
                        break;
                    case "ps_deliver":
                        tvStatus.setText("已发出");
                        tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        llShow.setVisibility(View.GONE);
                        break;
                    case "ps_un_deliver":
                        llShow.setVisibility(View.VISIBLE);
                        // Pay status picks the label: "pay" and "refund" have their own text, and
                        // anything else, null included, counts as unpaid.
                        if (StringUtils.isEqual("pay", detail.pay_status)) {
                            tvStatus.setText("已付款");
                        } else if (StringUtils.isEqual("refund", detail.pay_status)) {
                            tvStatus.setText("已退款");
                        } else {
                            tvStatus.setText("未付款");
                        }
                        tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.text_main_orange));
                        break;
                }
            }
            //编号
            tvNo.setText(StringUtils.nullToEmpty(detail.shipID));
            //单号
            tvOrder.setText(StringUtils.nullToEmpty(detail.orderNo));
            //时间
            tvTime.setText(StringUtils.nullToEmpty(detail.time));
            //寄件人
            tvNameSend.setText(StringUtils.nullToEmpty(detail.send_name));
            tvPhoneSend.setText(StringUtils.nullToEmpty(detail.send_phone));
            tvAddressSend.setText(StringUtils.nullToEmpty(detail.send_address));
            //收件人
            tvNameReceipt.setText(StringUtils.nullToEmpty(detail.receiver_name));
            tvPhoneReceipt.setText(StringUtils.nullToEmpty(detail.receiver_phone));
            tvAddressReceipt.setText(StringUtils.nullToEmpty(detail.receiver_address));

            // Item info is type, weight and "Kg" joined with no separator, so type "Box" and
            // weight "2" show "Box2Kg", and with both null it shows just "Kg".
            String type = StringUtils.nullToEmpty(detail.type);
            String weight = StringUtils.nullToEmpty(detail.weight);
            //物品信息
            tvType.setText(new StringBuilder("")
                    .append(type).append(weight).append("Kg"));
            // Empty offer_money shows nothing, "0" shows 否, and any other value such as "50" shows
            // 是.
            tvSupport.setText(StringUtils.isNotEmpty(detail.offer_money) ? StringUtils.isEqual("0", detail.offer_money) ? "否" : "是" : "");
            //快递费用
            tvExpress.setText(StringUtils.nullToEmpty(detail.express_money));
            //备注
            tvRemark.setText(StringUtils.nullToEmpty(detail.remark));

        }

        ivSendEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ReceiverListDetailActivity.class);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivReceiverEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ReceiverListDetailActivity.class);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Handles the refuse request: a false message toasts the envelope msg, and a true one still
     * checks the body's result flag.
     */
    ResponseCallback2<ReceiverListUpdateReq, ReceiverListUpdateRes> refuseCallback = new ResponseCallback2<ReceiverListUpdateReq, ReceiverListUpdateRes>(this) {
        @Override
        public void onFalseMsg(ReceiverListUpdateReq request, ReceiverListUpdateRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListUpdateReq request, ReceiverListUpdateRes response) {
            if (response.getBody().isResult()) {
                ToastUtils.show("操作成功");
                // Sets the shared "need_refresh" flag; this class only writes it and never reads
                // or clears it.
                UserManager.getPrefs().putBoolean("need_refresh", true);
                finish();
            } else {
                // An empty server message falls back to a generic failure text.
                ToastUtils.show(StringUtils.isEmpty(response.getBody().getMessage())
                        ? "操作失败" : response.getBody().getMessage());
            }
        }
    };


    @Override
    protected void init() {
        super.init();
        userInfo = UserManager.getUser();
        setContentView(R.layout.activity_receiver_list_detail);
        // initData reads detail, so this must run before it; the extra key must match the one the
        // caller used.
        detail = getIntent().getParcelableExtra("ReceiverListDetailModel");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_receiver_money:
                // The empty default means a missing key sends the user to MyWalletActivity instead
                // of making the request.
                String aliPayAccount = UserManager.getPrefs().getString("ali_pay_Account", "");
                if (StringUtils.isNotEmpty(aliPayAccount)) {
                    // express_money is sent as an empty string when null, and the last argument is
                    // the fixed "0".
                    MainNetManager.receiveMoneyOnLineRequest(receiveMoneyCallback, detail.orderNo, detail.shipID, detail.company,
                            StringUtils.nullToEmpty(detail.express_money), "0");
                } else {//跳转个人--》钱包
                    Intent intent = new Intent(activity, MyWalletActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.btn_refuse:
                // Sends the same "ps_reject" status that initData shows as refused.
                ReceiverNetManager.updateReceiverTypeRequest(refuseCallback, "ps_reject", detail.orderNo, detail.shipID, detail.company);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the collection request; a null body toasts a no-data message before result is
     * checked.
     */
    ResponseCallback2<ReceiverMoneyReq, ReceiverMoneyRes> receiveMoneyCallback = new ResponseCallback2<ReceiverMoneyReq, ReceiverMoneyRes>(this) {
        @Override
        public void onFalseMsg(ReceiverMoneyReq request, ReceiverMoneyRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverMoneyReq request, ReceiverMoneyRes response) {
            if (response.getBody() == null) {
                ToastUtils.show("暂无数据");
            } else if (response.getBody().isResult()) {
                // Reads getData() whenever result is true; the QR code and fee go to the next
                // screen under "code" and "express_money".
                String code = response.getBody().getData().getQrCode();
                Intent intent = new Intent(activity, ReceiverMoneyNextActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("express_money", detail.express_money);
                startActivity(intent);
                UserManager.getPrefs().putBoolean("need_refresh", true);
                // finish follows startActivity, so this detail screen leaves the back stack and
                // backing out of the payment screen skips it.
                finish();
            } else {
                String msg = response.getBody().getMessage();
                // Falls back to an interface-error text when the message is empty.
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole of super.onCreate.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }


}
