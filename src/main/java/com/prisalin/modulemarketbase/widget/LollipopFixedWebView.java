/*
 * A WebView subclass. Each of its constructors passes the incoming Context through getFixedContext
 * before calling the WebView constructor, so on API levels 21 and 22 the view is built on a
 * Context made from a new, empty Configuration, and on other levels on the caller's Context
 * unchanged.
 */
package com.prisalin.modulemarketbase.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView
{
    public LollipopFixedWebView(Context context)
    {
        super(getFixedContext(context));
    }

    /**
     * 在 Android 5.0-5.1 上改用以新 Configuration 创建的 Context，其余版本原样返回
     */
    private static Context getFixedContext(Context context)
    {
        int ver = Build.VERSION.SDK_INT;
        //5.0-5.1
        if (ver >= 21 && ver < 23)
        {
            // createConfigurationContext returns a new Context whose resources use the given
            // Configuration; here that is a default-constructed one, not the caller's current
            // configuration.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs)
    {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * The four-argument WebView constructor exists only from API 21, so this overload is usable
     * only there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }
}
