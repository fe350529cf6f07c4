/*
 * Shows express company names in a list, each row with a label and an icon. The icon is found by
 * looking up the row's name in the company string array and using that position in the
 * company_icon drawable array, so both arrays must keep the same order.
 */
package com.prisalin.agentapp2.function.ex_warehouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.util.Arrays;

/**
 * Description  快递公司Adapter
 */
public class ExpressCompanyAdapter extends MyBaseAdapter<String> {
    private Context context;
    private int[] mIcons;
    private String[] mCompanys;

    public ExpressCompanyAdapter(Context context) {
        super(context);
        this.context = context;
        // Names and icons are loaded once per adapter; an entry's index in mCompanys is the index
        // of its icon in mIcons.
        mCompanys = context.getResources().getStringArray(R.array.company);
        mIcons = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.ssm_item_express_company;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {
        TextView tvexpress = (TextView) convertView.findViewById(R.id.tv_express);
        ImageView ivexpress = (ImageView) convertView.findViewById(R.id.iv_express);
        ImageView ivselect = (ImageView) convertView.findViewById(R.id.iv_select);
        tvexpress.setText(getItem(position));
        // The name's position in the company array picks the icon; for example, a name at index 2
        // shows mIcons[2], the third icon.
        int index = Arrays.asList(mCompanys).indexOf(getItem(position));
        ivexpress.setImageResource(mIcons[index]);
        return convertView;
    }
}
