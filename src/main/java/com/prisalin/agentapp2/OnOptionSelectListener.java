package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;

/**
 * Hears which recharge package the user picked, and its position in the list.
 */
public interface OnOptionSelectListener {
    void onOptionSelected(SmsOption option, int position);
}
