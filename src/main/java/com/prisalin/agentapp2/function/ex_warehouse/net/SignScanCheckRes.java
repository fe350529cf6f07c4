/*
 * Models the reply to the check run before a parcel is signed out. Response gives result, code and
 * message, and its DataBean describes the parcel with shipId, company, recePhone, ydUserId, idx,
 * arriveTime, serialNum and retryArriveFlag, all of which SignScanReq.ItemsBean also takes. A
 * passed check can therefore be copied field by field into a sign-out item, and DbSpecialBean adds
 * the amount to collect.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to the check before a parcel is signed out: whether it may leave, and the parcel's details.
 */
public class SignScanCheckRes extends ResponseBean<SignScanCheckRes.Response> {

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

        /**
         * Every field is a String, including arriveTime and retryArriveFlag, so any date or flag
         * parsing happens in the caller; there are getters only.
         */
        public static class DataBean {
            private String shipId;
            private String company;
            private String recePhone;
            private String ydUserId;
            private String idx;
            private String arriveTime;
            private String serialNum;
            private String retryArriveFlag;
            /**
             * dbSpecial has no default, so it is null whenever nothing sets it; getTotalPayment()
             * should only be called after a null check.
             */
            private DbSpecialBean dbSpecial;

            public String getShipId() {
                return shipId;
            }

            public String getCompany() {
                return company;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public String getIdx() {
                return idx;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public String getRetryArriveFlag() {
                return retryArriveFlag;
            }

            public DbSpecialBean getDbSpecial() {
                return dbSpecial;
            }
        }

        /** The amount to collect on a special (cash-on-delivery) parcel. */
        public static class DbSpecialBean {
            /**
             * totalPayment is a float, so amounts such as 0.1 are not held exactly; round or
             * format it before showing or comparing it.
             */
            private float totalPayment;

            public float getTotalPayment() {
                return totalPayment;
            }
        }
    }
}
