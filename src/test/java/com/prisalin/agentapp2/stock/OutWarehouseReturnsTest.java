package com.prisalin.agentapp2.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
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
import com.prisalin.agentapp2.stock.transfer.TransferAuthManager;
import com.prisalin.agentapp2.stock.transfer.TransferRequests;
import com.prisalin.agentapp2.stock.transfer.bean.TransferAuthBean;
import com.prisalin.agentapp2.stock.transfer.bean.TransferApplyBean;
import com.prisalin.loginmodule.StandInGateway;

import gateway.GatewayServer;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import io.reactivex.rxjava3.observers.DisposableObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The out-warehouse part's second half through the app's requests: a parcel sent back to its
 * company, waybills held back by interception, a shelf counted in a stock check, the store handed
 * to another keeper, and scans whose upload failed pushed again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class OutWarehouseReturnsTest {

    private abstract static class Recorder<Res> extends ResponseCallback2<Object, Res> {
        volatile Res response;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Object request, Res response) {
            this.response = response;
        }

        Res await() throws InterruptedException {
            StandInGateway.await("answer", () -> response != null);
            return response;
        }
    }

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

    private static CheckProblemItemStateRes.Response returnCheck(String shipId) throws Exception {
        Recorder<CheckProblemItemStateRes> check = new Recorder<CheckProblemItemStateRes>() { };
        ProblemExpressManager.checkProblemItemState(check, "", shipId);
        return check.await().getBody();
    }

    @Test
    public void parcelGoesBackToTheCompanyTheServerNames() throws Exception {
        CheckProblemItemStateRes.Response state = returnCheck("ZT3000000007");
        assertEquals(0, state.getCode());
        assertEquals("express_zhongtong", state.getData().getCompany());

        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        request.setShipId("ZT3000000007");
        request.setCompany(state.getData().getCompany());
        request.setBadTypeId(1);
        request.setBadShipDesc("拒收");
        Recorder<SaveOrBackProblemExpressRes> back = new Recorder<SaveOrBackProblemExpressRes>() { };
        ProblemExpressManager.saveOrBackProblemExpress(back, request);
        assertTrue(back.await().getBody().isResult());

        // gone back: no longer in the store, like one never taken in or already signed out
        assertEquals(-8, returnCheck("ZT3000000007").getCode());
        assertEquals(104, returnCheck("NOSUCH0008").getCode());
        assertEquals(-7, returnCheck("JT5000000005").getCode());
    }

    private static List<String> intercepted(String search) throws Exception {
        Recorder<ResponseSimpleBean<SimpleListBean4<InterceptItem>>> page = new Recorder<ResponseSimpleBean<SimpleListBean4<InterceptItem>>>() { };
        InterceptRequests.loadInterceptPage(page, 1, search);
        List<String> ids = new ArrayList<>();
        for (InterceptItem item : page.await().getBody().data.list) {
            ids.add(item.shipId);
        }
        return ids;
    }

    private static ResponseSimpleBean.Response<InterceptItem> add(String shipId) throws Exception {
        Recorder<ResponseSimpleBean<InterceptItem>> add = new Recorder<ResponseSimpleBean<InterceptItem>>() { };
        InterceptRequests.addIntercept(add, shipId, "寄件人要求拦截");
        return add.await().getBody();
    }

    @Test
    public void waybillIsInterceptedSearchedAndReleased() throws Exception {
        assertEquals(0, add("yt9000000001").code);
        assertEquals(0, add("SF9000000002").code);
        assertFalse(add("YT9000000001").result);
        assertFalse(add("SF12").result);
        assertEquals(List.of("SF9000000002", "YT9000000001"), intercepted(null));
        assertEquals(Collections.singletonList("YT9000000001"), intercepted("YT9"));

        Recorder<ResponseSimpleBean<Object>> delete = new Recorder<ResponseSimpleBean<Object>>() { };
        InterceptRequests.deleteIntercept(delete, "SF9000000002");
        assertEquals(0, delete.await().getBody().code);
        assertEquals(Collections.singletonList("YT9000000001"), intercepted(null));
    }

    private static SetYundanToYipandianRes.Response scan(String shelf, String shipId) throws Exception {
        Recorder<SetYundanToYipandianRes> scan = new Recorder<SetYundanToYipandianRes>() { };
        CheckStockManager.setYundanToYipandian(scan, shelf, shipId);
        return scan.await().getBody();
    }

    @Test
    public void shelfIsCountedAndTheParcelsNotScannedAreListed() throws Exception {
        Recorder<CountByShelfRes> shelves = new Recorder<CountByShelfRes>() { };
        CheckStockManager.queryWillPankuShelfList(shelves, "1-2", "0");
        CountByShelfRes.Response.DataBean.CountShelfsBean shelf = shelves.await().getBody().getData().getCountShelfs().get(0);
        assertEquals("1-2", shelf.getShelfNumber());
        assertEquals(3, shelf.getCountShip());

        Recorder<ConfirmWillPankuShelfRes> start = new Recorder<ConfirmWillPankuShelfRes>() { };
        CheckStockManager.confirmWillPankuShelf(start, "1-2");
        assertTrue(start.await().getBody().isResult());

        assertTrue(scan("1-2", "ZT3000000003").isResult());
        // refused: on another shelf, signed out, never taken in
        assertEquals(1, scan("1-2", "SF1000000001").getCode());
        assertEquals(2, scan("1-2", "JT5000000005").getCode());
        assertEquals(-1, scan("1-2", "NOSUCH0009").getCode());

        Recorder<QueryYundanListByShelfNoRes> shelfList = new Recorder<QueryYundanListByShelfNoRes>() { };
        CheckStockManager.queryYundanListByShelfNo(shelfList, "1-2", 0, 1, 20);
        QueryYundanListByShelfNoRes.DataBean counted = shelfList.await().getBody().getData();
        assertEquals(1, counted.getScannedCount());
        assertEquals(2, counted.getUnScannedCount());

        Recorder<CheckStockListByShelfRes> left = new Recorder<CheckStockListByShelfRes>() { };
        CheckStockManager.queryUnCheckStockRecords(left, 1, 10, Collections.singletonList("1-2"),
                Collections.singletonList("ST4000000004"), "0");
        CheckStockListByShelfRes.Response.DataBean rows = left.await().getBody().getData();
        assertEquals(1, rows.getCountShips());
        assertEquals("ZT3000000007", rows.getInventorys().get(0).getShipId());
    }

    /** The view in the tree showing the text, or null. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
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
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static ShelfCheckFragment page(FragmentActivity screen, int type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfCheckFragment && fragment.getArguments().getInt("param_type") == type) {
                return (ShelfCheckFragment) fragment;
            }
        }
        return null;
    }

    private static int signCheck(String shipId) throws Exception {
        Recorder<SignScanCheckRes> check = new Recorder<SignScanCheckRes>() { };
        SignNetManager.signShipCheck(check, "", shipId);
        return check.await().getBody().getCode();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aShelfIsCountedFromTheGridItemItsUncountedParcelsSignedOutAndTheCountConfirmed() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        Activity shelves = FromHome.tap(home.get(), tapTarget(withText(home.get().getWindow().getDecorView(), "盘库"))).get();
        StandInGateway.await("shelf rows", () -> withText(shelves.findViewById(R.id.awpkl_rv), "1-2") != null);
        FragmentActivity count = (FragmentActivity) FromHome.tap(shelves, tapTarget(withText(shelves.findViewById(R.id.awpkl_rv), "1-2"))).get();

        // a parcel of the shelf typed in is counted
        EditText waybill = count.findViewById(R.id.ahscs2_shipno_et);
        waybill.requestFocus();
        waybill.setText("ZT3000000003");
        waybill.clearFocus();
        StandInGateway.await("counted", () -> ShadowToast.getTextOfLatestToast() != null);
        Recorder<QueryYundanListByShelfNoRes> shelfList = new Recorder<QueryYundanListByShelfNoRes>() { };
        CheckStockManager.queryYundanListByShelfNo(shelfList, "1-2", 0, 1, 20);
        assertEquals(1, shelfList.await().getBody().getData().getScannedCount());

        // the uncounted ones, all chosen, go out at once
        View uncounted = page(count, 1).getView();
        // the uncounted tab, opened again, lists the ones left
        MySlidingTabLayout2 tabs = count.findViewById(R.id.ahscs2_tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        StandInGateway.await("uncounted rows", () -> withText(uncounted, "ZT3000000007") != null);
        uncounted.findViewById(R.id.fcsb_select_all_btn_tv).performClick();
        TextView out = uncounted.findViewById(R.id.fcsb_yujianchuku_btn_tv);
        assertEquals("一键出库", out.getText().toString());
        out.performClick();
        OutRemarkDialogFragment[] remark = new OutRemarkDialogFragment[1];
        StandInGateway.await("remark", () -> {
            for (Fragment fragment : count.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OutRemarkDialogFragment && fragment.getView() != null) {
                    remark[0] = (OutRemarkDialogFragment) fragment;
                }
            }
            return remark[0] != null;
        });
        remark[0].getView().findViewById(R.id.tv_ok).performClick();
        StandInGateway.await("signed out", () -> {
            try {
                return signCheck("ST4000000004") == -7;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(-7, signCheck("ZT3000000007"));
        assertEquals(0, signCheck("ZT3000000003"));

        // the count is confirmed from the counted page, which closes the screen
        TextView confirm = page(count, 0).getView().findViewById(R.id.fcsb_queren_btn_tv);
        assertEquals("确认盘库", confirm.getText().toString());
        confirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dtmbbh_ok_btn_tv).performClick();
        StandInGateway.await("confirmed", count::isFinishing);
        home.pause().stop().destroy();
    }

    private static <T> ResponseSimpleBean.Response<T> answer(Recorder<ResponseSimpleBean<T>> recorder) throws Exception {
        return recorder.await().getBody();
    }

    private static boolean inReview() throws Exception {
        Recorder<ResponseSimpleBean<Boolean>> status = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.queryTransferStatus(status);
        return answer(status).data;
    }

    private static ResponseSimpleBean.Response<Integer> apply(TransferApplyBean bean) throws Exception {
        Recorder<ResponseSimpleBean<Integer>> apply = new Recorder<ResponseSimpleBean<Integer>>() { };
        TransferRequests.submitApply(apply, bean);
        return answer(apply);
    }

    @Test
    public void storeIsHandedOverOnceItsMerchantIsClosedAndTheNewPhoneChecked() throws Exception {
        assertFalse(inReview());
        Recorder<ResponseSimpleBean<Boolean>> merchant = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.queryMerchantStatus(merchant);
        assertTrue(answer(merchant).data);

        Recorder<ResponseSimpleBean<Boolean>> wrong = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.checkPassword(wrong, "Parcel#2025");
        assertFalse(answer(wrong).data);
        Recorder<ResponseSimpleBean<Boolean>> right = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.checkPassword(right, "Parcel#2024a");
        assertTrue(answer(right).data);
        Recorder<ResponseSimpleBean<Boolean>> taken = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.checkUserExists(taken, "13800000002");
        assertTrue(answer(taken).data);

        String phone = "13912345678";
        TransferApplyBean bean = new TransferApplyBean();
        bean.newPhone = phone;
        bean.newName = "李四";
        bean.name = "张三";
        bean.IdNumber = "110101199003077777";
        bean.reason = "个人原因";
        // the merchant is still open, then the phone is not checked yet
        assertEquals(1803, apply(bean).code);
        Recorder<ResponseSimpleBean<String>> unbind = new Recorder<ResponseSimpleBean<String>>() { };
        TransferRequests.unbindMerchant(unbind);
        assertEquals(0, answer(unbind).code);
        assertEquals(1804, apply(bean).code);

        Recorder<ResponseSimpleBean<String>> send = new Recorder<ResponseSimpleBean<String>>() { };
        TransferRequests.sendCaptcha(send, phone);
        assertTrue(answer(send).result);
        Recorder<ResponseSimpleBean<Boolean>> check = new Recorder<ResponseSimpleBean<Boolean>>() { };
        TransferRequests.checkCaptcha(check, phone, GatewayServer.lastSmsCode(phone));
        assertTrue(answer(check).result);

        // step 4: the keeper's ID card checked, its two pictures kept by the picture service
        File card = File.createTempFile("card", ".jpg");
        Files.write(card.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        List<ResponseSimpleBean.Response<TransferAuthBean>> checked = new ArrayList<>();
        TransferAuthManager.verifyRealName("张三", bean.IdNumber, card.getPath(), card.getPath(),
                new DisposableObserver<ResponseSimpleBean.Response<TransferAuthBean>>() {
                    @Override
                    public void onNext(ResponseSimpleBean.Response<TransferAuthBean> response) {
                        checked.add(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        StandInGateway.await("real-name check", () -> !checked.isEmpty());
        TransferAuthBean pictures = checked.get(0).data;
        assertFalse(pictures.isEmpty());
        bean.fontImageUrl = pictures.frontImageUrl;
        bean.backImageUrl = pictures.backImageUrl;
        assertTrue(apply(bean).result);
        assertTrue(inReview());
        assertEquals(1802, apply(bean).code);
    }

    /** The failed-scan page as the scan-failed list shows it. */
    private static class FailedList implements ScanFailedView {
        volatile List<ScanFailedBean> rows;
        volatile List<ScanFailedBean> pushed;

        @Override
        public void onRefreshSuccess(SimpleListBean3<ScanFailedBean> res) {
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
            pushed = res;
        }

        List<String> load(ScanFailedPresenter presenter, String shipId, String scanType) throws Exception {
            rows = null;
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
        ScanFailedPresenter distribute = new ScanFailedPresenter().attach(view).setListType(0);
        assertEquals(List.of("YT7100000001", "ZT7100000002"), view.load(distribute, "", ""));
        assertEquals(List.of("ZT7100000002"), view.load(distribute, "", "1"));
        assertEquals(List.of("SF7100000003"), view.load(new ScanFailedPresenter().attach(view).setListType(1), "", "2"));

        assertEquals(List.of("YT7100000001"), view.load(distribute, "YT71", ""));
        distribute.recirculate(new ArrayList<>(view.rows), "0");
        StandInGateway.await("push", () -> view.pushed != null);
        assertEquals(List.of("ZT7100000002"), view.load(distribute, "", ""));
    }
}
