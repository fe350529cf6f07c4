package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import com.prisalin.loginmodule.StandInGateway;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.loginmodule.ui.LoginActivity;
import com.prisalin.loginmodule.ui.TestNetActy;
import com.prisalin.loginmodule.widget.BlockPuzzleDialog;

import gateway.GatewayServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in against the gateway stand-in as a new user would: by password (right, wrong, empty
 * fields), by SMS code after the slide puzzle, and picking a network line.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class LoginTest {

    private static final String PHONE = "13800000001";

    @Before
    public void resetState() {
        // Clears the cached stores, the user, the caller and ARouter's init flag from earlier
        // tests, so everything binds to this test's Application.
        AppState.reset();
    }

    @After
    public void stopGateway() throws Exception {
        // @After runs even when a test fails midway, so the next test can start its own gateway.
        new Start().stopGateway();
    }

    @Test
    public void rightPasswordKeepsTheUserAndLeavesForHome() throws Exception {
        Start.startGateway();
        Start.grantPermissions(RuntimeEnvironment.getApplication());
        UserManager.getPrefs().putBoolean("public_first_install", false);
        // Start.next advances from the launched screen to the following one, which here is the
        // login screen.
        Activity login = Start.next(Start.launchLauncher());

        // Start.next types the stand-in's first account and taps login
        Start.next(login);
        assertEquals("A1001", UserManager.getUser().agentId);
        assertFalse(UserManager.getPrefs().getString("user_token", "").isEmpty());
        assertTrue(UserManager.getPrefs().getBoolean("public_auto_login", false));
        assertTrue("home opens in its place", login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = openLogin();
        StandInGateway.type(login, R.id.et_phone, PHONE);
        StandInGateway.type(login, R.id.et_password, "Parcel#2024b");
        tap(login, R.id.btn_go);

        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue("the user may try again", login.findViewById(R.id.btn_go).isEnabled());
        // No token is saved on failure, so the preference still reads the empty default.
        assertEquals("", UserManager.getPrefs().getString("user_token", ""));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        int calls = GatewayServer.gatewayCalls();
        StandInGateway.type(login, R.id.et_phone, PHONE);
        // With the phone filled in but no password, the button stays disabled; tap would throw on
        // a disabled view, so the state is checked directly.
        assertFalse("no password, no login", login.findViewById(R.id.btn_go).isEnabled());

        // a phone of blanks passes the field watcher, and login itself refuses it
        StandInGateway.type(login, R.id.et_phone, "           ");
        StandInGateway.type(login, R.id.et_password, "Parcel#2024a");
        tap(login, R.id.btn_go);
        // Uses settle rather than waitFor, because a request that must not happen gives no
        // condition to wait on; a fixed run is allowed to pass first.
        settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("the stand-in saw no request", calls, GatewayServer.gatewayCalls());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLoginAfterThePuzzle() throws Exception {
        LoginActivity login = openLogin();
        // Switches the form to SMS-code login before the phone is typed.
        login.findViewById(R.id.tv_title_login_verify).performClick();
        StandInGateway.type(login, R.id.et_phone, PHONE);
        BlockPuzzleDialog puzzle = openPuzzle(login);

        // Offset 0 puts the piece exactly on the gap, so verification passes, the code is sent and
        // the puzzle closes.
        slidePiece(puzzle, 0);
        waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(puzzle.isShowing());
        String code = GatewayServer.lastSmsCode(PHONE);
        assertNotNull(code);
        StandInGateway.type(login, R.id.et_verify_code, code);
        tap(login, R.id.btn_go);

        waitFor(login::isFinishing);
        assertEquals("U1001", UserManager.getUser().userId);
        assertFalse(UserManager.getPrefs().getString("user_token", "").isEmpty());
        // A successful login uses up the code, leaving none for this phone.
        assertNull("the code is used up", GatewayServer.lastSmsCode(PHONE));
    }

    @Test
    public void misplacedPieceSendsNoCodeAndWrongCodeIsRefused() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_title_login_verify).performClick();
        StandInGateway.type(login, R.id.et_phone, PHONE);
        BlockPuzzleDialog puzzle = openPuzzle(login);

        // 40 pixels right of the gap is expected to count as a miss: the hint shows the failure
        // text and no code is issued.
        slidePiece(puzzle, 40);
        TextView hint = puzzle.findViewById(R.id.tv_puzzle_hint);
        waitFor(() -> login.getString(R.string.login_puzzle_failed).equals(hint.getText().toString()));
        assertNull("no code without the puzzle", GatewayServer.lastSmsCode(PHONE));
        // a new puzzle is loaded; this time the piece goes into the gap
        waitFor(() -> puzzle.<SeekBar>findViewById(R.id.sb_puzzle).isEnabled());
        slidePiece(puzzle, 0);
        waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));

        String code = GatewayServer.lastSmsCode(PHONE);
        // Picks a six-digit code that is certain to differ from the real one.
        StandInGateway.type(login, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_go);
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", UserManager.getPrefs().getString("user_token", ""));
        // A wrong attempt must not use up the real code.
        assertEquals("a refused code stays usable", code, GatewayServer.lastSmsCode(PHONE));
    }

    @Test
    public void pickANetworkLineFromTheStandInsList() throws Exception {
        LoginActivity login = openLogin();
        // change_dns starts the line list screen; its intent is read back from Robolectric and
        // built into TestNetActy.
        tap(login, R.id.change_dns);
        Intent started = shadowOf(login).getNextStartedActivity();
        TestNetActy lines = Robolectric.buildActivity(TestNetActy.class, started).setup().get();
        RecyclerView list = lines.findViewById(R.id.rv_linelist);
        // the default line, then the stand-in's lines, sorted
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("203.0.113.24", ((TextView) row(list, 1).findViewById(R.id.tv_ip)).getText().toString());

        // lines are picked by hand only once automatic choice is off
        settle();
        tap(lines, R.id.iv_auto_change);
        // Picking a row shows its address in a toast and saves it under newSingle in
        // PreferenceHelper.
        row(list, 2).performClick();
        assertEquals("已选择网络: 线路203.0.113.57", ShadowToast.getTextOfLatestToast());
        assertEquals("203.0.113.57", PreferenceHelper.getInstance().getString("newSingle", ""));

        // ten taps on the current line clear the choice: no row keeps its tick
        for (int i = 0; i < 10; i++) {
            tap(lines, R.id.tv_current_line);
        }
        // assertNotEquals accepts either INVISIBLE or GONE for the cleared tick.
        assertNotEquals(View.VISIBLE, row(list, 2).findViewById(R.id.select_image).getVisibility());
    }

    /** Opens the login screen by its route, as the splash screen does, with the stand-in running. */
    private static LoginActivity openLogin() throws Exception {
        // Takes the same gateway start and permission grant as the launcher path but skips the
        // splash screen; navigation's intent is recorded rather than launched, so it is read back
        // and built here.
        Start.startGateway();
        Application app = RuntimeEnvironment.getApplication();
        Start.grantPermissions(app);
        RouterHelper.getInstance().build("/login/login_activity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        settle();
        return login;
    }

    /** Taps "send code" and waits for the puzzle picture. */
    private static BlockPuzzleDialog openPuzzle(LoginActivity login) throws Exception {
        tap(login, R.id.vcv_code);
        // The tap shows the puzzle as a dialog, so the latest dialog is the puzzle.
        BlockPuzzleDialog puzzle = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        assertTrue(puzzle.isShowing());
        // The slider becomes enabled once the picture has arrived; sliding earlier would find no
        // gap to aim at.
        waitFor(() -> puzzle.<SeekBar>findViewById(R.id.sb_puzzle).isEnabled());
        return puzzle;
    }

    /**
     * Finds the dark gap in the puzzle picture, as the user sees it, and lets the slider go where
     * the piece lies offset pixels right of it.
     */
    private static void slidePiece(BlockPuzzleDialog puzzle, int offset) {
        Bitmap picture = ((BitmapDrawable) puzzle.<ImageView>findViewById(R.id.iv_puzzle_background).getDrawable()).getBitmap();
        // Stays -1 until the scan finds the first column whose pixel, a quarter of the way down,
        // is exactly 0xFF303030; the loop condition stops it there.
        int gap = -1;
        for (int x = 0; x < picture.getWidth() && gap < 0; x++) {
            gap = picture.getPixel(x, picture.getHeight() / 4) == 0xFF303030 ? x : -1;
        }
        assertNotEquals("the picture shows a gap", -1, gap);
        int pieceWidth = puzzle.<ImageView>findViewById(R.id.iv_puzzle_piece).getDrawable().getIntrinsicWidth();
        SeekBar slider = puzzle.findViewById(R.id.sb_puzzle);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the progress change as a real drag does;
        // onStopTrackingTouch is the release callback where the position is acted on.
        drag.onStartTrackingTouch(slider);
        // Maps a pixel position to slider progress: the piece travels width − pieceWidth pixels
        // over max steps. For example, with width 300, piece 60, max 100 and gap 120, progress is
        // 120 × 100 / 240 = 50.
        slider.setProgress(Math.round((gap + offset) * (float) slider.getMax() / (picture.getWidth() - pieceWidth)));
        drag.onStopTrackingTouch(slider);
    }

    /** A tap that fails on a hidden or disabled view. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // checkedPerformClick throws if the view is not visible or not enabled, unlike
        // performClick, so a wrongly hidden or disabled button fails the test.
        shadowOf(view).checkedPerformClick();
    }

    /** The list's row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView only creates holders for laid-out rows; scrolling and then settling keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void settle() throws InterruptedException {
        // 20 rounds of 100 ms of looper time plus 10 ms of real sleep: 2 s of scheduled work,
        // while background threads get real time to post their answers.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets network answers and timers run until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Takes up to 1000 steps of 10 ms real sleep, about 10 s of wall time, while the looper
        // clock moves 100 ms per step, so timers up to 100 s can fire.
        for (int step = 0; step < 1000 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails with the latest toast, often the
        // clue to what went wrong.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
