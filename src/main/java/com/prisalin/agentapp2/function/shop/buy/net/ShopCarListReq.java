/*
 * Sends only the agent id in a RequestBean body; ShopNetManager.getShopCarList fills it from the
 * logged-in user.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 购物车列表: the cart of one agent.
 */
public class ShopCarListReq extends RequestBean<ShopCarListReq.Request> {
    public static class Request {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
