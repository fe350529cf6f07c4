package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.problemexpress.activity.SSMReturnOutWareKotlinActivity;

/**
 * 快递公司确定后写入退件出库的请求
 */
public class ExpressCompanyHelper {

    public static void setCompany(SSMReturnOutWareKotlinActivity activity, String company) {
        activity.getRequest().setCompany(company);
    }
}
