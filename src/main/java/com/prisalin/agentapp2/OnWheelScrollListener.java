package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.ui.widget.WheelView;

/**
 * Told when the user starts turning an area wheel and when it comes to rest.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
