/*
 * Marker interface with no methods, implemented by StockFilter.
 */
package com.prisalin.agentapp2.stock.stock.widget;

public interface StockFilterable {
}
