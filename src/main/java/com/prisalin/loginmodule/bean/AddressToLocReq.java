/*
 * Request body for an agent. The nested Request carries the agent id, its address, its coordinates
 * as text and a target distance. The outer class binds that payload type to RequestBean. Every
 * value is a string with plain accessors, so unset fields stay null and no number parsing happens
 * here.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AddressToLocReq extends RequestBean<AddressToLocReq.Request> {
    /**
     * Static nested, so it can be built without an outer instance.
     */
    public static class Request {
        private String agentId;

        private String agentAddress;
        private String agentLatitude;
        private String agentLongitude;
        private String targetDistance;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentAddress() {
            return agentAddress;
        }

        public void setAgentAddress(String agentAddress) {
            this.agentAddress = agentAddress;
        }

        public String getAgentLatitude() {
            return agentLatitude;
        }

        public void setAgentLatitude(String agentLatitude) {
            this.agentLatitude = agentLatitude;
        }

        public String getAgentLongitude() {
            return agentLongitude;
        }

        public void setAgentLongitude(String agentLongitude) {
            this.agentLongitude = agentLongitude;
        }

        public String getTargetDistance() {
            return targetDistance;
        }

        public void setTargetDistance(String targetDistance) {
            this.targetDistance = targetDistance;
        }
    }
}
