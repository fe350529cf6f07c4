/*
 * Holds one recharge record for the list and turns its raw codes into display resources: feeType
 * becomes a label, payType an icon, and status a label and a colour. Status 12 counts as a
 * recharge still in progress. refreshStatus takes the status from a RechargeRecordStatusBean only
 * when the cross-type equals matches it on a non-null idx.
 */
package com.prisalin.agentapp2.stock.recharge;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.io.Serializable;

public class RechargeRecordBean implements Serializable {

	/**
	 * 充值记录
	 */
	public String idx;
	public String agentId;
	public int totalCount;	// 	套餐次数
	public String feeType;	//	短信类型：sms,voice
	public String payMoney;	//	充值金额
	public String payMode;	//	充值方式
	public String payDate;	//	充值时间
	public int payType;	//	支付方式，1微信，2支付宝，3对公
	public String remark;	//	备注
	public int status;	//	充值状态
	public String payDesc;	//	支付说明
	public String payFailDesc;	//	失败原因

	/**
	 * Only the exact string "voice" picks the voice label; any other feeType, null included, gets
	 * the SMS label, filled in with totalCount.
	 */
	public String getName() {
		return StringUtils.getString("voice".equals(feeType) ? R.string.recharge_count_voice_d : R.string.recharge_count_sms_d, totalCount);
	}
	public int getModeRes() {
		// Codes 1 and 2 have their own icons; every other value, 3 included, falls to the third
		// icon.
		return 1 == payType ? R.drawable.recharge_mode_we : (2 == payType ? R.drawable.recharge_mode_zhi : R.drawable.recharge_mode_dui);
	}
	public int getStatusRes() {
		// 11, 12 and 13 each have a label; any other status, 0 included, reads as failed.
		return 11 == status ? R.string.recharge_pay_status_to :
				(12 == status ? R.string.recharge_pay_status_ing :
						(13 == status ? R.string.recharge_pay_status_success : R.string.recharge_pay_status_failed));
	}
	public int getStatusColor() {
		// Follows getStatusRes: 11 and 12 share orange, 13 is green, and anything else is red.
		return 11 == status || 12 == status ? R.color.stock_item_bt_orange :
				(13 == status ? R.color.color_smm_common_text_green : R.color.color_red_fa);
	}
	public boolean isRecharging() {
		return 12 == status;
	}

	/**
	 * RechargeRecorderAdapter reads this to spin the loading icon; it is transient, so it is left
	 * out when the record is serialized.
	 */
	public transient boolean refreshStatus = false; // 是否刷新状态中
	/**
	 * 将已有的充值记录，刷新状态
	 */
	public RechargeRecordBean refreshStatus(RechargeRecordStatusBean statusBean) {
		// A null or non-matching bean fails equals, so this record comes back unchanged.
		if (!equals(statusBean)) {
			return this;
		}
		return setStatus(statusBean.status);
	}

	private RechargeRecordBean setStatus(int status) {
		this.status = status;
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Records of the same class match only on an equal, non-null idx, so two records whose idx
		// is null never match unless they are the same object.
		if (null != obj && RechargeRecordBean.class == obj.getClass()) {
			return null != idx && idx.equals(((RechargeRecordBean) obj).idx);
		}
		// Anything that is not a status bean falls back to identity comparison.
		if (null == obj || !(obj instanceof RechargeRecordStatusBean)) {
			return super.equals(obj);
		}
		return null != idx && idx.equals(((RechargeRecordStatusBean) obj).idx);
	}
}
