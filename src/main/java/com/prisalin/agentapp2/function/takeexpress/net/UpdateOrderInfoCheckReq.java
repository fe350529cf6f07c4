package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the UpdateOrderInfoCheck call: the nested Request is the body that RequestBean carries.
 */
public class UpdateOrderInfoCheckReq extends RequestBean<UpdateOrderInfoCheckReq.Request> {
    public static class Request {
        private String orderId;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
