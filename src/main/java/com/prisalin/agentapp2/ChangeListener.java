/*
 * Callback interface whose single method receives another ChangeListener.
 */
package com.prisalin.agentapp2;

public interface ChangeListener {
    public abstract void onChanged(ChangeListener variable);
}
