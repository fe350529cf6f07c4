package com.prisalin.agentapp2;

/**
 * 操作回调接口
 */
public interface ActionCallback {
    /**
     * Implementers receive these in order: start, then success or error.
     */
    void onStart(); // 开始
    void onSuccess(); // 成功
    void onError(); // 失败
}
