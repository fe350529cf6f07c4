package com.prisalin.agentapp2.templatemodel;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The notice-record screen on the gateway stand-in: its first SMS tab lists the store's notices by day. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class NoticeRecordScreenTest {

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
    public void theSmsTabListsTheNoticesByDay() throws Exception {
        InformationRecordActivity screen = Robolectric.buildActivity(InformationRecordActivity.class).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        StandInGateway.await("the notice list", () -> {
            list[0] = screen.findViewById(R.id.fns_rv);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // four day titles with the six notices sent, delivered or failed under them
        assertEquals(10, list[0].getAdapter().getItemCount());
    }
}
