/*
 * Lets an object supply its title string through getTitle.
 */
package com.prisalin.agentapp2.stock.out;

public interface Titled {
    public String getTitle();
}
