/*
 * Writes diagnostic messages to the Android log under one fixed tag or a caller's tag, gated by
 * debugEnabled. The error-level methods skip null or empty messages, while the debug and info
 * methods accept messages but write nothing.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;
import android.util.Log;

public class ProxyCacheLogger {

    private static final String TAG = "HttpProxyCacheDebuger";
    /**
     * Package-private, so other classes in this package can switch every method off.
     */
    static boolean debugEnabled = true;


    public static void logError(String error){
        if(debugEnabled && !TextUtils.isEmpty(error)){
            Log.e(TAG,error);
        }
    }

    public static void logException(String error,Exception e){
        if(debugEnabled){
            if(!TextUtils.isEmpty(error)){
                Log.e(TAG,error);
            }
            // The stack trace is printed even when the message is empty, since only the Log.e call
            // is guarded.
            e.printStackTrace();
        }
    }

    public static void logErrorWithTag(String tag,String error){
        if(debugEnabled && !TextUtils.isEmpty(error)){
            Log.e(tag,error);
        }
    }

    public static void logDebug(String error){
        logDebugWithTag(TAG,error);
    }

    public static void logDebugWithTag(String tag,String error){
        if(debugEnabled && error != null){
            if(!TextUtils.isEmpty(error)){
                // no output at this level
            }
        }
    }

    public static void logInfo(String error){
        logInfoWithTag(TAG,error);
    }

    public static void logInfoWithTag(String tag,String error){
        if(debugEnabled && error != null){
            if(!TextUtils.isEmpty(error)){
                // no output at this level
            }
        }
    }

}
