/*
 * Tests the pick-up order lists against StandInGateway after the store owner has logged in. The
 * first test calls TakeExpressManager directly and captures each asynchronous answer in a
 * Recorder. The second test reaches the same list through the home screen's tab. The third test
 * drives a pull gesture on the search screen. Because setUp resets AppState, starts the gateway
 * and logs in, every request has a session, and the gateway is stopped after each test.
 */
package com.prisalin.agentapp2.function.takeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CollectSearchActivity;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pick-up tab's order lists through TakeExpressManager against the gateway stand-in, logged in
 * as the store owner: the orders waiting to be taken, and the search by the sender's phone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class TakeExpressListTest {

    /**
     * Records which of the three ResponseCallback2 outcomes arrived and, for two of them, the
     * response. Both fields are volatile so that the polling loop in await sees writes made on any
     * thread.
     */
    private static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        volatile String via;
        volatile Res response;

        /**
         * The superclass constructor takes a context, so the Robolectric application is passed in.
         */
        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Req request, Res res) {
            response = res;
            via = "true";
        }

        @Override
        public void onFalseMsg(Req request, Res res) {
            response = res;
            via = "false";
        }

        /**
         * An error carries no response, so only the outcome is recorded and response stays null.
         */
        @Override
        public void onErrorMsg(Req request) {
            via = "error";
        }

        /**
         * Polls for up to 10 seconds. Each round drains the main looper so that callbacks posted
         * there run, then sleeps 10 ms so background work can progress. The check after the loop
         * fails on a false or error outcome and also on a timeout, which leaves via null, and it
         * shows the outcome that actually arrived. Returning this lets a caller chain .response.
         */
        Recorder<Req, Res> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (via == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("true", via);
            return this;
        }
    }

    @Before
    public void logIn() throws Exception {
        // Resetting comes before the gateway starts and the login runs, so both begin from
        // AppState's reset state.
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Fails at once unless the body's result flag is true. Ids are then kept in the order the
     * server sent them, so assertions on the list check the ordering as well.
     */
    private static List<String> orderIds(GetTakeExpressListRes res) {
        assertTrue(res.getBody().isResult());
        List<String> ids = new ArrayList<>();
        for (GetTakeExpressListRes.Response.ListBean bean : res.getBody().getData().getList()) {
            ids.add(bean.getOrderId());
        }
        return ids;
    }

    @Test
    public void waitingOrdersOfTheStoreAreListedNewestFirstAndFoundByPhone() throws Exception {
        Recorder<GetTakeExpressListReq, GetTakeExpressListRes> waiting = new Recorder<GetTakeExpressListReq, GetTakeExpressListRes>() { };
        // The arguments are the state "0", page "1" and page size "10", so both of the store's
        // waiting orders fit on one page.
        TakeExpressManager.getListByState(waiting, "0", "1", "10");
        GetTakeExpressListRes res = waiting.await().response;
        // another store's waiting order is not listed
        assertEquals(List.of("D202612170002", "D202612170001"), orderIds(res));
        // The total counts matching orders across all pages. It equals the list size here only
        // because the page size of 10 exceeds 2.
        assertEquals(2, res.getBody().getData().getTotal());

        Recorder<GetTakeExpressListReq, GetTakeExpressListRes> page2 = new Recorder<GetTakeExpressListReq, GetTakeExpressListRes>() { };
        // With a page size of 1, page 2 holds the second order of the newest-first list
        // [D202612170002, D202612170001], which is D202612170001.
        TakeExpressManager.getListByState(page2, "0", "2", "1");
        assertEquals(List.of("D202612170001"), orderIds(page2.await().response));

        // the last four digits of the sender's phone find the order in every state
        Recorder<GetTakeExpressListReq, GetTakeExpressListRes> search = new Recorder<GetTakeExpressListReq, GetTakeExpressListRes>() { };
        // Of the arguments, "1" and "10" are the page and the page size. The result mixes an order
        // from the waiting list with one dated D20261215, which does not appear in the waiting
        // list above.
        TakeExpressManager.getListByPhone(search, "0001", "1", "10", 0, "", "");
        assertEquals(List.of("D202612170001", "D202612150004"), orderIds(search.await().response));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSendTabShowsTheWaitingOrderAndSwitchesTabs() throws Exception {
        // the home screen's 寄件 tab holds the four lists (the list screen of its own is opened by no screen of this version)
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        HomeActivity screen = home.get();
        // Switching tabs triggers the list request, and the idle runs the tasks that the click
        // posted.
        screen.findViewById(R.id.rb_jijian).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        StandInGateway.await("waiting orders", () -> {
            ListView list = screen.findViewById(R.id.lv_wait_take);
            // getCount includes footer views, so the footers are subtracted to count real rows
            // only.
            return list != null && list.getCount() - list.getFooterViewsCount() > 0;
        });
        ListView waiting = screen.findViewById(R.id.lv_wait_take);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < waiting.getCount() - waiting.getFooterViewsCount(); i++) {
            // Data rows hold the ListBean objects that the screen built from the gateway's
            // response.
            shown.add(((GetTakeExpressListRes.Response.ListBean) waiting.getItemAtPosition(i)).getOrderId());
        }
        // The check uses contains rather than equality, so only one known waiting order has to be
        // present.
        assertTrue(shown.contains("D202612170001"));
        TextView collectTab = screen.findViewById(R.id.tv_wait_collect);
        collectTab.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Clicking the collect tab marks it selected, which is the visible sign of the switch.
        assertTrue(collectTab.isSelected());
        // Destroying the home screen frees it before the next test.
        home.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullingTheSearchListWithNoQueryStopsItsSpinner() {
        // the pull is reported when the spinner's view animation ends, as the screen is drawn
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        try {
            CollectSearchActivity screen = Robolectric.buildActivity(CollectSearchActivity.class).setup().get();
            SwipeRefreshLayout pull = screen.findViewById(R.id.swipeRefreshLayout);
            long now = SystemClock.uptimeMillis();
            // Each step is an action and a y coordinate at a fixed x of 100: a press at 10, a drag
            // to 60 and then to 600, and a release at 600. The drag goes far enough that releasing
            // starts a refresh.
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
            }
            // Advancing the clock by a second lets the spinner's animation run to its end.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // with no query typed the pull only says so, and its spinner stops
            assertEquals("请输入正确的查询码进行查询!", ShadowToast.getTextOfLatestToast());
            assertFalse(pull.isRefreshing());
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }
}
