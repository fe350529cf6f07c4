package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the LogisticInfo call: the nested Request is the body that RequestBean carries.
 */
public class LogisticInfoReq extends RequestBean<LogisticInfoReq.Request> {
    public static class Request {
        private String orderId;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
