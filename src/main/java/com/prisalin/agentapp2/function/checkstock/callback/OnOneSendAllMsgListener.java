package com.prisalin.agentapp2.function.checkstock.callback;

/**
 * 一键通知回调
 */
public interface OnOneSendAllMsgListener {

    /**
     * 通知成功
     *
     * @param sendCount 发送的运单数量
     */
    void onOneSendAllMsgSuccess(int sendCount);

    /**
     * 通知失败
     */
    void onOneSendAllMsgFail();

    /**
     * 短信余额不足
     * @param code 余额不足code
     */
    void onSMSBalanceHasNotEnough(int code);
}
