/*
 * Abstracts registering a SensorEventListener for one sensor type with a delay and Handler, and
 * unregistering it.
 */
package com.prisalin.agentapp2;

import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 注册和取消注册传感器侦听器的接口。
 */
interface SensorRegistrar {
    boolean register(SensorEventListener listener, int sensorType, int delayUs, Handler handler);

    void unregister(SensorEventListener listener, int sensorType);
}
