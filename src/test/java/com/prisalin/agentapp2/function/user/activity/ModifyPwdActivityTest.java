package com.prisalin.agentapp2.function.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.widget.EditText;

import com.prisalin.agentapp2.R;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** J14: the logged-in clerk changes the password. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ModifyPwdActivityTest {

    private static final String CLERK = "13800000002";

    @Before
    public void setUp() throws Exception {
        StandInGateway.start();
        StandInGateway.login(CLERK, "Clerk#2024b");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private static ModifyPwdActivity submit(String old, String newPassword, String again) {
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText_old)).setText(old);
        ((EditText) screen.findViewById(R.id.editText_new)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.editText_new_again)).setText(again);
        screen.findViewById(R.id.btn_true).performClick();
        return screen;
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        ModifyPwdActivity screen = submit("Clerk#2024b", "Clerk#2025c", "Clerk#2025c");
        StandInGateway.await("change", screen::isFinishing);
        StandInGateway.login(CLERK, "Clerk#2025c");
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ModifyPwdActivity screen = submit("Wrong#2024b", "Clerk#2025c", "Clerk#2025c");
        StandInGateway.await("refusal", () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void differentRepeatIsRefusedOnTheScreen() {
        ModifyPwdActivity screen = submit("Clerk#2024b", "Clerk#2025c", "Clerk#2025d");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入的不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
