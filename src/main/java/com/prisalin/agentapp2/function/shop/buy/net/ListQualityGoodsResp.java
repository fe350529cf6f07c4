/*
 * Models the reply to the quality-goods list call in three nested levels: a Response envelope with
 * a status code, message and result flag, a DataBean page descriptor, and a list of ContentBean
 * items with one per goods entry. The outer class passes Response to ResponseBean as its type
 * argument. Every class only stores and returns values, and no field is computed from another. A
 * reader goes from Response to getData to getContent and must handle null at each step when a
 * level was never filled.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class ListQualityGoodsResp extends ResponseBean<ListQualityGoodsResp.Response> {

    /**
     * Envelope fields are independent. For example, result false with code 0 is kept exactly as
     * set, since no method links the two.
     */
    public static class Response {

        private int code;
        /**
         * Stays null until setData is called, so getData().getContent() throws
         * NullPointerException on a Response that was never given data.
         */
        private DataBean data;
        private String message;
        /**
         * Boolean fields default to false, so an unfilled Response reads as false from isResult.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Page descriptor for one slice of the list. The counters are ints and the four flags are
         * booleans, and all of them are independent.
         */
        public static class DataBean {

            /**
             * currentPage, nextPage and prevPage are not linked: setting currentPage to 2 leaves
             * nextPage and prevPage at whatever they held, which is 0 by default.
             */
            private int currentPage;
            private boolean first;
            /**
             * hasNext, hasPrev, first and last are not derived from the page numbers or from each
             * other, so each holds only what was set, false by default.
             */
            private boolean hasNext;
            private boolean hasPrev;
            private boolean last;
            private int nextPage;
            /**
             * pageCount and totalCount are stored separately. Setting totalCount to 45 with
             * pageSize 20 does not change pageCount, which keeps its own value.
             */
            private int pageCount;
            private int pageSize;
            private int prevPage;
            private int totalCount;
            /**
             * Items of the current page. The field is null when never set, and the getter returns
             * this stored reference, so changes made through it change this page.
             */
            private List<ContentBean> content;

            public int getCurrentPage() {
                return currentPage;
            }

            public boolean isFirst() {
                return first;
            }

            public boolean isHasNext() {
                return hasNext;
            }

            public boolean isHasPrev() {
                return hasPrev;
            }

            public boolean isLast() {
                return last;
            }

            public int getNextPage() {
                return nextPage;
            }

            public int getPageCount() {
                return pageCount;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getPrevPage() {
                return prevPage;
            }

            public int getTotalCount() {
                return totalCount;
            }

            /**
             * Returns the list as stored, with no copy and no empty-list substitute for null.
             */
            public List<ContentBean> getContent() {
                return content;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public void setHasNext(boolean hasNext) {
                this.hasNext = hasNext;
            }

            public void setHasPrev(boolean hasPrev) {
                this.hasPrev = hasPrev;
            }

            public void setLast(boolean last) {
                this.last = last;
            }

            public void setNextPage(int nextPage) {
                this.nextPage = nextPage;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setPrevPage(int prevPage) {
                this.prevPage = prevPage;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * Stores the caller's list reference, so later changes to that list are visible
             * through getContent.
             */
            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            /**
             * One goods entry with mixed price types: costPrice and price are Strings, while
             * marketPrice and tradePrice are doubles, so the Strings must be parsed before any
             * comparison.
             */
            public static class ContentBean {

                private String attribute;
                private int categoryIdx;
                private String categoryName;
                /**
                 * Kept as text, so a value such as "12.50" stays a String and must be parsed
                 * before arithmetic.
                 */
                private String costPrice;
                /**
                 * createTime and updateTime are plain Strings; no date parsing or format check
                 * happens here.
                 */
                private String createTime;
                /**
                 * del, status and sort are bare ints with no named constants, and any value is
                 * stored.
                 */
                private int del;
                private String detail;
                /**
                 * goodsIdx and idx are two distinct int fields with no relation enforced between
                 * them.
                 */
                private int goodsIdx;
                private String goodsImageUrl;
                private String goodsName;
                private int goodsSort;
                private int idx;
                private String imageUrl;
                private String intro;
                /**
                 * marketPrice, tradePrice and weight are doubles here, whereas the item type in
                 * QueryAppGoodsListResp stores the same names as ints. Values copied across need a
                 * conversion, and an int cast drops any fraction, so 9.9 becomes 9.
                 */
                private double marketPrice;
                /**
                 * maxLimit and startLimit are only stored. Nothing here checks that startLimit is
                 * at most maxLimit or that stock covers either one.
                 */
                private int maxLimit;
                /**
                 * The parent category is given by both an int index and a name. These sit
                 * alongside the item's own categoryIdx and categoryName, with no consistency check
                 * between them.
                 */
                private int parentCategoryIdx;
                private String parentCategoryName;
                private String price;
                private String remark;
                /**
                 * sales and stock are ints that default to 0, so an item whose stock was never
                 * filled reads as 0 rather than unknown.
                 */
                private int sales;
                private int sort;
                private int startLimit;
                private int status;
                private int stock;
                private double tradePrice;
                private String updateTime;
                private double weight;

                /**
                 * Getters return fields as stored: numeric getters give 0 and String getters give
                 * null for anything never set.
                 */
                public String getAttribute() {
                    return attribute;
                }

                public int getCategoryIdx() {
                    return categoryIdx;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public String getCostPrice() {
                    return costPrice;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getDel() {
                    return del;
                }

                public String getDetail() {
                    return detail;
                }

                public int getGoodsIdx() {
                    return goodsIdx;
                }

                public String getGoodsImageUrl() {
                    return goodsImageUrl;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public int getGoodsSort() {
                    return goodsSort;
                }

                public int getIdx() {
                    return idx;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getIntro() {
                    return intro;
                }

                /**
                 * Returns a double, so fractional prices such as 19.99 are kept, subject to
                 * ordinary binary floating-point rounding.
                 */
                public double getMarketPrice() {
                    return marketPrice;
                }

                public int getMaxLimit() {
                    return maxLimit;
                }

                public int getParentCategoryIdx() {
                    return parentCategoryIdx;
                }

                public String getParentCategoryName() {
                    return parentCategoryName;
                }

                public String getPrice() {
                    return price;
                }

                public String getRemark() {
                    return remark;
                }

                public int getSales() {
                    return sales;
                }

                public int getSort() {
                    return sort;
                }

                public int getStartLimit() {
                    return startLimit;
                }

                public int getStatus() {
                    return status;
                }

                public int getStock() {
                    return stock;
                }

                public double getTradePrice() {
                    return tradePrice;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public double getWeight() {
                    return weight;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public void setCategoryIdx(int categoryIdx) {
                    this.categoryIdx = categoryIdx;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setCostPrice(String costPrice) {
                    this.costPrice = costPrice;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDel(int del) {
                    this.del = del;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public void setGoodsIdx(int goodsIdx) {
                    this.goodsIdx = goodsIdx;
                }

                public void setGoodsImageUrl(String goodsImageUrl) {
                    this.goodsImageUrl = goodsImageUrl;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public void setGoodsSort(int goodsSort) {
                    this.goodsSort = goodsSort;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                /**
                 * Takes a double, and an int argument widens automatically, so 20 is stored as
                 * 20.0.
                 */
                public void setMarketPrice(double marketPrice) {
                    this.marketPrice = marketPrice;
                }

                public void setMaxLimit(int maxLimit) {
                    this.maxLimit = maxLimit;
                }

                public void setParentCategoryIdx(int parentCategoryIdx) {
                    this.parentCategoryIdx = parentCategoryIdx;
                }

                public void setParentCategoryName(String parentCategoryName) {
                    this.parentCategoryName = parentCategoryName;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSales(int sales) {
                    this.sales = sales;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public void setStartLimit(int startLimit) {
                    this.startLimit = startLimit;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStock(int stock) {
                    this.stock = stock;
                }

                public void setTradePrice(double tradePrice) {
                    this.tradePrice = tradePrice;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                /**
                 * Last setter. The item has no equals, hashCode or toString of its own, so two
                 * items with equal fields are still distinct objects.
                 */
                public void setWeight(double weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
