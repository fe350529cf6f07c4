package com.prisalin.loginmodule;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.HttpManager2;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.yd_app_update.http.HttpManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;

/** The server stand-in on a free loopback port, which AgentAPP points the app at. */
public final class StandInGateway {

    private StandInGateway() {
    }

    /** One port for the whole run: the app's network layer keeps the gateway it first saw. */
    private static int port;

    /**
     * Starts the stand-in and points AgentAPP at it; call before the Application is first touched
     * (tests run with @LazyApplication ON).
     */
    public static void start() throws Exception {
        port = GatewayServer.start(port);
        System.setProperty("gateway.host", "127.0.0.1");
        System.setProperty("gateway.port", String.valueOf(port));
        Start.grantPermissions(RuntimeEnvironment.getApplication());
    }

    /** Types text into the activity's field, as a user would. */
    public static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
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

    /**
     * Stops the stand-in once the app's requests in flight have ended: stopped under them, they fail
     * afterwards and their failure, posted to the main looper, runs in the next test (during its set-up, before
     * its Application exists) with this test's screens.
     */
    public static void stop() {
        try {
            await("the app's requests to end", () -> requestsInFlight() == 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        GatewayServer.stop();
    }

    /**
     * The requests that the app's clients have running or queued: HttpManager2 (the gateway calls), HttpClient (the
     * picture and other plain services) and the update check's HttpManager.
     */
    private static int requestsInFlight() {
        return inFlight(HttpManager2.class, "client") + inFlight(HttpClient.class, "client")
                + inFlight(HttpManager.class, "mOkHttpClient");
    }

    /** The calls on the OkHttp client held in this field of the class's instance (none before there is one). */
    private static int inFlight(Class<?> type, String clientField) {
        try {
            Field instance = type.getDeclaredField("instance");
            Field client = type.getDeclaredField(clientField);
            instance.setAccessible(true);
            client.setAccessible(true);
            Object manager = instance.get(null);
            if (manager == null) {
                return 0;
            }
            Dispatcher dispatcher = ((OkHttpClient) client.get(manager)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the answer of a request has been handled; done is asked until true. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean finished = done.getAsBoolean();
        while (!finished && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            finished = done.getAsBoolean();
        }
        assertTrue("no " + what, finished);
    }
}
