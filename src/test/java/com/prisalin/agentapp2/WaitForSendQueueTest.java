/*
 * Runs StockQueryPresenter over a WaitForSendPresenter model and 20 rows inserted through
 * DuplicateChecker, and records what the presenter reports to a stub view. The view saves the last
 * list shown, every count shown, the refreshing flag and a -3 marker on load complete, so each
 * test can check the callbacks in the order they came.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The wait-for-send queue: parcels scanned but not yet sent stay in the phone's database; the
 * queue lists them page by page, finds one by waybill or pick code, filters them, and drops one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class WaitForSendQueueTest {

    /**
     * Holds every showCount value in order, with -3 added for each onLoadComplete.
     */
    private final List<Integer> states = new ArrayList<>();
    private List<WaitForModel> shown = new ArrayList<>();
    /**
     * Mirrors the last setRefreshing call; the paging test uses it to see whether more pages
     * follow.
     */
    private boolean more;
    private StockQueryPresenter presenter;
    private final WaitForView view = new WaitForView() {
        @Override
        public void showWaitForList(List<WaitForModel> list) {
            shown = list;
        }

        @Override
        public void showCount(int count) {
            states.add(count);
        }

        @Override
        public void setRefreshing(boolean refreshing) {
            more = refreshing;
        }

        @Override
        public void onLoadComplete() {
            states.add(-3);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        // The table is cleared before inserting, so exactly 20 rows exist: for i = 0..19 the
        // waybill is "7300000000" + (10 + i), the phone is "1380013" + (1000 + i) and the pick
        // code is "A" + (100 + i); for example i = 3 gives waybill 730000000013, phone 13800131003
        // and code A103.
        DuplicateChecker queue = new DuplicateChecker();
        queue.clear();
        for (int i = 0; i < 20; i++) {
            queue.insert("7300000000" + (10 + i), "express_zhongtong", "1380013" + (1000 + i), "", "A" + (100 + i),
                    "A", "" + (100 + i), "", "", "", "", "", "", "", null);
        }
        presenter = new StockQueryPresenter();
        presenter.setModel(new WaitForSendPresenter(RuntimeEnvironment.getApplication()));
        // The view must be registered before any query, since results are only delivered to it.
        presenter.registerView(view);
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    @Test
    public void pagesFindsAndDrops() {
        // Page 1 of size 15 gives 15 rows with more to come; page 2 adds the last 5, for 20 shown,
        // and clears the flag.
        presenter.queryPagedRecords(1, 15);
        assertEquals(15, shown.size());
        assertTrue(more);
        presenter.queryPagedRecords(2, 15);
        assertEquals(20, shown.size());
        assertFalse(more);

        presenter.queryWaitForByCode("730000000012");
        assertEquals(1, shown.size());
        assertEquals("730000000012", shown.get(0).getShipmentId());
        // A pick code works as well: A105 is row i = 5, waybill 730000000015.
        presenter.queryWaitForByCode("A105");
        assertEquals("730000000015", shown.get(0).getShipmentId());

        // the four-digit phone tail finds the parcel
        presenter.queryWaitForList("1003", false, false, false, false);
        assertEquals("730000000013", shown.get(0).getShipmentId());

        assertTrue(presenter.hasRecord("730000000012"));
        states.clear();
        // Looking up a waybill that is already present reports a count of 3 once and removes that
        // row.
        presenter.queryWaitForByCode("730000000012");
        assertEquals(List.of(3), states);
        assertFalse(presenter.hasRecord("730000000012"));
    }

    /** A filter nothing matches ends the list empty (the screen shows its empty page). */
    @Test
    public void filterWithoutMatchesIsEmpty() {
        // The only callback in this case is onLoadComplete; no count is shown.
        presenter.queryWaitForListByRange("", "", true, false, false, false);
        assertEquals(List.of(-3), states);
    }
}
