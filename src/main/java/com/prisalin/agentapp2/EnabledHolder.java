/*
 * Holds one enabled flag that starts true and is only read.
 */
package com.prisalin.agentapp2;

public class EnabledHolder {
    private boolean enabled = true;

    public EnabledHolder() {
    }

    public boolean isEnabled() {
        return enabled;
    }

}
