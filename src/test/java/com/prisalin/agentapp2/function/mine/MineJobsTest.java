/*
 * Runs the mine tab's jobs against StandInGateway, logged in as the store owner before each test.
 * Several tests call the net managers directly with a Recorder and block in StandInGateway.await
 * until a callback has run, then assert on the response body. Others drive the real screens, or
 * the courier presenter through CourierPage. Some tests log in again mid-test as another account,
 * to check what that account sees or may do. Recorder and CourierPage only store what the code
 * under test hands them, in volatile fields that the await predicates read.
 */
package com.prisalin.agentapp2.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.mine.activity.BalanceDetailActivity;
import com.prisalin.agentapp2.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp2.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SpecialCustomActivity;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.mine.payment.CourierBean;
import com.prisalin.agentapp2.function.mine.payment.CourierListPresenterImpl;
import com.prisalin.agentapp2.function.mine.payment.CourierListView;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.EditUserRes;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import gateway.GatewayServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Jobs of the mine tab against the gateway stand-in, logged in as the store owner: a store
 * setting changed on its screen and read back, the balance details, the cooperating
 * couriers with their price and state, staff accounts added and listed, feedback
 * sent from its screen, customers added and found.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class MineJobsTest {

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        // Logging in through StandInGateway gives every test the owner's session without opening
        // the login screen.
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Opens the special-customer screen and waits until one of its three match choices is
     * selected. Callers then assert against a loaded screen, not one whose stored choice has not
     * arrived yet.
     */
    private static SpecialCustomActivity openSpecialCustom() throws InterruptedException {
        // setup takes the screen through create, start and resume, and that starts its read of the
        // stored choice.
        ActivityController<SpecialCustomActivity> controller = Robolectric.buildActivity(SpecialCustomActivity.class).setup();
        SpecialCustomActivity screen = controller.get();
        StandInGateway.await("switch value", () -> screen.findViewById(R.id.tv_user_phone_match_switch_first).isSelected()
                || screen.findViewById(R.id.tv_user_phone_match_switch_second).isSelected()
                || screen.findViewById(R.id.tv_user_phone_match_switch_third).isSelected());
        return screen;
    }

    @Test
    public void specialCustomerMatchChangedOnItsScreenIsReadBack() throws Exception {
        SpecialCustomActivity first = openSpecialCustom();
        // never set: the switch reads off, the first choice
        assertTrue(first.findViewById(R.id.tv_user_phone_match_switch_first).isSelected());

        // Clicking the third choice sends the change. The wait ends once the screen marks it
        // selected, and by then the first choice must have lost its selection, so the three behave
        // as one exclusive group.
        first.findViewById(R.id.tv_user_phone_match_switch_third).performClick();
        StandInGateway.await("saved choice", () -> first.findViewById(R.id.tv_user_phone_match_switch_third).isSelected());
        assertFalse(first.findViewById(R.id.tv_user_phone_match_switch_first).isSelected());

        // Reading the value back through a newly built screen checks that the change outlived the
        // screen that made it.
        SpecialCustomActivity again = openSpecialCustom();
        assertTrue(again.findViewById(R.id.tv_user_phone_match_switch_third).isSelected());
        assertFalse(again.findViewById(R.id.tv_user_phone_match_switch_first).isSelected());
    }

    /** The answer of one request, whichever callback ran. */
    private static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        /**
         * volatile because the callback and the await loop may run on different threads; the field
         * is null until a callback with a response runs.
         */
        volatile Res response;
        /**
         * Each callback writes response before answered, so once await sees answered true, the
         * response written before it is visible as well. Every path sets answered, so await ends
         * on a refused or failed request too. After onErrorMsg, response stays null and a later
         * getBody() throws a NullPointerException.
         */
        volatile boolean answered;

        @Override
        public void onTrueMsg(Req request, Res res) {
            response = res;
            answered = true;
        }

        @Override
        public void onFalseMsg(Req request, Res res) {
            response = res;
            answered = true;
        }

        @Override
        public void onErrorMsg(Req request) {
            // An error brings no response object, so only answered is set.
            answered = true;
        }
    }

    @Test
    public void aSettingIsTheStoresAndNeedsAName() throws Exception {
        // A setting with no name must be refused. The test reads the body's result, so the refusal
        // has to come back as an answer with result false rather than as an error.
        Recorder<ModifySettingReq, ModifySettingRes> noName = new Recorder<ModifySettingReq, ModifySettingRes>() { };
        MineNetManager.setModifySetting(noName, "", "1");
        StandInGateway.await("refusal", () -> noName.answered);
        assertFalse(noName.response.getBody().isResult());

        Recorder<ModifySettingReq, ModifySettingRes> set = new Recorder<ModifySettingReq, ModifySettingRes>() { };
        // The owner sets firstReminderSetting to "0". The clerk's read below then shows the
        // setting belongs to the store, not to the account that changed it.
        MineNetManager.setModifySetting(set, "firstReminderSetting", "0");
        StandInGateway.await("change", () -> set.answered);
        assertTrue(set.response.getBody().isResult());

        // the store's clerk sees the owner's change
        StandInGateway.login("13800000002", "Clerk#2024b");
        Recorder<QuerySwitchReq, QuerySwitchRes> read = new Recorder<QuerySwitchReq, QuerySwitchRes>() { };
        // querySwitch is asked for the same key the owner changed.
        MineNetManager.querySwitch(read, "firstReminderSetting");
        StandInGateway.await("switch", () -> read.answered);
        assertTrue(read.response.getBody().isResult());
        // getData carries the value as text, so "0" is compared as a string.
        assertEquals("0", read.response.getBody().getData());
    }

    @Test
    public void theWalletShowsTheBalanceAndItsDetailsTheStoresOwnMovesNewestFirst() throws Exception {
        // setup runs the wallet through create, start and resume, which starts its balance
        // request. tv_money stays empty until that answers, hence the wait on a non-empty text.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money);
        // Worked total: 36.50 + 12.00 = 48.50, less the 40.00 payout leaves 8.50, shown with the ¥
        // sign and two decimals.
        StandInGateway.await("balance", () -> money.getText().length() > 0);
        // income 36.50 and 12.00, less 40.00 paid out
        assertEquals("¥8.50", money.getText().toString());

        // tv_right is the title bar's right-hand action. Its intent is checked and then used to
        // build the details screen directly.
        wallet.findViewById(R.id.tv_right).performClick();
        Intent details = Shadows.shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceDetailActivity.class.getName(), details.getComponent().getClassName());
        BalanceDetailActivity screen = Robolectric.buildActivity(BalanceDetailActivity.class, details).setup().get();
        ListView list = screen.findViewById(R.id.lv_balance_detail);
        // The list may carry header views, so rows() unwraps the adapter before counting. A count
        // above zero means the first page has landed.
        StandInGateway.await("balance rows", () -> rows(list).getCount() > 0);
        // The cast checks that the list uses the screen's own adapter class, whose getItem returns
        // typed rows.
        BalanceDetailActivity.BalanceDetailAdapter rows = (BalanceDetailActivity.BalanceDetailAdapter) rows(list);
        // the other store's income is not among them
        assertEquals(3, rows.getCount());
        // Newest first: row 0 is the payout, and row 2, with the earliest payment time, is the
        // oldest income.
        assertEquals("提现", rows.getItem(0).getIncomeType());
        assertEquals("2026-12-14 18:00:00", rows.getItem(2).getPaymentTime());
        // a payout shows as money going out, an income as money coming in
        assertEquals("-40.00", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_money)).getText().toString());
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added, so
     * counts and items would include them. Unwrapping returns the adapter the screen set; a list
     * without headers returns its adapter as it is.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The courier screen's side of the presenter: keeps the first page it is shown. */
    private static class CourierPage implements CourierListView {
        /**
         * Written only by showFirstPage and null until then; the test's await waits on that
         * change.
         */
        volatile List<CourierBean> shown;

        @Override
        public void onSwitchUpdated(int fee) {
        }

        @Override
        public void showFirstPage(List<CourierBean> data, int currentPage) {
            shown = data;
        }

        @Override
        public void showMoreData(List<CourierBean> data, int currentPage) {
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public Context getContext() {
            // The presenter takes its Context from the view. With no screen built, the application
            // context serves.
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onMerchantStatus(String merchantStatus, boolean flag) {
        }
    }

    @Test
    public void theStoresCouriersListWithTheirPriceAndState() throws Exception {
        CourierPage page = new CourierPage();
        // attachView returns the presenter, so loading page 1 is chained onto it. Only
        // showFirstPage records anything; the other callbacks do nothing.
        new CourierListPresenterImpl().attachView(page).loadKdyList(1);
        StandInGateway.await("couriers", () -> page.shown != null);
        assertEquals(3, page.shown.size());
        CourierBean li = page.shown.get(0);
        assertEquals("Li Courier", li.courierName);
        assertEquals("0.50", li.unitPrice);
        // getStatusStr returns a string resource id, not text, so it is compared against R.string
        // ids: the first courier is in state 1 and the second in state 0.
        assertEquals(R.string.courier_status_1, li.getStatusStr());
        assertEquals(R.string.courier_status_0, page.shown.get(1).getStatusStr());
    }

    /**
     * Saves a staff account with a fixed password and returns the raw response whatever its
     * result. The value passed as code is what the staff list later reports through getName.
     */
    private static StuffListRes addStaff(String code, String phone, String smsCode) throws InterruptedException {
        Recorder<StuffListReq, StuffListRes> save = new Recorder<StuffListReq, StuffListRes>() { };
        MineNetManager.subUserSave(code, "Staff#2024c", phone, smsCode, save);
        StandInGateway.await("staff saved", () -> save.answered);
        return save.response;
    }

    @Test
    public void aStaffAccountAddedWithThePhonesCodeIsListedAndLogsIn() throws Exception {
        Recorder<Object, Object> sms = new Recorder<Object, Object>() { };
        // The code has to be requested for that phone first. GatewayServer.lastSmsCode later reads
        // back the code the gateway sent.
        AgentRequests.requestValidationCode(sms, "sub_user", "13800000009");
        StandInGateway.await("code sent", () -> sms.answered);

        // a code the phone was not sent is refused
        assertFalse(addStaff("S3009", "13800000009", "000000x").getBody().isResult());
        // The save with the sent code passes after the refused attempt with the same staff code
        // and phone, so a refusal leaves nothing behind that blocks a retry.
        assertTrue(addStaff("S3009", "13800000009", GatewayServer.lastSmsCode("13800000009")).getBody().isResult());

        Recorder<StuffListReq, StuffListRes> list = new Recorder<StuffListReq, StuffListRes>() { };
        // Empty filters list every staff account of the store. The account just added is taken
        // from the end of the rows.
        MineNetManager.subUserList("", "", list);
        StandInGateway.await("staff list", () -> list.answered);
        List<StuffListRes.Rows> rows = list.response.getBody().getData().getRows();
        StuffListRes.Rows added = rows.get(rows.size() - 1);
        assertEquals("S3009", added.getName());
        // The phone comes back masked, keeping its first three and last four digits.
        assertEquals("138****0009", added.getPhone());

        // The test ends by logging in with the new account's phone and the password addStaff used.
        StandInGateway.login("13800000009", "Staff#2024c");
    }

    @Test
    public void onlyTheStoreOwnerAddsStaff() throws Exception {
        // As the clerk, the code request is still answered and the code is valid, yet the save is
        // refused; only the account doing the save differs from the passing test.
        StandInGateway.login("13800000002", "Clerk#2024b");
        Recorder<Object, Object> sms = new Recorder<Object, Object>() { };
        AgentRequests.requestValidationCode(sms, "sub_user", "13800000008");
        StandInGateway.await("code sent", () -> sms.answered);
        assertFalse(addStaff("S3008", "13800000008", GatewayServer.lastSmsCode("13800000008")).getBody().isResult());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        // the mine tab's 帮助与反馈 row
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        // rl_help opens the feedback screen. The cast fails if the row starts any other screen.
        FeedbackActivity screen = (FeedbackActivity) FromHome.tap(home.get(), home.get().findViewById(R.id.rl_help)).get();
        TextView text = screen.findViewById(R.id.et_feedback);
        // Sending with an empty field produces the empty-content toast.
        screen.findViewById(R.id.right).performClick();
        assertEquals("反馈内容不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // StandInGateway.type enters text into the feedback field before it is sent again.
        StandInGateway.type(screen, R.id.et_feedback, "门口的灯坏了");
        screen.findViewById(R.id.right).performClick();
        // the screen empties the field once the server has kept the feedback
        StandInGateway.await("feedback kept", () -> text.getText().length() == 0);
        assertEquals("感谢您的反馈!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The home controller from the login is closed here, since tearDown only stops the
        // gateway.
        home.pause().stop().destroy();
    }

    /**
     * Adds a door-visit customer with a fixed address and customer type and returns the response
     * whatever its result, so both accepted and refused adds go through this helper.
     */
    private static EditUserRes addCustomer(String phone, String name) throws InterruptedException {
        Recorder<AddVisitUserReq, EditUserRes> add = new Recorder<AddVisitUserReq, EditUserRes>() { };
        UserListManager.addVisitUser(add, "add_visit", phone, name, "5 Mill Road", null, "1", "普通客户", "");
        StandInGateway.await("customer added", () -> add.answered);
        return add.response;
    }

    @Test
    public void customersAddedOnceAreFoundByNameWithTheirPhoneMasked() throws Exception {
        assertTrue(addCustomer("13900000031", "Zhou Min").getBody().isResult());
        assertTrue(addCustomer("13900000032", "Wu Lan").getBody().isResult());
        // the same phone twice, or no proper phone, is refused
        assertFalse(addCustomer("13900000031", "Zhou Min").getBody().isResult());
        assertFalse(addCustomer("1390000", "No Phone").getBody().isResult());

        Recorder<UserListReq, UserListRes> search = new Recorder<UserListReq, UserListRes>() { };
        // Searching for the first customer's name, page 1 with 20 rows a page, must match exactly
        // one row: the refused duplicate added nothing, and the other customer's name does not
        // match.
        UserListManager.getUserList(search, "", "1", "20", "Zhou", null, 0, null);
        StandInGateway.await("customers", () -> search.answered);
        List<UserInfoBean> rows = search.response.getBody().getData().getRows();
        assertEquals(1, rows.size());
        assertEquals("Zhou Min", rows.get(0).getName());
        // The phone is masked like the staff phones: first three and last four digits kept.
        assertEquals("139****0031", rows.get(0).getPhone());
    }
}
