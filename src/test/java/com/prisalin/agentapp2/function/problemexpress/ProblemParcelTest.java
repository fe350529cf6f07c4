/*
 * Robolectric tests of problem parcels, driven through ProblemExpressManager's requests with a
 * generic Recorder that catches each answer. Helpers fetch the problem types, register a parcel,
 * list parcels by status and send parcels back. The tests chain them, then check the detail
 * screen, the waiting-list adapter, the type picker dialog, and the codes with which the store
 * refuses a registration or a send-back.
 */
package com.prisalin.agentapp2.function.problemexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMProblemExpressActivity;
import com.prisalin.agentapp2.function.problemexpress.adapter.WaitBackAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.function.problemexpress.net.ProblemListRes;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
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
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Keeps the response passed to onTrueMsg; because the class is abstract, each use creates an
     * anonymous subclass for its response type.
     */
    private abstract static class Recorder<Res> extends ResponseCallback2<Object, Res> {
        /**
         * Marked volatile so the write in onTrueMsg is seen by the thread checking the await
         * condition.
         */
        volatile Res response;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Object request, Res response) {
            this.response = response;
        }

        /**
         * Only onTrueMsg fills response, so the wait ends only once a reply has been delivered
         * there.
         */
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
        // The type's code is sent both as a number and as a string, and its description twice; the
        // action is SAVE_PROBLEM_EXPRESS.
        ProblemExpressManager.saveOrBackProblemExpress(save, company, shipId, "", type.getCode(), String.valueOf(type.getCode()),
                type.getDesc(), "left at the counter", ProblemExpressManager.SAVE_PROBLEM_EXPRESS, type.getDesc());
        return save.await().getBody();
    }

    /**
     * Reads page 1 with up to 20 rows for the given status and returns their shipment ids in
     * order; in these tests 2 holds parcels waiting and 1 those sent back.
     */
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
        // A single parcel is sent back as a one-item list through the batch request.
        BackProblemExpressReq.Request.DataBean item = new BackProblemExpressReq.Request.DataBean();
        item.setShipId(shipId);
        item.setCompany(company);
        Recorder<BackProblemExpressRes> back = new Recorder<BackProblemExpressRes>() { };
        ProblemExpressManager.allBackProblemExpress(back, Collections.singletonList(item));
        return back.await().getBody();
    }

    private static GetProblemTypeRes.Response.DataBean.DataBean2 firstType() throws Exception {
        Recorder<GetProblemTypeRes> types = new Recorder<GetProblemTypeRes>() { };
        // Fetches the types for express_yuantong with 1 as the second argument; three must come
        // back, and the first is used by the tests that register directly.
        ProblemExpressManager.getProblemType(types, "express_yuantong", 1);
        List<GetProblemTypeRes.Response.DataBean.DataBean2> set = types.await().getBody().getData().getSet();
        assertEquals(3, set.size());
        return set.get(0);
    }

    @Test
    public void problemParcelIsRegisteredListedAndSentBack() throws Exception {
        // After registration the parcel is waiting; after the send-back it leaves status 2 and
        // appears under 1.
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
    public void twoParcelsSentBackBeforeTheFirstReplyBothLeaveTheWaitingRows() throws Exception {
        GetProblemTypeRes.Response.DataBean.DataBean2 type = firstType();
        // Rows are built by hand from the registered parcels, carrying company, shipment, type
        // code and description.
        List<QueryProblemRes.Response.DataBean.RowsBean> waiting = new ArrayList<>();
        for (String[] parcel : new String[][]{{"express_yuantong", "YT2000000002"}, {"express_zhongtong", "ZT3000000003"}}) {
            assertTrue(register(parcel[0], parcel[1], type).isResult());
            QueryProblemRes.Response.DataBean.RowsBean row = new QueryProblemRes.Response.DataBean.RowsBean();
            row.setCompany(parcel[0]);
            row.setShipId(parcel[1]);
            row.setBadTypeId(type.getCode());
            row.setDesc(type.getDesc());
            waiting.add(row);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WaitBackAdapter rows = new WaitBackAdapter(host);
        rows.setData(waiting);
        ListView list = new ListView(host);
        list.setAdapter(rows);
        // the second parcel is sent back before the answer for the first has come back
        for (int row = 0; row < 2; row++) {
            // getView with a null convert view inflates a fresh row for each position; its back
            // icon opens a dialog whose tv_sure sends the request, and both rows are confirmed
            // without waiting between them.
            rows.getView(row, null, list).findViewById(R.id.iv_back).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        }
        StandInGateway.await("both rows gone", () -> rows.getCount() == 0);
        assertTrue(listed("2").isEmpty());
    }

    private static void pickType(SSMProblemExpressActivity screen, int row, int button) throws Exception {
        // The previous dialog is remembered so the wait passes only for a new dialog that holds
        // the type grid.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.tv_problem_type).performClick();
        StandInGateway.await("type dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_type) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gv_type);
        // Clicks grid position row, with a null view and an id equal to row, then the given
        // button: tv_ensure confirms, and the test expects tv_cancel to keep the earlier choice.
        grid.performItemClick(null, row, row);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void theTypeConfirmedIsRegisteredNotOneTappedAndCancelled() throws Exception {
        SSMProblemExpressActivity screen = Robolectric.buildActivity(SSMProblemExpressActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_ship_no)).setText("YT2000000002");
        ((EditText) screen.findViewById(R.id.et_problem_remark)).setText("left at the counter");
        // Row 0 is confirmed and row 2 picked but cancelled, so the label must still show the
        // confirmed type's text.
        pickType(screen, 0, R.id.tv_ensure);
        pickType(screen, 2, R.id.tv_cancel);
        assertEquals("Wrong address", ((TextView) screen.findViewById(R.id.tv_problem_type)).getText().toString());
        screen.findViewById(R.id.btn_save_info).performClick();
        // A cleared ship number field marks the save as done; the first waiting row must then
        // carry the confirmed description.
        StandInGateway.await("registered", () -> ((EditText) screen.findViewById(R.id.et_ship_no)).getText().length() == 0);
        Recorder<ProblemListRes> list = new Recorder<ProblemListRes>() { };
        ProblemExpressManager.getProblemList(list, "2", "1", "20");
        assertEquals("Wrong address", list.await().getBody().getData().getRows().get(0).getDesc());
    }

    @Test
    public void onlyParcelsInTheStoreBecomeProblemsAndOnlyWaitingOnesGoBack() throws Exception {
        GetProblemTypeRes.Response.DataBean.DataBean2 type = firstType();
        // Each refusal comes with its own code, one for a shipment the store lacks and one for the
        // express_jitu parcel; registering the same parcel a second time fails as well.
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
