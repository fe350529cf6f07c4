/*
 * Exercises the point's shelf numbers in two ways. ShelfNumberModel is driven directly, with its
 * callbacks counted. Separately, the shelf management screen prints a row's label on a connected
 * printer. The model is created after a login on the gateway, and every model call is
 * asynchronous, so each step waits on StandInGateway.await for its callback before the next call.
 * The fixed screen qualifiers give the row and list heights compared in the print test.
 */
package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.PrinterSdk;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.function.main.FromHome;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.pickcode.callback.EditShelfNumberListener;
import com.prisalin.agentapp2.function.pickcode.callback.OnQueryShelfNumberListListener;
import com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberModel;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The point's shelf numbers kept on the server, through the pick-code shelf model. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowRouteClasses.class)
public class ShelfNumbersTest {

    /**
     * Built anew for each test from the application context, after the login.
     */
    private ShelfNumberModel model;
    /**
     * Callback counts: index 0 counts adds, 1 deletes, 2 updates.
     */
    private final int[] done = new int[3];
    private final EditShelfNumberListener edits = new EditShelfNumberListener() {
        @Override
        public void onAddShelfNumber() {
            done[0]++;
        }

        @Override
        public void onDeleteShelfNumber() {
            done[1]++;
        }

        @Override
        public void onUpdateShelfNumber() {
            done[2]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        model = new ShelfNumberModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /**
     * Queries the server's shelf list and blocks until the listener has delivered it.
     */
    private List<String> shelves() throws InterruptedException {
        // A one-slot array lets the anonymous listener set the result, since a captured local must
        // be effectively final; null means no answer yet.
        Object[] list = {null};
        model.QueryShelfNumberList(new OnQueryShelfNumberListListener() {
            @Override
            public void showState(int operationState) {
            }

            @Override
            public void showShelfNumberList(List<String> shelfNumberList) {
                list[0] = shelfNumberList;
            }
        });
        StandInGateway.await("shelf list", () -> list[0] != null);
        @SuppressWarnings("unchecked") List<String> shelves = (List<String>) list[0];
        return shelves;
    }

    @Test
    public void shelvesAreAddedRenamedAndDeleted() throws Exception {
        // Eight shelves are seeded on the server before any change.
        assertEquals(Arrays.asList("A-1", "A-2", "A-3", "B-1", "B-2", "1-1", "1-2", "1-3"), shelves());

        model.AddShelfNumber("C-1", edits);
        StandInGateway.await("added", () -> done[0] == 1);
        model.UpdateShelfNumber("C-1", "C-9", edits);
        StandInGateway.await("renamed", () -> done[2] == 1);
        // After adding C-1, renaming it to C-9 and deleting two, the list holds 8 + 1 - 2 = 7
        // names, with the renamed shelf last.
        model.DeleteShelfNumber(Arrays.asList("A-1", "B-2"), edits);
        StandInGateway.await("deleted", () -> done[1] == 1);

        assertEquals(Arrays.asList("A-2", "A-3", "B-1", "1-1", "1-2", "1-3", "C-9"), shelves());
    }

    @Test
    public void aShelfThatIsThereIsNotAddedAgain() throws Exception {
        model.AddShelfNumber("A-2", edits);
        StandInGateway.await("refusal", () -> "货架号A-2已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The add callback never fired; the refusal shows only as a toast.
        assertEquals(0, done[0]);
        assertEquals(Arrays.asList("A-1", "A-2", "A-3", "B-1", "B-2", "1-1", "1-2", "1-3"), shelves());
    }

    @Test
    public void aShelfRowPrintsItsLabelInTheCopiesChosen() throws Exception {
        ActivityController<HomeActivity> home = FromHome.login("13800000001", "Parcel#2024a");
        // The adapter is enabled before connecting, and PrinterSdk is reset so printedPages starts
        // empty.
        BluetoothAdapter.getDefaultAdapter().enable();
        PrinterSdk.reset();
        PrinterManager2.getInstance().connect("HM-A300", "00:11:22:33:44:55", null);
        // connect returns before the link is up, so the test waits for isConnected.
        StandInGateway.await("printer", () -> PrinterManager2.getInstance().isConnected());
        try {
            home.get().findViewById(R.id.rb_wode).performClick();
            Activity settings = FromHome.tap(home.get(), home.get().findViewById(R.id.rl_delivery_setting)).get();
            Activity shelves = FromHome.tap(settings, settings.findViewById(R.id.rel_transfer4)).get();
            RecyclerView rows = shelves.findViewById(R.id.rv_shelf_number_manage_records);
            StandInGateway.await("shelf rows", () -> rows.getChildCount() > 0);
            View row = rows.getChildAt(0);
            assertEquals("A-1", ((TextView) row.findViewById(R.id.tv_shelf_number_manage_item)).getText().toString());
            TextView print = row.findViewById(R.id.tv_print);
            assertEquals("打印", print.getText().toString());
            // a row, not the whole list: the three shelves' rows fit in it
            assertTrue(row.getHeight() * 3 <= rows.getHeight());
            print.performClick();
            AlertDialog copies = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Picking the dialog's second entry, index 1, must produce two printed pages.
            Shadows.shadowOf(copies).clickOnItem(1);
            StandInGateway.await("two labels", () -> PrinterSdk.printedPages().size() == 2);
            for (List<String> page : PrinterSdk.printedPages()) {
                // Each page must carry the shelf name in its text command and end with PRINT.
                assertTrue(page.contains("TEXT 24 0 40 120 A-1"));
                assertEquals("PRINT", page.get(page.size() - 1));
            }
            // Runs pending main-thread work before the finally block tears the printer down.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The printer is released even on failure, so later tests do not start with a live
            // connection or leftover pages.
            PrinterManager2.getInstance().disconnect();
            PrinterManager2.getInstance().clearDisposables();
            PrinterSdk.reset();
            home.pause().stop().destroy();
        }
    }
}
