/*
 * Holds a request built with agentId through the constructor. version is optional: it is set by
 * setVersion and stays 0 if that is never called.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetSignCompanyReq extends RequestBean<GetSignCompanyReq.Request> {

    public static class Request {
        private String agentId;
        private int version;

        public Request(String agentId) {
            this.agentId = agentId;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
