/*
 * Generic, Serializable page of results with a public content list, page count and total. Callers
 * read and write the fields directly, and both counts default to 0.
 */
package com.prisalin.agentapp2.function.delivery.net;

import java.io.Serializable;
import java.util.List;

public class TakeCodeResBean<T> implements Serializable {

    public List<T> content;
    public int pages;
    public int total;

    @Override
    public String toString() {
        return "SimpleListBean2{" +
                "total=" + total +
                ", pages=" + pages +
                ", rows=" + content +
                '}';
    }
}
