/*
 * Drives ManualExWarehouseActivity as a user would, building it after a reset and a login through
 * StandInGateway. pickCompany answers the company picker the screen starts by feeding a result
 * back through the activity's shadow. signOut types a waybill, taps confirm and returns the latest
 * toast. Each outcome is read from the toast text and from whether the waybill field was cleared.
 */
package com.prisalin.agentapp2.function.ex_warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ManualExWarehouseActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The manual hand-out screen: pick the company, type the waybill, sign it out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ManualHandOutTest {

    private ManualExWarehouseActivity activity;

    @Before
    public void open() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        activity = Robolectric.buildActivity(ManualExWarehouseActivity.class).setup().get();
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /** Picks the company with the given code in the company picker the screen opens. */
    private void pickCompany(String code) {
        // Tapping the company field starts the picker for a result; its intent is taken from the
        // shadow so a result can be sent back to it.
        activity.findViewById(R.id.tv_express).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // R.array.express holds the codes and R.array.company the names at the same positions, so
        // the code's index picks the name to return. A code not in the array gives index -1 and
        // the name lookup throws.
        int index = Arrays.asList(activity.getResources().getStringArray(R.array.express)).indexOf(code);
        String name = activity.getResources().getStringArray(R.array.company)[index];
        // The name goes back under the "express" extra, and the field is then expected to show it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("express", name));
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_express)).getText().toString());
    }

    private String signOut(String waybill) throws InterruptedException {
        StandInGateway.type(activity, R.id.et_no, waybill);
        // Resetting the toasts first means the loop below waits only for a toast from this
        // sign-out.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_true).performClick();
        // Polls up to 300 times, 10 ms apart, about three seconds, until a toast appears. The idle
        // after the loop runs whatever was queued behind the toast.
        for (int i = 0; i < 300 && ShadowToast.shownToastCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // If no toast appeared in time, this returns null.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void parcelTypedInIsSignedOutAndTheFormCleared() throws Exception {
        pickCompany("express_shunfeng");
        assertEquals("签收成功", signOut("SF1000000001"));
        // A successful sign-out empties the waybill field, ready for the next waybill.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_no)).getText().toString());
    }

    /** The waybill that passed the check is signed out, though the next one is typed before the check answers. */
    @Test
    public void theCheckedWaybillIsSignedOutWhenTheNextIsTypedMeanwhile() throws Exception {
        pickCompany("express_shunfeng");
        StandInGateway.type(activity, R.id.et_no, "SF1000000001");
        ShadowToast.reset();
        activity.findViewById(R.id.btn_true).performClick();
        // The second waybill is typed straight after the click, before the test waits for any
        // answer.
        StandInGateway.type(activity, R.id.et_no, "SF1000000002");
        StandInGateway.await("the sign-out's answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void waybillThatCannotBeSignedOutKeepsTheForm() throws Exception {
        pickCompany("express_jitu");
        // signed for yesterday: refused (a sound only), the form stays
        StandInGateway.type(activity, R.id.et_no, "JT5000000005");
        activity.findViewById(R.id.btn_true).performClick();
        // A refusal shows no toast to wait for, so the loop runs a fixed 200 polls, about two
        // seconds.
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Whatever toast is latest, if any, must not be the success text.
        assertNotEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals("JT5000000005", ((EditText) activity.findViewById(R.id.et_no)).getText().toString());
        // no company picked: asked for first
        pickCompany("express_shunfeng");
        ((TextView) activity.findViewById(R.id.tv_express)).setText("");
        // With no company set, the screen answers with the hint asking for one.
        assertEquals(activity.getString(R.string.manual_hint_express), signOut("SF1000000001"));
    }
}
