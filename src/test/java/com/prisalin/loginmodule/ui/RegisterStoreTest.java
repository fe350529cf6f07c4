package com.prisalin.loginmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** J15: a new store registers by SMS code and store form, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStoreTest {

    private static final String PHONE = "13900000099";

    @Before
    public void setUp() throws Exception {
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent next(Activity activity, String what) throws InterruptedException {
        Intent[] next = new Intent[1];
        StandInGateway.await(what, () -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void storeRegisteredWithItsFormCanLogIn() throws Exception {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.et_phone, PHONE);
        ((VerifyCodeView) first.findViewById(R.id.vcv_code)).performClick();
        StandInGateway.await("SMS code", () -> GatewayServer.lastSmsCode(PHONE) != null);
        type(first, R.id.et_phone_code, GatewayServer.lastSmsCode(PHONE));
        type(first, R.id.et_password, "Store#2025x");
        type(first, R.id.et_repeat_password, "Store#2025x");
        first.findViewById(R.id.tv_bottom_btn).performClick();
        Intent form = next(first, "store form");
        assertEquals(RegisterSecActivity.class.getName(), form.getComponent().getClassName());

        RegisterSecActivity sec = Robolectric.buildActivity(RegisterSecActivity.class, form).setup().get();
        RegisterFormFragment fragment = (RegisterFormFragment) sec.getSupportFragmentManager().findFragmentByTag("RegisterSecFragment");
        type(sec, R.id.et_store_name, "Lakeside Parcel Point");
        type(sec, R.id.et_contact_name, "Zhao Min");
        type(sec, R.id.et_contact_phone, PHONE);
        type(sec, R.id.et_address, "8 Lake Road");
        fragment.onActivityResult(23, 13, new Intent()
                .putExtra("extra_province_code", "310000").putExtra("extra_province_name", "上海市")
                .putExtra("extra_city_code", "310100").putExtra("extra_city_name", "上海市")
                .putExtra("extra_county_code", "310104").putExtra("extra_county_name", "徐汇区"));
        sec.findViewById(R.id.tv_submit).performClick();
        Intent result = next(sec, "result screen");
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("KEY_STATUS", 0));

        StandInGateway.login(PHONE, "Store#2025x");
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.et_phone, "13800000001");
        ((VerifyCodeView) first.findViewById(R.id.vcv_code)).performClick();
        StandInGateway.await("refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GatewayServer.lastSmsCode("13800000001"));
    }

    @Test
    public void storeFormWithoutAreaIsNotSent() {
        RegisterSecActivity sec = Robolectric.buildActivity(RegisterSecActivity.class).setup().get();
        type(sec, R.id.et_store_name, "Lakeside Parcel Point");
        type(sec, R.id.et_contact_name, "Zhao Min");
        type(sec, R.id.et_contact_phone, PHONE);
        sec.findViewById(R.id.tv_submit).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(sec).getNextStartedActivity());
    }
}
