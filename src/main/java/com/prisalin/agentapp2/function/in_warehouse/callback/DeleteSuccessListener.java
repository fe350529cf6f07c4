/*
 * Single-method callback that receives the WaitForModel tied to a deletion.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;

/**
 * @desc 删除成功后的监听
 */
public interface DeleteSuccessListener {
    void deleteSuccess(WaitForModel mWaitForModel);
}
