/*
 * Holds one page of a paged query: the OrderDetailInfoExp entries plus the paging counters and
 * flags, all as plain public fields filled from outside.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;
import java.util.List;

//分页查询结果
public class QueryPieceListBean implements Serializable {

    /**
     * content has no initializer, so it stays null until assigned; toString prints it last, after
     * the paging fields.
     */
    public List<OrderDetailInfoExp> content;
    public int pageCount;
    public boolean last;
    public boolean hasPrev;
    public int nextPage;
    public int pageSize;
    public boolean hasNext;
    public int prevPage;
    public int currentPage;
    public int totalCount;

    @Override
    public String toString() {
        return "QueryPieceListBean{" +
                "pageCount=" + pageCount +
                ", last=" + last +
                ", hasPrev='" + hasPrev + '\'' +
                ", nextPage='" + nextPage + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", hasNext='" + hasNext + '\'' +
                ", prevPage='" + prevPage + '\'' +
                ", currentPage='" + currentPage + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", content=" + content +
                '}';
    }
}
