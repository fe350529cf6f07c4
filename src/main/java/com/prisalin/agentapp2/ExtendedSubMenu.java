package com.prisalin.agentapp2;

import android.view.SubMenu;

/**
 * A {@link SubMenu} that is also an {@link ExtendedMenu}.
 */
public interface ExtendedSubMenu extends ExtendedMenu, SubMenu {
}
