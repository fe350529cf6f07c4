/*
 * Fills overdue-company rows with a company name, an icon and an overdue day count. The item's
 * corporate code is looked up by position in the caller's expressList. That same index then
 * selects from the company_e names and the company_icon drawables, so all three must be in the
 * same order.
 */
package com.prisalin.agentapp2.function.mine;

import android.content.Context;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.TimeoutCompanyRes;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelayWarnAdapter extends BaseRecyclerViewAdapter<TimeoutCompanyRes.TimeoutCompanyBean> {
    public String[] companys;
    private List<String> companyList = new ArrayList<>();
    /**
     * The initial empty list is replaced in the constructor by the caller's list reference, not a
     * copy.
     */
    private List<String> expressList = new ArrayList<>();
    private int[] iconList;

    public DelayWarnAdapter(List<String> expressList, List<TimeoutCompanyRes.TimeoutCompanyBean> data, Context context) {
        super(R.layout.item_delay_warn_express, data);
        this.companys = context.getResources().getStringArray(R.array.company_e);
        this.iconList = DrawableUtils.getDrawablesFromXml(context, R.array.company_icon);
        Collections.addAll(companyList, companys);
        this.expressList = expressList;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeoutCompanyRes.TimeoutCompanyBean item) {

        // For example, with expressList [A, B, C] and corporate B, index 1 picks
        // companyList.get(1) and iconList[1]. Every matched index must fall inside both resource
        // arrays.
        int type = expressList.indexOf(item.getCorporate());
        // An unknown corporate clears the name and image so a recycled row shows nothing stale.
        if (type != -1) {
            helper.setText(R.id.name, companyList.get(type));
            helper.setImageResource(R.id.image, iconList[type]);
        } else {
            helper.setText(R.id.name, "");
            helper.setImageResource(R.id.image, 0);
        }
        // The overdue value is concatenated with 天, so 5 becomes "5天".
        helper.setText(R.id.day, item.getOvertime() + "天");
    }
}
