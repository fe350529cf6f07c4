/*
 * Builds the request body for removing cart lines. It holds an agentId and a list of GoodSkusBean
 * entries, each naming one goodsSkuIdx, and it fixes RequestBean's type argument to Request.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * -------------------------------------------------
 * 功能描述: 删除购物车
 */
public class RemoveCarReq extends RequestBean<RemoveCarReq.Request> {

    public static class Request {

        private String agentId;
        private List<GoodSkusBean> goodSkus;

        public String getAgentId() {
            return agentId;
        }

        public List<GoodSkusBean> getGoodSkus() {
            return goodSkus;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setGoodSkus(List<GoodSkusBean> goodSkus) {
            this.goodSkus = goodSkus;
        }

        public static class GoodSkusBean {

            /**
             * goodsSkuIdx is a String, while the sku beans in the response classes carry int idx
             * values. Filling it from one of those needs a conversion, for example turning 42 into
             * "42".
             */
            private String goodsSkuIdx;

            public String getGoodsSkuIdx() {
                return goodsSkuIdx;
            }

            public void setGoodsSkuIdx(String goodsSkuIdx) {
                this.goodsSkuIdx = goodsSkuIdx;
            }
        }
    }
}
