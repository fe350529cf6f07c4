package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the SaveAddress call: the nested Request is the body that RequestBean carries.
 */
public class SaveAddressReq extends RequestBean<SaveAddressReq.Request> {
    public static class Request {
        private String agentId;
        private int type;
        private String name;
        private String phone;
        private String isDefault;
        private String city;
        private String cityName;
        private String county;
        private String countyName;
        private String province;
        private String provinceName;
        private String address;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
