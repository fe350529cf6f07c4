/*
 * Maps a gravity to the picker's slide animation: Gravity.BOTTOM gives slide-in or slide-out
 * bottom, and any other gravity returns -1.
 */
package com.prisalin.agentapp2;

import android.view.Gravity;

public class PickerAnim {

    public static int getAnimId(int gravity, boolean isInAnim) {
        int resId = -1;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnim ? com.bigkoo.pickerview.R.anim.pickerview_slide_in_bottom
                        : com.bigkoo.pickerview.R.anim.pickerview_slide_out_bottom;
                break;
        }
        return resId;
    }

}
