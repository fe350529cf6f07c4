/*
 * Turns each page call into a module lookup, a reflective method call and a JSON answer string,
 * and reports every failure in that string instead of throwing into the page. Modules live in the
 * H5Sdk's map and are made on first use from ModuleRegistry. An asynchronous method gets a
 * PageCallback that turns each result into a script string and passes it to jsInterface; running
 * that script in the page is left to jsInterface.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.JsMethodParser;
import com.prisalin.agentapp2.StringCallback;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a page reaches as "_yjsbridge": call("namespace.method", args) finds the module
 * registered under the namespace, runs the @JavascriptInterface method and answers
 * {"code":0,"data":...}; an unknown module or method answers code -1 with the reason. args is
 * {"data": value, "_ydcbstub": "name"}: with a callback name the method's (Object, JsCallback)
 * form runs and each answer calls window[name](answer) in the page.
 */
@Keep
public class JsBridge {

    /**
     * The args key whose string names the page function that receives asynchronous answers.
     */
    public static final String CALLBACK_STUB = "_ydcbstub";
    private static final String TAG = "JsBridge";

    /**
     * Without h5Sdk, findModule finds nothing, so every call answers code -1.
     */
    private H5Sdk h5Sdk;
    private StringCallback jsInterface;
    private boolean debug;

    public void setH5SdkInstance(H5Sdk h5Sdk) {
        this.h5Sdk = h5Sdk;
    }

    public void setJsInterface(StringCallback jsInterface) {
        this.jsInterface = jsInterface;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Keep
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        // JsMethodParser splits the trimmed name; names[0] is used as the namespace and names[1]
        // as the method name.
        String[] names = JsMethodParser.parse(methodName == null ? "" : methodName.trim());
        BaseJsModule module = findModule(names[0]);
        if (module == null) {
            return error("no module registered under \"" + names[0] + "\" for " + methodName);
        }
        Object data = null;
        String callbackName = null;
        try {
            // A null or empty argStr counts as {}, so data and callbackName stay null.
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            data = args.opt("data");
            if (args.has(CALLBACK_STUB)) {
                callbackName = args.getString(CALLBACK_STUB);
            }
        } catch (JSONException e) {
            return error("arguments of " + methodName + " are no JSON object");
        }
        Method method = null;
        boolean async = false;
        Class<?> clazz = module.getClass();
        try {
            // getMethod finds only public methods. The two-argument form is tried first, so when
            // both exist the one-argument form is never called.
            method = clazz.getMethod(names[1], Object.class, JsCallback.class);
            async = true;
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getMethod(names[1], Object.class);
            } catch (NoSuchMethodException e1) {
                method = null;
            }
        }
        // A public method without @JavascriptInterface is refused, so only annotated methods are
        // reachable.
        if (method == null || method.getAnnotation(JavascriptInterface.class) == null) {
            return error("no JavascriptInterface method " + methodName);
        }
        try {
            if (async) {
                // With no callback name the method still runs, but PageCallback drops its answers.
                method.invoke(module, data, new PageCallback(callbackName));
                // The immediate answer only confirms the start; results come later through the
                // callback.
                return answer(0, "");
            }
            Object value = method.invoke(module, data);
            // null becomes "", because JSONObject.put with a null value removes the key and data
            // would be missing from the answer.
            return answer(0, value == null ? "" : value);
        } catch (InvocationTargetException e) {
            // The method's own exception is reported rather than the reflective wrapper.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return error("call of " + methodName + " failed: " + cause);
        } catch (IllegalAccessException e) {
            return error("call of " + methodName + " failed: " + e);
        }
    }

    /** The module instance of this page for the namespace, made on its first call. */
    private BaseJsModule findModule(String namespace) {
        if (h5Sdk == null || h5Sdk.getModules() == null) {
            return null;
        }
        Map<String, BaseJsModule> modules = h5Sdk.getModules();
        BaseJsModule module = modules.get(namespace);
        if (module != null) {
            return module;
        }
        // A namespace missing from both the page's map and the registry gives null, and call then
        // answers code -1.
        Class<? extends BaseJsModule> clazz = ModuleRegistry.getInstance().getModuleClass(namespace);
        if (clazz == null) {
            return null;
        }
        try {
            // newInstance needs a public no-argument constructor; any failure is logged and
            // answered as if no module were registered.
            module = clazz.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot make module " + clazz.getName(), e);
            return null;
        }
        module.setH5SdkInstance(h5Sdk);
        // Caching means later calls in this page reuse the same module and any state it holds.
        modules.put(namespace, module);
        return module;
    }

    private String error(String message) {
        // Errors are logged only in debug mode; the page gets the message either way.
        if (debug) {
            Log.e(TAG, message);
        }
        return answer(-1, message);
    }

    private static String answer(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data);
        } catch (JSONException e) {
            // code and data are plain values
        }
        return ret.toString();
    }

    /** Sends an asynchronous answer to the page's callback function. */
    private class PageCallback extends JsCallback<Object> {
        private final String name;

        PageCallback(String name) {
            this.name = name;
        }

        @Override
        public void onResult(Object data) {
            // With no callback name or no jsInterface, the answer is dropped.
            if (name == null || jsInterface == null) {
                return;
            }
            // The answer JSON is quoted into a JavaScript string literal, which the page's
            // JSON.parse turns back into an object.
            String value = JSONObject.quote(answer(0, data == null ? "" : data));
            // A dotted identifier path like cb.done becomes window.cb.done, and any other name
            // like my-cb becomes window["my-cb"]; the try block keeps a missing function from
            // throwing in the page.
            String key = name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*") ? "." + name : "[" + JSONObject.quote(name) + "]";
            jsInterface.onResult(String.format("try{window%s&&window%s(JSON.parse(%s))}catch(e){}", key, key, value));
        }
    }
}
