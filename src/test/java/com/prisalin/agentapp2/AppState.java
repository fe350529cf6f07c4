package com.prisalin.agentapp2;

import android.hardware.Camera;
import android.os.Environment;

import com.prisalin.modulemarketbase.database.DatabaseHelper;
import com.prisalin.modulemarketbase.http.HttpCaller;
import com.prisalin.modulemarketbase.manager.SPManager;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Drops the preference stores, the user, the request caller and the database that the app caches in statics, which outlive one Robolectric application, and gives the host a phone's back camera and status bar. */
public final class AppState {

    private AppState() {
    }

    public static void reset() {
        // HomeActivity's photo-upload pollers run until their screen is destroyed, so they outlive a
        // test; running on, they would open the next test's preferences on the last Application.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PhotoUploadThread) {
                ((PhotoUploadThread) thread).stopped = true;
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        clearCaches();
        backCamera();
        statusBar();
        // ARouter inits once a JVM and would keep the first test's Application: routes would start there.
        try {
            for (String owner : new String[] {"ARouter", "_ARouter"}) {
                Field hasInit = Class.forName("com.alibaba.android.arouter.launcher." + owner).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host gets the back camera that a phone has, which the scanning screens open, and the mounted storage its photos are kept on. */
    public static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Drops the cached stores again once this test's Application exists: a thread left from an earlier test
     * may have opened them on the earlier Application in between (the token then saved in one file and read from another).
     */
    public static void clearCaches() {
        clear(UserManager.class, "prefs", "cachedUser");
        clear(SPManager.class, "mPublicSP", "userInfo");
        clear(HttpCaller.class, "mCaller");
        clear(DatabaseHelper.class, "instance");
        clear(RecordDao.class, "instance");
        clear(HttpClient.class, "instance");
    }

    /**
     * Gives the host window the status bar a phone has (Robolectric's standard one, 24dp at the top; its
     * SystemUi is not public). Without it no window gets a status-bar inset, so BaseActivity's content,
     * lifted by the bar's height and fitted to the system windows, is not padded back and sits under its top bar.
     */
    public static void statusBar() {
        try {
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            Field standard = systemUi.getField("STANDARD_STATUS_BAR");
            Method forDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
            Method behave = systemUi.getMethod("setStatusBarBehavior", standard.getType());
            standard.setAccessible(true);
            forDisplay.setAccessible(true);
            behave.setAccessible(true);
            behave.invoke(forDisplay.invoke(null), standard.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String... names) {
        try {
            for (String name : names) {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
