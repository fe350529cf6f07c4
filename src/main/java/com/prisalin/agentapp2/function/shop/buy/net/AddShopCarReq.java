/*
 * Holds the data for one add-to-cart request and is passed to RequestBean as its type argument: an
 * agent id, a position, a type and a list of SKU entries. Each entry carries an attribute text, a
 * count, a SKU key and a limit. Callers fill everything through the setters, and nothing is
 * checked or derived.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class AddShopCarReq extends RequestBean<AddShopCarReq.Request> {

    /**
     * Plain mutable body. Unset int fields stay 0, and unset String or list fields stay null.
     */
    public static class Request {

        private String agentId;
        private int position;
        private int type;
        /**
         * The getter returns this same list reference and the setter stores the caller's list, so
         * later edits to that list show up in the request.
         */
        private List<GoodSkusBean> goodSkus;

        public String getAgentId() {
            return agentId;
        }

        public int getPosition() {
            return position;
        }

        public int getType() {
            return type;
        }

        public List<GoodSkusBean> getGoodSkus() {
            return goodSkus;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setGoodSkus(List<GoodSkusBean> goodSkus) {
            this.goodSkus = goodSkus;
        }

        /**
         * No check ties goodsCount to maxLimit, so a count of 5 with a limit of 3 is kept as
         * given.
         */
        public static class GoodSkusBean {

            private String attribute;
            private int goodsCount;
            private String goodsSkuIdx;
            private int maxLimit;

            public String getAttribute() {
                return attribute;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public String getGoodsSkuIdx() {
                return goodsSkuIdx;
            }

            public int getMaxLimit() {
                return maxLimit;
            }

            public void setAttribute(String attribute) {
                this.attribute = attribute;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            public void setGoodsSkuIdx(String goodsSkuIdx) {
                this.goodsSkuIdx = goodsSkuIdx;
            }

            public void setMaxLimit(int maxLimit) {
                this.maxLimit = maxLimit;
            }
        }
    }
}
