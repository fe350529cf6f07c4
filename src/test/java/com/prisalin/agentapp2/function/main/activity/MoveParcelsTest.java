/*
 * Logs in, opens the home menu's 移库 entry and moves a scanned parcel to another shelf in
 * SSMChangeLocationActivitys, feeding each scan straight into its T3 method. An unknown shelf code
 * is refused with a toast, a known shelf fills the shelf field, and a waybill then adds a row to
 * the list. Submitting and confirming in the AdaptiveMessageDialog empties the list with a success
 * toast.
 */
package com.prisalin.agentapp2.function.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.modulemarketbase.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** From the home menu's 移库, parcels scanned under a new shelf are moved there, with new pick codes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class MoveParcelsTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // the database helper is a static singleton bound to the first test's application
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        // setAccessible lets the private field be written. Setting a static field ignores the
        // target object, so null is passed for both the object and the new value.
        helper.setAccessible(true);
        helper.set(null, null);
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void scannedParcelMovesToTheScannedShelf() throws Exception {
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        // parcels were taken in onto a shelf before, which keeps the pick codes by shelf (the date mode cannot move parcels)
        ShelfNumberHelper.saveShelfSettings("A-1", "2");
        // The menu entries load after login, so the entry is awaited before it is tapped.
        StandInGateway.await("the home menu", () -> FromHome.entry(home, "移库") != null);
        SSMChangeLocationActivitys screen = (SSMChangeLocationActivitys) FromHome.tap(home, FromHome.entry(home, "移库")).get();
        assertTrue(screen.findViewById(R.id.et_shelf_num).isEnabled());
        // Known shelves load asynchronously. A-2 must be in the list before it is scanned.
        StandInGateway.await("shelves", () -> screen.shelfNumbers.contains("A-2"));

        // The second argument of T3 is passed as null for every scan here.
        screen.T3("Z-9", null);
        assertEquals("无此货架", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        screen.T3("A-2", null);
        assertEquals("A-2", ((EditText) screen.findViewById(R.id.et_shelf_num)).getText().toString());

        Thread.sleep(1100);
        // With a shelf already chosen, a waybill scan is looked up and appears as one row.
        screen.T3("SF1000000001", null);
        RecyclerView list = screen.findViewById(R.id.rl_list);
        StandInGateway.await("scanned parcel", () -> list.getAdapter().getItemCount() == 1);
        // its row, as the list draws it
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("SF1000000001", ((TextView) row.itemView.findViewById(R.id.tv_ship_no)).getText().toString());

        screen.findViewById(R.id.tv_submit).performClick();
        // The confirm dialog is added through the fragment manager, so await polls until confirm
        // finds one that has a view.
        StandInGateway.await("confirm", () -> confirm(screen) != null);
        confirm(screen).getView().findViewById(R.id.tv_ok).performClick();
        StandInGateway.await("moved", () -> "移库成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moved parcels leave the list, so the adapter is empty after the success toast.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Returns the first AdaptiveMessageDialog whose view exists, or null. A dialog that has no
     * view yet is passed over, so its button is never looked up too early.
     */
    private static AdaptiveMessageDialog confirm(SSMChangeLocationActivitys screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdaptiveMessageDialog && fragment.getView() != null) {
                return (AdaptiveMessageDialog) fragment;
            }
        }
        return null;
    }
}
