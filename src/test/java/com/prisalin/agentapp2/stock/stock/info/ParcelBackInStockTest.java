/*
 * Calls the stock requests directly against StandInGateway to put a parcel back into stock and to
 * change its recipient. Each helper sends one request with an anonymous ResponseCallback2 that
 * stores the answer in a one-slot array. It then polls until the slot is filled and returns the
 * response body. Setup resets app state, starts the gateway and logs in before every test, and
 * teardown stops it. One test re-arrives the same parcel twice and expects the second try to be
 * refused with a reason. The other changes the phone and expects a number that is not a mobile one
 * to be refused.
 */
package com.prisalin.agentapp2.stock.stock.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.delivery.net.ModifyShipNamePhoneReq;
import com.prisalin.agentapp2.function.delivery.net.ModifyShipNamePhoneRes;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuRes;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

/** From a parcel's detail, put a signed-out parcel back into stock and change its recipient. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ParcelBackInStockTest {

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

    /**
     * Builds a one-item re-arrive list for the parcel and waits for the answer; only onTrueMsg is
     * overridden, so an answer sent to the failure callback would leave the slot empty.
     */
    private static ReRukuRes.Response reArrive(String shipId, String company) throws InterruptedException {
        ReRukuReq.Request.ItemsBean item = new ReRukuReq.Request.ItemsBean();
        item.setShipId(shipId);
        item.setCompany(company);
        // A one-element array lets the anonymous callback hand back the answer, since an inner
        // class can only capture effectively final locals.
        ReRukuRes[] answer = new ReRukuRes[1];
        StockRequests.sendTwiceArrive(new ResponseCallback2<ReRukuReq, ReRukuRes>() {
            @Override
            public void onTrueMsg(ReRukuReq request, ReRukuRes response) {
                answer[0] = response;
            }
        }, Collections.singletonList(item), true);
        StandInGateway.await("re-arrive", () -> answer[0] != null);
        return answer[0].getBody();
    }

    /**
     * Unlike reArrive, both callbacks store the answer, because the refused change in the second
     * test comes back through onFalseMsg and its body is still read.
     */
    private static ModifyShipNamePhoneRes.ModifyShipNamePhoneResponse changeRecipient(String shipId, String phone) throws InterruptedException {
        ModifyShipNamePhoneRes[] answer = new ModifyShipNamePhoneRes[1];
        StockRequests.updateRecipientNamePhone(new ResponseCallback2<ModifyShipNamePhoneReq, ModifyShipNamePhoneRes>() {
            @Override
            public void onTrueMsg(ModifyShipNamePhoneReq request, ModifyShipNamePhoneRes response) {
                answer[0] = response;
            }

            @Override
            public void onFalseMsg(ModifyShipNamePhoneReq request, ModifyShipNamePhoneRes response) {
                answer[0] = response;
            }
        }, "Li Lei", phone, "express_yuantong", shipId, shipId, "", "1-1-002", "1", "", true);
        StandInGateway.await("recipient", () -> answer[0] != null);
        return answer[0].getBody();
    }

    @Test
    public void signedParcelGoesBackIntoStockOnce() throws Exception {
        ReRukuRes.Response back = reArrive("JT5000000005", "express_jitu");
        // Code 0 means the parcel was taken back into stock.
        assertEquals(0, back.getCode());

        // now it is on the shelf, so a second time is refused with the reason
        ReRukuRes.Response again = reArrive("JT5000000005", "express_jitu");
        // Code 1 is the refusal, and the reason is read from the first entry of the data list.
        assertEquals(1, again.getCode());
        assertEquals("运单已在库中", again.getData().get(0).getFailMessage());
    }

    @Test
    public void recipientPhoneIsChangedOnlyToAMobileNumber() throws Exception {
        ModifyShipNamePhoneRes.ModifyShipNamePhoneResponse changed = changeRecipient("YT2000000002", "13700000077");
        assertTrue(changed.isResult());
        // The answer carries a user id built from the new phone number.
        assertEquals("U13700000077", changed.getData().getYdUserId());

        // A five-digit number is not a mobile number, so the change is refused and isResult is
        // false.
        assertFalse(changeRecipient("YT2000000002", "12345").isResult());
    }
}
