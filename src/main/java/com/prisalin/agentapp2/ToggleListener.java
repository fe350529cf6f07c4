/*
 * Receives the new toggle state and whether the user caused the change.
 */
package com.prisalin.agentapp2;

public interface ToggleListener {

    void onToggled(boolean result, boolean fromUser);

}
