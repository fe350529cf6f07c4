/*
 * Logs in through FromHome, waits for the home-grid entry by its label, and taps it to open
 * ManyPackagesUserListActivity. Both tests then work with the first row of its customer list. One
 * clicks the row and reads the intent it started; the other taps the row's eye icon and waits for
 * the full phone number to show. Each test keeps the home controller so teardown can take the
 * activity down before the gateway stops.
 */
package com.prisalin.agentapp2.stock.stock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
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

/** Customers with several parcels in the store, and one customer's parcels opened from the list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class ManyPackagesTest {

    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    @Test
    public void customerWithTwoParcelsOpensTheirParcels() throws Exception {
        // the home grid's 多包裹用户
        home = FromHome.login("13800000001", "Parcel#2024a");
        // The grid fills in after login, so the entry is awaited before the tap looks it up again.
        StandInGateway.await("the home grid", () -> FromHome.entry(home.get(), "多包裹用户") != null);
        ManyPackagesUserListActivity screen = (ManyPackagesUserListActivity) FromHome.tap(home.get(), FromHome.entry(home.get(), "多包裹用户")).get();
        RecyclerView list = screen.findViewById(R.id.ampul_list_rv);
        // Both counts must be 1: the adapter holding the customer is not enough, because the row
        // is clicked through getChildAt and must also exist as a laid-out child.
        StandInGateway.await("customers", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).performClick();

        // Robolectric records a started intent instead of launching it, so the next one is the
        // intent the row click produced.
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ManyPackagesListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13900000013", opened.getStringExtra("param_phone"));
    }

    @Test
    public void theEyeShowsTheCustomersPhoneFromTheServer() throws Exception {
        home = FromHome.login("13800000001", "Parcel#2024a");
        StandInGateway.await("the home grid", () -> FromHome.entry(home.get(), "多包裹用户") != null);
        ManyPackagesUserListActivity screen = (ManyPackagesUserListActivity) FromHome.tap(home.get(), FromHome.entry(home.get(), "多包裹用户")).get();
        RecyclerView list = screen.findViewById(R.id.ampul_list_rv);
        // Only the child count is awaited, since the eye icon is found inside the row view.
        StandInGateway.await("customers", () -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.impu_eye_iv).performClick();

        // The wait is on the icon's selected state, and only after that is the phone text
        // compared.
        StandInGateway.await("the phone", () -> list.getChildAt(0).findViewById(R.id.impu_eye_iv).isSelected());
        assertEquals("13900000013", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.impu_phone_tv)).getText().toString());
    }
}
