/*
 * Request body carrying just agentId and shipId, set through two chainable setters that return the
 * same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 查询物流信息
 */

public class QueryWuliuGuijiReq extends RequestBean<QueryWuliuGuijiReq.Request> {

    public static class Request {

        public String agentId;
        public String shipId;


        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }
    }

}
