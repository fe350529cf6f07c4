package com.prisalin.agentapp2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisalin.loginmodule.ui.LoginActivity;
import com.prisalin.loginmodule.ui.WelcomeGuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * START: starts the gateway stand-in (when the build has it), then the app as its manifest joins
 * it: the Application, the launcher activity and each screen the code opens next, until one opens
 * nothing more. On the guide it pages to the end and taps start; on the login screen, with the
 * stand-in running, it logs in with the stand-in's first account. Prints each view tree and writes a PNG of each screen. Not a test (surefire skips
 * the name); run it with {@code mvn -B -q test-compile exec:exec@start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowRouteClasses.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        startGateway();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APPLICATION " + app.getClass().getName());
        grantPermissions(app);
        Activity activity = launchLauncher();
        for (int screen = 1; activity != null; screen++) {
            System.out.println("SCREEN " + screen + " " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            dump(root, "");
            System.out.println("PNG " + shot(root, screen + "-" + activity.getClass().getSimpleName()));
            activity = next(activity);
        }
    }

    @After
    public void stopGateway() throws Exception {
        Class<?> gateway = gatewayClass();
        if (gateway != null) {
            gateway.getMethod("stop").invoke(null);
        }
    }

    /**
     * Starts stubs/gateway on a free loopback port and points the app at it (gateway.port, read by
     * AgentAPP), before the Application is created. Answers the port, or -1 without the stand-in.
     */
    public static int startGateway() throws Exception {
        Class<?> gateway = gatewayClass();
        if (gateway == null) {
            return -1;
        }
        int port = (Integer) gateway.getMethod("start", int.class).invoke(null, 0);
        System.setProperty("gateway.host", "127.0.0.1");
        System.setProperty("gateway.port", String.valueOf(port));
        return port;
    }

    private static Class<?> gatewayClass() {
        try {
            return Class.forName("gateway.GatewayServer");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** What the user grants when the launcher asks; the host has a phone's back camera. */
    public static void grantPermissions(Application app) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // a phone's camera, which the camera screen asks for before it opens it
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // called once the run's Application exists: stores cached on an earlier one are dropped
        AppState.clearCaches();
        AppState.backCamera();
        AppState.statusBar();
    }

    public static Activity launchLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        return launch(main.setClassName(app, found.get(0).activityInfo.name));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the screen's timers and network answers run (up to 20 s of its clock) and launches the
     * screen it starts; null when it starts none. On the guide the user pages to the end and taps
     * start; on the login screen the user of the stand-in's first account logs in.
     */
    public static Activity next(Activity current) throws Exception {
        for (int step = 0; step < 200; step++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = Shadows.shadowOf(current).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return launch(started);
            }
            if (current instanceof WelcomeGuideActivity && step == 10) {
                ViewPager pager = current.findViewById(R.id.vp_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                current.findViewById(R.id.tv_guide_start).performClick();
            }
            if (current instanceof LoginActivity && step == 10 && gatewayClass() != null) {
                ((EditText) current.findViewById(R.id.et_phone)).setText("13800000001");
                ((EditText) current.findViewById(R.id.et_password)).setText("Parcel#2024a");
                current.findViewById(R.id.btn_go).performClick();
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static File shot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File base = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        File png = new File(base.getParentFile(), base.getName().replace(".png", "-" + name + ".png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = " #" + v.getId(); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getName() + id + " [" + v.getLeft() + "," + v.getTop() + "][" + v.getWidth() + "x" + v.getHeight() + "]"
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
