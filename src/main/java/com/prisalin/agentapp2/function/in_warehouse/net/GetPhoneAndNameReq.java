/*
 * Request body, used as RequestBean's type argument, that names a shipment by id, agent and
 * company and adds a voice flag.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetPhoneAndNameReq extends RequestBean<GetPhoneAndNameReq.Request> {

    public static class Request {

        private String agentId;
        private String company;
        /**
         * JavaBeans naming reads isPlayVoice and setPlayVoice as a property called "playVoice",
         * while the field is named isPlayVoice. The field starts as false.
         */
        private boolean isPlayVoice;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getShipId() {
            return shipId;
        }

        public boolean isPlayVoice() {
            return isPlayVoice;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setPlayVoice(boolean playVoice) {
            isPlayVoice = playVoice;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
