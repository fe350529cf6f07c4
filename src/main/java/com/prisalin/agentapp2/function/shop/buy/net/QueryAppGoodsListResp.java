/*
 * Describes the reply to the goods-list query in three nested levels: a Response envelope with a
 * code, message and result flag, a DataBean page with counters and navigation flags, and a list of
 * ContentBean goods entries. The outer class hands Response to ResponseBean as its type argument.
 * Nothing is computed or validated; each value is simply stored and read back. A reader walks
 * getData then getContent and must allow for null wherever a level was never filled.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class QueryAppGoodsListResp extends ResponseBean<QueryAppGoodsListResp.Response> {

    /**
     * Envelope fields are independent: code, message and result are never reconciled, so any
     * combination the caller sets is kept.
     */
    public static class Response {

        private int code;
        /**
         * Null until setData runs, so calling getData().getContent() on such a Response throws
         * NullPointerException.
         */
        private QueryAppGoodsListResp.Response.DataBean data;
        private String message;
        /**
         * A Response that was never filled reports false from isResult and 0 from getCode.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        public QueryAppGoodsListResp.Response.DataBean getData() {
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

        public void setData(QueryAppGoodsListResp.Response.DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Page metadata plus the items of one page. It has the same shape as the page type in
         * ListQualityGoodsResp but is a separate class, so the two are not interchangeable.
         */
        public static class DataBean {

            /**
             * Page numbers are separate ints: setting currentPage to 3 does not move nextPage to 4
             * or prevPage to 2.
             */
            private int currentPage;
            private boolean first;
            /**
             * The four navigation flags are stored independently of the page numbers and of each
             * other, and all are false until set.
             */
            private boolean hasNext;
            private boolean hasPrev;
            private boolean last;
            private int nextPage;
            /**
             * pageCount is not computed from totalCount and pageSize. With 45 items and a size of
             * 20, it still holds whatever value was set, 0 by default.
             */
            private int pageCount;
            private int pageSize;
            private int prevPage;
            private int totalCount;
            /**
             * The fully qualified name resolves to the ContentBean nested in this same DataBean.
             */
            private List<com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListResp.Response.DataBean.ContentBean> content;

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
             * Returns the stored list itself, or null if unset, so edits made through the result
             * change this page.
             */
            public List<com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListResp.Response.DataBean.ContentBean> getContent() {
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
             * Keeps the caller's list reference rather than copying it.
             */
            public void setContent(List<com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListResp.Response.DataBean.ContentBean> content) {
                this.content = content;
            }

            /**
             * One goods entry. Unlike the item type in ListQualityGoodsResp, marketPrice,
             * tradePrice and weight are ints here, while price and costPrice stay Strings.
             */
            public static class ContentBean {

                private String attribute;
                private int categoryIdx;
                private String categoryName;
                /**
                 * costPrice and price are text, so arithmetic on them needs a parse first, for
                 * example "8.5" to 8.5.
                 */
                private String costPrice;
                /**
                 * Timestamps are plain Strings with no format checks.
                 */
                private String createTime;
                /**
                 * del, status, sort and goodsSort are bare ints, and no set of allowed codes is
                 * enforced.
                 */
                private int del;
                private String detail;
                /**
                 * goodsIdx and idx are two different int fields, and nothing links or compares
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
                 * Held as an int, so a fractional amount cannot be stored here:
                 * setMarketPrice((int) 9.9) keeps 9.
                 */
                private int marketPrice;
                /**
                 * maxLimit and startLimit are not checked against each other or against stock.
                 */
                private int maxLimit;
                /**
                 * The parent category index and name sit beside categoryIdx and categoryName, with
                 * nothing keeping the pairs in step.
                 */
                private int parentCategoryIdx;
                private String parentCategoryName;
                private String price;
                private String remark;
                /**
                 * sales and stock default to 0, so an entry that was never filled reads as 0 stock
                 * rather than unknown.
                 */
                private int sales;
                private int sort;
                private int startLimit;
                private int status;
                private int stock;
                private int tradePrice;
                private String updateTime;
                private int weight;

                /**
                 * Getters return fields unchanged: unset String fields give null and unset int
                 * fields give 0.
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
                 * Returns an int, so code written against the double version in
                 * ListQualityGoodsResp gets whole units only.
                 */
                public int getMarketPrice() {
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

                public int getTradePrice() {
                    return tradePrice;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public int getWeight() {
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
                 * Setters take values as given, and negative values are stored too.
                 */
                public void setMarketPrice(int marketPrice) {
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

                /**
                 * Accepts only an int, so a double argument must be cast, which drops its
                 * fraction.
                 */
                public void setTradePrice(int tradePrice) {
                    this.tradePrice = tradePrice;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                /**
                 * weight is an int here, so a weight such as 0.5 cannot be held and would have to
                 * be rounded or truncated by the caller.
                 */
                public void setWeight(int weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
