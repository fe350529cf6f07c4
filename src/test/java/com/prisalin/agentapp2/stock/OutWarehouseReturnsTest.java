/*
 * Runs the out-warehouse returns flows against a gateway that is started and logged in before each
 * test and stopped after it. Some tests call the request managers directly; others drive the real
 * screens under Robolectric. Each request goes out with a Recorder callback, and the test thread
 * waits on it, so results are read in the order the calls were made. Server state carries from one
 * call to the next within a test, which is why later assertions depend on earlier steps, such as a
 * return or a count changing what a later check reports. Screen tests find views by their shown
 * text and tap whichever ancestor holds the click listener.
 */
package com.prisalin.agentapp2.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ImagePicker;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.checkstock.activity.ShelfCheckFragment;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.ConfirmWillPankuShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoRes;
import com.prisalin.agentapp2.function.checkstock.net.SetYundanToYipandianRes;
import com.prisalin.agentapp2.function.problemexpress.net.CheckProblemItemStateRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean4;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.intercept.InterceptItem;
import com.prisalin.agentapp2.stock.intercept.InterceptRequests;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.scan.ScanFailedPresenter;
import com.prisalin.agentapp2.stock.scan.ScanFailedView;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.transfer.TransferStepView;
import com.prisalin.agentapp2.stock.transfer.TransferRequests;
import com.prisalin.loginmodule.StandInGateway;

import gateway.GatewayServer;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The out-warehouse part's second half through the app's requests: a parcel sent back to its
 * company, waybills held back by interception, a shelf counted in a stock check, the store handed
 * to another keeper (through the transfer screen's five steps, from the mine tab's store management), and scans whose upload failed pushed again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class OutWarehouseReturnsTest {

    /**
     * Keeps the answer of one request so the test thread can wait for it. The class is abstract,
     * so every use is an anonymous subclass written with a trailing { }.
     */
    private abstract static class Recorder<Res> extends ResponseCallback2<Object, Res> {
        /**
         * Volatile because onTrueMsg may run on a different thread from the one polling in
         * await(). Null means no answer has arrived yet.
         */
        volatile Res response;

        Recorder() {
            // The base callback needs a context, and these calls run without a screen, so the
            // Robolectric application is passed.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Object request, Res response) {
            // Whatever answer the base hands to onTrueMsg is kept, including bodies with a
            // non-zero code. The tests below read codes such as -8 and 104 through await().
            this.response = response;
        }

        Res await() throws InterruptedException {
            // Polls until a response has been stored. Each recorder in this class is used for one
            // request, and a second answer would overwrite the first.
            StandInGateway.await("answer", () -> response != null);
            return response;
        }
    }

    @Before
    public void logIn() throws Exception {
        // Clears app-wide state before the gateway starts, so nothing from an earlier test carries
        // into this test's login.
        AppState.reset();
        StandInGateway.start();
        // Every test starts with this session. The request-level tests rely on it instead of a
        // screen login.
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        // Pairs with start() in logIn() and runs after each test, whether it passed or failed.
        StandInGateway.stop();
    }

    /**
     * Asks whether a waybill can be returned and gives back the answer's body. The first argument
     * is passed empty in every call here.
     */
    private static CheckProblemItemStateRes.Response returnCheck(String shipId) throws Exception {
        Recorder<CheckProblemItemStateRes> check = new Recorder<CheckProblemItemStateRes>() { };
        ProblemExpressManager.checkProblemItemState(check, "", shipId);
        return check.await().getBody();
    }

    @Test
    public void parcelGoesBackToTheCompanyTheServerNames() throws Exception {
        // A waybill that was taken in answers code 0 and names its company. That company is what
        // the return request below must carry.
        CheckProblemItemStateRes.Response state = returnCheck("ZT3000000007");
        assertEquals(0, state.getCode());
        assertEquals("express_zhongtong", state.getData().getCompany());

        // The request takes its company from the check's answer rather than a fixed value, so the
        // test follows whatever the server names.
        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        request.setShipId("ZT3000000007");
        request.setCompany(state.getData().getCompany());
        request.setBadTypeId(1);
        request.setBadShipDesc("拒收");
        Recorder<SaveOrBackProblemExpressRes> back = new Recorder<SaveOrBackProblemExpressRes>() { };
        ProblemExpressManager.saveOrBackProblemExpress(back, request);
        // The return is accepted; the next check shows the same waybill now refused.
        assertTrue(back.await().getBody().isResult());

        // gone back: no longer in the store, like one never taken in or already signed out
        assertEquals(-8, returnCheck("ZT3000000007").getCode());
        // An unknown waybill answers 104 and one already signed out answers -7, so each refusal
        // case has its own code, separate from the -8 for a returned parcel.
        assertEquals(104, returnCheck("NOSUCH0008").getCode());
        assertEquals(-7, returnCheck("JT5000000005").getCode());
    }

    /**
     * Loads page 1 of the intercept list, filtered by the search text or unfiltered when it is
     * null, and returns the waybill numbers in the order the server gives them.
     */
    private static List<String> intercepted(String search) throws Exception {
        Recorder<ResponseSimpleBean<SimpleListBean4<InterceptItem>>> page = new Recorder<ResponseSimpleBean<SimpleListBean4<InterceptItem>>>() { };
        InterceptRequests.loadInterceptPage(page, 1, search);
        List<String> ids = new ArrayList<>();
        // The page's rows sit in data.list of the body.
        for (InterceptItem item : page.await().getBody().data.list) {
            ids.add(item.shipId);
        }
        return ids;
    }

    private static ResponseSimpleBean.Response<InterceptItem> add(String shipId) throws Exception {
        Recorder<ResponseSimpleBean<InterceptItem>> add = new Recorder<ResponseSimpleBean<InterceptItem>>() { };
        // Every interception in this test is added with the same reason text.
        InterceptRequests.addIntercept(add, shipId, "寄件人要求拦截");
        return add.await().getBody();
    }

    @Test
    public void waybillIsInterceptedSearchedAndReleased() throws Exception {
        // A lower-case number is accepted. The list below shows it stored as YT9000000001, so
        // adding that upper-case form is then refused as a duplicate. SF12 is refused as well.
        assertEquals(0, add("yt9000000001").code);
        assertEquals(0, add("SF9000000002").code);
        assertFalse(add("YT9000000001").result);
        assertFalse(add("SF12").result);
        // The unfiltered list puts SF9000000002, added second, before the YT number. Searching YT9
        // narrows it to the one number starting with it.
        assertEquals(List.of("SF9000000002", "YT9000000001"), intercepted(null));
        assertEquals(Collections.singletonList("YT9000000001"), intercepted("YT9"));

        Recorder<ResponseSimpleBean<Object>> delete = new Recorder<ResponseSimpleBean<Object>>() { };
        // Release goes by waybill number, and afterwards only the other waybill stays listed.
        InterceptRequests.deleteIntercept(delete, "SF9000000002");
        assertEquals(0, delete.await().getBody().code);
        assertEquals(Collections.singletonList("YT9000000001"), intercepted(null));
    }

    /**
     * Marks one waybill as counted on the given shelf and returns the body. Its code tells apart
     * the reasons a scan was refused.
     */
    private static SetYundanToYipandianRes.Response scan(String shelf, String shipId) throws Exception {
        Recorder<SetYundanToYipandianRes> scan = new Recorder<SetYundanToYipandianRes>() { };
        CheckStockManager.setYundanToYipandian(scan, shelf, shipId);
        return scan.await().getBody();
    }

    @Test
    public void shelfIsCountedAndTheParcelsNotScannedAreListed() throws Exception {
        Recorder<CountByShelfRes> shelves = new Recorder<CountByShelfRes>() { };
        // Shelf 1-2 is looked up with type "0". Its first entry reports three waybills on it, the
        // number the later totals must add up to.
        CheckStockManager.queryWillPankuShelfList(shelves, "1-2", "0");
        CountByShelfRes.Response.DataBean.CountShelfsBean shelf = shelves.await().getBody().getData().getCountShelfs().get(0);
        assertEquals("1-2", shelf.getShelfNumber());
        assertEquals(3, shelf.getCountShip());

        Recorder<ConfirmWillPankuShelfRes> start = new Recorder<ConfirmWillPankuShelfRes>() { };
        // The count on 1-2 is started before any scan below.
        CheckStockManager.confirmWillPankuShelf(start, "1-2");
        assertTrue(start.await().getBody().isResult());

        // Of the three parcels on 1-2, only this scan succeeds, so the totals below read 1 scanned
        // and 2 unscanned.
        assertTrue(scan("1-2", "ZT3000000003").isResult());
        // refused: on another shelf, signed out, never taken in
        assertEquals(1, scan("1-2", "SF1000000001").getCode());
        assertEquals(2, scan("1-2", "JT5000000005").getCode());
        assertEquals(-1, scan("1-2", "NOSUCH0009").getCode());

        Recorder<QueryYundanListByShelfNoRes> shelfList = new Recorder<QueryYundanListByShelfNoRes>() { };
        // The shelf's totals confirm the single accepted scan: 1 scanned plus 2 unscanned makes
        // the three counted earlier.
        CheckStockManager.queryYundanListByShelfNo(shelfList, "1-2", 0, 1, 20);
        QueryYundanListByShelfNoRes.DataBean counted = shelfList.await().getBody().getData();
        assertEquals(1, counted.getScannedCount());
        assertEquals(2, counted.getUnScannedCount());

        Recorder<CheckStockListByShelfRes> left = new Recorder<CheckStockListByShelfRes>() { };
        // Uncounted records on 1-2 are asked for with ST4000000004 passed in the second list. One
        // row comes back, ZT3000000007, so neither the scanned parcel nor ST4000000004 is in it.
        CheckStockManager.queryUnCheckStockRecords(left, 1, 10, Collections.singletonList("1-2"),
                Collections.singletonList("ST4000000004"), "0");
        CheckStockListByShelfRes.Response.DataBean rows = left.await().getBody().getData();
        assertEquals(1, rows.getCountShips());
        assertEquals("ZT3000000007", rows.getInventorys().get(0).getShipId());
    }

    /** The view in the tree showing the text, or null. */
    private static View withText(View view, String text) {
        // A match must be a TextView whose text equals the given text exactly and which is shown
        // along with its ancestors. Hidden copies of the same text, for example on another tab,
        // are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Searches depth-first in child order, so the first shown match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view that takes the tap on the text: the text's own, or the row holding it. */
    private static View tapTarget(View view) {
        // Climbs from the text to the nearest ancestor with a click listener. If none has one, the
        // climb stops at the root of the tree, and that root is returned.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The home screen that shelfCount() logged in to. */
    private ActivityController<HomeActivity> home;

    /** The shelf count as the 盘库 grid item opens it on shelf 1-2's row, the phone's back camera present. */
    private FragmentActivity shelfCount() throws Exception {
        // A back-facing camera is registered with the shadow before any screen opens, so the count
        // screen finds one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        home = FromHome.login("13800000001", "Parcel#2024a");
        // The grid item is found by its 盘库 label and tapped through its clickable ancestor.
        // FromHome.tap gives back the shelf list screen it opens.
        Activity shelves = FromHome.tap(home.get(), tapTarget(withText(home.get().getWindow().getDecorView(), "盘库"))).get();
        // The shelf rows arrive from the gateway, so the test waits until row 1-2 is shown before
        // it taps it.
        StandInGateway.await("shelf rows", () -> withText(shelves.findViewById(R.id.awpkl_rv), "1-2") != null);
        return (FragmentActivity) FromHome.tap(shelves, tapTarget(withText(shelves.findViewById(R.id.awpkl_rv), "1-2"))).get();
    }

    /** Shelf 1-2 chosen in the count's shelf picker. */
    private static void chooseShelf12(Activity count) throws InterruptedException {
        // The tap is retried on each poll until the latest dialog is the shelf picker, so a tap
        // made before the screen can answer does not end the test.
        StandInGateway.await("shelf picker", () -> {
            count.findViewById(R.id.tv_shelf_number_content).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.rv_check_stock_select_shelf_number) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView pickerRows = picker.findViewById(R.id.rv_check_stock_select_shelf_number);
        // Scrolls to the last row first. The wait succeeds only once 1-2 is among the bound, shown
        // children.
        pickerRows.scrollToPosition(pickerRows.getAdapter().getItemCount() - 1);
        StandInGateway.await("shelf 1-2 listed", () -> withText(pickerRows, "1-2") != null);
        tapTarget(withText(pickerRows, "1-2")).performClick();
        // After the row is tapped, the picker's confirm button applies the choice.
        picker.findViewById(R.id.tv_check_stock_select_shelf_number_ensure).performClick();
    }

    /**
     * Finds the attached shelf-check page whose param_type argument equals type, or returns null.
     * These tests use 1 for the uncounted page and 0 for the counted page.
     */
    private static ShelfCheckFragment page(FragmentActivity screen, int type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfCheckFragment && fragment.getArguments().getInt("param_type") == type) {
                return (ShelfCheckFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Returns the code of a sign-out check. The tests read -7 as already signed out and 0 as still
     * in the store.
     */
    private static int signCheck(String shipId) throws Exception {
        Recorder<SignScanCheckRes> check = new Recorder<SignScanCheckRes>() { };
        SignNetManager.signShipCheck(check, "", shipId);
        return check.await().getBody().getCode();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aShelfIsCountedFromTheGridItemItsUncountedParcelsSignedOutAndTheCountConfirmed() throws Exception {
        FragmentActivity count = shelfCount();

        // the shelf picker lists the point's shelves; 1-2 chosen waits with the three parcels on it
        TextView waitingCount = count.findViewById(R.id.tv_wait_check_stock);
        // Before a shelf is chosen the waiting count shows zero. Choosing 1-2 raises it to the
        // three parcels the gateway holds there.
        assertEquals("待盘点0件", waitingCount.getText().toString());
        chooseShelf12(count);
        StandInGateway.await("waiting count", () -> "待盘点3件".equals(waitingCount.getText().toString()));
        // the shelf's first list lands before a count, so it can't come after the list asked for below
        StandInGateway.await("uncounted listed", () -> withText(page(count, 1).getView(), "ZT3000000003") != null);

        // a parcel of the shelf typed in is counted
        EditText waybill = count.findViewById(R.id.ahscs2_shipno_et);
        // The field is driven the way a user types: focus in, text, focus out. The screen's answer
        // shows up as a toast, which is what the wait looks for.
        waybill.requestFocus();
        waybill.setText("ZT3000000003");
        waybill.clearFocus();
        StandInGateway.await("counted", () -> ShadowToast.getTextOfLatestToast() != null);
        // The screen's scan is checked on the server: exactly one waybill scanned.
        Recorder<QueryYundanListByShelfNoRes> shelfList = new Recorder<QueryYundanListByShelfNoRes>() { };
        CheckStockManager.queryYundanListByShelfNo(shelfList, "1-2", 0, 1, 20);
        assertEquals(1, shelfList.await().getBody().getData().getScannedCount());

        // the uncounted ones, all chosen, go out at once
        View uncounted = page(count, 1).getView();
        // the uncounted tab, opened again, lists the ones left
        MySlidingTabLayout2 tabs = count.findViewById(R.id.ahscs2_tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        // The wait holds until the reloaded list has dropped the counted ZT3000000003 and still
        // shows ZT3000000007.
        StandInGateway.await("uncounted rows", () -> withText(uncounted, "ZT3000000003") == null && withText(uncounted, "ZT3000000007") != null);
        // the list has room for its rows: the second shows whole above the page's buttons
        RecyclerView rows = uncounted.findViewById(R.id.fcsb_rv);
        StandInGateway.await("two whole rows", () -> rows.getChildCount() > 1 && rows.getChildAt(1).getBottom() <= rows.getHeight());
        // Select-all picks every uncounted row before the one-tap sign-out button is pressed.
        uncounted.findViewById(R.id.fcsb_select_all_btn_tv).performClick();
        TextView out = uncounted.findViewById(R.id.fcsb_yujianchuku_btn_tv);
        assertEquals("一键出库", out.getText().toString());
        out.performClick();
        // A one-element array lets the lambda store the dialog it finds, because a lambda can only
        // assign to effectively final locals through a holder. If several remark fragments have
        // views, the last one listed wins.
        OutRemarkDialogFragment[] remark = new OutRemarkDialogFragment[1];
        StandInGateway.await("remark", () -> {
            for (Fragment fragment : count.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OutRemarkDialogFragment && fragment.getView() != null) {
                    remark[0] = (OutRemarkDialogFragment) fragment;
                }
            }
            return remark[0] != null;
        });
        // Confirming the remark sends the sign-out for the chosen rows.
        remark[0].getView().findViewById(R.id.tv_ok).performClick();
        // Polls the server until ST4000000004 checks as signed out. An exception during a poll
        // counts as "not yet", so the wait keeps going.
        StandInGateway.await("signed out", () -> {
            try {
                return signCheck("ST4000000004") == -7;
            } catch (Exception e) {
                return false;
            }
        });
        // Both uncounted parcels went out, while the counted ZT3000000003 still answers 0 and
        // stays in the store.
        assertEquals(-7, signCheck("ZT3000000007"));
        assertEquals(0, signCheck("ZT3000000003"));

        // the count is confirmed from the counted page, which closes the screen
        TextView confirm = page(count, 0).getView().findViewById(R.id.fcsb_queren_btn_tv);
        assertEquals("确认盘库", confirm.getText().toString());
        confirm.performClick();
        // Confirming opens a dialog, and its OK button must be tapped before the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dtmbbh_ok_btn_tv).performClick();
        StandInGateway.await("confirmed", count::isFinishing);
        // the counted shelf is no longer listed to count when the list loads again; 1-1 still is
        Recorder<CountByShelfRes> waiting = new Recorder<CountByShelfRes>() { };
        // Queried with an empty shelf and type "3". The names are passed as the assertion message,
        // so a failure shows what came back.
        CheckStockManager.queryWillPankuShelfList(waiting, "", "3");
        List<String> names = new ArrayList<>();
        for (CountByShelfRes.Response.DataBean.CountShelfsBean shelf : waiting.await().getBody().getData().getCountShelfs()) {
            names.add(shelf.getShelfNumber());
        }
        assertFalse(names.toString(), names.contains("1-2"));
        assertTrue(names.toString(), names.contains("1-1"));
        // Tears down the home screen that shelfCount() opened, in lifecycle order.
        home.pause().stop().destroy();
    }

    /**
     * Unwraps the body of a ResponseSimpleBean answer once it arrives.
     */
    private static <T> ResponseSimpleBean.Response<T> answer(Recorder<ResponseSimpleBean<T>> recorder) throws Exception {
        return recorder.await().getBody();
    }

    /**
     * Asks the gateway whether a store transfer is waiting in review; the answer's data carries
     * the flag.
     */
    private static boolean inReview() throws Exception {
        Recorder<ResponseSimpleBean<Boolean>> status = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.queryTransferStatus(status);
        return answer(status).data;
    }

    /** The transfer screen's step once it shows that step. */
    private static View step(Activity transfer, int number) throws Exception {
        // Waits until the frame's first child is the step view with that number, then returns that
        // child.
        ViewGroup frame = transfer.findViewById(R.id.frame);
        StandInGateway.await("step " + number, () -> frame.getChildCount() > 0 && ((TransferStepView) frame.getChildAt(0)).getStep() == number);
        return frame.getChildAt(0);
    }

    @Test
    public void leavingTheShelfCountAsksFirstAndItsCancelStays() throws Exception {
        Activity count = shelfCount();
        chooseShelf12(count);

        // with a shelf chosen, back asks first: cancel stays, exit leaves
        KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key goes straight to onKeyDown, and the same down event is reused for both
        // presses.
        count.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_stock_exit_cancel).performClick();
        // Cancel closes the dialog and the screen stays open; the second press's exit button then
        // finishes it.
        assertFalse(count.isFinishing());
        count.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_stock_exit_ok).performClick();
        assertTrue(count.isFinishing());
    }

    @Test
    public void storeIsHandedOverStepByStepFromTheStoreManagement() throws Exception {
        // Permissions are granted to the application before login.
        Start.grantPermissions(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        // The mine tab is selected first, so its store-management row is on screen to tap.
        home.get().findViewById(R.id.rb_wode).performClick();
        Activity manage = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_store_manage)).get();
        FragmentActivity transfer = (FragmentActivity) FromHome.tap(manage, manage.findViewById(R.id.rel_transfer)).get();
        // The shared next button's id comes from the com.prisalin.AgentApp R class, not from this
        // package's R.
        int next = com.prisalin.AgentApp.R.id.tv_next;
        step(transfer, 1).findViewById(next).performClick();

        // step 2: the store's merchant is closed first
        View close = step(transfer, 2);
        // The merchant counts as closed once the close button disappears, and only then is next
        // pressed.
        close.findViewById(R.id.tv_close).performClick();
        StandInGateway.await("merchant closed", () -> close.findViewById(R.id.tv_close).getVisibility() == View.GONE);
        close.findViewById(next).performClick();

        // step 3: the old password, then the new keeper's phone checked with the code sent to it
        View apply = step(transfer, 3);
        String phone = "13912345678";
        // A wrong old password is typed first, which the server rejects below. The right one is
        // typed afterwards and next is pressed again.
        StandInGateway.type(transfer, R.id.et_old_pwd, "Parcel#2025");
        StandInGateway.type(transfer, R.id.et_new_phone, phone);
        StandInGateway.type(transfer, R.id.et_new_name, "李四");
        apply.findViewById(R.id.tv_get_code).performClick();
        // The code is read back from the gateway's record of the SMS sent to that phone, once the
        // record exists.
        StandInGateway.await("sms code", () -> GatewayServer.lastSmsCode(phone) != null);
        StandInGateway.type(transfer, R.id.et_identity_code, GatewayServer.lastSmsCode(phone));
        // Tapping the reason field opens a popup list. It is measured and laid out by hand at 1080
        // by 1200 so its rows exist as children that can be clicked.
        apply.findViewById(R.id.et_reason).performClick();
        RecyclerView reasons = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 1200);
        // The third row, at index 2, fills the field with the text asserted next.
        reasons.getChildAt(2).performClick();
        assertEquals("个人原因", ((TextView) apply.findViewById(R.id.et_reason)).getText().toString());
        apply.findViewById(next).performClick();
        StandInGateway.await("wrong password", () -> "原账号密码校验失败".equals(ShadowToast.getTextOfLatestToast()));
        StandInGateway.type(transfer, R.id.et_old_pwd, "Parcel#2024a");
        apply.findViewById(next).performClick();

        // step 4: both sides of the keeper's ID card from the gallery, then the real-name check
        View identify = step(transfer, 4);
        // A blank 86 by 54 pixel JPEG is written to a temp file and returned as the picked picture
        // for both card sides.
        File card = File.createTempFile("card", ".jpg");
        ImageIO.write(new BufferedImage(86, 54, BufferedImage.TYPE_INT_RGB), "jpg", card);
        for (int side : new int[]{R.id.img_card_front, R.id.img_card_back}) {
            identify.findViewById(side).performClick();
            // Idling the main looper lets the picker dialog fragment attach before it is looked up
            // by its class-name tag.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ImagePicker picker = (ImagePicker) transfer.getSupportFragmentManager().findFragmentByTag(ImagePicker.class.getName());
            picker.getDialog().findViewById(R.id.tv_picture_upload).performClick();
            // The intent started by the upload button is answered with RESULT_OK and the temp
            // file's URI.
            Intent gallery = Shadows.shadowOf(transfer).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(transfer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        }
        StandInGateway.type(transfer, R.id.et_name, "张三");
        StandInGateway.type(transfer, R.id.et_id_code, "110101199003077774");
        // the pictures are compressed on their own thread; 下一步 asks for them until both are in
        StandInGateway.await("pictures in", () -> {
            // Toasts are cleared on each poll so only the warnings from this tap are checked. The
            // wait ends when neither missing-side warning shows.
            ShadowToast.reset();
            identify.findViewById(next).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return !ShadowToast.showedToast("请上传身份证人像面") && !ShadowToast.showedToast("请上传身份证国徽面");
        });
        // Reaching step 5 closes the flow, and the server then reports the transfer as in review.
        step(transfer, 5);
        assertTrue(inReview());
        home.pause().stop().destroy();
    }

    /** The failed-scan page as the scan-failed list shows it. */
    private static class FailedList implements ScanFailedView {
        /**
         * Both fields are volatile because the presenter's callbacks may come on another thread
         * than the waiting one. Null means not yet delivered.
         */
        volatile List<ScanFailedBean> rows;
        volatile List<ScanFailedBean> pushed;

        @Override
        public void onRefreshSuccess(SimpleListBean3<ScanFailedBean> res) {
            // Each refresh replaces rows with the page's content, which load() waits for.
            rows = res.content;
        }

        @Override
        public void onLoadMoreSuccess(SimpleListBean3<ScanFailedBean> res) {
        }

        @Override
        public void onLoadMoreEnd() {
        }

        @Override
        public void onRefreshFinished() {
        }

        @Override
        public void onSubmitSuccess(List<ScanFailedBean> res) {
            // Holds the list the presenter reports as pushed again; the test waits for it to
            // become non-null.
            pushed = res;
        }

        List<String> load(ScanFailedPresenter presenter, String shipId, String scanType) throws Exception {
            // Cleared before each load, so the wait sees this load's rows and not an earlier
            // one's.
            rows = null;
            // Loads page 1 only. The search text and scan type pass through unchanged, and an
            // empty string filters nothing in these tests.
            presenter.loadList(1, shipId, scanType);
            StandInGateway.await("failed scans", () -> rows != null);
            List<String> ids = new ArrayList<>();
            for (ScanFailedBean row : rows) {
                ids.add(row.shipId);
            }
            return ids;
        }
    }

    @Test
    public void failedScansAreListedByListAndTypeAndPushedAgain() throws Exception {
        FailedList view = new FailedList();
        // List type 0 holds two failed scans, and scan type 1 narrows them to one. A presenter
        // with list type 1 and scan type 2 shows a third waybill.
        ScanFailedPresenter distribute = new ScanFailedPresenter().attach(view).setListType(0);
        assertEquals(List.of("YT7100000001", "ZT7100000002"), view.load(distribute, "", ""));
        assertEquals(List.of("ZT7100000002"), view.load(distribute, "", "1"));
        assertEquals(List.of("SF7100000003"), view.load(new ScanFailedPresenter().attach(view).setListType(1), "", "2"));

        // Searching YT71 leaves one row. That row, copied out of view.rows, is the list pushed
        // again with argument "0".
        assertEquals(List.of("YT7100000001"), view.load(distribute, "YT71", ""));
        distribute.recirculate(new ArrayList<>(view.rows), "0");
        StandInGateway.await("push", () -> view.pushed != null);
        // After the push, YT7100000001 has left the list and only ZT7100000002 remains.
        assertEquals(List.of("ZT7100000002"), view.load(distribute, "", ""));
    }
}
