/*
 * Exercises the net managers' calls directly, with no screens: queryBatchSwitch reads a named
 * switch and setModifySetting writes one. setUp resets AppState, starts StandInGateway and logs in
 * before each test, and tearDown stops the gateway, so every call goes out with a logged-in
 * session.
 */
package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The parcel move's settings: whether moving parcels to another shelf notifies their customers, kept by the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MoveNoticeSwitchTest {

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

    private static QueryBatchSwitchRes.Response query(String type) throws InterruptedException {
        // The one-element array lets either callback store the response, so a request the server
        // refuses still returns its body.
        QueryBatchSwitchRes[] answer = new QueryBatchSwitchRes[1];
        ToPieceNetNewManager.queryBatchSwitch(new ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes>() {
            @Override
            public void onTrueMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
                answer[0] = response;
            }

            @Override
            public void onFalseMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
                answer[0] = response;
            }
        }, type);
        StandInGateway.await("switches", () -> answer[0] != null);
        // Only the body is returned; callers read its data or its result flag.
        return answer[0].getBody();
    }

    @Test
    public void noticeSwitchIsSavedAndReadBack() throws Exception {
        // The switch is "0" before it is set, is saved as "1", and the next query reads "1" back.
        assertEquals("0", query("moveNoticeSwitch").getData().getMoveNoticeSwitch());

        ModifySettingRes[] saved = new ModifySettingRes[1];
        MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
                // Only the success callback stores the response, so a refused save leaves the
                // array empty and the test does not get past the wait.
                saved[0] = response;
            }
        }, "moveNoticeSwitch", "1");
        StandInGateway.await("saved", () -> saved[0] != null);
        assertTrue(saved[0].getBody().isResult());

        assertEquals("1", query("moveNoticeSwitch").getData().getMoveNoticeSwitch());
    }

    @Test
    public void switchesMustBeNamed() throws Exception {
        // An empty switch name comes back with result false; query returns that body because it
        // also keeps responses that arrive through onFalseMsg.
        assertFalse(query("").isResult());
    }
}
