/*
 * Describes a request payload that carries a list of items together with the sending account's
 * details and several on/off flags. Request is the payload type given to RequestBean. It holds a
 * list of ItemsBean, each with recipient, pick code, shelf and company fields, and a single
 * MyAgentInfoBean identifying the account. All classes are plain holders: setters store the
 * reference they receive and getters return it, with no copying or checks, so a caller fills every
 * part before handing the object on.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Only binds Request as the payload type of RequestBean; it declares nothing else.
 */
public class ReRukuReq extends RequestBean<ReRukuReq.Request> {

    /**
     * Boolean flags default to false except threeMonthFlag, while the String fields and both
     * object references start as null.
     */
    public static class Request {

        private String agentType;
        private boolean firstUserOpenVoice;
        /**
         * Stored by reference, so later changes the caller makes to the same list show up in this
         * request.
         */
        private List<ItemsBean> items;
        private MyAgentInfoBean myAgentInfo;
        private boolean payFeeLabel;
        private boolean sendMsg;
        /**
         * Mode text is passed through as given; this class defines no allowed values.
         */
        private String smsOptMode;
        /**
         * Starts true for every new Request and, unlike the other flags, has no getter or setter
         * in this class.
         */
        private boolean threeMonthFlag = true;
        private boolean wxSwitch;
        private boolean ztSpecialSwitch;

        public String getAgentType() {
            return agentType;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        /**
         * This boolean is read through a get-prefixed accessor, unlike the is-prefixed ones used
         * for the other flags here.
         */
        public boolean getSendMsg() {
            return sendMsg;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public boolean isFirstUserOpenVoice() {
            return firstUserOpenVoice;
        }

        public boolean isPayFeeLabel() {
            return payFeeLabel;
        }

        public boolean isWxSwitch() {
            return wxSwitch;
        }

        public boolean isZtSpecialSwitch() {
            return ztSpecialSwitch;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setFirstUserOpenVoice(boolean firstUserOpenVoice) {
            this.firstUserOpenVoice = firstUserOpenVoice;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public void setPayFeeLabel(boolean payFeeLabel) {
            this.payFeeLabel = payFeeLabel;
        }

        public void setSendMsg(boolean sendMsg) {
            this.sendMsg = sendMsg;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setWxSwitch(boolean wxSwitch) {
            this.wxSwitch = wxSwitch;
        }

        public void setZtSpecialSwitch(boolean ztSpecialSwitch) {
            this.ztSpecialSwitch = ztSpecialSwitch;
        }

        /**
         * Per-item record; deliverType is an int here and reads 0 when not set, while every other
         * field stays null.
         */
        public static class ItemsBean {
            private String arriveRemark;
            private String company;
            private int deliverType;
            private String pickCode;
            private String receAddress;
            private String receName;
            private String recePhone;
            private String shelfNumber;
            /**
             * shipId and shipIdx are independent strings; nothing here keeps them consistent with
             * each other.
             */
            private String shipId;
            private String shipIdx;
            private String ydUserId;

            public String getArriveRemark() {
                return arriveRemark;
            }

            public String getCompany() {
                return company;
            }

            public int getDeliverType() {
                return deliverType;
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

            public String getShelfNumber() {
                return shelfNumber;
            }

            public String getShipId() {
                return shipId;
            }

            public String getShipIdx() {
                return shipIdx;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public void setArriveRemark(String arriveRemark) {
                this.arriveRemark = arriveRemark;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setDeliverType(int deliverType) {
                this.deliverType = deliverType;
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

            public void setShelfNumber(String shelfNumber) {
                this.shelfNumber = shelfNumber;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setShipIdx(String shipIdx) {
                this.shipIdx = shipIdx;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }
        }

        /**
         * Identifies the account sending the request; all four fields are strings and start as
         * null.
         */
        public static class MyAgentInfoBean {
            private String accountPhone;
            private String agentId;
            private String source;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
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

            public void setAgentId(String agentId) {
                this.agentId = agentId;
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
