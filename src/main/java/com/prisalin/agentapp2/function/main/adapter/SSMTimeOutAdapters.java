/*
 * Binds timed-out order entries (OrderDetailInfos) to rows of a CommonRecycleViewAdapter list,
 * which takes its layout and holder from getLayoutId and getViewHolder. Each bind first resets
 * which parts of the row are visible. It then fills the company icon, formatted ship number,
 * arrival time, pick code, receiver name and masked phone, and mirrors the item's selected flag on
 * the check view. Five views in the row, the check view among them, share one forwarding handler
 * that passes the tapped view and the row position to the adapter's view-click listener, which
 * must tell them apart by the view.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.main.net.OrderDetailInfos;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class SSMTimeOutAdapters extends CommonRecycleViewAdapter<OrderDetailInfos> {
    private Activity activity;

    public SSMTimeOutAdapters(Context context) {
        super(context);
        // The given context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View itemView) {
        return new SSMTimeOutAdapters.SSMTimeOutHolder(context, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_time_out;
    }


    public class SSMTimeOutHolder extends BaseViewHolder<OrderDetailInfos> {
        CompanyIconView iv_common;
        TextView tv_no;
        TextView tv_time;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_take_code;
        TextView tv_address;

        LinearLayout ll_btn_group;
        LinearLayout ll_group;
        ImageView ck_timeout;

        TextView iv_phone_out;
        TextView iv_take;
        TextView iv_back;
        TextView iv_send_true;
        TextView iv_question_piece;
        TextView tv_desc;

        public SSMTimeOutHolder(Context context, View itemView) {
            super(context, itemView);
            ll_group = itemView.findViewById(R.id.ll_group);
            ll_btn_group = itemView.findViewById(R.id.ll_btn_group);
            iv_take = itemView.findViewById(R.id.iv_take);
            iv_question_piece = itemView.findViewById(R.id.iv_question_piece);
            iv_send_true = itemView.findViewById(R.id.iv_send_true);
            iv_common = itemView.findViewById(R.id.iv_common);

            tv_no = itemView.findViewById(R.id.tv_no);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_take_code = itemView.findViewById(R.id.tv_take_code);

            iv_phone_out = itemView.findViewById(R.id.iv_phone_out);
            iv_back = itemView.findViewById(R.id.iv_back);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            ck_timeout = itemView.findViewById(R.id.ck_timeout);
        }

        @Override
        public void bindData(OrderDetailInfos data, int position) {
            final OrderDetailInfos orderDetailInfos = getItem(position);
            // Visibility is set on every bind because recycled holders may carry state from
            // another row. These rows always show the buttons, check view and pick code, and hide
            // the description, back action and address.
            ll_btn_group.setVisibility(View.VISIBLE);
            ck_timeout.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.GONE);
            tv_take_code.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            iv_common.setCompanyName(orderDetailInfos.getCompany());
            tv_no.setText(mContext.getResources().getString(R.string.ship_ID,orderDetailInfos.getShipId()));
            // The "入库:" label is always shown; the arrival time is appended only when present, so
            // an empty time leaves the bare label.
            if (!StringUtils.isEmpty(orderDetailInfos.getArriveTime())) {
                tv_time.setText("入库:" + orderDetailInfos.getArriveTime());
            } else {
                tv_time.setText("入库:");
            }
            tv_take_code.setText(StringUtils.isEmpty(orderDetailInfos.getPickCode()) ? "" : orderDetailInfos.getPickCode());//TextView取货码
            // A missing name shows "未知姓名" and a missing phone shows "未知手机号". Otherwise the name
            // goes to subStringEndDot with a limit of 10 and the phone is masked by hidePhone.
            tv_name.setText(StringUtils.isEmpty(orderDetailInfos.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(orderDetailInfos.getReceName(), 10));
            tv_phone.setText(StringUtils.isEmpty(orderDetailInfos.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(orderDetailInfos.getRecePhone()));

            
            // The check view's selected state comes from the item's own flag, so a selection
            // survives recycling only if it is stored back on the item.
            ck_timeout.setSelected(orderDetailInfos.isSelected());
            // Each listener forwards the bind-time position without a null check, so a view-click
            // listener must be set on the adapter before any of these views is tapped.
            iv_send_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMTimeOutAdapters.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_phone_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMTimeOutAdapters.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMTimeOutAdapters.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_question_piece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMTimeOutAdapters.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            // The handler here does not change the check view's selected state; that is left to
            // the listener or to a later rebind.
            ck_timeout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMTimeOutAdapters.class);
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

    }
}
