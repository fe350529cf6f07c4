/*
 * Holds the fields of a ship information query for RequestBean: agent, ship id, pick code, phone,
 * paging, type and version numbers, a state list and a multi-ship flag.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;

public class QueryShipInfoReq extends RequestBean<QueryShipInfoReq.Request> {

    public static class Request {

        private String agentId;
        private String shipId;
        private String pickCode;
        private String pageNum;
        private String pageSize;
        private String phone;
        /**
         * type and version are primitive ints, so they read as 0 unless set.
         */
        private int type;
        private int version;
        /**
         * Starts true and has no getter or setter, so Java code leaves it true in every instance.
         */
        private boolean queryMultiShip = true;
        /**
         * A concrete ArrayList stored by reference; null until setState is called.
         */
        private ArrayList<String> state;

        public String getAgentId() {
            return agentId;
        }

        public String getShipId() {
            return shipId;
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

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public String getPickCode() {
            return pickCode;
        }

        /**
         * Returns the same pickCode field as getPickCode; there is no setPickUpCode, so
         * setPickCode is the only way to set the value.
         */
        public String getPickUpCode() {
            return pickCode;
        }

        public ArrayList<String> getState() {
            return state;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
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

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setState(ArrayList<String> state) {
            this.state = state;
        }
    }
}
