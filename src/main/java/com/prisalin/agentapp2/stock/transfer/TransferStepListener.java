package com.prisalin.agentapp2.stock.transfer;

import android.os.Bundle;

/**
 * 转网切换事件.
 */
interface TransferStepListener {
    /**
     * @param go     是否继续流程(否-取消流程)
     * @param bundle 携带的数据(申请步骤携带转网申请的数据)
     */
    void onEvent(boolean go, Bundle bundle);
}
