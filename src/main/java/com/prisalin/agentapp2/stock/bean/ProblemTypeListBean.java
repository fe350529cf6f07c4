/*
 * Holds two lists of problem types, both starting as empty ArrayLists rather than null.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProblemTypeListBean implements Serializable {

    //快递公司问题件
    public List<ProblemTypeBean> set = new ArrayList<>();
    //所有问题件
    public List<ProblemTypeBean> list = new ArrayList<>();

}
