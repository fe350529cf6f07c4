/*
 * MVP view contract for the SMS recharge screen: the presenter pushes status, options with balance
 * and recommended choice, the chosen position, and error text.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

/**
 * 短信充值 View
 */
public interface SmsRechargeView extends MvpView {

    void showStatus(int statusType);

    void showOptions(List<SmsOption> options, int balance, int recommendOption, String introLabel,
                     String introDescribe);

    void showSelectedOption(int position);

    /**
     * Takes the same inputs as showOptions plus a success flag for the load.
     */
    void showSmsOptions(List<SmsOption> options, int balance, int recommendOption, String introLabel,
                        String introDescribe, boolean success);

    void showError(String msg);

}
