/*
 * Tests the account-closing application. The first test walks the whole flow: from settings to the
 * explanation screen, then to the form prefilled with the shop and account, then an SMS code read
 * back from GatewayServer, submission, and the state screen. It then checks that the settings row
 * goes straight to the state screen. The other two tests log in through the gateway alone and
 * build the form directly, so that they can check a refusal from the gateway and a refusal on the
 * screen. The home controller is destroyed after each test, and the gateway is stopped.
 */
package com.prisalin.agentapp2.function.zhuxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.activity.SettingNewActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** The store owner applies, from the settings, to close the account, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class ZhuxiaoAccountTest {

    /**
     * Serves as the login, as the account shown on the form, and as the key under which
     * GatewayServer records the SMS code.
     */
    private static final String OWNER = "13800000001";

    /** The home screen a test opened, closed after the test. */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        // Only the first test opens home; the others leave it null.
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    @Test
    public void applicationFromTheSettingsWithTheSmsCodeIsFiledAndShownUnderAudit() throws Exception {
        home = FromHome.login(OWNER, "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        Activity settings = FromHome.tap(home.get(), home.get().findViewById(R.id.iv_mine_setting)).get();
        assertEquals(SettingNewActivity.class, settings.getClass());
        settings.findViewById(R.id.asn_zhuxiao_root_rl).performClick();
        // The explanation screen starts only after asynchronous work, so the test polls for a
        // started activity rather than idling once.
        StandInGateway.await("explanation", () -> Shadows.shadowOf(settings).peekNextStartedActivity() != null);
        Activity explain = FromHome.open(settings).get();
        assertEquals(ZhuxiaoAccountExplainActivity.class, explain.getClass());
        explain.findViewById(R.id.azxae_yuedu_tv).performClick();
        Activity screen = FromHome.tap(explain, explain.findViewById(R.id.azxae_ok_btn_tv)).get();
        assertEquals(ZhuxiaoAccountActivity.class, screen.getClass());
        // The shop name and account come from the logged-in owner's data, not from anything the
        // test typed.
        assertEquals("【A1001】Riverside Parcel Point", ((TextView) screen.findViewById(R.id.azxa_shop_name_tv)).getText().toString());
        assertEquals(OWNER, ((TextView) screen.findViewById(R.id.azxa_account_tv)).getText().toString());

        screen.findViewById(R.id.azxa_yanzhengma_btn_tv).performClick();
        // GatewayServer keeps the last code sent to each phone, so the test reads the code that
        // was issued instead of guessing it.
        StandInGateway.await("SMS code", () -> GatewayServer.lastSmsCode(OWNER) != null);
        ((EditText) screen.findViewById(R.id.azxa_yanzhengma_et)).setText(GatewayServer.lastSmsCode(OWNER));
        ((EditText) screen.findViewById(R.id.azxa_reason_et)).setText("门店搬迁");
        screen.findViewById(R.id.azxa_ok_btn_tv).performClick();
        // Submission goes to the gateway first, and the state screen is started only after it
        // answers.
        StandInGateway.await("state screen", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity state = FromHome.open(screen).get();
        assertEquals("审核中", ((TextView) state.findViewById(R.id.azxas_tip0_tv)).getText().toString());

        // the settings row now opens the application's state
        settings.findViewById(R.id.asn_zhuxiao_root_rl).performClick();
        // The same row now answers with the state screen, again after an asynchronous step.
        StandInGateway.await("state again", () -> Shadows.shadowOf(settings).peekNextStartedActivity() != null);
        Intent again = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ZhuxiaoAccountStateActivity.class.getName(), again.getComponent().getClassName());
        // The default of 0 makes a missing PARAM_STATE extra fail, because the expected value is
        // 2.
        assertEquals(2, again.getIntExtra("PARAM_STATE", 0));
    }

    @Test
    public void wrongCodeFilesNothing() throws Exception {
        // The login is made through the gateway alone, because this test skips the navigation and
        // opens the form directly.
        StandInGateway.login(OWNER, "Parcel#2024a");
        ZhuxiaoAccountActivity screen = Robolectric.buildActivity(ZhuxiaoAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.azxa_yanzhengma_et)).setText("999999x");
        ((EditText) screen.findViewById(R.id.azxa_reason_et)).setText("门店搬迁");
        screen.findViewById(R.id.azxa_ok_btn_tv).performClick();
        StandInGateway.await("refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started after the refusal, so no state screen appears.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyReasonIsRefusedOnTheScreen() throws Exception {
        StandInGateway.login(OWNER, "Parcel#2024a");
        ZhuxiaoAccountActivity screen = Robolectric.buildActivity(ZhuxiaoAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.azxa_yanzhengma_et)).setText("123456");
        screen.findViewById(R.id.azxa_ok_btn_tv).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入注销原因", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
