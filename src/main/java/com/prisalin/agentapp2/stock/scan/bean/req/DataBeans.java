/*
 * Empty package-private class with no fields or behavior.
 */
package com.prisalin.agentapp2.stock.scan.bean.req;

class DataBeans {
}
