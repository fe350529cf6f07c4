package com.prisalin.agentapp2.dahua;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The store cameras screen (J35) against the gateway stand-in: the store's channels are listed by
 * name and state, and a tap opens the channel's replay.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MonitorScreenTest {

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void theChannelsAreListedAndATapOpensItsReplay() throws Exception {
        MonitorActivity screen = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        ListView channels = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        StandInGateway.await("channels", () -> channels.getAdapter().getCount() > 0);
        assertEquals("Counter  在线", channels.getAdapter().getItem(0));

        channels.performItemClick(null, 0, 0);
        Intent replay = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DHTimeReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, replay.getIntExtra("channel", 0));
    }
}
