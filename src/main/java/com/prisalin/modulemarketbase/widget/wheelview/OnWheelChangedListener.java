package com.prisalin.modulemarketbase.widget.wheelview;

/**
 * Told when the wheel's current item changes, and where it rests once a scroll has ended.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

    void onStopChanged(WheelView wheel, int currentItem);
}
