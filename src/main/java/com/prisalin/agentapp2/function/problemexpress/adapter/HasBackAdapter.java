/*
 * Shows shipments that were sent back with a problem, one per row. The row's company code is
 * looked up in the express array, and the same index picks the company name and the icon, so the
 * three arrays only work when they are in the same order. Each row shows the ship number, the
 * problem type and the first 10 characters of the return time. Tapping a row opens
 * ProblemDetailActivity with the row's idx, company and shipId, with the company icon as a shared
 * element on Lollipop and later.
 */
package com.prisalin.agentapp2.function.problemexpress.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 已退回列表
 */
public class HasBackAdapter extends MyBaseAdapter<QueryProblemRes.Response.DataBean.RowsBean>
{
    // 下面三个数组,顺序不能乱
    private String[] expressList;
    /**
     * Same order as expressList: entry i is the display name for express code i.
     */
    private String[] companyList;
    /**
     * Icon resource ids read from the company_icon typed array, also indexed like expressList.
     */
    private int[] express_drawable;

    public HasBackAdapter(Context cxt)
    {
        super(cxt);
        // The arrays are read once here, so getView only does lookups for each row.
        expressList = mContext.getResources().getStringArray(R.array.express);
        companyList = mContext.getResources().getStringArray(R.array.company);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    protected int setLayoutRes()
    {
        return R.layout.item_has_back;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder)
    {
        LinearLayout ll_group = convertView.findViewById(R.id.ll_group);
        ImageView iv_common = convertView.findViewById(R.id.iv_common);

        // A missing item gives back null instead of a row view.
        final QueryProblemRes.Response.DataBean.RowsBean data = getItem(position);
        if (data == null)
        {
            return null;
        }

        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_company = convertView.findViewById(R.id.tv_company);
        TextView tv_type = convertView.findViewById(R.id.tv_type);

        List<String> expresses = Arrays.asList(expressList);
        // An empty express array also gives no row view.
        if (ListUtils.isEmpty(expresses))
            return null;

        // indexOf compares with equals, so an unknown or null company gives -1.
        int index = expresses.indexOf(data.getCompany());
        // Only the icon array's length bounds the index, so companyList must be at least as long
        // as express_drawable.
        if (index >= 0 && index < express_drawable.length)
        {
            iv_common.setImageResource(express_drawable[index]);
            tv_company.setText(mContext.getResources().getString(R.string.company_ID, companyList[index]));
        }
        else
        {// 有可能不能匹配
            // Falls back to the last entry of both arrays. Example: with 5 entries, an unmatched
            // code shows icon 4 and company name 4.
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
            tv_company.setText(mContext.getResources().getString(R.string.company_ID, companyList[companyList.length - 1]));
        }
        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));
        tv_type.setText(mContext.getResources().getString(R.string.problemType_ID, data.getDesc()));

        // Keeps only the first 10 characters. Shorter or empty times clear the field, so a reused
        // view never shows another row's time.
        if (!StringUtils.isEmpty(data.getReturnTime()) && data.getReturnTime().length() >= 10)
        {
            tv_time.setText(data.getReturnTime().substring(0, 10));
        }
        else
        {
            tv_time.setText("");
        }

        // A new listener is set on each bind, replacing the old one, so a reused view opens the
        // row it currently shows.
        ll_group.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (data == null)
                    return;
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("idx", data.getIdx());
                intent.putExtra("company", data.getCompany());
                intent.putExtra("shipId", data.getShipId());
                // Scene transitions exist only from API 21, so older devices start the activity
                // without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    String transitionDeliveryItemName = mContext.getResources().getString(R.string.transition_delivery_item);
                    // The cast requires the adapter's context to be an Activity. The transition
                    // name must match the one used by the detail screen's shared view.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionDeliveryItemName);
                    mContext.startActivity(intent, options.toBundle());
                }
                else
                {
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
