// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): the last known position, 0/0 when none is known or allowed.
package com.testin.agent.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {
    private static LocationHelper instance;
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    private Location last() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm == null ? null : lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public double getLongitude() {
        Location l = last();
        return l == null ? 0d : l.getLongitude();
    }

    public double getLatitude() {
        Location l = last();
        return l == null ? 0d : l.getLatitude();
    }
}
