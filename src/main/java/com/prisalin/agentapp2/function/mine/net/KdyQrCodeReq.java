/*
 * Body carrying only an agentId, set through a setter that returns this so the body can be built
 * inline.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class KdyQrCodeReq extends RequestBean<KdyQrCodeReq.KdyQrRequest> {

    public static class KdyQrRequest{

        public String agentId;

        public KdyQrRequest setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }
    }
}
