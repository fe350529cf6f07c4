/*
 * Callback that CourierStatusManager invokes with each courier status and its code.
 */
package com.prisalin.agentapp2.common.event.courier;

/**
 * 快递员状态变化通知
 */

public interface ICourierStatusListener {

    void onCourierStatusChanged(String status, int statusBindCode);
}
