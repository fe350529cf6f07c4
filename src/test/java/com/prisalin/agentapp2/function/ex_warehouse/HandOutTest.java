/*
 * Calls SignNetManager and ChangeLocationManager directly after a login through StandInGateway:
 * checking waybills, signing them out one at a time or as a batch, and asking whether a parcel is
 * still in stock. Every call goes through a Recorder, whose await runs the main looper until one
 * of its three callbacks fires and then requires that the answer came through onTrueMsg. So a
 * refusal is read from the body's result flag and code, not from which callback was used. The
 * tests rely on stock changing across calls: inStock turns false after a sign-out, and a second
 * sign-out of the same waybill gets a different code.
 */
package com.prisalin.agentapp2.function.ex_warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Handing parcels out (signing them out of the store) through the app's sign-out requests
 * against the gateway stand-in, logged in as the store owner.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HandOutTest {

    /**
     * Each use makes an anonymous subclass, so the Req and Res arguments are recorded in that
     * subclass's type.
     */
    private abstract static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        /**
         * These are volatile because the polling loop in await reads them while the callbacks set
         * them.
         */
        volatile String via;
        volatile Res response;

        Recorder() {
            // The callback is built with the Robolectric application as its context.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Req request, Res response) {
            this.response = response;
            via = "true";
        }

        @Override
        public void onFalseMsg(Req request, Res response) {
            this.response = response;
            via = "false";
        }

        @Override
        public void onErrorMsg(Req request) {
            // An error sets only via, leaving response null.
            via = "error";
        }

        Res await() throws InterruptedException {
            // Waits at most ten seconds, polling every 10 ms. Each poll first runs the main
            // looper's queued tasks, which is where the answer is delivered.
            long end = System.currentTimeMillis() + 10000;
            while (via == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A false or error answer, or a timeout that leaves via null, fails here, so callers
            // only ever get answers delivered through onTrueMsg.
            assertEquals("true", via);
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

    private static SignScanCheckRes.Response check(String company, String shipId) throws Exception {
        Recorder<Object, SignScanCheckRes> check = new Recorder<Object, SignScanCheckRes>() { };
        SignNetManager.signShipCheck(check, company, shipId);
        return check.await().getBody();
    }

    private static SignScanRes.Response signOut(String company, String shipId) throws Exception {
        Recorder<Object, SignScanRes> sign = new Recorder<Object, SignScanRes>() { };
        // Only the company and waybill are set; the other string arguments are passed empty.
        SignNetManager.signScanRequest(sign, company, "", "", shipId, "");
        return sign.await().getBody();
    }

    private static boolean inStock(String shipId, String company) throws Exception {
        Recorder<Object, ResponseSimpleBean<Map<String, Object>>> info = new Recorder<Object, ResponseSimpleBean<Map<String, Object>>>() { };
        ChangeLocationManager.getShipInfoByHttp(info, shipId, company);
        // The ship-info answer's result flag is read as whether the parcel is still in the store.
        return info.await().getBody().result;
    }

    @Test
    public void parcelScannedOutLeavesTheStock() throws Exception {
        assertTrue(inStock("SF1000000001", "express_shunfeng"));
        SignScanCheckRes.Response checked = check("express_shunfeng", "SF1000000001");
        assertTrue(checked.isResult());
        // The check returns the receiver's phone and the company, and the sign-out below reuses
        // that company.
        assertEquals("13900000011", checked.getData().getRecePhone());

        SignScanRes.Response signed = signOut(checked.getData().getCompany(), "SF1000000001");
        assertTrue(signed.isResult());
        assertEquals(0, signed.getCode());
        assertFalse(inStock("SF1000000001", "express_shunfeng"));
    }

    @Test
    public void unknownOrAlreadySignedWaybillsAreRefused() throws Exception {
        SignScanCheckRes.Response unknown = check("express_shunfeng", "NOSUCH0001");
        assertFalse(unknown.isResult());
        // An unknown waybill is refused with code 104.
        assertEquals(104, unknown.getCode());

        // signed for yesterday
        assertEquals(-7, check("express_jitu", "JT5000000005").getCode());
        SignScanRes.Response again = signOut("express_jitu", "JT5000000005");
        assertFalse(again.isResult());
        assertEquals(-7, again.getCode());
        // sent back to the courier
        assertEquals(-8, check("express_prisalin", "YD6000000006").getCode());

        // the same parcel twice: the second time it has already left
        assertTrue(signOut("express_yuantong", "YT2000000002").isResult());
        // The first sign-out succeeds; the second gets the same -7 as a parcel signed for earlier.
        assertEquals(-7, signOut("express_yuantong", "YT2000000002").getCode());
    }

    @Test
    public void aBatchSignsOutWhatIsInStoreAndListsTheRest() throws Exception {
        SignScanReq.Request.ItemsBean good = new SignScanReq.Request.ItemsBean();
        good.setShipId("ZT3000000003");
        good.setCompany("express_zhongtong");
        SignScanReq.Request.ItemsBean unknown = new SignScanReq.Request.ItemsBean();
        unknown.setShipId("NOSUCH0002");
        unknown.setCompany("express_shunfeng");
        Recorder<Object, ResponseSimpleBean<List<Map<String, Object>>>> batch = new Recorder<Object, ResponseSimpleBean<List<Map<String, Object>>>>() { };
        // The list overload sends both items in one request.
        SignNetManager.signScanRequest(batch, Arrays.asList(good, unknown));
        ResponseSimpleBean.Response<List<Map<String, Object>>> answer = batch.await().getBody();
        // Code 114 comes with the failed items in data: here one entry naming the unknown waybill,
        // while the known parcel leaves the stock.
        assertEquals(114, answer.code);
        assertEquals(1, answer.data.size());
        assertEquals("NOSUCH0002", answer.data.get(0).get("shipId"));
        assertFalse(inStock("ZT3000000003", "express_zhongtong"));
    }
}
