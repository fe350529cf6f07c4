/*
 * Builds the body for a multi-piece check: Request carries the agent id, a user id, the recipient
 * phone, a shipment id, a list of scanned items and a nested block of agent details. It is wrapped
 * in the generic RequestBean with Request as its type argument. Callers fill every part through
 * setters, since only default constructors exist. ItemsBean and MyAgentInfoBean are plain holders
 * nested inside Request, and each has its own no-argument constructor.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * The outer class only binds RequestBean's type parameter to Request and adds no state of its own.
 */
public class CheckMultiPieceReq extends RequestBean<CheckMultiPieceReq.Request> {

    /**
     * Every field starts null until its setter is called, so a partly filled Request keeps nulls
     * in the fields that were skipped.
     */
    public static class Request{
        private String agentId;
        private String ydUserId;
        /**
         * setItems stores the caller's list reference itself, so later changes the caller makes to
         * that list show up in this request.
         */
        private List<ItemsBean> items;
        /**
         * Agent details travel a second time inside this block; its agentId is a separate field
         * from the top-level agentId, and nothing keeps the two equal.
         */
        private MyAgentInfoBean myAgentInfo;
        private String recePhone;
        /**
         * Sits beside the per-item shipId values in items, and no code here ties it to any of
         * them.
         */
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getShipId() {
            return shipId;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        /**
         * One scanned parcel in the check: company, pickup code, scan time and shipment id, all as
         * strings.
         */
        public static class ItemsBean {

            private String company;
            private String pickCode;
            /**
             * Held as a String, so its time format is whatever the caller writes; no parsing or
             * validation happens here.
             */
            private String scanTime;
            private String shipId;

            public String getCompany() {
                return company;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getScanTime() {
                return scanTime;
            }

            public String getShipId() {
                return shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setScanTime(String scanTime) {
                this.scanTime = scanTime;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }

        /**
         * Describes the agent who is sending the check. Its seven string fields are set one by
         * one, and any that are skipped stay null.
         */
        public static class MyAgentInfoBean {

            private String accountPhone;
            private String agentAddress;
            private String agentId;
            private String agentName;
            private String agentPhone;
            private String source;
            /**
             * userId is its own field here and is not linked to the top-level ydUserId.
             */
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentAddress() {
                return agentAddress;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getAgentName() {
                return agentName;
            }

            public String getAgentPhone() {
                return agentPhone;
            }

            public String getSource() {
                return source;
            }

            public String getUserId() {
                return userId;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setAgentAddress(String agentAddress) {
                this.agentAddress = agentAddress;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }

}
