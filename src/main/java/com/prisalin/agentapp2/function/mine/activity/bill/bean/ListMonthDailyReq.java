package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ListMonthDailyReq extends RequestBean<ListMonthDailyReq.Request> {

    public static class Request {
    }
}
