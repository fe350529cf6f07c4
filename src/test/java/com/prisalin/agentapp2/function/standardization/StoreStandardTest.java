package com.prisalin.agentapp2.function.standardization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.IdCardAuthHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.StandAddressModel;
import com.prisalin.agentapp2.StandAddressView;
import com.prisalin.agentapp2.StoreAddressPresenter;
import com.prisalin.agentapp2.UploadPresenter;
import com.prisalin.agentapp2.UploadView;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The store keeper passes the real-name check and applies for a store type. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class StoreStandardTest {

    /** What the standardisation screen is told, in order. */
    private static final class Screen implements StandAddressView {
        /**
         * Callbacks in arrival order, as "type N", "status normType status" or "applied"; await
         * matches whole entries, so "status 0 0" and "status 0 -1" stay distinct.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Null until the first areas answer; its arrival ends the villages wait.
         */
        List<QueryAreasRes.Response.Data> areas;

        @Override
        public void bindStoreType(QueryTypeRes.Response.DataBean dataBean) {
            events.add("type " + dataBean.getCurrentNormType());
        }

        @Override
        public void onAuditStatusChanged(int normType, int status, String reason) {
            events.add("status " + normType + " " + status);
        }

        @Override
        public void onAreasLoaded(String fetchType, int limitNum, List<QueryAreasRes.Response.Data> datas) {
            areas = datas;
        }

        @Override
        public void reloadStoreType() {
            events.add("applied");
        }
    }

    private Screen screen;
    private StandAddressModel presenter;
    /** The presenter holds its view weakly: the test keeps it. */
    private UploadView idView;

    /**
     * Before every test: app state is reset, the gateway is started and logged in, and then the
     * presenter gets a model built on the application context, followed by the recording view.
     */
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        screen = new Screen();
        presenter = new StandAddressModel();
        presenter.setModel(new StoreAddressPresenter(RuntimeEnvironment.getApplication()));
        presenter.registerView(screen);
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /**
     * One application photo with a fixed image stream, a fixed longitude and the given latitude;
     * the refusal test passes "0" as the latitude.
     */
    private static StoreAgentApplyReq.Request.ImagesBean photo(String latitude) {
        StoreAgentApplyReq.Request.ImagesBean image = new StoreAgentApplyReq.Request.ImagesBean();
        image.setImgStream("aGVhZA==");
        image.setLatitude(latitude);
        image.setLongitude("121.43");
        return image;
    }

    /**
     * Waits until the recording view has logged exactly this event string.
     */
    private void await(String event) throws InterruptedException {
        StandInGateway.await(event, () -> screen.events.contains(event));
    }

    @Test
    public void standardApplicationWaitsForAuditAndTheListShowsIt() throws Exception {
        // Before applying, type 0 reports status -1; after the application, the same query reports
        // status 0.
        presenter.setStoreType(0);
        await("status 0 -1");

        // Six copies of one photo; Collections.nCopies gives a read-only list, so it is copied
        // into an ArrayList before being handed over.
        presenter.submitApply(0, 80, 20, 0, "", "", "", "",
                new ArrayList<>(Collections.nCopies(6, photo("31.18"))));
        await("applied");
        presenter.setStoreType(0);
        await("status 0 0");

        // the certification list: the keeper's real name is checked, the store keeps its current type
        // as the mine tab's store management opens it
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        Activity manage = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_store_manage)).get();
        RenzhengListActivity list = (RenzhengListActivity) FromHome.tap(manage, manage.findViewById(R.id.rl_store_manage_1)).get();
        TextView realName = list.findViewById(R.id.arl_smrz_content_tv);
        // The real-name text is filled asynchronously, so the wait is on it; the standardisation
        // text is read only after it.
        StandInGateway.await("certification state", () -> "已实名".contentEquals(realName.getText()));
        assertEquals("已认证", ((TextView) list.findViewById(R.id.arl_bzh_content_tv)).getText().toString());
        home.pause().stop().destroy();
    }

    @Test
    public void theStandardTypeFromTheMineTabTakesItsSixPhotosAndWaitsForAudit() throws Exception {
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        home.get().findViewById(R.id.rb_wode).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity manage = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_store_manage)).get();
        Activity list = FromHome.tap(manage, manage.findViewById(R.id.rl_store_manage_1)).get();
        // The tap below waits for the store row's arrow to become visible.
        StandInGateway.await("store row", () -> list.findViewById(R.id.arl_bzh_right_arrow_iv).getVisibility() == View.VISIBLE);
        // the row the user taps, by its word
        Activity form = FromHome.tap(list, FromHome.entry(list, list.getString(R.string.store_standardization))).get();
        StandInGateway.await("store types", () -> "已认证".contentEquals(
                ((TextView) form.findViewById(R.id.tv_store_standardization_authentication_status_content)).getText()));

        // Choosing the standard type reveals the sixth photo slot; idling 100 ms lets delayed
        // posts run so the slot and the submit button are laid out with a height.
        form.findViewById(R.id.tv_store_type_standard).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View slot = form.findViewById(R.id.rl_store_standardization_pic_6);
        assertTrue(slot.isShown() && slot.getHeight() > 0);
        assertEquals("监控照片", ((TextView) form.findViewById(R.id.tv_store_standardization_pic_6_title)).getText().toString());
        View submit = form.findViewById(R.id.tv_store_confirm_submit);
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        int[] name = new int[2];
        int[] back = new int[2];
        form.findViewById(R.id.tv_store_name_content).getLocationInWindow(name);
        form.findViewById(R.id.iv_left).getLocationInWindow(back);
        // The store name's top must lie at or below the back icon's bottom, so the title bar does
        // not cover the form.
        assertTrue(name[1] >= back[1] + form.findViewById(R.id.iv_left).getHeight());

        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Checks run in order: with nothing filled, the total area is asked for first; with both
        // areas filled, the photos are asked for next. Each refusal is a toast seen after idling.
        submit.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写门店总面积", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_store_info_total_area)).setText("80");
        ((EditText) form.findViewById(R.id.edt_store_info_package_total_area)).setText("20");
        submit.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请上传全部门店照片", ShadowToast.getTextOfLatestToast());

        // the six photos, each taken where the phone stands: the application goes in and waits for audit
        int[] slots = {R.id.iv_store_standardization_pic_1_right, R.id.iv_store_standardization_pic_2_right,
                R.id.iv_store_standardization_pic_3_right, R.id.iv_store_standardization_pic_4_right,
                R.id.iv_store_standardization_pic_5_right, R.id.iv_store_standardization_pic_6_right};
        // The six slots are filled in order; each call returns only once its slot shows the new
        // picture.
        for (int photo : slots) {
            takePhoto(form, photo);
        }
        submit.performClick();
        // Once sent, the cooperation status text is expected to turn to 审核中.
        StandInGateway.await("applied", () -> "审核中".contentEquals(
                ((TextView) form.findViewById(R.id.tv_store_standardization_cooperation_status_content)).getText()));
        home.pause().stop().destroy();
    }

    /**
     * Takes a photo for the slot as its user does: the slot, 拍照上传, and the camera leaves its picture
     * where the screen asked; waits until the screen shows it in the slot.
     */
    static void takePhoto(Activity screen, int slot) throws Exception {
        // The drawable before the tap is kept so the wait can tell a new picture by identity.
        android.widget.ImageView view = screen.findViewById(slot);
        android.graphics.drawable.Drawable before = view.getDrawable();
        view.performClick();
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The slot's popup is taken as the application's latest popup window, and its 拍照上传 entry
        // is tapped.
        FromHome.entry(popup.getContentView(), "拍照上传").performClick();
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivity();
        // Started activities are drained until the image-capture intent, skipping any started
        // before it.
        while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A 400 by 300 bitmap, compressed as JPEG at quality 90, is written to the URI the screen
        // passed as EXTRA_OUTPUT, as a camera would write its picture.
        try (java.io.OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture intent's result is delivered with RESULT_OK and an empty intent.
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        StandInGateway.await("photo", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Compared by reference: any drawable other than the earlier one counts as the photo
            // being shown.
            return view.getDrawable() != before;
        });
    }

    @Test
    public void photoWithoutLocationIsRefusedAndNothingIsFiled() throws Exception {
        // A single photo with latitude "0" is expected to be refused with 照片缺少图片或定位; a following
        // type query still reports status -1 and no applied event.
        presenter.submitApply(0, 80, 20, 0, "", "", "", "", Collections.singletonList(photo("0")));
        // String.valueOf turns the toast's CharSequence into a String, since String equals is
        // false against other CharSequence types.
        StandInGateway.await("refusal", () -> "照片缺少图片或定位".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        presenter.setStoreType(0);
        await("status 0 -1");
        assertFalse(screen.events.contains("applied"));
    }

    @Test
    public void villagesOfATownAreListedForTheRuralType() throws Exception {
        // Two villages are expected for this town code, the first with description Yongjia.
        presenter.queryAreas("village", "310104001", 1);
        StandInGateway.await("villages", () -> screen.areas != null);
        assertEquals(2, screen.areas.size());
        assertEquals("Yongjia", screen.areas.get(0).getDesc());
    }

    @Test
    public void realNameCheckTakesAValidIdNumberOnly() throws Exception {
        String[] outcome = new String[1];
        // UploadPresenter takes IdCardAuthHelper as its model, then the anonymous view that idView
        // keeps alive.
        UploadPresenter upload = new UploadPresenter();
        upload.setModel(new IdCardAuthHelper(RuntimeEnvironment.getApplication()));
        idView = new UploadView() {
            @Override
            public void onIdentityInfo(String userName, String idCardNum) {
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onSuccess() {
                outcome[0] = "passed";
            }

            @Override
            public void onFailed(String message) {
                outcome[0] = message;
            }
        };
        upload.registerView(idView);
        // A 17-character ID number is refused with 身份证号格式错误; the same digits with a trailing X, 18
        // characters, are expected to pass.
        upload.submitForm("/sdcard/id.jpg", "Lin Wei", "31010419900101123", "");
        StandInGateway.await("refusal", () -> outcome[0] != null);
        assertEquals("身份证号格式错误", outcome[0]);

        // Cleared so the second wait sees only the second answer.
        outcome[0] = null;
        upload.submitForm("/sdcard/id.jpg", "Lin Wei", "31010419900101123X", "");
        StandInGateway.await("check", () -> outcome[0] != null);
        assertEquals("passed", outcome[0]);
    }

    @Test
    public void emptyNameIsRefusedBeforeTheCheckIsSent() {
        // Only the ID number is filled, leaving the name empty.
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.et_authentication_id_card)).setText("31010419900101123X");
        auth.findViewById(R.id.tv_authentication_submit).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void replayWithoutAPhotoIsNotSent() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Opened with a replay id of 7 and submitted without any photo taken; the screen must stay
        // open after the refusal.
        StoreReplayActivity replay = Robolectric.buildActivity(StoreReplayActivity.class,
                new Intent().putExtra("ReplayId", 7)).setup().get();
        replay.findViewById(R.id.tv_store_replay_upload_photo_submit).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先拍摄门店照片", ShadowToast.getTextOfLatestToast());
        assertFalse(replay.isFinishing());
    }
}
