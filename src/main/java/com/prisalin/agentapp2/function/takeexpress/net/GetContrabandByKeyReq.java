package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the GetContrabandByKey call: the nested Request is the body that RequestBean carries.
 */
public class GetContrabandByKeyReq extends RequestBean<GetContrabandByKeyReq.Request> {
    public static class Request {
        private String key;

        public void setKey(String key) {
            this.key = key;
        }
    }
}
