/*
 * Drives the mine tab's screens, plus the home grid's courier and dispatch-fee bill entries,
 * through the real activities, logged in as the store owner. Most tests open the home screen with
 * FromHome.login and reach a screen with FromHome.tap or FromHome.open. They then wait with
 * StandInGateway.await for the gateway's answer to show before asserting, and some first seed data
 * through the net managers. The home controller is kept in a field so tearDown can close it. The
 * helpers find a tappable view by its words, pick a shown fragment, lay views out on a phone-sized
 * area so lists create their rows, and space switch taps past a one-second guard.
 */
package com.prisalin.agentapp2.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.account.AccountActivity;
import com.prisalin.agentapp2.EditUserDialogFragment;
import com.prisalin.agentapp2.function.account.AccountDailyFragment;
import com.prisalin.agentapp2.function.account.WithholdInfoFragment;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.mine.activity.DeliverCompanyActivity;
import com.prisalin.agentapp2.function.mine.activity.MyAliPayActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.DelayWarnSettingActivity;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.activity.SignCompanyActivity;
import com.prisalin.agentapp2.function.mine.activity.AlipayAccountActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierBean;
import com.prisalin.agentapp2.function.mine.payment.CourierInfoActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SalseManBindActivity;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.print.WaybillSourceTest;
import com.prisalin.agentapp2.function.mine.payment.CourierDetailActivity;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.EditUserRes;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.loginmodule.StandInGateway;
import gateway.GatewayServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/** The mine tab's screens of HomeActivity's closure against the gateway stand-in, as the store owner. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class MineScreensTest {

    /** The home screen a test opened, closed after the test. */
    private ActivityController<HomeActivity> home;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        // JUnit makes a new instance for each test, so the field is null unless this test opened
        // the home screen, and only then is there a controller to close.
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work that clicks posted has taken effect
        // before the next lookup or assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen and opens the home screen that the login starts. */
    private HomeActivity homeScreen() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        return home.get();
    }

    private HomeActivity mineTab() throws Exception {
        HomeActivity screen = homeScreen();
        // Clicking rb_wode switches to the mine tab; the idle after it lets the posted switch work
        // run before callers look up the tab's rows.
        screen.findViewById(R.id.rb_wode).performClick();
        idle();
        return screen;
    }

    /** The view a user taps to reach what the word names: the one showing it, or the row holding it. */
    private static View withWord(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <T> T fragment(Activity screen, Class<T> type) {
        // Looks only at the activity's own support fragment manager, not at child managers, and
        // returns the first fragment of the type. The cast fails on a screen that is not a
        // FragmentActivity.
        for (Object fragment : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Adds a customer through the gateway and waits until it answers. */
    private static void addCustomer(String phone, String name, String address) throws InterruptedException {
        // A one-slot array lets the anonymous callback set a flag that the lambda passed to await
        // can read.
        final boolean[] added = {false};
        // Only onTrueMsg is overridden, so a refused or failed add never sets the flag and await
        // keeps waiting.
        UserListManager.addVisitUser(new ResponseCallback2<AddVisitUserReq, EditUserRes>() {
            @Override
            public void onTrueMsg(AddVisitUserReq req, EditUserRes res) {
                added[0] = true;
            }
        }, "add_visit", phone, name, address, null, "1", "", "");
        StandInGateway.await("added", () -> added[0]);
    }

    /** Measures and lays the view out on a 1080x1920 screen. */
    private static void layOut(View view) {
        // EXACTLY specs force the full 1080x1920 size. A RecyclerView binds and places rows only
        // after measure and layout; before that it has no children, and getChildAt(0) returns
        // null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Opens the more menu, taps its reminder mode entry and returns the popup that shows. */
    private static PopupWindow reminderModePopup(UserListActivitys screen) {
        // rightView is the title bar's more button. It shows the menu as a dialog, and that menu's
        // reminder-mode entry opens a popup window, which the application shadow reports as the
        // latest.
        screen.rightView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_reminder_mode).performClick();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theMineTabsRowsShowTheirWordsAndTheWalletShowsTheStoresMerchant() throws Exception {
        HomeActivity screen = mineTab();
        // text casts each found view to TextView, so every listed id must name a view that shows
        // text, and an empty text fails the row.
        for (int row : new int[]{R.id.cl_mine_info, R.id.ll_mine_head_recharge, R.id.ll_mine_head_wallet, R.id.rl_customer_manage,
                R.id.rl_bluetooth_device, R.id.rl_shipping_setting, R.id.rl_business_statistics, R.id.rl_store_course,
                R.id.rl_store_device, R.id.rl_about_us, R.id.rl_help}) {
            assertFalse(text(screen.findViewById(row)).isEmpty());
        }
        // The wallet row, found by its word, opens the Alipay merchant screen, not
        // MyWalletActivity.
        Activity wallet = FromHome.tap(screen, withWord(screen, "钱包")).get();
        assertEquals(MyAliPayActivity.class, wallet.getClass());
        TextView status = wallet.findViewById(R.id.statue_text);
        // The status text is filled from the gateway's merchant answer. Waiting for the exact
        // status keeps the button check below from reading the button before that answer.
        StandInGateway.await("merchant status", () -> "审核通过".equals(text(status)));
        // the store's merchant is open; its Alipay receiving account is not bound yet
        assertEquals("完善支付宝实名信息", text(wallet.findViewById(R.id.button_click)));
        // the copy icon, with its word, copies the merchant account shown
        View copy = wallet.findViewById(R.id.iv_copy);
        assertEquals("复制", String.valueOf(copy.getContentDescription()));
        copy.performClick();
        // The copied account is read back from the primary clip of the system clipboard service.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) wallet.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("F1001", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void theCooperatingCouriersOpenFromTheHomeGrid() throws Exception {
        HomeActivity screen = homeScreen();
        // The grid entry's screen starts only after the entry's own work, so the test waits until
        // an intent is pending. peekNextStartedActivity leaves it in place for FromHome.open to
        // take.
        withWord(screen, "合作业务员").performClick();
        StandInGateway.await("courier page", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity couriers = FromHome.open(screen).get();
        assertEquals(CourierActivity.class, couriers.getClass());
        com.google.android.material.tabs.TabLayout tabs = couriers.findViewById(R.id.tab_courier);
        // The tab titles gain their counts in parentheses once the counts arrive, so waiting for
        // "(" avoids comparing against the bare titles.
        StandInGateway.await("counts", () -> String.valueOf(tabs.getTabAt(0).getText()).contains("("));
        // tab 0 counts the cooperating couriers (state 1), tab 1 those to confirm (state 0)
        assertEquals("合作中(2)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("待确认(1)", String.valueOf(tabs.getTabAt(1).getText()));
        // each cooperating courier is a row of the first page's list
        RecyclerView list = couriers.findViewById(R.id.rv_courier_list_info);
        StandInGateway.await("couriers", () -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at full size makes the list create its visible rows. A child
        // count of 2 then shows that each courier became a row of its own.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // the store's cooperation QR code, as a picture
        couriers.findViewById(R.id.tv_my_courier_qrcode).performClick();
        StandInGateway.await("qr code page", () -> Shadows.shadowOf(couriers).peekNextStartedActivity() != null);
        Activity qrCode = FromHome.open(couriers).get();
        android.widget.ImageView picture = qrCode.findViewById(R.id.acqc_courier_qr_code_iv);
        // The picture is set once its request answers. The test only waits for a drawable to be
        // present and does not inspect it.
        StandInGateway.await("qr code", () -> picture.getDrawable() != null);
    }

    @Test
    public void theWalletsAlipayRealNameIsRefusedWhileNoPaymentServiceAnswers() throws Exception {
        HomeActivity screen = mineTab();
        Activity wallet = FromHome.tap(screen, withWord(screen, "钱包")).get();
        TextView button = wallet.findViewById(R.id.button_click);
        // The button is tapped only after it shows the wording that follows the merchant answer.
        StandInGateway.await("merchant status", () -> "完善支付宝实名信息".equals(text(button)));
        Activity account = FromHome.tap(wallet, button).get();
        assertEquals(AlipayAccountActivity.class, account.getClass());
        StandInGateway.type(account, R.id.et_name, "Store Owner");
        // Only the name is filled before submitting. The refusal comes back as a toast, and
        // isFinishing stays false because the screen stays open.
        account.findViewById(R.id.btn_submit).performClick();
        StandInGateway.await("answer", () -> "支付宝商户服务暂不可用，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());
    }

    @Test
    public void aCouriersFullPhoneShowsInItsDetail() throws Exception {
        HomeActivity screen = homeScreen();
        withWord(screen, "合作业务员").performClick();
        StandInGateway.await("courier page", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity couriers = FromHome.open(screen).get();
        // The list is looked up inside the courier list fragment's own view, so the first fragment
        // of that class found is the one used.
        RecyclerView rows = fragment(couriers, com.prisalin.agentapp2.function.mine.fragment.CourierListFragment.class)
                .getView().findViewById(R.id.rv_courier_list_info);
        StandInGateway.await("couriers", () -> rows.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes UNSPECIFIED specs of size zero; the explicit layout after it still
        // gives the list a full area, so a holder exists for position 0 to be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = FromHome.open(couriers).get();
        assertEquals(CourierDetailActivity.class, detail.getClass());
        TextView phone = detail.findViewById(R.id.tv_courier_detail_base_info_iphone);
        // The detail shows the phone masked. Tapping the eye icon asks for the full number, which
        // replaces the masked text once it arrives.
        assertEquals("139****0021", text(phone));
        detail.findViewById(R.id.iv_eyes).performClick();
        StandInGateway.await("full phone", () -> "13900000021".equals(text(phone)));
        // A cooperating courier's action button reads 终止合作.
        assertEquals("终止合作", text(detail.findViewById(R.id.tv_courier_detail_ok)));
    }

    @Test
    public void aCourierToConfirmStartsCooperatingThenEndsUnderTheEndedTab() throws Exception {
        HomeActivity screen = homeScreen();
        withWord(screen, "合作业务员").performClick();
        StandInGateway.await("courier page", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity couriers = FromHome.open(screen).get();
        com.google.android.material.tabs.TabLayout tabs = couriers.findViewById(R.id.tab_courier);
        StandInGateway.await("counts", () -> String.valueOf(tabs.getTabAt(0).getText()).contains("("));
        // Selecting tab 1 shows the page of couriers still to confirm.
        tabs.getTabAt(1).select();
        // getChildAt(1) takes the pager's second child page as the to-confirm list; a single row
        // there is the one courier in state 0.
        RecyclerView rows = ((androidx.viewpager.widget.ViewPager) couriers.findViewById(R.id.vp_courier)).getChildAt(1)
                .findViewById(R.id.rv_courier_list_info);
        StandInGateway.await("the courier to confirm", () -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = FromHome.open(couriers).get();
        TextView state = detail.findViewById(R.id.tv_courier_detail_courier_current_state);
        assertEquals("待确认", text(state));
        assertEquals("开始合作", text(detail.findViewById(R.id.tv_courier_detail_ok)));
        // ll_courier_detail_1 is the action row. The first tap starts cooperation and the state
        // text turns to 合作中; the dialog that follows is confirmed by the next line.
        detail.findViewById(R.id.ll_courier_detail_1).performClick();
        StandInGateway.await("cooperating", () -> "合作中".equals(text(state)));
        // he has not authorised the Alipay debit yet: the store is told to ask him
        tapWord(ShadowDialog.getLatestDialog(), "确定");
        // A second tap on the same row now ends the cooperation. Its dialog is confirmed, and the
        // detail screen finishes once the end is answered.
        detail.findViewById(R.id.ll_courier_detail_1).performClick();
        tapWord(ShadowDialog.getLatestDialog(), "确定");
        StandInGateway.await("ended", detail::isFinishing);

        withWord(screen, "合作业务员").performClick();
        StandInGateway.await("courier page again", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity again = FromHome.open(screen).get();
        com.google.android.material.tabs.TabLayout read = again.findViewById(R.id.tab_courier);
        StandInGateway.await("counts read back", () -> String.valueOf(read.getTabAt(0).getText()).contains("("));
        // Read back on a fresh courier page, cooperating stays at 2. The third courier went from
        // to-confirm through cooperating to ended, so to-confirm drops from 1 to 0 and ended rises
        // from 0 to 1, while refused stays at 0.
        assertEquals("合作中(2)", String.valueOf(read.getTabAt(0).getText()));
        assertEquals("待确认(0)", String.valueOf(read.getTabAt(1).getText()));
        assertEquals("已终止(1)", String.valueOf(read.getTabAt(2).getText()));
        assertEquals("已拒绝(0)", String.valueOf(read.getTabAt(3).getText()));
    }

    @Test
    public void theTimeoutWarningListsTheStoresCompaniesAndKeepsTheDaysSet() throws Exception {
        HomeActivity screen = mineTab();
        // rl_delivery_setting opens the delivery settings list, and each test taps the sub-screen
        // it needs from there.
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity warn = FromHome.tap(settings, withWord(settings, "超时预警设置")).get();
        assertEquals(DelayWarnSettingActivity.class, warn.getClass());
        RecyclerView rows = warn.findViewById(R.id.recycle_view);
        // the companies of the store's six parcels in stock, sent back or signed out
        StandInGateway.await("companies", () -> rows.getAdapter().getItemCount() == 6);
        // Measuring and laying out the list makes the holder for position 0 exist before it is
        // clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a company row shows a wheel popup, taken as the application's latest. Index 4 on
        // its start wheel reads back below as 5天, so index 0 is one day.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_start)).setCurrentItem(4);
        assertEquals("取消", text(popup.getContentView().findViewById(R.id.tv_cancel)));
        // FromHome.entry finds the popup's confirm word and saves the choice; the cancel view is
        // only checked for its wording.
        FromHome.entry(popup.getContentView(), "确定").performClick();

        // Reopening the warning screen from the settings list reads the saved days back through a
        // new request.
        Activity again = FromHome.tap(settings, withWord(settings, "超时预警设置")).get();
        RecyclerView read = again.findViewById(R.id.recycle_view);
        // The predicate lays the list out on every poll, since its rows exist only after layout
        // and the saved days come from a fresh request.
        StandInGateway.await("days read back", () -> {
            read.measure(0, 0);
            read.layout(0, 0, 1080, 1920);
            return read.getChildCount() == 6 && "5天".equals(text(read.getChildAt(0).findViewById(R.id.day)));
        });
    }

    @Test
    public void signingWithoutTakingOutShowsItsSwitchesAndTimeWithTheirCaptions() throws Exception {
        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity sign = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_3)).get();
        TextView time = sign.findViewById(R.id.tv_sign_time);
        // The sign time shows as a daily time once the screen's settings answer. Its caption is
        // the first child of the same row, and the notice switch's caption is found the same way.
        StandInGateway.await("sign time", () -> "每日18:00".equals(text(time)));
        assertEquals("自动签收时间", text(((android.view.ViewGroup) time.getParent()).getChildAt(0)));
        View notice = sign.findViewById(R.id.iv_not_out_notice_switch);
        assertEquals("签收不出库通知", text(((android.view.ViewGroup) notice.getParent()).getChildAt(0)));
        // a company the store signs nothing for shows its switch off
        android.widget.ImageView off = sign.findViewById(R.id.danniao_sign).findViewById(R.id.switch_open);
        // The switch state is read from the drawable resource the image was created from.
        assertEquals(R.drawable.common_kaiguanbutton_n, Shadows.shadowOf(off.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theArrivalSettingsCompaniesShowTheirNames() throws Exception {
        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity deliver = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_1)).get();
        assertEquals(DeliverCompanyActivity.class, deliver.getClass());
        // The bind_right text is checked at once, while the salesman's name is waited for because
        // it comes from the gateway's answer.
        assertTrue(text(deliver.findViewById(R.id.bind_right)).contains("扫描上传失败列表中手动补推"));
        // the store's distribution salesman, as its settings hold him
        TextView bound = deliver.findViewById(R.id.bind_text_view);
        StandInGateway.await("distribution salesman", () -> "Store Owner(S3001)".equals(text(bound)));
        SignCompanyActivity sign = (SignCompanyActivity) FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_2)).get();
        CompanySwitchLayout shentong = sign.findViewById(R.id.shentong_layout);
        assertEquals("申通", text(shentong.findViewById(R.id.company)));
        // the last of the thirteen companies is reached by scrolling the phone's screen
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(sign.findViewById(R.id.danniao_layout).getHeight() > 0);
        // a company switched on is on when the screen opens again
        assertFalse(shentong.isSwitchOn());
        // The handler is called with the layout's id instead of through a click on its switch.
        sign.onSwitchOpenClicked(R.id.shentong_layout);
        StandInGateway.await("switched", shentong::isSwitchOn);
        // Opening the screen again from the settings list reads the switch back from the gateway.
        CompanySwitchLayout again = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_2)).get().findViewById(R.id.shentong_layout);
        StandInGateway.await("read back", again::isSwitchOn);
    }

    @Test
    public void twoCompaniesSwitchedOnBeforeTheFirstReplyBothShowOn() throws Exception {
        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity sign = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_2)).get();
        CompanySwitchLayout shentong = sign.findViewById(R.id.shentong_layout);
        CompanySwitchLayout yuantong = sign.findViewById(R.id.yuantong_layout);
        // Both taps land before the first reply is handled, so the screen must keep the second
        // change rather than let the first reply overwrite it.
        tapBothAfterTheGuard(shentong, yuantong);
        StandInGateway.await("both switched", () -> shentong.isSwitchOn() && yuantong.isSwitchOn());
        Activity again = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_2)).get();
        StandInGateway.await("read back", () -> ((CompanySwitchLayout) again.findViewById(R.id.shentong_layout)).isSwitchOn()
                && ((CompanySwitchLayout) again.findViewById(R.id.yuantong_layout)).isSwitchOn());
    }

    @Test
    public void twoSpecialShippingSwitchesTurnedOffBeforeTheFirstReplyStayOff() throws Exception {
        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity special = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_4)).get();
        CompanySwitchLayout prisalin = special.findViewById(R.id.prisalin_layout);
        CompanySwitchLayout zhongtong = special.findViewById(R.id.zhongtong_layout);
        // This screen opens with both switches on, so the same taps turn them off.
        assertTrue(prisalin.isSwitchOn() && zhongtong.isSwitchOn());
        tapBothAfterTheGuard(prisalin, zhongtong);
        StandInGateway.await("both switched off", () -> !prisalin.isSwitchOn() && !zhongtong.isSwitchOn());
        // the store's settings kept on the phone open the screen again as the server holds them
        Activity again = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_4)).get();
        assertFalse(((CompanySwitchLayout) again.findViewById(R.id.prisalin_layout)).isSwitchOn());
        assertFalse(((CompanySwitchLayout) again.findViewById(R.id.zhongtong_layout)).isSwitchOn());
    }

    @Test
    public void aCompanyTappedTwiceBeforeItsFirstReplyStaysOn() throws Exception {
        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity sign = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_2)).get();
        CompanySwitchLayout shentong = sign.findViewById(R.id.shentong_layout);
        // The toast count is taken before the taps. Each of the two taps brings one reply toast,
        // so the wait ends at shown + 2.
        int shown = ShadowToast.shownToastCount();
        // both taps ask to switch it on, as it still shows off
        tapBothAfterTheGuard(shentong, shentong);
        StandInGateway.await("both replies", () -> ShadowToast.shownToastCount() == shown + 2);
        // Waiting for both replies makes sure the later reply did not leave the switch off.
        assertTrue(shentong.isSwitchOn());
    }

    @Test
    public void aCouriersInfoPulledWhileTheServerIsUnreachableStopsItsSpinner() throws Exception {
        // A bean with only agentId and idx set, passed under the extra key that the courier list
        // uses when it opens a row.
        CourierBean courier = new CourierBean();
        courier.agentId = "A1001";
        courier.idx = "K001";
        // as the courier list opens a row
        CourierInfoActivity info = Robolectric.buildActivity(CourierInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourierInfoActivity.class).putExtra("extra_courier_bean", courier)).setup().get();
        // The gateway is stopped after the first load, so the pull below meets an unreachable
        // server.
        StandInGateway.stop();
        idle();
        SwipeRefreshLayout swipe = info.findViewById(R.id.swipe);
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter.
        // Reflection reads the listener the screen set and calls it the way a pull would, after
        // setRefreshing(true) has shown the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // a pull: the spinner shows and the screen asks again
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandInGateway.await("the failure", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // idle runs the posted failure handling, so the spinner state is settled before the check.
        idle();
        assertFalse(swipe.isRefreshing());
    }

    /** Taps both switches, each after the 1-second double-tap guard, the second before the first reply is handled. */
    private static void tapBothAfterTheGuard(CompanySwitchLayout first, CompanySwitchLayout second) throws InterruptedException {
        // Real sleeps of 1100 ms step past the one-second guard, so neither tap is dropped. The
        // main looper is not idled between the taps, so the first reply is still unhandled when
        // the second tap lands.
        Thread.sleep(1100);
        first.findViewById(R.id.switch_open).performClick();
        Thread.sleep(1100);
        second.findViewById(R.id.switch_open).performClick();
    }

    /** Taps the view of the dialog that shows just the word. */
    private static void tapWord(android.app.Dialog dialog, String word) {
        // findViewsWithText also returns views whose text only contains the word. The
        // exact-equality check keeps the views that show the word alone, and every such view is
        // clicked; a dialog without the word is left untouched.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (word.equals(text(view))) {
                view.performClick();
            }
        }
    }

    @Test
    public void theDistributionSalesmanIsBoundWithTheCodeSentToHisPhone() throws Exception {
        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_delivery_setting)).get();
        Activity deliver = FromHome.tap(settings, settings.findViewById(R.id.rl_store_manage_1)).get();
        TextView bound = deliver.findViewById(R.id.bind_text_view);
        StandInGateway.await("distribution salesman", () -> "Store Owner(S3001)".equals(text(bound)));
        // bind_tv opens the bind choices as a dialog. Choosing 解绑 unbinds, and the label then
        // reads 未绑定.
        deliver.findViewById(R.id.bind_tv).performClick();
        tapWord(ShadowDialog.getLatestDialog(), "解绑");
        StandInGateway.await("unbound", () -> "未绑定".equals(text(bound)));

        deliver.findViewById(R.id.bind_tv).performClick();
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.express)).setText("Riverside");
        // Typing a branch name into the express field brings up matching rows in a popup, and the
        // first row is taken. The same is then done for the courier name, which fills in the phone
        // shown in name_value.
        WaybillSourceTest.firstPopupRow().performClick();
        ((TextView) form.findViewById(R.id.window_deliver_real)).setText("Wang");
        WaybillSourceTest.firstPopupRow().performClick();
        assertEquals("13700000031", text(form.findViewById(R.id.name_value)));
        form.findViewById(R.id.get_code).performClick();
        // The wait ends once GatewayServer holds a code for that phone, meaning the code request
        // went through.
        StandInGateway.await("sms code", () -> GatewayServer.lastSmsCode("13700000031") != null);
        // a wrong code binds no one
        ((TextView) form.findViewById(R.id.code_value)).setText("x");
        // With the wrong code the form stays open and the refusal toast shows. The code read from
        // GatewayServer is entered next, and it binds the salesman.
        form.findViewById(R.id.btn_yes).performClick();
        StandInGateway.await("refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) form.findViewById(R.id.code_value)).setText(GatewayServer.lastSmsCode("13700000031"));
        form.findViewById(R.id.btn_yes).performClick();
        StandInGateway.await("bound", () -> "Courier Wang(Y3101)".equals(text(bound)));
    }

    @Test
    public void theSendingSalesmansAuthorizationIsUpdated() throws Exception {
        final boolean[] bound = {false};
        // The salesman is bound through the manager first, so the bind screen opens with a
        // salesman to update rather than an empty form.
        TakeExpressManager.agentBindCourier(new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>() {
            @Override
            public void onTrueMsg(CheckBindBusinessReq req, SetOrderSourceRes res) {
                bound[0] = true;
            }
        }, "Riverside Branch", "B2001", "B2001", "Riverside Branch", "1", "Y3101", "Courier Wang");
        StandInGateway.await("bound", () -> bound[0]);

        HomeActivity screen = mineTab();
        Activity settings = FromHome.tap(screen, screen.findViewById(R.id.rl_shipping_setting)).get();
        Activity bind = FromHome.tap(settings, settings.findViewById(R.id.tv_bind_business)).get();
        assertEquals(SalseManBindActivity.class, bind.getClass());
        TextView name = bind.findViewById(R.id.tv_white_horses);
        // The name view carries text before the salesman's name, hence endsWith.
        StandInGateway.await("bound salesman", () -> text(name).endsWith("Courier Wang"));
        // 更新授权 opens the form again for another salesman, whose number is asked for
        withWord(bind, "更新授权").performClick();
        // 更新授权 makes the authorization card visible. Submitting with only the name filled asks for
        // the job number first.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.cv_authorization).getVisibility());
        StandInGateway.type(bind, R.id.et_white_horse, "Courier Zhao");
        bind.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请输入业务员工号", ShadowToast.getTextOfLatestToast());
        // With the job number filled, submitting replaces the bound salesman shown.
        StandInGateway.type(bind, R.id.et_interface_password, "Y3102");
        bind.findViewById(R.id.tv_ensure).performClick();
        StandInGateway.await("updated", () -> text(name).endsWith("Courier Zhao"));
    }

    /**
     * Builds a type-0 filter from the first to the last day of December of that year. Only the
     * date fields are set, so the time of day stays at the current clock.
     */
    private static AccountFilter december() {
        AccountFilter filter = new AccountFilter().initType(0);
        Calendar from = Calendar.getInstance();
        from.set(2026, Calendar.DECEMBER, 1);
        Calendar to = Calendar.getInstance();
        to.set(2026, Calendar.DECEMBER, 31);
        filter.fromDateBean.setCalendar(from);
        filter.toDateBean.setCalendar(to);
        return filter;
    }

    /** Whether the screen, laid out on a phone's window, shows the text. */
    private static boolean shows(Activity screen, String word) {
        // The whole window is laid out at phone size first, since list rows exist only after
        // layout. findViewsWithText with FIND_VIEWS_WITH_TEXT also matches text that only contains
        // the word, so "合计" alone is true for any total.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theDispatchFeeBillSumsTheDaysAndListsTheWithholdings() throws Exception {
        HomeActivity screen = homeScreen();
        AccountActivity bill = (AccountActivity) FromHome.tap(screen, withWord(screen, "派费账单")).get();
        assertEquals("每日汇总", text(bill.findViewById(R.id.tv_day)));
        assertEquals("筛选", String.valueOf(bill.findViewById(R.id.iv_right).getContentDescription()));
        // the first day's totals come first, so that their answer can't land after December's
        // (共0元 shows until an answer comes: the stand-in's amounts have two decimals)
        TextView money = bill.findViewById(R.id.tv_money);
        StandInGateway.await("first day totals", () -> !"共0元".equals(text(money)));
        // the filter panel's dates, as it hands them to the shown tab: two parcels of the
        // cooperating couriers arrived in December, at 0.50 and 0.45
        fragment(bill, AccountDailyFragment.class).setFilter(december());
        // Worked sum: 0.50 + 0.45 = 0.95, so the totals read 共0.95元 over 共2件.
        StandInGateway.await("day totals", () -> "共0.95元".equals(text(money)));
        assertEquals("共2件", text(bill.findViewById(R.id.tv_count)));

        // tv_info switches to the withholding tab, whose December total is then expected at the
        // same 0.95.
        bill.findViewById(R.id.tv_info).performClick();
        StandInGateway.await("first withheld total", () -> shows(bill, "合计"));
        fragment(bill, WithholdInfoFragment.class).setFilter(december());
        StandInGateway.await("withheld total", () -> shows(bill, "合计0.95元"));
    }

    @Test
    public void theReloadRowOfALaterDayPageIsInsertedAfterTheDays() throws Exception {
        HomeActivity screen = homeScreen();
        AccountActivity bill = (AccountActivity) FromHome.tap(screen, withWord(screen, "派费账单")).get();
        TextView money = bill.findViewById(R.id.tv_money);
        StandInGateway.await("first day totals", () -> !"共0元".equals(text(money)));
        AccountDailyFragment days = fragment(bill, AccountDailyFragment.class);
        days.setFilter(december());
        StandInGateway.await("day totals", () -> "共0.95元".equals(text(money)));
        int[] calls = {-1};
        // Polls the gateway's call count until two reads in a row match, so no request from the
        // filter is still running. calls starts at -1, so the first poll never passes.
        StandInGateway.await("the bill settles", () -> {
            int before = calls[0];
            calls[0] = GatewayServer.gatewayCalls();
            return before == calls[0];
        });
        // The observer is registered only once the bill has settled, so it records just what
        // showEmpty does.
        RecyclerView.Adapter<?> rows = bill.<RecyclerView>findViewById(R.id.recycler_view).getAdapter();
        int before = rows.getItemCount();
        ArrayList<String> told = new ArrayList<>();
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start);
            }
        });

        // what the presenter shows when a later page of days comes back with nothing
        days.showEmpty();
        // showEmpty adds one reload row at the end. With N day rows the count becomes N + 1, and
        // the only notification is one insertion at position N, not a change of an existing row.
        assertEquals(before + 1, rows.getItemCount());
        assertEquals("[inserted " + before + "]", told.toString());
    }

    @Test
    public void aWithholdingDoneAsksTheShownWithholdTabAgain() throws Exception {
        HomeActivity screen = homeScreen();
        AccountActivity bill = (AccountActivity) FromHome.tap(screen, withWord(screen, "派费账单")).get();
        bill.findViewById(R.id.tv_info).performClick();
        StandInGateway.await("first withheld total", () -> shows(bill, "合计"));
        fragment(bill, WithholdInfoFragment.class).setFilter(december());
        StandInGateway.await("withheld total", () -> shows(bill, "合计0.95元"));
        int[] calls = {-1};
        StandInGateway.await("the bill settles", () -> {
            int before = calls[0];
            calls[0] = GatewayServer.gatewayCalls();
            return before == calls[0];
        });

        // what the failed tab posts once a withholding by hand went through
        com.prisalin.agentapp2.EventBusUtil.postEvent("event_account_withhold_success");

        StandInGateway.await("the tab asked again", () -> GatewayServer.gatewayCalls() > calls[0]);
    }

    @Test
    public void theCustomerListShowsTheStoresCustomersInItsAllTab() throws Exception {
        // The customer is added before the screen opens, so the list's first load already holds
        // one row.
        addCustomer("13900000061", "Zhao Yi", "1 River Road");

        HomeActivity mine = mineTab();
        Activity screen = FromHome.tap(mine, mine.findViewById(R.id.rl_customer_manage)).get();
        assertEquals(UserListActivitys.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.lv_visit_user);
        StandInGateway.await("customers", () -> list.getAdapter().getItemCount() == 1);
        RecyclerView tabs = screen.findViewById(R.id.aul_shaixuan_list_rv);
        // The filter strip above the list has three tabs.
        assertEquals(3, tabs.getAdapter().getItemCount());
        // one customer is one row, not the whole list
        layOut(list);
        // Half of the 1920 height is the bound: a row taller than that would mean one item's view
        // fills most of the list.
        assertTrue(list.getChildAt(0).getHeight() < 1920 / 2);

        // a tap on the customer opens the form with the customer's details; a new name is kept
        list.getChildAt(0).performClick();
        // idle lets the dialog fragment's commit run, so fragment() can find the form.
        idle();
        View form = fragment(screen, EditUserDialogFragment.class).getView();
        assertEquals("保存", text(form.findViewById(R.id.deu_save_btn)));
        TextView name = form.findViewById(R.id.deu_name_et);
        TextView phone = form.findViewById(R.id.deu_phone_et);
        StandInGateway.await("details", () -> "Zhao Yi".equals(text(name)) && "13900000061".equals(text(phone)));
        name.setText("Sun Er");
        form.findViewById(R.id.deu_save_btn).performClick();
        String[] kept = {null};
        // The save is checked on the gateway itself. Each poll asks for the shangmen list and
        // idles so the reply is handled, until the first row's name is the new one.
        StandInGateway.await("kept", () -> {
            UserListManager.getUserList(new ResponseCallback2<UserListReq, UserListRes>() {
                @Override
                public void onTrueMsg(UserListReq req, UserListRes res) {
                    kept[0] = res.getBody().getData().getRows().get(0).getName();
                }
            }, "shangmen", "1", "20", "", "", 0, null);
            idle();
            return "Sun Er".equals(kept[0]);
        });
        // the customer list, opened again, shows the new name
        Activity again = FromHome.tap(mine, mine.findViewById(R.id.rl_customer_manage)).get();
        RecyclerView rows = again.findViewById(R.id.lv_visit_user);
        // The reopened list is laid out on every poll until its single row shows the new name.
        StandInGateway.await("renamed", () -> {
            layOut(rows);
            return rows.getChildCount() == 1 && "Sun Er".equals(text(rows.getChildAt(0).findViewById(R.id.tv_user_name)));
        });
    }

    @Test
    public void aCustomersRevealedNumberIsTheOneDialled() throws Exception {
        addCustomer("13900000062", "Qian Er", "2 River Road");

        HomeActivity mine = mineTab();
        Activity screen = FromHome.tap(mine, mine.findViewById(R.id.rl_customer_manage)).get();
        RecyclerView list = screen.findViewById(R.id.lv_visit_user);
        StandInGateway.await("customers", () -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        // iv_check_phone reveals the number through a request. layOut runs on every poll so the
        // row shows whatever was bound after the answer.
        list.getChildAt(0).findViewById(R.id.iv_check_phone).performClick();
        StandInGateway.await("number shown", () -> {
            layOut(list);
            return "13900000062".equals(text(list.getChildAt(0).findViewById(R.id.tv_phone)));
        });
        list.getChildAt(0).findViewById(R.id.iv_phone).performClick();
        // The dial intent carries the revealed full number, not a masked one.
        assertEquals("tel:13900000062", Shadows.shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMoreMenuSetsTheDoorReminderMode() throws Exception {
        HomeActivity mine = mineTab();
        UserListActivitys screen = (UserListActivitys) FromHome.tap(mine, mine.findViewById(R.id.rl_customer_manage)).get();
        screen.rightView.performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_menu_reminder_mode).performClick();
        // Choosing the entry dismisses the menu before the popup shows.
        assertFalse(menu.isShowing());
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // tv_open_remind saves its mode at once, without tv_sure, and the user record from
        // SPManager then holds "2".
        popup.getContentView().findViewById(R.id.tv_open_remind).performClick();
        StandInGateway.await("saved", () -> "2".equals(com.prisalin.modulemarketbase.manager.SPManager.getUser().doorReminderMode));
    }

    @Test
    public void theDoorReminderModeShownIsKeptWhenConfirmedUnchanged() throws Exception {
        HomeActivity mine = mineTab();
        UserListActivitys screen = (UserListActivitys) FromHome.tap(mine, mine.findViewById(R.id.rl_customer_manage)).get();
        android.widget.PopupWindow popup = reminderModePopup(screen);
        // tv_auto_unupload only marks a choice; tv_sure saves it, and it is read back as mode "1".
        popup.getContentView().findViewById(R.id.tv_auto_unupload).performClick();
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        StandInGateway.await("no auto upload", () -> "1".equals(com.prisalin.modulemarketbase.manager.SPManager.getUser().doorReminderMode));
        // opened again, the marked 不自动上传 is confirmed as it stands
        android.widget.PopupWindow again = reminderModePopup(screen);
        assertTrue(again.getContentView().findViewById(R.id.tv_auto_unupload).isSelected());
        // Confirming the marked choice unchanged closes the popup, and the mode stays "1".
        again.getContentView().findViewById(R.id.tv_sure).performClick();
        StandInGateway.await("closed", () -> !again.isShowing());
        assertEquals("1", com.prisalin.modulemarketbase.manager.SPManager.getUser().doorReminderMode);
    }
}
