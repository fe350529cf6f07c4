/*
 * Walks the hand-over screens as a user would, from a logged-in HomeActivity through the Mine tab
 * and the delivery settings, with StandInGateway serving requests and ShadowRouteClasses installed
 * as a shadow. deliverySettings is the shared entry. Each test then taps a settings row and
 * follows the started activities with FromHome.tap and FromHome.open, polling through
 * StandInGateway.await wherever a screen fills from a gateway answer. The home controller is kept
 * in a field so tearDown can wind it down before the gateway stops. Tests that assert on view
 * heights and bottoms fix the screen size with qualifiers.
 */
package com.prisalin.agentapp2.function.direct_delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.direct_delivery.activity.BatchInfoActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.PackageDetailActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanCheckActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanHistoryActivity;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The batch hand-over screens from Mine → 到件设置: 交接单管理 lists the store's batches, a row
 * each, whose 批次信息 link opens the batch under its bar with its parcel in the store, and a
 * batch number entered on 扫描处理设置 opens its package detail, whose 扫描核对 finds a waybill's phone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class HandoverScreensTest {

    /**
     * Set by deliverySettings. It stays null in a test that never logs in or fails first, which
     * tearDown checks for.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        if (home != null) {
            // The home activity is paused, stopped and destroyed in lifecycle order, before the
            // gateway stops below.
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /** Mine → 到件设置: the delivery settings, whose rows open the hand-over screens. */
    private Activity deliverySettings() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        // Switching to the Mine tab first puts the delivery-settings row on screen so it can be
        // tapped.
        home.get().findViewById(R.id.rb_wode).performClick();
        return FromHome.tap(home.get(), home.get().findViewById(R.id.rl_delivery_setting)).get();
    }

    @Test
    public void theHandoverRecordsListTheStoresBatchesOneRowEach() throws Exception {
        Activity settings = deliverySettings();
        // The rel_transfer5 row opens the handover records list.
        Activity screen = FromHome.tap(settings, settings.findViewById(R.id.rel_transfer5)).get();
        assertEquals(HandoverRecordsActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.rv_handover_records);
        // Two rows are expected, one per stored batch, the same two that the records request in
        // DirectDeliveryTest returns.
        StandInGateway.await("the records on screen", () -> list.getChildCount() == 2);
        // A first row shorter than the list shows that a single row is not stretched to fill the
        // list.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRecordsBatchInfoLinkOpensTheBatchUnderItsTitleAndBack() throws Exception {
        Activity settings = deliverySettings();
        Activity records = FromHome.tap(settings, settings.findViewById(R.id.rel_transfer5)).get();
        RecyclerView list = records.findViewById(R.id.rv_handover_records);
        StandInGateway.await("the records on screen", () -> list.getChildCount() == 2);
        // Only a row whose counts text ends with 批次信息 carries the link. The loop keeps the last
        // such row, and link stays null if none matches.
        TextView link = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView counts = list.getChildAt(i).findViewById(R.id.tv_in_warehouse_total_num_content);
            if (counts.getText().toString().endsWith("批次信息")) {
                link = counts;
            }
        }
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // The records activity is passed to FromHome.open because clicking the link's span, just
        // above, started the batch screen from it.
        Activity batch = FromHome.open(records).get();
        assertEquals(BatchInfoActivity.class, batch.getClass());
        assertEquals("批次信息", ((TextView) batch.findViewById(R.id.tv_title)).getText().toString());
        // 本批次已入库 lists the batch's parcel in the store
        ViewGroup pages = batch.findViewById(R.id.viewPager_batch_info);
        // The parcel list sits on one of the view pager's pages, so every page is searched for a
        // shown, laid-out list holding exactly one item.
        StandInGateway.await("the parcel in store", () -> {
            // the screen's answer comes on the looper's clock
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < pages.getChildCount(); i++) {
                RecyclerView parcels = pages.getChildAt(i).findViewById(R.id.recycleView);
                if (parcels.isShown() && parcels.getAdapter().getItemCount() == 1 && parcels.getHeight() > 0) {
                    return true;
                }
            }
            return false;
        });
        // The title bar's left view finishes the screen, which is the way back.
        batch.findViewById(R.id.left).performClick();
        assertTrue(batch.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aBatchNumberEnteredOpensItsPackageDetail() throws Exception {
        Activity settings = deliverySettings();
        // The rel_transfer6 row opens the scan-and-process screen, where a batch number is
        // entered.
        Activity screen = FromHome.tap(settings, settings.findViewById(R.id.rel_transfer6)).get();
        assertEquals(ScanAndProcessActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.number_edit)).setText("ZS20261216001");
        Button submit = screen.findViewById(R.id.submit_btn);
        assertEquals("查询", submit.getText().toString());
        submit.performClick();
        // A one-element array lets the lambda hand back the intent it takes, because captured
        // locals must be effectively final. getNextStartedActivity removes the intent from the
        // queue, so it is kept here.
        Intent[] opened = new Intent[1];
        StandInGateway.await("the package detail", () -> (opened[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PackageDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        // The entered number travels to the detail screen in the "batch" extra.
        assertEquals("ZS20261216001", opened[0].getStringExtra("batch"));

        // The detail screen is built straight from the kept intent, because the wait above already
        // took it off the shadow's queue.
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, opened[0]).setup().get();
        RecyclerView parcels = detail.findViewById(R.id.rv_package_detail_package_list);
        StandInGateway.await("the batch's parcels", () -> parcels.getAdapter().getItemCount() == 2);
        // 取消 and 扫描核对 stay on the screen under the gray filler
        View check = detail.findViewById(R.id.scan_check);
        // The check button must lie within the window and have a height, so it can still be
        // tapped.
        assertTrue(check.getBottom() <= detail.getWindow().getDecorView().getHeight() && check.getHeight() > 0);
        // 展开包裹列表 shows both parcels, a row each
        detail.findViewById(R.id.click_text).performClick();
        StandInGateway.await("both parcels' rows", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The wait ends only when both rows exist and the second row's bottom lies inside the
            // list, so both are actually visible, not just present in the adapter.
            return parcels.getChildCount() == 2 && parcels.getChildAt(1).getBottom() <= parcels.getHeight();
        });

        // 扫描核对 finds the receiver's phone of a waybill of the batch in its record
        check.performClick();
        Activity scanCheck = FromHome.open(detail).get();
        assertEquals(ScanCheckActivity.class, scanCheck.getClass());
        EditText waybill = scanCheck.findViewById(R.id.et_ship_no);
        waybill.setText("ZT7000000001");
        // Calling the focus listener with hasFocus false acts as leaving the field, which is what
        // starts the waybill lookup.
        waybill.getOnFocusChangeListener().onFocusChange(waybill, false);
        // with its phone found, the waybill is checked off (a waybill without one is not)
        TextView checked = scanCheck.findViewById(R.id.has_scan_number);
        // has_scan_number counts the checked waybills: 1 after this single waybill.
        StandInGateway.await("the waybill checked", () -> "1".equals(checked.getText().toString()));
        // 确认交接 opens the batch's scan record with the waybill scanned
        scanCheck.findViewById(R.id.ensure_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so FromHome.open on the next line can
        // still take it.
        StandInGateway.await("handed over", () -> Shadows.shadowOf(scanCheck).peekNextStartedActivity() != null);
        Activity history = FromHome.open(scanCheck).get();
        assertEquals(ScanHistoryActivity.class, history.getClass());
        TextView scanned = history.findViewById(R.id.has_scan);
        // The expected text uses a full-width parenthesis and a space, so the comparison is to
        // that exact string.
        StandInGateway.await("the scanned count", () -> "已扫描 （1）".equals(scanned.getText().toString()));
        // in the batch's state after the hand-over: 待入库
        ImageView state = history.findViewById(R.id.iv_scan_history_handover_state);
        // getCreatedFromResId tells which drawable resource the state icon was loaded from.
        assertEquals(R.drawable.icon_wait_warehouse, Shadows.shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** A second batch entered before the first one's answer came: each answer opens the detail of its own batch. */
    @Test
    public void twoBatchesEnteredBeforeTheirAnswersOpenEachItsOwnDetail() throws Exception {
        Activity settings = deliverySettings();
        Activity screen = FromHome.tap(settings, settings.findViewById(R.id.rel_transfer6)).get();
        EditText number = screen.findViewById(R.id.number_edit);
        number.setText("ZS20261216001");
        screen.findViewById(R.id.submit_btn).performClick();
        // The second number is entered and submitted straight after the first, with no wait
        // between, so both answers are outstanding at once.
        number.setText("ZS20261215001");
        screen.findViewById(R.id.submit_btn).performClick();
        List<String> opened = new ArrayList<>();
        // Each poll takes at most one started intent and records its batch extra. The wait ends
        // once two have been seen.
        StandInGateway.await("both package details", () -> {
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                opened.add(next.getStringExtra("batch"));
            }
            return opened.size() == 2;
        });
        // Sorting removes the order in which the answers arrived, so only that each batch opened
        // its own detail is checked.
        Collections.sort(opened);
        assertEquals(Arrays.asList("ZS20261215001", "ZS20261216001"), opened);
    }

    /** A waybill checked before 扫描核对 was left (its exit note says to go on later) counts: 确认交接 hands over. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aWaybillCheckedBeforeLeavingCountsWhenTheCheckGoesOn() throws Exception {
        Activity settings = deliverySettings();
        Activity screen = FromHome.tap(settings, settings.findViewById(R.id.rel_transfer6)).get();
        ((EditText) screen.findViewById(R.id.number_edit)).setText("ZS20261216001");
        screen.findViewById(R.id.submit_btn).performClick();
        // Peeking rather than taking keeps the started detail queued for FromHome.open.
        StandInGateway.await("the package detail", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity detail = FromHome.open(screen).get();
        RecyclerView parcels = detail.findViewById(R.id.rv_package_detail_package_list);
        StandInGateway.await("the batch's parcels", () -> parcels.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.scan_check).performClick();
        Activity first = FromHome.open(detail).get();
        EditText waybill = first.findViewById(R.id.et_ship_no);
        waybill.setText("ZT7000000001");
        waybill.getOnFocusChangeListener().onFocusChange(waybill, false);
        TextView checked = first.findViewById(R.id.has_scan_number);
        StandInGateway.await("the waybill checked", () -> "1".equals(checked.getText().toString()));
        // Back on the check screen raises an exit dialog rather than leaving straight away.
        first.onBackPressed();
        // Tapping 我要退出 in the latest dialog confirms the exit, which finishes the screen.
        FromHome.entry(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我要退出").performClick();
        assertTrue(first.isFinishing());

        detail.findViewById(R.id.scan_check).performClick();
        Activity again = FromHome.open(detail).get();
        // Nothing is typed on the reopened screen, so the hand-over can only count the waybill
        // checked before leaving.
        again.findViewById(R.id.ensure_submit).performClick();
        StandInGateway.await("handed over", () -> Shadows.shadowOf(again).peekNextStartedActivity() != null);
        // Taking the intent here, not peeking, checks which screen the hand-over started.
        assertEquals(ScanHistoryActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
