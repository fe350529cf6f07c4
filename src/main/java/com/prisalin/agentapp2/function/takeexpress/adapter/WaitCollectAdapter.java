/*
 * Binds orders still waiting to be collected into list rows through MyBaseAdapter, which supplies
 * mList and mContext. For each row, getView looks up the views, fills in sender and receiver
 * details, and, for mail type "0", starts a countdown between the bean's send start and end times.
 * When that countdown finishes, the bean is dropped from the shared list and the list redraws.
 * Taps on the phone and collect icons go to the registered OnViewCallBack with the row position.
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

public class WaitCollectAdapter extends MyBaseAdapter<GetTakeExpressListRes.Response.ListBean> {
    public WaitCollectAdapter(Context context) {
        super(context);
    }


    /**
     * These view fields belong to the adapter, not to a row: each getView call overwrites them
     * with the current row's views, so they are valid only during that call.
     */
    private ImageView iv_collect_way;
    private TextView tv_order_number;
    private TimeRunTextView tv_count_down;

    private TextView tv_sender_name;
    private TextView tv_sender_phone;
    private TextView tv_sender_address;

    private TextView tv_receiver_name;
    private TextView tv_receiver_address;
    private ImageView iv_phonebutton, iv_shoujian;

    /**
     * Rows already bound get listeners only when they are bound again.
     */
    public void setOnViewCallBack(OnViewCallBack mOnViewCallBack) {
        onViewCallBack = mOnViewCallBack;
    }

    private OnViewCallBack onViewCallBack;

    @Override
    protected int setLayoutRes() {
        return R.layout.item_wait_collect;
    }

    @Override
    protected View getView(final int position, View view, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {
        // The bean is final so that the countdown listener below can remove this exact object
        // later.
        final GetTakeExpressListRes.Response.ListBean bean = mList.get(position);
        // Every view is looked up on each bind rather than cached.
        iv_collect_way = view.findViewById(R.id.iv_collect_way);
        tv_order_number = view.findViewById(R.id.tv_order_number);
        tv_count_down = view.findViewById(R.id.tv_count_down);

        tv_sender_name = view.findViewById(R.id.tv_sender_name);
        tv_sender_phone = view.findViewById(R.id.tv_sender_phone);
        tv_sender_address = view.findViewById(R.id.tv_sender_address);

        tv_receiver_name = view.findViewById(R.id.tv_receiver_name);
        tv_receiver_address = view.findViewById(R.id.tv_receiver_address);

        iv_phonebutton = view.findViewById(R.id.iv_phonebutton);
        iv_shoujian = view.findViewById(R.id.iv_shoujian);
        iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(), "0") ? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);
        tv_order_number.setText(StringUtils.isEmpty(bean.getOrderId()) ? "" : mContext.getResources().getString(R.string.express_ID, bean.getOrderId()));

        tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName());
        tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone());
        tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress(), tv_sender_address.getPaint()));
        tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName());
        tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName(), tv_sender_address.getPaint()));

        // The countdown is used only for mail type "0"; other types hide it.
        if (StringUtils.equals(bean.getMailType(), "0")) {
            tv_count_down.setVisibility(View.VISIBLE);
            // The countdown runs between the bean's send start and end times.
            tv_count_down.setCountdown(1, bean.getSendStartTime(), bean.getSendEndTime());
            tv_count_down.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                public void onTimeStart() {
                }

                // When the countdown ends, the order bound to this row is removed from the
                // adapter's list and the list is redrawn.
                @Override
                public void onFinish() {
                    // remove returns false once the bean is gone, so a second finish for the same
                    // order triggers no extra redraw.
                    if (mList.remove(bean)) {
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // The hidden view is still given empty times, replacing those a recycled row may carry
            // from an earlier order.
            tv_count_down.setVisibility(View.GONE);
            tv_count_down.setCountdown(1, "", "");
        }

        // Both listeners report through one callback, which tells them apart by the view passed
        // in. They are set only while a callback exists, and set again on each bind so the
        // position stays current.
        if (null != onViewCallBack) {
            iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewCallBack.click(v, position);
                }
            });
            iv_shoujian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewCallBack.click(v, position);
                }
            });
        }
        return view;
    }

    /**
     * Receives the tapped view and its row position for both the phone and collect icons.
     */
    public interface OnViewCallBack {
        void click(View view, int position);
    }
}
