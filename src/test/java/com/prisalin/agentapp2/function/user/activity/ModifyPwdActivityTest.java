/*
 * Tests the password change as the clerk. Each test logs in through FromHome, goes from the mine
 * tab to settings and then to the password screen, fills the old, new and repeated fields, and
 * confirms. Acceptance shows as the screen finishing, and a wrong old password shows as a toast
 * after the gateway answers. A mismatched repeat is caught by the screen before any request. The
 * home controller lives in a field so that tearDown can destroy it.
 */
package com.prisalin.agentapp2.function.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The logged-in clerk changes the password. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class ModifyPwdActivityTest {

    private static final String CLERK = "13800000002";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        // home is still null when a test failed before its login finished.
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /**
     * Set by submit and replaced by the second login, so tearDown always destroys the latest home
     * screen.
     */
    private ActivityController<HomeActivity> home;

    /** The clerk's mine tab → settings → 修改密码, filled in and confirmed. */
    private ModifyPwdActivity submit(String old, String newPassword, String again) throws Exception {
        home = FromHome.login(CLERK, "Clerk#2024b");
        home.get().findViewById(R.id.rb_wode).performClick();
        Activity settings = FromHome.tap(home.get(), home.get().findViewById(R.id.iv_mine_setting)).get();
        ModifyPwdActivity screen = (ModifyPwdActivity) FromHome.tap(settings, settings.findViewById(R.id.rl_setting_1)).get();
        ((EditText) screen.findViewById(R.id.editText_old)).setText(old);
        ((EditText) screen.findViewById(R.id.editText_new)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.editText_new_again)).setText(again);
        screen.findViewById(R.id.btn_true).performClick();
        return screen;
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        ModifyPwdActivity screen = submit("Clerk#2024b", "Clerk#2025c", "Clerk#2025c");
        // The screen finishes itself only once the change is accepted, so the test waits on
        // isFinishing.
        StandInGateway.await("change", screen::isFinishing);
        // the new password logs in on the login screen
        home.pause().stop().destroy();
        // The re-login with the new password replaces home, and tearDown destroys that second
        // screen.
        home = FromHome.login(CLERK, "Clerk#2025c");
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ModifyPwdActivity screen = submit("Wrong#2024b", "Clerk#2025c", "Clerk#2025c");
        // This refusal comes from the gateway, so the test polls for the toast instead of idling
        // once.
        StandInGateway.await("refusal", () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void differentRepeatIsRefusedOnTheScreen() throws Exception {
        ModifyPwdActivity screen = submit("Clerk#2024b", "Clerk#2025c", "Clerk#2025d");
        // The mismatch is handled on the screen without a request, so one idle is enough before
        // the toast is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入的不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
