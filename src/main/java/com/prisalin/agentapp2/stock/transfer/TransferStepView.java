/*
 * Contract for a transfer step page: step number and step-switch notification.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.os.Bundle;

/**
 * 步骤View, 接收切换事件
 */
public interface TransferStepView {
    int getStep();

    void onStepEvent(boolean fromGo, Bundle bundle);
}
