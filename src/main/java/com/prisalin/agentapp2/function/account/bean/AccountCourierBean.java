/*
 * Courier name and id, convertible to the CompanyBean items that picker dialogs list.
 */
package com.prisalin.agentapp2.function.account.bean;

import com.prisalin.agentapp2.stock.bean.CompanyBean;

import java.io.Serializable;

public class AccountCourierBean implements Serializable {
    public String courierName;
    public int courierId;

    public AccountCourierBean(String courierName, int courierId) {
        this.courierName = courierName;
        this.courierId = courierId;
    }

    /**
     * The id is passed both as an int and as decimal text; concatenation turns a null name into
     * the text "null".
     */
    public CompanyBean toCompanyBean() {
        return new CompanyBean(courierId, courierId + "", 0, courierName + "");
    }

    public AccountCourierBean() {}
}
