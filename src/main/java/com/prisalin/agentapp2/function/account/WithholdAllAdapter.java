/*
 * Shows withholding records as read-only rows with company icon, ship id, amount, courier name and
 * phone, status and arrival time, and sets no click handlers.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;

import java.util.List;

public class WithholdAllAdapter extends BaseLoadMoreAdapter<AccountWithholdBean> {

    public WithholdAllAdapter(List<AccountWithholdBean> dataList) {
        super(R.layout.adapter_account_withhold_all, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountWithholdBean item) {
        holder.setImageRes(R.id.iv_company, ResourceUtils.getArrayResId(item.company, R.array.company_icon));

        holder.setText2(R.id.tv_ship_id, item.shipId);
        holder.setText2(R.id.tv_money, item.payMoney);
        holder.setText2(R.id.tv_name, item.courierName);
        holder.setText2(R.id.tv_phone, item.courierPhone);
        // The status label resource and its text colour are both looked up on the bean from its
        // own status.
        holder.setTextRes(R.id.tv_status, item.getStatusRes());
        holder.setTextColor(R.id.tv_status, item.getStatusColor());
        holder.setText2(R.id.tv_time, item.arriveTime);
        bindExtra(holder, item);
    }

    private void bindExtra(BaseViewHolder holder, AccountWithholdBean withhold) {
    }
}
