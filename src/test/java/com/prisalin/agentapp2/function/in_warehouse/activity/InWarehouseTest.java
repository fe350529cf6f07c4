/*
 * Drives the phone intake screen InWareHouseActivity8 under Robolectric against StandInGateway,
 * reaching it the way a user does: log in, then tap the home screen's intake entry. setUp clears
 * app statics and cached company patterns and registers a back camera before the tap builds the
 * screen. Each test feeds recogniser frames through read and then checks the server's own record
 * of the parcel with inStore. tearDown winds the home screen down before stopping the gateway.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/**
 * Intake (the home menu's "入库" on a phone): a waybill is read by the camera, then the receiver's
 * phone, and the parcel is put into stock with a pick code; a parcel already in the store is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class InWarehouseTest {

    /**
     * The screen under test; the photo test replaces it with a fresh one opened after a preference
     * change.
     */
    private InWareHouseActivity8 screen;
    /**
     * Kept so tearDown can pause, stop and destroy the home screen that the login opened.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // Clears the user, preferences and caller held in statics, so nothing from an earlier
        // test's login carries into this one.
        AppState.reset();
        StandInGateway.start();
        // express-company patterns another test may have cached in the app-wide cache
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("regex_company");
        // the phone's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Registered as camera id 0, facing back and turned 90 degrees, so the screen finds a back
        // camera when it opens.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // the home screen's 入库 button
        home = FromHome.login("13800000001", "Parcel#2024a");
        // tap clicks the entry, idles the main looper and builds whatever activity the home screen
        // started; the cast holds only while that entry opens InWareHouseActivity8.
        screen = (InWareHouseActivity8) FromHome.tap(home.get(), home.get().findViewById(R.id.ll_in_store)).get();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        StandInGateway.stop();
    }

    /** A camera frame as the recogniser hands it on: a phone and / or a barcode. */
    private void read(String phone, String barcode) {
        // Unread parts are empty strings, the image is empty with zero size, and the fourth
        // argument is the barcode followed by the phone, so read("13900000017", "") passes
        // "13900000017" there.
        screen.onRecognizeResult(phone, "", barcode, barcode + phone, new byte[0], 0, 0);
    }

    /**
     * Asks the server about a waybill without going through the screen, so the test sees what was
     * really stored; the body holds result, message and data.
     */
    private static ResponseSimpleBean.Response<Map<String, Object>> inStore(String shipId, String company) throws Exception {
        // A one-slot array, because the anonymous callback can only write into an effectively
        // final local.
        Object[] answer = new Object[1];
        ChangeLocationManager.getShipInfoByHttp(new ResponseCallback2<Object, ResponseSimpleBean<Map<String, Object>>>() {
            // Both callbacks fill the slot, so a refusal ends the wait as well as a success.
            @Override
            public void onTrueMsg(Object request, ResponseSimpleBean<Map<String, Object>> response) {
                answer[0] = response;
            }

            @Override
            public void onFalseMsg(Object request, ResponseSimpleBean<Map<String, Object>> response) {
                answer[0] = response;
            }
        }, shipId, company);
        // Blocks until either callback has run; how long it waits is up to StandInGateway.await.
        StandInGateway.await("ship info", () -> answer[0] != null);
        @SuppressWarnings("unchecked")
        ResponseSimpleBean<Map<String, Object>> response = (ResponseSimpleBean<Map<String, Object>>) answer[0];
        return response.getBody();
    }

    @Test
    public void theFlashToggleShowsItsStateInItsWord() {
        android.view.View flash = screen.findViewById(R.id.iv_right2);
        // The background is a state drawable; its current picture before the click is the
        // unselected one, kept to compare after the click.
        android.graphics.drawable.Drawable off = flash.getBackground().getCurrent();
        // its word in two lines, so that the square toggle shows the art unsqueezed
        assertEquals(off.getIntrinsicWidth(), off.getIntrinsicHeight());
        flash.performClick();
        assertTrue(flash.isSelected());
        // A different current drawable shows that the selected state switched the picture.
        assertFalse(off == flash.getBackground().getCurrent());
    }

    @Test
    public void scannedWaybillWithItsPhoneIsPutIntoStockWithAPickCode() throws Exception {
        // Shelf label and serial are read before any scan, because a successful intake moves the
        // serial on.
        String shelf = ((TextView) screen.findViewById(R.id.tv_in_shelf_number)).getText().toString();
        String serial = ((EditText) screen.findViewById(R.id.et_in_shelf_code)).getText().toString();
        // A frame with only a barcode fills the waybill field, and intake then waits for the
        // phone.
        read("", "ZT7000000007");
        assertEquals("ZT7000000007", ((EditText) screen.findViewById(R.id.et_in_waybill)).getText().toString());
        read("13900000017", "");
        // The waybill field going empty is the screen's sign that the parcel was submitted and
        // accepted.
        StandInGateway.await("stored", () -> ((EditText) screen.findViewById(R.id.et_in_waybill)).getText().length() == 0);

        ResponseSimpleBean.Response<Map<String, Object>> ship = inStore("ZT7000000007", "express_zhongtong");
        assertTrue(ship.result);
        // The pick code is shelf and serial joined by a dash; shelf "1-1" with serial "001" gives
        // "1-1-001".
        assertEquals(shelf + "-" + serial, ship.data.get("pickCode"));
        // the next parcel gets the next number on the shelf
        assertFalse(serial.equals(((EditText) screen.findViewById(R.id.et_in_shelf_code)).getText().toString()));
    }

    @Test
    public void waybillAlreadyInTheStoreIsRefusedAsARepeat() throws Exception {
        read("", "SF1000000001");
        read("13900000011", "");
        // The waybill is already stocked on the gateway, so the phone frame brings the server's
        // refusal toast.
        StandInGateway.await("refused", () -> "运单SF1000000001已入库".equals(ShadowToast.getTextOfLatestToast()));
        // The stored pick code is still the original one, so the refused intake changed nothing.
        assertEquals("1-1-001", inStore("SF1000000001", "express_shunfeng").data.get("pickCode"));

        // read again from this screen, after the frames of the first reading: refused before any request
        ShadowToast.reset();
        // The clock moves two seconds so that the next frame counts as a new reading, not a
        // continuation of the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        read("", "SF1000000001");
        // The toast text comes from the app's own string resource, not from a server message.
        assertEquals(screen.getString(R.string.entry_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void waybillPhotoThatCouldNotBeKeptIsNotTakenAsTheParcelsPhoto() throws Exception {
        // the intake setting's automatic waybill photo on; this frame holds no picture to keep
        UserManager.getPrefs().putBoolean(PrefKeys.AUTO_TAKE_PIC_SWITCH, true);
        // A new screen is opened after the preference is written, so it starts with the automatic
        // photo on.
        screen = (InWareHouseActivity8) FromHome.tap(home.get(), home.get().findViewById(R.id.ll_in_store)).get();
        // Sends RxJava's io work to the trampoline scheduler so the photo handling runs on this
        // thread; idling the main looper afterwards then leaves nothing pending.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            read("", "ZT7000000007");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally so the scheduler hook cannot reach other tests, even when the read
            // throws.
            RxJavaPlugins.reset();
        }
        // With no image bytes to keep, no file name is recorded and the upload flag stays false.
        assertEquals("", screen.currentFileName);
        assertFalse(screen.picUploaded);
    }
}
