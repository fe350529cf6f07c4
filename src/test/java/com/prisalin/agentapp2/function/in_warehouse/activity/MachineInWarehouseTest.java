package com.prisalin.agentapp2.function.in_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.manager.SPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Intake on a scanning terminal (the home menu's "入库" on an old machine): the scan head reads a
 * waybill, the receiver's phone is read on the phone screen, and the parcel is put into stock with
 * the shelf's pick code; a malformed waybill is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MachineInWarehouseTest {

    private InWarehouseMachineOldActivity2 screen;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        // express-company patterns another test may have cached in the app-wide cache
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("regex_company");
        StandInGateway.login("13800000001", "Parcel#2024a");
        // the app's own switch that runs a phone as a scanning terminal
        SPManager.getPublicSP().putBoolean("is_phone_2_m", true);
        screen = Robolectric.buildActivity(InWarehouseMachineOldActivity2.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The phone screen opened from the camera icon answers with the number it read. */
    private void readPhone(String phone) {
        screen.findViewById(R.id.iv_camera).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(RecognizePhoneNewActivity2.class.getName(), request.getComponent().getClassName());
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("phone", phone));
    }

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
        StandInGateway.await("ship info", () -> answer[0] != null);
        @SuppressWarnings("unchecked")
        ResponseSimpleBean<Map<String, Object>> response = (ResponseSimpleBean<Map<String, Object>>) answer[0];
        return response.getBody();
    }

    @Test
    public void scannedWaybillWithItsPhoneIsPutIntoStockWithThePickCode() throws Exception {
        String shelf = text(R.id.tv_machine_shelf_number);
        String serial = text(R.id.et_machine_shelf_code);
        screen.onResult(true, "YT8000000008", null);
        assertEquals("YT8000000008", text(R.id.et_machine_waybill));

        readPhone("13900000018");
        StandInGateway.await("stored", () -> text(R.id.et_machine_waybill).isEmpty());

        ResponseSimpleBean.Response<Map<String, Object>> ship = inStore("YT8000000008", "express_yuantong");
        assertTrue(ship.result);
        assertEquals(shelf + "-" + serial, ship.data.get("pickCode"));
        // the next parcel on this shelf gets the next number
        assertFalse(serial.equals(text(R.id.et_machine_shelf_code)));
    }

    @Test
    public void malformedWaybillIsNotTaken() {
        screen.onResult(true, "YT80000#0008", null);
        assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.et_machine_waybill));
    }
}
