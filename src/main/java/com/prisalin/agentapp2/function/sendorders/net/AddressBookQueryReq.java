/*
 * Request body for the paged address-book query, sent inside a RequestBean;
 * queryAddressBookRequest fills it with the logged-in agent's id and with the type, page number
 * and page size converted from ints to strings.
 */
package com.prisalin.agentapp2.function.sendorders.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AddressBookQueryReq extends RequestBean<AddressBookQueryReq.Request> {
    public static class Request {
        /**
         * agentId : 代理人编号
         * type : 地址类型
         * pageNum : 分页检索页码
         * pageSize : 分页检索每页显示数量
         */
        private String agentId;
        private String type;
        /**
         * Page values travel as decimal strings, so page 3 with size 20 is sent as "3" and "20".
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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
