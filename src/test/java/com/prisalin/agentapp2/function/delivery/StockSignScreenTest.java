package com.prisalin.agentapp2.function.delivery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.delivery.adapter.StockSignListView3;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void aPhonesParcelsAreFoundAndSignedOff() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StockSignActivity.class)
                .putExtra("code", "13900000013");
        StockSignActivity screen = Robolectric.buildActivity(StockSignActivity.class, open).setup().get();
        StockSignListView3 list = screen.findViewById(R.id.stock_sign_list);
        StandInGateway.await("the phone's parcels", () -> list.shipList.size() == 2);

        screen.findViewById(R.id.tv_stock_sign_all).performClick();
        screen.findViewById(R.id.tv_stock_sign).performClick();
        StandInGateway.await("the sign-off", () -> list.shipList.isEmpty());
        assertEquals(0, list.getSelectList().size());
    }
}
