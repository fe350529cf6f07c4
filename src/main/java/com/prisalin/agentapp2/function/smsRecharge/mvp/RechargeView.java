/*
 * Screen contract the presenter drives: balances, tier lists with their rate type, package flag
 * and end-time strings, and the stepper count returned by the model.
 */
package com.prisalin.agentapp2.function.smsRecharge.mvp;

import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public interface RechargeView extends IView {
    void showSmsBalance(String count);  //显示余额
    void showSmsOptions(List<SmsOption> smsOptionList,int rateType,int isZsMeal,String freeEndTime,String validEndTime);  //显示档位
    void optionCount(int count);   //显示在页面上的档位
    void showVoiceBalance(int count);  //显示余额
    void showVoiceOptions(List<SmsOption> voiceOptionList, int rateType, int isZsMeal, String freeEndTime, String validEndTime);  //显示档位


}
