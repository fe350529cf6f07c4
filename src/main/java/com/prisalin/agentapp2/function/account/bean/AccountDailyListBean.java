/*
 * One page of daily account rows with its page number and page total; the list starts empty rather
 * than null, so it can be read or appended to before data is assigned.
 */
package com.prisalin.agentapp2.function.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountDailyListBean implements Serializable {
    public int pageTotal;
    public int pageNum;
    public List<AccountDailyBean> list = new ArrayList<>();

    @Override
    public String toString() {
        return "AccountDailyListBean{" +
                "pageTotal=" + pageTotal +
                ", pageNum=" + pageNum +
                ", list=" + list +
                '}';
    }
}
