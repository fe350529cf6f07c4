package com.prisalin.agentapp2.function.zhuxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailReq;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** J20: the store owner applies to close the account, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ZhuxiaoAccountTest {

    private static final String OWNER = "13800000001";

    @Before
    public void setUp() throws Exception {
        StandInGateway.start();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void applicationWithTheSmsCodeIsFiledAndShownUnderAudit() throws Exception {
        StandInGateway.login(OWNER, "Parcel#2024a");
        ZhuxiaoAccountActivity screen = Robolectric.buildActivity(ZhuxiaoAccountActivity.class).setup().get();
        screen.findViewById(R.id.azxa_yanzhengma_btn_tv).performClick();
        StandInGateway.await("SMS code", () -> GatewayServer.lastSmsCode(OWNER) != null);

        ((EditText) screen.findViewById(R.id.azxa_yanzhengma_et)).setText(GatewayServer.lastSmsCode(OWNER));
        ((EditText) screen.findViewById(R.id.azxa_reason_et)).setText("门店搬迁");
        screen.findViewById(R.id.azxa_ok_btn_tv).performClick();
        Intent[] next = new Intent[1];
        StandInGateway.await("state screen", () -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ZhuxiaoAccountStateActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("PARAM_STATE", 0));

        GetZhuxiaoAccountStateDetailRes[] detail = new GetZhuxiaoAccountStateDetailRes[1];
        UserNetManager.getZhuxiaoAccountStateDetail(new ResponseCallback2<GetZhuxiaoAccountStateDetailReq, GetZhuxiaoAccountStateDetailRes>() {
            @Override
            public void onTrueMsg(GetZhuxiaoAccountStateDetailReq request, GetZhuxiaoAccountStateDetailRes response) {
                detail[0] = response;
            }
        });
        StandInGateway.await("detail", () -> detail[0] != null);
        assertEquals("0", detail[0].getBody().getData().getStatus());
    }

    @Test
    public void wrongCodeFilesNothing() throws Exception {
        StandInGateway.login(OWNER, "Parcel#2024a");
        ZhuxiaoAccountActivity screen = Robolectric.buildActivity(ZhuxiaoAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.azxa_yanzhengma_et)).setText("999999x");
        ((EditText) screen.findViewById(R.id.azxa_reason_et)).setText("门店搬迁");
        screen.findViewById(R.id.azxa_ok_btn_tv).performClick();
        StandInGateway.await("refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyReasonIsRefusedOnTheScreen() throws Exception {
        StandInGateway.login(OWNER, "Parcel#2024a");
        ZhuxiaoAccountActivity screen = Robolectric.buildActivity(ZhuxiaoAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.azxa_yanzhengma_et)).setText("123456");
        screen.findViewById(R.id.azxa_ok_btn_tv).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入注销原因", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
