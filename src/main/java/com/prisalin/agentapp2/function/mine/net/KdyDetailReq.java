/*
 * Body for a detail lookup by agentId and idx. Its fields are public and its setters return this,
 * so both can be set in one chain, e.g. new KdyDetailRequest().setAgentId(a).setIdx(i).
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class KdyDetailReq extends RequestBean<KdyDetailReq.KdyDetailRequest> {

    public static class KdyDetailRequest{

        public String agentId;
        public String idx;

        public KdyDetailRequest setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public KdyDetailRequest setIdx(String idx) {
            this.idx = idx;
            return this;
        }
    }


}
