/*
 * Callback with one method, getCount, that takes no arguments and returns nothing.
 */
package com.prisalin.agentapp2.function.delivery.listener;

/**
 * 获取还剩余的短信数量接口
 */
public interface GetSmsCountListener {
    public void getCount();
}
