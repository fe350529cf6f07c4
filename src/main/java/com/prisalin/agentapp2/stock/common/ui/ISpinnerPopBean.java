/*
 * Gives the text that SpinnerPop shows for each item in its list.
 */
package com.prisalin.agentapp2.stock.common.ui;

public interface ISpinnerPopBean {
    /**
     * 每个item的描述 显示文字
     */
    String getDesc();
}
