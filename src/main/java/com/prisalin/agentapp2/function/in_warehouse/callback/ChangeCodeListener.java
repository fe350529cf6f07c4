/*
 * Single-method callback that passes one WaitForModel to a registered listener.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;

/**
 * @desc 快件条码更改监听
 */
public interface ChangeCodeListener {
    void changeCode(WaitForModel mWaitForModel);
}
