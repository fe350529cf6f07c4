/*
 * Hands the empty-result case to the screen by passing status 3 to showCount.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;

/**
 * 待发件列表查询结束且无数据时：清空列表并显示空状态（状态 3）。
 */
public class WaitForSendActivityDispatcher {

    public static void dispatch(WaitForSendActivity activity) {
        activity.showCount(3);
    }
}
