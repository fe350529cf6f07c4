/*
 * Runs HttpManager.postJson end to end against a local GatewayServer that is started once for the
 * whole class. Each call asks for the newest release of an app by app key and version. The
 * callback arrives asynchronously, so each request waits on a latch until onResponse or onFailure
 * fires. The body is then parsed with fastjson into BaseResult<WtVersionBean>. The cases are an
 * older version, the newest version, an unknown key and a parameter without deviceId.
 */
package com.prisalin.yd_app_update.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.prisalin.checkinstall.bean.BaseResult;
import com.prisalin.checkinstall.bean.WtVersionBean;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.yd_app_update.bean.UpdateParam;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gateway.GatewayServer;

/** The update check asks the app store for the companion app's newest release. */
@RunWith(RobolectricTestRunner.class)
public class UpdateInfoTest {

    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // The number returned by GatewayServer.start(0) becomes the port in the request URL.
        url = "http://127.0.0.1:" + GatewayServer.start(0) + "/gateway/interface";
    }

    @AfterClass
    public static void stopServer() {
        StandInGateway.stop();
    }

    private static BaseResult<WtVersionBean> ask(String appKey, String version) throws Exception {
        UpdateParam param = new UpdateParam();
        param.setAppid("YOUR_APP_ID");
        param.setAppkey(appKey);
        param.setDeviceId("device-1");
        param.setVersion(version);
        // The array carries the response out of the callback. countDown before await gives the
        // waiting thread a consistent view of answer[0].
        String[] answer = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        HttpManager.getInstance().postJson(url, param, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
                done.countDown();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure also releases the latch, so the wait ends; answer stays null and the
                // next assertion fails with its message.
                done.countDown();
            }
        });
        // The ten-second bound keeps a lost response from hanging the run, because await returns
        // false on timeout.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull("no answer from the stand-in", answer[0]);
        // The anonymous TypeReference subclass keeps the full generic type at runtime, so body and
        // data are parsed into their declared types.
        return JSON.parseObject(answer[0], new TypeReference<BaseResult<WtVersionBean>>() {
        });
    }

    @Test
    public void olderVersionGetsTheNewestRelease() throws Exception {
        BaseResult<WtVersionBean> result = ask("YOUR_APP_KEY", "1.4.5");
        assertTrue(result.isSuccess());
        // isSuccess and the body code are checked separately. The body code tells the cases apart:
        // 200 with data, 204 with null data for the newest version, and 404 for an unknown key.
        assertEquals(200, result.getBody().getCode());
        assertEquals("1.4.6", result.getBody().getData().getVersionName());
        assertTrue(result.getBody().getData().getPackageUrl().endsWith("1.4.6.apk"));
    }

    @Test
    public void newestOrUnknownAppHasNoRelease() throws Exception {
        BaseResult<WtVersionBean> latest = ask("YOUR_APP_KEY", "1.4.6");
        assertEquals(204, latest.getBody().getCode());
        assertEquals(null, latest.getBody().getData());
        assertEquals(404, ask("OTHER_KEY", "1.0.0").getBody().getCode());
    }

    @Test
    public void missingFieldIsRefusedBeforeSending() {
        UpdateParam param = new UpdateParam();
        param.setAppid("YOUR_APP_ID");
        param.setAppkey("YOUR_APP_KEY");
        param.setVersion("1.4.5");
        try {
            // deviceId is the only field left unset compared with ask(). The callback can be null
            // because the call must throw before anything is sent.
            HttpManager.getInstance().postJson(url, param, null);
            fail("a request without deviceId was sent");
        } catch (IllegalArgumentException expected) {
            // Only a non-empty message is required, not any particular wording.
            assertFalse(expected.getMessage().isEmpty());
        }
    }
}
