package com.prisalin.agentapp2.function.problemexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.function.problemexpress.net.ProblemListRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Problem parcels through the app's problem-parcel requests: registered on a parcel in the store,
 * listed as waiting, sent back to the company.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProblemParcelTest {

    private abstract static class Recorder<Res> extends ResponseCallback2<Object, Res> {
        volatile Res response;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Object request, Res response) {
            this.response = response;
        }

        Res await() throws InterruptedException {
            StandInGateway.await("answer", () -> response != null);
            return response;
        }
    }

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

    private static SaveOrBackProblemExpressRes.Response register(String company, String shipId, GetProblemTypeRes.Response.DataBean.DataBean2 type) throws Exception {
        Recorder<SaveOrBackProblemExpressRes> save = new Recorder<SaveOrBackProblemExpressRes>() { };
        ProblemExpressManager.saveOrBackProblemExpress(save, company, shipId, "", type.getCode(), String.valueOf(type.getCode()),
                type.getDesc(), "left at the counter", ProblemExpressManager.SAVE_PROBLEM_EXPRESS, type.getDesc());
        return save.await().getBody();
    }

    private static List<String> listed(String status) throws Exception {
        Recorder<ProblemListRes> list = new Recorder<ProblemListRes>() { };
        ProblemExpressManager.getProblemList(list, status, "1", "20");
        List<String> ids = new ArrayList<>();
        for (ProblemListRes.Response.DataBean.Content row : list.await().getBody().getData().getRows()) {
            ids.add(row.getShipId());
        }
        return ids;
    }

    private static BackProblemExpressRes.Response sendBack(String company, String shipId) throws Exception {
        BackProblemExpressReq.Request.DataBean item = new BackProblemExpressReq.Request.DataBean();
        item.setShipId(shipId);
        item.setCompany(company);
        Recorder<BackProblemExpressRes> back = new Recorder<BackProblemExpressRes>() { };
        ProblemExpressManager.allBackProblemExpress(back, Collections.singletonList(item));
        return back.await().getBody();
    }

    private static GetProblemTypeRes.Response.DataBean.DataBean2 firstType() throws Exception {
        Recorder<GetProblemTypeRes> types = new Recorder<GetProblemTypeRes>() { };
        ProblemExpressManager.getProblemType(types, "express_yuantong", 1);
        List<GetProblemTypeRes.Response.DataBean.DataBean2> set = types.await().getBody().getData().getSet();
        assertEquals(3, set.size());
        return set.get(0);
    }

    @Test
    public void problemParcelIsRegisteredListedAndSentBack() throws Exception {
        GetProblemTypeRes.Response.DataBean.DataBean2 type = firstType();
        assertTrue(register("express_yuantong", "YT2000000002", type).isResult());
        assertEquals(Collections.singletonList("YT2000000002"), listed("2"));

        assertTrue(sendBack("express_yuantong", "YT2000000002").isResult());
        assertTrue(listed("2").isEmpty());
        assertEquals(Collections.singletonList("YT2000000002"), listed("1"));

        // its detail screen, as the lists open it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProblemDetailActivity.class)
                .putExtra("idx", "YT2000000002").putExtra("company", "express_yuantong").putExtra("shipId", "YT2000000002");
        ProblemDetailActivity detail = Robolectric.buildActivity(ProblemDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.tv_status);
        StandInGateway.await("detail", () -> status.getText().length() > 0);
        assertEquals(detail.getString(R.string.problemStatus_ID, "已退回"), status.getText().toString());
        assertEquals(detail.getString(R.string.problemType_ID, type.getDesc()),
                ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void onlyParcelsInTheStoreBecomeProblemsAndOnlyWaitingOnesGoBack() throws Exception {
        GetProblemTypeRes.Response.DataBean.DataBean2 type = firstType();
        assertEquals(104, register("express_shunfeng", "NOSUCH0003", type).getCode());
        assertEquals(-7, register("express_jitu", "JT5000000005", type).getCode());
        assertTrue(register("express_zhongtong", "ZT3000000003", type).isResult());
        assertFalse(register("express_zhongtong", "ZT3000000003", type).isResult());
        // in the store but not registered as a problem
        BackProblemExpressRes.Response refused = sendBack("express_shunfeng", "SF1000000001");
        assertFalse(refused.isResult());
        assertEquals(Collections.singletonList("ZT3000000003"), listed("2"));
    }
}
