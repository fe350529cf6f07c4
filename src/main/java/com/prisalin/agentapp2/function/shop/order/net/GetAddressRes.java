/*
 * Models the reply that returns an agent's saved delivery address. The nested Response holds a
 * code, a message, a result flag and a DataBean with the receiver's name and phone, the province,
 * city and county, each both as a code and as a display name, and the street address. The DataBean
 * is Serializable, so it can travel between screens inside an Intent extra without being copied
 * into another form. The codes are the values that ChangeAddressReq sends back when saving, while
 * the names are only for display.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;

/**
 * Reply to getUserAddress: the saved receiver, or null data when none is saved.
 */
public class GetAddressRes extends ResponseBean<GetAddressRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Null when no address is saved, so readers must check it before use.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /** Passed between the order screens as the "address" extra. */
        public static class DataBean implements Serializable {
            /**
             * Receiver's name for the saved address.
             */
            private String agentName;
            private String phone;
            /**
             * Each area appears twice: the code, which requests use, and the name, which the
             * screen shows.
             */
            private String province;
            private String provinceName;
            private String city;
            private String cityName;
            private String county;
            private String countyName;
            /**
             * Street part of the address beneath the county.
             */
            private String address;

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCounty() {
                return county;
            }

            public String getCountyName() {
                return countyName;
            }

            public void setCountyName(String countyName) {
                this.countyName = countyName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
