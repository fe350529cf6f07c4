package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyActivity;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyNextActivity;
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

/**
 * Collecting a fee online on the collection screen against the gateway stand-in: a waybill
 * and an amount give a payment code that the next screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReceiveMoneyTest {

    private ReceiverMoneyActivity screen;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        // The account is put in the prefs before the screen is built below, so it is already there
        // when the screen sets up.
        UserManager.getPrefs().putString("ali_pay_Account", "owner@example.com");
        screen = Robolectric.buildActivity(ReceiverMoneyActivity.class).setup().get();
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void aWaybillAndAnAmountGiveAPaymentCode() throws Exception {
        StandInGateway.type(screen, R.id.et_no, "SF1000000001");
        StandInGateway.type(screen, R.id.et_money, "12.5");
        ((TextView) screen.findViewById(R.id.tv_express)).setText("顺丰");
        screen.findViewById(R.id.btn_next_step).performClick();
        // await polls until a started screen is recorded. peek leaves the intent in place for the
        // next line to take.
        StandInGateway.await("payment code", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiverMoneyNextActivity.class.getName(), next.getComponent().getClassName());
        // The typed amount 12.5 comes back at the end of the code with two decimals, as 12.50.
        assertTrue(next.getStringExtra("code").endsWith(":12.50"));
    }

    @Test
    public void noWaybillIsRefusedBeforeAnyRequest() {
        StandInGateway.type(screen, R.id.et_money, "12.5");
        screen.findViewById(R.id.btn_next_step).performClick();
        // The toast asks for a waybill number. It is checked right after the click with no await,
        // so the refusal happens on the click itself.
        assertEquals("请输入或扫描运单号", ShadowToast.getTextOfLatestToast());
        // No recorded intent means the screen never moved on to the payment code.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
