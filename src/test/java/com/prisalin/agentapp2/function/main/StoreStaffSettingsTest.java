/*
 * Walks through the mine tab's store management, staff list and arrival settings the way a user
 * would. Each test logs in on LoginActivity, builds HomeActivity from the intent the login
 * records, and then taps through screens, building each one from the intent the tap started. An
 * owner account adds a staff member, using the SMS code read back from GatewayServer, and sees the
 * masked and then the full phone. The owner also changes the reminder way and sees it on the
 * settings row. A staff account is refused staff management and the reminder way with a toast, and
 * its settings hide account closing.
 */
package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.activity.DeliverySettingActivity;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.activity.SettingNewActivity;
import com.prisalin.agentapp2.function.main.activity.StoreManageActivity;
import com.prisalin.agentapp2.function.main.activity.StuffDetailActivity;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.ui.LoginActivity;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab's store management with its staff and its settings and arrival-notice
 * settings, opened from HomeActivity's mine tab as the app opens them, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class StoreStaffSettingsTest {

    /** The home screen a test opened, closed after the test. */
    private ActivityController<HomeActivity> home;

    /**
     * There is no login here. Each test logs in itself through mineTab with the account it needs.
     */
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() throws Exception {
        // home stays null if a test fails before mineTab builds it, so it is closed only when set.
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and opens the screen the tap started. */
    private static ActivityController<? extends Activity> tap(Activity from, View view) throws Exception {
        view.performClick();
        // Idling lets the click's posted work run, so the started intent is recorded before it is
        // read.
        idle();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Logs in on the login screen and opens the home screen it starts, on its mine tab. */
    private HomeActivity mineTab(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInGateway.type(login, R.id.et_phone, phone);
        StandInGateway.type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_go).performClick();
        Intent[] started = new Intent[1];
        // The login completes asynchronously, so await polls until the login screen records the
        // home intent. The one-slot array carries it out of the lambda.
        StandInGateway.await("home", () -> (started[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        // Built from the login's own intent, so HomeActivity gets whatever extras the login
        // passed. The field is kept for tearDown.
        this.home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
        HomeActivity mine = this.home.get();
        // Idling after the tab click lets the mine tab's rows be in place when tests look them up.
        mine.findViewById(R.id.rb_wode).performClick();
        idle();
        return mine;
    }

    @Test
    public void theOwnerAddsAStaffMemberAndSeesTheFullPhoneInTheDetail() throws Exception {
        HomeActivity home = mineTab("13800000001", "Parcel#2024a");
        Activity store = tap(home, home.findViewById(R.id.rl_store_manage)).get();
        assertEquals(StoreManageActivity.class, store.getClass());
        ActivityController<? extends Activity> list = tap(store, store.findViewById(R.id.rl_store_manage_5));
        TextView count = list.get().findViewById(R.id.number_tv);
        // The count reads members over a limit of 50. It starts at 1 before the add and must reach
        // 2 after it.
        StandInGateway.await("staff list", () -> "1/50".equals(count.getText().toString()));

        Activity add = tap(list.get(), list.get().findViewById(R.id.add_stuff)).get();
        // The list is paused while the add screen is in front and resumed afterwards, as the real
        // activity stack would do. The resume is what brings the new member in.
        list.pause();
        StandInGateway.type(add, R.id.et_stuff_code, "S3010");
        StandInGateway.type(add, R.id.et_stuff_password, "Staff#2024d");
        StandInGateway.type(add, R.id.et_stuff_phone, "13800000010");
        add.findViewById(R.id.tv_stuff_send_code).performClick();
        // The code is read from GatewayServer's record of the last SMS sent to this phone, so
        // await first waits for the send to reach it.
        StandInGateway.await("code sent", () -> GatewayServer.lastSmsCode("13800000010") != null);
        StandInGateway.type(add, R.id.et_stuff_sms, GatewayServer.lastSmsCode("13800000010"));
        add.findViewById(R.id.btn_stuff_save).performClick();
        // The add screen finishes once the save goes through, which is the signal to return to the
        // list.
        StandInGateway.await("saved", add::isFinishing);

        list.resume();
        StandInGateway.await("listed", () -> "2/50".equals(count.getText().toString()));
        RecyclerView rows = list.get().findViewById(R.id.recycle_view);
        // No parent lays out the RecyclerView here, so it is measured and laid out by hand at 1080
        // by 1920 to create row views. Without this, findViewHolderForAdapterPosition returns
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Row 1 is the second of the two listed members, the one just added, as the name check
        // below confirms.
        Activity detail = tap(list.get(), rows.findViewHolderForAdapterPosition(1).itemView).get();
        assertEquals(StuffDetailActivity.class, detail.getClass());
        TextView phone = detail.findViewById(R.id.phone);
        assertEquals("S3010", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // The detail first shows the phone with its middle four digits masked. The eye icon then
        // reveals it in full.
        assertEquals("138****0010", phone.getText().toString());
        detail.findViewById(R.id.iv_eye).performClick();
        StandInGateway.await("full phone", () -> "13800000010".equals(phone.getText().toString()));
    }

    @Test
    public void aStaffAccountCannotOpenStaffManagement() throws Exception {
        HomeActivity home = mineTab("13800000002", "Clerk#2024b");
        Activity store = tap(home, home.findViewById(R.id.rl_store_manage)).get();
        store.findViewById(R.id.rl_store_manage_5).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("子账号无此权限"));
        assertNull(Shadows.shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void theReminderWayChosenInTheArrivalSettingsIsShownThere() throws Exception {
        HomeActivity home = mineTab("13800000001", "Parcel#2024a");
        ActivityController<? extends Activity> settings = tap(home, home.findViewById(R.id.rl_delivery_setting));
        assertEquals(DeliverySettingActivity.class, settings.get().getClass());
        TextView noticeType = settings.get().findViewById(R.id.notice_type);
        // The current way is loaded after the screen opens, so it is awaited rather than read at
        // once.
        StandInGateway.await("notice type", () -> "仅发送短信".equals(noticeType.getText().toString()));

        // On this screen, the row with id rl_store_manage_5 is the reminder row. The store screen
        // uses the same id for its staff row.
        Activity urge = tap(settings.get(), settings.get().findViewById(R.id.rl_store_manage_5)).get();
        settings.pause();
        View note = urge.findViewById(R.id.tv_note);
        View voice = urge.findViewById(R.id.tv_voice);
        // The option matching the shown way starts selected. Choosing voice must select it and
        // deselect the other.
        StandInGateway.await("current way", note::isSelected);
        voice.performClick();
        StandInGateway.await("voice set", () -> voice.isSelected() && !note.isSelected());

        // Resuming brings the settings screen back to the front, where it must show the way just
        // chosen.
        settings.resume();
        StandInGateway.await("shown", () -> "仅发送语音".equals(noticeType.getText().toString()));
        // in the 催提设置 row itself
        assertEquals(R.id.rl_store_manage_5, ((View) noticeType.getParent()).getId());
    }

    @Test
    public void aStaffAccountHasNoAccountClosingAndCannotChangeTheReminderWay() throws Exception {
        HomeActivity home = mineTab("13800000002", "Clerk#2024b");
        Activity settings = tap(home, home.findViewById(R.id.iv_mine_setting)).get();
        assertEquals(SettingNewActivity.class, settings.getClass());
        // For a staff account, account closing is hidden outright rather than refused on tap.
        assertEquals(View.GONE, settings.findViewById(R.id.asn_zhuxiao_root_rl).getVisibility());

        // Tapped from home, not from settings, since both rows sit on the mine tab.
        Activity arrival = tap(home, home.findViewById(R.id.rl_delivery_setting)).get();
        arrival.findViewById(R.id.rl_store_manage_5).performClick();
        idle();
        // showedToast passes if any toast in this test had this text, not only the latest one.
        assertTrue(ShadowToast.showedToast("子账号无此权限"));
        assertNull(Shadows.shadowOf(arrival).getNextStartedActivity());
    }
}
