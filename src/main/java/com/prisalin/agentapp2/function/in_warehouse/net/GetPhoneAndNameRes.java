/*
 * Carries the reply to a recipient lookup by waybill. The body is a Response whose code, message
 * and result give the status, and whose DataBean gives the recipient's address, name, phone,
 * fastArrive and ydUserId. Every field is a plain getter/setter pair with no checks, so a field
 * that is never set stays null, or 0 and false for code and result.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * @des 按运单号查到的收件人手机号、姓名和地址
 */
public class GetPhoneAndNameRes extends ResponseBean<GetPhoneAndNameRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Stays null unless set, so getData() can return null even when result is true.
         */
        private DataBean data;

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
         * All five fields are Strings and are never parsed, so each holds exactly the text it was
         * set to.
         */
        public static class DataBean {
            private String address;
            /**
             * fastArrive is kept as a String rather than a boolean, so any test on it has to be a
             * text comparison.
             */
            private String fastArrive;
            private String name;
            private String phone;
            private String ydUserId;

            public String getAddress() {
                return address;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }
        }
    }
}
