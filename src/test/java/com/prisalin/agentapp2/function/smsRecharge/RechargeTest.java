package com.prisalin.agentapp2.function.smsRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.prisalin.agentapp2.AlipayHelper;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.PayMessage;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.SmsRechargeModel;
import com.prisalin.agentapp2.SmsRechargePresenter;
import com.prisalin.agentapp2.SmsRechargeView;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeVoiceOrderRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp2.function.smsRecharge.bean.manager.RechargeManager;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean2;
import com.prisalin.agentapp2.stock.recharge.RechargeRecord;
import com.prisalin.agentapp2.stock.recharge.filter.RechargeFilterBean;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.templatemodel.NoticeRecordScreenTest;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Recharging SMS and voice credit through the recharge screen's presenter and requests,
 * against the gateway stand-in: balances and packages reach the view, an order is created unpaid,
 * and the payment stand-in takes no money.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@org.robolectric.annotation.Config(shadows = com.prisalin.agentapp2.ShadowRouteClasses.class)
public class RechargeTest {

    /** What the recharge screen was shown. */
    private static class ShownView implements SmsRechargeView {
        /**
         * Each field stays null until its callback runs, which is what the await conditions check
         * for; volatile so a callback's write is seen by the polling test thread.
         */
        volatile String smsBalance;
        volatile Integer voiceBalance;
        volatile List<SmsOption> smsOptions;
        volatile List<SmsOption> voiceOptions;
        volatile Integer count;

        @Override
        public void showStatus(int voiceCount) {
            voiceBalance = voiceCount;
        }

        @Override
        public void showOptions(List<SmsOption> options, int a, int b, String c, String d) {
            // Only the list is kept; the other four arguments play no part in these tests.
            voiceOptions = options;
        }

        @Override
        public void showSelectedOption(int optionCount) {
            count = optionCount;
        }

        @Override
        public void showSmsOptions(List<SmsOption> options, int a, int b, String c, String d, boolean first) {
            smsOptions = options;
        }

        @Override
        public void showError(String smsCount) {
            // The string given to showError is what the balance test reads as the SMS balance,
            // expected to be 120.
            smsBalance = smsCount;
        }
    }

    /** The answer of one voice-package order. */
    private static class Order extends ResponseCallback2<Object, RechargeVoiceOrderRes> {
        /**
         * Set by both the success and the failure callback, so a refused order also ends the wait
         * in order() and its isResult and message can be checked.
         */
        volatile RechargeVoiceOrderRes.Response body;

        @Override
        public void onTrueMsg(Object request, RechargeVoiceOrderRes response) {
            body = response.getBody();
        }

        @Override
        public void onFalseMsg(Object request, RechargeVoiceOrderRes response) {
            body = response.getBody();
        }
    }

    /**
     * Built only by the tests that pass through the home screen; it stays null otherwise, which
     * stopGateway checks.
     */
    private org.robolectric.android.controller.ActivityController<com.prisalin.agentapp2.function.main.activity.HomeActivity> home;
    private Activity activity;
    private SmsRechargeModel presenter;
    private ShownView view;

    /**
     * Runs before every test: state is reset, then the gateway is started and logged in before the
     * presenter is given its model and the recording view, so every load a test issues reaches a
     * logged-in gateway and reports to view.
     */
    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        // A bare activity, used only as the context passed to the presenter's load calls.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        view = new ShownView();
        presenter = new SmsRechargeModel();
        presenter.setModel(new SmsRechargePresenter());
        presenter.registerView(view);
    }

    @After
    public void stopGateway() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /**
     * Places one voice order for the package and number of sets and blocks until the callback
     * stores the body; for example, order(11, 2) is expected to succeed with pay info totalling
     * 100.00, while order(99, 1) and order(11, 0) come back refused.
     */
    private static RechargeVoiceOrderRes.Response order(int packageId, int sets) throws InterruptedException {
        Order order = new Order();
        RechargeManager.createVoiceRechargeOrder2(order, "alipay", sets, "127.0.0.1", 0, packageId);
        StandInGateway.await("order answer", () -> order.body != null);
        return order.body;
    }

    @Test
    public void balancesAndPackagesReachTheRechargeScreen() throws Exception {
        presenter.loadSmsBalance(activity);
        presenter.loadVoiceBalance(activity);
        presenter.loadSmsOptions(activity);
        presenter.loadVoiceOptions(activity);
        // The four loads are all issued before waiting, so the test waits once for all four fields
        // together.
        StandInGateway.await("balances and packages", () -> view.smsBalance != null && view.voiceBalance != null
                && view.smsOptions != null && view.voiceOptions != null);
        assertEquals("120", view.smsBalance);
        assertEquals(30, (int) view.voiceBalance);
        assertEquals(2, view.smsOptions.size());
        assertEquals("5000", view.smsOptions.get(1).getOptionSum());
        assertEquals("0.10", view.voiceOptions.get(0).getOptionDetail());
    }

    /** The first view under root that shows the word. */
    private static android.view.View word(android.view.View root, String text) {
        // Depth-first, parent before children in child order; a TextView matches only when its
        // whole text equals the word and it is shown, so hidden copies are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = word(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown TextView in the subtree carries the word; inside await this reads as
        // not yet.
        return null;
    }

    /** The page of the recharge screen's pager that shows (the other page stays laid out beside it). */
    private static android.view.View shownPage(Activity screen) {
        androidx.viewpager2.widget.ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; the holder at the
        // current item is the page in front, and it is null until that page is bound.
        androidx.recyclerview.widget.RecyclerView.ViewHolder page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0))
                .findViewHolderForAdapterPosition(pager.getCurrentItem());
        return page == null ? null : page.itemView;
    }

    /** From the notice home's voice balance: the voice page's one package is chosen and ordered. */
    @Test
    public void theVoiceBalanceOpensTheVoicePageWhosePackageIsOrdered() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        Activity notices = NoticeRecordScreenTest.noticeHome(home);
        Activity screen = FromHome.tap(notices, notices.findViewById(R.id.fn_voice_yue_tv)).get();
        // the SMS page's first package costs 50.00元 too: the voice page shows its price once its own packages came
        StandInGateway.await("the voice package priced", () -> shownPage(screen) != null && word(shownPage(screen), "50.00元") != null);
        // the voice page's example button carries its word
        assertTrue(screen.findViewById(R.id.iv_voice_example).isShown());
        assertEquals("语音示例", screen.findViewById(R.id.iv_voice_example).getContentDescription().toString());
        // Buying opens a confirmation dialog whose 是 button is found by its word in the dialog's
        // view tree.
        screen.findViewById(R.id.btn_sms_buy).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        word(confirm.getWindow().getDecorView(), "是").performClick();
        // The wait ends only on a dialog newer than the confirmation that holds the class_tv row;
        // that result dialog is expected to read 充值失败.
        StandInGateway.await("the unpaid order's result", () -> {
            android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return latest != confirm && latest != null && latest.findViewById(R.id.class_tv) != null;
        });
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("50.00元  |  500条语音", ((TextView) result.findViewById(R.id.class_tv)).getText().toString());
        assertEquals("充值失败", ((TextView) result.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theRechargeScreenShowsBothBalances() throws Exception {
        // the mine tab's 短信充值
        home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        // The mine tab is selected first so that the tap lands on its recharge entry.
        SmsRechargeActivity screen = (SmsRechargeActivity) FromHome.tap(home.get(), home.get().findViewById(R.id.ll_mine_head_recharge)).get();
        TextView sms = screen.findViewById(R.id.tv_sms_balance);
        TextView voice = screen.findViewById(R.id.tv_voice_balance);
        // A non-empty text in both views is taken as both balances having arrived.
        StandInGateway.await("balances on screen", () -> sms.getText().length() > 0 && voice.getText().length() > 0);
        assertEquals("短信剩：  120条", sms.getText().toString());
        assertEquals("语音剩：  30条", voice.getText().toString());
    }

    @Test
    public void anOrderIsCreatedUnpaidAndThePaymentStandInTakesNoMoney() throws Exception {
        RechargeVoiceOrderRes.Response created = order(11, 2);
        assertTrue(created.isResult());
        assertTrue(created.getData().getPayInfo().contains("total_amount=100.00"));

        // One-element array so the anonymous listener can hand back its outcome; null until either
        // callback runs.
        String[] outcome = new String[1];
        new AlipayHelper(activity).pay(new AlipayHelper.AlipayResultListener() {
            @Override
            public void onPaySuccess(PayMessage message) {
                outcome[0] = "paid";
            }

            @Override
            public void onRechargeFail(PayMessage message) {
                outcome[0] = "failed " + message.getCode();
            }
        }, created.getData().getPayInfo());
        StandInGateway.await("payment outcome", () -> outcome[0] != null);
        assertEquals("failed 4000", outcome[0]);
    }

    @Test
    public void ordersAreListedInTheRechargeRecordsByType() throws Exception {
        // One two-set voice order is placed first; the voice filter lists it as 语音1000条 with
        // status recharge_pay_status_to, and the SMS filter finds nothing.
        order(11, 2);
        RechargeFilterBean voice = new RechargeFilterBean();
        voice.type = "voice";
        List<RechargeRecord> rows = records(voice);
        assertEquals(1, rows.size());
        assertEquals("语音1000条", rows.get(0).getName());
        assertEquals(R.string.recharge_pay_status_to, rows.get(0).getStatusRes());

        RechargeFilterBean sms = new RechargeFilterBean();
        sms.type = "sms";
        assertTrue(records(sms).isEmpty());
    }

    private static List<RechargeRecord> records(RechargeFilterBean filter) throws InterruptedException {
        // A list used as a holder the callback can fill; it is empty until the first answer
        // arrives, and that answer's rows are returned.
        List<List<RechargeRecord>> answer = new java.util.ArrayList<>();
        RechargeManager.getRechargeRecordList(new ResponseCallback2<Object, ResponseSimpleBean<SimpleListBean2<RechargeRecord>>>() {
            @Override
            public void onTrueMsg(Object request, ResponseSimpleBean<SimpleListBean2<RechargeRecord>> response) {
                answer.add(response.getBody().data.rows);
            }
        }, 1, 20, filter);
        StandInGateway.await("records", () -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void ordersOfUnknownPackagesOrNoSetsAreRefused() throws Exception {
        // Package 99 is refused with 套餐不存在; a known package with zero sets is refused as well.
        RechargeVoiceOrderRes.Response unknown = order(99, 1);
        assertFalse(unknown.isResult());
        assertEquals("套餐不存在", unknown.getMessage());
        assertFalse(order(11, 0).isResult());
    }

    @Test
    public void theNumberOfSetsNeverGoesBelowOne() {
        // From 1, a deletion stays at 1; from 2, an add gives 3; from 3, a deletion gives 2. So
        // the count moves by one and is floored at one.
        presenter.changeOptionCount(1, "option_del");
        assertEquals(1, (int) view.count);
        presenter.changeOptionCount(2, "option_add");
        assertEquals(3, (int) view.count);
        presenter.changeOptionCount(3, "option_del");
        assertEquals(2, (int) view.count);
    }
}
