/*
 * Reads an IBinder stored in a Bundle under a key: on API 18 (JELLY_BEAN_MR2) and later through
 * Bundle.getBinder, on older releases by reflectively calling Bundle's getIBinder. The reflected
 * Method is looked up once and cached in a static field; lookup or invocation failures are logged
 * and yield null.
 */
package com.prisalin.agentapp2;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleUtil{
    private static Method getIBinderMethod;

    public static IBinder getBinder(Bundle bundle, String key){
        if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return bundle.getBinder(key);
        } else {
            return getBinderReflectively(bundle, key);
        }
    }

    private static IBinder getBinderReflectively(Bundle bundle, String key) {
        Method getIBinder = getIBinderMethod;

        // Only a successful lookup is cached, so a failed lookup is retried on the next call.
        if(getIBinder == null) {
            try {
                getIBinder = Bundle.class.getMethod("getIBinder", String.class);
                getIBinder.setAccessible(true);
                getIBinderMethod = getIBinder;
            } catch(NoSuchMethodException e){
                AppLogger.infoWithThrowable("BundleUtil", "Failed to retrieve getIBinder method", e);
                return null;
            }
        }

        try {
            return (IBinder)getIBinder.invoke(bundle, key);
        } catch(InvocationTargetException | IllegalAccessException | IllegalArgumentException e){
            AppLogger.infoWithThrowable("BundleUtil", "Failed to invoke getIBinder via reflection", e);
            return null;
        }

    }

}
