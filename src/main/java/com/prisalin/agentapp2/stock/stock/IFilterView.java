/*
 * Contract for a view that supplies its current filter value and is told when that value changes.
 */
package com.prisalin.agentapp2.stock.stock;

public interface IFilterView<T> {
    
    /**
     * 描述：获得过滤信息
     */
    T getStockFilterBean();
    
    /**
     * 描述：过滤条件改变了
     */
    void onFilterChanged(T data);
}
