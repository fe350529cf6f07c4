package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.problemexpress.activity.SSMReturnOutWareKotlinActivity;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Arrays;

/**
 * 快递公司确定后写入退件出库的请求
 */
public class ExpressCompanyHelper {

    public static void setCompany(SSMReturnOutWareKotlinActivity activity, String company) {
        activity.getRequest().setCompany(company);
    }

    /** Tells the user which company a waybill now belongs to (by its name, from its code). */
    public static void applyExpressCompany(BaseActivity activity, String company) {
        int index = Arrays.asList(activity.getResources().getStringArray(R.array.express)).indexOf(company);
        String[] names = activity.getResources().getStringArray(R.array.company);
        ToastUtils.show("快递公司：" + (index >= 0 && index < names.length ? names[index] : company));
    }
}
