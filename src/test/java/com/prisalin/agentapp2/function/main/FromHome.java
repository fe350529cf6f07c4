package com.prisalin.agentapp2.function.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** The entry that shows this word on the screen, as a user finds it: the word's nearest tappable view; null when none shows it. */
    public static View entry(Activity screen, String word) {
        return entry(screen.getWindow().getDecorView(), word);
    }

    /** The entry that shows this word under the view (a popup's content, say); null when none shows it. */
    public static View entry(View view, String word) {
        if (view instanceof TextView && view.isShown() && word.equals(((TextView) view).getText().toString())) {
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) {
                    return at;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entry(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen that the activity started last. */
    public static ActivityController<? extends Activity> open(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }
}
