/*
 * Binds each order row: it fills the sender and receiver fields from the list item, picks the
 * collection icon and countdown by mail type, and forwards taps on the phone, confirm and refuse
 * buttons to one callback together with the row position. When the countdown of a mail-type "0"
 * row ends, the adapter removes that item from its own list and redraws.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;

/**
 * 待揽件adapter
 */

public class WaitTakeAdapter extends MyBaseAdapter<GetTakeExpressListRes.Response.ListBean> {

    /**
     * These view fields are reassigned on every getView call, so they only point at the most
     * recently bound row and should not be read outside getView.
     */
    private ImageView iv_collect_way;
    private TextView tv_order_number;
    private TimeRunTextView tv_count_down;
    private TextView tv_sender_name;
    private TextView tv_sender_phone;
    private TextView tv_sender_address;
    private TextView tv_receiver_name;
    private TextView tv_receiver_address;
    private ImageView iv_phonebutton;
    private ImageView iv_ensure;
    private ImageView iv_refuse;

    public WaitTakeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_wait_take;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {

        final GetTakeExpressListRes.Response.ListBean bean = getItem(position);

        // Views are looked up on each bind rather than kept in the holder, so a recycled row
        // always gets references to its own children.
        iv_collect_way = (ImageView) convertView.findViewById(R.id.iv_collect_way);
        tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
        tv_count_down = (TimeRunTextView) convertView.findViewById(R.id.tv_count_down);
        tv_sender_name = (TextView) convertView.findViewById(R.id.tv_sender_name);
        tv_sender_phone = (TextView) convertView.findViewById(R.id.tv_sender_phone);
        tv_sender_address = (TextView) convertView.findViewById(R.id.tv_sender_address);
        tv_receiver_name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
        tv_receiver_address = (TextView) convertView.findViewById(R.id.tv_receiver_address);
        iv_phonebutton = (ImageView) convertView.findViewById(R.id.iv_phonebutton);
        iv_ensure = (ImageView) convertView.findViewById(R.id.iv_ensure);
        iv_refuse = (ImageView) convertView.findViewById(R.id.iv_refuse);

        // Mail type "0" selects one icon and the countdown branch below; any other value takes the
        // other icon and the empty countdown.
        iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(),"0") ? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);
        // An empty order id leaves the label blank instead of formatting the express_ID string
        // around nothing.
        tv_order_number.setText(StringUtils.isEmpty(bean.getOrderId()) ? "" : mContext.getResources().getString(R.string.express_ID, bean.getOrderId()));
        tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName());
        tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone());
        // The address is cut by a width-based helper that measures with this view's paint, so the
        // cut depends on the current text size.
        tv_sender_address.setText(TextViewUtils.substringForSenderWidth((StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress()), tv_sender_address.getPaint()));
        tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName());
        tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth((StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName()), tv_sender_address.getPaint()));

        if (StringUtils.equals(bean.getMailType(), "0")) {//上门
            // The creation time is passed as both time arguments after a leading 0; the other
            // branch passes empty strings, so every bind sets the countdown one way or the other.
            tv_count_down.setCountdown(0,bean.getCreateTime(),bean.getCreateTime());
            tv_count_down.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                public void onTimeStart() {

                }

                @Override
                public void onFinish() {
                    // Position was captured when the row was bound, and the list may have shrunk
                    // since, so the bound item itself is removed, and the whole list is
                    // refreshed because later items shift down.
                    if (mList.remove(bean)) {
                        notifyDataSetChanged();
                    }
                }
            });
        } else {//网点
            tv_count_down.setCountdown(0,"","");
        }

        // Listeners are attached only if the callback was set before this row was bound; setting
        // it later affects only rows bound afterwards.
        if (onViewCallBack != null) {
            iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three buttons make the same call with the position captured at bind
                    // time; the receiver tells them apart by the view id.
                    onViewCallBack.click(v, position);
                }
            });
            iv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewCallBack.click(v, position);
                }
            });
            iv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewCallBack.click(v, position);
                }
            });
        }

        return convertView;
    }

    /**
     * Receives a tap on a row's phone, confirm or refuse button together with that row's bound
     * position.
     */
    public interface OnViewCallBack {
        void click(View view, int position);
    }

    private OnViewCallBack onViewCallBack;

    public void setOnViewCallBack(OnViewCallBack onViewCallBack) {
        this.onViewCallBack = onViewCallBack;
    }
}
