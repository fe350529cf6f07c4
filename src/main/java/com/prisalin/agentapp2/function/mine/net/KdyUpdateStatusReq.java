/*
 * Body for a status update keyed by agentId and idx that also carries enableOwe and maxOweMoney,
 * so one request can send the status and the owe settings together. Its setters return this for
 * chaining.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class KdyUpdateStatusReq extends RequestBean<KdyUpdateStatusReq.KdyUpdateStatusRequest> {


    public static class KdyUpdateStatusRequest{

        public String agentId;
        public int enableOwe;
        public String idx;
        public String maxOweMoney;
        /**
         * status and enableOwe are ints, so any that the caller skips stays 0 rather than null.
         */
        public int status;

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

        public KdyUpdateStatusRequest setStatus(int status) {
            this.status = status;
            return this;
        }
    }


}
