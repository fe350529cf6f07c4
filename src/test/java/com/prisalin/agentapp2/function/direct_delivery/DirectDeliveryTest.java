/*
 * Drives the direct-delivery requests of DirectDeliveryManager against StandInGateway after a
 * login, with each test starting from a reset AppState and a gateway started for it and stopped
 * afterwards. Every request gets an Answer, and the test waits through the gateway for the first
 * successful response before reading its body. The batch test depends on call order. It reads a
 * batch's detail, confirms its hand-over, then reads it back by waybill, so the state and time it
 * finds last are the ones the confirm just stored.
 */
package com.prisalin.agentapp2.function.direct_delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Direct delivery against the gateway stand-in, through the requests the handover screens send:
 * the handover records by day, a scanned batch's parcels, and its hand-over.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DirectDeliveryTest {

    @Before
    public void setUp() throws Exception {
        // Resetting the app state before the gateway starts keeps one test's session out of the
        // next; the login then runs against the gateway just started.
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
         * Only onTrueMsg adds to this list, so a false or error answer never satisfies the wait in
         * await.
         */
        final List<Res> got = new ArrayList<>();

        @Override
        public void onTrueMsg(Object request, Res response) {
            got.add(response);
        }

        Res await(String what) throws InterruptedException {
            // The description names what is awaited. Once any answer has arrived, the first one is
            // returned, even if more came later.
            StandInGateway.await(what, () -> !got.isEmpty());
            return got.get(0);
        }
    }

    /**
     * Asks for page 1 with up to 10 rows between the two days, leaving the other filters empty. It
     * fails unless the body reports success, then returns the content list as given.
     */
    private static List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> records(String from, String to)
            throws InterruptedException {
        Answer<QueryHandoverRecordsRes> list = new Answer<QueryHandoverRecordsRes>() { };
        DirectDeliveryManager.QueryHandoverRecords(list, "", 1, 10, "", from, to, "");
        QueryHandoverRecordsRes.Response body = list.await("the handover records").getBody();
        assertTrue(body.isResult());
        return body.getData().getContent();
    }

    @Test
    public void handoverRecordsListTheDaysBatchesNewestFirstWithTheirStoredCounts() throws Exception {
        // The wide range covers every stored batch, so both come back, with the newer batch at
        // index 0.
        List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> all = records("1970-01-01", "2026-12-31");
        assertEquals(2, all.size());
        assertEquals("ZS20261216001", all.get(0).getAgentDirect().getBatchNumber());
        assertEquals(2, all.get(0).getCountWithoutScan());
        // The older batch's one parcel is already in the store.
        assertEquals(1, all.get(1).getCountWithBatch());
        // State 1 is the value the batch test reads after a hand-over, against 0 for a batch not
        // yet handed over.
        assertEquals(1, all.get(1).getAgentDirect().getState());

        // A range of a single day keeps only that day's batch, the older one.
        List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> oneDay = records("2026-12-15", "2026-12-15");
        assertEquals(1, oneDay.size());
        assertEquals("ZS20261215001", oneDay.get(0).getAgentDirect().getBatchNumber());
    }

    @Test
    public void aScannedBatchShowsItsParcelsAndIsHandedOver() throws Exception {
        Answer<PackageDetailRes> detail = new Answer<PackageDetailRes>() { };
        DirectDeliveryManager.getPackageDetail(detail, "ZS20261216001", "", "");
        PackageDetailRes.Response found = detail.await("the batch detail").getBody();
        assertTrue(found.isResult());
        assertEquals(2, found.getData().getAgentDirectRecords().size());
        // State 0 before the hand-over. After ConfirmHandover below, the overview reads 1.
        assertEquals(0, found.getData().getAgentDirect().getState());

        Answer<Object> confirm = new Answer<Object>() { };
        // The hand-over time passed here is the one the overview is expected to echo back.
        DirectDeliveryManager.ConfirmHandover(confirm, "ZS20261216001", "1", "2026-12-16 09:00:00");
        // The confirm's body is not checked. Waiting for it only keeps the overview query from
        // running before the hand-over is stored.
        confirm.await("the hand-over");

        Answer<QueryOverviewRes> overview = new Answer<QueryOverviewRes>() { };
        // Found by one of its waybills as well as by its number.
        DirectDeliveryManager.QueryOverviewByNumber(overview, "ZT7000000002", "0");
        QueryOverviewRes.Response.DataBean batch = overview.await("the overview").getBody().getData();
        assertEquals("ZS20261216001", batch.getAgentDirect().getBatchNumber());
        assertEquals(1, batch.getAgentDirect().getState());
        assertEquals("2026-12-16 09:00:00", batch.getAgentDirect().getHandOverTime());
    }

    @Test
    public void anUnknownBatchIsRefused() throws Exception {
        Answer<PackageDetailRes> detail = new Answer<PackageDetailRes>() { };
        // An unknown number still answers through onTrueMsg, since await returns only then, so the
        // refusal shows only in the body's result flag and message.
        DirectDeliveryManager.getPackageDetail(detail, "ZS00000000000", "", "");
        PackageDetailRes.Response refused = detail.await("the refusal").getBody();
        assertFalse(refused.isResult());
        assertFalse(refused.getMessage().isEmpty());
    }
}
