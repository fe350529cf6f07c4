/*
 * Binds a list of failed address imports to rows that show a name, a phone and the failure reason.
 * Long names and phones are cut with a trailing "..." so that rows stay short, and null values
 * show as empty text. The holder reads each row's item through getItem(position).
 */
package com.prisalin.agentapp2.function.userlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.CommonRecycleViewAdapter;
import com.prisalin.agentapp2.function.userlist.net.ImportAddressResultRes;

/**
 * 描述：导入地址失败结果的适配器
 */

public class ImportAddressResultAdapter extends CommonRecycleViewAdapter<ImportAddressResultRes.Response.DataBean.FailList> {


    private Activity activity;

    /**
     * 构造函数
     *
     * @param mContext
     */
    public ImportAddressResultAdapter(Context mContext) {
        super(mContext);
        // Requires an Activity context; any other context throws ClassCastException.
        activity = (Activity) mContext;
    }

    @Override
    public BaseViewHolder getViewHolder(Context context, View itemView) {
        return new ImportAddressResultHolder(context, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssm_layout_phone_dialog_item;
    }

    public class ImportAddressResultHolder extends BaseViewHolder<ImportAddressResultRes.Response.DataBean.FailList> {
        TextView tv_name, tv_phone, tv_reason;


        public ImportAddressResultHolder(Context context, View itemView) {
            super(context, itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);


        }

        @Override
        public void bindData(ImportAddressResultRes.Response.DataBean.FailList bean, int position) {
            // The row is read through getItem(position), and the bean argument is not used.
            ImportAddressResultRes.Response.DataBean.FailList item = getItem(position);
            String name = item.getName();
            String phone = item.getPhone();
            // Names longer than 4 characters keep their first 4 plus "...": a 6-character name
            // shows 4 characters and "...". A null name shows as empty text.
            if (name != null) {
                if (name.length() > 4) {
                    tv_name.setText(name.substring(0, 4) + "...");
                    name.substring(0, 4);
                } else {
                    tv_name.setText(name);
                }
            } else {
                tv_name.setText("");
            }
            if (phone != null) {
                // Phones longer than 11 characters keep the first 11 plus "...": a 13-character
                // value shows 11 and "...". Values of 11 or fewer show unchanged, and null shows
                // as empty.
                if (phone.length() > 11) {
                    tv_phone.setText(phone.substring(0, 11) + "...");
                } else {
                    tv_phone.setText(phone);
                }
            } else {
                tv_phone.setText("");
            }
            // The reason is shown as given, with no length limit.
            tv_reason.setText(item.getFailReason());
        }
    }
}
