/*
 * Drives InWarehouseActivity3 and the screens it opens against StandInGateway. It covers a scanned
 * waybill put into stock, the carrier named from the number, a non-waybill code refused, a
 * pick-code rule saved, the manual entry form, and a direct-delivery batch copied into the
 * waiting-to-send list with its receiver's user id. setUp logs in, registers a back camera and
 * switches off carrier naming from the number before it builds the screen. A test that needs
 * another mode writes the preference and builds a second screen. Stock is checked on the server
 * through inStore; the batch tests read the local waiting table.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp2.function.pickcode.callback.OnQueryShelfNumberListListener;
import com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberModel;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Intake on the phone screen the home menu's add-application list opens (InWarehouseActivity3):
 * a scanned waybill with the receiver from the carriers' forecast is put into stock; the carrier
 * is named from the waybill number; a code that is no waybill is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PhoneIntakeTest {

    /**
     * Built in setUp with ship_scan_switch off and manual carrier index 2, so its carrier is the
     * one picked by hand.
     */
    private InWarehouseActivity3 screen;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        // Drops company patterns cached by an earlier test in the app-wide cache, so the screen
        // reads them afresh.
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("regex_company");
        StandInGateway.login("13800000001", "Parcel#2024a");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera id 0, facing back and turned 90 degrees, so the screen finds a back camera when
        // it opens.
        ShadowCamera.addCameraInfo(0, back);
        // the carrier picked by hand (the second of the list) rather than read from the number
        SpUtils.getInstance().putBoolean("ship_scan_switch", false);
        // Both preferences are written before setup, so the screen starts in the mode they set.
        SpUtils.getInstance().putInt("company_select_manual", 2);
        screen = Robolectric.buildActivity(InWarehouseActivity3.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /**
     * Looks the waybill up on the server apart from the screen and returns the body. Either
     * callback fills the one-slot array, so a refusal ends the wait too.
     */
    private static ResponseSimpleBean.Response<Map<String, Object>> inStore(String shipId, String company) throws Exception {
        Object[] answer = new Object[1];
        ChangeLocationManager.getShipInfoByHttp(new ResponseCallback2<Object, ResponseSimpleBean<Map<String, Object>>>() {
            @Override
            public void onTrueMsg(Object request, ResponseSimpleBean<Map<String, Object>> response) {
                answer[0] = response;
            }

            @Override
            public void onFalseMsg(Object request, ResponseSimpleBean<Map<String, Object>> response) {
                answer[0] = response;
            }
        }, shipId, company);
        // Waits until a callback has filled the slot.
        StandInGateway.await("ship info", () -> answer[0] != null);
        @SuppressWarnings("unchecked")
        ResponseSimpleBean<Map<String, Object>> response = (ResponseSimpleBean<Map<String, Object>>) answer[0];
        return response.getBody();
    }

    @Test
    public void scannedWaybillIsPutIntoStock() throws Exception {
        // mCompany holds the company key the screen chose, and the lookup below must use the same
        // key.
        screen.processScanResult("75100000000017", null);
        ResponseSimpleBean.Response<Map<String, Object>> ship = inStore("75100000000017", screen.mCompany);
        // a lookup whose connection failed (no body, a connection dropped between stand-in restarts) is asked again
        for (int i = 0; i < 50 && (ship == null || !ship.result); i++) {
            Thread.sleep(100);
            ship = inStore("75100000000017", screen.mCompany);
        }
        assertTrue(ship != null && ship.result);
        // The receiver's phone comes from the carriers' forecast for this waybill; the test never
        // types one.
        assertEquals("13900000027", ship.data.get("recePhone"));
    }

    @Test
    public void carrierIsNamedFromTheWaybillNumber() throws Exception {
        // The switch is turned on before a second screen is built; the setUp screen stays in
        // manual mode.
        SpUtils.getInstance().putBoolean("ship_scan_switch", true);
        InWarehouseActivity3 mixed = Robolectric.buildActivity(InWarehouseActivity3.class).setup().get();
        mixed.processScanResult("75100000000017", null);
        // The screen keeps the company key for requests and shows the carrier's display name in
        // the label.
        assertEquals("express_zhongtong", mixed.mCompany);
        assertEquals("中通", ((TextView) mixed.findViewById(R.id.express_company)).getText().toString());
        // the intake the scan started ends before the stand-in stops (a late answer would reach the next test)
        ResponseSimpleBean.Response<Map<String, Object>> ship = null;
        // The same bounded retry as above, used here only to let the started intake finish before
        // tearDown.
        for (int i = 0; i < 50 && (ship == null || !ship.result); i++) {
            Thread.sleep(100);
            ship = inStore("75100000000017", mixed.mCompany);
        }
    }

    @Test
    public void thePickCodeRuleIsSavedAndItsShelfAddedNotRenamed() throws Exception {
        android.widget.EditText shelf = screen.findViewById(R.id.tv_shelf_number);
        // The shelf field gets a new name directly, with a tag kept as given, before the pick-code
        // settings open.
        shelf.setText("C-5");
        shelf.setTag("2");
        // The icon starts PickCodeSettingActivity; FromHome.open builds it from the intent the
        // screen started.
        screen.findViewById(R.id.iv_pick_code).performClick();
        android.app.Activity setting = com.prisalin.agentapp2.function.main.FromHome.open(screen).get();
        assertEquals(com.prisalin.agentapp2.function.pickcode.activity.PickCodeSettingActivity.class, setting.getClass());
        // The initial number is typed, then OK saves the rule and finishes the settings screen.
        StandInGateway.type(setting, R.id.edt_pickcode_setting_pickcode_number_init_value_content, "0105");
        setting.findViewById(R.id.btn_pickcode_setting_set_ok).performClick();
        assertTrue(setting.isFinishing());
        // the store's shelves, asked again until the save has been answered
        java.util.List<?>[] shelves = {null, null};
        StandInGateway.await("the shelf saved", () -> {
            if (shelves[1] == null) {
                shelves[1] = java.util.Collections.emptyList();
                new ShelfNumberModel(RuntimeEnvironment.getApplication()).QueryShelfNumberList(new OnQueryShelfNumberListListener() {
                    @Override
                    public void showState(int operationState) {
                    }

                    @Override
                    public void showShelfNumberList(java.util.List<String> shelfNumberList) {
                        shelves[0] = shelfNumberList;
                        // Storing the list and clearing the mark lets the next poll ask again if
                        // C-5 is still missing.
                        shelves[1] = null;
                    }
                });
            }
            // The poll ends once the stored list names C-5.
            return shelves[0] != null && shelves[0].contains("C-5");
        });
        // C-5 appears once, at the end, with every earlier shelf still present, which shows the
        // shelf was added and none was renamed.
        assertEquals(java.util.Arrays.asList("A-1", "A-2", "A-3", "B-1", "B-2", "1-1", "1-2", "1-3", "C-5"), shelves[0]);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theManualEntryButtonOpensAFormWhoseParcelGoesIntoStock() throws Exception {
        // The manual entry button starts ManualInputActivity2, which open then builds from the
        // started intent.
        screen.findViewById(R.id.edit_image).performClick();
        android.app.Activity manual = com.prisalin.agentapp2.function.main.FromHome.open(screen).get();
        assertEquals(ManualInputActivity2.class, manual.getClass());
        StandInGateway.type(manual, R.id.et_ship_no, "75100000000045");
        // the first tap checks the waybill and asks the forecast for its receiver (none: the phone is asked for)
        manual.findViewById(R.id.btn_template_submit).performClick();
        // The prompt for a phone marks that the forecast had no receiver for this waybill.
        StandInGateway.await("the receiver asked for", () -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        StandInGateway.type(manual, R.id.et_phone, "13900000045");
        manual.findViewById(R.id.btn_template_submit).performClick();
        // The form finishing itself after the second submit marks the parcel as put into stock.
        StandInGateway.await("the parcel put into stock", manual::isFinishing);
        // The company key is the one that the waybill number names.
        ResponseSimpleBean.Response<Map<String, Object>> ship = inStore("75100000000045", "express_zhongtong");
        assertTrue(ship != null && ship.result);
        assertEquals("13900000045", ship.data.get("recePhone"));
    }

    @Test
    public void codeThatIsNoWaybillIsRefused() {
        // A seven-digit code breaks the number rules, and the refusal toast is already showing
        // when processScanResult returns.
        screen.processScanResult("1234567", null);
        assertEquals("单号不符合规则", ShadowToast.getTextOfLatestToast());
    }

    /** A parcel of a direct-delivery batch as the batch scan keeps it: scanned, with its receiver's user id. */
    private static void batchRecord(String batchNo, String shipId, String ydUserId) {
        // Agent phone and id come from the stored user, so the record matches the logged-in store.
        UserInfo user = SPManager.getUser();
        AgentDirectRecordsBeanModel record = new AgentDirectRecordsBeanModel();
        record.setAgentPhone(user.phone);
        record.setAgentId(user.agentId);
        record.setBatchNo(batchNo);
        record.setHasScan(1);
        record.setShipmentId(shipId);
        record.setCompany("express_zhongtong");
        record.setPhone("13900000027");
        record.setIsFirstUser("1");
        record.setYdUserId(ydUserId);
        // addDataItem reports whether the row was written; a failure stops the test here rather
        // than as a timeout in waiting.
        assertTrue(new AgentDirectRecordsService().addDataItem(record));
    }

    /** The parcel's row in the list waiting to be sent, once the screen has copied its batch there. */
    private static WaitForModel waiting(String shipId) throws InterruptedException {
        // Polled because the screen copies the batch after it starts; if the waybill appears in
        // more than one row, the last one found wins.
        WaitForModel[] row = new WaitForModel[1];
        StandInGateway.await("the batch's parcel waiting to be sent", () -> {
            for (WaitForModel model : new WaitForSendService().getAllByPhone()) {
                // The call is made on shipId, so a row whose shipment id is null just fails to
                // match.
                if (shipId.equals(model.getShipmentId())) {
                    row[0] = model;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aBatchOpenedHereKeepsItsReceiversUserId() throws Exception {
        batchRecord("PB20240001", "75100000000024", "YD-U-2701");
        // The batchNumber extra makes the screen copy that batch's scanned records into the
        // waiting-to-send list.
        Robolectric.buildActivity(InWarehouseActivity3.class, new Intent().putExtra("batchNumber", "PB20240001")).setup();
        assertEquals("YD-U-2701", waiting("75100000000024").getYdUserId());
    }

    @Test
    public void aBatchOpenedOnTheMachineScreenKeepsItsReceiversUserId() throws Exception {
        batchRecord("PB20240003", "75100000000038", "YD-U-2703");
        // The machine screen receives the same extra and has to copy the batch the same way,
        // keeping the user id.
        Robolectric.buildActivity(InWarehouseMachineActivity.class, new Intent().putExtra("batchNumber", "PB20240003")).setup();
        assertEquals("YD-U-2703", waiting("75100000000038").getYdUserId());
    }
}
