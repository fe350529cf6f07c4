package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.ui.listener.IBackPressedListener;

/**
 * A fragment that takes the Back key first: onBackPressed() returns true when it consumed it.
 * Same contract as IBackPressedListener, so hosts checking either name reach it.
 */
public interface BackPressHandler extends IBackPressedListener {
}
