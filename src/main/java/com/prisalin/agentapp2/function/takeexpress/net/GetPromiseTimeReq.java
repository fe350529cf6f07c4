package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetPromiseTimeReq extends RequestBean<GetPromiseTimeReq.Request> {
    /**
     * Request has no fields; it exists only as RequestBean's type argument.
     */
    public static class Request {
    }
}
