/*
 * Walks the notice-record screens from a logged-in HomeActivity through FromHome taps and checks
 * what the list and the detail show, with StandInGateway answering the requests. The home
 * controller is kept in a field so that teardown can pause, stop and destroy it before stopping
 * the gateway. Each test logs in itself through FromHome.login. noticeHome is public and static so
 * that other screen tests reuse the same route into the notice home. Values from the gateway are
 * awaited by polling a condition, because rows and texts fill in only after the requests answer.
 */
package com.prisalin.agentapp2.templatemodel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.delivery.activity.InformationDetailActivity2;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Notice records from the home screen's notice box: 通知记录 lists the store's SMS notices by
 * day, and a notice opens its detail with the text that was sent.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class NoticeRecordScreenTest {

    /**
     * Stays null until a test logs in; teardown checks it so that a test failing before login
     * still stops the gateway.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        if (home != null) {
            // The home activity is ended through its lifecycle before the gateway it talks to is
            // stopped.
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** Home → the notice box → the notice home (NoticeFragment). */
    public static Activity noticeHome(ActivityController<HomeActivity> home) throws Exception {
        // get on the result of the tap gives the activity the click opened, so the caller receives
        // the notice home itself.
        return FromHome.tap(home.get(), home.get().findViewById(R.id.view_click_sending)).get();
    }

    @Test
    public void theRecordsListTheNoticesByDayAndANoticeShowsItsText() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = noticeHome(home);
        Activity records = FromHome.tap(notices, notices.findViewById(R.id.fn_tzjl_root_ll)).get();
        assertEquals(InformationRecordActivity.class, records.getClass());
        // A one-slot array lets the polling lambda keep the list it found.
        RecyclerView[] list = new RecyclerView[1];
        StandInGateway.await("the notice rows", () -> {
            list[0] = records.findViewById(R.id.fns_rv);
            // More than one child means a day title and at least one notice row are bound, not
            // just the first row.
            return list[0] != null && list[0].getChildCount() > 1;
        });
        // four day titles with the six notices sent, delivered or failed under them
        assertEquals(10, list[0].getAdapter().getItemCount());
        // Row 0 is the first day's title and row 1 is the first notice under it.
        TextView day = list[0].getChildAt(0).findViewById(R.id.inrd_time_tv);
        assertEquals("2026-12-16", day.getText().toString());
        TextView shipNo = list[0].getChildAt(1).findViewById(R.id.inrs_ship_no_tv);
        TextView state = list[0].getChildAt(1).findViewById(R.id.inrs_send_state_tv);
        // The first notice of that day is one that was sent successfully.
        assertEquals("发送成功", state.getText().toString());

        // Opens the row's detail; its ship number must then match the one read from the row.
        Activity detail = FromHome.tap(records, list[0].getChildAt(1)).get();
        assertEquals(InformationDetailActivity2.class, detail.getClass());
        TextView content = detail.findViewById(R.id.aid2_content_tv);
        // The notice text loads after the detail opens, so the test waits for the store's name to
        // appear in it.
        StandInGateway.await("the notice text", () -> content.getText().toString().contains("Riverside Parcel Point"));
        assertEquals(shipNo.getText().toString(), ((TextView) detail.findViewById(R.id.aid2_ship_no_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFailedNoticeShowsWhyItFailed() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = noticeHome(home);
        Activity records = FromHome.tap(notices, notices.findViewById(R.id.fn_tzjl_root_ll)).get();
        RecyclerView list = records.findViewById(R.id.fns_rv);
        View[] failed = new View[1];
        StandInGateway.await("the failed notice", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shipNo = list.getChildAt(i).findViewById(R.id.inrs_ship_no_tv);
                // The loop keeps the last matching row; the null check skips rows without a
                // ship-number view, such as the day titles.
                failed[0] = shipNo != null && shipNo.getText().toString().contains("ZT3000000003") ? list.getChildAt(i) : failed[0];
            }
            return failed[0] != null;
        });

        Activity detail = FromHome.tap(records, failed[0]).get();
        TextView reason = detail.findViewById(R.id.aid2_send_state_tv);
        // Non-empty text means the failure reason has loaded.
        StandInGateway.await("the reason", () -> reason.getText().length() > 0);
        assertEquals("失败原因", ((TextView) detail.findViewById(R.id.aid2_send_state_title_tv)).getText().toString());
        assertEquals("空号、停机或关机UNDELIV", reason.getText().toString());
    }

    @Test
    public void anEmptyPagesNoDataAsksAgain() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = noticeHome(home);
        Activity records = FromHome.tap(notices, notices.findViewById(R.id.fn_tzjl_root_ll)).get();
        View[] empty = new View[1];
        // FromHome.entry finds the empty-page view by its text, and the assignment inside the
        // lambda keeps that view for the click.
        StandInGateway.await("an empty page", () -> (empty[0] = FromHome.entry(records, "暂无数据")) != null);
        // The gateway's call count before the click is the baseline that shows the click sent a
        // new request.
        int calls = gateway.GatewayServer.gatewayCalls();

        empty[0].performClick();

        // Any rise in the count shows the empty page asked again.
        StandInGateway.await("the page asked again", () -> gateway.GatewayServer.gatewayCalls() > calls);
    }
}
