package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.ui.widget.WheelView;

/**
 * Told when the current item of an area wheel changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
