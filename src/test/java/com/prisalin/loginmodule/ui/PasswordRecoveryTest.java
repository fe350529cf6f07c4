package com.prisalin.loginmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Recover the password by SMS code and set a new one, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordRecoveryTest {

    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /** The login screen's 忘记密码 link. */
    private static FindPwdActivity find() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // FromHome.tap clicks the link and returns a controller for the activity that the click
        // started.
        return (FindPwdActivity) FromHome.tap(login, login.findViewById(R.id.tv_toReset)).get();
    }

    @Test
    public void verifiedPhoneSetsANewPasswordThatLogsIn() throws Exception {
        FindPwdActivity find = find();
        StandInGateway.type(find, R.id.et_phone, PHONE);
        ((VerifyCodeView) find.findViewById(R.id.vcv_code)).performClick();
        StandInGateway.await("SMS code", () -> GatewayServer.lastSmsCode(PHONE) != null);

        StandInGateway.type(find, R.id.et_verify_code, GatewayServer.lastSmsCode(PHONE));
        find.findViewById(R.id.btn_verify_phone).performClick();
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, and the assignment keeps it for the checks
        // below.
        StandInGateway.await("reset screen", () -> (next[0] = Shadows.shadowOf(find).getNextStartedActivity()) != null);
        assertEquals(ResetPwdActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(PHONE, next[0].getStringExtra("phone"));

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next[0]).setup().get();
        StandInGateway.type(reset, R.id.et_new_pwd, "Newpass#2025");
        StandInGateway.type(reset, R.id.et_again_pwd, "Newpass#2025");
        reset.findViewById(R.id.btn_ensure).performClick();
        // peek leaves the intent queued so that the get below can check its class.
        StandInGateway.await("login screen", () -> Shadows.shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        StandInGateway.login(PHONE, "Newpass#2025");
    }

    @Test
    public void wrongCodeKeepsTheScreenAndShowsTheServerMessage() throws Exception {
        FindPwdActivity find = find();
        StandInGateway.type(find, R.id.et_phone, PHONE);
        StandInGateway.type(find, R.id.et_verify_code, "000000x");
        find.findViewById(R.id.btn_verify_phone).performClick();
        StandInGateway.await("refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        FindPwdActivity find = find();
        StandInGateway.type(find, R.id.et_verify_code, "123456");
        find.findViewById(R.id.btn_verify_phone).performClick();
        // Idling runs the posted click handling so that its toast exists before the check.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(GatewayServer.lastSmsCode(PHONE));
    }

    @Test
    public void resetWithoutAVerifiedPhoneIsRefused() throws Exception {
        // The screen is built straight from an intent carrying the phone, skipping the code step,
        // so there is no verification for the server to accept.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        StandInGateway.type(reset, R.id.et_new_pwd, "Newpass#2025");
        StandInGateway.type(reset, R.id.et_again_pwd, "Newpass#2025");
        reset.findViewById(R.id.btn_ensure).performClick();
        StandInGateway.await("refusal", () -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Shadows.shadowOf(reset).peekNextStartedActivity() != null);
    }
}
