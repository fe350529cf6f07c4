/*
 * Checks two pick-up settings screens opened from the mine tab's shipping row. The sheet print
 * content screen marks each printed item by its view's selected state; it loads the state from the
 * server and saves taps back. The one-sheet switch is checked only through the local preference it
 * writes. settings() logs in and keeps the home controller in a field, so tearDown can close it
 * even when a test fails midway.
 */
package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SheetPrintContentActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SheetTemplateSettingActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** What a waybill sheet prints (kept by the server) and the one-sheet-one-label switch (kept on the phone). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class SheetPrintSettingsTest {

    /**
     * Null until settings() runs, which is why tearDown checks it before closing.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** The mine tab's 揽件设置, whose rows open the two screens. */
    private Activity settings() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        return FromHome.tap(home.get(), home.get().findViewById(R.id.rl_shipping_setting)).get();
    }

    @Test
    public void sheetContentIsReadAndSavedOnTheServer() throws Exception {
        Activity settings = settings();
        SheetPrintContentActivity screen = (SheetPrintContentActivity) FromHome.tap(settings, settings.findViewById(R.id.tv_sheet_print_content)).get();
        View shopInfo = screen.findViewById(R.id.tv_shop_info);
        View deliveryFee = screen.findViewById(R.id.tv_delivery_fee);
        // The screen loads its choices asynchronously, so the test waits for shop info to show as
        // selected before reading the other items.
        StandInGateway.await("settings", shopInfo::isSelected);
        assertFalse(deliveryFee.isSelected());
        assertTrue(screen.findViewById(R.id.tv_remark).isSelected());

        // Selecting delivery fee triggers a save; the saved flag becomes "1" in the user's
        // preferences, where the default "0" would mean no save.
        deliveryFee.performClick();
        StandInGateway.await("saved", deliveryFee::isSelected);
        assertEquals("1", UserManager.getPrefs().getString("delivery_fee", "0"));

        // a new screen reads the saved choice back from the server
        Activity again = FromHome.tap(settings, settings.findViewById(R.id.tv_sheet_print_content)).get();
        StandInGateway.await("read back", () -> again.findViewById(R.id.tv_delivery_fee).isSelected());
    }

    @Test
    public void oneSheetOneLabelSwitchesOffAndOn() throws Exception {
        Activity settings = settings();
        SheetTemplateSettingActivity screen = (SheetTemplateSettingActivity) FromHome.tap(settings, settings.findViewById(R.id.tv_sheet_template_setting)).get();
        ImageView toggle = screen.findViewById(R.id.iv_sheet_template_setting);
        toggle.performClick();
        // The default true makes a false result prove that false was actually written; the next
        // check uses default false for the same reason.
        assertFalse(UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, true));
        toggle.performClick();
        assertTrue(UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, false));
    }
}
