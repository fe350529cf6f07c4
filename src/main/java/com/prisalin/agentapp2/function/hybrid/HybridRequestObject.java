/*
 * Holds a page request parsed from JSON by H5ModuleHttpPostModule. sendHybridRequest copies its
 * action and params into its request bean.
 */
package com.prisalin.agentapp2.function.hybrid;

import com.prisalin.agentapp2.InterceptAddResult;

import java.io.Serializable;

public class HybridRequestObject implements Serializable {
    public String action;
    public InterceptAddResult params;

    @Override
    public String toString() {
        return "HybridRequestObject{" +
                "action='" + action + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
