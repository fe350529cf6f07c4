package com.prisalin.agentapp2.function.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Reaches a job as its user does: logs in on the login screen, then taps through the screens it opens. */
public final class FromHome {

    private FromHome() {
    }

    /** Logs in on the login screen and opens the home screen that the login starts (the caller destroys it). */
    public static ActivityController<HomeActivity> login(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInGateway.type(login, R.id.et_phone, phone);
        StandInGateway.type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_go).performClick();
        Intent[] started = new Intent[1];
        StandInGateway.await("home", () -> (started[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
    }

    /** Taps the view and opens the screen that the tap started. */
    public static ActivityController<? extends Activity> tap(Activity from, View view) throws Exception {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return open(from);
    }

    /** Opens the screen that the activity started last. */
    public static ActivityController<? extends Activity> open(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }
}
