/*
 * Model contract the presenter relies on: asynchronous queries that answer through RechargeModel's
 * listener interfaces, plus the stepper arithmetic of optionsCount.
 */
package com.prisalin.agentapp2.function.smsRecharge.mvp;

import android.content.Context;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface RechargeModelImpl extends IModel {
    void getSmsOptions(Context context,RechargeModel.SmsOptionListener listener);  //获取短信界面档位
    void smsBalance(Context context,RechargeModel.SmsBalanceListener listener);   //获取短信余额
    void doBuy(); //点击购买按钮

    void getVoiceOptions(Context context, RechargeModel.voiceOptionListener listener);  //获取语音界面档位

    void voiceBalance(Context context, RechargeModel.voiceBalanceListener listener);   //获取语音余额
    /**
     * Returns the new quantity; see RechargeModel.OPTION_ADD.
     */
    int optionsCount(int currentCount, String action);  //选择的档位数量


}
