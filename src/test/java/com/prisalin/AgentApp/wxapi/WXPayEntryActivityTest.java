package com.prisalin.AgentApp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.prisalin.agentapp2.AppState;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/** WeChat's pay callback: the result WeChat sends back reaches the paying screen and the entry closes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WXPayEntryActivityTest {

    /** What a paying screen hears. */
    public static class PayingScreen {
        /**
         * Null means no payStatue event has arrived yet.
         */
        volatile Boolean paid;

        @Subscribe
        public void onEvent(MessageEvent event) {
            // Other events on the default bus are ignored; only the payStatue title carries the
            // Boolean pay result.
            if ("payStatue".equals(event.getTitle())) {
                paid = (Boolean) event.getContent();
            }
        }
    }

    private final PayingScreen screen = new PayingScreen();

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        EventBus.getDefault().register(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
        StandInGateway.stop();
    }

    @Test
    public void aPaidResultFromWeChatIsPassedOnAndTheEntryCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat answers the app the way its SDK sends messages: a checksummed intent to the entry
        PayResp resp = new PayResp();
        // 0 is the SDK's success code, which the entry is expected to turn into paid = TRUE.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        // send builds the checksummed intent and starts it on the application; Robolectric records
        // the intent instead of launching it, so it is read back as the next started activity.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();

        // The assertions follow create() directly, so the result must be posted and finish()
        // called from within onCreate.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).create().get();
        assertEquals(Boolean.TRUE, screen.paid);
        assertTrue(entry.isFinishing());
    }
}
