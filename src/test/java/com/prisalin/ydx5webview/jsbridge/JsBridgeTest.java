/*
 * Checks the JsBridge object that YdWebView exposes to pages as "_yjsbridge". A synchronous call
 * returns JSON with code and data. An asynchronous call with a callback stub answers by evaluating
 * a script, and an unknown module or method gets code -1. Before each test, AppState is reset,
 * StandInGateway is started, an account logs in and two handler modules are registered under the
 * names pages use. The shadow of the inner platform WebView then gives the registered interface,
 * the last loaded URL and the last evaluated script.
 */
package com.prisalin.ydx5webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.hybrid.AgentIdModule;
import com.prisalin.agentapp2.function.hybrid.TokenModule;
import com.prisalin.loginmodule.StandInGateway;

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
 * The web container's JS bridge: a page loaded into YdWebView calls the "_yjsbridge" object
 * that the web view hands it and gets the logged-in account's answers back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JsBridgeTest {

    /**
     * The logged-in account; its token is the answer expected from H5ModuleToken.setToken.
     */
    private UserInfo user;
    private ShadowWebView page;
    private JsBridge bridge;

    @Before
    public void openPage() throws Exception {
        AppState.reset();
        StandInGateway.start();
        user = StandInGateway.login("13800000001", "Parcel#2024a");
        // The text before the dot in a call name selects the registered module, so
        // H5ModuleToken.setToken goes to TokenModule. Registration happens before any call.
        ModuleRegistry.getInstance().registerModule(TokenModule.class, "H5ModuleToken");
        ModuleRegistry.getInstance().registerModule(AgentIdModule.class, "H5ModuleAgentid");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YdWebView webView = new YdWebView(host);
        webView.setH5SdkInstance(new H5Sdk(host));
        File html = new File(host.getFilesDir(), "bridge.html");
        // Robolectric's WebView does not run this script, so the tests call the bridge object
        // directly.
        Files.write(html.toPath(), "<script>_yjsbridge.call('H5ModuleToken.setToken','{}')</script>".getBytes(StandardCharsets.UTF_8));
        webView.loadUrl("file://" + html.getAbsolutePath());
        // The platform WebView is YdWebView's child at index 0. Its shadow records added
        // JavaScript interfaces, loaded URLs and evaluated scripts.
        page = Shadows.shadowOf((android.webkit.WebView) webView.getChildAt(0));
        bridge = (JsBridge) page.getJavascriptInterface("_yjsbridge");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void thePageGetsTheTokenAndTheAgentIdOfTheLoggedInAccount() throws Exception {
        assertTrue(page.getLastLoadedUrl().endsWith("bridge.html"));
        assertNotNull(bridge);
        // The synchronous call returns JSON text with code 0 and data equal to the logged-in
        // account's token.
        JSONObject token = new JSONObject(bridge.call("H5ModuleToken.setToken", "{\"data\":{}}"));
        assertEquals(0, token.getInt("code"));
        assertEquals(user.token, token.getString("data"));

        // With _ydcbstub cb1, the answer is sent back as a script that calls window.cb1 with
        // parsed JSON, guarded by try and by a check that cb1 exists. The echoed data is "ping"
        // followed by " [ asyn call]".
        bridge.call("H5ModuleAgentid.testAsyn", "{\"data\":\"ping\",\"_ydcbstub\":\"cb1\"}");
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("try{window.cb1&&window.cb1(JSON.parse("));
        assertTrue(script, script.contains("ping [ asyn call]"));
    }

    @Test
    public void anUnknownHandlerGetsTheBridgesErrorAnswer() throws Exception {
        JSONObject unknownModule = new JSONObject(bridge.call("H5ModuleNone.setToken", "{}"));
        assertEquals(-1, unknownModule.getInt("code"));
        // A known module with an unknown method also gets -1, and its data names the full handler
        // string that failed.
        JSONObject unknownMethod = new JSONObject(bridge.call("H5ModuleToken.getPassword", "{}"));
        assertEquals(-1, unknownMethod.getInt("code"));
        assertTrue(unknownMethod.getString("data").contains("H5ModuleToken.getPassword"));
    }
}
