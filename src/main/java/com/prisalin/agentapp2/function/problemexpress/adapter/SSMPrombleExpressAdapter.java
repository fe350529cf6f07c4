/*
 * Shows problem shipments from a problem list response in a recycler list. Each row holder finds
 * its views once. bindData fills the company icon, ship number, submit time, problem type and
 * remark, then maps the status code to a label and shows the operation bar only for pending rows.
 * Taps on the out-of-warehouse and return buttons pass the clicked view and the row position to
 * the adapter's mOnViewClickListener. The hosting screen decides what to do and tells the two
 * buttons apart by the view.
 */
package com.prisalin.agentapp2.function.problemexpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.ProblemListRes;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;

public class SSMPrombleExpressAdapter extends CommonRecycleViewAdapter<ProblemListRes.Response.DataBean.Content>
{

    /**
     * The cast makes the constructor need an Activity context.
     */
    private Activity activity;

    public SSMPrombleExpressAdapter(Context cxt)
    {
        super(cxt);
        activity = (Activity) cxt;
    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View view)
    {
        // The base adapter supplies the context and the inflated row view; the holder only wraps
        // them.
        return new SSMExpressCompanyHolder(context, view);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.ssm_item_express_problem;
    }

    public class SSMExpressCompanyHolder extends BaseViewHolder<ProblemListRes.Response.DataBean.Content>
    {
        CompanyIconView iv_company;
        TextView tv_status;
        TextView tv_return;
        TextView tv_out_ware;
        TextView tv_num;
        TextView tv_type;
        TextView tv_submit_time;
        TextView tv_remark;

        ImageView iv_select;
        LinearLayout ll_operate;

        /**
         * Views are looked up once for each holder, so each bind only sets values.
         */
        public SSMExpressCompanyHolder(Context context, View itemView)
        {
            super(context, itemView);
            iv_company = itemView.findViewById(R.id.iv_company);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_submit_time = itemView.findViewById(R.id.tv_submit_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_remark = itemView.findViewById(R.id.tv_remark);

            tv_return = itemView.findViewById(R.id.tv_return);
            tv_out_ware = itemView.findViewById(R.id.tv_out_ware);

            iv_select = itemView.findViewById(R.id.iv_select);
            ll_operate = itemView.findViewById(R.id.ll_operate);
        }

        @Override
        public void bindData(ProblemListRes.Response.DataBean.Content itemData, final int position)
        {
            // The row is read from the adapter by position; the itemData argument is not used.
            ProblemListRes.Response.DataBean.Content item = SSMPrombleExpressAdapter.this.getItem(position);
            iv_company.setCompany(item.getCompany());
            tv_num.setText(item.getShipId());
            tv_submit_time.setText(item.getSubmitTime());
            tv_type.setText(item.getDesc());
            tv_remark.setText(item.getRemark());
            // Status codes are strings compared with equals. "1" and "3" hide the operation bar
            // and "2" shows it. Other codes match no case, and a null code throws
            // NullPointerException, as any switch on a String does.
            switch (item.getStatus())
            {
                case "1":
                    //退回
                    tv_status.setText("已退回");
                    ll_operate.setVisibility(View.GONE);
                    break;
                case "2":
                    //待处理
                    tv_status.setText("待处理");
                    ll_operate.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    //已出库
                    tv_status.setText("已出库");
                    ll_operate.setVisibility(View.GONE);
                    break;
            }
            // Both buttons make the same call, so mOnViewClickListener must be set before a tap.
            // The receiver separates out-of-warehouse from return by the view's id.
            tv_out_ware.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SSMPrombleExpressAdapter.this.mOnViewClickListener.onViewClick(v, position);
                }
            });

            tv_return.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SSMPrombleExpressAdapter.this.mOnViewClickListener.onViewClick(v, position);
                }
            });

        }
    }


}
