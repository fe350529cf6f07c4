package com.prisalin.agentapp2.function.address.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks whether the store's owner has passed the real-name check.
 */
public class CheckIsShimingRenzhengReq extends RequestBean<CheckIsShimingRenzhengReq.Request> {

    public static class Request {
        public String agentId;
    }
}
