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

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.mine.activity.BalanceDetailActivity;
import com.prisalin.agentapp2.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SpecialCustomActivity;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.mine.payment.CourierBean;
import com.prisalin.agentapp2.function.mine.payment.CourierListPresenterImpl;
import com.prisalin.agentapp2.function.mine.payment.CourierListView;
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
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Jobs of the mine tab against the gateway stand-in, logged in as the store owner: a store
 * setting changed on its screen and read back (J88), the balance details (J90), the cooperating
 * couriers with their price and state (J92).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineJobsTest {

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    private static SpecialCustomActivity openSpecialCustom() throws InterruptedException {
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

        first.findViewById(R.id.tv_user_phone_match_switch_third).performClick();
        StandInGateway.await("saved choice", () -> first.findViewById(R.id.tv_user_phone_match_switch_third).isSelected());
        assertFalse(first.findViewById(R.id.tv_user_phone_match_switch_first).isSelected());

        SpecialCustomActivity again = openSpecialCustom();
        assertTrue(again.findViewById(R.id.tv_user_phone_match_switch_third).isSelected());
        assertFalse(again.findViewById(R.id.tv_user_phone_match_switch_first).isSelected());
    }

    /** The answer of one request, whichever callback ran. */
    private static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        volatile Res response;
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
            answered = true;
        }
    }

    @Test
    public void aSettingIsTheStoresAndNeedsAName() throws Exception {
        Recorder<ModifySettingReq, ModifySettingRes> noName = new Recorder<ModifySettingReq, ModifySettingRes>() { };
        MineNetManager.setModifySetting(noName, "", "1");
        StandInGateway.await("refusal", () -> noName.answered);
        assertFalse(noName.response.getBody().isResult());

        Recorder<ModifySettingReq, ModifySettingRes> set = new Recorder<ModifySettingReq, ModifySettingRes>() { };
        MineNetManager.setModifySetting(set, "firstReminderSetting", "0");
        StandInGateway.await("change", () -> set.answered);
        assertTrue(set.response.getBody().isResult());

        // the store's clerk sees the owner's change
        StandInGateway.login("13800000002", "Clerk#2024b");
        Recorder<QuerySwitchReq, QuerySwitchRes> read = new Recorder<QuerySwitchReq, QuerySwitchRes>() { };
        MineNetManager.querySwitch(read, "firstReminderSetting");
        StandInGateway.await("switch", () -> read.answered);
        assertTrue(read.response.getBody().isResult());
        assertEquals("0", read.response.getBody().getData());
    }

    @Test
    public void theWalletShowsTheBalanceAndItsDetailsTheStoresOwnMovesNewestFirst() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money);
        StandInGateway.await("balance", () -> money.getText().length() > 0);
        // income 36.50 and 12.00, less 40.00 paid out
        assertEquals("¥8.50", money.getText().toString());

        wallet.findViewById(R.id.tv_right).performClick();
        Intent details = Shadows.shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceDetailActivity.class.getName(), details.getComponent().getClassName());
        BalanceDetailActivity screen = Robolectric.buildActivity(BalanceDetailActivity.class, details).setup().get();
        ListView list = screen.findViewById(R.id.lv_balance_detail);
        StandInGateway.await("balance rows", () -> rows(list).getCount() > 0);
        BalanceDetailActivity.BalanceDetailAdapter rows = (BalanceDetailActivity.BalanceDetailAdapter) rows(list);
        // the other store's income is not among them
        assertEquals(3, rows.getCount());
        assertEquals("提现", rows.getItem(0).getIncomeType());
        assertEquals("2026-12-14 18:00:00", rows.getItem(2).getPaymentTime());
        // a payout shows as money going out, an income as money coming in
        assertEquals("-40.00", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_money)).getText().toString());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The courier screen's side of the presenter: keeps the first page it is shown. */
    private static class CourierPage implements CourierListView {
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
        new CourierListPresenterImpl().attachView(page).loadKdyList(1);
        StandInGateway.await("couriers", () -> page.shown != null);
        assertEquals(3, page.shown.size());
        CourierBean li = page.shown.get(0);
        assertEquals("Li Courier", li.courierName);
        assertEquals("0.50", li.unitPrice);
        assertEquals(R.string.courier_status_1, li.getStatusStr());
        assertEquals(R.string.courier_status_0, page.shown.get(1).getStatusStr());
    }
}
