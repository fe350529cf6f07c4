/*
 * Sends the page number and page size as strings in a RequestBean body, for example "1" and "10";
 * nothing here checks that they hold digits.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 轮播图 of the shop home, one page.
 */
public class QueryRotationPicReq extends RequestBean<QueryRotationPicReq.Request> {
    public static class Request {
        /**
         * Both fields stay null until their setters run.
         */
        private String pageNum;
        private String pageSize;

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
