/*
 * Binds each daily account entry to a row and turns taps on the courier name into an event-bus
 * event that carries that entry.
 */
package com.prisalin.agentapp2.function.account;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.stock.stock.StockUtils;

import java.util.List;

public class DailyAccountAdapter extends BaseLoadMoreAdapter<AccountDailyBean> {
    public DailyAccountAdapter(List<AccountDailyBean> dataList) {
        super(R.layout.adapter_daily_account, dataList);
    }

    private void openWithholdInfo(AccountDailyBean account) {
        // Posts the whole bean under a fixed event name; whatever subscribes to that name handles
        // it.
        EventBusUtil.postEventWithData("event_account_daily_goto_withhold_info", account);
    }

    @SensorsDataInstrumented
    private void onNameClick(AccountDailyBean daily, View v) {
        openWithholdInfo(daily);
        // Analytics tracking runs after the event is posted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindNameClick(BaseViewHolder holder, AccountDailyBean daily) {
        // The listener is set again on every convert, so a recycled row's tap always points at its
        // current item.
        holder.setOnClick(R.id.lin_name, v -> onNameClick(daily, v));
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountDailyBean item) {
        // The company code picks an icon from the company_icon array, and further down a display
        // name from company_e.
        holder.setImageRes(R.id.iv_company, ResourceUtils.getArrayResId(item.company, R.array.company_icon));
        holder.setText2(R.id.tv_name, item.courierName);
        holder.setText2(R.id.tv_company, StockUtils.getCompanyNameFromArray(item.company, R.array.company_e));
        // Count and amount use format strings, an integer for cntIn and a string for cntAmount,
        // the same fields the fragment header shows.
        holder.setText2(R.id.tv_count, StringUtils.getString(R.string.account_in_warehouse_count_d, item.cntIn));
        holder.setText2(R.id.tv_money, StringUtils.getString(R.string.account_in_warehouse_money_s, item.cntAmount));
        holder.setText2(R.id.tv_time, item.getFormatInTime());
        bindNameClick(holder, item);
    }
}
