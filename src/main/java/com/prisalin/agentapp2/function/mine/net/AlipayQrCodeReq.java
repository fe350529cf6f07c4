/*
 * Declares a RequestBean whose body type, Req, has no fields.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AlipayQrCodeReq extends RequestBean<AlipayQrCodeReq.Req> {
    public static class Req {
    }
}
