package com.prisalin.loginmodule;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.modulemarketbase.config.Config;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;

import static org.junit.Assert.assertTrue;

/** The server stand-in on a free loopback port, with the app's gateway setting pointed at it. */
public final class StandInGateway {

    private StandInGateway() {
    }

    public static void start() throws Exception {
        int port = GatewayServer.start(0);
        Config.setApiHost(Config.API_TEST_HOST);
        Config.initConfig();
        Config.mMap.put(Config.CONFIG_KEY_HTTP_SERVER_URL, "http://127.0.0.1:" + port + "/gateway/interface");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.versionName == null) {
            info.versionName = "1.0.0";
        }
        if (app.getApplicationInfo().sourceDir == null) {
            String apk = File.createTempFile("base", ".apk").getPath();
            info.applicationInfo.sourceDir = apk;
            app.getApplicationInfo().sourceDir = apk;
        }
        RouterHelper.init(app);
    }

    /** Logs in through the app's request and keeps the user as the login screen does. */
    public static UserInfo login(String phone, String password) throws InterruptedException {
        LoginRes[] answer = new LoginRes[1];
        AgentRequests.login(new ResponseCallback2<LoginReq, LoginRes>() {
            @Override
            public void onTrueMsg(LoginReq request, LoginRes response) {
                answer[0] = response;
            }
        }, phone, password, false);
        await("login answer", () -> answer[0] != null);
        LoginRes.Response body = answer[0].getBody();
        assertTrue(body.isResult());
        UserInfo user = new UserInfo();
        user.token = body.getToken();
        user.userId = body.getData().getUserId();
        user.agentId = body.getData().getAgentId();
        user.accType = body.getData().getAccType();
        user.phone = phone;
        user.mobile = phone;
        user.account = phone;
        UserManager.getInstance().save(user);
        return user;
    }

    public static void stop() {
        GatewayServer.stop();
    }

    /** Runs the main looper until the answer of a request has been handled. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + what, done.getAsBoolean());
    }
}
