/*
 * Adapter for the all-status withhold list: each row shows the bean's company icon, shipment id,
 * amount, courier, arrival time and a status label whose text and colour come from the bean. The
 * rows are display only.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.util.List;

public class AccountWithholdAllAdapter extends BaseRecyclerViewAdapter<AccountWithholdBean> {

    public AccountWithholdAllAdapter(List<AccountWithholdBean> list) {
        super(R.layout.adapter_account_withhold_all, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountWithholdBean bean) {
        // The company icon is looked up from the bean's company value against the company_icon
        // resource array.
        holder.setImageResource(R.id.iv_company, DrawableUtils.getDrawableByCompanyPinyin(bean.company, R.array.company_icon));
        holder.setText(R.id.tv_ship_id, bean.shipId);
        holder.setText(R.id.tv_money, bean.payMoney);
        holder.setText(R.id.tv_name, bean.courierName);
        holder.setText(R.id.tv_phone, bean.courierPhone);
        holder.setText(R.id.tv_status, bean.getStatusRes());
        holder.setTextColor(R.id.tv_status, bean.getStatusColor());
        holder.setText(R.id.tv_time, bean.arriveTime);
        setListener(holder, bean);
    }

    /**
     * Binds no handlers, so tapping a row in this list does nothing.
     */
    private void setListener(BaseViewHolder holder, AccountWithholdBean bean) {
    }

}
