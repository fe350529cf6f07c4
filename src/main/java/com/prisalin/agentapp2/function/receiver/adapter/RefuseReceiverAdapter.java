/*
 * Shows rejected-delivery rows in a list and lets the user send a rejection SMS for one row.
 * getView fills each row from its bean, turns stored province, city and county ids into names
 * through the local database, shortens long addresses and derives the notice status from
 * rejectSms. The SMS icon stores the clicked position in currentIndex and calls sendSms. When the
 * shared mSmsTask gets a true result, it marks the row at currentIndex as notified and redraws. A
 * tap on the row area opens the detail screen with that row converted to a detail model.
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
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp2.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp2.function.receiver.net.RefuseReceiverSmsReq;
import com.prisalin.agentapp2.function.receiver.net.RefuseReceiverSmsRes;
import com.prisalin.agentapp2.function.receiver.net.manager.ReceiverNetManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.database.DBOperate;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class RefuseReceiverAdapter extends MyBaseAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean>{
    private Context context;
    private UserInfo userInfo;
    private DBOperate dbOperate;
    /**
     * One request task serves every row, so its reply handler cannot tell rows apart from the
     * request and relies on currentIndex instead.
     */
    private HttpTask mSmsTask;
    /**
     * Stays -1 until the first SMS click, then holds the position clicked most recently; a reply
     * marks that row, so a second click before the first reply arrives moves the mark to the
     * second row.
     */
    private int currentIndex = -1;
    public RefuseReceiverAdapter(Context context) {
        super(context);
        mSmsTask = new HttpTask<RefuseReceiverSmsReq, RefuseReceiverSmsRes>(this.context) {
            @Override
            public void onFalseMsg(RefuseReceiverSmsReq request, RefuseReceiverSmsRes date) {
                super.onFalseMsg(request, date);
                UIUtils.showToastSafe(date.getMsg());
            }

            @Override
            public void onTrueMsg(RefuseReceiverSmsReq request, RefuseReceiverSmsRes date) {
                // Only a body result of true counts as sent; setting rejectSms to "1" on the local
                // bean makes getView show the notified text without fetching the list again.
                if (date.getBody().isResult()) {
                    UIUtils.showToastSafe("已发送");
                    mList.get(currentIndex).setRejectSms("1");
                    notifyDataSetChanged();
                } else {
                    UIUtils.showToastSafe("发送失败");
                }
            }
        };
        this.context = context;
        // User and database handle are read once per adapter; dbOperate serves the id-to-name
        // lookups for every row in getView.
        userInfo = SPManager.getUser();
        dbOperate = DBOperate.getInstance(this.context);
    }

    @Override
    protected View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        // Each call finds every child view by id again on the given row view; each text field
        // falls back to empty text when StringUtils.notNull rejects the value.
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean mData = getItem(position);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        LinearLayout ll_refuse = (LinearLayout) view.findViewById(R.id.ll_refuse);

        //设置运单编号
        tv_no.setText(StringUtils.notNull(mData.getOrderNo()) ? mData.getOrderNo() : "");
        //设置姓名
        tv_name.setText(StringUtils.notNull(mData.getSenderName()) ? mData.getSenderName() : "");
        //设置电话号码
        tv_phone.setText(StringUtils.notNull(mData.getSenderPhone()) ? mData.getSenderPhone() : "");
        //设置地址
        String senderProvince = StringUtils.notNull(mData.getSenderProvince()) ? mData.getSenderProvince() : "";
        String senderCity = StringUtils.notNull(mData.getSenderCity()) ? mData.getSenderCity() : "";
        String senderCounty = StringUtils.notNull(mData.getSenderCounty()) ? mData.getSenderCounty() : "";
        String senderAddress = StringUtils.notNull(mData.getSenderAddress()) ? mData.getSenderAddress() : "";
        StringBuffer addressBuffer = new StringBuffer("");
        // Region ids are turned into names through the database and joined with no separator,
        // followed by the street address, so a row with no ids shows only what the lookups return
        // for empty ids plus the street.
        addressBuffer.append(dbOperate.getProvinceByProvinceId(senderProvince))
                .append(dbOperate.getCityByCityId(senderCity))
                .append(dbOperate.getCountyByCountyId(senderCounty))
                .append(senderAddress);
        String address = addressBuffer.toString();
        // A 15-character address shows its first 12 characters plus "...", 15 characters in all;
        // an address of 12 characters or fewer is shown whole.
        tv_address.setText(address.length() > 12 ? address.substring(0, 12) + "..." : address);
        //设置钱数
        tv_money.setText(StringUtils.notNull(mData.getPrice()) ? "¥" + mData.getPrice() : "");
        //设置支付类型
        tv_type.setText("线上支付");
        //设置拒收状态
        if (StringUtils.notNull(mData.getRejectSms())) {
            String rejectSms = mData.getRejectSms();
            // "0".hashCode() is 48 and "1".hashCode() is 49, so the first switch maps those two
            // strings to 0 and 1 after an equals check; any other value leaves c at 65535 and
            // reaches the default case.
            char c = 65535;
            switch (rejectSms.hashCode()) {
                case 48:
                    if (rejectSms.equals("0")) {
                        c = 0;
                    }
                    break;
                case 49:
                    if (rejectSms.equals("1")) {
                        c = 1;
                    }
                    break;
            }
            // "1" shows the notified text; "0", any other value and (through the else) a value
            // rejected by notNull all show the pending text.
            switch (c) {
                case 0:
                    tv_status.setText("待通知");
                    break;
                case 1:
                    tv_status.setText("已通知");
                    break;
                default:
                    tv_status.setText("待通知");
                    break;
            }
        } else {
            tv_status.setText("待通知");
        }
        //设置监听
        ImageView iv_send_sms = (ImageView) view.findViewById(R.id.iv_send_sms);
        iv_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RefuseReceiverAdapter.class);
                // A click that isFastDoubleClick(2000) flags only shows a toast; no request is
                // sent and currentIndex keeps its old value.
                if (CheckUtils.isFastDoubleClick(2000)) {
                    UIUtils.showToastSafe("您点击过快，请稍候再试！");
                } else {
                    //发短信通知寄件人
                    currentIndex = position;
                    // currentIndex has to be set before this call, because the shared task's reply
                    // reads it to pick the row to mark.
                    sendSms(position);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        ll_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RefuseReceiverAdapter.class);
                // The row is read at click time from the position bound in getView and sent under
                // the "ReceiverListDetailModel" key, the same key the list fragments use for their
                // item clicks.
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), mContext);
                Intent intent = new Intent(mContext, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", model);
                mContext.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        return view;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_receiver_refuse;
    }

    private void sendSms (int position) {
        // Order number, express company and sender phone come from the row at this position; the
        // reply goes to mSmsTask's onTrueMsg or onFalseMsg.
        ReceiverNetManager.sendRejectSmsRequest(mSmsTask,
                getItem(position).getOrderNo(),
                getItem(position).getExpressCompany(),
                getItem(position).getSenderPhone());
    }
}
