/*
 * Checks the local scan database and ScanUploader. It verifies that the tables exist and that
 * ScanService and UploadRecord store, update and delete rows, then that an upload sends each scan
 * type and deletes only the rows the gateway took. Static database singletons are cleared before
 * each test so that they bind to that test's application, and the gateway is stopped after each
 * test. The upload tests log in first and then advance the main looper in small steps until the
 * background work settles.
 */
package com.prisalin.agentapp2.common.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.RecordDao;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.Start;
import com.prisalin.agentapp2.UploadRecord;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.function.database.dao.ScanDao;
import com.prisalin.agentapp2.function.database.service.ScanService;
import com.prisalin.modulemarketbase.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans recorded in the local database are uploaded in batches by scan type and removed
 * once the gateway takes them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class ScanUploaderTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // the helper is a static singleton bound to the first test's application
        for (Class<?> owner : new Class<?>[]{DatabaseHelper.class, RecordDao.class}) {
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopGateway() throws Exception {
        new Start().stopGateway();
    }

    @Test
    public void databaseOpensWithItsTablesAndTheScanDaoStoresAndQueries() throws Exception {
        // With lazy application loading, this call creates the application before the database is
        // opened.
        RuntimeEnvironment.getApplication();
        List<String> tables = new ArrayList<>();
        try (Cursor c = DatabaseHelper.getInstance().getDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[]{"agentScanList", "deliveryList", "PushModel", "UnSendMsg", "CurrentDeliver", "UploadRecord"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }

        String me = com.prisalin.modulemarketbase.manager.SPManager.getUser().phone;
        ScanService service = new ScanService();
        // Adding the same waybill and scan type twice keeps one row, so three adds give two rows,
        // types 10 and 17, both in upload state 0.
        service.addScanList(scan("SF1000000001", 10, me));
        service.addScanList(scan("SF1000000001", 10, me));
        service.addScanList(scan("SF1000000001", 17, me));
        assertEquals("one row per waybill and scan type", 2, service.queryScanListByUploadState(0).size());

        ScanModel stored = service.queryScanListByshipIDAndScanType("SF1000000001", 17).get(0);
        // Marks the type-17 row as uploaded, so state 1 then matches exactly that one row.
        assertTrue(service.updateScanListByShipIdOfUploadState(stored));
        assertEquals(1, service.queryScanListByUploadState(1).size());

        UploadRecord photo = new UploadRecord();
        photo.agentId = UserManager.getUser().agentId;
        photo.shipId = "SF1000000001";
        photo.type = 1;
        // A saved type-1 record shows up as pending, and after delete no type-1 record is left.
        assertTrue(photo.save());
        assertEquals(1, RecordDao.queryPendingByType(1).size());
        assertTrue(photo.delete());
        assertTrue(RecordDao.queryByType(1).isEmpty());
    }

    @Test
    public void timedUploadSendsEachScanTypeAndDeletesWhatTheGatewayTook() throws Exception {
        ScanDao dao = loggedInDao();
        dao.create(scan("SF1000000001", 10));
        dao.create(scan("YT2000000002", 10));
        dao.create(scan("ZT3000000003", 17));

        // Three rows over two scan types must all be accepted and removed, so the table ends up
        // empty.
        new ScanUploader(RuntimeEnvironment.getApplication()).upload();
        waitUntil(() -> dao.queryAll().isEmpty());
        assertTrue(dao.queryAll().isEmpty());
    }

    @Test
    public void aRefusedBatchStaysForTheNextTick() throws Exception {
        ScanDao dao = loggedInDao();
        dao.create(scan("SF1000000001", 10));
        // The gateway does not know this waybill, so its type-17 batch is refused while the
        // type-10 batch goes through.
        dao.create(scan("XX0000000000", 17));

        new ScanUploader(RuntimeEnvironment.getApplication()).upload();
        waitUntil(() -> dao.getScans(0, 10).isEmpty());
        assertTrue(dao.getScans(0, 10).isEmpty());
        // After type 10 is cleared, two more simulated seconds pass so that a later tick could
        // still act on the refused row; one row must remain.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("the unknown waybill is kept", 1, dao.getScans(0, 17).size());
    }

    /** Logs in with the gateway's first account through the login screen. */
    private static ScanDao loggedInDao() throws Exception {
        // The gateway must be running and permissions granted before launch; clearing the
        // first-install flag makes the launcher go on to the login screen, and the second next()
        // completes the login.
        Start.startGateway();
        Start.grantPermissions(RuntimeEnvironment.getApplication());
        UserManager.getPrefs().putBoolean("public_first_install", false);
        Activity login = Start.next(Start.launchLauncher());
        Start.next(login);
        assertEquals("13800000001", UserManager.getUser().phone);
        return new ScanDao();
    }

    /**
     * Uses the same account that loggedInDao logs in with.
     */
    private static ScanModel scan(String shipId, int scanType) {
        return scan(shipId, scanType, "13800000001");
    }

    private static ScanModel scan(String shipId, int scanType, String account) {
        ScanModel scan = new ScanModel();
        scan.setShipID(shipId);
        scan.setScanType(scanType);
        scan.setLoginAccount(account);
        scan.setExpressCompany("express_shunfeng");
        return scan;
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Each step advances the main looper by 100 ms and sleeps 10 ms of real time, for at most
        // 200 steps (20 simulated seconds); it returns quietly on timeout, so callers assert the
        // condition again afterwards.
        for (int step = 0; step < 200 && !done.getAsBoolean(); step++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
