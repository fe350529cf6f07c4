/*
 * Sends HttpTask's asynchronous POST to a local HttpServer on a loopback port and checks which
 * callback fires. A success envelope goes to onTrueMsg, success false to onFalseMsg, and a
 * non-JSON answer or a refused connection to onErrorMsg. No callback fires once
 * setActivityFinish(true) has been called. The server answers with whatever the reply field holds
 * and keeps the last request body, so each test sets reply before sending. The Recorder callbacks
 * write into seen, which await polls.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests go to a gateway stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallback2Test {

    private HttpServer server;
    private String url;
    /**
     * Both fields are shared with the server's handler thread: it reads reply and writes lastBody
     * while the test thread does the opposite.
     */
    private volatile String reply;
    private volatile String lastBody;
    private final Map<String, Object> seen = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Config gets the test host and is initialised before any task is built; the sends
        // themselves pass the loopback url explicitly.
        Config.setApiHost(Config.API_TEST_HOST);
        Config.initConfig();
        initRouter();
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway/interface", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is read before replying, so the signing assertions can
                // inspect exactly what was sent.
                lastBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so the response has a
            // fixed length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The url is built from the port actually bound, since 0 was requested.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway/interface";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** HttpManager2 looks up its interceptor through ARouter, which needs an installed package. */
    private static void initRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Only missing values are filled in; anything Robolectric already set is kept.
        if (info.versionName == null) {
            info.versionName = "1.0.0";
        }
        if (app.getApplicationInfo().sourceDir == null) {
            // A real temporary file is created, so sourceDir names a path that exists.
            String apk = File.createTempFile("base", ".apk").getPath();
            info.applicationInfo.sourceDir = apk;
            app.getApplicationInfo().sourceDir = apk;
        }
        RouterHelper.init(app);
    }

    private static RequestBean<Map<String, String>> request() {
        // A fresh bean is built on every call, so assertSame can check that onTrueMsg got the very
        // instance that was sent.
        RequestBean<Map<String, String>> bean = new RequestBean<>();
        bean.setAction("appMarket.appMarket.ship.lastShipCnt");
        bean.setVersion("V1.0");
        Map<String, String> data = new HashMap<>();
        data.put("agentId", "A1");
        bean.setData(data);
        return bean;
    }

    private void await(String key) throws InterruptedException {
        // Waits up to 10 s. Each round runs whatever is posted to the main looper, then sleeps 10
        // ms so the HTTP thread can make progress. If the key never appears, the assertion fails
        // with "no <key>".
        long end = System.currentTimeMillis() + 10000;
        while (!seen.containsKey(key) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + key, seen.containsKey(key));
    }

    /**
     * Every send uses an anonymous subclass ("{ }"). Its generic superclass keeps
     * ResponseSimpleBean<String> at run time, which a plain new Recorder<...>() would not.
     */
    private class Recorder<Res> extends HttpTask<RequestBean<Map<String, String>>, Res> {
        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(RequestBean<Map<String, String>> request, Res response) {
            seen.put("true", response);
            seen.put("request", request);
        }

        @Override
        public void onFalseMsg(RequestBean<Map<String, String>> request, Res response) {
            seen.put("false", response);
        }

        @Override
        public void onErrorMsg(RequestBean<Map<String, String>> request) {
            seen.put("error", request);
        }
    }

    @Test
    public void successfulEnvelopeIsParsedIntoTheSubclassTypeAndSentAsSignedJson() throws Exception {
        // The envelope carries success, errorcode and msg, and nests result, code, message and
        // data in body.
        reply = "{\"req_time\":1,\"success\":true,\"errorcode\":\"\",\"msg\":\"\","
                + "\"body\":{\"result\":true,\"code\":0,\"message\":\"ok\",\"data\":\"7\"}}";
        RequestBean<Map<String, String>> request = request();
        new Recorder<ResponseSimpleBean<String>>() { }.sendPostStringAsyncRequest(request, true, url);

        await("true");
        @SuppressWarnings("unchecked")
        ResponseSimpleBean<String> response = (ResponseSimpleBean<String>) seen.get("true");
        assertEquals("7", response.getBody().data);
        assertEquals("ok", response.getBody().message);
        assertSame(request, seen.get("request"));

        // The sent body is JSON with the action, sign_method yd_md5, option "false", and data
        // holding both the caller's agentId and an added osVersion of ANDROID.
        JSONObject sent = JSON.parseObject(lastBody);
        assertEquals("appMarket.appMarket.ship.lastShipCnt", sent.getString("action"));
        assertEquals("yd_md5", sent.getString("sign_method"));
        assertEquals("false", sent.getString("option"));
        assertEquals("A1", sent.getJSONObject("data").getString("agentId"));
        assertEquals("ANDROID", sent.getJSONObject("data").getString("osVersion"));
    }

    @Test
    public void failedEnvelopeGoesToOnFalseMsg() throws Exception {
        // A failed envelope has no body at all; only its msg reaches the callback.
        reply = "{\"success\":false,\"errorcode\":\"E1\",\"msg\":\"token expired\"}";
        new Recorder<ResponseSimpleBean<String>>() { }.sendPostStringAsyncRequest(request(), false, url);

        await("false");
        assertEquals("token expired", ((ResponseSimpleBean<?>) seen.get("false")).getMsg());
        assertNull(seen.get("true"));
    }

    @Test
    public void unreadableAnswerAndRefusedConnectionGoToOnErrorMsg() throws Exception {
        // The HTTP status is still 200, so only the unparsable body leads to onErrorMsg.
        reply = "<html>502</html>";
        new Recorder<ResponseSimpleBean<String>>() { }.sendPostStringAsyncRequest(request(), false, url);
        await("error");

        // seen is cleared so the second await needs a new error. The server is stopped so the same
        // url now refuses the connection.
        seen.clear();
        server.stop(0);
        new Recorder<ResponseSimpleBean<String>>() { }.sendPostStringAsyncRequest(request(), false, url);
        await("error");
    }

    @Test
    public void answerAfterTheScreenIsGoneIsDropped() throws Exception {
        reply = "{\"success\":true,\"body\":{\"result\":true}}";
        Recorder<ResponseSimpleBean<String>> task = new Recorder<ResponseSimpleBean<String>>() { };
        task.sendPostStringAsyncRequest(request(), false, url);
        // The task is marked finished right after sending, while its request may still be in
        // flight.
        task.setActivityFinish(true);

        // A fixed 1.5 s of looper pumping is used because the expected outcome is that nothing
        // arrives.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(seen.isEmpty());
        // lastBody is set, so the request did reach the server, and the answer was dropped rather
        // than never sent.
        assertTrue(lastBody != null);
    }
}
