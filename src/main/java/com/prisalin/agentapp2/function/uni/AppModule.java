/*
 * Exposes native Android actions to uni-app JavaScript pages through methods marked with
 * UniJSMethod. The navigation and toast methods both read the Activity context from the inherited
 * mUniSDKInstance, and they do nothing when that instance is missing or its context is not an
 * Activity.
 */
package com.prisalin.agentapp2.function.uni;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.prisalin.agentapp2.function.main.activity.HomeActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.json.JSONObject;

/**
 * 封装原生方法
 */
public class AppModule extends UniModule {

    public static String TAG = "AppModule";
    public static int REQUEST_CODE = 1000;

    /**
     * Returns a new module on every call, so the result is not a shared singleton and holds no
     * state from earlier instances.
     */
    public static AppModule getInstance() {
        return new AppModule();
    }

    @UniJSMethod(uiThread = true)
    public void getUseInfo(JSONObject data, UniJSCallback callback) throws Exception {

    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        // startActivityForResult exists only on Activity, so without this check the cast below
        // could fail; REQUEST_CODE tags the launch so the result can be matched later.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), HomeActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Only delegates to the superclass, so results for REQUEST_CODE get no handling of their own
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @UniJSMethod(uiThread = true)
    public void showToast(String message) {
        // Shows the toast only when an Activity context is present; otherwise the message is
        // silently dropped.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Toast.makeText(mUniSDKInstance.getContext(), message, Toast.LENGTH_SHORT).show();

        }
    }
}
