package com.prisalin.loginmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

/** A new store registers by SMS code and store form, then logs in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RegisterStoreTest {

    /**
     * A phone that differs from the existing account's, so the code request is not refused as
     * already registered.
     */
    private static final String PHONE = "13900000099";

    @Before
    public void setUp() throws Exception {
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /**
     * Polls until the activity has started another activity, then returns that intent, which
     * removes it from the shadow's queue.
     */
    private static Intent next(Activity activity, String what) throws InterruptedException {
        Intent[] next = new Intent[1];
        StandInGateway.await(what, () -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The login screen's 注册 link. */
    private static RegisterFirstActivity first() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return (RegisterFirstActivity) FromHome.tap(login, login.findViewById(R.id.tv_register_login)).get();
    }

    @Test
    public void storeRegisteredWithItsFormCanLogIn() throws Exception {
        RegisterFirstActivity first = first();
        StandInGateway.type(first, R.id.et_phone, PHONE);
        ((VerifyCodeView) first.findViewById(R.id.vcv_code)).performClick();
        StandInGateway.await("SMS code", () -> GatewayServer.lastSmsCode(PHONE) != null);
        StandInGateway.type(first, R.id.et_phone_code, GatewayServer.lastSmsCode(PHONE));
        StandInGateway.type(first, R.id.et_password, "Store#2025x");
        StandInGateway.type(first, R.id.et_repeat_password, "Store#2025x");
        // The bottom button submits the first screen and must start the store form.
        first.findViewById(R.id.tv_bottom_btn).performClick();
        Intent form = next(first, "store form");
        assertEquals(RegisterSecActivity.class.getName(), form.getComponent().getClassName());

        // The form is built from the intent the first screen started, so it gets whatever that
        // screen passed on.
        RegisterSecActivity sec = Robolectric.buildActivity(RegisterSecActivity.class, form).setup().get();
        fillForm(sec);
        sec.findViewById(R.id.tv_bottom_btn).performClick();
        Intent result = next(sec, "result screen");
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        // KEY_STATUS is read with a default of 0, so a value of 1 proves the result screen was
        // given a status.
        assertEquals(1, result.getIntExtra("KEY_STATUS", 0));

        StandInGateway.login(PHONE, "Store#2025x");
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        RegisterFirstActivity first = first();
        // The phone of the existing account that the other tests log in with.
        StandInGateway.type(first, R.id.et_phone, "13800000001");
        ((VerifyCodeView) first.findViewById(R.id.vcv_code)).performClick();
        StandInGateway.await("refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GatewayServer.lastSmsCode("13800000001"));
    }

    @Test
    public void storeFormWithoutDistrictIsNotSent() {
        // Built with no intent, because only the local checks run before anything is sent.
        RegisterSecActivity sec = Robolectric.buildActivity(RegisterSecActivity.class).setup().get();
        fillForm(sec);
        // Clearing the county after a complete fill leaves it as the only missing field, and the
        // toast names that field.
        StandInGateway.type(sec, R.id.et_county, "");
        sec.findViewById(R.id.tv_bottom_btn).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("区/县", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(sec).getNextStartedActivity());
    }

    /**
     * Fills every field of the store form with valid values; a test can then empty one field to
     * trigger its check.
     */
    private static void fillForm(Activity form) {
        StandInGateway.type(form, R.id.et_agent_name, "Lakeside Parcel Point");
        StandInGateway.type(form, R.id.et_contact_name, "Zhao Min");
        StandInGateway.type(form, R.id.et_contact_phone, PHONE);
        StandInGateway.type(form, R.id.et_province, "上海市");
        StandInGateway.type(form, R.id.et_city, "上海市");
        StandInGateway.type(form, R.id.et_county, "徐汇区");
        StandInGateway.type(form, R.id.et_settled_address, "8 Lake Road");
        StandInGateway.type(form, R.id.et_open_time, "08:00");
        StandInGateway.type(form, R.id.et_close_time, "21:00");
    }
}
