package com.prisalin.agentapp2.function.account.bean;

import java.io.Serializable;

/**
 * Holds a single summed payMoney total as a float.
 */
public class AccountWithholdSumBean implements Serializable {
    public float totalPayMoney;//汇总体现金额
}
