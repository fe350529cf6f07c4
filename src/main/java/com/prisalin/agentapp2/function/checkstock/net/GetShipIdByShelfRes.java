/*
 * Response shape for the getShipByShelfId lookup. It is a ResponseBean whose Response holds code,
 * message, a result flag and one DataBean for a single parcel, not a list. The DataBean carries
 * the same record fields as CheckStockListByShelfRes InventorysBean but has no selection flag and
 * reads agentId as an int. It is also the only record type among these classes that implements
 * Serializable.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;

public class GetShipIdByShelfRes extends ResponseBean<GetShipIdByShelfRes.Response> {

    /**
     * Nothing is set or validated here; data stays null until setData is called.
     */
    public static class Response {

        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * No serialVersionUID is declared, so the JVM computes one from the class shape, and
         * adding or removing a field changes it.
         */
        public static class DataBean implements Serializable {

            /**
             * agentId is an int here, a long in InventorysBean and a String in the request beans,
             * so values outside the int range cannot be held.
             */
            private int agentId;
            /**
             * Every record field besides agentId is a String, so times and codes keep whatever
             * text format they are set with.
             */
            private String arriveTime;
            private String company;
            private String idx;
            private String pickCode;
            private String receAddress;
            private String receName;
            private String recePhone;
            private String shipId;
            /**
             * state is a raw string, and this class gives it no fixed set of values.
             */
            private String state;
            /**
             * ydUserId shares its name with the field in QueryManyPackagesUserListReq, which
             * queryManyPackagesUserList leaves unset.
             */
            private String ydUserId;

            public int getAgentId() {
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

            public String getState() {
                return state;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public void setAgentId(int agentId) {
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

            public void setState(String state) {
                this.state = state;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }
        }
    }
}
