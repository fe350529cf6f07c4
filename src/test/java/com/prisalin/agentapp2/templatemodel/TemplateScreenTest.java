package com.prisalin.agentapp2.templatemodel;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.TemplateButtonAdapter;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The template screen on the gateway stand-in: its SMS pick-up tab lists the templates and the add entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class TemplateScreenTest {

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
    public void thePickUpTabListsTheTemplatesAndTheAddEntry() throws Exception {
        NoticeTemplateKotlinActivity screen = Robolectric.buildActivity(NoticeTemplateKotlinActivity.class).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        StandInGateway.await("the template list", () -> {
            list[0] = screen.findViewById(R.id.fsavt_rv);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // the system pick-up template, the store's own one, then the add entry
        TemplateButtonAdapter rows = (TemplateButtonAdapter) list[0].getAdapter();
        assertEquals(3, rows.getItemCount());
        assertEquals(1400, rows.getItem(0).getItemType());
        assertEquals(1410, rows.getItem(2).getItemType());
    }
}
