/*
 * Drives the app under Robolectric from the launcher through login into HomeActivity and on to the
 * screens it opens, against a gateway each test starts with Start.startGateway and the @After
 * method stops. Work that arrives later is checked by handing StandInGateway.await a label and a
 * condition on the views, and the main looper is idled by hand where a tap posts work before the
 * next step reads the screen. Reflection reaches state the app keeps private: ClickUtil's static
 * lastClickTime is zeroed before taps that would otherwise fall inside its repeat-tap window, and
 * HealthRecordActivity's photoRecords map is read to see the uploads.
 */
package com.prisalin.agentapp2.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.agentapp2.CarouselDialog;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.activity.HealthRecordActivity;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import java.util.ArrayList;
import java.util.Collections;

/**
 * From the start to the home screen: the right password keeps the user and token and opens
 * HomeActivity, which comes up with its five tabs and the pop-up banner that opens the daily
 * health record, taken with its four photos and a temperature.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class HomeStartTest {

    @Before
    public void resetState() {
        // Each test starts from AppState.reset(), so whatever it clears cannot carry over from an
        // earlier test.
        AppState.reset();
    }

    @After
    public void stopGateway() throws Exception {
        // @After runs even when the test fails, so the gateway each test starts is stopped before
        // the next test starts it again.
        new Start().stopGateway();
    }

    @Test
    public void rightPasswordSavesTheUserAndTokenAndOpensHomeWithItsTabs() throws Exception {
        Start.startGateway();
        Start.grantPermissions(RuntimeEnvironment.getApplication());
        UserManager.getPrefs().putBoolean("public_first_install", false);
        // Removing regex_company here lets the later await on it show that the home tab stored the
        // entry afresh, not that an earlier run left it behind.
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("regex_company");
        // Two steps of Start.next: the launcher leads to the login screen, and the login screen
        // leads to the next activity.
        Activity login = Start.next(Start.launchLauncher());
        // Start.next types the stand-in's first account and taps login
        Activity next = Start.next(login);

        assertEquals("A1001", UserManager.getUser().agentId);
        // The token is read with "" as its default, so a missing token fails the isEmpty check
        // just as an empty one does.
        assertFalse(UserManager.getPrefs().getString("user_token", "").isEmpty());
        assertEquals(HomeActivity.class.getName(), next.getIntent().getComponent().getClassName());
        // The login screen finishes once home opens.
        assertTrue(login.isFinishing());

        HomeActivity home = (HomeActivity) next;
        ViewPager2 pages = home.findViewById(R.id.viewpager);
        // The pager holds five pages and opens on the first one, index 0.
        assertEquals(5, pages.getAdapter().getItemCount());
        assertEquals(0, pages.getCurrentItem());
        // the tabs reach the window's bottom: the content lifted under the status bar keeps its height
        View tabs = home.findViewById(R.id.group);
        int[] tabsAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        // The tabs' top in window coordinates plus their height equals the decor view's height, so
        // their bottom edge sits on the window's bottom edge; for example, a decor of 1920 with
        // tabs 120 high needs the tabs at 1800.
        assertEquals(home.getWindow().getDecorView().getHeight(), tabsAt[1] + tabs.getHeight());
        // and the top bar starts below the status bar
        int[] topBarAt = new int[2];
        home.findViewById(R.id.top_bar).getLocationInWindow(topBarAt);
        assertEquals(home.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop(), topBarAt[1]);
        // Requiring a positive offset keeps the check above from passing as 0 equals 0 when there
        // is no top inset.
        assertTrue(topBarAt[1] > 0);
        // the banner's caption shows once, under the banner
        TextView caption = home.findViewById(R.id.banner_title);
        StandInGateway.await("the banner", () -> "驿站服务".equals(caption.getText().toString()));
        ArrayList<View> captions = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(captions, "驿站服务", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText searches the whole decor view, so a list holding only the caption
        // shows that no other view shows the same text.
        assertEquals(Collections.singletonList(caption), captions);

        home.findViewById(R.id.rb_wode).performClick();
        // rb_wode moves the pager to its last page, index 4, and hides the top bar; rb_shouye
        // brings back page 0 and the bar.
        assertEquals(4, pages.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.top_bar).getVisibility());

        home.findViewById(R.id.rb_shouye).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_bar).getVisibility());
        // the home tab keeps the waybill patterns and limits that the server gives
        StandInGateway.await("waybill patterns", () -> CacheManager.get(home).getAsString("regex_company") != null);
        // the intake screens' company lookup reads them: a ZT… waybill is 中通's
        assertEquals("中通", ShelfNumberHelper.recognizeExpressCompany("ZT3000000003", true, ShelfNumberHelper.buildExpressRegexMap(home)));

        // the mine tab's settings, a BaseActivity screen: padded back by the status bar's inset, its content starts below its bar
        home.findViewById(R.id.rb_wode).performClick();
        // Idles the main looper so work posted by the tab switch runs before the settings icon is
        // tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_mine_setting).performClick();
        Activity settings = Start.next(home);
        View bar = settings.findViewById(R.id.ll_action_bar);
        View content = ((ViewGroup) settings.findViewById(R.id.ll_content)).getChildAt(0);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        // The content's first child starts exactly at the bar's bottom edge; for example, a bar at
        // 63 that is 48 high puts the content at 111.
        assertEquals(barAt[1] + bar.getHeight(), contentAt[1]);
    }

    @Test
    public void theHomeCountsTheServersComplaintsToHandleAndFailedScans() throws Exception {
        Start.startGateway();
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        TextView complaints = home.findViewById(R.id.tv_complain_wait);
        // The scan count of 3 matches the lists opened below: 2 failed on dispatch plus 1 on
        // signing.
        StandInGateway.await("the home page's counts", () -> "1".equals(complaints.getText().toString()));
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_scan_list)).getText().toString());

        // 扫描上传失败 opens the lists that hold them: two failed on dispatch, one on signing
        Activity failed = FromHome.tap(home, FromHome.entry(home, "扫描上传失败")).get();
        StandInGateway.await("the failed dispatch scans", () -> FromHome.entry(failed, "派件上传(2)") != null);
        FromHome.entry(failed, "签收上传").performClick();
        // Each list's label carries its count in parentheses, so finding "签收上传(1)" after the tab
        // tap shows that the signing list loaded one scan.
        StandInGateway.await("the failed sign scans", () -> FromHome.entry(failed, "签收上传(1)") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePopUpBannerOfTheHomeScreenOpensTheDailyHealthRecord() throws Exception {
        Start.startGateway();
        HomeActivity home = FromHome.login("13800000001", "Parcel#2024a").get();
        // A one-element array lets the lambda below store the dialog it finds, since a lambda can
        // only use effectively final locals.
        CarouselDialog[] popUp = new CarouselDialog[1];
        StandInGateway.await("the pop-up banner", () -> {
            for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
                // Only a CarouselDialog whose view already exists counts, so the condition holds
                // once the dialog is created and showing a view.
                if (shown instanceof CarouselDialog && shown.getView() != null) {
                    popUp[0] = (CarouselDialog) shown;
                }
            }
            return popUp[0] != null;
        });
        // its close button (the art with 关闭) shows whole inside the dialog's window
        View close = popUp[0].getView().findViewById(R.id.img_close);
        Rect shown = new Rect();
        assertTrue(close.getGlobalVisibleRect(shown));
        // getGlobalVisibleRect returns true when any part is visible; a visible height equal to
        // the full height shows that the button is not clipped.
        assertEquals(close.getHeight(), shown.height());
        // ViewPager2 keeps its pages in a RecyclerView as its first child, which is where the
        // banner's picture views are found.
        RecyclerView pages = (RecyclerView) ((ViewPager2) popUp[0].getView().findViewById(R.id.view_pager)).getChildAt(0);
        StandInGateway.await("its picture", () -> pages.getChildCount() > 0);
        Activity record = FromHome.tap(home, pages.getChildAt(0)).get();
        assertEquals(HealthRecordActivity.class, record.getClass());
        // and the pop-up behind it is closed
        assertFalse(popUp[0].isAdded());

        // each of the four photo slots shows its upload art; tapped, it takes a picture from the album
        File picture = File.createTempFile("health", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 640 by 480 JPEG written to a temp file is the picture each slot gets back as the
            // album's answer.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int slot : new int[] {R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            ImageView photo = record.findViewById(slot);
            Drawable upload = photo.getDrawable();
            // Each slot must be shown, laid out with a height and holding its upload art before it
            // is tapped.
            assertTrue(photo.isShown() && photo.getHeight() > 0 && upload != null);
            photo.performClick();
            // The chooser is a PopupWindow, fetched from the application's shadow as the latest
            // one shown.
            PopupWindow choose = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            FromHome.entry(choose.getContentView(), "从相册选择").performClick();
            ShadowActivity.IntentForResult album = Shadows.shadowOf(record).getNextStartedActivityForResult();
            // The album request the screen made is answered with RESULT_OK and the temp file's
            // URI, as the album would return it.
            Shadows.shadowOf(record).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The drawable is compared by identity: the slot has taken the photo once it holds an
            // object other than the upload art.
            StandInGateway.await("the slot's photo", () -> photo.getDrawable() != upload);
        }
        // the photos go to the picture service as they are taken
        Field records = HealthRecordActivity.class.getDeclaredField("photoRecords");
        records.setAccessible(true);
        StandInGateway.await("the uploads", () -> {
            try {
                Map<?, ?> taken = (Map<?, ?>) records.get(record);
                for (Object photo : taken.values()) {
                    Method remote = photo.getClass().getDeclaredMethod("getRemoteUrl");
                    remote.setAccessible(true);
                    // Any photo that has no remote URL yet keeps the wait going; the map must also
                    // hold exactly four photos, one for each slot.
                    if (remote.invoke(photo) == null) {
                        return false;
                    }
                }
                return taken.size() == 4;
            } catch (ReflectiveOperationException e) {
                // Reflection failures are rethrown as AssertionError, so a renamed field or method
                // fails the test.
                throw new AssertionError(e);
            }
        });

        // below the photos the form scrolls into view: the temperature, the declaration and 提交
        StandInGateway.type(record, R.id.edit_text, "36.5");
        View submit = record.findViewById(R.id.submit);
        Field lastTap = ClickUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // setLong on null sets the static field; with it at 0 the first submit tap is not dropped
        // as a repeat.
        lastTap.setLong(null, 0);
        ScrollView form = (ScrollView) ((ViewGroup) record.findViewById(R.id.ll_content)).getChildAt(0);
        // Scrolling by the height of the form's child reaches its bottom, where the submit button
        // sits.
        form.scrollTo(0, form.getChildAt(0).getHeight());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        // The button must show whole, not partly off the screen, before it is tapped.
        assertTrue(submit.getGlobalVisibleRect(seen) && seen.height() == submit.getHeight());
        submit.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Without the declaration ticked, submitting only shows this toast.
        assertEquals("请勾选声明后再提交", ShadowToast.getTextOfLatestToast());
        record.findViewById(R.id.agree_layout).performClick();
        // The second submit comes right after the first, so lastClickTime is zeroed again to keep
        // the tap from being dropped.
        lastTap.setLong(null, 0);
        submit.performClick();
        StandInGateway.await("the record taken", record::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
