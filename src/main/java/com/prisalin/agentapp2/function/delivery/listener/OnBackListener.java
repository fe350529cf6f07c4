/*
 * Single-method callback that hands the listener a list of BackProblemExpressReq request data
 * items.
 */
package com.prisalin.agentapp2.function.delivery.listener;

import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;

import java.util.List;

public interface OnBackListener {
    /**
     * 已回拨代发件，responseList是被回拨项集合
     */
    void onBack(List<BackProblemExpressReq.Request.DataBean> responseList);
}
