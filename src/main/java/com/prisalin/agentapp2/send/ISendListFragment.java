/*
 * Implemented by the send-list tabs: tryRefresh reloads, and onBackPressed reports whether the
 * press was consumed.
 */
package com.prisalin.agentapp2.send;

public interface ISendListFragment {
    void tryRefresh();
    boolean onBackPressed();
}
