/*
 * Built-in bridge module. Its JavascriptInterface methods let page script close the page, toggle
 * dialog blocking, ask whether a native method exists, return results for native-to-script calls,
 * and signal script injection. Result callbacks live in the id-keyed map passed to the
 * constructor: returnValue finds a callback by id, hands it the data, and removes it once the page
 * reports completion. Work that touches the Activity or the callbacks is posted through
 * MainThreadPoster, because JavaScript-interface calls arrive on a WebView background thread.
 */
package com.prisalin.ydx5webview.jsbridge.module;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.agentapp2.DialogBlockCallback;
import com.prisalin.agentapp2.JavascriptCloseWindowListener;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.JsCallback2;
import com.prisalin.agentapp2.JsMethodParser;
import com.prisalin.agentapp2.MainThreadPoster;
import com.prisalin.ydx5webview.jsbridge.ModuleRegistry;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class InnerH5Module extends BaseJsModule {

    public static final String ID = "id";
    public static final String DATA = "data";
    public static final String COMPLETE = "complete";
    public static final String DISABLE = "disable";
    public static final String NAME = "name";
    public static final String TYPE = "type";

    public static final String ALL = "all";
    public static final String ASYN = "asyn";
    public static final String SYN = "syn";
    private JavascriptCloseWindowListener mJavascriptCloseWindowListener;
    private DialogBlockCallback mDialogBlockCallback;
    /**
     * Shared with whoever registers the callbacks. This class removes an entry only after a result
     * that has complete set to true.
     */
    private Map<Integer, JsCallback2> handlerMap;
    private Context mContext;

    public InnerH5Module(Map<Integer, JsCallback2> javaScriptHandler, Context context) {
        this.handlerMap = javaScriptHandler;
        this.mContext = context;
    }

    @Keep
    @JavascriptInterface
    public String closePage(Object args) throws JSONException {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, closing is always allowed; a listener can veto it through
                // canClose. Only an Activity context is acted on, and any other context makes this
                // a no-op.
                if (null == mJavascriptCloseWindowListener || mJavascriptCloseWindowListener.canClose()) {
                    if (mContext != null && mContext instanceof Activity) {
                        ((Activity) mContext).onBackPressed();
                    }
                }
            }
        });

        // Returns null at once, while the close itself runs later on the main thread.
        return null;
    }

    @Keep
    @JavascriptInterface
    public void disableJavascriptDialogBlock(Object args) throws JSONException {
        // args must be a JSONObject that holds a boolean disable; the cast or getBoolean throws
        // otherwise. disable true turns blocking off.
        JSONObject object = (JSONObject) args;
        if (mDialogBlockCallback != null) {
            mDialogBlockCallback.setDialogBlockEnabled(!object.getBoolean(DISABLE));
        }
    }

    @Keep
    @JavascriptInterface
    public boolean hasNativeMethod(Object args) throws JSONException {
        JSONObject jsonObject = (JSONObject) args;
        // Both name and type are required, and getString throws JSONException when either is
        // missing.
        String name = jsonObject.getString(NAME).trim();
        String type = jsonObject.getString(TYPE).trim();
        boolean asyn = false;
        Method method = null;
        String[] nameStr = JsMethodParser.parse(name);

        // An unregistered module name leaves clazz null, and the method reports false.
        Class<?> clazz = ModuleRegistry.getInstance().getModuleClass(nameStr[0]);
        if (clazz != null) {
            Class<?> objClass = clazz;
            // The two-argument form (Object, JsCallback) marks an asynchronous method and is tried
            // first. The one-argument form (Object) is the synchronous fallback. getMethod finds
            // public methods only.
            try {
                method = objClass.getMethod(nameStr[1], Object.class, JsCallback.class);
                asyn = true;
            } catch (Exception e) {
                try {
                    method = objClass.getMethod(nameStr[1], Object.class);
                } catch (Exception e1) {
                    // no such method: method stays null
                }
            }

            if (method != null) {
                JavascriptInterface annotation = null;
                // Below API 17 the annotation is never read, so every method counts as missing
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    annotation = method.getAnnotation(JavascriptInterface.class);
                }
                if (annotation != null) {
                    // Example: an async method matches type all or asyn, and a sync method matches
                    // all or syn. Any other type string gives false.
                    return ALL.equals(type) || (asyn && ASYN.equals(type)) || (!asyn && SYN.equals(type));
                }
            }
        }
        return false;
    }

    @Keep
    @JavascriptInterface
    public void returnValue(final Object args) throws JSONException {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // The cast runs on the main thread, so a non-JSONObject argument throws there
                // instead of back to the script.
                JSONObject jsonObject = (JSONObject) args;

                try {
                    int id = jsonObject.getInt(ID);
                    boolean complete = jsonObject.getBoolean(COMPLETE);
                    JsCallback2 handler = handlerMap.get(id);
                    // data is optional and is passed as null when absent. id and complete are
                    // required; if either is missing, the JSONException is caught and logged.
                    Object data = jsonObject.has(DATA) ? jsonObject.get(DATA) : null;
                    // An unknown id is ignored. With complete false, the callback stays registered
                    // and can receive further results for the same id.
                    if (handler != null) {
                        handler.onResult(data);
                        if (complete) {
                            handlerMap.remove(id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setDialogBlockCallback(DialogBlockCallback dialogBlockCallback) {
        this.mDialogBlockCallback = dialogBlockCallback;
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        this.mJavascriptCloseWindowListener = listener;
    }

    /**
     * h5 js注入接口
     */
    @Keep
    @JavascriptInterface
    public void yjsinit(Object obj) {
        // Does nothing unless a dialog block callback has been set.
        if (mDialogBlockCallback != null) {
            mDialogBlockCallback.onYjsInit(obj);
        }
    }
}
