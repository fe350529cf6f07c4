package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SelectKdyByAgentReq extends RequestBean<SelectKdyByAgentReq.Request> {

    public static class Req {
    }
    public static class Request {
    }
}
