/*
 * Defines the payload for a batch message send: one AgentInfo block, a list of ItemsBean entries,
 * and a smsOptMode string that applies to the whole batch. SendMsgReq adds nothing of its own
 * beyond fixing RequestBean's type parameter to the nested SendMsgRequest. The payload types are
 * plain mutable holders with no validation, and every field stays null until a setter or the
 * three-argument constructor fills it. Only ItemsBean defines equality, keyed on company,
 * recePhone, shipId and pickCode, so collections of items can detect repeats by those four values.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class SendMsgReq extends RequestBean<SendMsgReq.SendMsgRequest> {

    public static class SendMsgRequest {
        /**
         * One AgentInfo is carried per request, not per item, so every entry in items shares it.
         */
        private AgentInfo myAgentInfo;
        /**
         * The list reference is stored exactly as passed, so later changes the caller makes to
         * that list show up in this request. A null or empty list is not rejected here.
         */
        private List<ItemsBean> items;
        private String smsOptMode;

        /**
         * Leaves all three fields null until the setters run.
         */
        public SendMsgRequest() {
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public AgentInfo getMyAgentInfo() {
            return myAgentInfo;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(AgentInfo myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        /**
         * Assigns all three fields in one step. Null arguments are accepted and leave those fields
         * null.
         */
        public SendMsgRequest(AgentInfo myAgentInfo, List<ItemsBean> items, String smsOptMode) {
            this.myAgentInfo = myAgentInfo;
            this.items = items;
            this.smsOptMode = smsOptMode;
        }

        /**
         * One shipment entry of the batch. Every field is a raw string that is not parsed or
         * checked.
         */
        public static class ItemsBean {

            private String arriveTime;
            private String company;
            private String deliverType;
            private String encryPhone;
            private String idx;
            private String pickCode;
            private String recePhone;
            private String serialNum;
            private String shipId;
            private String state;
            private String ydUserId;

            /**
             * Two items are equal when company, recePhone, shipId and pickCode all match through
             * StringUtils.isEqual. arriveTime, deliverType, encryPhone, idx, serialNum, state and
             * ydUserId are ignored, so entries differing only there count as the same item in a
             * Set or in List.remove. The getClass check means a subclass instance never equals a
             * plain ItemsBean.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ItemsBean itemsBean = (ItemsBean) o;

                if (!StringUtils.isEqual(company, itemsBean.company)) return false;
                if (!StringUtils.isEqual(recePhone, itemsBean.recePhone)) return false;
                if (!StringUtils.isEqual(shipId, itemsBean.shipId)) return false;
                return StringUtils.isEqual(pickCode, itemsBean.pickCode);

            }

            /**
             * Hashes the same four fields that equals compares, in the same order, with the usual
             * multiplier 31 and 0 for a null field. For example, company "a" (hash 97) with the
             * other three null gives 97*31*31*31 = 2889727, and all four null gives 0.
             */
            @Override
            public int hashCode() {
                int result = company != null ? company.hashCode() : 0;
                result = 31 * result + (recePhone != null ? recePhone.hashCode() : 0);
                result = 31 * result + (shipId != null ? shipId.hashCode() : 0);
                result = 31 * result + (pickCode != null ? pickCode.hashCode() : 0);
                return result;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public String getCompany() {
                return company;
            }

            public String getDeliverType() {
                return deliverType;
            }

            public String getEncryPhone() {
                return encryPhone;
            }

            public String getIdx() {
                return idx;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public String getShipId() {
                return shipId;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            /**
             * Unlike the other setters, this one returns the item itself, so it can be chained,
             * e.g. new ItemsBean().setDeliverType(t) yields the item directly.
             */
            public ItemsBean setDeliverType(String deliverType) {
                this.deliverType = deliverType;
                return this;
            }

            public void setEncryPhone(String encryPhone) {
                this.encryPhone = encryPhone;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }
        }

        /**
         * Identifier block carried once per request. All values are strings and may be left null.
         */
        public static class AgentInfo {
            /**
             * 用户帐号电话
             */
            private String accountPhone;
            /**
             * 代理人ID
             */
            private String agentId;
            /**
             * 快递员ID
             */
            private String kdyId;
            /**
             * 来源
             */
            private String source;
            /**
             * 用户Id
             */
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getKdyId() {
                return kdyId;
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

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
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
