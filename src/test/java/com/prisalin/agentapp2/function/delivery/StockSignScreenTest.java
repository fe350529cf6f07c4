/*
 * Logs in, opens the stock-sign screen from the home search field, looks up one phone's parcels
 * and signs them all off. The test waits on the gateway for the two parcels and their rows, then
 * reads each row's notice state. It selects all rows, signs them, and checks that the list and the
 * selection end up empty.
 */
package com.prisalin.agentapp2.function.delivery;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.delivery.adapter.StockSignListView3;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The stock-sign screen on the gateway stand-in: a phone's parcels in the store are found and signed off. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class StockSignScreenTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
    }

    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        StandInGateway.stop();
    }

    /**
     * Looks only at the rows laid out in the RecyclerView, matched by waybill text; it returns
     * null when the waybill has no row on screen.
     */
    private static String noticeState(RecyclerView rows, String shipId) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (shipId.equals(((TextView) row.findViewById(R.id.tv_num)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.svi_notice_state_tv)).getText().toString();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPhonesParcelsAreFoundAndSignedOff() throws Exception {
        // the home screen's search field opens the sign-off search, where the phone is looked up
        home = FromHome.login("13800000001", "Parcel#2024a");
        // Tapping the home search field opens StockSignActivity, not a plain text field.
        StockSignActivity screen = (StockSignActivity) FromHome.tap(home.get(), home.get().findViewById(R.id.et_scan)).get();
        StandInGateway.type(screen, R.id.et_stock_sign_search, "13900000013");
        screen.findViewById(R.id.tv_stock_sign_search).performClick();
        StockSignListView3 list = screen.findViewById(R.id.stock_sign_list);
        StandInGateway.await("the phone's parcels", () -> list.shipList.size() == 2);
        // each row shows its parcel's notice state: ZT3000000003's notice failed, ZT3000000007's was delivered
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // The data list can fill before the RecyclerView lays out its children, so the test waits
        // for the rows themselves.
        StandInGateway.await("both rows", () -> rows.getChildCount() == 2);
        assertEquals("发送失败", noticeState(rows, "ZT3000000003"));
        assertEquals("发送成功", noticeState(rows, "ZT3000000007"));

        // Select-all comes first so that the sign-off covers both parcels; afterwards both the
        // list and the selection are empty.
        screen.findViewById(R.id.tv_stock_sign_all).performClick();
        screen.findViewById(R.id.tv_stock_sign).performClick();
        StandInGateway.await("the sign-off", () -> list.shipList.isEmpty());
        assertEquals(0, list.getSelectList().size());
    }
}
