package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.PrinterManager;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.PrinterSdk;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.loginmodule.StandInGateway;

import io.reactivex.rxjava3.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Label printing through the printer managers the screens call, down to the printer stand-in:
 * connecting the chosen printer, a pick-code label, a shelf-number label, and a printer that has run
 * out of paper.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LabelPrintTest {

    private static final String MAC = "00:11:22:33:44:55";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // the Application is started with the gateway set, as every test of the run must
        StandInGateway.start();
        PrinterSdk.reset();
        PrinterManager2.getInstance().connect("HM-A300", MAC, null);
        await(() -> PrinterManager.getInstance().isConnected());
    }

    @After
    public void tearDown() {
        PrinterManager2.getInstance().disconnect();
        PrinterManager2.getInstance().clearAlarm();
        PrinterSdk.reset();
        StandInGateway.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean pageHas(List<String> page, String text) {
        for (String line : page) {
            if (line.endsWith(" " + text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectingTheChosenPrinterIsBroadcastAndOpensItsPort() throws Exception {
        assertTrue(PrinterManager2.getInstance().isConnected());
        assertEquals(MAC, PrinterManager.getInstance().getDeviceAddress());
        // the state is stored on the connecting thread just before it is broadcast
        await(() -> {
            List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            return "action_connect_state".equals(last.getAction()) && last.getIntExtra("state", -1) == 1152;
        });

        PrinterManager2.getInstance().disconnect();
        assertFalse(PrinterManager2.getInstance().isConnected());
        assertFalse(PrinterManager.getInstance().isConnected());
    }

    @Test
    public void pickCodeAndShelfLabelsReachThePrinter() throws Exception {
        // in-warehouse template 1: logo, branch, shelf, code and the waybill's barcode
        PrinterManager2.getInstance().printPickCode(true, 1, "A-01", "1234", "星桥驿站", "https://q/1", "YT1000", "");
        await(() -> PrinterSdk.printedPages().size() == 1);
        List<String> page = PrinterSdk.printedPages().get(0);
        assertTrue(pageHas(page, "A-01"));
        assertTrue(pageHas(page, "1234"));
        assertTrue(pageHas(page, "星桥驿站"));
        assertTrue(pageHas(page, "https://q/1"));
        assertTrue(pageHas(page, "YT1000"));
        assertEquals("PRINT", page.get(page.size() - 1));

        // the same printer through the model's strategy: a shelf number, small label
        PrinterManagerInstance.getInstance().printShelfNumber(1, "B-07");
        await(() -> PrinterSdk.printedPages().size() == 2);
        assertTrue(pageHas(PrinterSdk.printedPages().get(1), "B-07"));
    }

    @Test
    public void aPrinterOutOfPaperPrintsNothingAndDropsTheBatch() throws Exception {
        Disposable nextLabel = Disposable.empty();
        PrinterManager2.getInstance().addDisposable(nextLabel);
        assertTrue(PrinterManager2.getInstance().isReady());
        PrinterSdk.setStatus(2);

        PrinterManager2.getInstance().printPickCode(true, 1, "A-01", "5678", "星桥驿站", "", "YT1000", "");
        // the batch is dropped after the failure is marked: wait for the drop, which ends last
        await(nextLabel::isDisposed);
        assertFalse(PrinterManager2.getInstance().isReady());
        assertEquals(0, PrinterManager2.getInstance().getQueueSize());
        // (a label job left running by an earlier test may still land on the stand-in: only this one's page counts)
        for (List<String> page : PrinterSdk.printedPages()) {
            assertFalse(pageHas(page, "5678"));
        }

        // a job that waits for a ready printer is not run either
        boolean[] ran = {false};
        PrinterManager2.getInstance().runWhenReady(() -> ran[0] = true);
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);
    }
}
