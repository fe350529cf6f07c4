/*
 * Binds shipment records from GetShipInfoByShipIdRes to rows of a list built on
 * CommonRecycleViewAdapter, which gets the row layout from getLayoutId and the holder from
 * getViewHolder. Each row shows the ship id, the receiver name, a masked phone, the pick code and
 * a company icon. A tap on the delete image is forwarded with the row position to the adapter's
 * view-click listener.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class SSMChangeLocationAdapters extends CommonRecycleViewAdapter<GetShipInfoByShipIdRes.Response.DataBean> {
    private Activity activity;

    public SSMChangeLocationAdapters(Context context) {
        super(context);
        // The cast requires the given context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View itemView) {
        return new SSMChangeLocationAdapters.SSMVisitUserHolder(context, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssm_change_location_item;
    }


    public class SSMVisitUserHolder extends BaseViewHolder<GetShipInfoByShipIdRes.Response.DataBean> {
        public CompanyIconView iv_company;
        public TextView tv_ship_no;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_pick_code;
        public ImageView tv_delete;
        public TextView deliver_tv;

        public SSMVisitUserHolder(Context context, View itemView) {
            super(context, itemView);
            iv_company = itemView.findViewById(R.id.iv_company);
            tv_ship_no = itemView.findViewById(R.id.tv_ship_no);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_pick_code = itemView.findViewById(R.id.tv_pick_code);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }

        @Override
        public void bindData(GetShipInfoByShipIdRes.Response.DataBean data, int position) {
            // Most fields come from the record looked up by position, while the phone below is
            // read from the data argument.
            final GetShipInfoByShipIdRes.Response.DataBean getshipId = getItem(position);
            tv_ship_no.setText(getshipId.getShipId());
            String receName = getshipId.getReceName();
            if (StringUtils.isEmpty(receName)) {
                // INVISIBLE rather than GONE keeps the name's space in the layout, so the other
                // row views keep their places when the name is missing.
                tv_name.setVisibility(View.INVISIBLE);
            } else {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(receName);
            }
            tv_phone.setText(StringUtils.hidePhone(data.getRecePhone()));
            tv_pick_code.setText(getshipId.getPickCode());
            String company = getshipId.getCompany();
            iv_company.setCompanyName(company);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMChangeLocationAdapters.class);
                    // Called without a null check, so a view-click listener must be set before the
                    // delete image is tapped; the position is the one captured at bind time.
                    mOnViewClickListener.onViewClick(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

    }
}
