/*
 * Opens OutWarehouseActivity2 with a back camera registered and the owner logged in. It then feeds
 * scan results straight into onScanResultWithSize rather than through the camera. Whether a parcel
 * has left the store is read back through signShipCheck: code 0 before a scan, -7 once it is out.
 * Other tests switch to the photo tab and check the pager, open the phone out screen on its own,
 * and scan with a JPEG on the photo tab. There the confirm dialog's OK button signs the parcel out
 * and adds one row to the photo upload queue.
 */
package com.prisalin.agentapp2.stock.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ConfirmDialogFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecordDao;
import com.prisalin.agentapp2.UploadRecord;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.test.SsmPhoneExWarehouseActivity;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The out-warehouse screen the home page opens: a waybill scanned on its scan page is checked and
 * signed out, and leaves the store; a code that is no waybill, or a parcel not in the store, is
 * refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class OutWarehouseScreenTest {

    private OutWarehouseActivity2 screen;

    @Before
    public void open() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        // Registered with ShadowCamera before the activity is built, so a back-facing camera
        // exists at index 0 when the screen starts.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        screen = Robolectric.buildActivity(OutWarehouseActivity2.class).setup().get();
        // 600 ms of looper time lets work the screen posts while starting run before a test
        // begins.
        idle(600);
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Advances the main looper clock in 20 ms steps, with 10 ms of real sleep per round, until the
     * wall-clock span has passed; unlike idle(), idleFor also runs messages posted with a delay.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Same 10-second poll as the other tests, but each round moves the looper clock 20 ms so
     * delayed posts also fire.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void scan(String code) throws InterruptedException {
        // Cleared first so a toast from an earlier scan cannot be taken for this scan's reply.
        ShadowToast.reset();
        screen.onScanResultWithSize(code, new byte[0], new ScannerBean.Size(640, 480));
    }

    /** What the store says about signing the parcel out now: 0 may, -7 already out, 104 unknown. */
    private static int checkCode(String shipId) throws InterruptedException {
        // A probe whose connection failed (no body) is asked again.
        for (int attempt = 0; attempt < 3; attempt++) {
            // Up to three tries while the reply has no body; after that, one more call's body is
            // read without a check, so a fourth empty body ends the test with an exception.
            SignScanCheckRes response = askCheck(shipId);
            if (response.getBody() != null) {
                return response.getBody().getCode();
            }
        }
        return askCheck(shipId).getBody().getCode();
    }

    /**
     * Sends one sign check for the waybill, with an empty first argument, and waits for either
     * callback. Both callbacks store the reply, so a refusal such as -7 or 104 comes back as a
     * code rather than a timeout.
     */
    private static SignScanCheckRes askCheck(String shipId) throws InterruptedException {
        SignScanCheckRes[] got = new SignScanCheckRes[1];
        SignNetManager.signShipCheck(new ResponseCallback2<Object, SignScanCheckRes>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onTrueMsg(Object request, SignScanCheckRes response) {
                got[0] = response;
            }

            @Override
            public void onFalseMsg(Object request, SignScanCheckRes response) {
                got[0] = response;
            }
        }, "", shipId);
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void aScannedParcelIsSignedOut() throws Exception {
        // Code 0 first shows the parcel is still in the store, so a later -7 can only come from
        // this scan.
        assertEquals(0, checkCode("YT2000000002"));
        scan("YT2000000002");
        long end = System.currentTimeMillis() + 10000;
        int code = 0;
        // The sign-out itself is not awaited; the check is asked again after each 200 ms of looper
        // time until it turns -7 or ten seconds pass.
        while (code != -7 && System.currentTimeMillis() < end) {
            idle(200);
            code = checkCode("YT2000000002");
        }
        assertEquals(-7, code);
    }

    @Test
    public void aCodeThatIsNoWaybillOrNotInTheStoreIsRefused() throws Exception {
        scan("12");
        // The toast is read straight after the call, so this refusal is given without waiting on
        // the server.
        assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());
        idle(800);
        scan("NOSUCH0009");
        // This waybill goes to the server, so the wait ends when the reply's toast appears; the
        // message names the waybill.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("运单NOSUCH0009未入库", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBottomPhotoTabTurnsToThePhotoPage() throws Exception {
        screen.findViewById(R.id.tab_take).performClick();
        idle(300);
        // Page 1 of the pager is the photo page.
        assertEquals(1, ((ViewPager2) screen.findViewById(R.id.soaow_view_pager)).getCurrentItem());
    }

    @Test
    public void thePhoneOutScreenOpensAndATappedTabIsSelected() {
        // Built on its own with no login or looper waits; the test only checks that tab selection
        // follows the tap.
        SsmPhoneExWarehouseActivity phone = Robolectric.buildActivity(SsmPhoneExWarehouseActivity.class).setup().get();
        phone.findViewById(R.id.tab_take).performClick();
        assertTrue(phone.findViewById(R.id.tab_take).isSelected());
        assertFalse(phone.findViewById(R.id.tab_scan).isSelected());
    }

    /** The rows the photo upload queue holds for the waybill. */
    private static List<UploadRecord> queued(String shipId) {
        List<UploadRecord> rows = new ArrayList<>();
        for (UploadRecord record : RecordDao.getInstance().queryAll()) {
            if (shipId.equals(record.shipId)) {
                rows.add(record);
            }
        }
        return rows;
    }

    @Test
    public void theTakePhotoTabSignsTheParcelOutAndQueuesItsPhotoOnceWithItsCompany() throws Exception {
        MySlidingTabLayout2 tabs = screen.findViewById(R.id.soaow_tab_layout);
        // Tab 1 must be the photo tab before the parent of its title view is clicked.
        assertEquals("拍照出库", tabs.getTitleView(1).getText().toString());
        ((View) tabs.getTitleView(1).getParent()).performClick();
        idle(300);
        // A 64 by 48 solid-colour bitmap compressed to JPEG serves as the captured frame, and the
        // size passed below matches it.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        screen.onScanResultWithSize("YT2000000002", jpeg.toByteArray(), new ScannerBean.Size(64, 48));
        // the photo is shown for the user to sign the parcel out with
        Fragment[] dialog = new Fragment[1];
        // A dialog counts only once its view exists, because the OK button is looked up inside
        // that view.
        await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ConfirmDialogFragment && fragment.getView() != null) {
                    dialog[0] = fragment;
                }
            }
            return dialog[0] != null;
        });
        dialog[0].getView().findViewById(R.id.tv_out_confirm_ok).performClick();
        // Waits for the first queued row, then runs another 1.5 s of looper time so a second row
        // for the same waybill would have time to appear before the count is checked.
        await(() -> !queued("YT2000000002").isEmpty());
        idle(1500);
        List<UploadRecord> rows = queued("YT2000000002");
        assertEquals(1, rows.size());
        assertEquals("express_yuantong", rows.get(0).company);
        // The server now reports the parcel as already out.
        assertEquals(-7, checkCode("YT2000000002"));
    }
}
