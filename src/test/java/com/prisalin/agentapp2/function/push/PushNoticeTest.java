package com.prisalin.agentapp2.function.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.push.activity.NotificationDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * A push notice (J23) as the push service hands it on: it is kept on the device and shown as a
 * notification whose tap opens the notice's text.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class PushNoticeTest {

    private Application app;
    private YDPushIntentService service;

    @Before
    public void setUp() {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.phone = "13800000001";
        user.agentId = "A1001";
        UserManager.getInstance().saveUser(user);
        service = Robolectric.buildService(YDPushIntentService.class).create().get();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNoticeIsKeptAndItsNotificationOpensItsText() throws Exception {
        service.dispatchPayload(app, "{\"for\":\"notice\",\"data\":\"{\\\"msgId\\\":\\\"M77\\\",\\\"type\\\":\\\"1\\\","
                + "\\\"detail\\\":{\\\"content\\\":\\\"今日系统维护\\\",\\\"picurl\\\":\\\"\\\"}}\"}");
        assertEquals(1, posted().size());

        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationDetailsActivity.class.getName(), tap.getComponent().getClassName());
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, tap).setup().get();
        TextView content = details.findViewById(R.id.tv_content);
        for (int i = 0; i < 200 && !content.getText().toString().contains("今日系统维护"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("　　今日系统维护", content.getText().toString());
    }

    @Test
    public void otherMessagesAndNoticesWithoutDetailShowNothing() {
        service.dispatchPayload(app, "{\"for\":\"order\",\"data\":\"{}\"}");
        service.dispatchPayload(app, "{\"for\":\"notice\",\"data\":\"{\\\"msgId\\\":\\\"M78\\\"}\"}");
        service.dispatchPayload(app, "{\"data\":\"{}\"}");
        assertTrue(posted().isEmpty());
    }
}
