/*
 * Calls StockManager and SignNetManager directly, with no screen, against a GatewayServer started
 * on a free port and pointed to through system properties. Each request gets a Recorder, which
 * notes which callback fired and keeps the reply. Its await checks the expected callback name, so
 * a refusal still reads as "true" when the server answers with result false in the body, as the
 * unknown-waybill checks show. Setup logs in and saves the token and ids from the reply in
 * UserManager before any test runs. The tests sign parcels out and then read the state lists to
 * see them move between groups.
 */
package com.prisalin.agentapp2.stock.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stock lists, search, parcel detail and just-signing through StockManager's requests
 * against the gateway stand-in, logged in as the store owner.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StockListTest {

    /**
     * Ship states of the to-deliver group; DELIVERED holds the signed and sent-back states.
     */
    private static final List<String> TO_DELIVER = Arrays.asList("shipment_unnotice", "shipment_sendself", "shipment_sending");
    private static final List<String> DELIVERED = Arrays.asList("shipment_signed", "shipment_back");

    /**
     * Callback base that keeps the last reply and which of the three outcomes fired; the fields
     * are volatile because a callback may write them on another thread while await polls them.
     */
    private abstract static class Recorder<Req, Res> extends HttpTask<Req, Res> {
        /**
         * Null until a callback runs, then "true", "false" or "error".
         */
        volatile String via;
        volatile Res response;

        Recorder() {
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
            // An error brings no reply, so response keeps its earlier value, which is null for a
            // fresh Recorder.
            via = "error";
        }

        /**
         * Polls for up to 10 seconds, draining the main looper between checks, then asserts the
         * outcome equals expected; on timeout via is still null and the assertion fails.
         */
        Res await(String expected) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (via == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(expected, via);
            return response;
        }
    }

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        // Port 0 asks for any free port; the returned port is the one written to the properties
        // below.
        int port = GatewayServer.start(0);
        System.setProperty("gateway.host", "127.0.0.1");
        System.setProperty("gateway.port", String.valueOf(port));
        // The empty braces make an anonymous subclass, because Recorder is abstract.
        Recorder<Object, LoginRes> login = new Recorder<Object, LoginRes>() { };
        AgentRequests.login(login, "13800000001", "Parcel#2024a", false);
        LoginRes res = login.await("true");
        UserInfo user = new UserInfo();
        user.token = res.getBody().getToken();
        user.userId = res.getBody().getData().getUserId();
        user.agentId = res.getBody().getData().getAgentId();
        user.phone = res.getBody().getData().getPhone();
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Lists parcels in the given states under the filter, with the fixed numeric arguments 1, 20
     * and 1. It returns the page from a reply that must come through onTrueMsg, copying the states
     * into a new ArrayList for the call.
     */
    private static SimpleListBean3<OrderDetailInfoExp> list(List<String> states, StockFilterBean filter) throws Exception {
        Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>> task =
                new Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() { };
        StockManager.queryShipList(task, new ArrayList<>(states), 1, 20, 1, filter);
        return task.await("true").getBody().data;
    }

    private static List<String> shipIds(SimpleListBean3<OrderDetailInfoExp> page) {
        List<String> ids = new ArrayList<>();
        for (OrderDetailInfoExp row : page.content) {
            ids.add(row.shipId);
        }
        return ids;
    }

    /**
     * expected names the callback that must fire; the reply is returned whatever its body holds.
     */
    private static ResponseSimpleBean<ShipDetailBean> detail(String shipId, String expected) throws Exception {
        Recorder<Object, ResponseSimpleBean<ShipDetailBean>> task = new Recorder<Object, ResponseSimpleBean<ShipDetailBean>>() { };
        StockManager.queryShipDetail(task, shipId, "", "", "");
        return task.await(expected);
    }

    @Test
    public void parcelsInStoreAreToBeDeliveredUntilSignedOut() throws Exception {
        List<String> toDeliver = shipIds(list(TO_DELIVER, new StockFilterBean()));
        // containsAll rather than equals, so other parcels in the list do not fail the test.
        assertTrue(toDeliver.containsAll(Arrays.asList("SF1000000001", "YT2000000002", "ZT3000000003", "ST4000000004")));
        assertFalse(toDeliver.contains("JT5000000005"));
        assertTrue(shipIds(list(DELIVERED, new StockFilterBean())).contains("JT5000000005"));

        Recorder<Object, SignScanRes> out = new Recorder<Object, SignScanRes>() { };
        // Signs out SF1000000001 as express_shunfeng, after which it must appear only in the
        // delivered states.
        SignNetManager.signScanRequest(out, "express_shunfeng", "", "", "SF1000000001", "");
        out.await("true");

        assertFalse(shipIds(list(TO_DELIVER, new StockFilterBean())).contains("SF1000000001"));
        assertTrue(shipIds(list(DELIVERED, new StockFilterBean())).contains("SF1000000001"));
    }

    @Test
    public void aCarrierWithNoParcelsGivesAnEmptyList() throws Exception {
        StockFilterBean filter = new StockFilterBean();
        // A filter on one carrier that has no parcels yields an empty first page, a total of 0 and
        // no next page.
        filter.companySelectList.add(new CompanyBean(9, "express_ems", 0));
        SimpleListBean3<OrderDetailInfoExp> page = list(TO_DELIVER, filter);
        assertTrue(page.content.isEmpty());
        assertEquals(0, page.totalCount);
        assertFalse(page.hasNext);
    }

    @Test
    public void justSignedParcelsLeaveTheToDeliverList() throws Exception {
        OrderDetailInfoExp order = new OrderDetailInfoExp();
        order.shipId = "YT2000000002";
        order.company = "express_yuantong";
        Recorder<Object, ResponseSimpleBean<SignResultBean>> sign = new Recorder<Object, ResponseSimpleBean<SignResultBean>>() { };
        StockManager.justSign(sign, order);
        assertTrue(sign.await("true").getBody().data.isEmpty());

        // A just-signed parcel is listed under shipment_notout and no longer in any to-deliver
        // state.
        assertTrue(shipIds(list(Arrays.asList("shipment_notout"), new StockFilterBean())).contains("YT2000000002"));
        assertFalse(shipIds(list(TO_DELIVER, new StockFilterBean())).contains("YT2000000002"));

        // signed out already: refused, listed in notOutList
        order.shipId = "JT5000000005";
        // The same order object is reused with only the waybill changed, so the carrier stays
        // express_yuantong.
        Recorder<Object, ResponseSimpleBean<SignResultBean>> again = new Recorder<Object, ResponseSimpleBean<SignResultBean>>() { };
        StockManager.justSign(again, order);
        // The refusal still comes through onTrueMsg; it is reported inside the data, in
        // notOutList, not as a failed call.
        SignResultBean refused = again.await("true").getBody().data;
        assertEquals(1, refused.notOutList.size());
        assertEquals("JT5000000005", refused.notOutList.get(0).shipId);
    }

    @Test
    public void detailOfAParcelAndOfAnUnknownWaybill() throws Exception {
        ShipDetailBean ship = detail("ZT3000000003", "true").getBody().data;
        assertNotNull(ship);
        assertEquals("1-2-001", ship.pickCode);
        assertEquals("shipment_sendself", ship.state);

        // An unknown waybill also fires onTrueMsg; the body carries result false and code 104.
        ResponseSimpleBean.Response<ShipDetailBean> unknown = detail("NOSUCH0001", "true").getBody();
        assertFalse(unknown.result);
        assertEquals(104, unknown.code);
    }

    @Test
    public void searchByPickCodeOrPhoneAndAnUnknownWaybill() throws Exception {
        Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>> byCode =
                new Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() { };
        // Only one search field is filled in each call: the pick code here, the phone next, the
        // waybill last.
        StockManager.queryShipInfo(byCode, "1", "20", "1-2-002", "", "", 0);
        assertEquals(Arrays.asList("ST4000000004"), shipIds(byCode.await("true").getBody().data));

        Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>> byPhone =
                new Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() { };
        StockManager.queryShipInfo(byPhone, "1", "20", "", "13900000015", "", 0);
        assertEquals(Arrays.asList("JT5000000005"), shipIds(byPhone.await("true").getBody().data));

        Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>> unknown =
                new Recorder<Object, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() { };
        StockManager.queryShipInfo(unknown, "1", "20", "", "", "NOSUCH0001", 0);
        // An unknown waybill gives an empty page through the success callback rather than an error
        // code.
        assertTrue(unknown.await("true").getBody().data.content.isEmpty());
    }

    @Test
    public void otherCarriersStandForBaishiSuningAndTiantian() {
        StockFilterBean filter = new StockFilterBean();
        filter.companySelectList.add(new CompanyBean(1, "express_baishi", 0));
        filter.companySelectList.add(new CompanyBean(2, "express_other", 0));
        StockQueryShipListReq.Request request = new StockQueryShipListReq.Request().setStockFilterBean(filter);
        // Choosing express_other expands to it plus express_baishi, express_suning and
        // express_tiantian. express_baishi, also chosen on its own, appears only once in the list,
        // and the type becomes 4.
        assertEquals(Arrays.asList("express_other", "express_baishi", "express_suning", "express_tiantian"), request.companys);
        assertEquals(4, request.type);
    }

    @Test
    public void oneCustomersParcelsAndTheSignRemark() throws Exception {
        Recorder<Object, ResponseSimpleBean<CheckOneShipsNewBean>> parcels = new Recorder<Object, ResponseSimpleBean<CheckOneShipsNewBean>>() { };
        StockManager.checkMultiPieceNew(parcels, "ZT3000000003", "", "");
        CheckOneShipsNewBean mine = parcels.await("true").getBody().data;
        // The customer owning ZT3000000003 has two parcels, and the list holds both.
        assertEquals(2, mine.shipTotal);
        assertEquals(2, mine.shipList.size());

        Recorder<Object, ResponseSimpleBean<Object>> saved = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        StockManager.updateSignRemark(saved, "A1001", "ZT3000000007", "家人代取");
        assertTrue(saved.await("true").getBody().result);
        // The saved remark is read back through the detail request, so the write is checked on the
        // server's side.
        assertEquals("家人代取", detail("ZT3000000007", "true").getBody().data.signRemark);

        Recorder<Object, ResponseSimpleBean<Object>> unknown = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        StockManager.updateSignRemark(unknown, "A1001", "NOSUCH0001", "x");
        // An unknown waybill again answers through onTrueMsg, with code 104 in the body.
        assertEquals(104, unknown.await("true").getBody().code);
    }
}
