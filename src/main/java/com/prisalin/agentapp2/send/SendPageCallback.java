package com.prisalin.agentapp2.send;

/**
 * 描述 ：寄件界面相关接口
 */

public interface SendPageCallback {

    /**
     * 刷新界面数据
     */
    void refreshData();

    /**
     * 处理返回键
     *
     * @return true （返回键被处理了）
     */
    boolean onBackPressed();
}
