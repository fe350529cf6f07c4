/*
 * Marker interface that extends Android's Menu and adds no members.
 */
package com.prisalin.agentapp2;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}
