/*
 * Tests the screen that sets how pick codes are formed. The screen opens with intent extras that
 * choose a shelf option and a number option. Clicking another pattern stores its mode and style in
 * UserManager's preferences and moves the selection. When DuplicateChecker already holds a scanned
 * parcel, the click is refused with a toast and nothing is stored. setUp clears DatabaseHelper's
 * static instance by reflection and logs the owner in before any screen opens.
 */
package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.pickcode.activity.PickCodeSettingActivity2;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** How pick codes are formed (shelf and number pattern), kept on the phone; refused while scanned parcels wait. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PickCodeModeTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // the database helper is a static singleton bound to the first test's application
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // Setting a static field through reflection takes null as its target. This drops the
        // helper kept from an earlier test.
        helper.set(null, null);
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private PickCodeSettingActivity2 open() {
        // a shelf with a growing number: the fourth option
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickCodeSettingActivity2.class)
                .putExtra("shelfNumberTag", "2").putExtra("pickcodeNumberTag", "3");
        return Robolectric.buildActivity(PickCodeSettingActivity2.class, intent).setup().get();
    }

    @Test
    public void choosingAPatternKeepsItsModeAndStyle() {
        PickCodeSettingActivity2 screen = open();
        // Confirms that the two extras select the fourth option before anything is clicked.
        assertTrue(screen.findViewById(R.id.select4).isSelected());

        // The second layout stores mode "2" and style "0" as strings in the preferences.
        screen.findViewById(R.id.select_layout2).performClick();

        assertEquals("2", UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, ""));
        assertEquals("0", UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, ""));
        assertTrue(screen.findViewById(R.id.select2).isSelected());
        assertFalse(screen.findViewById(R.id.select4).isSelected());
    }

    @Test
    public void patternStaysWhileScannedParcelsWait() {
        // A single scanned record is enough to block any change of pattern.
        new DuplicateChecker().insert("YT9000000001", "express_yuantong", "13900000099", "", "A-1-001", "", "", "0", "0", "0",
                "0", "", "", "", null);
        PickCodeSettingActivity2 screen = open();

        screen.findViewById(R.id.select_layout9).performClick();

        assertEquals("已扫描列表仍有数据，请先入库或清空数据后再操作", ShadowToast.getTextOfLatestToast());
        // The empty default proves that nothing was written, because setUp stores no mode.
        assertEquals("", UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, ""));
        // The selection made from the intent stays in place after the refusal.
        assertTrue(screen.findViewById(R.id.select4).isSelected());
    }
}
