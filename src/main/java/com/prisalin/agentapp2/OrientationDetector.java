package com.prisalin.agentapp2;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, for screens locked to portrait. getOrientation gives 0 upright,
 * 1 turned left (top of the device to the left), 2 turned right, 3 upside down.
 */
public class OrientationDetector {
    private static OrientationDetector instance;

    private final Context context;
    private OrientationEventListener listener;
    private volatile int orientation = 0;

    private OrientationDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OrientationDetector getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationDetector(context);
        }
        return instance;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Starts listening; degrees are those of OrientationEventListener (0 upright, 90 turned right).
     */
    public void enable(Context caller) {
        if (listener == null) {
            listener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    if (degrees >= 315 || degrees < 45) {
                        orientation = 0;
                    } else if (degrees >= 225) {
                        orientation = 1;
                    } else if (degrees < 135) {
                        orientation = 2;
                    } else {
                        orientation = 3;
                    }
                }
            };
        }
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void disable() {
        if (listener != null) {
            listener.disable();
        }
    }
}
