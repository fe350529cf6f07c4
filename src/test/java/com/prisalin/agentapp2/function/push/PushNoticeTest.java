/*
 * Drives the app's push entry points under Robolectric and checks what the user then sees. Each
 * test starts from a reset app state, a started StandInGateway and a saved user, and the gateway
 * is stopped afterwards. Payloads go in either through YDPushIntentService.dispatchPayload or
 * through JGXReceiver.onCustomMessage with a CustomMessage filled by reflection. Results are read
 * from the shadow NotificationManager's posted notifications, or by walking screens with FromHome
 * and polling with StandInGateway.await, because the screens fill in asynchronously.
 */
package com.prisalin.agentapp2.function.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.push.activity.NotificationDetailsActivity;

import cn.jiguang.privates.push.api.CustomMessage;
import com.obsalor.android.ui.JGXReceiver;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A push notice as the push service hands it on: it is kept on the device and shown as a
 * notification whose tap opens the notice's text; a JPush message shows under the message centre's
 * 系统消息, and its row opens its text.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PushNoticeTest {

    /**
     * The Robolectric application, set afresh in each setUp; posted() reads notifications from its
     * notification manager.
     */
    private Application app;
    /**
     * Built through Robolectric's service lifecycle with create() only, so dispatchPayload runs on
     * a created service without any start intent.
     */
    private YDPushIntentService service;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the gateway starts and before the user is saved, so nothing
        // written below is cleared by it.
        AppState.reset();
        StandInGateway.start();
        app = RuntimeEnvironment.getApplication();
        // A user is saved directly instead of logging in, so the service and receiver tests have a
        // current user without walking the login screens; the UI tests log in again with
        // FromHome.login.
        UserInfo user = new UserInfo();
        user.phone = "13800000001";
        user.agentId = "A1001";
        UserManager.getInstance().saveUser(user);
        service = Robolectric.buildService(YDPushIntentService.class).create().get();
    }

    @After
    public void stopGateway() {
        // Runs after every test, so the next setUp can start the gateway afresh.
        StandInGateway.stop();
    }

    /**
     * Returns every notification the shadow manager has recorded so far; it is called anew at each
     * check, so a count includes everything posted up to that point.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNoticeIsKeptAndItsNotificationOpensItsText() throws Exception {
        // The data field is itself a JSON string, hence the double escaping; "for" is "notice" and
        // detail carries the content and an empty picurl.
        service.dispatchPayload(app, "{\"for\":\"notice\",\"data\":\"{\\\"msgId\\\":\\\"M77\\\",\\\"type\\\":\\\"1\\\","
                + "\\\"detail\\\":{\\\"content\\\":\\\"今日系统维护\\\",\\\"picurl\\\":\\\"\\\"}}\"}");
        // Exactly one notification is posted, so index 0 below is the notice's.
        assertEquals(1, posted().size());

        // The saved intent of the notification's PendingIntent is what a tap would fire; the test
        // launches that intent itself instead of simulating a tap.
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationDetailsActivity.class.getName(), tap.getComponent().getClassName());
        // setup() takes the details screen through create, start and resume, as a real launch from
        // the tap would.
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, tap).setup().get();
        TextView content = details.findViewById(R.id.tv_content);
        // Polls at most 200 rounds of idling the main looper and sleeping 10 ms, about 2 seconds,
        // because the text arrives through work posted back to the main thread; the loop stops
        // early once the content shows.
        for (int i = 0; i < 200 && !content.getText().toString().contains("今日系统维护"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The shown text starts with two full-width spaces before the pushed content, so the check
        // is an exact match and not a contains.
        assertEquals("　　今日系统维护", content.getText().toString());
    }

    @Test
    public void aPushedMessageShowsUnderSystemMessagesAndItsRowOpensItsText() throws Exception {
        // Logging in through the UI yields the home screen on which the message centre entry is
        // looked up.
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        // JPush hands on a type-6 message (a notice of the message centre)
        Bundle extras = new Bundle();
        extras.putString("pushType", "6");
        extras.putString("id", "M90");
        extras.putString("content", "今晚22点系统维护");
        // Only pushType, id and content go in the extras; the title is set on the message itself,
        // and it is the title that labels the centre's row.
        new JGXReceiver().onCustomMessage(app, message("系统维护通知", extras));

        // The entry label must match exactly, trailing " >" included; await polls until the home
        // screen lists it.
        StandInGateway.await("the home page", () -> FromHome.entry(home, "消息中心 >") != null);
        Activity centre = FromHome.tap(home, FromHome.entry(home, "消息中心 >")).get();
        // The centre loads its rows asynchronously, so the pushed row is awaited before it is
        // tapped.
        StandInGateway.await("系统消息", () -> FromHome.entry(centre, "系统维护通知") != null);
        Activity push = FromHome.tap(centre, FromHome.entry(centre, "系统维护通知")).get();
        // A pushed row opens GeTuiOneActivity first; the message text is one more screen away
        // through FromHome.open.
        assertEquals(GeTuiOneActivity.class, push.getClass());
        Activity detail = FromHome.open(push).get();
        assertEquals("今晚22点系统维护", ((TextView) detail.findViewById(R.id.tv_message_content)).getText().toString());
    }

    @Test
    public void aBusinessNoticeOnceReadStaysReadWhenTheCentreOpensAgain() throws Exception {
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        StandInGateway.await("the home page", () -> FromHome.entry(home, "消息中心 >") != null);
        // Opens the centre three times, each time as a new activity: the first opening must show
        // the unread dot and taps the row, the later ones must show no dot, so the read state
        // outlives the screen that set it.
        for (int i = 0; i < 3; i++) {
            Activity centre = FromHome.tap(home, FromHome.entry(home, "消息中心 >")).get();
            // This row comes from the gateway's data, not from a push; the test sends none.
            StandInGateway.await("业务通知", () -> FromHome.entry(centre, "New label printer templates") != null);
            View row = FromHome.entry(centre, "New label printer templates");
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.view_dot).getVisibility());
            if (i == 0) {
                FromHome.tap(centre, row);
            }
        }
    }

    @Test
    public void aPushedMessageOnceOpenedStaysReadWhenTheCentreOpensAgain() throws Exception {
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        Bundle extras = new Bundle();
        extras.putString("pushType", "6");
        extras.putString("id", "M91");
        extras.putString("content", "明日暂停收件");
        new JGXReceiver().onCustomMessage(app, message("收件通知", extras));
        StandInGateway.await("the home page", () -> FromHome.entry(home, "消息中心 >") != null);
        // Same pattern as the business-notice test with two rounds: the pushed row's dot shows on
        // the first opening and is gone on the second, after the first round tapped it.
        for (int i = 0; i < 2; i++) {
            Activity centre = FromHome.tap(home, FromHome.entry(home, "消息中心 >")).get();
            StandInGateway.await("系统消息", () -> FromHome.entry(centre, "收件通知") != null);
            View row = FromHome.entry(centre, "收件通知");
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.view_dot).getVisibility());
            if (i == 0) {
                FromHome.tap(centre, row);
            }
        }
    }

    /** A custom message as JPush hands it on, with its title and extras. */
    private static CustomMessage message(String title, Bundle extras) throws ReflectiveOperationException {
        CustomMessage message = new CustomMessage();
        // Each pair is a declared field name and its value, written by reflection with
        // setAccessible so access checks do not block it; a renamed field makes getDeclaredField
        // throw NoSuchFieldException.
        for (Object[] field : new Object[][] {{"title", title}, {"extras", extras}}) {
            Field f = CustomMessage.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(message, field[1]);
        }
        return message;
    }

    @Test
    public void aPushedMessageWithoutATypeIsStillNotified() throws Exception {
        // No pushType extra at all: the receiver must still post exactly one notification.
        Bundle extras = new Bundle();
        extras.putString("content", "明日暂停收件");
        new JGXReceiver().onCustomMessage(app, message("收件通知", extras));
        assertEquals(1, posted().size());
    }

    @Test
    public void otherMessagesAndNoticesWithoutDetailShowNothing() {
        // Three payloads that must post nothing: a "for" other than "notice", a notice whose data
        // has a msgId but no detail, and a payload with no "for" key.
        service.dispatchPayload(app, "{\"for\":\"order\",\"data\":\"{}\"}");
        service.dispatchPayload(app, "{\"for\":\"notice\",\"data\":\"{\\\"msgId\\\":\\\"M78\\\"}\"}");
        service.dispatchPayload(app, "{\"data\":\"{}\"}");
        // One check covers all three, so a notification posted by any of them fails the test.
        assertTrue(posted().isEmpty());
    }
}
