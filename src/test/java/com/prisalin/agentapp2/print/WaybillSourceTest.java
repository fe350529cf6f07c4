/*
 * Tests the waybill source screen and the pick-up settings row that opens it. It covers account
 * binding on the first tab and a salesman bound by SMS code on the second. A separate screen binds
 * a customer code. Every test logs in through StandInGateway in setUp. Tests that open screens
 * through source() keep the home controller in the field so tearDown can close it. firstPopupRow
 * polls the latest popup for its first laid-out row and serves both the branch and salesman
 * searches.
 */
package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import androidx.viewpager2.widget.ViewPager2;
import com.prisalin.agentapp2.DeliverSourceOrderFragment;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import gateway.GatewayServer;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.function.takeexpress.activity.BindVIPActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SSMOrderSourceActivity;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The waybill numbers' source, an e-waybill account bound on the source screen's first tab. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class WaybillSourceTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        // The login here lets tests that call the managers directly, without opening the home
        // screen, run as the logged-in user.
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    /** The home screen a test opened, closed after the test. */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** The waybill source screen as the mine tab's pick-up settings open it from their 单号来源 row. */
    private SSMOrderSourceActivity source() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        Activity settings = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_shipping_setting)).get();
        return (SSMOrderSourceActivity) FromHome.tap(settings, settings.findViewById(R.id.tv_order_source)).get();
    }

    @Test
    public void anAccountIsBoundAndItsWaybillsCounted() throws Exception {
        SSMOrderSourceActivity screen = source();
        // The account tab's views exist only once its fragment is attached, so the test waits for
        // the account field before touching it.
        StandInGateway.await("account tab", () -> screen.findViewById(R.id.et_white_horse) != null);
        // the tab asks for the binding when it opens; its answer lands before the binding is sent
        StandInGateway.await("source answer", () -> word(screen, R.id.tv_order_status).length() > 0);

        // With no account typed, the confirm button only shows a prompt and sends nothing.
        screen.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请输入白马账号", ShadowToast.getTextOfLatestToast());

        StandInGateway.type(screen, R.id.et_white_horse, "BM10086");
        StandInGateway.type(screen, R.id.et_interface_password, "key-2026");
        screen.findViewById(R.id.tv_ensure).performClick();
        StandInGateway.await("binding", () -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInGateway.await("bound account", () -> "BM10086".equals(((TextView) screen.findViewById(R.id.et_white_horse2)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success_layout).getVisibility());
        // The balance text must start with 500 once the account is bound.
        StandInGateway.await("balance", () -> ((TextView) screen.findViewById(R.id.et_interface_password2)).getText().toString().startsWith("500"));
    }

    @Test
    public void theCustomerCodeIsBoundAndShown() throws Exception {
        BindVIPActivity screen = Robolectric.buildActivity(BindVIPActivity.class).setup().get();
        StandInGateway.type(screen, R.id.et_user, "VIP2026");
        screen.findViewById(R.id.bind_btn).performClick();
        // The first tap with a user but no password only gets the password prompt.
        assertEquals("请输入客户密码", ShadowToast.getTextOfLatestToast());

        StandInGateway.type(screen, R.id.et_password, "pw-1");
        screen.findViewById(R.id.bind_btn).performClick();
        StandInGateway.await("bound code", () -> ((TextView) screen.findViewById(R.id.tv_bind_hint)).getText().toString().contains("VIP2026"));
    }

    /**
     * Reads the visible text of a TextView on the given screen.
     */
    private static String word(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first row of the popup shown last, once it lists rows. */
    public static TextView firstPopupRow() throws InterruptedException {
        TextView[] row = new TextView[1];
        StandInGateway.await("popup rows", () -> {
            // Each poll advances the main looper's clock 100 ms so delayed main-thread tasks run
            // before the popup is inspected.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) {
                return false;
            }
            RecyclerView rows = popup.getContentView().findViewById(R.id.pot_recycler_view);
            // row stays null until the list has a child, and the wait goes on until the list also
            // has a height, so the returned row has been laid out.
            row[0] = rows.getChildCount() > 0 ? (TextView) rows.getChildAt(0).findViewById(R.id.tv_popup_place) : null;
            return row[0] != null && rows.getHeight() > 0;
        });
        return row[0];
    }

    @Test
    public void pickUpSettingsShowTheirRowsKeepTheDoorSwitchAndBindABranchSalesman() throws Exception {
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        Activity settings = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_shipping_setting)).get();
        assertEquals("绑定业务员", word(settings, R.id.tv_bind_business));
        assertEquals("单号来源", word(settings, R.id.tv_order_source));
        assertEquals("面单打印内容", word(settings, R.id.tv_sheet_print_content));
        assertEquals("协议客户", word(settings, R.id.tv_agreement_content));
        assertEquals("寄件账单", word(settings, R.id.tv_send_order));

        // the door switch turned off is kept by the store and read back on the next visit
        View door = settings.findViewById(R.id.switch_insured);
        StandInGateway.await("door read", () -> Boolean.TRUE.equals(door.getTag()));
        door.performClick();
        StandInGateway.await("door saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the local flag back to true means a false read on the next visit can only come
        // from the store.
        UserManager.getPrefs().putBoolean("take_express_is_door", true);
        Activity again = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_shipping_setting)).get();
        StandInGateway.await("door read back", () -> Boolean.FALSE.equals(again.findViewById(R.id.switch_insured).getTag()));

        // the waybill source's salesman tab: a branch found by name, then one of its salesmen
        Activity source = FromHome.tap(again, again.findViewById(R.id.tv_order_source)).get();
        MySlidingTabLayout2 tabs = source.findViewById(R.id.tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        StandInGateway.type(source, R.id.et_point, "Riverside");
        TextView branch = firstPopupRow();
        assertEquals("Riverside Branch(B2001)", branch.getText().toString());
        branch.performClick();
        StandInGateway.type(source, R.id.et_deliver, "Wang");
        TextView salesman = firstPopupRow();
        assertEquals("Courier Wang(Y3101)", salesman.getText().toString());
        salesman.performClick();
        assertEquals("13700000031", word(source, R.id.et_phone));
        // the tab's own views (the account tab beside it has a 确定 and a success layout too)
        View tab = ((SSMOrderSourceActivity) source).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeliverSourceOrderFragment).findFirst().get().getView();
        source.findViewById(R.id.get_code).performClick();
        StandInGateway.await("code sent", () -> GatewayServer.lastSmsCode("13700000031") != null);
        // a code other than the one sent to his phone binds no one
        StandInGateway.type(source, R.id.et_code, "000000".equals(GatewayServer.lastSmsCode("13700000031")) ? "111111" : "000000");
        tab.findViewById(R.id.tv_ensure).performClick();
        StandInGateway.await("refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code must leave the success layout hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.success_layout).getVisibility());
        StandInGateway.type(source, R.id.et_code, GatewayServer.lastSmsCode("13700000031"));
        tab.findViewById(R.id.tv_ensure).performClick();
        StandInGateway.await("bound", () -> tab.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
        // waiting for him to agree: the 待审核 badge alone
        assertEquals("Courier Wang(Y3101)", ((TextView) tab.findViewById(R.id.ywy_name_real)).getText().toString());
        // After binding, only the waiting badge shows, not the unauthorised icon.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.wait_auth).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.icon_bg_noauth).getVisibility());
        home.pause().stop().destroy();
    }

    @Test
    public void theSalesmansPhoneGetsAnSmsCode() throws Exception {
        // the store's numbers come from a salesman, as the salesman tab's 确定 leaves it
        com.prisalin.agentapp2.function.user.net.manager.UserNetManager.fetchVerifyCodeRequest3(new ResponseCallback2<Object, Object>() {
            @Override
            public void onTrueMsg(Object request, Object response) {
            }
        }, "message_code01", "13900000031");
        StandInGateway.await("first code", () -> GatewayServer.lastSmsCode("13900000031") != null);
        boolean[] saved = new boolean[1];
        TakeExpressManager.setOrderSourceDeliver(new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>() {
            @Override
            public void onTrueMsg(CheckBindBusinessReq request, SetOrderSourceRes response) {
                saved[0] = true;
            }
        }, "B2001", "Riverside Branch", "Y01", "Wang", "13900000031", GatewayServer.lastSmsCode("13900000031"));
        StandInGateway.await("salesman source", () -> saved[0]);

        SSMOrderSourceActivity screen = source();
        // the 星速业务员 tab
        ((ViewPager2) screen.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DeliverSourceOrderFragment tab = (DeliverSourceOrderFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeliverSourceOrderFragment).findFirst().get();
        View code = tab.getView().findViewById(R.id.get_code);
        // The code button may not accept clicks until the tab has loaded, so the test waits for it
        // to become clickable.
        StandInGateway.await("code button", code::isClickable);
        ((TextView) tab.getView().findViewById(R.id.et_phone)).setText("13900000031");
        code.performClick();
        StandInGateway.await("code sent", () -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(GatewayServer.lastSmsCode("13900000031"));
    }

    @Test
    public void aBranchRetypedAfterItsPickIsNoLongerThePickedOne() throws Exception {
        SSMOrderSourceActivity screen = source();
        ((ViewPager2) screen.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        StandInGateway.type(screen, R.id.et_point, "Riverside");
        // The first branch found is picked before the field is typed over.
        firstPopupRow().performClick();
        // the branch field typed over before any salesman is named: the pick no longer stands
        StandInGateway.type(screen, R.id.et_point, "Lakeside");
        View tab = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeliverSourceOrderFragment).findFirst().get().getView();
        tab.findViewById(R.id.tv_ensure).performClick();
        // Confirming after the retype is refused with the branch prompt, because the typed name no
        // longer matches the pick.
        assertEquals("请输入正确业务员网点", ShadowToast.getTextOfLatestToast());
    }
}
