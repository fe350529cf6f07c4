package com.prisalin.loginmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J16: the store owner changes the store's contact person. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StoreProfileTest {

    @Before
    public void setUp() throws Exception {
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private static EditContactorActivity open() {
        return Robolectric.buildActivity(EditContactorActivity.class,
                new Intent().putExtra("KEY_NORM_TYPE", 1)).setup().get();
    }

    @Test
    public void newContactIsSavedAndShownInTheProfile() throws Exception {
        EditContactorActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_boss_name)).setText("Lin Wei");
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        StandInGateway.await("saved", screen::isFinishing);
        assertTrue(AgentInfoFragment.needsReload);

        StoreAgentAddressRes[] detail = new StoreAgentAddressRes[1];
        AgentRequests.queryAddrEditDetail(new ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes>() {
            @Override
            public void onTrueMsg(StoreAgentAddressReq request, StoreAgentAddressRes response) {
                detail[0] = response;
            }
        });
        StandInGateway.await("profile", () -> detail[0] != null);
        assertEquals("LinWei", detail[0].getBody().getData().getAgentPerson());
    }

    @Test
    public void nameWithForbiddenCharactersIsNotSent() {
        EditContactorActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_boss_name)).setText("Lin@Wei");
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("负责人支持中文、大小写英文、数字、-（）. “”《》,#", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void openingHoursMustStartBeforeTheyEnd() {
        EditOpenTimeActivity screen = Robolectric.buildActivity(EditOpenTimeActivity.class,
                new Intent().putExtra("KEY_NORM_TYPE", 1)).setup().get();
        ((EditText) screen.findViewById(R.id.et_open_time)).setText("21:00");
        ((EditText) screen.findViewById(R.id.et_close_time)).setText("08:00");
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始时间需早于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
