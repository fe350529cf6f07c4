/*
 * Request envelope whose payload class has no fields, for parameterless calls.
 */
package com.prisalin.agentapp2.function.account.common;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CommonEmptyReq extends RequestBean<CommonEmptyReq.Request> {

    public static class Request {

    }
}
