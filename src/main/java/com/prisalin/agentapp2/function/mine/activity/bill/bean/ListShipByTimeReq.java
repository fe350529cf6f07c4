package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ListShipByTimeReq extends RequestBean<ListShipByTimeReq.Request> {

    public static class Request {
    }
}
