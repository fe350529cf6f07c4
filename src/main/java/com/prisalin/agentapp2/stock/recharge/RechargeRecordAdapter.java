/*
 * Binds RechargeRecord rows into the recharge history list on top of BaseLoadMoreAdapter. The full
 * convert fills the icon, pay-method, name, amount, time and status views, enlarges the integer
 * part of the amount and switches the layout by payType. The payload overload refreshes only the
 * in-progress spinner when payload 1 arrives. Taps on that spinner go through onRecordClick to the
 * optional OnRecordClickListener with the holder's current layout position, and each click is
 * reported to Sensors Data.
 */
package com.prisalin.agentapp2.stock.recharge;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.dialog.LoadingImageView;

import java.util.List;

public class RechargeRecordAdapter extends BaseLoadMoreAdapter<RechargeRecord> {

    /**
     * Optional; while it is null, taps on the spinner are only tracked.
     */
    private OnRecordClickListener listener;

    public RechargeRecordAdapter(List<RechargeRecord> list) {
        super(R.layout.adapter_recharge_record, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechargeRecord rechargeRecord) {
        TextView itemView_image_tv_money = (TextView) baseViewHolder.findView(R.id.tv_money);
        LinearLayout arr_zi_root2_ll = (LinearLayout) baseViewHolder.findView(R.id.arr_zi_root2_ll);

        baseViewHolder.setImageRes(R.id.iv_mode, rechargeRecord.getModeRes());
        baseViewHolder.setText2(R.id.tv_pay_way, rechargeRecord.getPayWay());
        baseViewHolder.setText2(R.id.tv_name, rechargeRecord.getName());
        String money = StringUtils.getString(R.string.recharge_money_s, rechargeRecord.payMoney);
        itemView_image_tv_money.setText(money);
        // The span runs from index 0 up to the first dot: for a formatted text ending in "12.50",
        // any prefix plus "12" is enlarged and ".50" stays normal size. With no dot, the whole
        // text is enlarged.
        int endIndex = money.indexOf(".") < 0 ? money.length() : money.indexOf(".");
        // Reads back the text just set, so the span is applied to the same string that endIndex
        // was computed from.
        SpannableString builder = new SpannableString(itemView_image_tv_money.getText());
        // 金额整数部分字号放大为1.5倍
        builder.setSpan(new RelativeSizeSpan(1.5f), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemView_image_tv_money.setText(builder);
        baseViewHolder.setText2(R.id.tv_time, StringUtils.getString(rechargeRecord.isRechargeClose() ? R.string.recharge_time_s : R.string.recharge_time_order, rechargeRecord.payDate));
        baseViewHolder.setTextRes(R.id.tv_status, rechargeRecord.getStatusRes());
        baseViewHolder.setTextColor(R.id.tv_status, ColorUtils.getColor(rechargeRecord.getStatusColor()));
        LoadingImageView iv_recharging = (LoadingImageView) baseViewHolder.findView(R.id.iv_recharging);
        // The spinner is shown whenever status is 12, but it only turns while refreshStatus is
        // also set.
        boolean isSpin = rechargeRecord.isRecharging();
        iv_recharging.setVisibility(rechargeRecord.isRecharging() ? View.VISIBLE : View.GONE);
        iv_recharging.setSpinning(isSpin && rechargeRecord.refreshStatus);
        // This second pass overrides tv_pay_way. payType 1 or 2 keeps the method label and shows
        // the amount. payType 3 hides the amount (INVISIBLE keeps its space), removes
        // arr_zi_root2_ll and shows the gift time instead. Other payType values leave visibility
        // as set before.
        if (rechargeRecord.payType == 1 || rechargeRecord.payType == 2) {
            itemView_image_tv_money.setVisibility(View.VISIBLE);
            arr_zi_root2_ll.setVisibility(View.VISIBLE);
            baseViewHolder.setText2(R.id.tv_pay_way, rechargeRecord.getPayWay());
        } else if (rechargeRecord.payType == 3) {
            itemView_image_tv_money.setVisibility(View.INVISIBLE);
            arr_zi_root2_ll.setVisibility(View.GONE);
            baseViewHolder.setText2(R.id.tv_pay_way, rechargeRecord.getZengsongTime());
        }
        // Only the spinner view is clickable. The lambda captures this row's record, so each bind
        // rewires the click to the current item.
        baseViewHolder.setOnClick(R.id.iv_recharging, v -> {
            onRecordClick(rechargeRecord, baseViewHolder, v);
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechargeRecord rechargeOrderBean, List<Object> list) {
        // Only payload 1 is acted on here, and it touches nothing but the spinner. The first
        // payload must be an Integer, or the cast throws.
        super.convert(baseViewHolder, rechargeOrderBean, list);
        if (null != list && list.size() > 0) {
            int payload = (int) list.get(0);
            if (1 == payload) {
                LoadingImageView iv_recharging = (LoadingImageView) baseViewHolder.findView(R.id.iv_recharging);
                boolean isSpin = rechargeOrderBean.isRecharging();
                iv_recharging.setVisibility(rechargeOrderBean.isRecharging() ? View.VISIBLE : View.GONE);
                iv_recharging.setSpinning(isSpin && rechargeOrderBean.refreshStatus);
            }
        }
    }

    @SensorsDataInstrumented
    private void onRecordClick(RechargeRecord item, BaseViewHolder baseViewHolder, View view) {
        if (null != listener) {
            // getLayoutPosition gives the row's position at click time, not the position it had
            // when bound.
            listener.onItemClick(item, baseViewHolder.getLayoutPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Returns the adapter so setup calls can be chained.
     */
    public RechargeRecordAdapter setListener(OnRecordClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static interface OnRecordClickListener {
        void onItemClick(RechargeRecord item, int position);
    }
}
