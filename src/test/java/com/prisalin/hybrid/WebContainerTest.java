package com.prisalin.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.hybrid.HybridBridge;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.checkinstall.download.DownLoadListener;
import com.prisalin.configuration.ConfigManager;
import com.prisalin.configuration.RemoteConfigLoader;
import com.prisalin.download.DownloadManager;
import com.prisalin.download.bean.DownloadInfo;
import com.prisalin.h5zcache.util.Base64Tools;
import com.prisalin.h5zcache.util.DownloadUtils;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.manager.YDJavascript;
import com.prisalin.ydx5webview.jsbridge.JsBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The partner page from the mine tab's 门店管理 → 合作伙伴: the config centre's pull at the
 * app's start names the offline package, the app fetches and unpacks it from the stand-in, the
 * container loads it from its local web server, and the page's bridge calls get the account's answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class WebContainerTest {

    private UserInfo user;
    private Activity host;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        // This must come before anything touches the Application, whose creation @LazyApplication
        // defers until first use.
        StandInGateway.start();
        // The partner page's bridge call must answer with the agentId of the user returned here.
        user = StandInGateway.login("13800000001", "Parcel#2024a");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void aPackageTheServerHasNotIsReportedFailedNotSaved() throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1:" + System.getProperty("gateway.port") + "/h5/nosuch/1.0.zip");
        info.setName("nosuch.zip");
        info.setPath(host.getFilesDir().getAbsolutePath() + "/");
        // A one-slot array lets the anonymous listener pass its outcome to the lambda that await
        // polls.
        String[] result = new String[1];
        DownloadManager.getInstance().download(info, host, new DownLoadListener() {
            @Override
            public void onDownloadFailed(String url, String msg) {
                result[0] = "failed";
            }

            @Override
            public void onDownloading(String url, int progress) {
            }

            @Override
            public void onDownloadSuccess(String url, String file) {
                result[0] = "saved " + file;
            }
        });
        // await idles the main looper until a callback fills the slot, and fails after ten
        // seconds.
        StandInGateway.await("download answer", () -> result[0] != null);
        assertEquals("failed", result[0]);
    }

    @Test
    public void thePartnerRowOpensThePackageTheConfigPullBroughtAndItsBridgeAnswers() throws Exception {
        // the Application pulls the config centre's h5Config at its start: the package is fetched and unpacked
        String[] state = new String[1];
        // The query is issued again on each poll because the download and unpacking started with
        // the app finish later. Polling stops once the answer holds state "2", after which its
        // path must lead to the unpacked page.
        StandInGateway.await("partner package", () -> {
            ConfigManager.getInstance().queryConfig("h5Config", new ConfigManager.ConfigCallback() {
                @Override
                public void onSuccess(String content) {
                    state[0] = content;
                }

                @Override
                public void onFailure(String error) {
                }
            }, "h5_app_download_state", "partner");
            return state[0] != null && state[0].contains("\"state\":\"2\"");
        });
        // The path field names the unpacked package folder, and its index.html must show the
        // partner title.
        File page = new File(new JSONObject(state[0]).getString("path"), "index.html");
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("合作伙伴"));

        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        // Idling lets the mine tab's click handling run before its rows are tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity manage = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_store_manage)).get();
        Activity web = FromHome.tap(manage, manage.findViewById(R.id.rl_store_manage_2)).get();
        assertEquals(WebActivity.class, web.getClass());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The container's first child is the WebView itself, whose shadow records loaded URLs and
        // added bridges.
        ShadowWebView view = Shadows.shadowOf((android.webkit.WebView) ((WebActivity) web).getWebView().getChildAt(0));
        // The page must come from the local server on port 9984 with name partner and version 1.0,
        // with more query parameters after the final &.
        assertTrue(view.getLastLoadedUrl(), view.getLastLoadedUrl().startsWith("http://localhost:9984/ydH5?name=partner&version=1.0&"));
        // the container's local web server answers the URL with the unpacked package's page
        HttpURLConnection served = (HttpURLConnection) new URL(view.getLastLoadedUrl()).openConnection(Proxy.NO_PROXY);
        assertEquals(200, served.getResponseCode());
        String html = new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h3>合作伙伴</h3>") && html.contains("_yjsbridge.call('H5ModuleAgentid.setAgentid'"));
        // and the page's script shows the store number its bridge call answers
        JsBridge bridge = (JsBridge) view.getJavascriptInterface("_yjsbridge");
        // The bridge takes a method name and JSON arguments and returns a JSON string; the checks
        // expect code 0 and the logged-in user's agentId as data.
        JSONObject agentId = new JSONObject(bridge.call("H5ModuleAgentid.setAgentid", "{}"));
        assertEquals(0, agentId.getInt("code"));
        assertEquals(user.agentId, agentId.getString("data"));
        // The home screen is taken down here so that it does not outlive this test.
        home.pause().stop().destroy();
    }

    @Test
    public void theConfigPullSendsTheAppKeyTheAppWasSetUpWith() {
        Map<String, Object> params = new HashMap<>();
        // Both callbacks are empty, because the assertion right after the call needs appKey to be
        // in params before fetchConfig returns, whatever the request's outcome.
        RemoteConfigLoader.getInstance().fetchConfig(params, new RemoteConfigLoader.LoadCallback() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertEquals(LocalConfigManager.getInstance().getAppKey(), params.get("appKey"));
    }

    @Test
    public void aResourceWhoseBase64NameHoldsASlashIsSaved() {
        String url = "http://127.0.0.1:" + System.getProperty("gateway.port") + "/h5/partner/1.0.zip?version=1.0";
        // This precondition holds only if this URL's Base64 form contains "/", which would split a
        // file name built from it into folders.
        assertTrue(Base64Tools.encode(url), Base64Tools.encode(url).contains("/"));
        // A null path or an empty file means the resource was not saved.
        String path = DownloadUtils.getInstance().downloadFile(url, host.getFilesDir().getAbsolutePath() + "/other-res");
        assertTrue(String.valueOf(path), path != null && new File(path).length() > 0);
    }

    @Test
    public void aLinkToAPackageNotYetDownloadedLoadsNoPage() {
        // launchAppHelpDoc starts an activity on the host; its intent is taken from the shadow and
        // a WebActivity is built from it.
        HybridBridge.launchAppHelpDoc(host);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) web.getWebView().getChildAt(0));
        String loaded = page.getLastLoadedUrl();
        // While the package is absent, either nothing or only an empty URL may have been loaded.
        assertTrue(String.valueOf(loaded), loaded == null || loaded.isEmpty());
    }

    @Test
    public void thePageClosesWhenItsScriptPopsWithoutAnArgument() {
        HybridBridge.launchAppHelpDoc(host);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        JsBridge bridge = (JsBridge) Shadows.shadowOf((android.webkit.WebView) web.getWebView().getChildAt(0)).getJavascriptInterface("_yjsbridge");
        // "{}" gives pop no argument, and in that case pop must finish the activity.
        bridge.call("navigator.pop", "{}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageAskingForTheMemberInfoGetsItsCallback() {
        // A bare WebView on the host stands in for a page. getMemberInfo answers by loading a
        // javascript: URL posted to the main looper, which is why the looper is idled.
        android.webkit.WebView view = new android.webkit.WebView(host);
        host.setContentView(view);
        new YDJavascript(host, view).getMemberInfo();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getMemberInfoOnViewCallBack('10000000000')", Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPageLoadedFromAFileReadsNoOtherFileOrOrigin() {
        HybridBridge.launchAppHelpDoc(host);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        android.webkit.WebSettings settings = ((android.webkit.WebView) web.getWebView().getChildAt(0)).getSettings();
        // Both settings must be off so that a page loaded from a file can reach neither other
        // files nor other origins.
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }
}
