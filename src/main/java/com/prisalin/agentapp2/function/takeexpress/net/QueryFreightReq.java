package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the QueryFreight call: the nested Request is the body that RequestBean carries.
 */
public class QueryFreightReq extends RequestBean<QueryFreightReq.Request> {
    public static class Request {
        private String sendCityCode;
        private String receiveCityCode;
        private String weight;
        private String channelCode;

        public void setSendCityCode(String sendCityCode) {
            this.sendCityCode = sendCityCode;
        }

        public void setReceiveCityCode(String receiveCityCode) {
            this.receiveCityCode = receiveCityCode;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }
    }
}
