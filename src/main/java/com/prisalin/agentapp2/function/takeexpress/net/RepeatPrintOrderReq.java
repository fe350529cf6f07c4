package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Request to print several orders again. Agent, branch and salesman details appear once and apply
 * to the whole batch.
 */
public class RepeatPrintOrderReq extends RequestBean<RepeatPrintOrderReq.Request> {

    public static class Request {

        private String agentId;
        private String agentName;
        private String branchId;
        private String branchName;
        private String kdyId;
        private String salesmanId;
        private String salesmanName;
        private String salesmanPhone;
        /**
         * The list is stored and returned by reference, not copied, so changing it after
         * setOrderIds changes what is sent. A null list, an empty list and duplicate IDs are all
         * accepted; nothing here checks for them.
         */
        private List<String> orderIds;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getKdyId() {
            return kdyId;
        }

        /**
         * Returns the same list instance that was set, not a copy.
         */
        public List<String> getOrderIds() {
            return orderIds;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public String getSalesmanPhone() {
            return salesmanPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setOrderIds(List<String> orderIds) {
            this.orderIds = orderIds;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        public void setSalesmanPhone(String salesmanPhone) {
            this.salesmanPhone = salesmanPhone;
        }
    }
}
