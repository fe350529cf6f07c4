package com.prisalin.agentapp2.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.activity.SignCompanyActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierActivity;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.EditUserRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The mine tab's screens of HomeActivity's closure against the gateway stand-in, as the store owner. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineScreensTest {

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
    public void theCustomerListShowsTheStoresCustomersInItsAllTab() throws Exception {
        final boolean[] added = {false};
        UserListManager.addVisitUser(new ResponseCallback2<AddVisitUserReq, EditUserRes>() {
            @Override
            public void onTrueMsg(AddVisitUserReq req, EditUserRes res) {
                added[0] = true;
            }
        }, "add_visit", "13900000061", "Zhao Yi", "1 River Road", null, "1", "", "");
        StandInGateway.await("added", () -> added[0]);

        UserListActivitys screen = Robolectric.buildActivity(UserListActivitys.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_visit_user);
        StandInGateway.await("customers", () -> list.getAdapter().getItemCount() == 1);
        RecyclerView tabs = screen.findViewById(R.id.aul_shaixuan_list_rv);
        assertEquals(3, tabs.getAdapter().getItemCount());
    }

    @Test
    public void theMoreMenuSetsTheDoorReminderMode() throws Exception {
        UserListActivitys screen = Robolectric.buildActivity(UserListActivitys.class).setup().get();
        screen.rightView.performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_menu_reminder_mode).performClick();
        assertFalse(menu.isShowing());
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_open_remind).performClick();
        StandInGateway.await("saved", () -> "2".equals(com.prisalin.modulemarketbase.manager.SPManager.getUser().doorReminderMode));
    }

    @Test
    public void theCourierScreenCountsTheCouriersByState() throws Exception {
        CourierActivity screen = Robolectric.buildActivity(CourierActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tab_courier);
        StandInGateway.await("counts", () -> String.valueOf(tabs.getTabAt(0).getText()).contains("("));
        // tab 0 counts the cooperating couriers (state 1), tab 1 those to confirm (state 0)
        assertEquals("合作中(2)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("待确认(1)", String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    public void aSignCompanySwitchedOnIsOnWhenTheScreenOpensAgain() throws Exception {
        SignCompanyActivity screen = Robolectric.buildActivity(SignCompanyActivity.class).setup().get();
        CompanySwitchLayout shentong = screen.findViewById(R.id.shentong_layout);
        assertFalse(shentong.isSwitchOn());
        screen.onSwitchOpenClicked(R.id.shentong_layout);
        StandInGateway.await("switched", shentong::isSwitchOn);

        SignCompanyActivity again = Robolectric.buildActivity(SignCompanyActivity.class).setup().get();
        CompanySwitchLayout shentongAgain = again.findViewById(R.id.shentong_layout);
        StandInGateway.await("read back", shentongAgain::isSwitchOn);
    }
}
