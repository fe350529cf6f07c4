/*
 * Carries a flat request payload: the account identity strings sit directly on Request rather than
 * in a nested agent object, and a list of ArriveScanDatasBean entries follows, each holding
 * company, pick code, recipient and shipId text. Every field is a String or a list, stored and
 * returned unchanged by its accessors.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Binds Request as the payload of RequestBean and adds nothing else.
 */
public class SendAllWaitShipReq extends RequestBean<SendAllWaitShipReq.Request> {

    public static class Request {

        private String accountPhone;
        private String agentId;
        /**
         * Kept by reference, so edits to the caller's list after setArriveScanDatas show up in
         * this request; null until set.
         */
        private List<ArriveScanDatasBean> arriveScanDatas;
        /**
         * A single kdyId for the whole request, stored as a String; the entry beans below have no
         * such field.
         */
        private String kdyId;
        private String smsOptMode;
        private String userId;


        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<ArriveScanDatasBean> getArriveScanDatas() {
            return arriveScanDatas;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setArriveScanDatas(List<ArriveScanDatasBean> arriveScanDatas) {
            this.arriveScanDatas = arriveScanDatas;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * One entry of arriveScanDatas; fastArrive is text rather than a boolean, so whatever
         * string the caller puts in is returned as is.
         */
        public static class ArriveScanDatasBean {

            private String company;
            private String fastArrive;
            private String pickCode;
            private String receAddress;
            private String receName;
            private String recePhone;
            private String shipId;

            public String getCompany() {
                return company;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getReceAddress() {
                return receAddress;
            }

            public String getReceName() {
                return receName;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public String getShipId() {
                return shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setReceAddress(String receAddress) {
                this.receAddress = receAddress;
            }

            public void setReceName(String receName) {
                this.receName = receName;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
