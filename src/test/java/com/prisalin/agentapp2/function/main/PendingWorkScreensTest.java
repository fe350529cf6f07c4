/*
 * Drives the home shell's jobs through their screens against StandInGateway, logged in as the
 * store owner before each test: the timed-out warning that opens the stock tab, a waybill's track,
 * a freight quote, the complaints to handle and the pending arrival notices. Screens are either
 * reached from HomeActivity by taps, through FromHome or Start.next, or built directly with
 * Robolectric.buildActivity from an intent that a static starter or the previous screen sent.
 * Asynchronous loads are waited for through StandInGateway.await, and timers are driven by idling
 * the main looper for set durations. The helpers pick, area and track set up each screen the way
 * the screen that opens it would.
 */
package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ComplaintsAdapter;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.WuliuAdapter;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp2.function.main.activity.WaitSendDeliverActivity;
import com.prisalin.agentapp2.function.smsRecharge.bean.WaitSendDeliverRes;
import com.prisalin.agentapp2.stock.bean.WuliuguijiBean;
import com.prisalin.agentapp2.stock.stock.StockTabFragment;
import com.prisalin.agentapp2.stock.stock.info.WuliuGuijiActivity;
import com.prisalin.agentapp2.stock.stock.todelivered.StockToDeliveredListView2;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Home-shell jobs on their screens against the gateway stand-in, as the store owner: the timed-out
 * warning of the home page, a waybill's track, a freight quote, the pending
 * arrival notices and the complaints to handle.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PendingWorkScreensTest {

    @Before
    public void logIn() throws Exception {
        // Statics that survive between tests are reset here along with AppState, so an earlier
        // test cannot leave behind a pending tab switch or a recent tap.
        AppState.reset();
        // the stock tab keeps its "switch to the timed-out tag" request in a static
        StockTabFragment.pendingFirstTabCount = -1;
        // and the send button its last tap, to drop a second one within 2 s
        java.lang.reflect.Field lastTap = ClickUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // setLong on null writes the static field; 0 makes the first tap of each test count.
        lastTap.setLong(null, 0);
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void theTimedOutWarningOpensTheStockTabOnTheTimedOutParcels() throws Exception {
        // from the start: the launcher, then the login screen logs the store owner in
        UserManager.getPrefs().putBoolean("public_first_install", false);
        // Two steps of Start.next: the launcher leads to the login screen, and the login screen
        // leads to home.
        HomeActivity home = (HomeActivity) Start.next(Start.next(Start.launchLauncher()));
        TextView warned = home.findViewById(R.id.tv_warning_overtime);
        StandInGateway.await("the home page's counts", () -> "1".equals(warned.getText().toString()));
        home.findViewById(R.id.ll_warning_overtime).performClick();
        ViewPager2 pages = home.findViewById(R.id.viewpager);
        // The warning moves the pager to page 1, the stock tab.
        assertEquals(1, pages.getCurrentItem());

        StockToDeliveredListView2 list = home.findViewById(R.id.stock_list_view);
        YdSwipeRefreshLayout loading = list.findViewById(R.id.swipe);
        // the to-deliver page loads as it comes up; the timed-out tag is chosen 200 ms later
        StandInGateway.await("the to-deliver list", () -> list.getTotalCount() > 1 && !loading.isRefreshing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Once the list has reloaded under the tag, it holds exactly the one timed-out parcel,
        // ST4000000004, at index 0.
        StandInGateway.await("the timed-out parcels", () -> list.getTotalCount() == 1 && !loading.isRefreshing());
        assertEquals(0, list.findIndex("ST4000000004"));
        TextView tag = home.findViewById(R.id.ssftd2_title2_slftv).findViewById(R.id.slftv_title_tv);
        assertEquals("超时件", tag.getText().toString());
    }

    private static WuliuGuijiActivity track(String shipId, String company) {
        // A plain activity serves as the caller of the static starter, so the intent it sends can
        // be captured.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // as the parcel's detail screen opens it
        WuliuGuijiActivity.startActivity(detail, shipId, company);
        Intent opened = Shadows.shadowOf(detail).getNextStartedActivity();
        // The track screen is built from the captured intent, so it gets exactly the extras that
        // the starter puts in.
        return Robolectric.buildActivity(WuliuGuijiActivity.class, opened).setup().get();
    }

    @Test
    public void aSignedParcelsTrackShowsItsStepsNewestFirstAndAnUnknownWaybillNone() throws Exception {
        WuliuGuijiActivity screen = track("JT5000000005", "jt");
        RecyclerView steps = screen.findViewById(R.id.awlgj_list_rv);
        StandInGateway.await("the track", () -> steps.getAdapter().getItemCount() == 3);
        // Item 0 is the newest step, so for this signed parcel it reads "快件已签收".
        ListItem newest = ((WuliuAdapter) steps.getAdapter()).getItem(0);
        assertEquals("快件已签收", ((WuliuguijiBean) newest.data).getCopywriting());
        assertEquals("JT5000000005", ((TextView) screen.findViewById(R.id.awlgj_ship_no_tv)).getText().toString());

        WuliuGuijiActivity unknown = track("NOSUCH0001", "jt");
        RecyclerView none = unknown.findViewById(R.id.awlgj_list_rv);
        YdSwipeRefreshLayout loading = unknown.findViewById(R.id.awlgj_ysrl);
        // An unknown waybill yields no count to wait on, so the test waits for the loading spinner
        // to stop instead.
        StandInGateway.await("no track", () -> !loading.isRefreshing());
        // only the blank row
        assertEquals(1, none.getAdapter().getItemCount());
        // The only row has item type 1030, which is the blank row, not a track step.
        assertEquals(1030, ((WuliuAdapter) none.getAdapter()).getItem(0).getItemType());
    }

    private static void pick(Activity screen, int field, Intent answer) {
        screen.findViewById(field).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // The screen's request for a result is answered with result code 13 and the given intent,
        // as the picker screen would return it.
        shadow.receiveResult(asked.intent, 13, answer);
    }

    private static Intent area(String province) {
        // City and county stay fixed, so only the province separates start from end.
        return new Intent().putExtra("extra_province_name", province).putExtra("extra_city_name", "City")
                .putExtra("extra_county_name", "County");
    }

    @Test
    public void aFreightQuoteForTheChosenCourierPlacesAndWeight() throws Exception {
        QueryFreightActivity screen = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
        pick(screen, R.id.tv_start, area("广东省"));
        pick(screen, R.id.tv_end, area("浙江省"));
        pick(screen, R.id.tv_express, new Intent().putExtra("express", "韵达"));

        screen.findViewById(R.id.btn_query).performClick();
        // With no weight typed in, the query only shows this toast.
        assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());

        StandInGateway.type(screen, R.id.et_weight, "2.5");
        screen.findViewById(R.id.btn_query).performClick();
        TextView price = screen.findViewById(R.id.tv_weight_money);
        // another province: 10 for the first kilo, 4 for each started kilo after it
        StandInGateway.await("the quote", () -> price.getText().length() > 0);
        // Worked from the rule above for 2.5 kg: 10 for the first kilo, then 1.5 kg more starts 2
        // kilos at 4 each, so 10 + 8 = 18.
        assertEquals("¥18.00", price.getText().toString());
    }

    @Test
    public void theComplaintsToHandleCountDownTheirTimeLeft() throws Exception {
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        StandInGateway.await("the home page", () -> FromHome.entry(home, "客户投诉待处理") != null);
        ComplaintsActivity screen = (ComplaintsActivity) FromHome.tap(home, FromHome.entry(home, "客户投诉待处理")).get();
        RecyclerView list = screen.findViewById(R.id.rv_complaints);
        StandInGateway.await("the complaints to handle", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // each second takes one off the time left that the server gives ("05:30:00")
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        String left = ((ComplaintsAdapter) list.getAdapter()).getComplaints().get(0).getRemainTime();
        // The pattern accepts any 05:29:5x, so a tick that falls early or late still passes.
        assertTrue(left, left.matches("05:29:5\\d"));
    }

    @Test
    public void aComplaintToHandleIsFinishedFromItsDetail() throws Exception {
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        StandInGateway.await("the home page", () -> FromHome.entry(home, "客户投诉待处理") != null);
        Activity complaints = FromHome.tap(home, FromHome.entry(home, "客户投诉待处理")).get();
        View[] go = new View[1];
        // The assignment inside the condition keeps the found button for the tap after the wait.
        StandInGateway.await("去处理", () -> (go[0] = FromHome.entry(complaints, "去处理")) != null);
        Activity detail = FromHome.tap(complaints, go[0]).get();
        TextView shipNo = detail.findViewById(R.id.tv_ship_no);
        StandInGateway.await("the complaint", () -> "YT2000000002".equals(shipNo.getText().toString()));
        // a pending complaint may be called: 拨打 shows by the receiver and by the complainant
        assertTrue(detail.findViewById(R.id.iv_call_addressee).isShown() && detail.findViewById(R.id.iv_call_complainant).isShown());
        View finish = FromHome.entry(detail, "完成处理");
        assertTrue(finish.getHeight() > 0);
        finish.performClick();
        // Finishing asks for confirmation in a dialog; the tap on 确认完成 inside the latest dialog is
        // what sends it.
        FromHome.entry(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认完成").performClick();
        StandInGateway.await("the detail closed", detail::isFinishing);

        // opened again, the server holds it as handled and it can't be finished twice
        Activity again = Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().get();
        TextView state = again.findViewById(R.id.iv_complaints_type);
        StandInGateway.await("its state", () -> "已处理".equals(state.getText().toString()));
        // A handled complaint hides its handle button, so it can't be finished again.
        assertFalse(again.findViewById(R.id.btn_handle).isShown());
    }

    @Test
    public void thePendingNoticesAreSentAndLeaveTheList() throws Exception {
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        StandInGateway.await("the home page", () -> FromHome.entry(home, "待通知") != null);
        WaitSendDeliverActivity screen = (WaitSendDeliverActivity) FromHome.tap(home, FromHome.entry(home, "待通知")).get();
        TextView title = screen.findViewById(R.id.tv_title);
        StandInGateway.await("the pending notices", () -> "待通知(1)".equals(title.getText().toString()));

        FromHome.entry(screen, "立即通知").performClick();
        StandInGateway.await("sent", () -> "待通知(0)".equals(title.getText().toString()));
        assertEquals("通知成功", ShadowToast.getTextOfLatestToast());
        // With its one notice sent, the list is empty and the send button is disabled.
        assertFalse(screen.findViewById(R.id.send_sms).isEnabled());

        // the server holds no pending notice any more; with none chosen, sending is refused
        WaitSendDeliverRes[] left = new WaitSendDeliverRes[1];
        ToPieceNetNewManager.delayNociteList(new ResponseCallback2<CheckSpecialShipReq, WaitSendDeliverRes>() {
            @Override
            public void onTrueMsg(CheckSpecialShipReq request, WaitSendDeliverRes response) {
                left[0] = response;
            }
        });
        StandInGateway.await("the pending notices again", () -> left[0] != null);
        // Querying the server directly shows its pending list is empty, not just the screen.
        assertTrue(left[0].getBody().getData().isEmpty());
        Activity again = FromHome.tap(home, FromHome.entry(home, "待通知")).get();
        again.findViewById(R.id.send_sms).performClick();
        // On the reopened list nothing is chosen, so sending only shows this toast.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
    }
}
