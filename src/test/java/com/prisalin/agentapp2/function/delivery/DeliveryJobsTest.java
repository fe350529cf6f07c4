/*
 * Calls the delivery, hand-over and sign-off requests directly against the gateway after logging
 * in. Answer captures each asynchronous response, and shipIds and parcel read the list for a given
 * state. One test moves a parcel from waiting to sending to signed; the other checks that a signed
 * parcel is refused for hand-over.
 */
package com.prisalin.agentapp2.function.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Door delivery against the gateway stand-in, through the requests the delivery list sends: a
 * parcel waiting for pick-up is handed to delivery, shows in the to-deliver list, and is signed
 * off there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeliveryJobsTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /** Keeps the answer of one request; made as an anonymous subclass so that Res is known. */
    private abstract static class Answer<Res> extends ResponseCallback2<Object, Res> {
        /**
         * Responses are added from the callback; await waits until there is at least one and
         * returns the first.
         */
        final List<Res> got = new ArrayList<>();

        @Override
        public void onTrueMsg(Object request, Res response) {
            got.add(response);
        }

        Res await(String what) throws InterruptedException {
            StandInGateway.await(what, () -> !got.isEmpty());
            return got.get(0);
        }
    }

    private static List<String> shipIds(String state) throws InterruptedException {
        Answer<DeliveryRes> list = new Answer<DeliveryRes>() { };
        // Asks for page 1 with 20 rows per page and no filters, so only the first 20 parcels of
        // the state are seen.
        DeliveryNetManager.getDeliveryList(list, state, "1", "20", "", "");
        List<String> ids = new ArrayList<>();
        for (OrderDetailInfo info : list.await("the " + state + " list").getBody().getData().getRows()) {
            ids.add(info.getShipId());
        }
        return ids;
    }

    /**
     * Returns the row for the waybill as the list reports it, and fails if the waybill is not on
     * the first page of that state.
     */
    private static OrderDetailInfo parcel(String state, String shipId) throws InterruptedException {
        Answer<DeliveryRes> list = new Answer<DeliveryRes>() { };
        DeliveryNetManager.getDeliveryList(list, state, "1", "20", "", "");
        for (OrderDetailInfo info : list.await("the " + state + " list").getBody().getData().getRows()) {
            if (info.getShipId().equals(shipId)) {
                return info;
            }
        }
        throw new AssertionError(shipId + " not in " + state);
    }

    @Test
    public void aParcelIsHandedToDeliveryAndSignedOff() throws Exception {
        OrderDetailInfo waiting = parcel("shipment_sendself", "SF1000000001");

        Answer<WaybillChangesRes> hand = new Answer<WaybillChangesRes>() { };
        // The request carries the whole row fetched from the waiting list; success moves the
        // parcel out of that list.
        ToPieceNetManager.changeWayBillStateRequest(hand, "shipment_sending", waiting);
        WaybillChangesRes handed = hand.await("the hand-over");
        assertTrue(handed.getBody().isResult());
        assertFalse(shipIds("shipment_sendself").contains("SF1000000001"));

        OrderDetailInfo out = parcel("shipment_sending", "SF1000000001");
        Answer<SignScanRes> sign = new Answer<SignScanRes>() { };
        // Sign-off uses the company, pick code and receiver phone from the parcel's row in the
        // sending list.
        SignNetManager.signScanRequest(sign, out.getCompany(), out.getPickCode(), out.getRecePhone(), out.getShipId());
        SignScanRes signed = sign.await("the sign-off");
        assertTrue(signed.getBody().isResult());
        assertFalse(shipIds("shipment_sending").contains("SF1000000001"));
        assertTrue(shipIds("shipment_signed").contains("SF1000000001"));
    }

    @Test
    public void aParcelThatLeftTheStoreIsNotHandedToDelivery() throws Exception {
        OrderDetailInfo signed = parcel("shipment_signed", "JT5000000005");
        Answer<WaybillChangesRes> hand = new Answer<WaybillChangesRes>() { };
        // A parcel already signed is refused with code 104, and nothing appears in the sending
        // list.
        ToPieceNetManager.changeWayBillStateRequest(hand, "shipment_sending", signed);
        WaybillChangesRes refused = hand.await("the refusal");
        assertFalse(refused.getBody().isResult());
        assertEquals(104, refused.getBody().getCode());
        assertTrue(shipIds("shipment_sending").isEmpty());
    }
}
