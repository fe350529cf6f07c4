/*
 * Subclass of BaseStockHelper that adds nothing and inherits all of its behaviour.
 */
package com.prisalin.agentapp2;

class StockBaseHelper extends BaseStockHelper {
}
