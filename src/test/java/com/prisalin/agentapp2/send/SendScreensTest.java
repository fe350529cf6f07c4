package com.prisalin.agentapp2.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.push.GeTuiOneActivity;
import com.prisalin.agentapp2.send.agreement.AgreementCustomerActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The send and pick-up screens reached as the store owner reaches them: the home grid's 寄件中心,
 * the 寄件 tab's rows and the push that opens the pick-up list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class SendScreensTest {

    private ActivityController<HomeActivity> home;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        home = FromHome.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stop() {
        home.destroy();
        StandInGateway.stop();
    }

    /** The shown view (no gone ancestor) that reads the text, or null. */
    static TextView shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the home grid's item of that word and opens the screen it starts. */
    static Activity openFromGrid(Activity home, String word) throws Exception {
        TextView item = shownText(home.getWindow().getDecorView(), word);
        assertNotNull(word, item);
        View cell = item;
        while (cell.getId() != R.id.root) {
            cell = (View) cell.getParent();
        }
        return FromHome.tap(home, cell).get();
    }

    @Test
    public void sendCentreShowsEachEntryWithItsWordAndTheOrderForm() throws Exception {
        Activity centre = openFromGrid(home.get(), "寄件中心");
        assertTrue(centre instanceof SendCenterActivity);
        View page = centre.getWindow().getDecorView();
        for (String word : new String[]{"一对多寄件", "寄件账单", "协议客户", "单号来源", "面单打印内容", "寄件码", "扫码寄件"}) {
            assertNotNull(word, shownText(page, word));
        }
        assertNotNull(centre.findViewById(R.id.tv_create_order_1_sender_name));
        Activity agreement = FromHome.tap(centre, shownText(page, "协议客户")).get();
        assertTrue(agreement instanceof AgreementCustomerActivity);
    }

    @Test
    public void pushOfOrdersToCollectOpensThePickupListOnItsTab() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GeTuiOneActivity.class).putExtra("pushType", "2");
        Activity landing = Robolectric.buildActivity(GeTuiOneActivity.class, push).setup().get();
        Intent next = Shadows.shadowOf(landing).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity list = Robolectric.buildActivity(SendListActivity.class, next).setup().get();
        assertEquals(SendListActivity.class.getName(), next.getComponent().getClassName());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewById(R.id.tv_wait_collect).isSelected());
        assertNotNull(list.findViewById(R.id.lv_wait_collect));
    }
}
