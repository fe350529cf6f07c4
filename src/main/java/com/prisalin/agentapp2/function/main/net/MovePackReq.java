/*
 * Request body for moving one parcel. Request holds the parcel fields and a nested MyAgentInfoBean
 * describing the agent account. MovePackListReq reuses MyAgentInfoBean for its batch form.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 移库
 */
public class MovePackReq extends RequestBean<MovePackReq.Request> {

    /**
     * A flat set of parcel fields plus a myAgentInfo reference. All of them start null or false
     * until set.
     */
    public static class Request {

        /**
         * 发件人公司
         */
        private String company;
        /**
         * 转单标识
         */
        private Integer deliverType;
        /**
         * 主键ID
         */
        private String idx;


        /**
         * 安心柜取件码
         */
        private String pickCode;
        /**
         * 接件人地址
         */
        private String receAddress;
        /**
         * 接件人
         */
        private String receName;
        /**
         * 接件人手机号码
         */
        private String recePhone;
        /**
         * 货架位
         */
        private String shelfNumber;
        /**
         * 运单号
         */
        private String shipId;
        /**
         * 短信息择优发送方式(0:不发短信1:优选通道发送2:自建通道发送)
         */
        private String smsOptMode;
        /**
         * 微信开关(true:发送 false不发送)
         */
        private boolean wxSwitch;
        private String ydUserId;

        public String getCompany() {
            return company;
        }

        /**
         * This is a boxed Integer, so it can be null when never set. Unboxing it without a null
         * check throws.
         */
        public Integer getDeliverType() {
            return deliverType;
        }

        public String getIdx() {
            return idx;
        }

        /**
         * The field sits among the getters, but in Java where a field is declared has no effect on
         * its value or access.
         */
        private MyAgentInfoBean myAgentInfo;

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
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

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        /**
         * wxSwitch starts false, which the field comment gives as "do not send", unless the setter
         * is called.
         */
        public boolean isWxSwitch() {
            return wxSwitch;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDeliverType(Integer deliverType) {
            this.deliverType = deliverType;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        /**
         * This stores the given reference without copying it, so later edits to that object show
         * up here.
         */
        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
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

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setWxSwitch(boolean wxSwitch) {
            this.wxSwitch = wxSwitch;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        /**
         * It is a static nested class, so it can be created without a Request instance.
         * MovePackListReq relies on this by holding one directly.
         */
        public static class MyAgentInfoBean {
            /**
             * 登陆账号手机号码
             */
            private String accountPhone;
            /**
             * 代收点ID
             */
            private String agentId;
            /**
             * 快递员ID
             */
            private String kdyId;
            /**
             * 运单来源（ydpp:韵达推送 sy:丰网推送 other：非推送运单）
             */
            private String source;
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

            /**
             * The field comment lists "ydpp", "sy" and "other" as the values. The setter checks
             * nothing, so any string, including null, can be stored.
             */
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
