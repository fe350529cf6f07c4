package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.takeexpress.activity.SheetPrintContentActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SheetTemplateSettingActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J86: what a waybill sheet prints (kept by the server) and the one-sheet-one-label switch (kept on the phone). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SheetPrintSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void sheetContentIsReadAndSavedOnTheServer() throws Exception {
        SheetPrintContentActivity screen = Robolectric.buildActivity(SheetPrintContentActivity.class).setup().get();
        View shopInfo = screen.findViewById(R.id.tv_shop_info);
        View deliveryFee = screen.findViewById(R.id.tv_delivery_fee);
        StandInGateway.await("settings", shopInfo::isSelected);
        assertFalse(deliveryFee.isSelected());
        assertTrue(screen.findViewById(R.id.tv_remark).isSelected());

        deliveryFee.performClick();
        StandInGateway.await("saved", deliveryFee::isSelected);
        assertEquals("1", UserManager.getPrefs().getString("delivery_fee", "0"));

        // a new screen reads the saved choice back from the server
        SheetPrintContentActivity again = Robolectric.buildActivity(SheetPrintContentActivity.class).setup().get();
        StandInGateway.await("read back", () -> again.findViewById(R.id.tv_delivery_fee).isSelected());
    }

    @Test
    public void oneSheetOneLabelSwitchesOffAndOn() {
        SheetTemplateSettingActivity screen = Robolectric.buildActivity(SheetTemplateSettingActivity.class).setup().get();
        ImageView toggle = screen.findViewById(R.id.iv_sheet_template_setting);
        toggle.performClick();
        assertFalse(UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, true));
        toggle.performClick();
        assertTrue(UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, false));
    }
}
