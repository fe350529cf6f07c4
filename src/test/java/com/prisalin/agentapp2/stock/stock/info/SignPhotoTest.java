/*
 * Checks that PhotoDetailHelper starts StockSignPhotoManyActivity with a parcel's photos and that
 * the viewer's pager shows them. Unlike the other tests here, setup starts GatewayServer on a free
 * port itself and points the gateway.host and gateway.port system properties at it. It also saves
 * a user directly instead of logging in, and teardown stops the gateway through StandInGateway.
 * Each test launches from a plain Activity, reads the next started intent from its shadow and
 * builds the viewer from that intent. The cases are an order with both photos, a ship detail with
 * photo bytes in memory, and an order with no photos.
 */
package com.prisalin.agentapp2.stock.stock.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.loginmodule.StandInGateway;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * A parcel's arrival and sign-out photos open in the photo viewer (PhotoDetailHelper ->
 * StockSignPhotoManyActivity), the one the caller may edit shown first.
 */
@RunWith(RobolectricTestRunner.class)
public class SignPhotoTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Port 0 lets the server take any free port; the one it chose is returned and published
        // through the system properties below.
        int port = GatewayServer.start(0);
        System.setProperty("gateway.host", "127.0.0.1");
        System.setProperty("gateway.port", String.valueOf(port));
        // Saving the user through UserManager gives the code under test a current user without a
        // login request.
        UserInfo user = new UserInfo();
        user.userName = "驿站店长";
        user.phone = "13800000001";
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Builds an order for one parcel with fixed arrival and sign times; only the two photo paths
     * change between tests.
     */
    private static OrderDetailInfoExp order(String arrivePhoto, String signPhoto) {
        OrderDetailInfoExp order = new OrderDetailInfoExp();
        order.shipId = "JT5000000005";
        order.company = "express_jitu";
        order.arriveTime = "2026-12-15 11:00:00";
        order.signTime = "2026-12-16 18:30:00";
        order.arrivePhoto = arrivePhoto;
        order.signPhoto = signPhoto;
        return order;
    }

    @Test
    public void arrivalAndSignPhotosOpenTogether() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDetailHelper.launchFromOrder(host, order("arrive/JT5000000005.jpg", "sign/JT5000000005.jpg"), true);
        // Robolectric records a started activity instead of running it, so the viewer is built
        // from this intent by hand below.
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(StockSignPhotoManyActivity.class.getName(), next.getComponent().getClassName());

        StockSignPhotoManyActivity viewer = Robolectric.buildActivity(StockSignPhotoManyActivity.class, next).setup().get();
        PhotoViewPager pager = viewer.findViewById(R.id.aspm_vp);
        // Two pages, one for the arrival photo and one for the sign photo.
        assertEquals(2, pager.getAdapter().getCount());
        // the sign photo is the editable one here, so it opens first
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPhotoTakenHereShowsThoughTheViewerStartsLate() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShipDetailBean detail = new ShipDetailBean();
        detail.shipId = "JT5000000005";
        detail.company = "express_jitu";
        detail.arriveTime = "2026-12-15 11:00:00";
        ByteArrayOutputStream taken = new ByteArrayOutputStream();
        // A 40 by 30 bitmap compressed to JPEG at quality 90 gives real image bytes to hand over.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, taken);
        PhotoDetailHelper.launchFromShipDetail(host, detail, taken.toByteArray(), true);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();

        // a slow phone: the photo is handed over before the viewer has started
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The viewer is created only after the looper has run for a second, so anything posted for
        // it has already happened.
        StockSignPhotoManyActivity viewer = Robolectric.buildActivity(StockSignPhotoManyActivity.class, next).setup().get();
        PhotoViewPager pager = viewer.findViewById(R.id.aspm_vp);
        // One page, since this detail has no photo paths and only the photo just taken.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void aParcelWithoutPhotosOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty arrival path and a null sign path both count as no photo, so no activity is
        // started.
        PhotoDetailHelper.launchFromOrder(host, order("", null), false);
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }
}
