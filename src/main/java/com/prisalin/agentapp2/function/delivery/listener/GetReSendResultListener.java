package com.prisalin.agentapp2.function.delivery.listener;

/**
 * 重发短信接口
 */
public interface GetReSendResultListener {
    /**
     * 短信重发成功
     */
    public void onResult(boolean isSuccess);
}
