/*
 * Request bean for the multiShip groupUserList action. CheckStockManager.queryManyPackagesUserList
 * fills agentId and phone, passing the phone string exactly as given.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryManyPackagesUserListReq extends RequestBean<QueryManyPackagesUserListReq.Request> {
    public static class Request{
        private String agentId;
        private String phone;
        /**
         * queryManyPackagesUserList never sets ydUserId, so its requests carry null here.
         */
        private String ydUserId;

        public String getAgentId() {
            return agentId;
        }

        public String getPhone() {
            return phone;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }
}
