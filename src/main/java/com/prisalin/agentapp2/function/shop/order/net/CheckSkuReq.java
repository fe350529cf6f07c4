/*
 * Describes a stock check sent before an order is submitted: the operator plus a list of
 * SkuAmountBean entries, each pairing a SKU index with a wanted count and a goods name. Counts and
 * indexes are ints here, while ApplyOrderReq's GoodsBean holds them as Strings, so building one
 * request from the other needs parsing, for example "3" to 3.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Description : 提交订单前检查sku是否存在或库存是否充足
 */
public class CheckSkuReq extends RequestBean<CheckSkuReq.Request> {

    public static class Request {

        private OperatorBean operator;
        /**
         * Holds one entry per SKU to check. It is stored by reference, and entries that share a
         * goodsSkuIdx are not merged.
         */
        private List<SkuAmountBean> skuAmount;

        public OperatorBean getOperator() {
            return operator;
        }

        public List<SkuAmountBean> getSkuAmount() {
            return skuAmount;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        public void setSkuAmount(List<SkuAmountBean> skuAmount) {
            this.skuAmount = skuAmount;
        }

        public static class OperatorBean {

            private String accountPhone;
            private String agentId;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getUserId() {
                return userId;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * All three numeric fields are primitives, so an unset field reads as 0 and cannot be told
         * apart from an explicit 0. Set goodsCount and goodsSkuIdx on every entry.
         */
        public static class SkuAmountBean {

            private int goodsCount;
            private String goodsName;
            private int goodsSkuIdx;
            /**
             * A separate number from goodsSkuIdx; this class never relates the two.
             */
            private int idx;

            public int getGoodsCount() {
                return goodsCount;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsSkuIdx() {
                return goodsSkuIdx;
            }

            public int getIdx() {
                return idx;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsSkuIdx(int goodsSkuIdx) {
                this.goodsSkuIdx = goodsSkuIdx;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }
        }
    }
}
