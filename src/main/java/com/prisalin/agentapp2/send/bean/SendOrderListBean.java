/*
 * Holds a page of SendOrderBean items in a list that starts empty, alongside the int fields total,
 * pageTotal and ms.
 */
package com.prisalin.agentapp2.send.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendOrderListBean implements Serializable {

    public int total;
    public int pageTotal;
    public int ms;
    public List<SendOrderBean> list = new ArrayList<>();
}
