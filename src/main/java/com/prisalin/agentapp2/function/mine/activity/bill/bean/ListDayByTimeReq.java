package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ListDayByTimeReq extends RequestBean<ListDayByTimeReq.Request> {

    public static class Request {
    }
}
