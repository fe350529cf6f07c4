package com.prisalin.loginmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.AccountInfoActivity;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The store owner opens the store profile from the mine tab and changes its contact person. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class StoreProfileTest {

    /** The home screen a test opened, closed after the test. */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        // Saves the user as the login screen would, before any home screen opens.
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /**
     * The editor is built straight from an intent carrying KEY_NORM_TYPE 1, without going through
     * the profile.
     */
    private static EditContactorActivity open() {
        return Robolectric.buildActivity(EditContactorActivity.class,
                new Intent().putExtra("KEY_NORM_TYPE", 1)).setup().get();
    }

    @Test
    public void theMineTabsShopHeaderShowsTheProfileAndANewContactComesBackInIt() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        ActivityController<? extends Activity> info = FromHome.tap(home.get(), home.get().findViewById(R.id.cl_mine_info));
        assertEquals(AccountInfoActivity.class, info.get().getClass());
        TextView name = info.get().findViewById(R.id.tv_mail_name);
        TextView contact = info.get().findViewById(R.id.et_boss_name);
        // The name arrives with the profile's answer, so the test waits for it before reading the
        // other fields.
        StandInGateway.await("profile", () -> "Riverside Parcel Point".contentEquals(name.getText()));
        assertEquals("Store Owner", contact.getText().toString());
        assertEquals("A1001", ((TextView) info.get().findViewById(R.id.tv_dot_code)).getText().toString());

        // the store's type comes in its own answer; the editors open once both are in
        StandInGateway.await("contact editor", () -> {
            // Each poll clicks again, because the editor starts only once the separate answer with
            // the store type has also arrived.
            contact.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return Shadows.shadowOf(info.get()).peekNextStartedActivity() != null;
        });
        // FromHome.open builds the activity from the intent that the profile screen started.
        Activity editor = FromHome.open(info.get()).get();
        assertEquals(EditContactorActivity.class, editor.getClass());
        assertEquals("Store Owner", ((EditText) editor.findViewById(R.id.et_boss_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_boss_name)).setText("Lin Wei");
        editor.findViewById(R.id.tv_bottom_btn).performClick();
        StandInGateway.await("saved", editor::isFinishing);

        // Pausing and resuming the profile makes it show the saved contact.
        info.pause().resume();
        StandInGateway.await("new contact", () -> "LinWei".contentEquals(contact.getText()));
    }

    @Test
    public void aNewStoreNameGoesToReviewAndItsReviewScreenShowsItPending() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        ActivityController<? extends Activity> info = FromHome.tap(home.get(), home.get().findViewById(R.id.cl_mine_info));
        TextView name = info.get().findViewById(R.id.tv_mail_name);
        StandInGateway.await("profile", () -> "Riverside Parcel Point".contentEquals(name.getText()));
        StandInGateway.await("name editor", () -> {
            name.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return Shadows.shadowOf(info.get()).peekNextStartedActivity() != null;
        });
        Activity editor = FromHome.open(info.get()).get();
        assertEquals(EditAgentNameActivity.class, editor.getClass());

        // the service refuses a name with a sensitive word: the editor stays and nothing is sent
        ((EditText) editor.findViewById(R.id.et_mail_name)).setText("赌博小店");
        editor.findViewById(R.id.tv_bottom_btn).performClick();
        StandInGateway.await("sensitive word", () -> "包含敏感词：赌博".equals(ShadowToast.getTextOfLatestToast()));
        // Half a second of idling gives the editor time to finish if it were going to, before the
        // check that it stayed open.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(editor.isFinishing());

        Thread.sleep(2100); // the submit button takes one tap in two seconds
        ((EditText) editor.findViewById(R.id.et_mail_name)).setText("Lakeside");
        editor.findViewById(R.id.tv_bottom_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StandInGateway.await("submitted", editor::isFinishing);
        // The finishing editor has started the review screen, which is built from that intent.
        Activity review = FromHome.open(editor).get();
        assertEquals(AccountNameDetailActivity.class, review.getClass());
        TextView status = review.findViewById(R.id.tv_check_status);
        StandInGateway.await("review state", () -> "信息已提交，待审核".contentEquals(status.getText()));
        // Both the name line and the notice show the submitted name followed by a fixed suffix.
        assertEquals("门店名称：Lakeside示例便利店", ((TextView) review.findViewById(R.id.tv_agent_name)).getText().toString());
        assertEquals("门店名称修改已提交，审核通过后“Lakeside示例便利店”生效，审核结果将以消息通知您",
                ((TextView) review.findViewById(R.id.tv_check_content)).getText().toString());

        // the profile keeps its name while the new one waits, and tells of the review
        info.pause().resume();
        TextView tips = info.get().findViewById(R.id.tv_tips_content);
        StandInGateway.await("review tip", () -> "门店名称审核中".contentEquals(tips.getText()));
        // The profile still shows the old name while the new one waits for review.
        assertEquals("Riverside Parcel Point", name.getText().toString());
    }

    @Test
    public void nameWithForbiddenCharactersIsNotSent() {
        EditContactorActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_boss_name)).setText("Lin@Wei");
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // "@" is not among the characters the toast allows, so the save is refused before anything
        // is sent.
        assertEquals("负责人支持中文、大小写英文、数字、-（）. “”《》,#", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void openingHoursMustStartBeforeTheyEnd() {
        EditOpenTimeActivity screen = Robolectric.buildActivity(EditOpenTimeActivity.class,
                new Intent().putExtra("KEY_NORM_TYPE", 1)).setup().get();
        ((EditText) screen.findViewById(R.id.et_open_time)).setText("21:00");
        ((EditText) screen.findViewById(R.id.et_close_time)).setText("08:00");
        // An opening time of 21:00 and a closing time of 08:00 put the start after the end, so the
        // screen shows a toast and stays open.
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始时间需早于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
