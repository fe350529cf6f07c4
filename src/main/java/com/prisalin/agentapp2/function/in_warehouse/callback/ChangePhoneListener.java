/*
 * Single-method callback with the same shape as ChangeCodeListener, receiving one WaitForModel.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;

/**
 * @desc 快件手机号更改监听
 */
public interface ChangePhoneListener {
    void changePhone(WaitForModel mWaitForModel);
}
