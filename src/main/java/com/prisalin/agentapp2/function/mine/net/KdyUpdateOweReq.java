/*
 * Body for updating an entry's owe settings, identified by agentId and idx and carrying enableOwe
 * and maxOweMoney. Its nested class has the same name, KdyUpdateStatusRequest, as the one in
 * KdyUpdateStatusReq, so references must be qualified by the outer class.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class KdyUpdateOweReq extends RequestBean<KdyUpdateOweReq.KdyUpdateStatusRequest>{

    public static class KdyUpdateStatusRequest{

        public String agentId;
        /**
         * enableOwe reads 0 if it is never set.
         */
        public int enableOwe;
        public String idx;
        public String maxOweMoney;

        public KdyUpdateStatusRequest setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public KdyUpdateStatusRequest setEnableOwe(int enableOwe) {
            this.enableOwe = enableOwe;
            return this;
        }

        public KdyUpdateStatusRequest setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        public KdyUpdateStatusRequest setMaxOweMoney(String maxOweMoney) {
            this.maxOweMoney = maxOweMoney;
            return this;
        }
    }


}
