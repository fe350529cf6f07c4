/*
 * Shows failed withholding records with a select circle and a withhold button, and forwards taps
 * on either to an optional ActionListener with the item and its data position. Records for which
 * isOneMonthEarlier is true lose both controls. A rebind with payloads redraws only the select
 * circle, so a change in selection does not need a full row rebind.
 */
package com.prisalin.agentapp2.function.account;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;

import java.util.List;

public class WithholdFailedAdapter extends BaseLoadMoreAdapter<AccountWithholdBean> {

    /**
     * Optional; with none set, taps are still tracked but have no other effect.
     */
    private ActionListener listener;

    public WithholdFailedAdapter(List<AccountWithholdBean> dataList) {
        super(R.layout.adapter_account_withhold_failed, dataList);
    }

    @SensorsDataInstrumented
    private void onWithholdClick(AccountWithholdBean withhold, int position, View v) {
        notifyWithhold(withhold, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChoiceClick(AccountWithholdBean withhold, int position, View v) {
        if (listener != null) {
            listener.onChoice(withhold, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyWithhold(AccountWithholdBean withhold, int position) {
        if (listener != null) {
            listener.onWithhold(withhold, position);
        }
    }

    private void bindItemClicks(BaseViewHolder holder, AccountWithholdBean withhold) {
        // Subtracts header rows so the position indexes the data list; it is captured at bind time
        // and shared by both click handlers.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();

        holder.setOnClick(R.id.tv_withhold, v -> onWithholdClick(withhold, position, v));
        holder.setOnClick(R.id.iv_choice, v -> onChoiceClick(withhold, position, v));
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountWithholdBean item) {
        holder.setImageRes(R.id.iv_choice, item.select ? R.drawable.icon_yuan_select : R.drawable.icon_yuan_no_select);
        holder.setImageRes(R.id.iv_company, ResourceUtils.getArrayResId(item.company, R.array.company_icon));

        holder.setText2(R.id.tv_ship_id, item.shipId);
        holder.setText2(R.id.tv_money, item.payMoney);
        holder.setText2(R.id.tv_name, item.courierName);
        holder.setText2(R.id.tv_phone, item.courierPhone);
        holder.setTextRes(R.id.tv_status, item.getStatusRes());
        holder.setTextColor(R.id.tv_status, item.getStatusColor());
        holder.setText2(R.id.tv_time, item.arriveTime);
        // Shows the failure description after a fixed label.
        holder.setText2(com.prisalin.AgentApp.R.id.tv_reason, "失败原因：" + item.failDesc);
        // Older records get no withhold button (GONE) and an INVISIBLE select circle, which still
        // keeps its space in the row.
        holder.setVisibleOrGone(R.id.tv_withhold, !item.isOneMonthEarlier());
        holder.setVisibility(R.id.iv_choice, item.isOneMonthEarlier() ? View.INVISIBLE : View.VISIBLE);

        bindItemClicks(holder, item);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountWithholdBean item, List<Object> payloads) {
        // After the base handling, only the select icon is redrawn from item.select.
        super.convert(holder, item, payloads);
        holder.setImageRes(R.id.iv_choice, item.select ? R.drawable.icon_yuan_select : R.drawable.icon_yuan_no_select);
    }

    public WithholdFailedAdapter setActionListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives withhold and selection taps; position is the index in the data list, with header
     * rows already subtracted.
     */
    public interface ActionListener {
        void onWithhold(AccountWithholdBean withhold, int position);

        void onChoice(AccountWithholdBean withhold, int position);
    }
}
