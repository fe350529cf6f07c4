/*
 * Request body for the goods-list query, passed to RequestBean as its type argument. It holds an
 * agent id, paging values, a price-sort key, two category filters, a status filter and a name
 * search term. All eight fields are Strings, so unset filters are null and numeric values such as
 * the page number or a category index must be given as text.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryAppGoodsListReq extends RequestBean<QueryAppGoodsListReq.Request> {

    public static class Request {

        private String agentId;
        private String pageNum;
        private String pageSize;
        /**
         * priceSort, status and the category indexes accept any text; nothing here limits them to
         * known values.
         */
        private String priceSort;
        private String categoryIdx;
        private String parentCategoryIdx;
        private String status;
        /**
         * goodsName is stored as given with no trimming, so " tea" and "tea" remain different
         * values.
         */
        private String goodsName;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPriceSort() {
            return priceSort;
        }

        public String getCategoryIdx() {
            return categoryIdx;
        }

        public String getParentCategoryIdx() {
            return parentCategoryIdx;
        }

        public String getStatus() {
            return status;
        }

        public String getGoodsName() {
            return goodsName;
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

        public void setPriceSort(String priceSort) {
            this.priceSort = priceSort;
        }

        public void setCategoryIdx(String categoryIdx) {
            this.categoryIdx = categoryIdx;
        }

        public void setParentCategoryIdx(String parentCategoryIdx) {
            this.parentCategoryIdx = parentCategoryIdx;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }

}
