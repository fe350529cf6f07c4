package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CountDayListReq extends RequestBean<CountDayListReq.Request> {

    public static class Request {
    }
}
