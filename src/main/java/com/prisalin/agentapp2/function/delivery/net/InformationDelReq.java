/*
 * Request body for deleting messages. Request combines a list of ids with single-value keys
 * (shipId, idx, serialNum, company, type) and the agent id, all set through setters.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class InformationDelReq extends RequestBean<InformationDelReq.Request>{
    public  static class Request{


        private String agentId;
        private String company;
        /**
         * ids holds several items at once, while the other keys hold one value each; the list is
         * kept by reference.
         */
        private List<String> ids;
        private String idx;
        private String serialNum;
        private String shipId;
        /**
         * type is a free string, and nothing here limits it to known values.
         */
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public List<String> getIds() {
            return ids;
        }

        public String getIdx() {
            return idx;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public String getShipId() {
            return shipId;
        }

        public String getType() {
            return type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
