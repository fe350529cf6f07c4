/*
 * Holds a request whose only field, agentId, is fixed by the MineEarningsRequest constructor, with
 * no setter.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class MineEarningsReq extends RequestBean<MineEarningsReq.MineEarningsRequest> {

    public static class MineEarningsRequest {
        private String agentId;

        public MineEarningsRequest(String agentId) {
            this.agentId = agentId;
        }
    }
}
