/*
 * Contract for a list row that supplies the text a popup shows.
 */
package com.prisalin.agentapp2.stock.common.ui;

/**
 * 要展示的分支Item，即实现对应接口
 */

public interface BranchItem {

    String getDesc();

}
