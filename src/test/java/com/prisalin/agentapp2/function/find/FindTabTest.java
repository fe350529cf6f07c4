/*
 * Reaches the home screen through the launcher and the login screen, not FromHome.login, then
 * opens the discover tab and taps its download tile, expecting a toast. Each step waits on the
 * main looper, because the login answer, the start of the home screen and the tile's layout all
 * come through it.
 */
package com.prisalin.agentapp2.function.find;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Marketing materials from the home screen's discover tab: in this version the tile only
 * says that downloading them is still to come (the download screen is another version's).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class FindTabTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    @Test
    public void theDownloadTileOfTheDiscoverTabSaysItIsStillToCome() throws Exception {
        // The preference is written before the launcher starts, so the launch reads the new value.
        UserManager.getPrefs().putBoolean("public_first_install", false);
        Activity login = Start.next(Start.launchLauncher());
        StandInGateway.type(login, R.id.et_phone, "13800000001");
        StandInGateway.type(login, R.id.et_password, "Parcel#2024a");
        login.findViewById(R.id.btn_go).performClick();
        Intent[] started = new Intent[1];
        // Each poll advances the looper by 100 ms and takes the next started activity. The
        // one-element array keeps it for the build below.
        StandInGateway.await("home screen", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started[0] = Shadows.shadowOf(login).getNextStartedActivity();
            return started[0] != null;
        });
        // HomeActivity is built from the intent the login screen started, so whatever that intent
        // carries reaches it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();
        home.findViewById(R.id.rb_tongzhi).performClick();
        ViewPager2 pages = home.findViewById(R.id.viewpager);
        // The rb_tongzhi button selects page index 3 of the pager.
        assertEquals(3, pages.getCurrentItem());
        // the tile shows its word and has a height to tap
        StandInGateway.await("discover tab", () -> FromHome.entry(home, "物料下载") != null && FromHome.entry(home, "物料下载").getHeight() > 0);
        FromHome.entry(home, "物料下载").performClick();
        // The tile answers only with this toast text.
        assertEquals("敬请期待ing", ShadowToast.getTextOfLatestToast());
    }
}
