/*
 * Carries one request whose nested Request puts four agent-side String fields beside four
 * courier-side String fields. Each field is written by its setter and read by its getter without
 * any conversion.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class BindBusinessReq extends RequestBean<BindBusinessReq.Request> {
    public static class Request {
        /**
         * The agent side has a branch id and name plus an agent id and name. Each field is stored
         * on its own, so an id and its name can disagree if only one of them is updated.
         */
        private String agentBranchId;
        private String agentBranchName;
        private String agentId;
        private String agentName;
        /**
         * The courier side uses the same four-field layout as the agent side. A complete request
         * therefore needs a branch id, a branch name, an id and a name set for each side, eight
         * setter calls in all.
         */
        private String courierBranchId;
        private String courierBranchName;
        private String courierId;
        private String courierName;

        public String getAgentBranchId() {
            return agentBranchId;
        }

        public String getAgentBranchName() {
            return agentBranchName;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getCourierBranchId() {
            return courierBranchId;
        }

        public String getCourierBranchName() {
            return courierBranchName;
        }

        public String getCourierId() {
            return courierId;
        }

        public String getCourierName() {
            return courierName;
        }

        /**
         * The setters assign without checks, so any field never set remains null.
         */
        public void setAgentBranchId(String agentBranchId) {
            this.agentBranchId = agentBranchId;
        }

        public void setAgentBranchName(String agentBranchName) {
            this.agentBranchName = agentBranchName;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setCourierBranchId(String courierBranchId) {
            this.courierBranchId = courierBranchId;
        }

        public void setCourierBranchName(String courierBranchName) {
            this.courierBranchName = courierBranchName;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public void setCourierName(String courierName) {
            this.courierName = courierName;
        }
    }
}
