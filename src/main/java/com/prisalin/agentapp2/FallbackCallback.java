/*
 * Package-private StockBaseHelper subclass that declares no members of its own.
 */
package com.prisalin.agentapp2;

class FallbackCallback extends StockBaseHelper {
}
