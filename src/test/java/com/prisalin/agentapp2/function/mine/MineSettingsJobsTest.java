/*
 * Exercises the store owner's customer-list, sign-company, express-account, auto-sign and courier
 * jobs end to end through the manager classes, with StandInGateway answering each request. Before
 * each test, AppState is reset, the gateway is started and the same owner logs in. Requests are
 * asynchronous: each call gets its own Recorder, and await polls until one of its callbacks has
 * run before the test reads the body. Helpers such as customers, signCompanies and signSetting
 * wrap a single read, so a test can check that a write shows up in what the gateway returns
 * afterwards. Two tests also drive ManageExpressActivity under Robolectric to check that typed
 * values come back on the edit screen.
 */
package com.prisalin.agentapp2.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.mine.activity.setting.ManageExpressActivity;
import com.prisalin.agentapp2.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp2.function.mine.net.CourierListReq;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.agentapp2.function.mine.net.GetCompanyListRes;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.ManageExpressReq;
import com.prisalin.agentapp2.function.mine.net.OperationSalesmanReq;
import com.prisalin.agentapp2.function.mine.net.OperationSalesmanRes;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.SetSignTimeReq;
import com.prisalin.agentapp2.function.mine.net.SignCorTimeReq;
import com.prisalin.agentapp2.function.mine.net.SignSetCorporateReq;
import com.prisalin.agentapp2.function.mine.net.SignSettingReq;
import com.prisalin.agentapp2.function.mine.net.SignSettingRes;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.CheckPhoneRes;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp2.function.userlist.net.EditUserRes;
import com.prisalin.agentapp2.function.userlist.net.ImportAddressBook;
import com.prisalin.agentapp2.function.userlist.net.ImportAddressResultRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateRes;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The customer list's jobs (visit state, real phone, contacts import, delete), the companies the
 * store signs for and their express accounts, and a courier's cooperation, against the gateway stand-in as the store owner.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineSettingsJobsTest {

    @Before
    public void logIn() throws Exception {
        // Clearing AppState first keeps session data from an earlier test out of this login; the
        // gateway is started before login so the login request has something to reach.
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        // Stops the gateway after every test so the next @Before can start it anew.
        StandInGateway.stop();
    }

    /** The answer of one request, whichever callback ran. */
    private static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        /**
         * Both fields are volatile because a callback may set them on another thread while await
         * polls them from the test thread.
         */
        volatile Res response;
        volatile boolean answered;

        @Override
        public void onTrueMsg(Req request, Res res) {
            response = res;
            // answered is written after response, so a poll that sees answered true also sees the
            // response.
            answered = true;
        }

        @Override
        public void onFalseMsg(Req request, Res res) {
            response = res;
            answered = true;
        }

        @Override
        public void onErrorMsg(Req request) {
            // An error leaves response null, so await returns null and a caller chaining getBody()
            // fails at once.
            answered = true;
        }
    }

    /**
     * Waits through StandInGateway.await until the recorder has been answered; answered is never
     * reset, so a Recorder serves one request only and every call creates a new one.
     */
    private static <Req, Res> Res await(Recorder<Req, Res> recorder) throws InterruptedException {
        StandInGateway.await("answer", () -> recorder.answered);
        return recorder.response;
    }

    private static List<UserInfoBean> customers(int labelType) throws InterruptedException {
        Recorder<UserListReq, UserListRes> list = new Recorder<UserListReq, UserListRes>() { };
        // Reads the first page of up to twenty customers; the tests pass as labelType the visit
        // state they expect, 1 right after adding and 0 after the state update.
        UserListManager.getUserList(list, "shangmen", "1", "20", "", "", labelType, null);
        return await(list).getBody().getData().getRows();
    }

    @Test
    public void aCustomersStatePhoneAndDeletionAreTheStoresAndStay() throws Exception {
        Recorder<AddVisitUserReq, EditUserRes> add = new Recorder<AddVisitUserReq, EditUserRes>() { };
        // The "1" adds the customer with visit state 1, which the next lines read back.
        UserListManager.addVisitUser(add, "add_visit", "13900000041", "Qian Li", "3 Lake Road", null, "1", "", "");
        assertTrue(await(add).getBody().isResult());
        UserInfoBean customer = customers(1).get(0);
        // The list shows the number masked, keeping the first three and last four digits; the full
        // number is only read through checkPhone below.
        assertEquals("139****0041", customer.getPhone());
        assertEquals(1, customer.getState());

        Recorder<UpdateVisitUserStateReq, UpdateVisitUserStateRes> state = new Recorder<UpdateVisitUserStateReq, UpdateVisitUserStateRes>() { };
        // The update takes a list of ids, so the one customer is wrapped in a singleton list, and
        // the new state travels as the string "0".
        UserListManager.updateVisitUserState(state, Collections.singletonList(customer.getId()), "0");
        assertTrue(await(state).getBody().isResult());
        assertEquals(0, customers(0).get(0).getState());

        // the real number is given to the store that has the customer
        Recorder<UpdateVisitUserStateReq, CheckPhoneRes> phone = new Recorder<UpdateVisitUserStateReq, CheckPhoneRes>() { };
        // The lookup uses ydUserId, not the list id used for the state update and the delete.
        UserListManager.checkPhone(phone, customer.getYdUserId());
        assertEquals("13900000041", await(phone).getBody().getData().getPhone());

        Recorder<DeleteVisitUserReq, DeleteVisitUserRes> delete = new Recorder<DeleteVisitUserReq, DeleteVisitUserRes>() { };
        UserListManager.deleteVisitUser(delete, customer.getId());
        assertTrue(await(delete).getBody().isResult());
        // After the delete, the state-0 list that held the customer is empty.
        assertTrue(customers(0).isEmpty());
        // a second delete finds nobody
        Recorder<DeleteVisitUserReq, DeleteVisitUserRes> again = new Recorder<DeleteVisitUserReq, DeleteVisitUserRes>() { };
        UserListManager.deleteVisitUser(again, customer.getId());
        // The id no longer exists, so the repeat answers with result false rather than reaching
        // onErrorMsg.
        assertFalse(await(again).getBody().isResult());
    }

    /**
     * Builds one address-book entry with only name and phone set.
     */
    private static ImportAddressBook.Request.Details contact(String name, String phone) {
        ImportAddressBook.Request.Details details = new ImportAddressBook.Request.Details();
        details.setName(name);
        details.setPhone(phone);
        return details;
    }

    @Test
    public void importedContactsBecomeCustomersAndBadNumbersAreListedWithTheirReason() throws Exception {
        Recorder<ImportAddressBook, ImportAddressResultRes> imported = new Recorder<ImportAddressBook, ImportAddressResultRes>() { };
        // Three entries: a valid mobile, a number not in mobile form, and a repeat of the first;
        // only the first counts, giving one success and two failures.
        UserListManager.getUploadAddressListTask(imported, new ArrayList<>(Arrays.asList(
                contact("Sun Yu", "13900000051"), contact("Office", "010-1234"), contact("Sun Yu", "13900000051"))));
        ImportAddressResultRes.Response.DataBean counts = await(imported).getBody().getData();
        assertEquals(1, counts.getSuccessNum());
        assertEquals(2, counts.getFailNum());
        // The fail list keeps input order: the bad number comes first, then the repeated contact,
        // whose reason says the customer already exists.
        assertEquals("010-1234", counts.getFailList().get(0).getPhone());
        assertEquals("该客户已存在", counts.getFailList().get(1).getFailReason());
        assertEquals("Sun Yu", customers(1).get(0).getName());
    }

    private static String signCompanies() throws InterruptedException {
        Recorder<GetSignCompanyReq, GetSignCompanyRes> get = new Recorder<GetSignCompanyReq, GetSignCompanyRes>() { };
        MineNetManager.getSignCompany(get);
        // The signed-for companies come back as one string, empty when none is switched on.
        return await(get).getBody().getData();
    }

    private static boolean switchCompany(int on, String company) throws InterruptedException {
        Recorder<SetSignCompanyReq, SetSignCompanyRes> set = new Recorder<SetSignCompanyReq, SetSignCompanyRes>() { };
        // This overload takes the switch as an int, 1 for on and 0 for off, with an empty last
        // argument.
        MineNetManager.setSignCompany(set, on, company, "");
        return await(set).getBody().isResult();
    }

    @Test
    public void signCompaniesSwitchedOnAndOffAreReadBack() throws Exception {
        assertEquals("", signCompanies());
        assertTrue(switchCompany(1, "express_shentong"));
        assertTrue(switchCompany(1, "express_yuantong"));
        assertTrue(switchCompany(0, "express_shentong"));
        // Switching shentong off after yuantong was switched on leaves only yuantong in the
        // string.
        assertEquals("express_yuantong", signCompanies());
        // Company keys need the express_ prefix; the bare name is refused.
        assertFalse(switchCompany(1, "shentong"));
    }

    private static boolean signByOne(String status, String company) throws InterruptedException {
        Recorder<SetSignCompanyReq, SetSignCompanyRes> set = new Recorder<SetSignCompanyReq, SetSignCompanyRes>() { };
        // This overload takes the status as a string such as "open" and has no third argument.
        MineNetManager.setSignCompany(set, status, company);
        return await(set).getBody().isResult();
    }

    @Test
    public void aCompanyIsSignedForOnceItsExpressAccountIsAddedAndNoLongerOnceDeleted() throws Exception {
        // the older setting screen offers to add the account when the server refuses
        assertFalse(signByOne("open", "express_zhongtong"));
        Recorder<ManageExpressReq, GetSignCompanyRes> add = new Recorder<ManageExpressReq, GetSignCompanyRes>() { };
        // Adding the express account for the company is what lets the same open request succeed
        // next.
        MineNetManager.manageExpressCompany(add, "express_zhongtong", "中通某网点", "ZT001", "", "", "");
        assertTrue(await(add).getBody().isResult());
        assertTrue(signByOne("open", "express_zhongtong"));
        assertEquals("express_zhongtong", signCompanies());

        Recorder<BalanceDetailReq, GetCompanyListRes> list = new Recorder<BalanceDetailReq, GetCompanyListRes>() { };
        MineNetManager.getCompanyList(list);
        // The first row is the account just added; its id is what the delete needs.
        GetCompanyListRes.RowsBean row = await(list).getBody().getData().getRows().get(0);
        assertEquals("中通某网点", row.getCorporateName());

        Recorder<ManageExpressReq, GetSignCompanyRes> delete = new Recorder<ManageExpressReq, GetSignCompanyRes>() { };
        MineNetManager.manageExpressCompanyDel(delete, "express_zhongtong", row.getId());
        assertTrue(await(delete).getBody().isResult());
        // Deleting the account also drops the company from the signed-for string.
        assertEquals("", signCompanies());
    }

    /** The express account screen as the sign-company screen opens it: "保存" to add, "编辑" with the record's id. */
    private static Activity expressAccount(String type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageExpressActivity.class);
        intent.putExtra("express_name", "express_zhongtong");
        if (type.equals("编辑")) {
            // Only the edit screen gets company_id, so the 0 passed for an add is never sent.
            intent.putExtra("company_id", id);
        }
        intent.putExtra("type", type);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the test types into them.
        return Robolectric.buildActivity(ManageExpressActivity.class, intent).setup().get();
    }

    @Test
    public void anExpressAccountsWorkCodeStoreCodeAndPasswordAreSavedAndShownToEdit() throws Exception {
        Activity add = expressAccount("保存", 0);
        StandInGateway.type(add, R.id.et_power_name, "中通某网点");
        StandInGateway.type(add, R.id.man_code, "W1024");
        StandInGateway.type(add, R.id.store_code, "S2048");
        StandInGateway.type(add, R.id.password_text, "Pw#4096");
        // Clicks the view that FromHome.entry finds for the save label; the test then takes the
        // screen finishing as the sign that the account was saved.
        FromHome.entry(add, "保存").performClick();
        StandInGateway.await("saved", add::isFinishing);

        Recorder<BalanceDetailReq, GetCompanyListRes> list = new Recorder<BalanceDetailReq, GetCompanyListRes>() { };
        MineNetManager.getCompanyList(list);
        // Opens the edit screen with the id of the account the add created, read from the company
        // list.
        Activity edit = expressAccount("编辑", await(list).getBody().getData().getRows().get(0).getId());
        // The edit screen fills its fields only after its own request answers, so the test waits
        // for the name before checking the other three fields directly.
        StandInGateway.await("read back", () -> "中通某网点".equals(((TextView) edit.findViewById(R.id.et_power_name)).getText().toString()));
        assertEquals("W1024", ((TextView) edit.findViewById(R.id.man_code)).getText().toString());
        assertEquals("S2048", ((TextView) edit.findViewById(R.id.store_code)).getText().toString());
        assertEquals("Pw#4096", ((TextView) edit.findViewById(R.id.password_text)).getText().toString());
    }

    private static CommonCheckRes.Response autoSign(String company, int open) throws InterruptedException {
        Recorder<SignSetCorporateReq, CommonCheckRes> set = new Recorder<SignSetCorporateReq, CommonCheckRes>() { };
        // open is 1 to switch signing on for the company.
        MineNetManager.setCorporate(set, company, open);
        return await(set).getBody();
    }

    private static SignSettingRes.Data signSetting() throws InterruptedException {
        Recorder<SignSettingReq, SignSettingRes> get = new Recorder<SignSettingReq, SignSettingRes>() { };
        MineNetManager.getSignSetting(get);
        return await(get).getBody().getData();
    }

    @Test
    public void signingWithoutTakingOutNeedsTheCompanySignedForAndKeepsItsDaysAndTime() throws Exception {
        // -28 sends the screen to the sign-company settings
        assertEquals(-28, autoSign("express_yuantong", 1).getCode());
        // Switching the company on as signed-for is what lets the same request succeed on the next
        // line.
        assertTrue(switchCompany(1, "express_yuantong"));
        assertTrue(autoSign("express_yuantong", 1).isResult());
        SignSettingRes.CorSetting row = signSetting().getCorporateSettings().get(0);
        assertEquals(1, row.getOpenFlag());
        // A newly enabled company starts with 5 sign days.
        assertEquals(5, row.getSignDays());

        Recorder<SignCorTimeReq, CommonCheckRes> days = new Recorder<SignCorTimeReq, CommonCheckRes>() { };
        // Sign days are set per company row, addressed by the row id read from the settings.
        MineNetManager.setCorporateSignTime(days, row.getId(), 7);
        assertTrue(await(days).getBody().isResult());
        assertEquals(7, signSetting().getCorporateSettings().get(0).getSignDays());

        Recorder<SetSignTimeReq, CommonCheckRes> badTime = new Recorder<SetSignTimeReq, CommonCheckRes>() { };
        // 25:00 has no valid hour and is refused; the valid 19:30 sent next is the time read back.
        MineNetManager.setSignTime(badTime, "25:00");
        assertFalse(await(badTime).getBody().isResult());
        Recorder<SetSignTimeReq, CommonCheckRes> time = new Recorder<SetSignTimeReq, CommonCheckRes>() { };
        MineNetManager.setSignTime(time, "19:30");
        assertTrue(await(time).getBody().isResult());
        assertEquals("19:30", signSetting().getSignTime());
    }

    private static String courierState(String courierId) throws InterruptedException {
        Recorder<CourierListReq, CourierListRes> list = new Recorder<CourierListReq, CourierListRes>() { };
        // Lists couriers with the arguments "", 1 and 10, then searches that page by courierId.
        CourierManager.getCourierListByState(list, "", 1, 10);
        for (CourierListRes.Response.Data.MerchList courier : await(list).getBody().getData().getMerchList()) {
            if (courierId.equals(courier.getCourierId())) {
                return courier.getAgreeStatus();
            }
        }
        // Null means the courier was not on the page, which fails the equality checks in the test.
        return null;
    }

    @Test
    public void aCourierAgreedToCooperatesAndAnUnknownOperationIsRefused() throws Exception {
        assertEquals("0", courierState("K002"));
        Recorder<OperationSalesmanReq, OperationSalesmanRes> agree = new Recorder<OperationSalesmanReq, OperationSalesmanRes>() { };
        // The operation code "0" agrees; afterwards the agree status reads "1", so the request and
        // the list use different codes.
        CourierManager.operationSalesman(agree, "K002", "express_zhongtong", "0");
        assertEquals(0, await(agree).getBody().getCode());
        assertEquals("1", courierState("K002"));

        Recorder<OperationSalesmanReq, OperationSalesmanRes> wrong = new Recorder<OperationSalesmanReq, OperationSalesmanRes>() { };
        // "9" is no known operation, so the request is refused and the status stays "1".
        CourierManager.operationSalesman(wrong, "K002", "express_zhongtong", "9");
        assertFalse(await(wrong).getBody().isResult());
        assertEquals("1", courierState("K002"));
    }
}
