/*
 * Shapes a request payload with the richest per-item data in this package. Request holds batch and
 * app-version strings, three boolean flags, a MyAgentInfoBean for the account and a list of
 * ItemsBean. Each ItemsBean has twenty-seven string fields, a long kdyId and an int zsScanFlag.
 * Types differ from the similar classes here: deliverType is a String, firstUserOpenVoice is a
 * nullable Boolean, and kdyId is a long per item but a String in MyAgentInfoBean. Accessors only
 * store and return values, so callers must fill each part and convert between these types
 * themselves.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Binds Request as the payload type of RequestBean; no other members.
 */
public class ToPieceScanReq extends RequestBean<ToPieceScanReq.Request> {

    /**
     * payFeeLabel, wxSwitch and ztSpecialSwitch default to false; firstUserOpenVoice, being a
     * Boolean object, defaults to null instead.
     */
    public static class Request {
        /**
         * Version and batch values are free strings; nothing here formats or checks them.
         */
        private String appVersion;
        private String batchNum;
        /**
         * Boxed Boolean, so it has three states: null when never set, TRUE or FALSE; unboxing a
         * null getFirstUserOpenVoice() into a boolean throws NullPointerException.
         */
        private Boolean firstUserOpenVoice;
        /**
         * List kept by reference and null until setItems is called.
         */
        private List<ItemsBean> items;
        private MyAgentInfoBean myAgentInfo;
        private boolean payFeeLabel;
        private String smsOptMode;
        private boolean wxSwitch;
        private boolean ztSpecialSwitch;

        public String getAppVersion() {
            return appVersion;
        }

        public String getBatchNum() {
            return batchNum;
        }

        /**
         * Returns the Boolean object itself, so callers must handle null before using it in a
         * condition.
         */
        public Boolean getFirstUserOpenVoice() {
            return firstUserOpenVoice;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public String getSmsOptMode() {
            return smsOptMode;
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

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setBatchNum(String batchNum) {
            this.batchNum = batchNum;
        }

        public void setFirstUserOpenVoice(Boolean firstUserOpenVoice) {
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
         * One item entry; every field starts null except kdyId and zsScanFlag, which start at 0.
         */
        public static class ItemsBean {
            private String arriveRemark;
            /**
             * This per-item batchNumber is separate from Request.batchNum; nothing keeps the two
             * equal.
             */
            private String batchNumber;
            private String company;
            /**
             * Text here, unlike the int deliverType in ReRukuReq, so copying between them needs a
             * conversion, for example 2 becomes "2".
             */
            private String deliverType;
            private String fastArrive;
            private String filePath;
            /**
             * isFirstUser, isUpLogistics and transPhoneFlag are strings, not booleans, so their
             * accessors use get rather than is and accept any text.
             */
            private String isFirstUser;
            private String isUpLogistics;
            /**
             * A long here while MyAgentInfoBean.kdyId is a String; copying between them needs a
             * conversion such as Long.parseLong, which throws NumberFormatException on non-numeric
             * text.
             */
            private long kdyId;
            private String kdyName;
            private String phoneSource;
            private String pickCode;
            private String pickCodeType;
            private String receAddress;
            private String receName;
            private String recePhone;
            private String serialNumber;
            private String serialType;
            /**
             * The amount is kept as text, so no rounding or number parsing happens in this class.
             */
            private String settlementAmount;
            private String shelfNumber;
            private String shipId;
            private String shipTag;
            private String tikTokTag;
            private String transPhoneFlag;
            private String userTag;
            /**
             * Scan times are plain strings; this class imposes no date format on webScanTime or
             * zsScanTime.
             */
            private String webScanTime;
            private String ydUserId;
            /**
             * An int flag that reads 0 when not set, unlike the string flags, which read null.
             */
            private int zsScanFlag;
            private String zsScanTime;

            public String getArriveRemark() {
                return arriveRemark;
            }

            public String getBatchNumber() {
                return batchNumber;
            }

            public String getCompany() {
                return company;
            }

            public String getDeliverType() {
                return deliverType;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getIsFirstUser() {
                return isFirstUser;
            }

            public String getIsUpLogistics() {
                return isUpLogistics;
            }

            public long getKdyId() {
                return kdyId;
            }

            public String getKdyName() {
                return kdyName;
            }

            public String getPhoneSource() {
                return phoneSource;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getPickCodeType() {
                return pickCodeType;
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

            public String getSerialNumber() {
                return serialNumber;
            }

            public String getSerialType() {
                return serialType;
            }

            public String getSettlementAmount() {
                return settlementAmount;
            }

            public String getShelfNumber() {
                return shelfNumber;
            }

            public String getShipId() {
                return shipId;
            }

            public String getShipTag() {
                return shipTag;
            }

            public String getTikTokTag() {
                return tikTokTag;
            }

            public String getTransPhoneFlag() {
                return transPhoneFlag;
            }

            public String getUserTag() {
                return userTag;
            }

            public String getWebScanTime() {
                return webScanTime;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public int getZsScanFlag() {
                return zsScanFlag;
            }

            public String getZsScanTime() {
                return zsScanTime;
            }

            public void setArriveRemark(String arriveRemark) {
                this.arriveRemark = arriveRemark;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setDeliverType(String deliverType) {
                this.deliverType = deliverType;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public void setIsFirstUser(String isFirstUser) {
                this.isFirstUser = isFirstUser;
            }

            public void setIsUpLogistics(String isUpLogistics) {
                this.isUpLogistics = isUpLogistics;
            }

            public void setKdyId(long kdyId) {
                this.kdyId = kdyId;
            }

            public void setKdyName(String kdyName) {
                this.kdyName = kdyName;
            }

            public void setPhoneSource(String phoneSource) {
                this.phoneSource = phoneSource;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setPickCodeType(String pickCodeType) {
                this.pickCodeType = pickCodeType;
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

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public void setSerialType(String serialType) {
                this.serialType = serialType;
            }

            public void setSettlementAmount(String settlementAmount) {
                this.settlementAmount = settlementAmount;
            }

            public void setShelfNumber(String shelfNumber) {
                this.shelfNumber = shelfNumber;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setShipTag(String shipTag) {
                this.shipTag = shipTag;
            }

            public void setTikTokTag(String tikTokTag) {
                this.tikTokTag = tikTokTag;
            }

            public void setTransPhoneFlag(String transPhoneFlag) {
                this.transPhoneFlag = transPhoneFlag;
            }

            public void setUserTag(String userTag) {
                this.userTag = userTag;
            }

            public void setWebScanTime(String webScanTime) {
                this.webScanTime = webScanTime;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }

            public void setZsScanFlag(int zsScanFlag) {
                this.zsScanFlag = zsScanFlag;
            }

            public void setZsScanTime(String zsScanTime) {
                this.zsScanTime = zsScanTime;
            }
        }

        /**
         * Account identity for the request; compared with the agent info in ReRukuReq it adds
         * kdyId, held here as a String.
         */
        public static class MyAgentInfoBean {
            private String accountPhone;
            private String agentId;
            private String kdyId;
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
