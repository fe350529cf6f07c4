/*
 * Adapter for failed withhold rows. Each row shows the failure reason, a retry button and a
 * selection checkbox, and sends both taps to an optional onEventListener together with the row's
 * data index. The adapter never changes bean.select itself; the listener must update the bean and
 * rebind the row. A rebind with a payload refreshes the checkbox image after the base class
 * handles the payload.
 */
package com.prisalin.agentapp2.function.account;

import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.util.List;

public class AccountWithholdFailedAdapter extends BaseRecyclerViewAdapter<AccountWithholdBean> {

    public interface onEventListener {

        void onItemWithhold(AccountWithholdBean bean, int position);

        void onItemSelectChanged(AccountWithholdBean bean, int position);

    }

    /**
     * Optional; while it is null, retry and selection taps are dropped.
     */
    private onEventListener listener;

    private void onSendWithhold(AccountWithholdBean bean, int position) {
        if (this.listener != null) {
            this.listener.onItemWithhold(bean, position);
        }
    }

    public AccountWithholdFailedAdapter(List<AccountWithholdBean> list) {
        super(R.layout.adapter_account_withhold_failed, list);
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public AccountWithholdFailedAdapter setonEventListener(onEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountWithholdBean bean, List<Object> payloads) {
        super.convert(holder, bean, payloads);
        // Payload rebinds only refresh the checkbox image, which keeps a selection toggle cheap.
        holder.setImageResource(R.id.iv_choice, bean.select ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountWithholdBean bean) {
        holder.setImageResource(R.id.iv_choice, bean.select ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        holder.setImageResource(R.id.iv_company, DrawableUtils.getDrawableByCompanyPinyin(bean.company, R.array.company_icon));
        holder.setText(R.id.tv_ship_id, bean.shipId);
        holder.setText(R.id.tv_money, bean.payMoney);
        holder.setText(R.id.tv_name, bean.courierName);
        holder.setText(R.id.tv_phone, bean.courierPhone);
        holder.setText(R.id.tv_status, bean.getStatusRes());
        holder.setTextColor(R.id.tv_status, bean.getStatusColor());
        holder.setText(R.id.tv_time, bean.arriveTime);
        holder.setText(R.id.tv_reason, bean.failDesc);
        // Rows older than one month can be neither retried nor selected; the checkbox is set to
        // INVISIBLE, so it still takes up its space and the row layout stays aligned with the
        // other rows.
        holder.setVisibility(R.id.tv_withhold, !bean.isOneMonthEarlier());
        holder.setVisibility(R.id.iv_choice, bean.isOneMonthEarlier() ? View.INVISIBLE : View.VISIBLE);
        setListener(holder, bean);
    }

    private void setListener(BaseViewHolder holder, AccountWithholdBean bean) {
        // The header count is subtracted so the index points into the data list, for example
        // layout position 3 with one header gives index 2; the index is taken when the row is
        // bound and captured by both click handlers.
        int index = holder.getLayoutPosition() - getHeaderLayoutCount();
        holder.setOnClickListener(R.id.tv_withhold, v -> onSendWithhold(bean, index));
        holder.setOnClickListener(R.id.iv_choice, v -> {
            if (listener != null)
                listener.onItemSelectChanged(bean, index);
        });
    }

}
