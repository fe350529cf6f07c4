/*
 * Queries the notice records through DeliveryNetManager against StandInGateway, with the same
 * request the record tabs send. The answer is flattened into strings of day, ship id and send
 * status for comparison. The notices helper also leaves the last notice it flattened in a static
 * field, and the resend test passes that notice to smsReSend. A notices call must therefore run
 * before the resend. Setup logs in before each test.
 */
package com.prisalin.agentapp2.templatemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice records against the gateway stand-in, through the request the records tabs send:
 * SMS pick-up notices by day, in one send state and within a day range; a failed one is sent again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeRecordTest {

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
     * Shared across calls: every notices call overwrites it, so it holds the last notice of the
     * most recent query.
     */
    private static InformationQueryRes.Response.DataBean.ContentBean lastShown;

    /** "day:shipId/status" for each notice, in the order the records show them. */
    private static List<String> notices(String range, String status) throws InterruptedException {
        List<InformationQueryRes> got = new ArrayList<>();
        DeliveryNetManager.queryInformRecordRequest(new ResponseCallback2<Object, InformationQueryRes>() {
            @Override
            public void onTrueMsg(Object request, InformationQueryRes response) {
                got.add(response);
            }
        }, "1", "10", range.isEmpty() ? "" : "day", range, status, "", "", "1");
        StandInGateway.await("the notice records", () -> !got.isEmpty());
        List<String> shown = new ArrayList<>();
        // Only the first answer is read; days keep the order returned, and so do the notices
        // within each day.
        for (InformationQueryRes.Response.DataBean day : got.get(0).getBody().getData()) {
            for (InformationQueryRes.Response.DataBean.ContentBean notice : day.getContent()) {
                shown.add(day.getDate() + ":" + notice.getShipId() + "/" + notice.getSendStatus());
                lastShown = notice;
            }
        }
        return shown;
    }

    @Test
    public void noticesAreListedByDayInTheirSendState() throws Exception {
        List<String> failed = notices("", "500");
        // Status 500 selects failed notices, and only one is listed.
        assertEquals(List.of("2026-12-15:ZT3000000003/500"), failed);

        // Status 200 selects delivered notices, here limited to a single day.
        List<String> delivered = notices("2026-12-16,2026-12-16", "200");
        assertEquals(List.of("2026-12-16:ZT3000000007/200", "2026-12-16:SF1000000001/200"), delivered);
    }

    @Test
    public void aFailedNoticeIsSentAgain() throws Exception {
        // This query is run so that lastShown holds the failed notice before it is resent.
        notices("", "500");
        List<SendReSendRes> got = new ArrayList<>();
        DeliveryNetManager.smsReSend(new ResponseCallback2<Object, SendReSendRes>() {
            @Override
            public void onTrueMsg(Object request, SendReSendRes response) {
                got.add(response);
            }
        }, "13800000001", lastShown, "");
        StandInGateway.await("the resend", () -> !got.isEmpty());
        assertTrue(got.get(0).getBody().isResult());
        // After the resend the notice is no longer listed as failed, and the next line finds it
        // among the delivered ones.
        assertTrue(notices("", "500").isEmpty());
        assertTrue(notices("", "200").stream().anyMatch(n -> n.endsWith(":ZT3000000003/200")));
    }
}
