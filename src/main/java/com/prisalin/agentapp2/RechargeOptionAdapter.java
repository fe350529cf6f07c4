package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.smsRecharge.adapter.SmsRechargeOptionsAdapter;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;

import java.util.List;

/**
 * The package cards of the SMS or voice recharge page: SmsRechargeOptionsAdapter under the names
 * the recharge screens call, where setData also picks the card at the given position.
 */
public class RechargeOptionAdapter extends SmsRechargeOptionsAdapter {

    public RechargeOptionAdapter(Context context, boolean voice) {
        super(context);
    }

    public void setOnOptionSelectListener(final OnOptionSelectListener listener) {
        setOnSmsOptionListener(listener::onOptionSelected);
    }

    public void setSelectedPosition(int position) {
        setCurrentOption(position);
    }

    @Override
    public void setData(List<SmsOption> list, int selectedPosition) {
        super.setData(list, 0);
        setCurrentOption(selectedPosition);
    }
}
