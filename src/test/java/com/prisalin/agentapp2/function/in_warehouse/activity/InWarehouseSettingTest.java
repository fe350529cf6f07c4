package com.prisalin.agentapp2.function.in_warehouse.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Intake settings: the store's switches are read from the server in one batch, and the owner's
 * change is saved there (so it shows again on the next visit); a clerk may not change them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class InWarehouseSettingTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private static View courierCheck() throws InterruptedException {
        InWarehouseSettingActivity screen = Robolectric.buildActivity(InWarehouseSettingActivity.class).setup().get();
        View check = screen.findViewById(R.id.iv_inware_setting_other_setting_check_courier);
        // the batch answer fills the other switches too; the WeChat check is on until changed
        View weixin = screen.findViewById(R.id.iv_inware_setting_weixin_fans_check);
        StandInGateway.await("switches", weixin::isSelected);
        return check;
    }

    @Test
    public void ownerTurnsTheCourierCheckOff() throws Exception {
        StandInGateway.login("13800000001", "Parcel#2024a");
        View check = courierCheck();
        assertTrue(check.isSelected());
        check.performClick();
        StandInGateway.await("saved", () -> !check.isSelected());
        assertFalse(courierCheck().isSelected());
    }

    @Test
    public void clerkMayNotChangeIt() throws Exception {
        StandInGateway.login("13800000002", "Clerk#2024b");
        View check = courierCheck();
        check.performClick();
        StandInGateway.await("refusal", () -> "子账号不能修改此设置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(check.isSelected());
    }
}
