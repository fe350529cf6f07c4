/*
 * Checks the notice statistics screens and the notice home page against counts recomputed from the
 * gateway's data file. Each test resets app state, starts StandInGateway and logs in; halfYear()
 * then walks from home through the notice home to the statistics screen, while other tests call a
 * presenter or a network manager directly. decemberParcels() reads stubs/gateway/data.json and
 * keeps agent A1001's ships of the month the screens show, and count() tallies them by
 * noticeState. Answers arrive asynchronously, so each result is read through StandInGateway.await;
 * the home controller is kept in a field so tearDown can close its lifecycle before the gateway
 * stops.
 */
package com.prisalin.agentapp2.function.sendsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.SmsRechargePresenter;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.smsRecharge.bean.NoticeHomePageRes;
import com.prisalin.agentapp2.function.sendsms.activity.MsgMonthTongjiActivity;
import com.prisalin.agentapp2.function.sendsms.activity.MsgTongjiActivity;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountByMonthRes;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.templatemodel.NoticeRecordScreenTest;
import com.prisalin.loginmodule.StandInGateway;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Notice usage statistics and the notice home's counts against the gateway stand-in,
 * counted from the store's parcels: the half-year screen shows a month's notices and the month screen
 * its days.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class NoticeStatisticsTest {

    /**
     * Logs in at the gateway level first, so tests that call presenters or network managers
     * directly also run as a logged-in user; the UI tests log in again through FromHome.login.
     */
    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    /**
     * Set only by tests that open the home screen and left null otherwise, which tearDown checks
     * before closing it.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void stopGateway() {
        if (home != null) {
            // Takes the home activity through pause, stop and destroy before the gateway stops.
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** Home → the notice box → its 使用统计 row. */
    private MsgTongjiActivity halfYear() throws Exception {
        // Keeping the controller in the field lets tearDown destroy it.
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = NoticeRecordScreenTest.noticeHome(home);
        // The tap's started activity must be the half-year screen, or the cast throws
        // ClassCastException.
        return (MsgTongjiActivity) FromHome.tap(notices, notices.findViewById(R.id.fn_sytj_root_ll)).get();
    }

    /**
     * Waits until the list has an adapter holding at least atLeast items, then returns it;
     * getAdapter is read inside the lambda because the adapter may only be set once data has
     * arrived.
     */
    private static BaseQuickAdapter<?, ?> list(android.app.Activity screen, int id, int atLeast) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        StandInGateway.await("statistics rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The store owner's parcels that arrived in December 2026, as the stand-in holds them. */
    private static List<JSONObject> decemberParcels() throws Exception {
        // Reads the data file relative to the working directory, the same data the gateway answers
        // from, so the expectations follow the file when it changes.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/data.json")), StandardCharsets.UTF_8));
        List<JSONObject> parcels = new ArrayList<>();
        for (Object o : data.getJSONArray("ships")) {
            JSONObject ship = (JSONObject) o;
            // Both the agent and the arriveTime prefix must match; the constant-first equals keeps
            // a ship without agentId from throwing.
            if ("A1001".equals(ship.getString("agentId")) && ship.getString("arriveTime").startsWith("2026-12")) {
                parcels.add(ship);
            }
        }
        return parcels;
    }

    private static long count(List<JSONObject> parcels, String state) {
        // Counts exact matches of noticeState: three parcels marked sent, fail, sent give 2 for
        // "sent" and 1 for "fail".
        return parcels.stream().filter(p -> state.equals(p.getString("noticeState"))).count();
    }

    @Test
    public void theHalfYearScreenCountsTheMonthsNotices() throws Exception {
        List<JSONObject> december = decemberParcels();
        MsgTongjiActivity screen = halfYear();
        // At least three rows are awaited so that index 1 exists; that row must hold the month's
        // counts.
        BaseQuickAdapter<?, ?> adapter = list(screen, R.id.fmtj_rv, 3);
        ListItem month = (ListItem) adapter.getItem(1);
        // The item type is checked before data is cast, so a different kind of row at index 1
        // fails here rather than with a ClassCastException.
        assertEquals(1360, month.getItemType());
        QueryMsgCountInHalfYearRes.Response.DataBean counts = (QueryMsgCountInHalfYearRes.Response.DataBean) month.data;
        assertEquals("202612", counts.getDate());
        assertEquals(december.size(), counts.getTotalCount());
        assertEquals(count(december, "sent"), counts.getSuccessCount());
        assertEquals(count(december, "fail"), counts.getFailCount());
        // Waiting is the remainder, covering every noticeState other than sent and fail: 10
        // parcels with 6 sent and 1 fail give 3.
        assertEquals(december.size() - count(december, "sent") - count(december, "fail"), counts.getWaitCount());
    }

    @Test
    public void theMonthScreenListsItsDaysNewestFirstAndATapOpensADay() throws Exception {
        // the half-year screen's December row opens the month
        MsgTongjiActivity halfYear = halfYear();
        // The rows are awaited before the layout below, otherwise there are no view holders to
        // find.
        list(halfYear, R.id.fmtj_rv, 3);
        RecyclerView months = halfYear.findViewById(R.id.fmtj_rv);
        // A manual measure and layout at 1080×1920 makes the RecyclerView create and bind its row
        // views; without a layout pass findViewHolderForAdapterPosition finds no holder.
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 1920);
        // Position 1 is the row the other test checks as the month's counts; tapping its item view
        // opens the month screen.
        MsgMonthTongjiActivity screen = (MsgMonthTongjiActivity) FromHome.tap(halfYear, months.findViewHolderForAdapterPosition(1).itemView).get();
        assertEquals("2026年12月", ((TextView) screen.findViewById(R.id.ammtj_time_tv)).getText().toString());
        // Expected days keyed by the first ten characters of arriveTime with dashes removed, so
        // "yyyy-MM-dd hh:mm" becomes "yyyyMMdd"; the reversed comparator puts the newest day
        // first, the order the screen must list.
        TreeMap<String, Integer> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject parcel : decemberParcels()) {
            // Adds one per parcel to its day, so a day with three parcels maps to 3.
            days.merge(parcel.getString("arriveTime").substring(0, 10).replace("-", ""), 1, Integer::sum);
        }
        // Waits for as many rows as there are distinct days, then requires exactly that many.
        BaseQuickAdapter<?, ?> adapter = list(screen, R.id.ammtj_list_rv, days.size());
        assertEquals(days.size(), adapter.getItemCount());
        ListItem first = (ListItem) adapter.getItem(0);
        // The first row must be the newest day and carry that day's parcel count as its total.
        assertEquals(days.firstKey(), ((QueryMsgCountInHalfYearRes.Response.DataBean) first.data).getDate());
        assertEquals((int) days.firstEntry().getValue(), ((QueryMsgCountInHalfYearRes.Response.DataBean) first.data).getTotalCount());

        RecyclerView rows = screen.findViewById(R.id.ammtj_list_rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Rows start collapsed; after the list is laid out, a click on its first child expands the
        // first item.
        assertFalse(first.isExpanded());
        rows.getChildAt(0).performClick();
        assertTrue(first.isExpanded());
    }

    @Test
    public void theNoticeHomeCountsTheParcelsWaitingForANotice() throws Exception {
        // A one-element array lets the callback hand its data out; await polls it until the
        // presenter fills it.
        NoticeHomePageRes.Response.Data[] home = new NoticeHomePageRes.Response.Data[1];
        new SmsRechargePresenter().loadNoticeHomePage(RuntimeEnvironment.getApplication(), data -> home[0] = data);
        StandInGateway.await("notice home", () -> home[0] != null);
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/data.json")), StandardCharsets.UTF_8));
        // Waiting counts all of this agent's parcels in every month, those whose noticeState is
        // "wait" or "timeout"; the page reports the number as a string.
        long waiting = data.getJSONArray("ships").stream().map(o -> (JSONObject) o)
                .filter(p -> "A1001".equals(p.getString("agentId")))
                .filter(p -> "wait".equals(p.getString("noticeState")) || "timeout".equals(p.getString("noticeState")))
                .count();
        assertEquals(String.valueOf(waiting), home[0].getWaitNoticeCount());
        assertEquals("120", home[0].getSmsCountUsable());
    }

    @Test
    public void aMonthNotWrittenAsYyyyMmIsRefused() throws Exception {
        String[] message = new String[1];
        // The month is sent as "2026-12" rather than yyyyMM; either callback records the gateway's
        // message, but onTrueMsg records "accepted" when the body's result is true, which then
        // fails the assertion below.
        SendSmsNewNetManager.queryMsgCountByMonth(new ResponseCallback2<Object, QueryMsgCountByMonthRes>() {
            @Override
            public void onTrueMsg(Object request, QueryMsgCountByMonthRes response) {
                message[0] = response.getBody().isResult() ? "accepted" : response.getBody().getMessage();
            }

            @Override
            public void onFalseMsg(Object request, QueryMsgCountByMonthRes response) {
                message[0] = response.getBody().getMessage();
            }
        }, "2026-12");
        StandInGateway.await("month answer", () -> message[0] != null);
        assertEquals("月份格式错误", message[0]);
    }

    /** The month statistics, from the mine tab's 业务统计 row. */
    @Test
    public void theMonthStatisticsCountTheMonthsParcelsAndNotices() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        // Switches to the mine tab and idles the main looper so the tab's views, the statistics
        // row among them, are in place before that row is tapped.
        home.get().findViewById(R.id.rb_wode).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity screen = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_business_statistics)).get();
        TextView total = screen.findViewById(R.id.tv_order_total);
        // The total's text stays empty until the month's counts arrive, so non-empty text is the
        // wait condition.
        StandInGateway.await("the month's counts", () -> total.getText().length() > 0);
        List<JSONObject> december = decemberParcels();
        assertEquals(String.valueOf(december.size()), total.getText().toString());
        // Every noticeState other than "wait" counts as sent here, so fail and timeout parcels are
        // included, unlike the half-year screen's success count.
        long notified = december.stream().filter(p -> !"wait".equals(p.getString("noticeState"))).count();
        assertEquals(String.valueOf(notified), ((TextView) screen.findViewById(R.id.tv_sms_send_count)).getText().toString());
    }
}
