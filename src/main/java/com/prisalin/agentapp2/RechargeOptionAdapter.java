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

    private OnOptionSelectListener listener;

    public RechargeOptionAdapter(Context context, boolean voice) {
        super(context);
    }

    public void setOnOptionSelectListener(final OnOptionSelectListener listener) {
        this.listener = listener;
        setOnSmsOptionListener(listener::onOptionSelected);
    }

    public void setSelectedPosition(int position) {
        setCurrentOption(position);
    }

    /** The card picked here is chosen as a tap would choose it (a tap on the picked card does nothing). */
    @Override
    public void setData(List<SmsOption> list, int selectedPosition) {
        super.setData(list, 0);
        setCurrentOption(selectedPosition);
        if (listener != null && list != null && selectedPosition >= 0 && selectedPosition < list.size()) {
            listener.onOptionSelected(list.get(selectedPosition), selectedPosition);
        }
    }
}
