/*
 * Carries the inputs for the insurance price lookup. SendExpressManager.getInsurancePrice sets all
 * three fields, taking agentId from the current user and the other two from its arguments, and
 * then wraps the Request in this bean.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @className: InsurancePriceReq
 * @classDescription: 获取保价价格 入参
 */
public class InsurancePriceReq extends RequestBean<InsurancePriceReq.Request> {
    public static class Request {

        private String agentId;
        /**
         * The product price is passed as a String, so its formatting is left to the caller.
         */
        private String priceOfProduct;
        private String itemsNm;

        public String getAgentId() {
            return agentId;
        }

        public String getItemsNm() {
            return itemsNm;
        }

        public String getPriceOfProduct() {
            return priceOfProduct;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItemsNm(String itemsNm) {
            this.itemsNm = itemsNm;
        }

        public void setPriceOfProduct(String priceOfProduct) {
            this.priceOfProduct = priceOfProduct;
        }
    }
}
