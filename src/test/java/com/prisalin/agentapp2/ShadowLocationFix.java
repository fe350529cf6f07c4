package com.prisalin.agentapp2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's position, which LocationHelper asks the AMap location client for (native code the
 * host has none of): each start hands the helper the fix that the setting location.fix gives on
 * this machine ("latitude,longitude,address", from pom.xml for the start and the tests), as a
 * phone's GPS would. With no fix set, or the location permission not granted, the fix fails as the
 * client reports it.
 */
@Implements(LocationHelper.class)
public class ShadowLocationFix {

    @RealObject
    private LocationHelper helper;

    @Implementation
    protected void start() {
        new Handler(Looper.getMainLooper()).post(() -> helper.onLocationChanged(fix()));
    }

    private static AMapLocation fix() {
        AMapLocation location = new AMapLocation("gps");
        String[] setting = System.getProperty("location.fix", "").split(",", 3);
        if (RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
        } else if (setting.length < 2) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("定位失败");
        } else {
            location.setLatitude(Double.parseDouble(setting[0]));
            location.setLongitude(Double.parseDouble(setting[1]));
            location.setAddress(setting.length > 2 ? setting[2] : "");
        }
        return location;
    }
}
