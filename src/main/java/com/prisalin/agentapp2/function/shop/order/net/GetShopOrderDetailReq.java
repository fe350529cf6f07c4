/*
 * Asks for one order's detail by its idx, together with the agent id. Both are Strings that stay
 * null until set.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Description : 订单详情
 */
public class GetShopOrderDetailReq extends RequestBean<GetShopOrderDetailReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * The same String type as ListBean.idx, so a value read from the list reply can be passed
         * straight in.
         */
        private String idx;

        public String getAgentId() {
            return agentId;
        }

        public String getIdx() {
            return idx;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }
    }
}
