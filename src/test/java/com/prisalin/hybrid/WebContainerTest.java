package com.prisalin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.hybrid.HybridBridge;
import com.prisalin.configuration.ConfigManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.ydx5webview.jsbridge.JsBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The partner page (J5) from the store screen's link: the router config that the app's preset
 * holds names the offline module, the container loads it from its local web server, and the page's
 * bridge calls get the logged-in account's answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebContainerTest {

    private UserInfo user;
    private Activity host;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        user = StandInGateway.login("13800000001", "Parcel#2024a");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void thePartnerLinkOpensTheOfflinePageWhoseBridgeAnswersWithTheAccount() throws Exception {
        // the package as the downloader leaves it: unpacked files and their state in the config
        File module = new File(host.getFilesDir(), "yd_h5_download/apps/partner/1.0");
        module.mkdirs();
        Files.write(new File(module, "index.html").toPath(),
                "<script>_yjsbridge.call('H5ModuleAgentid.setAgentid','{}')</script>".getBytes(StandardCharsets.UTF_8));
        String state = new JSONObject().put("name", "partner").put("version", "1.0")
                .put("path", module.getAbsolutePath()).put("onlineUrl", "").toString();
        ConfigManager.getInstance().putConfigs("h5Config", state, null, "h5_app_download_state", "partner");

        HybridBridge.launchPartnerWeb(host);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) web.getWebView().getChildAt(0));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("http://localhost:9984/ydH5?name=partner&version=1.0&"));
        JsBridge bridge = (JsBridge) page.getJavascriptInterface("_yjsbridge");
        JSONObject agentId = new JSONObject(bridge.call("H5ModuleAgentid.setAgentid", "{}"));
        assertEquals(0, agentId.getInt("code"));
        assertEquals(user.agentId, agentId.getString("data"));
    }

    @Test
    public void aLinkToAPackageNotYetDownloadedLoadsNoPage() {
        HybridBridge.launchAppHelpDoc(host);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) web.getWebView().getChildAt(0));
        String loaded = page.getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded == null || loaded.isEmpty());
    }
}
