/*
 * Binds RechargeRecordBean rows to the record layout. A full bind fills the mode icon, name,
 * amount, time and a coloured status. A bind with payload 1 updates only the loading indicator.
 * The indicator is visible only for status 12 and spins only when refreshStatus is also set. A tap
 * on it goes to the OnEventListener with the row's position, so the caller can ask for that
 * record's status.
 */
package com.prisalin.agentapp2.stock.recharge;

import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.common.dialog.LoadingImageView;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class RechargeRecorderAdapter extends BaseRecyclerViewAdapter<RechargeRecordBean> {

	private OnEventListener listener;

	public RechargeRecorderAdapter setOnEventListener(OnEventListener listener) {
		this.listener = listener;
		return this;
	}

    public RechargeRecorderAdapter(List<RechargeRecordBean> data) {
        super(R.layout.adapter_recharge_record, data);
    }
	@Override
	protected void convert(BaseViewHolder helper, RechargeRecordBean item, List<Object> payloads) {
		super.convert(helper, item, payloads);
		if (null == payloads || payloads.size() <= 0 || (int) payloads.get(0) != 1) {
			return;
		}
		LoadingImageView ivLoading = helper.getView(R.id.iv_recharging);
		boolean isShowLoading = item.isRecharging();
		ivLoading.setVisibility(item.isRecharging() ? View.VISIBLE : View.GONE);
		// Status 12 alone shows a still icon; it spins only while refreshStatus is true.
		ivLoading.setSpinning(isShowLoading && item.refreshStatus);
	}

	@Override
	protected void convert(BaseViewHolder helper, RechargeRecordBean item) {
		helper.setImageResource(R.id.iv_mode, item.getModeRes());
		helper.setText(R.id.tv_name, item.getName());
		helper.setText(R.id.tv_money, StringUtils.getString(R.string.recharge_money_s, item.payMoney));
		helper.setText(R.id.tv_time, StringUtils.getString(R.string.recharge_time_s, item.payDate));
		helper.setText(R.id.tv_status, item.getStatusRes());
		helper.setTextColor(R.id.tv_status, ColorUtil.getColor(item.getStatusColor()));
		LoadingImageView ivLoading = helper.getView(R.id.iv_recharging);
		boolean isShowLoading = item.isRecharging();
		ivLoading.setVisibility(item.isRecharging() ? View.VISIBLE : View.GONE);
		ivLoading.setSpinning(isShowLoading && item.refreshStatus);
		// The position is read at click time, so it reflects any rows that moved since the bind.
		helper.setOnClickListener(R.id.iv_recharging, v -> {
			if (null != listener) {
				listener.onCallRefresh(item, helper.getLayoutPosition());
			}
		});
	}

	/**
	 * Lets the owner react to a tap on a single record's refresh indicator.
	 */
	public interface OnEventListener {
		void onCallRefresh(RechargeRecordBean bean, int position);
	}
}
