package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the ResolveAddress call: the nested Request is the body that RequestBean carries.
 */
public class ResolveAddressReq extends RequestBean<ResolveAddressReq.Request> {
    public static class Request {
        private String address;

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
