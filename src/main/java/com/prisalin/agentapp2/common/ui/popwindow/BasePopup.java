/*
 * Contract for popups that build their whole view and name the inner view to animate.
 */
package com.prisalin.agentapp2.common.ui.popwindow;

import android.view.View;

public interface BasePopup {
    /**
     * 构建整个需要显示的视图
     */
    View onCreatePopupView();

    /**
     * 内层view 开始动画的根布局view
     */
    View initAnimaView();
}
