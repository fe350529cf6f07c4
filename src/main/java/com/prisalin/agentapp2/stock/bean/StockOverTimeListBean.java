/*
 * A HashMap from String keys to Integer values, with nothing added.
 */
package com.prisalin.agentapp2.stock.bean;

import java.util.HashMap;

public class StockOverTimeListBean extends HashMap<String, Integer> {
}
