package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The start-up advertisement picture; the request carries nothing beyond the envelope.
 */
public class ADInfoReq extends RequestBean<ADInfoReq.ADInfoRequest> {

    public static class ADInfoRequest {
    }
}
