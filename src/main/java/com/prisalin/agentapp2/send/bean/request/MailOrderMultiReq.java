/*
 * Holds the body of a request that places several mail orders at once, carried by RequestBean as
 * its Request type. The agent, branch, customer and mail type fields are set once per request.
 * Each SendMultiDataBean in datas has one order's sender, receiver and item details.
 */
package com.prisalin.agentapp2.send.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class MailOrderMultiReq extends RequestBean<MailOrderMultiReq.Request> {

    public static class Request {
        private String agentId;
        private String agentName;
        private String branchCode;
        private String branchName;
        private String customerId;
        /**
         * Stored as passed, so later changes to the caller's list show up in this request.
         */
        private List<SendMultiDataBean> datas;
        private String mailType;

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        /**
         * The branch accessors are named BranchId but read and write the branchCode field. Code
         * that works through property names sees branchId, while code that reads fields sees
         * branchCode.
         */
        public String getBranchId() {
            return branchCode;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getCustomerId() {
            return customerId;
        }

        public List<SendMultiDataBean> getDatas() {
            return datas;
        }

        public String getMailType() {
            return mailType;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBranchId(String branchCode) {
            this.branchCode = branchCode;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setDatas(List<SendMultiDataBean> datas) {
            this.datas = datas;
        }

        public void setMailType(String mailType) {
            this.mailType = mailType;
        }
    }
}
