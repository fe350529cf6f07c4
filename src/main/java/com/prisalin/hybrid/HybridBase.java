/*
 * Empty abstract type; HybridInit holds a field of this type and returns it from getHelper.
 */
package com.prisalin.hybrid;

public abstract class HybridBase {
}
