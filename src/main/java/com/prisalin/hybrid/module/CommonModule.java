/*
 * Exposes device and app helpers to page script through the bridge: screen size, app and phone
 * details, contacts, dialing, logging and toasts. Values sent back are plain strings built with
 * toString rather than JSON.
 */
package com.prisalin.hybrid.module;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.prisalin.agentapp2.ContactHelper;
import com.prisalin.agentapp2.DeviceInfo;
import com.prisalin.log.YdLogger;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.util.HashMap;
import java.util.Map;

@Keep
public class CommonModule extends BaseJsModule {

    @JavascriptInterface
    @Keep
    public String currentResolution(Object params) {
        String size="";
        if(getContext() instanceof AppCompatActivity){
            WindowManager windowManager = ((AppCompatActivity) getContext()).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            int width = outPoint.x;
            int height = outPoint.y;
            size = width + "=" + height;
        }
        return size;
    }

    @JavascriptInterface
    @Keep
    public String getAppInfo(Object params) {
        Map<String, Object> data = new HashMap<>(5);
        // 应用名称
        String appName = DeviceInfo.getAppName(getContext());
        // 应用版本
        String appVersion = DeviceInfo.getAppVersion(getContext());
        // 手机品牌
        String phoneBrand = DeviceInfo.getPhoneBrand();
        // 手机型号
        String phoneModel = DeviceInfo.getPhoneModel();
        //手机版本号
        String phoneVersion = DeviceInfo.getPhoneVersion();
        data.put("appName", appName);
        data.put("appVersion", appVersion);
        data.put("phoneBrand", phoneBrand);
        data.put("phoneModel", phoneModel);
        data.put("phoneVersion", phoneVersion);
        // Map.toString yields text like {appName=..., appVersion=...}, in HashMap order and not as
        // JSON.
        return data.toString();
    }

    @JavascriptInterface
    @Keep
    public String getContact(Object params) {
        Object data = ContactHelper.getContacts(getContext());
        return data.toString();
    }

    @JavascriptInterface
    @Keep
    public void callPhone(Object params) {
        // ACTION_DIAL only opens the dialer with the number taken from params' string form; the
        // user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + params);
        intent.setData(data);
        getContext().startActivity(intent);
    }

    @JavascriptInterface
    @Keep
    public void log(Object params) {
        // Logger failures are printed and swallowed so a logging call does not throw back into the
        // page.
        try {
            YdLogger.getInstance().logInfo("h5: "+params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void toast(Object params) {
        // String concatenation turns a null argument into the text "null" instead of failing.
        Toast.makeText(getContext(), params+"", Toast.LENGTH_SHORT).show();
    }
}
