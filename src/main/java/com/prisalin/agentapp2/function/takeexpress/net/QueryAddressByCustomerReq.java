package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the QueryAddressByCustomer call: the nested Request is the body that RequestBean carries.
 */
public class QueryAddressByCustomerReq extends RequestBean<QueryAddressByCustomerReq.Request> {
    public static class Request {
        private String agentId;
        private String address;
        private int type;
        private int ignore;
        private int pageNum;
        private int pageSize;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIgnore(int ignore) {
            this.ignore = ignore;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
