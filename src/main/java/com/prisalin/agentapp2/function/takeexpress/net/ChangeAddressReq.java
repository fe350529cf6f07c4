/*
 * Builds the body for changing an address on an order. The caller fills the nested Request through
 * setters, including an OperatorParamBean that names the acting account, phone and user. Only
 * setters exist, so nothing in this class reads the values back or checks them.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the ChangeAddress call: the nested Request is the body that RequestBean carries.
 */
public class ChangeAddressReq extends RequestBean<ChangeAddressReq.Request> {
    public static class Request {
        private String name;
        private String phone;
        /**
         * Province, city and county each come as a pair: this code field and the matching Name
         * field further down. They are set independently, so a caller changing one must set the
         * other too, or the two can disagree.
         */
        private String province;
        private String city;
        private String county;
        private String address;
        private String addressId;
        private String cityName;
        private String orderId;
        private String provinceName;
        /**
         * type is a free String; no value is checked here, and an unset field stays null.
         */
        private String type;
        private String countyName;
        /**
         * A nested object, not flat fields; it stays null unless setOperatorParam is called.
         */
        private OperatorParamBean operatorParam;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public void setOperatorParam(OperatorParamBean operatorParam) {
            this.operatorParam = operatorParam;
        }

        public static class OperatorParamBean {
            private String accountPhone;
            private String agentId;
            private String userId;

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
