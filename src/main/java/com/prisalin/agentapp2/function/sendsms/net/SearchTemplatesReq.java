/*
 * Body of a paged template search: Request holds agent id, user id, scope, page number and page
 * size as strings, plus a version field fixed at creation. It is the type argument of RequestBean.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 查询短信模板
 */
public class SearchTemplatesReq extends RequestBean<SearchTemplatesReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Paging values are strings, not ints, so no numeric range is checked here.
         */
        private String pageNum;
        private String pageSize;
        private String scope;
          /**
           * Initialised to "3" and given no getter or setter, so every Request keeps this value as
           * far as its public methods go.
           */
          private String version = "3";

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getScope() {
            return scope;
        }

        public String getUserId() {
            return userId;
        }

        private String userId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
