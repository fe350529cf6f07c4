/*
 * Generic serializable page holding current page, page size, total and the item list, with no time
 * field; toString prints the list under the label data.
 */
package com.prisalin.agentapp2.stock.bean.net;

import java.io.Serializable;
import java.util.List;

public class SimpleListBean4<T> implements Serializable {

    public int currentPage;//1, //当前页数
    public int pageSize;//10, //每页条数
    public int total;//66, //总条数
    public List<T> list;

    @Override
    public String toString() {
        return "SimpleListBean{" +
                "pageSize=" + pageSize +
                ", currentPage=" + currentPage +
                ", total=" + total +
                ", data=" + list +
                '}';
    }
}
