/*
 * Drives the store camera screen from the home grid. The test logs in, taps the home entry, waits
 * for the channel list to fill, then taps the first channel and checks the replay screen it
 * starts. The gateway is started before each test, and the home activity is torn down before the
 * gateway stops.
 */
package com.prisalin.agentapp2.dahua;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The store cameras screen against the gateway stand-in: the store's channels are listed by
 * name and state, and a tap opens the channel's replay.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class MonitorScreenTest {

    /**
     * Only resets state and starts the gateway; the login itself happens inside the test through
     * FromHome.login.
     */
    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    private ActivityController<HomeActivity> home;

    @After
    public void stopGateway() {
        // home is null when a test fails before logging in, so the lifecycle calls are skipped.
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    @Test
    public void theChannelsAreListedAndATapOpensItsReplay() throws Exception {
        // the owner's home grid 云监控, once the store's camera device is found
        home = FromHome.login("13800000001", "Parcel#2024a");
        // The grid entry appears only once the store's camera device is found, so the click must
        // wait for it.
        StandInGateway.await("the home grid", () -> FromHome.entry(home.get(), "云监控") != null);
        FromHome.entry(home.get(), "云监控").performClick();
        StandInGateway.await("cameras", () -> Shadows.shadowOf(home.get()).peekNextStartedActivity() != null);
        MonitorActivity screen = (MonitorActivity) FromHome.open(home.get()).get();
        // The screen's list is the first child of its content view, as there is no id to look it
        // up by.
        ListView channels = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        StandInGateway.await("channels", () -> channels.getAdapter().getCount() > 0);
        // Each row is the channel name, two spaces, then its state.
        assertEquals("Counter  在线", channels.getAdapter().getItem(0));

        channels.performItemClick(null, 0, 0);
        Intent replay = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DHTimeReplayActivity.class.getName(), replay.getComponent().getClassName());
        // Tapping row 0 starts DHTimeReplayActivity with channel extra 1.
        assertEquals(1, replay.getIntExtra("channel", 0));
    }
}
