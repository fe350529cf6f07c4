/*
 * Runs a one-shot, high-accuracy AMap location and hands its outcome to every registered callback.
 * Each call to addCallback or its aliases registers the callback once and starts a new fix on a
 * single client, which is built lazily and then reused. A result with error code 0 counts as
 * success; anything else, including null or a client that fails to start, counts as failure.
 * destroy releases the client and drops all callbacks, so the next call builds a fresh client.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德单次定位：每次开始定位后，结果交给已登记的回调
 */
public class LocationHelper implements AMapLocationListener {

    /** 定位结果；页面覆写其中一对名字即可 */
    public interface LocationCallback {
        /**
         * The two pairs of defaults are chained, with the AMap-style names forwarding to onLocated
         * and onLocateFailed, so an implementer overrides either pair; overriding neither makes
         * the callback a no-op.
         */
        default void onLocationSuccess(AMapLocation location) {
            onLocated(location);
        }

        default void onLocationFailed() {
            onLocateFailed();
        }

        default void onLocated(AMapLocation location) {
        }

        default void onLocateFailed() {
        }
    }

    private final Context context;
    private final List<LocationCallback> callbacks = new ArrayList<>();
    private AMapLocationClient client;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 登记回调并定位一次 */
    public void addCallback(LocationCallback callback) {
        // Only destroy removes callbacks, so a registered callback hears every later fix, not just
        // the one its own call started.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        start();
    }

    public void startLocation(LocationCallback callback) {
        addCallback(callback);
    }

    public void locate(LocationCallback callback) {
        addCallback(callback);
    }

    private void start() {
        try {
            if (client == null) {
                client = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setOnceLocation(true);
                client.setLocationOption(option);
                client.setLocationListener(this);
            }
            client.startLocation();
        } catch (Exception e) {
            // 定位 SDK 未同意隐私条款或无法启动
            onLocationChanged(null);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Iterates over a copy so that a callback may register itself or another callback during
        // delivery without a ConcurrentModificationException.
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            if (location != null && location.getErrorCode() == 0) {
                callback.onLocationSuccess(location);
            } else {
                callback.onLocationFailed();
            }
        }
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
        callbacks.clear();
    }
}
