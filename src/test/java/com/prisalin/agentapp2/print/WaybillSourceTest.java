package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.DeliverSourceOrderFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.takeexpress.activity.BindVIPActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SSMOrderSourceActivity;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import gateway.GatewayServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** J87: the waybill numbers' source, an e-waybill account bound on the source screen's first tab. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WaybillSourceTest {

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
    public void anAccountIsBoundAndItsWaybillsCounted() throws Exception {
        SSMOrderSourceActivity screen = Robolectric.buildActivity(SSMOrderSourceActivity.class).setup().get();
        StandInGateway.await("account tab", () -> screen.findViewById(R.id.et_white_horse) != null);

        screen.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请输入白马账号", ShadowToast.getTextOfLatestToast());

        StandInGateway.type(screen, R.id.et_white_horse, "BM10086");
        StandInGateway.type(screen, R.id.et_interface_password, "key-2026");
        screen.findViewById(R.id.tv_ensure).performClick();
        StandInGateway.await("binding", () -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInGateway.await("bound account", () -> "BM10086".equals(((TextView) screen.findViewById(R.id.et_white_horse2)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success_layout).getVisibility());
        StandInGateway.await("balance", () -> ((TextView) screen.findViewById(R.id.et_interface_password2)).getText().toString().startsWith("500"));
    }

    @Test
    public void theCustomerCodeIsBoundAndShown() throws Exception {
        BindVIPActivity screen = Robolectric.buildActivity(BindVIPActivity.class).setup().get();
        StandInGateway.type(screen, R.id.et_user, "VIP2026");
        screen.findViewById(R.id.bind_btn).performClick();
        assertEquals("请输入客户密码", ShadowToast.getTextOfLatestToast());

        StandInGateway.type(screen, R.id.et_password, "pw-1");
        screen.findViewById(R.id.bind_btn).performClick();
        StandInGateway.await("bound code", () -> ((TextView) screen.findViewById(R.id.tv_bind_hint)).getText().toString().contains("VIP2026"));
    }

    @Test
    public void theSalesmansPhoneGetsAnSmsCode() throws Exception {
        // the store's numbers come from a salesman, as the salesman tab's 确定 leaves it
        boolean[] saved = new boolean[1];
        TakeExpressManager.setOrderSourceDeliver(new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>() {
            @Override
            public void onTrueMsg(CheckBindBusinessReq request, SetOrderSourceRes response) {
                saved[0] = true;
            }
        }, "B2001", "Riverside Branch", "Y01", "Wang", "13900000031", "1");
        StandInGateway.await("salesman source", () -> saved[0]);

        SSMOrderSourceActivity screen = Robolectric.buildActivity(SSMOrderSourceActivity.class).setup().get();
        // the 星速业务员 tab
        ((ViewPager2) screen.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DeliverSourceOrderFragment tab = (DeliverSourceOrderFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeliverSourceOrderFragment).findFirst().get();
        View code = tab.getView().findViewById(R.id.get_code);
        StandInGateway.await("code button", code::isClickable);
        ((TextView) tab.getView().findViewById(R.id.et_phone)).setText("13900000031");
        code.performClick();
        StandInGateway.await("code sent", () -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(GatewayServer.lastSmsCode("13900000031"));
    }
}
