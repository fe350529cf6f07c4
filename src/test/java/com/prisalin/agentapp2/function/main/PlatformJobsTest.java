package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.common.upload.service.UploadService;
import com.prisalin.agentapp2.function.camera.CaptureActivity2;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.mine.activity.AboutUsActivity;
import com.prisalin.agentapp2.function.mine.activity.VersionIntroduceActivity;
import com.prisalin.loginmodule.StandInGateway;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Platform jobs from the running app: the home search bar's scan icon, the update check and
 * version notes under the mine tab's About, and the timed scan upload that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PlatformJobsTest {

    /**
     * Captures the build's version name when the class loads, so tearDown can put it back after
     * the update test lowers it. Without this, the lowered value would stay in the static field
     * for later tests.
     */
    private static final String VERSION = AppConfig2.VERSION_NAME;

    /** The home screen a test opened, closed after the test. */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // Runs first, so the login below starts from reset app state rather than from state left
        // by an earlier test.
        AppState.reset();
        StandInGateway.start();
        // Each test starts on a home screen opened by a real login, and tearDown relies on home
        // being set here.
        home = FromHome.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        // Restores the static version name before the other steps, so a failure later in teardown
        // cannot leave the lowered value in place.
        AppConfig2.VERSION_NAME = VERSION;
        home.pause().stop().destroy();
        StandInGateway.stop();
    }

    /**
     * Runs every task queued on the main looper, so posted click handlers and view updates take
     * effect before the next check.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScanIconInTheSearchBarScansAndTheCodeOpensSigning() throws Exception {
        HomeActivity screen = home.get();
        EditText search = screen.findViewById(R.id.et_scan);
        // A laid-out bar is needed because the touch x below is derived from its width. With a
        // width of zero, the point would fall outside the view.
        assertTrue(search.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A down and up pair two pixels inside the right edge lands on the scan icon. For example,
        // a bar 600 wide is touched at x 598, y 10.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, search.getWidth() - 2, 10, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 2, 10, 0));
        // The tap must have asked for CaptureActivity2. Only its intent is recorded, so the test
        // builds that screen itself from the intent.
        Intent scan = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());

        // the camera scanner hands its code back through CaptureActivity2
        ActivityController<CaptureActivity2> capture = Robolectric.buildActivity(CaptureActivity2.class, scan).setup();
        // CaptureActivity2 in turn starts a camera scanner. Feeding that intent back with
        // RESULT_OK and a scan_result extra plays the part of a finished scan.
        Intent camera = Shadows.shadowOf(capture.get()).getNextStartedActivity();
        Shadows.shadowOf(capture.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("scan_result", "SF1000000001"));
        // Finishing shows that CaptureActivity2 has set its result. The next step relays its
        // result code and intent to the home screen as the answer to the original scan intent.
        assertTrue(capture.get().isFinishing());
        Shadows.shadowOf(screen).receiveResult(scan, Shadows.shadowOf(capture.get()).getResultCode(),
                Shadows.shadowOf(capture.get()).getResultIntent());
        Intent sign = Shadows.shadowOf(screen).getNextStartedActivity();
        // Only the simple class name is compared. The regex strips everything up to the last dot,
        // so ".x.StockSignActivity" becomes "StockSignActivity".
        assertEquals("StockSignActivity", sign.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The code only has to appear somewhere in the extras, whatever key carries it.
        assertTrue(sign.getExtras().toString().contains("SF1000000001"));

        // a tap on the words of the bar opens signing without a scan
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 10, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 10, 0));
        // Queued work is run before the next started activity is read.
        idle();
        // Compared by component only, since this path carries no scanned code in its extras.
        assertEquals(sign.getComponent(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void aboutUsOffersTheNewerReleaseAndSaysWhenTheAppIsTheNewest() throws Exception {
        // Switches to the mine tab so the About row exists on screen before FromHome.tap clicks
        // it.
        home.get().findViewById(R.id.rb_wode).performClick();
        ActivityController<? extends Activity> about = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_about_us));
        assertEquals(AboutUsActivity.class, about.get().getClass());

        about.get().findViewById(R.id.tv_about_us_check_update).performClick();
        StandInGateway.await("newest", () -> "已经是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Lowering the static version name below the release the gateway offers makes the same
        // check find an update. tearDown restores the name.
        AppConfig2.VERSION_NAME = "0.9.0";
        about.get().findViewById(R.id.tv_about_us_check_update).performClick();
        // A one-slot array lets the await lambda hand the found dialog out, because lambdas can
        // only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog counts as shown only once it is found under the tag "update" and has created
        // its view, because its title is read on the next line.
        StandInGateway.await("update offered", () -> (dialog[0] = (DialogFragment) ((FragmentActivity) about.get())
                .getSupportFragmentManager().findFragmentByTag("update")) != null && dialog[0].getView() != null);
        assertEquals("发现新版本V1.0.0", ((TextView) dialog[0].getView().findViewById(R.id.title)).getText().toString());

        Activity notes = FromHome.tap(about.get(), about.get().findViewById(R.id.rl_about_us_version_info)).get();
        assertEquals(VersionIntroduceActivity.class, notes.getClass());
        TextView title = notes.findViewById(R.id.tv_version_title);
        // The title is filled in after the notes arrive, so it is awaited. The content is then
        // read directly.
        StandInGateway.await("version notes", () -> "1.0.0版本重要更新".contentEquals(title.getText()));
        assertEquals("First release.", ((TextView) notes.findViewById(R.id.tv_version_content)).getText().toString());

        // 立即更新: the package is fetched from the stand-in into Downloads and handed to the installer
        dialog[0].getView().findViewById(R.id.tv_download).performClick();
        Intent[] install = new Intent[1];
        // The install intent is started from the application context, so that queue is drained
        // until an ACTION_VIEW intent turns up. Other intents ahead of it are discarded, and await
        // retries if the queue runs out first.
        StandInGateway.await("install", () -> {
            while ((install[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && !Intent.ACTION_VIEW.equals(install[0].getAction())) {
            }
            return install[0] != null;
        });
        // The Android package MIME type marks the intent as an install request for the downloaded
        // file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded package is looked for by name in the public Downloads folder.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "stationHelper_1.0.0.apk");
        // Opening the file as a zip shows that a real archive was saved. try-with-resources closes
        // it after its package.json entry is checked for the app's package name.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("package.json")).readAllBytes()).contains("com.prisalin.AgentApp"));
        }
    }

    @Test
    public void theAppStartsTheTimedScanUpload() {
        // Drains the application's started services and skips any others, stopping at the upload
        // service or at the end of the queue.
        Intent started;
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !UploadService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
    }
}
