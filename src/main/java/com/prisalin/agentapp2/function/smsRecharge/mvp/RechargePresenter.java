/*
 * Connects RechargeModel to RechargeView: each query forwards to the model and, when the answer
 * arrives, passes it to the view. The model is checked for null before each request, and a null
 * model means nothing is requested. The view is checked again inside each callback, because it may
 * be gone by the time a response returns.
 */
package com.prisalin.agentapp2.function.smsRecharge.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

public class RechargePresenter extends BasePresenter<RechargeModel, RechargeView> {

    @Override
    protected void onViewDestroy() {

    }

    //获取短信余额
    public void getSmsBalance(Context context){

        if(model!=null){
            model.smsBalance(context, new RechargeModel.SmsBalanceListener() {
                @Override
                public void smsBalance(String smsBalanceCount) {
                    // getView is read when the response arrives, not when the request was made.
                    if (getView() != null) {
                        getView().showSmsBalance(smsBalanceCount);
                    }
                }
            });
        }
    }

    //获取语音余额
    public void getVoiceBalance(Context context) {

        if (model != null) {
            model.voiceBalance(context, new RechargeModel.voiceBalanceListener() {
                @Override
                public void voiceBalance(int voiceBalanceCount) {
                    if (getView() != null) {
                        getView().showVoiceBalance(voiceBalanceCount);
                    }
                }
            });
        }
    }

    //获取语音档位
    public void getVoiceOptions(Context context) {
        if (model != null) {
            // Voice tiers reach the view unchanged, in the model's slot order.
            model.getVoiceOptions(context, new RechargeModel.voiceOptionListener() {
                @Override
                public void voiceOption(List<SmsOption> optionList, int rateType, int isZsMeal, String freeEndTime, String validEndTime) {
                    //设置档位

                    if (getView() != null) {
                        getView().showVoiceOptions(optionList, rateType, isZsMeal, freeEndTime, validEndTime);
                    }
                }
            });
        }
    }

    //设置页面上显示的档位---点击+或者-
    public void setOptionCount(int currentCount, String action) {
        // Falls back to 1 when there is no model, so the view still gets a usable count.
        int options = 1;
        if (model != null) {
            options = model.optionsCount(currentCount, action);
        }
        if (getView() != null) {
            getView().optionCount(options);
        }
    }

    //查询档位
    public void getSmsOptions(Context context) {
        if (model != null) {
            model.getSmsOptions(context, new RechargeModel.SmsOptionListener() {
                @Override
                public void smsOption(List<SmsOption> optionList, int rateType, int isZsMeal, String freeEndTime, String validEndTime) {
                    //设置档位
                    if (getView() != null) {
                        // Tiers reach the view unchanged, in the model's slot order, together with
                        // the response's rate type, package flag and end times.
                        getView().showSmsOptions(optionList, rateType, isZsMeal, freeEndTime, validEndTime);
                    }
                }
            });
        }
    }
}
