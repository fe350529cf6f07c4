package com.prisalin.modulemarketbase.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.prisalin.modulemarketbase.BaseApplication;

/**
 * Application-wide UI helpers: the application context, main-thread posting, toasts, inflation,
 * string resources, dp conversion and the pager pages kept by a recreated screen.
 */
public class UIUtils {

    private static Handler sMainHandler;

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static synchronized Handler getHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runInMainThread(Runnable runnable) {
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getResources().getString(resId, formatArgs);
    }

    public static int dip2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static View inflate(int layoutId) {
        return inflate(getContext(), layoutId);
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Returns the page a FragmentPagerAdapter on pager kept in fm for this position (tag
     * "android:switcher:<pager id>:<position>") when it is of fresh's class, else the given new
     * one. A recreated screen then talks to the pages on screen, not to new ones.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T restoredPage(FragmentManager fm, ViewPager pager, int position, T fresh) {
        Fragment found = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return fresh.getClass().isInstance(found) ? (T) found : fresh;
    }

    /** Shows a short toast from any thread; empty text shows nothing. */
    public static void showToastSafe(final String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToastSafe(int resId) {
        showToastSafe(getString(resId));
    }

    public static void showToastLong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /** Debug-only message: shown as a toast in debuggable builds. */
    public static void showToastDebug(String text) {
        Context context = getContext();
        if (context != null && (context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToastSafe(text);
        }
    }

    private static void showToast(final String text, final int duration) {
        if (text == null || text.length() == 0 || getContext() == null) {
            return;
        }
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, duration).show();
            }
        });
    }
}
