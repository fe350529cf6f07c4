package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the DeleteAddress call: the nested Request is the body that RequestBean carries.
 */
public class DeleteAddressReq extends RequestBean<DeleteAddressReq.Request> {
    public static class Request {
        private String addressId;

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }
    }
}
