package com.prisalin.agentapp2.function.sendsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.sendsms.activity.MsgMonthTongjiActivity;
import com.prisalin.agentapp2.function.sendsms.activity.MsgTongjiActivity;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountByMonthRes;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.loginmodule.StandInGateway;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Notice usage statistics (J70) against the gateway stand-in, counted from the store's parcels: the
 * half-year screen shows a month's notices and the month screen its days.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeStatisticsTest {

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

    private static BaseQuickAdapter<?, ?> list(android.app.Activity screen, int id, int atLeast) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        StandInGateway.await("statistics rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void theHalfYearScreenCountsTheMonthsNotices() throws Exception {
        MsgTongjiActivity screen = Robolectric.buildActivity(MsgTongjiActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = list(screen, R.id.fmtj_rv, 3);
        ListItem month = (ListItem) adapter.getItem(1);
        assertEquals(1360, month.getItemType());
        QueryMsgCountInHalfYearRes.Response.DataBean counts = (QueryMsgCountInHalfYearRes.Response.DataBean) month.data;
        assertEquals("202612", counts.getDate());
        assertEquals(7, counts.getTotalCount());
        assertEquals(4, counts.getSuccessCount());
        assertEquals(1, counts.getFailCount());
        assertEquals(2, counts.getWaitCount());
    }

    @Test
    public void theMonthScreenListsItsDaysNewestFirstAndATapOpensADay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgMonthTongjiActivity.class)
                .putExtra("param_month_data_json", "{\"date\":\"202612\",\"totalCount\":6}");
        MsgMonthTongjiActivity screen = Robolectric.buildActivity(MsgMonthTongjiActivity.class, intent).setup().get();
        assertEquals("2026年12月", ((TextView) screen.findViewById(R.id.ammtj_time_tv)).getText().toString());
        BaseQuickAdapter<?, ?> adapter = list(screen, R.id.ammtj_list_rv, 4);
        assertEquals(4, adapter.getItemCount());
        ListItem first = (ListItem) adapter.getItem(0);
        assertEquals("20261216", ((QueryMsgCountInHalfYearRes.Response.DataBean) first.data).getDate());
        assertEquals(3, ((QueryMsgCountInHalfYearRes.Response.DataBean) first.data).getTotalCount());

        RecyclerView rows = screen.findViewById(R.id.ammtj_list_rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertFalse(first.isExpanded());
        rows.getChildAt(0).performClick();
        assertTrue(first.isExpanded());
    }

    @Test
    public void aMonthNotWrittenAsYyyyMmIsRefused() throws Exception {
        String[] message = new String[1];
        SendSmsNewNetManager.queryMsgCountByMonth(new ResponseCallback2<Object, QueryMsgCountByMonthRes>() {
            @Override
            public void onTrueMsg(Object request, QueryMsgCountByMonthRes response) {
                message[0] = response.getBody().isResult() ? "accepted" : response.getBody().getMessage();
            }

            @Override
            public void onFalseMsg(Object request, QueryMsgCountByMonthRes response) {
                message[0] = response.getBody().getMessage();
            }
        }, "2026-12");
        StandInGateway.await("month answer", () -> message[0] != null);
        assertEquals("月份格式错误", message[0]);
    }
}
