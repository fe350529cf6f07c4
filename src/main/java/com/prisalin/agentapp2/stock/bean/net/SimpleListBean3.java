/*
 * Generic serializable page of content with full paging metadata: current page, page size, total
 * count, page count, first and last flags, and previous and next flags with their page numbers.
 * Nothing is computed here. Each flag and number is kept exactly as assigned, so they agree with
 * each other only if whoever fills the bean sets them consistently.
 */
package com.prisalin.agentapp2.stock.bean.net;

import java.io.Serializable;
import java.util.List;

public class SimpleListBean3<T> implements Serializable {

    public int currentPage;//1, //当前页数
    public int pageSize;//10, //每页条数
    public int totalCount;//66, //总条数
    public boolean first;//true, //是否是首页
    public boolean last;//false, //是否是尾页
    public boolean hasPrev;//false, //是否有上一页
    public boolean hasNext;//true, //是否有下一页
    public int prevPage;//0, //上一页页码
    public int nextPage;//2, //下一页页码
    public int pageCount;//7, //总页数
    public List<T> content;

    /**
     * Not printed by toString.
     */
    public String time;

    @Override
    public String toString() {
        return "SimpleListBean3{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                ", first=" + first +
                ", last=" + last +
                ", hasPrev=" + hasPrev +
                ", hasNext=" + hasNext +
                ", prevPage=" + prevPage +
                ", nextPage=" + nextPage +
                ", pageCount=" + pageCount +
                ", content=" + content +
                '}';
    }
}
