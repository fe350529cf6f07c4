package com.prisalin.agentapp2.stock.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UploadController;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.WuliuAdapter;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.WuliuguijiBean;
import com.prisalin.agentapp2.stock.bean.req.QueryShipDetailReq;
import com.prisalin.agentapp2.stock.bean.req.QueryWuliuGuijiReq;
import com.prisalin.agentapp2.stock.stock.info.OrderBottomFragment;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.info.StockSignPhotoManyActivity;
import com.prisalin.agentapp2.stock.stock.info.WuliuGuijiActivity;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.todelivered.StockToDeliveredListView2;
import com.prisalin.agentapp2.stock.stock.widget.SignNoticeDialog;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterView;
import com.prisalin.agentapp2.stock.test.StockTestActivity;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The stock tab, a parcel's track, photo sign-out and the home search box, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowRouteClasses.class)
public class StockTabTest {

    /**
     * The home activity reached in setUp; every test and the page, tapPage and detailOf helpers
     * start from it, so setUp must finish before any of them run.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Clears app state left by an earlier test in the same run before the screens are built.
        AppState.reset();
        // The static count is put back to -1 before launch, so a value set by an earlier test is
        // not read when the stock tab is created.
        StockTabFragment.pendingFirstTabCount = -1;
        StandInGateway.start();
        // Stored before launch, so the start-up screens read false for this flag.
        UserManager.getPrefs().putBoolean("public_first_install", false);
        // Two Start.next steps go from the launcher through one intermediate screen to the home
        // activity; if the chain ends anywhere else the cast throws ClassCastException.
        home = (HomeActivity) Start.next(Start.next(Start.launchLauncher()));
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /**
     * Finds a page of the stock tab by type, searching the child fragments of the StockTabFragment
     * among home's fragments. It finds only pages already added, so tests tap a page's title
     * before asking for that page.
     */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof StockTabFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page;
                    }
                }
            }
        }
        // Fails the test with the page's type name, not a null that would fail later without
        // context.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the stock tab's page title, as a user does. */
    private void tapPage(int index) {
        // The click goes to the parent of the title view, the tab cell, not to the text inside it.
        com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2 tabs = home.findViewById(R.id.tab_layout);
        ((View) tabs.getTitleView(index).getParent()).performClick();
    }

    /** The page's list once it shows a row with a height; answers its row of the waybill. */
    private static View row(Fragment page, String shipId) throws InterruptedException {
        // Polls the page's list until a row that has a height shows the waybill, then returns that
        // row; for example row(page, "SF1000000001") waits for the first laid-out row whose tv_num
        // contains that number.
        RecyclerView list = page.getView().findViewById(R.id.recycle_view);
        // A one-element array, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        StandInGateway.await(shipId + " on " + page.getClass().getSimpleName(), () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A height above zero skips rows that are attached but not yet laid out. contains
                // rather than equals lets tv_num carry text around the number.
                if (row.getHeight() > 0 && ((TextView) row.findViewById(R.id.tv_num)).getText().toString().contains(shipId)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void theStockTabShowsItsParcelsOnEachPageWithItsFiltersClosed() throws Exception {
        // one parcel just signed, still on the shelf
        OrderDetailInfoExp order = new OrderDetailInfoExp();
        order.shipId = "YT2000000002";
        order.company = "express_yuantong";
        boolean[] signed = new boolean[1];
        // Only onTrueMsg sets the flag. The failure and error callbacks do nothing, so a refused
        // sign leaves the wait on the next line unsatisfied.
        StockManager.justSign(new HttpTask<Object, Object>(home) {
            @Override
            public void onTrueMsg(Object request, Object response) {
                signed[0] = true;
            }

            @Override
            public void onFalseMsg(Object request, Object response) {
            }

            @Override
            public void onErrorMsg(Object request) {
            }
        }, order);
        // The sign must finish before the tab opens, so that YT2000000002 is listed on the sign
        // page.
        StandInGateway.await("just signed", () -> signed[0]);

        home.findViewById(R.id.rb_kucun).performClick();
        Fragment toDeliver = page(StockToDeliveredFragment.class);
        // Waits for the list to load before the panel's state is checked, so the closed check is
        // made on a page that has data.
        row(toDeliver, "SF1000000001");
        StockListFilterView panel = toDeliver.getView().findViewById(R.id.tongzhi_filter_view);
        assertFalse(panel.isOpen());
        // a title opens its panel over the list
        toDeliver.getView().findViewById(R.id.ssftd2_title1_slftv).performClick();
        assertTrue(panel.isOpen());
        // Index 1 is the StockSignFragment page and index 2 is the DeliveredStockFragment page.
        tapPage(1);
        row(page(StockSignFragment.class), "YT2000000002");
        tapPage(2);
        row(page(DeliveredStockFragment.class), "JT5000000005");

        // iv_data must be laid out before it is tapped; a zero height means it is not shown.
        View data = home.findViewById(R.id.iv_data);
        assertTrue(data.getHeight() > 0);
        Activity test = FromHome.tap(home, data).get();
        // Classes are compared by name rather than by reference.
        assertEquals(StockTestActivity.class.getName(), test.getClass().getName());
        // its pages start below the status bar
        ViewPager pages = test.findViewById(R.id.view_pager);
        int[] pagesAt = new int[2];
        pages.getLocationInWindow(pagesAt);
        // The pager's top in window coordinates must equal the top system inset, so it sits right
        // under the status bar.
        assertEquals(test.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop(), pagesAt[1]);
        // each tab shows the word of the page it switches to
        String[] words = {"首页", "库存", "通知", "我的"};
        // Walking from the last word to the first means every click after the first moves the
        // pager one item down from where the previous click left it, so a tab that did nothing
        // would leave the old index and fail the assert.
        for (int i = words.length - 1; i >= 0; i--) {
            View tab = FromHome.entry(test, words[i]);
            assertTrue(words[i], tab.getHeight() > 0);
            tab.performClick();
            assertEquals(i, pages.getCurrentItem());
        }
    }

    @Test
    public void signingOutEveryParcelToDeliverShowsTheEmptyPage() throws Exception {
        home.findViewById(R.id.rb_kucun).performClick();
        View toDeliver = page(StockToDeliveredFragment.class).getView();
        row(page(StockToDeliveredFragment.class), "SF1000000001");
        // the bar under the list, not a row's own out button
        View bar = toDeliver.findViewById(R.id.select_all_view);
        // tab_all selects every row, then tv_out signs the selection out; both are in the bar
        // under the list.
        bar.findViewById(R.id.tab_all).performClick();
        bar.findViewById(R.id.tv_out).performClick();
        OutRemarkDialogFragment[] remark = new OutRemarkDialogFragment[1];
        StandInGateway.await("the remark", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The scan keeps the last OrderDetail remark fragment found, and accepts it only
                // once its view exists, so the confirm button can be found.
                remark[0] = f instanceof OutRemarkDialogFragment && f.getView() != null ? (OutRemarkDialogFragment) f : remark[0];
            }
            return remark[0] != null;
        });
        remark[0].getView().findViewById(R.id.tv_ok).performClick();
        StockToDeliveredListView2 list = toDeliver.findViewById(R.id.stock_list_view);
        StandInGateway.await("signed out", () -> list.getTotalCount() == 0);
        // no blank list: the page says it has no parcels
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void theHomeSearchBoxFindsAParcelByItsWaybill() throws Exception {
        // Tapping the home's et_scan box opens StockSignActivity; get() yields the activity that
        // the tap started.
        StockSignActivity search = (StockSignActivity) FromHome.tap(home, home.findViewById(R.id.et_scan)).get();
        StandInGateway.type(search, R.id.et_stock_sign_search, "ZT3000000003");
        // the 运单号 tab looks the typed text up as a waybill
        search.findViewById(R.id.svsssxtj_sxtj_yundanhao_tv).performClick();
        RecyclerView list = search.findViewById(R.id.recycle_view);
        // Exactly one row with a height means the lookup matched only the typed waybill.
        StandInGateway.await("the found row", () -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void aRowsPhotoSignOutTakesTheParcelHandedToItsScanner() throws Exception {
        // Registers back camera 0 with orientation 90 before the photo screen opens, so that
        // screen has a camera to find.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        home.findViewById(R.id.rb_kucun).performClick();
        View row = row(page(StockToDeliveredFragment.class), "SF1000000001");
        TextView photoOut = row.findViewById(R.id.tv_photo_out);
        assertEquals("拍照出库", photoOut.getText().toString());
        StockTakePhotoOutActivity screen = (StockTakePhotoOutActivity) FromHome.tap(home, photoOut).get();
        // Feeds the screen a scan result as its scanner would. The buffer is 640 * 480 * 3 / 2 =
        // 460800 bytes, 1.5 bytes per pixel, the size of a 4:2:0 frame of 640 by 480.
        screen.onResultWithSize(true, "SF1000000001", new byte[640 * 480 * 3 / 2],
                new com.prisalin.modulemarketbase.bean.ScannerBean.Size(480, 640));
        // The confirm dialog is the first fragment the screen adds.
        StandInGateway.await("the confirm dialog", () -> screen.getSupportFragmentManager().getFragments().size() > 0);
        View dialog = screen.getSupportFragmentManager().getFragments().get(0).getView();
        // the company by its name, not its id
        String info = ((TextView) dialog.findViewById(R.id.tv_out_confirm_info)).getText().toString();
        // The info must begin with the company's display name and a space, not the express_ id the
        // row holds.
        assertTrue(info, info.startsWith("顺丰 "));
        dialog.findViewById(R.id.tv_out_confirm_ok).performClick();
        // the parcel goes out with the photo as its sign photo, not as its remark
        ShipDetailBean[] signed = new ShipDetailBean[1];
        // Up to 50 rounds, each starting the queued uploads and reading the detail again. The loop
        // ends as soon as signPhoto is set; after 50 rounds the assert below fails.
        for (int i = 0; i < 50 && (signed[0] == null || signed[0].signPhoto == null); i++) {
            // what the upload service does on its timer
            UploadController.getInstance().startUploads();
            signed[0] = detail("SF1000000001");
        }
        assertEquals("sign/SF1000000001.jpg", signed[0].signPhoto);
        // nullToEmpty makes a null remark and an empty remark both pass.
        assertEquals("", StringUtils.nullToEmpty(signed[0].signRemark));
    }

    /** The parcel's detail as the stand-in keeps it. */
    private static ShipDetailBean detail(String shipId) throws InterruptedException {
        ShipDetailBean[] found = new ShipDetailBean[1];
        StockRequests.queryShipDetail(new ResponseCallback2<QueryShipDetailReq, ResponseSimpleBean<ShipDetailBean>>() {
            @Override
            public void onTrueMsg(QueryShipDetailReq request, ResponseSimpleBean<ShipDetailBean> response) {
                found[0] = response.getBody().data;
            }
        }, shipId, "", "", "", "", "");
        StandInGateway.await("the detail", () -> found[0] != null);
        return found[0];
    }

    @Test
    public void aParcelsDetailShowsNoRowWithoutItsValue() throws Exception {
        home.findViewById(R.id.rb_kucun).performClick();
        View row = row(page(StockToDeliveredFragment.class), "SF1000000001");
        StockOrderInfoActivity detail = (StockOrderInfoActivity) FromHome.tap(home, row.findViewById(R.id.stock_item_view)).get();
        TextView pickCode = detail.findViewById(R.id.ssaoi_pickcode_content_tv);
        // The pick code 1-1-001 appearing shows the detail has loaded, so the rows below are
        // checked with data in them.
        StandInGateway.await("the detail", () -> "1-1-001".equals(pickCode.getText().toString()));
        View info = detail.findViewById(R.id.info_view);
        for (int id : new int[] {R.id.tv_pick_code, R.id.tv_name, R.id.tv_phone, R.id.tv_send_type, R.id.tv_in_time,
                R.id.tv_in_days, R.id.tv_arrive_remark, R.id.tv_out_time, R.id.tv_out_mode, R.id.tv_remark}) {
            TextView value = info.findViewById(id);
            // Each value row must be either hidden or non-empty. The message is the view's
            // resource entry name, so a failure names the offending row.
            assertTrue(info.getResources().getResourceEntryName(id), !value.isShown() || value.length() > 0);
        }
    }

    @Test
    public void aSignedOutParcelsDetailPutsItBackIntoStock() throws Exception {
        home.findViewById(R.id.rb_kucun).performClick();
        tapPage(2);
        View row = row(page(DeliveredStockFragment.class), "JT5000000005");
        StockOrderInfoActivity detail = (StockOrderInfoActivity) FromHome.tap(home, row.findViewById(R.id.stock_item_view)).get();
        TextView again = detail.findViewById(R.id.ssaoi_reruku_btn_tv);
        // The button appears only after the detail loads, so it is awaited before its text is
        // checked.
        StandInGateway.await("the detail's 重新入库", again::isShown);
        assertEquals("重新入库", again.getText().toString());
        again.performClick();
        // The confirm dialog is a plain Dialog, found through ShadowDialog's latest dialog.
        StandInGateway.await("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.drrk_bottom_ok_btn_tv);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // The detail finishing marks the end of the request; the toast then confirms success.
        StandInGateway.await("back in stock", detail::isFinishing);
        assertEquals("重新入库成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedOutParcelsDetailShowsItsSignOutPhoto() throws Exception {
        home.findViewById(R.id.rb_kucun).performClick();
        tapPage(2);
        View row = row(page(DeliveredStockFragment.class), "JT5000000005");
        StockOrderInfoActivity detail = (StockOrderInfoActivity) FromHome.tap(home, row.findViewById(R.id.stock_item_view)).get();
        com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2 tabs = detail.findViewById(R.id.ssaoi_tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        View[] photo = new View[1];
        StandInGateway.await("the 出库底单 row", () -> {
            for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
                // Only OrderBottomFragment pages are searched. list stays null for other
                // fragments, which ends the inner loop at once.
                RecyclerView list = page instanceof OrderBottomFragment ? page.getView().findViewById(R.id.fsob_rv) : null;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    TextView title = list.getChildAt(i).findViewById(R.id.isotci_title_tv);
                    // The row must be titled 出库底单 and shown; its icon is the view that opens the
                    // viewer.
                    if (title != null && "出库底单".equals(title.getText().toString()) && title.isShown()) {
                        photo[0] = list.getChildAt(i).findViewById(R.id.isotci_icon_iv);
                    }
                }
            }
            return photo[0] != null;
        });
        StockSignPhotoManyActivity viewer = (StockSignPhotoManyActivity) FromHome.tap(detail, photo[0]).get();
        assertEquals("出库底单", ((TextView) viewer.findViewById(R.id.vssp_title_tv)).getText().toString());
        // the picture the stand-in keeps for the parcel reaches the viewer's page
        java.lang.reflect.Field bean = com.prisalin.agentapp2.stock.stock.info.StockSignPhotoView.class.getDeclaredField("bean");
        bean.setAccessible(true);
        // The pager's first child is expected to be a StockSignPhotoView; for any other view,
        // bean.get throws IllegalArgumentException.
        Object page = ((android.view.ViewGroup) viewer.findViewById(R.id.aspm_vp)).getChildAt(0);
        StandInGateway.await("the sign-out photo", () -> {
            try {
                return ((com.prisalin.agentapp2.stock.stock.info.PhotoItem) bean.get(page)).getPhotoBytes() != null;
            } catch (IllegalAccessException e) {
                // A checked exception that cannot occur after setAccessible; it is wrapped so the
                // lambda can throw it.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aReturnedParcelsDetailOpensItsTrackFromTheTopBar() throws Exception {
        home.findViewById(R.id.rb_kucun).performClick();
        tapPage(2);
        View row = row(page(DeliveredStockFragment.class), "YD6000000006");
        StockOrderInfoActivity detail = (StockOrderInfoActivity) FromHome.tap(home, row.findViewById(R.id.stock_item_view)).get();
        View[] button = new View[1];
        // Assigning inside the condition keeps the entry found by its text for the tap below.
        StandInGateway.await("the detail's 物流轨迹", () -> (button[0] = FromHome.entry(detail, "物流轨迹")) != null);
        WuliuGuijiActivity track = (WuliuGuijiActivity) FromHome.tap(detail, button[0]).get();
        RecyclerView steps = track.findViewById(R.id.awlgj_list_rv);
        StandInGateway.await("the track", () -> steps.getAdapter().getItemCount() == 3);
        assertEquals("快件已退回快递公司", ((WuliuguijiBean) ((WuliuAdapter) steps.getAdapter()).getItem(0).data).getCopywriting());
    }

    /** Opens the detail of a parcel in the store from its row on the stock tab's first page. */
    private StockOrderInfoActivity detailOf(String shipId) throws Exception {
        home.findViewById(R.id.rb_kucun).performClick();
        View row = row(page(StockToDeliveredFragment.class), shipId);
        return (StockOrderInfoActivity) FromHome.tap(home, row.findViewById(R.id.stock_item_view)).get();
    }

    /** The parcel's track as the stand-in keeps it, one step a line. */
    private static String track(String shipId) throws InterruptedException {
        String[] steps = new String[1];
        StockRequests.queryLogisticsTrack(new ResponseCallback2<QueryWuliuGuijiReq, ResponseSimpleBean<ArrayList<WuliuguijiBean>>>() {
            @Override
            public void onTrueMsg(QueryWuliuGuijiReq request, ResponseSimpleBean<ArrayList<WuliuguijiBean>> response) {
                StringBuilder text = new StringBuilder();
                for (WuliuguijiBean step : response.getBody().data) {
                    text.append(step.getCopywriting()).append('\n');
                }
                steps[0] = text.toString();
            }
        }, shipId);
        StandInGateway.await("the track", () -> steps[0] != null);
        return steps[0];
    }

    /** Taps the detail's button once the detail shows it. */
    private static void tapShown(View button) throws InterruptedException {
        StandInGateway.await("the detail's button", button::isShown);
        button.performClick();
    }

    @Test
    public void callingTheRecipientFromTheDetailIsKeptInTheParcelsTrack() throws Exception {
        StockOrderInfoActivity detail = detailOf("ZT3000000007");
        tapShown(detail.findViewById(R.id.ssaoi_call_phone_iv));
        Intent[] dial = new Intent[1];
        // The next started activity is polled, because the dial intent is started only after the
        // tap is handled.
        StandInGateway.await("the dialer", () -> (dial[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null);
        // The tel: URI must carry the recipient's number.
        assertEquals("tel:13900000013", dial[0].getData().toString());
        // the parcel is marked as one of Douyin's, so the call is recorded with the stand-in
        String steps = "";
        // Up to 50 reads of the track, ending when the call step appears. The assert below prints
        // the last track if it never does.
        for (int i = 0; i < 50 && !steps.contains("已电联收件人13900000013"); i++) {
            steps = track("ZT3000000007");
        }
        assertTrue(steps, steps.contains("已电联收件人13900000013"));
    }

    @Test
    public void theDetailsUrgeSendsAReminderOnlyForANoticedParcel() throws Exception {
        StockOrderInfoActivity detail = detailOf("ZT3000000007");
        tapShown(detail.findViewById(R.id.tv_urge));
        // The 已发送 toast marks the end of the urge request.
        StandInGateway.await("sent", () -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(track("ZT3000000007").contains("已催收件人13900000013取件"));

        // YT2000000002 was never told it arrived, so it cannot be urged
        OrderDetailInfoExp unnoticed = new OrderDetailInfoExp();
        unnoticed.shipId = "YT2000000002";
        unnoticed.recePhone = "13900000012";
        // Called directly with a bean holding only the waybill and phone, and a null last
        // argument, to check the refusal for a parcel that had no notice.
        StockRequests.urgeNoticeOrder(detail, unnoticed, 0, null);
        StandInGateway.await("refused", () -> "运单尚未发送取件通知，不支持当前操作".equals(ShadowToast.getTextOfLatestToast()));
        // The refused urge must leave no 已催 step in that parcel's track.
        assertFalse(track("YT2000000002").contains("已催"));
    }

    @Test
    public void justSigningFromTheDetailShowsTheSignSmsAndKeepsTheParcelOnTheShelf() throws Exception {
        StockOrderInfoActivity detail = detailOf("SF1000000001");
        tapShown(detail.findViewById(R.id.iv_more));
        View[] item = new View[1];
        StandInGateway.await("the more menu", () -> {
            // Each poll advances the main looper by 100 ms so the popup can appear before it is
            // looked up.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && (item[0] = FromHome.entry(popup.getContentView(), "直接签收")) != null;
        });
        item[0].performClick();
        SignNoticeDialog[] dialog = new SignNoticeDialog[1];
        StandInGateway.await("the sign SMS", () -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                dialog[0] = f instanceof SignNoticeDialog && f.getView() != null && f.getView().findViewById(R.id.tv_sms).isShown() ? (SignNoticeDialog) f : dialog[0];
            }
            return dialog[0] != null;
        });
        // The bracketed fields are expected as literal text, not filled with this parcel's values.
        assertEquals("您的[快递公司]包裹[运单号]已由[门店名称]代为签收，请凭取件码[取件码]到店领取",
                ((TextView) dialog[0].getView().findViewById(R.id.tv_sms)).getText().toString());
        TextView ok = dialog[0].getView().findViewById(R.id.tv_ok);
        assertEquals("确定", ok.getText().toString());
        assertEquals("取消", ((TextView) dialog[0].getView().findViewById(R.id.tv_cancel)).getText().toString());
        ok.performClick();
        StandInGateway.await("signed", detail::isFinishing);
        // The detail finishing means the sign went through; home still holds the stock tab, so its
        // sign page should now list the parcel.
        tapPage(1);
        row(page(StockSignFragment.class), "SF1000000001");
    }

    @Test
    public void resendingTheNoticeFromTheDetailsMoreMenuIsKeptInTheNoticeRecords() throws Exception {
        StockOrderInfoActivity detail = detailOf("SF1000000001");
        tapShown(detail.findViewById(R.id.iv_more));
        View[] item = new View[1];
        StandInGateway.await("the more menu", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Polls as the just-sign test does, here for the 重发通知 entry.
            return popup != null && (item[0] = FromHome.entry(popup.getContentView(), "重发通知")) != null;
        });
        item[0].performClick();
        StandInGateway.await("sent", () -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // 通知记录 lists the parcel's notice under today
        String[] day = new String[1];
        DeliveryNetManager.queryInformRecordRequest(new ResponseCallback2<Object, InformationQueryRes>() {
            @Override
            public void onTrueMsg(Object request, InformationQueryRes response) {
                day[0] = response.getBody().getData().get(0).getDate();
            }
        }, "1", "10", "", "", "", "", "SF1000000001", "1");
        StandInGateway.await("the notice records", () -> day[0] != null);
        // LocalDate.toString gives the ISO form, for example 2024-01-31, which the record date
        // must match.
        assertEquals(java.time.LocalDate.now().toString(), day[0]);
    }
}
