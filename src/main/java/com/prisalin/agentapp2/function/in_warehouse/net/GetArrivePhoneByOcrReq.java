/*
 * Request body, used as RequestBean's type argument, that pairs a shipment id, agent and company
 * with a list of phone strings.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class GetArrivePhoneByOcrReq extends RequestBean<GetArrivePhoneByOcrReq.Request> {

    public static class Request {
        private String agentId;
        private String company;
        private List<String> phoneList;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public List<String> getPhoneList() {
            return phoneList;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * Stores the list reference as passed. A null list and an empty list are both kept
         * unchanged, and the strings are not checked.
         */
        public void setPhoneList(List<String> phoneList) {
            this.phoneList = phoneList;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
