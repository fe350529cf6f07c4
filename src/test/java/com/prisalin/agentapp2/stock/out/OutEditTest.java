/*
 * Drives an OutEditOutView hosted in a plain AppCompatActivity against StandInGateway. Each test
 * types a keyword into the input field, taps search and waits for the piece list to fill. It then
 * taps the first row's out button and checks the success toast. Setup resets AppState, starts the
 * gateway and logs in before the view is built, and the gateway is stopped after each test.
 */
package com.prisalin.agentapp2.stock.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Handing a parcel out by hand on the out-warehouse screen's input page: a typed phone ending,
 * pick code or waybill finds the parcels still on the shelf, and one is signed out from the list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OutEditTest {

    /**
     * Built fresh in each setup and set as the host activity's content, so findViewById and clicks
     * reach its children.
     */
    private OutEditOutView page;

    @Before
    public void logIn() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        // setup() takes the activity through create, start and resume before the view is attached.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new OutEditOutView(host);
        host.setContentView(page);
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds, draining the main looper each round so
     * queued callbacks get to run; the final assert fails the test if the condition still does not
     * hold at the deadline.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void search(String keyword) {
        ((EditText) page.findViewById(R.id.et_input)).setText(keyword);
        page.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void aParcelFoundByItsPhoneEndingIsHandedOut() throws Exception {
        search("0011");
        await(() -> !page.pieceList.isListEmpty());
        // The count label ends with the number of hits in brackets, so exactly one parcel matched
        // the keyword.
        assertTrue(((TextView) page.findViewById(R.id.tv_num)).getText().toString().endsWith("(1)"));

        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080 by 1920 before row 0's holder is looked up; without it
        // findViewHolderForAdapterPosition would return null.
        page.pieceList.measure(0, 0);
        page.pieceList.layout(0, 0, 1080, 1920);
        page.pieceList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_out).performClick();
        // The row leaves the list once it is signed out, so an empty list marks the reply as
        // handled before the toast is read.
        await(() -> page.pieceList.isListEmpty());
        assertEquals(page.getContext().getString(R.string.smm_stock_out_warehouse_success), ShadowToast.getTextOfLatestToast());

        // it has left the shelf: the same search finds nothing now
        ShadowToast.reset();
        search("0011");
        // The list is already empty, so only a new toast shows that the second search was
        // answered; the toast was reset just above so the earlier success message cannot end this
        // wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getContext().getString(R.string.smm_out_search_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(page.pieceList.isListEmpty());
    }
}
