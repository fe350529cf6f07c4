/*
 * Names the nesting Response, DataBean and RowsBean for bill detail replies; none of the three
 * declares a field or method.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class GetBillDetailListRes extends ResponseBean<GetBillDetailListRes.Response> {

    public static class Response {
        public static class DataBean {
            public static class RowsBean {
            }
        }
    }
}
