/*
 * Lets page script open pages, close them, and adjust the host activity's action bar and title-bar
 * items. push stores the script callback and routes through RouterManager with request code 100;
 * onActivityResult answers that callback when that request comes back with result code 1, the code
 * pop finishes with. Title-bar calls accept only org.json.JSONObject arguments and forward their
 * text to the JsBridgeManager handler keyed by the activity's hashCode, which is the key
 * H5BaseActivity removes on destroy. Errors in the title-bar and toast calls are printed and
 * swallowed rather than reported.
 */
package com.prisalin.hybrid.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.hybrid.HybridInit;
import com.prisalin.ydrouter.RouterManager;
import com.prisalin.ydx5webview.jsbridge.JsBridgeManager;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.lang.reflect.Method;

@Keep
public class H5NavigatorModule extends BaseJsModule {

    /**
     * 页面跳转的标签
     */
    public static final String PAGE_ACTION = "pageAction";
    /**
     * 参数
     */
    public static final String PARAMS = "params";

    /**
     * JSON keys read by push: "js" holds the URL, and "type" is passed through to routeByUrl.
     */
    public static final String JS = "js";

    public static final String TYPE = "type";
    /**
     * 请求码
     */
    public static final int REQUEST_CODE_ACTIVITY = 100;
    /**
     * Result code pop finishes with; onActivityResult answers only when both codes match.
     */
    public static final int RESULT_CODE_ACTIVITY = 1;


    /**
     * Keys read from the setNavBarHidden argument.
     */
    public static final String ANIMATED = "animated";
    public static final String HIDDEN = "hidden";


    /**
     * 状态码的标签
     */
    public static final String MESSAGE_CODE = "messageCode";
    public static final String MESSAGE_INFO = "messageInfo";

    /**
     * Set by push and read by onActivityResult, so only the latest push's callback gets the
     * result. It stays null until a push gets past the activity check.
     */
    private JsCallback<JSONObject> callback;

    /**
     * Wraps the code and message in a fastjson object for the callback, which must be non-null.
     */
    private void sendMeg2Weex(JsCallback<JSONObject> callback, int code, String msg) {
        JSONObject data = new JSONObject();
        data.put(MESSAGE_CODE, code);
        data.put(MESSAGE_INFO, msg);
        callback.onResult(data);
    }


    /**
     * Responds only to request code 100 with result code 1, sending code 0 and the NativeInfo
     * extra of the returned intent; any other pair leaves the callback unanswered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ACTIVITY && resultCode == RESULT_CODE_ACTIVITY) {
            sendMeg2Weex(callback, 0, data.getStringExtra("NativeInfo"));
        }
    }

    @JavascriptInterface
    @Keep
    public void push(Object params, JsCallback<JSONObject> callback) {
        Activity activity = null;
        if(getContext() instanceof Activity){
            activity = (Activity) getContext();
        }
        if (activity == null) {
            this.sendMeg2Weex(callback, -1, "环境异常");
            return;
        }
        this.callback = callback;
        try {
            if(HybridInit.getInstance().getHelper() != null && !TextUtils.isEmpty(params.toString())){
                // 配置了 helper 时直接抛出，由下方 catch 回传执行失败
                params.toString();
                throw null;
            }
            JSONObject jsonObject = JSON.parseObject(params.toString());
            String param = null;
            if (jsonObject.containsKey(PARAMS)) {
                // params is optional and is passed on in its string form, so a nested object
                // arrives as JSON text.
                param = jsonObject.get(PARAMS).toString();
            }
            if (jsonObject.containsKey(PAGE_ACTION)) {
                String pageAction = jsonObject.get(PAGE_ACTION).toString();
                RouterManager.getInstance().route(activity, pageAction, param, REQUEST_CODE_ACTIVITY);
                return;
            }
            if (jsonObject.containsKey(JS) && jsonObject.containsKey(TYPE)) {
                String url = jsonObject.get(JS).toString();
                String type = jsonObject.get(TYPE).toString();
                RouterManager.getInstance().routeByUrl(activity, type, url, param, REQUEST_CODE_ACTIVITY);
            }
        } catch (Exception e) {
            this.sendMeg2Weex(callback, -1, "执行失败:" + e.toString());
        }
    }

    @JavascriptInterface
    @Keep
    public void pop(Object params) {
        Activity activity = null;
        if(getContext() instanceof Activity){
            activity = (Activity) getContext();
        }
        if (activity == null) {
            return;
        }
        RouterManager.getInstance().finishActivity(activity, params != null ? params.toString() : null, RESULT_CODE_ACTIVITY);
    }

    /**
     * 结束当前页面
     */
    @JavascriptInterface
    @Keep
    public void finishPage(Object params){
        // After H5BaseActivity.onDestroy points the SDK at the application context, the instanceof
        // check fails and nothing is finished.
        try {
            if(getH5SdkInstance().getContext() instanceof Activity){
                Activity tempActivity = (Activity) getH5SdkInstance().getContext();
                tempActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void setNavBarLeftItem(Object params){
        try {
            String data = "";
            if(getH5SdkInstance().getContext() instanceof Activity){
                int rootViewHashCode = ((Activity)(getH5SdkInstance().getContext())).hashCode();
                if(params instanceof org.json.JSONObject){
                    data = params.toString();
                }
                if(!TextUtils.isEmpty(data)){
                    JsBridgeManager.getInstance().getHandler(rootViewHashCode).setNavBarLeftItem(rootViewHashCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void clearNavBarLeftItem(Object arg) {
        try {
            String data = "";
            if(getH5SdkInstance().getContext() instanceof Activity){
                int rootViewHashCode = ((Activity)(getH5SdkInstance().getContext())).hashCode();
                if(arg instanceof org.json.JSONObject){
                    data = arg.toString();
                }
                if(!TextUtils.isEmpty(data)){
                    JsBridgeManager.getInstance().getHandler(rootViewHashCode).clearNavBarLeftItem(rootViewHashCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void setNavBarRightItem(Object arg) {
        try {
            String data = "";
            if(getH5SdkInstance().getContext() instanceof Activity){
                int rootViewHashCode = ((Activity)(getH5SdkInstance().getContext())).hashCode();
                if(arg instanceof org.json.JSONObject){
                    data = arg.toString();
                }
                if(!TextUtils.isEmpty(data)){
                    JsBridgeManager.getInstance().getHandler(rootViewHashCode).setNavBarRightItem(rootViewHashCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void clearNavBarRightItem(Object arg) {
        try {
            String data = "";
            if(getH5SdkInstance().getContext() instanceof Activity){
                int rootViewHashCode = ((Activity)(getH5SdkInstance().getContext())).hashCode();
                if(arg instanceof org.json.JSONObject){
                    data = arg.toString();
                }
                if(!TextUtils.isEmpty(data)){
                    JsBridgeManager.getInstance().getHandler(rootViewHashCode).clearNavBarRightItem(rootViewHashCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void setNavBarBackgroundColor(Object arg){
        try {
            String data = "";
            if(getH5SdkInstance().getContext() instanceof Activity){
                int rootViewHashCode = ((Activity)(getH5SdkInstance().getContext())).hashCode();
                if(arg instanceof org.json.JSONObject){
                    data = arg.toString();
                }
                if(!TextUtils.isEmpty(data)){
                    JsBridgeManager.getInstance().getHandler(rootViewHashCode).setNavBarBackgroundColor(rootViewHashCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    @Keep
    public void setNavBarTitle(Object arg){
        try {
            String data = "";
            if(getH5SdkInstance().getContext() instanceof Activity){
                int rootViewHashCode = ((Activity)(getH5SdkInstance().getContext())).hashCode();
                if(arg instanceof org.json.JSONObject){
                    data = arg.toString();
                }
                if(!TextUtils.isEmpty(data)){
                    JsBridgeManager.getInstance().getHandler(rootViewHashCode).setNavBarTitle(rootViewHashCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    @Keep
    public void setNavBarHidden(Object arg){
        try {
            if(getH5SdkInstance().getContext() instanceof Activity){
                Activity tempActivity = (Activity) getH5SdkInstance().getContext();
                String data = "";
                if(arg instanceof org.json.JSONObject){
                    data = arg.toString();
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    int hidden = 0;
                    boolean animated = true;
                    if(jsonObject.has(HIDDEN)){
                        hidden = jsonObject.optInt(HIDDEN);
                    }
                    if(jsonObject.has(ANIMATED)){
                        animated = jsonObject.optBoolean(ANIMATED);
                    }
                    hiddenActionBar(tempActivity, hidden, animated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the change to the UI thread because the action bar is part of the view hierarchy.
     * AppCompat activities use the support bar and return quietly when there is none; other
     * activities use the platform bar.
     */
    private void hiddenActionBar(Activity targetActivity, int hidden, boolean animated){
        try {
            targetActivity.runOnUiThread(new Runnable() {
                @SuppressLint("RestrictedApi")
                @Override
                public void run() {
                    if(targetActivity instanceof AppCompatActivity){
                        ActionBar supportActionBar = ((AppCompatActivity) targetActivity).getSupportActionBar();
                        if(supportActionBar == null){
                            return;
                        }
                        // animated true leaves the bar's animation setting as it is. false turns
                        // show/hide animation off by reflection on the bar's runtime class; a
                        // failed lookup is printed and the show or hide still runs.
                        if(!animated){
                            try {
                                Method showHideAnimationEnabledMethod = supportActionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
                                showHideAnimationEnabledMethod.setAccessible(true);
                                showHideAnimationEnabledMethod.invoke(supportActionBar, animated);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // isShowing is checked first so repeated calls don't repeat show or hide.
                        if(hidden == 0 ){
                            if(!supportActionBar.isShowing()){
                                supportActionBar.show();
                            }
                        }else if(hidden == 1){
                            if(supportActionBar.isShowing()){
                                supportActionBar.hide();
                            }
                        }
                    }else{
                        // Same steps as the AppCompat branch, applied to the platform action bar.
                        android.app.ActionBar supportActionBar = targetActivity.getActionBar();
                        if(!animated){
                            try {
                                Method showHideAnimationEnabledMethod = supportActionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
                                showHideAnimationEnabledMethod.setAccessible(true);
                                showHideAnimationEnabledMethod.invoke(supportActionBar, animated);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(hidden == 0 ){
                            if(!supportActionBar.isShowing()){
                                supportActionBar.show();
                            }
                        }else if(hidden == 1){
                            if(supportActionBar.isShowing()){
                                supportActionBar.hide();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void toast(Object params) {
        try {
            if(getH5SdkInstance().getContext() instanceof Activity){
                Activity activity = (Activity) getH5SdkInstance().getContext();
                if(params != null && params instanceof String){
                    Toast.makeText(activity, params.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
