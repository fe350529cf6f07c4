/*
 * Builds a request to delete shipment items, with Request as RequestBean's type argument. Request
 * holds a list of DeleteItem entries, and each entry names a shipment with its agent, company,
 * pick code and phones.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class DeleteShipItemReq extends RequestBean<DeleteShipItemReq.Request> {

    /**
     * Each entry has its own agentId and company, so one request can hold items from different
     * agents or companies. Fields left unset stay null.
     */
    public static class DeleteItem{

        private String accountPhone;
        private String agentId;
        private String company;
        private String pickCode;
        private String recePhone;
        private String shipId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }

    public static class Request{

        private List<DeleteItem> list;

        public List<DeleteItem> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference. A list that is never set stays null, not empty.
         */
        public void setList(List<DeleteItem> list) {
            this.list = list;
        }
    }
}
