package com.prisalin.agentapp2.function.direct_delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.PackageDetailActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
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

/**
 * The direct-delivery screens on the gateway stand-in: the handover records list the store's
 * batches, and a batch number entered on the scan screen opens its package detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class HandoverScreensTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void theHandoverRecordsListTheStoresBatches() throws Exception {
        HandoverRecordsActivity screen = Robolectric.buildActivity(HandoverRecordsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_handover_records);
        StandInGateway.await("the records on screen", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aBatchNumberEnteredOpensItsPackageDetail() throws Exception {
        ScanAndProcessActivity screen = Robolectric.buildActivity(ScanAndProcessActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.number_edit)).setText("ZS20261216001");
        screen.findViewById(R.id.submit_btn).performClick();
        Intent[] opened = new Intent[1];
        StandInGateway.await("the package detail", () -> (opened[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PackageDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("ZS20261216001", opened[0].getStringExtra("batch"));

        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, opened[0]).setup().get();
        RecyclerView parcels = detail.findViewById(R.id.rv_package_detail_package_list);
        StandInGateway.await("the batch's parcels", () -> parcels.getAdapter().getItemCount() == 2);
        assertNotNull(detail.findViewById(R.id.scan_check));
    }
}
