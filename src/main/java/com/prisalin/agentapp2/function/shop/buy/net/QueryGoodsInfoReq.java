/*
 * Request body for fetching one goods record, holding a goods id and an agent id as Strings for
 * RequestBean.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 *  获取一个商品信息
 */
public class QueryGoodsInfoReq extends RequestBean<QueryGoodsInfoReq.Request> {

    public static class Request {
        /**
         *  goodsId 商品id
         *  agentId 代理商ID
         */
        private String goodsId;
        /**
         * Both ids default to null, and the setters store any value unchecked.
         */
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
}
