/*
 * Request body for a paged message query by phone number and shipment id for one agent, with
 * pageNum and pageSize carried as strings.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class InformationQueryByPhoneReq extends RequestBean<InformationQueryByPhoneReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * The paging values are text, and nothing here checks that they are numbers or positive.
         */
        private String pageNum;
        private String pageSize;
        private String phone;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPhone() {
            return phone;
        }

        public String getShipId() {
            return shipId;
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
