/*
 * Models a reply whose data is a list of receiver entries, under an outer code, message and
 * result. Response is ResponseBean's type argument, and data stays null when the reply has no
 * list. Each Data entry is a plain holder whose setters store values unchecked.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class GetArrivePhoneByOcrRes extends ResponseBean<GetArrivePhoneByOcrRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * A list, unlike the single data object in other responses in this package. Readers must
         * handle both null and empty.
         */
        private List<Data> data;

        public int getCode() {
            return code;
        }

        public List<Data> getData() {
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

        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class Data {

            private String address;

            /**
             * 是否加密 1加密
             * phoneSource： 1这个是旧加密使用的
             */

            private int customerSwitch;
            /**
             * name, phone and address are kept as plain strings. Nothing here decrypts phone or
             * checks it against customerSwitch or phoneSource.
             */
            private String name;
            private String phone;

            /**
             * 是否加密 1加密
             * phoneSource： 2这个是新加密使用的
             */
            private int phoneSource;

            /**
             * source, transPhoneFlag and ydUserId are stored as strings with no parsing, so any
             * flag among them must be compared as text.
             */
            private String source;
            private String transPhoneFlag;
            private String ydUserId;


            /**
             * 快递id
             */
            private String fastArrive;

            /**
             * The accessors isSelected and setSelected follow JavaBeans naming for a property
             * called "selected", while the field itself is named isSelected.
             */
            private boolean isSelected;
            /**
             * firstUser, isSelected and phoneStayFlag are primitive booleans, so each reads false
             * when it is never set.
             */
            private boolean firstUser;

            private boolean phoneStayFlag;//手机号停留标识

            public String getAddress() {
                return address;
            }

            /**
             * Returns the int as stored. A missing value reads 0, which the field note gives no
             * meaning for.
             */
            public int getCustomerSwitch() {
                return customerSwitch;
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

            /**
             * Returns the int as stored, reading 0 when the reply leaves it out. It is read apart
             * from customerSwitch, so the two are never reconciled here.
             */
            public int getPhoneSource() {
                return phoneSource;
            }

            public String getSource() {
                return source;
            }

            public String getTransPhoneFlag() {
                return transPhoneFlag;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public boolean isFirstUser() {
                return firstUser;
            }

            public boolean isPhoneStayFlag() {
                return phoneStayFlag;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCustomerSwitch(int customerSwitch) {
                this.customerSwitch = customerSwitch;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }

            public void setFirstUser(boolean firstUser) {
                this.firstUser = firstUser;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPhoneSource(int phoneSource) {
                this.phoneSource = phoneSource;
            }

            public void setPhoneStayFlag(boolean phoneStayFlag) {
                this.phoneStayFlag = phoneStayFlag;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTransPhoneFlag(String transPhoneFlag) {
                this.transPhoneFlag = transPhoneFlag;
            }

            public void setYdUserId(String ydUserId) {
                this.ydUserId = ydUserId;
            }
        }
    }
}
