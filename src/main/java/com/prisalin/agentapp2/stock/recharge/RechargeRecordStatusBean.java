/*
 * Carries the server's latest state for one recharge, with more payment detail than
 * RechargeRecordBean. Its equals mirrors RechargeRecordBean's, so either type can be matched
 * against the other by idx. Status 12 means the recharge is still in progress.
 */
package com.prisalin.agentapp2.stock.recharge;

import java.io.Serializable;

public class RechargeRecordStatusBean implements Serializable {

	/**
	 *  刷新充值状态
	 */
	public String idx;
	public String agentId;
	public String userId;	//	用户ID
	public String createTime;	//  创建时间
	public String updateTime;	//  修改时间
	public String phone;	//	手机号码
	public int status;	//	充值状态
	public String remark;	//	备注
	public int count;	//	短信，语音相同，总次数
	public int freeCount;	//	短信，语音相同，赠送次数
	public String feeType;	//	短信类型：sms,voice
	public String tradeNo;	//	交易号
	public String outTradeNo;	//	商户交易号
	public String payMoney;	//	充值金额
	public String payMode;	//	充值方式
	public String payNature;	//	为对公还是线上
	public String payDate;	//	充值时间
	public int payType;	//	支付方式，1微信，2支付宝，3对公
	public String payDesc;	//	支付说明
	public String payFailDesc;	//	失败原因
	public String source;

	public boolean isRecharging() {
		return 12 == status;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// An exact class match compares idx, and a null idx never matches another object.
		if (null != obj && RechargeRecordStatusBean.class == obj.getClass()) {
			return null != idx && idx.equals(((RechargeRecordStatusBean) obj).idx);
		}
		// A RechargeRecordBean with the same idx counts as equal; any other type falls back to
		// identity.
		if (null == obj || !(obj instanceof RechargeRecordBean)) {
			return super.equals(obj);
		}
		return null != idx && idx.equals(((RechargeRecordBean) obj).idx);
	}
}
