/*
 * Tracks how the device is held, using accelerometer readings, and exposes it as a code 0–3
 * through getOrientation. A single process-wide instance registers HandlerListener on start. Each
 * reading becomes a tilt angle of 0–359, or -1 when the device is nearly flat, and is posted as
 * message 88888 to a MessageHandler. The handler's callback maps that angle to the orientation
 * code and the portrait flag. PortraitListener uses the same angle math on a second registration,
 * and stop removes both listeners.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class OrientationManager {

    private static final String TAG = "";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static OrientationManager instance;


    /**
     * 传感器
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private HandlerListener sensorListener;

    /**
     * 最优角度 0 竖屏 1 横屏向左 2 横屏向右 3垂直方向翻转
     */
    private int orientation = 0;

    /**
     * 传感器
     */
    private SensorManager secondarySensorManager;
    private Sensor secondarySensor;
    private PortraitListener portraitListener;

    private Activity activity;

    /**
     * 当前是否是竖屏
     */
    private boolean portrait = true;

    /**
     * Handles only message 88888. The ranges are open, so an angle exactly on 0, 45, 135, 225 or
     * 315, or -1 from a flat device, leaves orientation and portrait unchanged. Example: values
     * (9.8, 0, 0) give angle 270, so code 1 and portrait false.
     */
    private MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            final int what = message.what;
            switch (what) {
                case 88888:
                    int orientation1 = message.arg1;
                    if (orientation1 > 45 && orientation1 < 135) {
                        orientation = 2;
                    } else if (orientation1 > 135 && orientation1 < 225) {
                        orientation = 3;
                    } else if (orientation1 > 225 && orientation1 < 315) {
                        if (portrait) {
                            portrait = false;
                        }
                        orientation = 1;
                    } else if ((orientation1 > 315 && orientation1 < 360) || ((orientation1 > 0 && orientation1 < 45))) {
                        if (!portrait) {
                            portrait = true;
                        }
                        orientation = 0;
                    }

                    break;
            }
            return false;
        }
    });

    /**
     * The first check skips locking once the instance exists; the second stops two threads from
     * both building one. Only the first caller's Context is used, and contexts passed in later
     * calls are ignored.
     */
    public static OrientationManager getInstance(Context context) {
        if (null == instance) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager(context);
                }
            }
        }
        return instance;
    }


    private OrientationManager(Context context) {
        // Both pairs ask for the same sensor service and the default accelerometer; each listener
        // is registered on its own pair.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new HandlerListener(handler);
        secondarySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        secondarySensor = secondarySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        portraitListener = new PortraitListener();

    }

    /**
     * 获取当前屏幕的最优角度
     *
     * @return
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 开始监听当前加速度数据
     *
     * @param activity
     */
    public void start(Activity activity) {
        // Registers only HandlerListener, at the UI sensor rate.
        this.activity = activity;
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 停止监听
     */
    public void stop() {
        // Unregistering a listener that is not registered does nothing, so stop can be called in
        // any state.
        sensorManager.unregisterListener(sensorListener);
        secondarySensorManager.unregisterListener(portraitListener);
    }

    /**
     * 竖屏的操作
     */
    public class PortraitListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Accelerometor的三个方向。
         * values[0]：加速度方向左/右 positive values[0] means the device is tilted to the left side,
         * values[1]：加速度的前/后方向 positive values[1] means the device is upright
         * values[2]：加速度的上/下方向 positive values[2] means the device is facing the sky
         *
         * @param event
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Negates the axes so the angle below uses the same sign convention as
            // HandlerListener.
            float ux = -event.values[0];
            float uy = -event.values[1];
            float uz = -event.values[2];
            int orientation = -1;
            // Computes an angle only when the device is tilted at least about 27 degrees from
            // lying flat, that is when the horizontal part is at least half the vertical part;
            // otherwise orientation stays -1.
            if ((ux * ux + uy * uy) * 4 >= uz * uz) {
                float OneEightyOverPi = 57.29577957855f;
                // atan2 of the in-plane components gives the tilt direction in radians, and the
                // constant converts that to degrees. Subtracting it from 90 puts an upright
                // device, values (0, 9.8, 0), at 0.
                float angle = (float) Math.atan2(-uy, ux) * OneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // In the landscape band with portrait already false, or in the portrait band with
            // portrait true, the flag agrees with the reading. HandlerListener is then registered
            // again and this listener removes itself.
            if (orientation > 225 && orientation < 315) {
                if (!portrait) {
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
                    secondarySensorManager.unregisterListener(portraitListener);
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                if (portrait) {
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
                    secondarySensorManager.unregisterListener(portraitListener);
                }
            }
        }
    }

    /**
     * accelerometer
     * 重力加速度传感器
     * 直接测量物体在三个轴向上的加速度
     * m/s^2
     */
    public class HandlerListener implements SensorEventListener {
        private MessageHandler handler;

        public HandlerListener(MessageHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Accelerometor的三个方向。
         * values[0]：加速度方向左/右 positive values[0] means the device is tilted to the left side,
         * values[1]：加速度的前/后方向 positive values[1] means the device is upright
         * values[2]：加速度的上/下方向 positive values[2] means the device is facing the sky
         *
         * @param event
         */
        @Override
        public void onSensorChanged(SensorEvent event) {

            float ux = -event.values[0];
            float uy = -event.values[1];
            float uz = -event.values[2];
            int orientation = -1;
            if ((ux * ux + uy * uy) * 4 >= uz * uz) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-uy, ux) * OneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Posts the angle as arg1, so the mapping to a code runs in the handler's callback and
            // not in the sensor callback.
            if (handler != null) {
                handler.obtainMessage(88888, orientation, 0).sendToTarget();
            }
        }
    }

}
