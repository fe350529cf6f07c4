/*
 * Contract for a page in the multi-piece pager: a title, which OutMorePiecesViewGroupAdapter uses
 * as the page title, and a ship count.
 */
package com.prisalin.agentapp2.stock.out;

public interface IMorePieceView {
    /**
     * 获取标题
     */
    String getTitle();
    int getShipCount();
}
