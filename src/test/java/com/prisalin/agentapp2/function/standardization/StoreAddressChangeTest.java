package com.prisalin.agentapp2.function.standardization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.ui.AddressDialog;
import com.prisalin.modulemarketbase.widget.addressmvp.AddressAdapter;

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

/** The store keeper changes the store's address. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class StoreAddressChangeTest {

    /**
     * Before every test: app state is reset, the gateway is started, and the GPS provider of the
     * shadowed location service is switched on; logging in is left to each path into the editor.
     */
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Logs in, then launches the editor directly with a hand-filled store holding province, city,
     * county, address, settled address and coordinates, skipping the mine tab; setup() takes the
     * activity through create, start and resume.
     */
    private static StandardizationAddressActivity editor() throws Exception {
        StandInGateway.login("13800000001", "Parcel#2024a");
        LoginRes.Response.DataBean store = new LoginRes.Response.DataBean();
        store.setProvinceName("Shanghai");
        store.setCityName("Shanghai");
        store.setCountyName("Xuhui");
        store.setAddress("12 River Road");
        store.setSettledAddr("Riverside");
        store.setLatitude("31.1880");
        store.setLongitude("121.4370");
        // a store of type -1, whose change sends the address alone (the stand-in's store is of type 1: its editor asks for store photos first)
        return Robolectric.buildActivity(StandardizationAddressActivity.class, new Intent()
                .putExtra("KEY_NORM_TYPE", -1).putExtra("KEY_LOGIN_INFO", store)).setup().get();
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /** Taps the row of the area picker's list that shows this name, once the list holds that level. */
    private static void pick(RecyclerView list, String level, String name) throws Exception {
        // Retried until it returns true; it returns false while the adapter still lists another
        // level or the named row is not among the laid-out rows.
        StandInGateway.await(name, () -> {
            if (!level.equals(((AddressAdapter) list.getAdapter()).level)) {
                return false;
            }
            // Measuring and laying out the list at a fixed 1080 by 1200 makes the RecyclerView
            // bind its visible rows as child views; only those rows are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1200);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first row whose tv_popup_place text wholly matches is clicked, which ends
                // the wait.
                if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_popup_place)).getText())) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** The editor as the mine tab's store profile opens it from its area row, once the profile is in. */
    private static StandardizationAddressActivity fromTheStoreProfile(HomeActivity home) throws Exception {
        home.findViewById(R.id.rb_wode).performClick();
        Activity info = FromHome.tap(home, home.findViewById(R.id.cl_mine_info)).get();
        // The area row is tapped again on each try, with the main looper idled, until the profile
        // has queued a started activity; until the profile has loaded, a tap may start nothing.
        StandInGateway.await("address editor", () -> {
            info.findViewById(R.id.tv_location).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return Shadows.shadowOf(info).peekNextStartedActivity() != null;
        });
        // The editor is the activity the profile started from that row.
        return (StandardizationAddressActivity) FromHome.open(info).get();
    }

    /** The store (of the cooperation type) takes its two photos where the phone stands and sends its new address. */
    @Test
    public void theStoresTwoPhotosAndNewAddressAreSent() throws Exception {
        // Fine location is granted before the editor opens, since its photos are taken with the
        // phone's position.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        StandardizationAddressActivity screen = fromTheStoreProfile(home.get());
        StoreStandardTest.takePhoto(screen, R.id.iv_store_standardization_pic_1_right);
        StoreStandardTest.takePhoto(screen, R.id.iv_store_standardization_pic_2_right);
        ((EditText) screen.findViewById(R.id.et_input_address)).setText("运河路88号");
        // Sending is expected to finish the editor and show 提交成功; the wait polls isFinishing.
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        StandInGateway.await("saved", screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the change's detail page: waiting for review, the new address and the two photos sent
        Activity review = FromHome.open(screen).get();
        assertEquals(StandAddressDetailActivity.class, review.getClass());
        TextView state = review.findViewById(R.id.tv_check_status);
        StandInGateway.await("the review state", () -> "信息已提交，待审核".contentEquals(state.getText()));
        assertEquals("运河路88号", ((TextView) review.findViewById(R.id.et_input_address)).getText().toString());
        // Only two photos were taken, so the third photo row stays hidden.
        assertEquals(View.GONE, review.findViewById(R.id.rl_store_standardization_pic_3).getVisibility());
        ImageView photo = review.findViewById(R.id.iv_store_standardization_pic_2_right);
        // The main looper is idled on each try so that image loading posted to it can set the
        // drawable.
        StandInGateway.await("the photos sent", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return photo.getDrawable() != null;
        });
        // 账户信息 opened again shows the new 详细地址
        Activity info = FromHome.tap(home.get(), home.get().findViewById(R.id.cl_mine_info)).get();
        TextView detail = info.findViewById(R.id.et_input_address);
        StandInGateway.await("the new address", () -> "运河路88号".contentEquals(detail.getText()));
        // Home is destroyed here because tearDown only stops the gateway.
        home.pause().stop().destroy();
    }

    @Test
    public void theStoresAreaIsPickedLevelByLevel() throws Exception {
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        StandardizationAddressActivity screen = fromTheStoreProfile(home.get());
        // Tapping the area row shows the AddressDialog fragment, found by its class name as tag.
        screen.findViewById(R.id.tv_location).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AddressDialog picker = (AddressDialog) screen.getSupportFragmentManager().findFragmentByTag(AddressDialog.class.getName());
        RecyclerView list = picker.getView().findViewById(R.id.recycle_view);
        // Levels are picked in order: pro, city, county, town. Each pick waits until the adapter
        // has switched to its level.
        pick(list, "pro", "Shanghai");
        pick(list, "city", "Shanghai");
        pick(list, "county", "Xuhui");
        pick(list, "town", "Xujiahui");
        // The area row then shows the four picked names joined by hyphens, in picking order.
        StandInGateway.await("area", () -> "Shanghai-Shanghai-Xuhui-Xujiahui".contentEquals(((TextView) screen.findViewById(R.id.tv_location)).getText()));
        home.pause().stop().destroy();
    }

    @Test
    public void emptyDetailedAddressIsRefusedBeforeSending() throws Exception {
        // Launched directly, so this is the type -1 editor.
        StandardizationAddressActivity screen = editor();
        ((EditText) screen.findViewById(R.id.et_input_address)).setText("");
        screen.findViewById(R.id.tv_bottom_btn).performClick();
        // Idling lets the toast posted by the empty-address check appear; the editor must stay
        // open.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
