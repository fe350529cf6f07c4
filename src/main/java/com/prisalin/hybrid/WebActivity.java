/*
 * Activity that opens one H5 page from its launch Intent. readIntent copies the "h5Url",
 * "isAction" and "options" extras into fields. openPage then calls loadBundle when the
 * "YD_ROUTER_PUSH" extra is present, and otherwise passes those fields to loadUrl.
 * launchH5Activity builds a matching Intent and wraps the options map in a SerializableMap.
 */
package com.prisalin.hybrid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prisalin.agentapp2.SerializableMap;

import java.util.HashMap;

public class WebActivity extends YdH5BaseActivity {
    /**
     * Starts as "", so when the extra is missing loadUrl loads nothing.
     */
    private String h5Url = "";
    private boolean isAction = false;
    private HashMap<String, Object> options = null;

    /**
     * 读取intent并进行初始化
     */
    private void readIntent() {
        if (getIntent().hasExtra("h5Url")) {
            h5Url = getIntent().getStringExtra("h5Url");
        }
        if (getIntent().hasExtra("isAction")) {
            isAction = getIntent().getBooleanExtra("isAction", false);
        }
        if (getIntent().hasExtra("options")) {
            SerializableMap serializableMap =
                    (SerializableMap) getIntent().getSerializableExtra("options");
            if (serializableMap != null) {
                // options stays null when the extra is missing or wraps a null map.
                options = (HashMap)serializableMap.getMap();
            }
        }
    }

    /**
     * 打开页面
     */
    private void openPage() {
        if (getIntent().hasExtra("YD_ROUTER_PUSH")) {
            loadBundle();
        } else {
            loadUrl(h5Url, isAction, options);
        }
        Log.e("==userAgent==", getWebView().getSettings().getUserAgentString());
    }

    /**
     * 打开H5页面的快捷方法
     */
    public static void launchH5Activity(Context context, String h5Url, boolean isAction, HashMap<String, Object> options) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("isAction", isAction);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(options);
        // readIntent reads the wrapper back under the same key and unwraps the map.
        intent.putExtra("options", serializableMap);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run before openPage, because openPage reads the fields it fills.
        readIntent();
        openPage();
    }
}
