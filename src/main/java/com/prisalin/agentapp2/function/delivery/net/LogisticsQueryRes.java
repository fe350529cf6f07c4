/*
 * Holds the response of a logistics query: Response carries a code, a message, a result flag and a
 * single DataBean, and DataBean holds one page of OrderDetailInfoExp records with its paging
 * fields. The classes only store and return values; paging state such as hasNext arrives as text
 * and is not interpreted here.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class LogisticsQueryRes extends ResponseBean<LogisticsQueryRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * A single DataBean rather than a list, unlike the data of InformationQueryRes; null until
         * setData is called.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    /**
     * Declared as a non-static inner class, so creating one directly in Java needs an enclosing
     * LogisticsQueryRes instance (outer.new DataBean()). Response, by contrast, is static and can
     * be built on its own.
     */
    public class DataBean {

        /**
         * Paging values use mixed types: last is boolean and pageCount is int, while currentPage,
         * hasNext, hasPrev, nextPage, pageSize, prevPage and totalCount are Strings. Readers must
         * compare or parse the String ones themselves; hasNext, for example, is text to compare,
         * not a boolean.
         */
        private String currentPage;
        private String hasNext;
        private String hasPrev;
        private boolean last;
        private String nextPage;
        private int pageCount;
        private String pageSize;
        private String prevPage;
        private String totalCount;
        /**
         * One page of records; null if never set, and returned as the stored reference.
         */
        private List<OrderDetailInfoExp> content;

        public String getCurrentPage() {
            return currentPage;
        }

        public String getHasNext() {
            return hasNext;
        }

        public String getHasPrev() {
            return hasPrev;
        }

        public boolean isLast() {
            return last;
        }

        public String getNextPage() {
            return nextPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPrevPage() {
            return prevPage;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public List<OrderDetailInfoExp> getContent() {
            return content;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setHasNext(String hasNext) {
            this.hasNext = hasNext;
        }

        public void setHasPrev(String hasPrev) {
            this.hasPrev = hasPrev;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setNextPage(String nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPrevPage(String prevPage) {
            this.prevPage = prevPage;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setContent(List<OrderDetailInfoExp> content) {
            this.content = content;
        }
    }
}
