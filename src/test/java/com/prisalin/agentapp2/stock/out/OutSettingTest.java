/*
 * Walks from the home screen into OutWarehouseSettingActivity as a given account, taps its switch
 * icons, and checks both the local UserPrefs flags and the store's switches as the server reports
 * them. The settings helper logs in, taps the out-store entry and then the top-right icon. It
 * keeps the home controller so teardown can pause, stop and destroy it before the gateway stops.
 * One test uses the owner account and expects both server switches to read "1". The other uses a
 * second account and expects the refusal toast, with the photo flag left off.
 */
package com.prisalin.agentapp2.stock.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserPrefs;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The out-warehouse settings screen: its switches are saved for the store, which the out screens
 * read back; a clerk may not change the photo switch.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class OutSettingTest {

    @Before
    public void start() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    /**
     * Set by settings(); it stays null when a test never logs in, which teardown checks before
     * taking it down.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void stopGateway() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** Home → 出库 → the settings icon at its top right. */
    private OutWarehouseSettingActivity settings(String phone, String password) throws Exception {
        home = FromHome.login(phone, password);
        Activity out = FromHome.tap(home.get(), home.get().findViewById(R.id.ll_out_store)).get();
        // Each tapped screen's result is cast straight to the expected activity, so a different
        // screen opening fails with a ClassCastException.
        return (OutWarehouseSettingActivity) FromHome.tap(out, out.findViewById(R.id.iv_right)).get();
    }

    /**
     * Polls for up to 10 seconds, draining the main looper between checks, and fails the test if
     * the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asks the server for the two named switches in one comma-separated request and blocks until
     * the reply arrives. Only onTrueMsg is overridden, so a failed reply leaves the slot empty and
     * the wait times out with a failed assertion.
     */
    private static QueryBatchSwitchRes.Response.Data storeSwitches() throws InterruptedException {
        // A one-slot array lets the anonymous callback hand the reply back to this method.
        QueryBatchSwitchRes[] got = new QueryBatchSwitchRes[1];
        ToPieceNetNewManager.queryBatchSwitch(new ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onTrueMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
                got[0] = response;
            }
        }, "picAfterScanSwitch,moreShipsRemindSwitch");
        await(() -> got[0] != null);
        return got[0].getBody().getData();
    }

    @Test
    public void theOwnersSwitchesAreSavedForTheStore() throws Exception {
        OutWarehouseSettingActivity screen = settings("13800000001", "Parcel#2024a");

        screen.findViewById(R.id.aowhs_many_pack_tip_switch_iv).performClick();
        // The tip flag is read with a default of true, so the wait passes only once the tap has
        // stored false.
        await(() -> !UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true));
        screen.findViewById(R.id.aowhs_auto_take_photo_switch_iv).performClick();
        // The photo flag is read with a default of false, so the wait passes only once the tap has
        // stored true.
        await(() -> UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false));

        QueryBatchSwitchRes.Response.Data store = storeSwitches();
        // Reading both switches back from the server shows the taps reached the store, not only
        // the local prefs.
        assertEquals("1", store.getMoreShipsRemindSwitch());
        assertEquals("1", store.getPicAfterScanSwitch());
    }

    @Test
    public void aClerkMayNotChangeThePhotoSwitch() throws Exception {
        OutWarehouseSettingActivity screen = settings("13800000002", "Clerk#2024b");
        screen.findViewById(R.id.aowhs_auto_take_photo_switch_iv).performClick();
        // The refusal toast is read right after the click with no wait, and the local photo flag
        // is still at its default of false.
        assertEquals("子账号无此权限", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false));
    }
}
