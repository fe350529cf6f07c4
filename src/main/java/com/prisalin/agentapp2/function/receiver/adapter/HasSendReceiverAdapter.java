/*
 * Fills each sent-parcel row with the order number, sender name and phone, price and a fixed
 * payment label, plus a sender address built from region names that DBOperate looks up by id. The
 * address joins the province, city and county names and the street text with no separator, then
 * cuts the result to 12 characters. Tapping the row converts the item with ModelUtils and opens
 * ReceiverListDetailActivity with the result under the key ReceiverListDetailModel.
 */
package com.prisalin.agentapp2.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp2.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp2.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp2.function.receiver.net.ReceiverListRes.ReceiverListResponse.DataBean.RowsBean;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.database.DBOperate;
import com.prisalin.modulemarketbase.utils.StringUtils;

/*
 *
 * 文件说明：已发件收件Adapter
 */
public class HasSendReceiverAdapter extends MyBaseAdapter<RowsBean> {
    private Context context;
    private DBOperate dbOperate;

    public HasSendReceiverAdapter(Context context) {
        super(context);
        this.context = context;
        // One DBOperate instance from getInstance serves every bind of this adapter.
        dbOperate = DBOperate.getInstance(this.context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_receiver_has_send;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        RowsBean rowsBean = getItem(position);

        TextView tvNo = convertView.findViewById(R.id.tv_no);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvPhone = convertView.findViewById(R.id.tv_phone);
        TextView tvMoney = convertView.findViewById(R.id.tv_money);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        TextView tvType = convertView.findViewById(R.id.tv_type);
        LinearLayout ll_has_send = convertView.findViewById(R.id.ll_has_send);

        // Each field is set on every bind and falls back to empty text when StringUtils.notNull
        // rejects the value, so a recycled row never shows the previous order's data.
        tvNo.setText(StringUtils.notNull(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "");
        tvName.setText(StringUtils.notNull(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "");
        tvPhone.setText(StringUtils.notNull(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "");

        // Missing region ids become empty strings before the lookup rather than being passed as
        // null.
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
        // A 20-character address shows its first 12 characters followed by ..., while an address
        // of 12 characters or fewer is shown whole.
        tvAddress.setText(senderAddress.length() > 12 ? senderAddress.substring(0, 12) + "..." : senderAddress);

        tvMoney.setText(StringUtils.notNull(rowsBean.getPrice()) ? "¥" + rowsBean.getPrice() : "");
        // The label is the same for every row, whatever the item's data.
        tvType.setText("线上支付");

        ll_has_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,HasSendReceiverAdapter.class);
                // Conversion happens at click time with the item currently at the captured
                // position, not the one read during binding.
                ReceiverListDetailModel detailModel = ModelUtils.convertModel(getItem(position),mContext);
                Intent intent = new Intent(mContext, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel",detailModel);
                mContext.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        return convertView;
    }


}
