/*
 * Callback that receives the tier a row tap selects, with its list position.
 */
package com.prisalin.agentapp2.function.smsRecharge.callback;

import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;

//选择的档位
public interface SmsOptionListener {
    void getSmsOption(SmsOption option, int position);
}
