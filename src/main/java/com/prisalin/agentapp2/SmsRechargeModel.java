/*
 * Presenter that forwards each load to the SmsRechargePresenter held as its model and passes the
 * results to the view. Every callback checks getView() first, so an answer arriving after the view
 * detached is dropped.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.modulemarketbase.mvp.BasePresenter;

/**
 * The recharge screen's presenter: loads balances and packages through SmsRechargePresenter (the
 * requests) and hands them to the view; counts the sets chosen.
 */
public class SmsRechargeModel extends BasePresenter<SmsRechargePresenter, SmsRechargeView> {

    private SmsRechargePresenter requests() {
        return model;
    }

    public void loadSmsBalance(Context context) {
        requests().loadSmsBalance(context, count -> {
            if (getView() != null) {
                // The SMS balance count goes to the view's showError.
                getView().showError(count);
            }
        });
    }

    public void loadVoiceBalance(Context context) {
        requests().loadVoiceBalance(context, count -> {
            if (getView() != null) {
                // The voice balance count goes to the view's showStatus.
                getView().showStatus(count);
            }
        });
    }

    public void loadSmsOptions(Context context) {
        // Only the SMS options carry firstEnter; the voice options below pass one value fewer.
        requests().loadSmsOptions(context, (options, discountType, discountStatus, beginTime, endTime, firstEnter) -> {
            if (getView() != null) {
                getView().showSmsOptions(options, discountType, discountStatus, beginTime, endTime, firstEnter);
            }
        });
    }

    public void loadVoiceOptions(Context context) {
        requests().loadVoiceOptions(context, (options, discountType, discountStatus, beginTime, endTime) -> {
            if (getView() != null) {
                getView().showOptions(options, discountType, discountStatus, beginTime, endTime);
            }
        });
    }

    /**
     * type is "option_add" or "option_del"; the count never goes below 1.
     */
    public void changeOptionCount(int count, String type) {
        // The count arithmetic is left to the model; the view is given the result even when it is
        // unchanged.
        int newCount = requests().adjustCount(count, type);
        if (getView() != null) {
            getView().showSelectedOption(newCount);
        }
    }

    /**
     * Nothing is held here that needs releasing.
     */
    @Override
    protected void releaseResources() {
    }
}
