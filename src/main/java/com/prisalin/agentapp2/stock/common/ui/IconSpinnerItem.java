/*
 * List row that adds a drawable resource id to its text; TriangleSpinnerPopup hides the icon when
 * it is 0.
 */
package com.prisalin.agentapp2.stock.common.ui;

/**
 * 带有图标列表项
 */

public interface IconSpinnerItem extends BranchItem {

    @Override
    String getDesc();

    int getImageResource();
}
