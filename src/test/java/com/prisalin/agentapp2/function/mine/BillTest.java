package com.prisalin.agentapp2.function.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The store's bill (账单): the month tab's totals of the parcels held by the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BillTest {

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

    private static BillActivity monthTab(String from, String to) {
        BillActivity screen = Robolectric.buildActivity(BillActivity.class).setup().get();
        screen.findViewById(R.id.tv_bill_of_month).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) screen.findViewById(R.id.tv_bill_of_month_inwarehouse_time_content_start)).setText(from);
        ((TextView) screen.findViewById(R.id.tv_bill_of_month_inwarehouse_time_content_end)).setText(to);
        screen.findViewById(R.id.btn_bill_of_month_query).performClick();
        return screen;
    }

    @Test
    public void theMonthBillCountsTheParcelsArrivedAndSignedOutInTheMonths() throws Exception {
        BillActivity screen = monthTab("2026-12", "2026-12");
        TextView signed = screen.findViewById(R.id.tv_bill_summary_exwarehouse_content);
        StandInGateway.await("month totals", () -> "1".equals(signed.getText().toString()));
        // seven parcels arrived in December, one was signed out and its fee is not yet received
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_bill_summary_in_warehouse_content)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_bill_summary_not_pay_content)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_bill_summary_have_pay_content)).getText().toString());
    }

    @Test
    public void aMonthRangeThatEndsBeforeItStartsIsRefused() throws Exception {
        BillActivity screen = monthTab("2026-12", "2026-05");
        assertEquals(screen.getString(R.string.bill_of_month_time_is_not_right), ShadowToast.getTextOfLatestToast());
    }
}
