package com.prisalin.agentapp2.common.ui.listener;

/**
 * 回退事件处理
 */
public interface IBackPressedListener {

    /**
     * 回退事件处理
     *
     * @return true 不向下传递 false 向下传递
     */
    boolean onBackPressed();
}
