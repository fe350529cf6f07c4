/*
 * Turns route requests into Activity launches. route looks up a page key in RouterManager's shared
 * configMap, reads its "type" and dispatches. A "native" type goes through RouterHelper with the
 * path under "android", and "h5" or "weex" go through an implicit intent limited to this app's
 * package, with "js" as the bundle URL. routeByUrl launches h5 or weex directly from a URL,
 * treating http and https URLs as online and anything else as local. Failures return false and are
 * logged rather than thrown. finishWithResult sends NativeInfo back to the calling screen and
 * closes it.
 */
package com.prisalin.ydrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.log.YdLogger;

import java.util.HashMap;
import java.util.Map;

public class RouteDispatcher {

    //JSON 解析对应的字段
    String typeKey = "type";
    /**
     * The type values are compared with equals, so matching is case-sensitive.
     */
    String h5Type = "h5";
    String weexType = "weex";
    String nativeType = "native";


    /**
     * The intent is resolved by action and category but restricted to this app's package. The
     * YD_ROUTER_PUSH extra is set on every h5 and weex launch made here.
     */
    private Intent createH5Intent(Context context)
    {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("android.intent.action.H5.VIEW");
        intent.addCategory("com.prisalin.android.intent.category.H5");

        intent.putExtra("YD_ROUTER_PUSH","YD_ROUTER_PUSH");
        return  intent;
    }

    private Intent createWeexIntent(Context context)
    {
        Intent intent = new Intent();

        intent.setPackage(context.getPackageName());
        intent.setAction("android.intent.action.WEEX.VIEW");
        intent.addCategory("com.prisalin.android.intent.category.WEEX");
        intent.putExtra("YD_ROUTER_PUSH", "YD_ROUTER_PUSH");

        return intent;
    }

    /**
     * Both URLs are added only when non-empty, but navigatorInfo is added whenever it is non-null,
     * including "".
     */
    private void startTarget(Intent intent,Context context,String ydBundleUrl,String mBundleUrlOnline,String navigatorInfo,int requestCode)
    {
        if(!TextUtils.isEmpty(ydBundleUrl))
        {
            intent.putExtra("ydBundleUrl", ydBundleUrl);
        }

        if(!TextUtils.isEmpty(mBundleUrlOnline))
        {
            intent.putExtra("mBundleUrlOnline", mBundleUrlOnline);
        }

        if(navigatorInfo != null)
        {
            intent.putExtra("navigatorInfo", navigatorInfo);
        }

        // requestCode only takes effect with an Activity. Other contexts need
        // FLAG_ACTIVITY_NEW_TASK for Android to start an Activity from outside an Activity
        // context, and they get no result back.
        if(context instanceof  Activity)
        {
            ((Activity)context).startActivityForResult(intent,requestCode);
        }else
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void navigateNative(Context context,String nativePath,String navigatorInfo,int requestCode)
    {
        Bundle bundle = new Bundle();
        if(navigatorInfo != null)
        {
            bundle.putString("navigatorInfo", navigatorInfo);
        }

        if(context instanceof  Activity)
        {
            RouterHelper.getInstance()
                    .build(nativePath)
                    .with(bundle)
                    .navigation((Activity)context,requestCode);
        }else
        {
            RouterHelper.getInstance()
                    .build(nativePath)
                    .with(bundle)
                    .navigation(context);
        }
    }

    /**
     * Returns false, with a log entry, for a null context, an empty key, a key missing from the
     * config, a missing or unknown type, or any exception. Otherwise it returns true, even when
     * "js" is absent and the intent is launched without a bundle URL.
     */
    private boolean routeByConfig(Context context, String nativeInfo, String navigatorInfo, int requestCode)
    {
        if(context == null || TextUtils.isEmpty(nativeInfo)) {

           YdLogger.getInstance().logInfo("参数不能为空");
            return false;
        }


        try {

            // RouterManager replaces configMap as a whole when config loads, so this sees
            // whichever map was last assigned. Before the first load it is empty, and every key
            // fails here.
            if(!RouterManager.getInstance().configMap.containsKey(nativeInfo))
            {
                YdLogger.getInstance().logInfo("配置文件中未找到 "+nativeInfo+" 参数");
                return false;
            }

            // The map comes from an unchecked parse, so a value that is not a JSONObject throws
            // ClassCastException on this assignment. A null value throws NullPointerException on
            // the next line. Both are caught below and return false.
            JSONObject jsonObject = RouterManager.getInstance().configMap.get(nativeInfo);
            if(jsonObject.isEmpty() || !jsonObject.containsKey(this.typeKey) || jsonObject.getString(this.typeKey) == null)
            {
                YdLogger.getInstance().logInfo("配置文件中未找到type参数 ");
                return false;
            }

            String type = jsonObject.getString(this.typeKey);
            if(!type.equals(h5Type) && !type.equals(weexType) && !type.equals(nativeType))

            {
                YdLogger.getInstance().logInfo("配置文件中未找到type参数异常 ");
                return false;
            }



            if(type.equals(nativeType))
            {
                navigateNative(context,jsonObject.getString("android"),navigatorInfo,requestCode);
            }else
            {
                // Example: {"home":{"type":"weex","js":"home.js"}} routes "home" to a weex intent
                // with ydBundleUrl=home.js. Unlike routeByUrl, "js" always goes into ydBundleUrl,
                // even when it is an http URL.
                String js = jsonObject.getString("js");

                Intent intent = null;
                if(type.equals(h5Type))
                {
                    intent  =  createH5Intent(context);
                }else if(type.equals(weexType))
                {
                    intent = createWeexIntent(context);
                }

                // The type was already checked to be h5 or weex, so intent is always set at this
                // point.
                if(intent != null)
                {
                    startTarget(intent,context, js, null, navigatorInfo,requestCode);
                }
            }
        } catch (Exception e){
            YdLogger.getInstance().logInfo("Exception: "+ e.toString());
            return false;
        }
        return true;
    }




    /**
     * If parsing throws, the initial empty map is returned and the error is logged, so callers
     * never see the exception.
     */
    public Map<String, JSONObject> parseConfig(String mConfig)
    {

        Map<String, JSONObject> configMap =new HashMap<>(16);

        try {
            configMap = JSON.parseObject(mConfig, Map.class);
        } catch (Exception e) {

            YdLogger.getInstance().logInfo("getConfigCache"+e.toString());
        }
        return  configMap;

    }


    /**
     * With an empty nativeInfo the result intent carries no NativeInfo extra, but resultCode is
     * still delivered.
     */
    public boolean finishWithResult(Activity activity,String nativeInfo,int resultCode)
    {
        if(activity == null)
        {
            return false;
        }

        //设置返回值
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(nativeInfo))
        {
            bundle.putString("NativeInfo", nativeInfo);
        }

        activity.setResult(resultCode, intent.putExtras(bundle));

        activity.finish();

        return  true;
    }



    public boolean route(Context context, String nativeInfo, String navigatorInfo, int requestCode)
    {
        return this.routeByConfig(context,nativeInfo,navigatorInfo,requestCode);
    }

    /**
     * h5 weex 路由跳转
     */
    public boolean routeByUrl(Context context, String type,String url, String paramet,int requestCode)
    {

        // Any type other than h5 or weex, including "native", falls through to the null-intent
        // check below and returns false.
        if(context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(url))
        {
            return false;
        }


        Intent intent = null;

        if(type.equals(h5Type))
        {
            intent  =  createH5Intent(context);
        }else if(type.equals(weexType))
        {
            intent = createWeexIntent(context);
        }


        if(intent == null)
        {
            return false;
        }

        String ydBundleUrl = null;
        String mBundleUrlOnline =null;


        if (url.trim().startsWith("https://") || url.trim().startsWith("http://")) {
            mBundleUrlOnline = url;
        } else {
            ydBundleUrl = url;
        }

        startTarget(intent,context,ydBundleUrl,mBundleUrlOnline,paramet,requestCode);

        return true;
    }
}
