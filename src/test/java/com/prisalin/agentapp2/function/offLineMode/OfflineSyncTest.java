/*
 * Robolectric tests that drive the offline screens by clicking real views and reading the app's
 * offline stores. AppState is reset and StandInGateway started before each test, and the gateway
 * is stopped after it. One helper walks from the home screen's mine tab to the offline intake
 * screen. Several tests fill the offline intake and special stores through the user-bound DAOs,
 * then check what each list or search shows. The longest test runs from the login screen's offline
 * entry through a hand-out, a connectivity broadcast and the dialog login. It then builds both
 * sync services by hand and waits on the stores until they settle.
 */
package com.prisalin.agentapp2.function.offLineMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.CameraManager;
import com.prisalin.agentapp2.OfflineExWareHouseRepository;
import com.prisalin.agentapp2.OfflineInWarehouseDao;
import com.prisalin.agentapp2.OfflineSpecialDao;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.mine.activity.OfflineModeActivity;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.function.offLineMode.service.LocalExService;
import com.prisalin.agentapp2.function.offLineMode.service.LocalInService;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.ui.LoginActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline mode from the login screen: its rows, a parcel handed out offline,
 * and the login that the returning network asks for, which starts the sync services; the intake
 * syncer then checks the parcels taken in offline and moves them to the waiting list or the
 * special list, and the hand-out sync checks the parcel handed out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class OfflineSyncTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes before the gateway starts, so each test begins from cleared app state;
        // JUnit runs tearDown whatever the test's outcome, so the gateway is stopped even after a
        // failure.
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now without moving the clock; work posted by a
        // click needs this before its effect can be read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The offline intake screen, reached as its user does: 我的, settings, offline mode, 入库. */
    private static Activity offlineIntake(Activity home) throws Exception {
        // The idle lets any work posted by the tab click run before the settings icon is looked up
        // on the home screen.
        home.findViewById(R.id.rb_wode).performClick();
        idle();
        // Each FromHome.tap clicks a view on one screen and its get() yields the screen that click
        // opened; the three taps chain settings, the offline mode screen and its rl_in row.
        Activity settings = FromHome.tap(home, home.findViewById(R.id.iv_mine_setting)).get();
        Activity mode = FromHome.tap(settings, settings.findViewById(R.id.rl_setting_2)).get();
        return FromHome.tap(mode, mode.findViewById(R.id.rl_in)).get();
    }

    @Test
    public void offlineIntakeOpensFromTheMineTabsSettings() throws Exception {
        // FromHome.login gives the home activity's controller, kept so the test can pause, stop
        // and destroy home at the end.
        org.robolectric.android.controller.ActivityController<com.prisalin.agentapp2.function.main.activity.HomeActivity> home =
                FromHome.login("13800000001", "Parcel#2024a");
        Activity intake = offlineIntake(home.get());
        assertEquals(OfflineInWarehouseActivity.class, intake.getClass());
        home.pause().stop().destroy();
    }

    /** The scanner's 闪光灯 text: the first tap lights the torch, the next puts it out. */
    @Test
    public void theFlashTextLightsTheTorchOnItsFirstTap() throws Exception {
        org.robolectric.android.controller.ActivityController<com.prisalin.agentapp2.function.main.activity.HomeActivity> home =
                FromHome.login("13800000001", "Parcel#2024a");
        // The flash feature is declared on the shadow package manager before the intake screen
        // opens, so any check the screen makes for a flash passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Activity intake = offlineIntake(home.get());
        // the preview surface comes up, which opens the camera
        ViewGroup scanView = intake.findViewById(R.id.zbarview);
        // Only the scan view's direct children are searched for the SurfaceView; each callback
        // registered on its fake holder gets surfaceCreated by hand, since Robolectric creates no
        // real surface.
        for (int i = 0; i < scanView.getChildCount(); i++) {
            if (scanView.getChildAt(i) instanceof SurfaceView) {
                SurfaceView surface = (SurfaceView) scanView.getChildAt(i);
                for (SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                    c.surfaceCreated(surface.getHolder());
                }
            }
        }
        TextView flash = intake.findViewById(R.id.tv_splash);
        // The first click selects the text and sets the flash mode on the camera CameraManager
        // holds; the second click sets it back to off.
        flash.performClick();
        assertTrue(flash.isSelected());
        assertEquals("on", CameraManager.getCamera().getParameters().getFlashMode());
        flash.performClick();
        assertEquals("off", CameraManager.getCamera().getParameters().getFlashMode());
        // The camera is reached through CameraManager's static calls, so it is closed here rather
        // than left open for the next test.
        CameraManager.closeCamera();
        home.pause().stop().destroy();
    }

    @Test
    public void theSpecialListShowsTheParcelItsPickCodeFinds() throws Exception {
        org.robolectric.android.controller.ActivityController<com.prisalin.agentapp2.function.main.activity.HomeActivity> home =
                FromHome.login("13800000001", "Parcel#2024a");
        // setUser binds the DAO to the logged-in user before inserting, so both rows belong to the
        // account the screen queries; their pick codes differ, A1-2 and A1-3.
        OfflineSpecialDao special = new OfflineSpecialDao();
        special.setUser(UserManager.getUser());
        special.insert("312000000009", "express_prisalin", "13900000016", "", "A1-2", "A1", "-2", "", "", "true", "", "", "", "", "-1");
        special.insert("312000000017", "express_prisalin", "13900000017", "", "A1-3", "A1", "-3", "", "", "true", "", "", "", "", "-1");
        Activity intake = offlineIntake(home.get());
        // Both rows are listed before any query; entering A1-3 and tapping tv_query must narrow
        // the adapter to the one row with that code.
        Activity specials = FromHome.tap(intake, intake.findViewById(R.id.tv_local_special)).get();
        ListView rows = specials.findViewById(R.id.lv_wait_for_send);
        assertEquals(2, rows.getAdapter().getCount());

        ((EditText) specials.findViewById(R.id.et_code_query)).setText("A1-3");
        specials.findViewById(R.id.tv_query).performClick();
        // Idling after the query lets any posted refresh reach the adapter before its count is
        // read.
        idle();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("312000000017", ((OfflineSpecialModel) rows.getAdapter().getItem(0)).getShipmentId());
        home.pause().stop().destroy();
    }

    /** The local intake list's search finds this account's parcel, not the one the clerk's account took in on the same place. */
    @Test
    public void theLocalIntakeSearchKeepsToThisAccount() throws Exception {
        org.robolectric.android.controller.ActivityController<com.prisalin.agentapp2.function.main.activity.HomeActivity> home =
                FromHome.login("13800000001", "Parcel#2024a");
        // This row goes in through the user-bound DAO, so it carries the logged-in account.
        OfflineInWarehouseDao offlineIn = new OfflineInWarehouseDao();
        offlineIn.setUser(UserManager.getUser());
        offlineIn.insert("312000000009", "express_prisalin", "13900000016", "", "A1-2", "A1", "-2", "", "", "true", "", "", "", "");
        // The second row is built by hand with another agent's phone and ids but the same pick
        // code A1-2, and is written with the database package DAO's create, without setUser.
        OfflineInWarehouseModel clerks = new OfflineInWarehouseModel();
        clerks.setAgentPhone("13800000002");
        clerks.setAgentId("A1001");
        clerks.setUserId("U1002");
        clerks.setShipmentId("312000000017");
        clerks.setCompany("express_prisalin");
        clerks.setPhone("13900000017");
        clerks.setPickUpCode("A1-2");
        assertTrue(new com.prisalin.agentapp2.function.database.dao.OfflineInWarehouseDao().create(clerks));

        Activity intake = offlineIntake(home.get());
        // The A1-2 search matches both rows by code, so a count of one with shipment 312000000009
        // shows the list also filters by account.
        Activity local = FromHome.tap(intake, intake.findViewById(R.id.tv_local_in)).get();
        ((EditText) local.findViewById(R.id.et_code_query)).setText("A1-2");
        local.findViewById(R.id.tv_query).performClick();
        idle();
        ListView rows = local.findViewById(R.id.lv_wait_for_send);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("312000000009", ((OfflineInWarehouseModel) rows.getAdapter().getItem(0)).getShipmentId());
        home.pause().stop().destroy();
    }

    @Test
    public void aHandOutPhotoGoesOnlyWithTheParcelItWasTakenFor() throws Exception {
        // The offline entry on the login screen leads through FromHome.open to the offline mode
        // screen without any login.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.offline_view).performClick();
        idle();
        Activity mode = FromHome.open(login).get();
        Activity out = FromHome.tap(mode, mode.findViewById(R.id.rl_out)).get();
        ImageView preview = out.findViewById(R.id.iv_ship_photo);
        Drawable before = preview.getDrawable();
        // Tapping the photo button may start other activities before the camera; the loop takes
        // started intents until the image-capture one, so it relies on one being queued.
        out.findViewById(R.id.iv_take_photo).performClick();
        Intent camera = Shadows.shadowOf(out).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = Shadows.shadowOf(out).getNextStartedActivity();
        }
        // The screen names the file it expects in EXTRA_OUTPUT; a 400 by 300 JPEG at quality 90 is
        // written there before RESULT_OK is delivered, as a camera app would do.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = out.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        Shadows.shadowOf(out).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A drawable object other than the one saved before shows that the preview took the new
        // photo; each check idles the looper first so the screen's result can land.
        StandInGateway.await("photo shown", () -> {
            idle();
            return preview.getDrawable() != before;
        });

        // The count line shows how many parcels are kept locally; reaching 1 means the first
        // parcel, taken with the photo, was stored.
        TextView count = out.findViewById(R.id.tv_local_in);
        ((EditText) out.findViewById(R.id.et_no)).setText("312000000001");
        out.findViewById(R.id.btn_true).performClick();
        StandInGateway.await("first kept", () -> {
            idle();
            return "本地出库：1".equals(count.getText().toString());
        });
        // the next parcel is handed out without a photo of its own (later than a double scan's 700 ms)
        Thread.sleep(800);
        ((EditText) out.findViewById(R.id.et_no)).setText("312000000002");
        out.findViewById(R.id.btn_true).performClick();
        StandInGateway.await("second kept", () -> {
            idle();
            return "本地出库：2".equals(count.getText().toString());
        });
        // Maps each kept shipment id to its stored image path, read through getImageUlr as named.
        Map<String, String> photos = new HashMap<>();
        for (OfflineExWareHouseModel kept : new OfflineExWareHouseRepository().getAllOffline()) {
            photos.put(kept.getShipmentId(), kept.getImageUlr());
        }
        // The first parcel's path ends with its own id and the file behind it is not empty, while
        // the second parcel, scanned after that photo was used, has an empty path.
        assertTrue(photos.toString(), photos.get("312000000001").endsWith("&312000000001.jpg"));
        assertTrue("the kept path holds the photo", new java.io.File(photos.get("312000000001")).length() > 0);
        assertEquals("", photos.get("312000000002"));
    }

    @Test
    public void theLoginTheNetworkAsksForStartsTheSyncThatFillsTheWaitingList() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.offline_view).performClick();
        idle();
        Activity mode = FromHome.open(login).get();
        // Each of the three rows must be laid out with a height above zero and show its title in
        // its first child; rows and words are matched by index.
        assertEquals(OfflineModeActivity.class, mode.getClass());
        int[] rows = {R.id.rl_in, R.id.rl_out, R.id.rl_out_fail};
        String[] words = {"离线入库", "离线出库", "离线出库异常列表"};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = mode.findViewById(rows[i]);
            assertTrue(row.getHeight() > 0);
            assertEquals(words[i], ((TextView) row.getChildAt(0)).getText().toString());
        }

        // parcels taken in offline, as the offline intake screen keeps them (its scanner reads no camera here)
        OfflineInWarehouseDao offlineIn = new OfflineInWarehouseDao();
        offlineIn.setUser(UserManager.getUser());
        offlineIn.insert("ZT7000000019", "express_zhongtong", "13900000013", "", "A1-1", "A1", "-1", "", "", "true", "", "", "", "");
        offlineIn.insert("312000000009", "express_prisalin", "13900000016", "", "A1-2", "A1", "-2", "", "", "true", "", "", "", "");
        // a waybill the carriers never forecast: the phone typed with it stands
        offlineIn.insert("YT8100000081", "express_yuantong", "13900000012", "", "A1-3", "A1", "-3", "", "", "true", "", "", "", "");

        // One parcel is handed out offline before the network returns, so the hand-out sync later
        // has exactly one row to send.
        Activity out = FromHome.tap(mode, mode.findViewById(R.id.rl_out)).get();
        ((EditText) out.findViewById(R.id.et_no)).setText("312000000001");
        out.findViewById(R.id.btn_true).performClick();
        idle();
        assertEquals("本地出库：1", ((TextView) out.findViewById(R.id.tv_local_in)).getText().toString());

        // the network comes back: the login dialog asks for the account
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.et_phone);
        assertEquals("请输入手机号", phone.getHint().toString());
        assertEquals("登录", ((TextView) dialog.findViewById(R.id.btn_positive)).getText().toString());
        phone.setText("13800000001");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("Parcel#2024a");
        dialog.findViewById(R.id.btn_positive).performClick();
        // Waits until the dialog dismisses, which happens once its login has been answered.
        StandInGateway.await("dialog closed", () -> !dialog.isShowing());
        // the screens and syncers send the agent the dialog's login answered (they read UserManager)
        assertEquals("A1001", UserManager.getUser().agentId);
        assertEquals("13800000001", UserManager.getUser().agentPhone);
        List<String> started = new ArrayList<>();
        // Drains the queue of started service intents, stopping at the first null, and keeps their
        // class names.
        for (Intent s; (s = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(s.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LocalInService.class.getName()));
        assertTrue(started.contains(LocalExService.class.getName()));

        // the intake sync: the store's checks and receivers, one parcel a round
        Robolectric.buildService(LocalInService.class).create();
        // Both DAOs are bound again to UserManager's current user, the one the dialog's login set,
        // so the queries below read that account's rows; offlineIn had been bound before that
        // login.
        OfflineSpecialDao special = new OfflineSpecialDao();
        special.setUser(UserManager.getUser());
        offlineIn.setUser(UserManager.getUser());
        StandInGateway.await("both synced", () -> {
            // Each check advances the main looper by ten seconds so timed rounds run, and the wait
            // ends when no offline intake row is left.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return offlineIn.findByAgentPhone(null).isEmpty();
        });
        // Of the three parcels only 312000000009 reaches the special list, carrying the code
        // asserted here; the other two must show up in the waiting list checked below.
        List<OfflineSpecialModel> doorDelivery = special.queryList(null);
        assertEquals(1, doorDelivery.size());
        assertEquals("312000000009", doorDelivery.get(0).getShipmentId());
        assertEquals("24", doorDelivery.get(0).getCode());

        // the hand-out sync: the parcel handed out offline is not in the store, so it goes to the error list
        Robolectric.buildService(LocalExService.class).create();
        OfflineExWareHouseRepository outs = new OfflineExWareHouseRepository();
        StandInGateway.await("hand-out synced", () -> outs.countWaitErrors() == 1);
        assertEquals(0, outs.countWaitOffline());

        // the waiting list as the offline intake screen opens it from the button beside its 待发送短信 count
        Activity intake = FromHome.tap(mode, mode.findViewById(R.id.rl_in)).get();
        // The waiting list loads after the screen opens, so the adapter is awaited before its
        // count; rows are compared as id and phone pairs, in any order.
        Activity waiting = FromHome.tap(intake, intake.findViewById(R.id.iv_wait_for_send)).get();
        assertEquals(WaitForSendActivity.class, waiting.getClass());
        ListView list = waiting.findViewById(R.id.lv_wait_for_send);
        StandInGateway.await("waiting list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            WaitForModel row = (WaitForModel) list.getAdapter().getItem(i);
            shown.add(row.getShipmentId() + " " + row.getPhone());
        }
        assertTrue(shown.toString(), shown.contains("ZT7000000019 13900000013") && shown.contains("YT8100000081 13900000012"));
    }
}
