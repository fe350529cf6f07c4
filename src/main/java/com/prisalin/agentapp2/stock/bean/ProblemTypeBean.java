/*
 * Describes one problem-piece type of an express company, as a code with its description, plus a
 * transient select flag that is kept out of serialization but printed by toString.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

public class ProblemTypeBean implements Serializable {

    //唯一标示
    public String idx;
    //快递公司名
    public String company;
    //问题件类型代码
    public int code;
    //问题件代理类型描述
    public String desc;

    public transient boolean select = false;

    @Override
    public String toString() {
        return "ProblemTypeBean{" +
                "idx='" + idx + '\'' +
                ", company='" + company + '\'' +
                ", code=" + code +
                ", desc='" + desc + '\'' +
                ", select=" + select +
                '}';
    }
}
