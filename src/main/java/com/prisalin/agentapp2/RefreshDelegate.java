/*
 * Abstract GestureListener base that stores a TwinklingRefreshLayout listener and another
 * GestureListener, as given, for subclasses to use.
 */
package com.prisalin.agentapp2;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class RefreshDelegate implements GestureListener{

    protected TwinklingRefreshLayout.c listener;

    protected GestureListener delegate;

    public RefreshDelegate(TwinklingRefreshLayout.c listener, GestureListener delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }
}
