package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.agentapp2.CarouselDialog;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.activity.HealthRecordActivity;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * From the start to the home screen: the right password keeps the user and token and opens
 * HomeActivity, which comes up with its five tabs and the pop-up banner that opens the daily
 * health record (J33).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class HomeStartTest {

    @Before
    public void resetState() {
        AppState.reset();
    }

    @After
    public void stopGateway() throws Exception {
        new Start().stopGateway();
    }

    @Test
    public void rightPasswordSavesTheUserAndTokenAndOpensHomeWithItsTabs() throws Exception {
        Start.startGateway();
        Start.grantPermissions(RuntimeEnvironment.getApplication());
        UserManager.getPrefs().putBoolean("public_first_install", false);
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("regex_company");
        Activity login = Start.next(Start.launchLauncher());
        // Start.next types the stand-in's first account and taps login
        Activity next = Start.next(login);

        assertEquals("A1001", UserManager.getUser().agentId);
        assertFalse(UserManager.getPrefs().getString("user_token", "").isEmpty());
        assertEquals(HomeActivity.class.getName(), next.getIntent().getComponent().getClassName());
        assertTrue(login.isFinishing());

        HomeActivity home = (HomeActivity) next;
        ViewPager2 pages = home.findViewById(R.id.viewpager);
        assertEquals(5, pages.getAdapter().getItemCount());
        assertEquals(0, pages.getCurrentItem());
        // the tabs reach the window's bottom: the content lifted under the status bar keeps its height
        View tabs = home.findViewById(R.id.group);
        int[] tabsAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        assertEquals(home.getWindow().getDecorView().getHeight(), tabsAt[1] + tabs.getHeight());

        home.findViewById(R.id.rb_wode).performClick();
        assertEquals(4, pages.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.top_bar).getVisibility());

        home.findViewById(R.id.rb_shouye).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_bar).getVisibility());
        // the home tab keeps the waybill patterns and limits that the server gives
        StandInGateway.await("waybill patterns", () -> CacheManager.get(home).getAsString("regex_company") != null);

        // the mine tab's settings, a BaseActivity screen: padded back by the status bar's inset, its content starts below its bar
        home.findViewById(R.id.rb_wode).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_mine_setting).performClick();
        Activity settings = Start.next(home);
        View bar = settings.findViewById(R.id.ll_action_bar);
        View content = ((ViewGroup) settings.findViewById(R.id.ll_content)).getChildAt(0);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        assertEquals(barAt[1] + bar.getHeight(), contentAt[1]);
    }

    @Test
    public void thePopUpBannerOfTheHomeScreenOpensTheDailyHealthRecord() throws Exception {
        Start.startGateway();
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        CarouselDialog[] popUp = new CarouselDialog[1];
        StandInGateway.await("the pop-up banner", () -> {
            for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
                if (shown instanceof CarouselDialog && shown.getView() != null) {
                    popUp[0] = (CarouselDialog) shown;
                }
            }
            return popUp[0] != null;
        });
        // its close button (the art with 关闭) shows whole inside the dialog's window
        View close = popUp[0].getView().findViewById(R.id.img_close);
        Rect shown = new Rect();
        assertTrue(close.getGlobalVisibleRect(shown));
        assertEquals(close.getHeight(), shown.height());
        RecyclerView pages = (RecyclerView) ((ViewPager2) popUp[0].getView().findViewById(R.id.view_pager)).getChildAt(0);
        StandInGateway.await("its picture", () -> pages.getChildCount() > 0);
        Activity record = FromHome.tap(home, pages.getChildAt(0)).get();
        assertEquals(HealthRecordActivity.class, record.getClass());
    }
}
