package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the OpenRegisterMail call: the nested Request is the body that RequestBean carries.
 */
public class OpenRegisterMailReq extends RequestBean<OpenRegisterMailReq.Request> {
    public static class Request {
        private String agentId;
        private String agentName;
        private String address;
        private String city;
        private String county;
        private String province;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
