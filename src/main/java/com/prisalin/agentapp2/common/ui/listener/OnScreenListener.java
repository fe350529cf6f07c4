package com.prisalin.agentapp2.common.ui.listener;

/**
 * 描述：筛选的监听器
 */
public interface OnScreenListener {
    /**
     * @param position   菜单标题的位置
     * @param showText   popwindow的标题
     * @param itemPostion 当前popwindow的选中的item
     * @param code       当前popwindow的选中的code
     */
    void onScreen(int position, String showText, int itemPostion, String code);
}
