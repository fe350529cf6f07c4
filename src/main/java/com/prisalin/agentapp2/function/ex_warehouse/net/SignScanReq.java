/*
 * Builds the body sent by the sign-out actions. It holds one MyAgentInfoBean describing the agent
 * and account, a list of ItemsBean parcels and a selectAll flag. The agent bean is write-only,
 * while every item has getters and setters so screens can fill it and read it back. An item's
 * failMessage is marked transient and travels only in memory, alongside the fields that are sent.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Request of the sign-out (out-warehouse) actions: the agent's details and the parcels handed out.
 */
public class SignScanReq extends RequestBean<SignScanReq.Request> {

    /**
     * items and myAgentInfo have no defaults, so they are null until their setters run, and
     * selectAll is false until set.
     */
    public static class Request {
        private MyAgentInfoBean myAgentInfo;
        private List<ItemsBean> items;
        private boolean selectAll;

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        /**
         * The setter keeps the caller's bean itself, so setting agent fields on that bean
         * afterwards still changes this request.
         */
        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * The caller's list is stored as is, not copied, so items added to or removed from that
         * list later show in the request and in getItems().
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public boolean isSelectAll() {
            return selectAll;
        }

        public void setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
        }

        /**
         * Agent and account details for the request: eight String fields with setters only, filled
         * one by one before sending and never read back through this class.
         */
        public static class MyAgentInfoBean {
            private String kdyId;
            private String accountPhone;
            private String agentId;
            private String userId;
            private String source;
            private String agentPhone;
            private String agentName;
            private String agentAddress;

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgentAddress(String agentAddress) {
                this.agentAddress = agentAddress;
            }
        }

        /** One parcel to sign out; failMessage is filled in locally from the answer. */
        public static class ItemsBean {
            private String shipId;
            private String company;
            private String pickCode;
            private String recePhone;
            private String ydUserId;
            private String idx;
            private String arriveTime;
            private String serialNum;
            private String signRemark;
            private String retryArriveFlag;
            /**
             * signSource is an int, so an item that never gets setSignSource is sent with 0, while
             * the unset String fields stay null.
             */
            private int signSource;
            /**
             * transient marks failMessage as outside the bean's serialized state; it is set after
             * the answer and read back through getFailMessage.
             */
            private transient String failMessage;

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getPickCode() {
                return pickCode;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }

            public String getIdx() {
                return idx;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }

            public String getSignRemark() {
                return signRemark;
            }

            public void setSignRemark(String signRemark) {
                this.signRemark = signRemark;
            }

            public String getRetryArriveFlag() {
                return retryArriveFlag;
            }

            public void setRetryArriveFlag(String retryArriveFlag) {
                this.retryArriveFlag = retryArriveFlag;
            }

            public int getSignSource() {
                return signSource;
            }

            public void setSignSource(int signSource) {
                this.signSource = signSource;
            }

            public String getFailMessage() {
                return failMessage;
            }

            public void setFailMessage(String failMessage) {
                this.failMessage = failMessage;
            }
        }
    }
}
