/*
 * Checks where the courier-knight rows lead. The test logs in with FromHome, switches to the mine
 * tab and taps the course row. For each further tap it reads the intent that tap started and
 * checks its target class and title extra. The shadow only records started intents, so each one is
 * taken with getNextStartedActivity. When a screen's own behaviour matters, the test builds that
 * screen from the recorded intent with Robolectric.buildActivity.
 */
package com.prisalin.agentapp2.function.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.mine.activity.CourierKnightActivity;
import com.prisalin.agentapp2.function.mine.activity.CourierVideoStudyActivity;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The mine tab's courier-knight help: its rows open the help page and the video lessons. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class CourierKnightTest {

    @Before
    public void setUp() throws Exception {
        // AppState is reset before StandInGateway starts, so every test begins from the same app
        // state whatever ran before it.
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        // The gateway is stopped after each test, so the next setUp can start its own.
        StandInGateway.stop();
    }

    @Test
    public void rowsOpenTheHelpPageAndTheLessonsInTheWebScreen() throws Exception {
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        // FromHome.tap clicks the row and returns the controller of the activity the click
        // started. The cast fails if the row opens any other screen.
        CourierKnightActivity knight = (CourierKnightActivity) FromHome.tap(home.get(), home.get().findViewById(R.id.rl_store_course)).get();
        knight.findViewById(R.id.rl_courier_knight_market).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the later row click
        // is read as the next started intent and this one is not read again.
        Intent help = Shadows.shadowOf(knight).getNextStartedActivity();
        assertEquals(PrisalinHtmlActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("骑士商城", help.getStringExtra("title"));

        // Building the web screen from the very intent the row sent checks that the screen puts
        // the title extra into its own title bar, not only that the extra was sent.
        PrisalinHtmlActivity page = Robolectric.buildActivity(PrisalinHtmlActivity.class, help).setup().get();
        assertEquals("骑士商城", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        knight.findViewById(R.id.rl_courier_knight_soft).performClick();
        Intent lessons = Shadows.shadowOf(knight).getNextStartedActivity();
        assertEquals(CourierVideoStudyActivity.class.getName(), lessons.getComponent().getClassName());

        // The lesson screen is built from its recorded intent too, so its own rows can be tapped.
        CourierVideoStudyActivity study = Robolectric.buildActivity(CourierVideoStudyActivity.class, lessons).setup().get();
        // The third lesson row opens the same web screen as the help row, told apart only by its
        // title extra.
        study.findViewById(R.id.rl_courier_video_3).performClick();
        Intent inware = Shadows.shadowOf(study).getNextStartedActivity();
        assertEquals(PrisalinHtmlActivity.class.getName(), inware.getComponent().getClassName());
        assertEquals("入库教程", inware.getStringExtra("title"));
        // Tearing the home controller down through pause, stop and destroy closes the activity the
        // login opened.
        home.pause().stop().destroy();
    }
}
