/*
 * Paging request body for the quality-goods list, holding an agent id plus a page number and page
 * size that are stored without checks.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @Description: 获取精品爆款商品
 */
public class ListQualityGoodsReq extends RequestBean<ListQualityGoodsReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Page number and size are Strings rather than ints, so unset values are null and any
         * text, such as "0" or "abc", is accepted as given.
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
