/*
 * RecyclerView adapter for choosing an express company, using the same row layout as the list
 * adapter. Each CompanyBeans item supplies its name, icon resource and selected flag. The base
 * adapter creates rows through getViewHolder and inflates getLayoutId, then calls bindData for
 * each position.
 */
package com.prisalin.agentapp2.function.ex_warehouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.ex_warehouse.bean.CompanyBeans;

/**
 * describe:选着快递公司Adapter
 */
public class SSMExpressCompanyAdapter extends CommonRecycleViewAdapter<CompanyBeans> {
    private Activity activity;

    public SSMExpressCompanyAdapter(Context context) {
        super(context);
        // The context passed in must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;

    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View view) {
        return new SSMExpressCompanyHolder(context, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssm_item_express_company;
    }

    public class SSMExpressCompanyHolder extends BaseViewHolder<CompanyBeans> {

        ImageView iv_express;
        TextView tv_express;
        ImageView iv_select;

        public SSMExpressCompanyHolder(Context context, View itemView) {
            super(context, itemView);
            // Views are looked up once per holder and reused on every bind.
            iv_express = itemView.findViewById(R.id.iv_express);
            tv_express = itemView.findViewById(R.id.tv_express);
            iv_select = itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void bindData(CompanyBeans s, int position) {
            CompanyBeans item = SSMExpressCompanyAdapter.this.getItem(position);
            tv_express.setText(item.getCompanyName());
            // Selection lives in the bean, so to move the check mark, update the beans and rebind
            // the rows; the check image is shown only for the selected item.
            if (item.isSelect()) {
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.GONE);
            }
            iv_express.setImageResource(item.getIcon());
        }
    }

}
