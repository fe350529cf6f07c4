/*
 * Generic serializable page of rows, holding a total count, a page count and a time string next to
 * the row list; toString prints every field except time.
 */
package com.prisalin.agentapp2.stock.bean.net;

import java.io.Serializable;
import java.util.List;

public class SimpleListBean2<T> implements Serializable {

    public int total; // 66, //数量
    public int pages; // 7, //页数
    public List<T> rows;


    public String time;

    @Override
    public String toString() {
        return "SimpleListBean2{" +
                "total=" + total +
                ", pages=" + pages +
                ", rows=" + rows +
                '}';
    }
}
