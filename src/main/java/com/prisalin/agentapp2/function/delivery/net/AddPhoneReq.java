/*
 * Request body for adding a phone number to a shipment record. AddPhoneRequest is the payload type
 * bound into RequestBean, and it is filled field by field through its setters.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 添加电话号码的请求
 */

public class AddPhoneReq extends RequestBean<AddPhoneReq.AddPhoneRequest>{
    public static class AddPhoneRequest{

        private String agentId;
        /**
         * The arrival time is carried as a string, so its format is whatever the caller supplies;
         * nothing here parses or checks it.
         */
        private String arriveTime;
        private String company;
        private String idx;
        private String phone;
        /**
         * Defaults to 1 when setPhoneSource is never called, while every other field starts as
         * null.
         */
        private int phoneSource=1;  //号码来源
        private String pickCode;
        private String shipId;
        /**
         * Passed along exactly as given; nothing here compares it with any other id.
         */
        private String ydUserIdOld;

        public String getAgentId() {
            return agentId;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getCompany() {
            return company;
        }

        public String getIdx() {
            return idx;
        }

        public String getPhone() {
            return phone;
        }

        public int getPhoneSource() {
            return phoneSource;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getShipId() {
            return shipId;
        }

        public String getYdUserIdOld() {
            return ydUserIdOld;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneSource(int phoneSource) {
            this.phoneSource = phoneSource;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setYdUserIdOld(String ydUserIdOld) {
            this.ydUserIdOld = ydUserIdOld;
        }
    }
}
