/*
 * Builds Cache instances: a ContextCache bound to the given Context, or a NoOpCache.
 */
package com.prisalin.agentapp2;

import android.content.Context;

public class ComponentFactory {

    public static Cache createWithContext(Context context) {
        return new ContextCache(context);
    }

    public static Cache createDefault() {
        return new NoOpCache();
    }
}
