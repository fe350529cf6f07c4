/*
 * Calls the app's net managers directly, logged in as the store owner, against a GatewayServer on
 * a free port. Each job's effect is checked by asking the server again: moving parcels,
 * re-uploading failed scans, a failed-list refresh, renaming store cameras, closing complaints,
 * health records and a photo upload. Every request takes a Recorder, a ResponseCallback2 that
 * writes into its Answer the response and which callback ran. await idles the main looper until
 * that is set. logIn runs before each test: it publishes the gateway's address and saves the
 * returned token and ids as the current user, whom later requests go as.
 */
package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.FailListFragment;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsListRes;
import com.prisalin.agentapp2.function.complaints.bean.HandleComplaintsRes;
import com.prisalin.agentapp2.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp2.function.main.net.MovePackListReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadResp2;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp2.function.main.net.manager.FailListManager;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Home-menu jobs through the app's own net managers against the gateway stand-in, logged in as
 * the store owner: moving parcels to another shelf, uploading failed scans again,
 * handling a complaint and the store cameras.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobsTest {

    /** Answer of one request: which callback ran and with what. */
    private static class Answer<Res> {
        /**
         * The callbacks write via after response. Both are volatile, so a reader that sees via set
         * also sees the response, whatever thread the callback ran on.
         */
        volatile String via;
        volatile Res response;
    }

    /**
     * Polls every 10 ms and idles the main looper each time, so callbacks posted there can run;
     * with no answer after ten seconds it fails with "no answer".
     */
    private static <Req, Res> Answer<Res> await(Answer<Res> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answer.via == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", answer.via != null);
        return answer;
    }

    /**
     * Abstract so each call site makes an anonymous subclass with its own type arguments; each
     * instance owns one Answer.
     */
    private abstract static class Recorder<Req, Res> extends ResponseCallback2<Req, Res> {
        final Answer<Res> answer = new Answer<>();

        Recorder() {
            // The superclass is given the application as its context.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTrueMsg(Req request, Res response) {
            answer.response = response;
            answer.via = "true";
        }

        @Override
        public void onFalseMsg(Req request, Res response) {
            answer.response = response;
            answer.via = "false";
        }

        @Override
        public void onErrorMsg(Req request) {
            // On error only via is set and response stays null.
            answer.via = "error";
        }
    }

    @Before
    public void logIn() throws Exception {
        // the caller, the user and the preferences live in statics that outlive one application
        AppState.reset();
        // Port 0 lets the server take any free port, and start returns the port it took.
        int port = GatewayServer.start(0);
        // The gateway's address is published as system properties before the first request is
        // made.
        System.setProperty("gateway.host", "127.0.0.1");
        System.setProperty("gateway.port", String.valueOf(port));
        Recorder<Object, LoginRes> login = new Recorder<Object, LoginRes>() { };
        AgentRequests.login(login, "13800000001", "Parcel#2024a", false);
        LoginRes res = await(login.answer).response;
        // The login has to succeed, or the token and ids read below would not exist.
        assertTrue(res.getBody().isResult());
        // A fresh UserInfo gets only the token and the ids from the login answer, and saving it
        // makes it the user that later requests read.
        UserInfo user = new UserInfo();
        user.token = res.getBody().getToken();
        user.userId = res.getBody().getData().getUserId();
        user.agentId = res.getBody().getData().getAgentId();
        user.phone = res.getBody().getData().getPhone();
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Asks for one parcel and waits for its answer; a body whose result is false means the parcel
     * is not in the store.
     */
    private static Answer<ResponseSimpleBean<Map<String, Object>>> shipInfo(String shipId, String company) throws Exception {
        Recorder<Object, ResponseSimpleBean<Map<String, Object>>> check = new Recorder<Object, ResponseSimpleBean<Map<String, Object>>>() { };
        ChangeLocationManager.getShipInfoByHttp(check, shipId, company);
        return await(check.answer);
    }

    @Test
    public void parcelMovesToItsNewShelfAndPickCode() throws Exception {
        Answer<ResponseSimpleBean<Map<String, Object>>> before = shipInfo("YT2000000002", "express_yuantong");
        assertTrue(before.response.getBody().result);
        // The starting pick code is read first so the move below visibly changes it.
        assertEquals("1-1-002", before.response.getBody().data.get("pickCode"));

        Recorder<Object, ResponseSimpleBean<Object>> move = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        // Moves the parcel to pick code 2-1-005 on shelf 2-1; the other arguments are passed as
        // they stand.
        ChangeLocationManager.movePack(move, "express_yuantong", "2-1-005", "2-1", "13900000012", "YT2000000002", "", "YT2000000002", "", "", 0);
        ResponseSimpleBean.Response<Object> moved = await(move.answer).response.getBody();
        assertTrue(moved.result);
        // Code 0 goes with a successful move.
        assertEquals(0, moved.code);

        // Asking again shows that the server stored the new pick code.
        assertEquals("2-1-005", shipInfo("YT2000000002", "express_yuantong").response.getBody().data.get("pickCode"));
    }

    @Test
    public void parcelsNotInTheStoreCannotMoveAndStopTheWholeBatch() throws Exception {
        // signed for yesterday: no longer on a shelf
        ResponseSimpleBean.Response<Map<String, Object>> signed = shipInfo("JT5000000005", "express_jitu").response.getBody();
        // A parcel that was signed for and one the server has never seen are both refused.
        assertFalse(signed.result);
        assertEquals("该运单不在库中", signed.message);
        assertFalse(shipInfo("UNKNOWN0001", "express_shunfeng").response.getBody().result);

        // The batch holds one parcel in the store and one that is not.
        MovePackListReq.DataListBean inStore = new MovePackListReq.DataListBean();
        inStore.setShipId("SF1000000001");
        inStore.setPickCode("3-1-001");
        MovePackListReq.DataListBean gone = new MovePackListReq.DataListBean();
        gone.setShipId("JT5000000005");
        gone.setPickCode("3-1-002");
        Recorder<Object, ResponseSimpleBean<Object>> batch = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        ChangeLocationManager.movePackList(batch, Arrays.asList(inStore, gone));
        // One parcel outside the store fails the whole batch.
        assertFalse(await(batch.answer).response.getBody().result);
        // The in-store parcel keeps its old pick code, so no part of a failed batch is applied.
        assertEquals("1-1-001", shipInfo("SF1000000001", "express_shunfeng").response.getBody().data.get("pickCode"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> failedRows() throws Exception {
        Recorder<Object, ResponseSimpleBean<Map<String, Object>>> list = new Recorder<Object, ResponseSimpleBean<Map<String, Object>>>() { };
        FailListManager.getFailList(list, "1", "20");
        await(list.answer);
        return (List<Object>) list.answer.response.getBody().data.get("rows");
    }

    @Test
    public void failedScansUploadedAgainLeaveTheFailedList() throws Exception {
        // The failed list starts with two scans.
        assertEquals(2, failedRows().size());

        Recorder<Object, ResponseSimpleBean<Object>> again = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        // -1 leads each list, as the list screen sends them
        FailListManager.reUpload(again, Arrays.asList(-1, 71), Arrays.asList(-1));
        // Only 71 follows the leading -1, so one failed row is uploaded and one stays.
        assertTrue(await(again.answer).response.getBody().result);
        assertEquals(1, failedRows().size());

        // the same scans a second time: nothing is left to upload
        Recorder<Object, ResponseSimpleBean<Object>> none = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        FailListManager.reUpload(none, Arrays.asList(-1, 71), Arrays.asList(-1));
        // The same ids sent again find nothing left to upload, and the result is false.
        assertFalse(await(none.answer).response.getBody().result);
    }

    @Test
    public void aPullOnTheFailedListThatTheServerCannotListStopsItsSpinner() throws Exception {
        ActivityController<ScanDateListActivity> scans = Robolectric.buildActivity(ScanDateListActivity.class).setup();
        // Fragment 1 in the screen's cache is the failed list.
        FailListFragment fails = (FailListFragment) ScanDateListActivity.FragmentCache.getFragment(1);
        SwipeRefreshLayout swipe = fails.getView().findViewById(R.id.swipeRefreshLayout);
        ListView rows = fails.getView().findViewById(R.id.lv_fail_list);
        // Waits until the list shows two rows; footer views are left out of the count.
        StandInGateway.await("the failed scans", () -> rows.getCount() - rows.getFooterViewsCount() == 2);
        // failListCallback is private, so it is read by reflection; its inner callback then gets a
        // raw JSON answer in the form the gateway sends.
        Field list = FailListFragment.class.getDeclaredField("failListCallback");
        list.setAccessible(true);
        // a pull: the spinner shows, and the gateway answers that the list could not be read
        swipe.setRefreshing(true);
        ((ResponseCallback2<?, ?>) list.get(fails)).getmCallback().onSuccess(
                "{\"success\":true,\"body\":{\"result\":false,\"code\":1,\"message\":\"查询失败\"}}");
        // Idling runs whatever the answer posted to the main thread.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A refused refresh still stops the spinner.
        assertFalse(swipe.isRefreshing());
        scans.destroy();
    }

    private static List<DeviceInfoRes.Data> cameras() throws Exception {
        Recorder<Object, DeviceInfoRes> list = new Recorder<Object, DeviceInfoRes>() { };
        // the home screen asks by the user's id at start
        MonitorManager.getDeviceInfoByDeviceCode(list, UserManager.getUser().userId);
        return await(list.answer).response.getBody().getData();
    }

    @Test
    public void storeCamerasAreListedAndRenamedButNotToNothing() throws Exception {
        List<DeviceInfoRes.Data> channels = cameras();
        // Two channels are listed; the second one is the one renamed.
        assertEquals(2, channels.size());
        String channel = channels.get(1).getChannelCode();

        Recorder<Object, ResponseSimpleBean<Object>> blank = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        // An alias made only of a blank is refused.
        MonitorManager.changeChannelAliasName(blank, channel, channels.get(1).getDeviceCode(), UserManager.getUser().userId, " ");
        assertFalse(await(blank.answer).response.getBody().result);

        Recorder<Object, ResponseSimpleBean<Object>> rename = new Recorder<Object, ResponseSimpleBean<Object>>() { };
        MonitorManager.changeChannelAliasName(rename, channel, channels.get(1).getDeviceCode(), UserManager.getUser().userId, "Shelf row 2");
        assertTrue(await(rename.answer).response.getBody().result);
        // Listing the cameras again shows the new alias stored on the second channel.
        assertEquals("Shelf row 2", cameras().get(1).getAlisName());
    }

    /** The work orders of one state, as the list screen flattens the day groups. */
    private static List<ComplaintsListRes.Response.RecordListBean> complaints(String state) throws Exception {
        Recorder<Object, ComplaintsListRes> list = new Recorder<Object, ComplaintsListRes>() { };
        // Asks for page 1 with up to 20 orders of the given state in a fixed range, with an empty
        // last filter.
        ComplaintsManager.getComplaintsList(list, state, 1, 20, "2026-12-01", "2026-12-31", "");
        List<ComplaintsListRes.Response.RecordListBean> rows = new java.util.ArrayList<>();
        for (ComplaintsListRes.Response.DataBean day : await(list.answer).response.getBody().getData()) {
            // Each day group's count must match its records before the groups are flattened.
            assertEquals(day.getCount(), day.getRecordList().size());
            rows.addAll(day.getRecordList());
        }
        return rows;
    }

    private static HandleComplaintsRes.Response close(String id) throws Exception {
        Recorder<Object, HandleComplaintsRes> over = new Recorder<Object, HandleComplaintsRes>() { };
        ComplaintsManager.handleComplaints(over, id);
        return await(over.answer).response.getBody();
    }

    @Test
    public void complaintToHandleIsClosedOnceAndMovesToHandled() throws Exception {
        // State "1" holds orders to handle and state "2" the handled ones; one order waits at the
        // start.
        List<ComplaintsListRes.Response.RecordListBean> toHandle = complaints("1");
        assertEquals(1, toHandle.size());
        String id = String.valueOf(toHandle.get(0).getIdx());

        Recorder<Object, ComplaintsDetailRes> detail = new Recorder<Object, ComplaintsDetailRes>() { };
        ComplaintsManager.getComplaintsDetail(detail, id);
        // The detail names the parcel the complaint is about.
        assertEquals("YT2000000002", await(detail.answer).response.getBody().getData().getShipmentId());

        // After a close the order leaves state 1 and shows in state 2.
        assertTrue(close(id).isResult());
        assertEquals(0, complaints("1").size());
        assertEquals(1, complaints("2").size());
        // a second close is refused
        HandleComplaintsRes.Response again = close(id);
        assertFalse(again.isResult());
        assertEquals("工单已处理", again.getMessage());
    }

    /**
     * Three photo paths are fixed and the fourth is passed in, so one call can leave a photo out.
     */
    private static StuffListRes.Response healthRecord(String temperature, String lastPhoto) throws Exception {
        Recorder<StuffListReq, StuffListRes> add = new Recorder<StuffListReq, StuffListRes>() { };
        MineNetManager.addEpidemic(temperature, "p/1.jpg", "p/2.jpg", "p/3.jpg", lastPhoto, add);
        return await(add.answer).response.getBody();
    }

    @Test
    public void healthRecordNeedsATemperatureAndAllFourPhotos() throws Exception {
        // The day's record is taken with a temperature and the four uploaded photos
        assertTrue(healthRecord("36.5", "p/4.jpg").isResult());

        // An empty temperature is refused with its own message.
        StuffListRes.Response noTemperature = healthRecord("", "p/4.jpg");
        assertFalse(noTemperature.isResult());
        assertEquals("请输入体温", noTemperature.getMessage());
        // A missing fourth photo is refused with a different message.
        assertEquals("请完善照片信息", healthRecord("36.5", "").getMessage());
    }

    /**
     * Builds the upload request and posts it as JSON through HttpClient, then parses the JSON
     * answer into UploadResp2.
     */
    private static UploadResp2 uploadPhoto(String image) throws Exception {
        UploadReq req = new UploadReq();
        req.setAgentId(UserManager.getUser().agentId);
        req.setImage(image);
        req.setPath("epidemicPrevention");
        req.setNeedDateSeparator(true);
        // the health record's photo upload, as HealthRecordActivity sends it (through the stand-in as proxy)
        String answer = HttpClient.getInstance().post("http://upload.example:11114/pictureMarket/support/customUpload", JsonUtils2.toJson(req));
        return JsonUtils2.fromJson(answer, UploadResp2.class);
    }

    @Test
    public void aHealthPhotoIsKeptUnderItsFolderByDay() throws Exception {
        UploadResp2 taken = uploadPhoto("/sdcard/DCIM/temp.jpg");
        // Code 0 means the photo was kept.
        assertEquals(0, taken.getCode());
        // The stored path is folder, then today's date, then file name, so the expectation is
        // built from LocalDate.now().
        assertEquals("/epidemicPrevention/" + java.time.LocalDate.now() + "/A1001-1.jpg", taken.getData());
        // An empty image path is refused with code 1.
        assertEquals(1, uploadPhoto("").getCode());
    }
}
