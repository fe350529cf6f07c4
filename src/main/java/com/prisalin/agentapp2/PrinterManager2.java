package com.prisalin.agentapp2;

import android.bluetooth.BluetoothAdapter;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.function.pickcode.fragment.PickCodePrintShelfNumberFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The screens' way to the Bluetooth label printer: connects the printer chosen in
 * PrinterSettingActivity, hands each label job on to the printer ({@link PrinterController}) and
 * keeps the timers of a running batch, which a stop, a finished batch or a failed print clears.
 */
public class PrinterManager2 {

    private static final PrinterManager2 INSTANCE = new PrinterManager2();

    private final PrinterApi printer;
    private final CompositeDisposable tasks = new CompositeDisposable();
    private volatile boolean printFailed;

    PrinterManager2(PrinterApi printer) {
        this.printer = printer;
    }

    private PrinterManager2() {
        this(new PrinterController());
    }

    public static PrinterManager2 getInstance() {
        return INSTANCE;
    }

    // ---- connection

    public void connect(String name, String address, ConnectCallback callback) {
        PrinterManager.getInstance().setDevice(name, address);
        printFailed = false;
        printer.connect(callback);
    }

    /** Connects again to the printer chosen last, if there is one. */
    public void connect() {
        if (!StringUtils.isEmpty(PrinterManager.getInstance().getDeviceAddress()) && !printer.isOpened()) {
            printFailed = false;
            printer.connect(null);
        }
    }

    public void autoConnect() {
        connect();
    }

    public void disconnect() {
        printer.disconnect();
    }

    public void closeConnection() {
        disconnect();
    }

    public void resetConnection() {
        disconnect();
    }

    /** Marks the printer closed when its port is no longer open. */
    public void checkConnection() {
        if (!printer.isOpened()) {
            disconnect();
        }
    }

    public boolean isConnected() {
        return printer.isOpened();
    }

    public boolean isPrinterSelected() {
        return !StringUtils.isEmpty(PrinterManager.getInstance().getDeviceAddress()) && isConnected();
    }

    /** Connected, and no failed print waits to be cleared. */
    public boolean isReady() {
        return isConnected() && !printFailed;
    }

    public void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void enableBluetooth() {
        openBluetooth();
    }

    // ---- label jobs

    public void print(boolean small, PrintOrderRes.Response.DataBean bean, boolean showItemInfo, boolean showDiamondGate, boolean showRemark) {
        printer.printOrder(small, bean, showItemInfo, showDiamondGate, showRemark);
    }

    public void printOrder(boolean small, PrintOrderRes.Response.DataBean bean, boolean showItemInfo, boolean showDiamondGate, boolean showRemark) {
        print(small, bean, showItemInfo, showDiamondGate, showRemark);
    }

    public void print(boolean printAll, int template, String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        printer.printPickCode(printAll, template, shelfNumber, code, date, qrContent, shipId, tip);
    }

    public void printPickCode(boolean printAll, int template, String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        print(printAll, template, shelfNumber, code, date, qrContent, shipId, tip);
    }

    public void printLabel(boolean printAll, int template, String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        print(printAll, template, shelfNumber, code, date, qrContent, shipId, tip);
    }

    /** 打印几联: the shelf number's label (the small one, the shelf print's default) the given number of copies. */
    public void print(int copies, String shelfNumber) {
        for (int i = 0; i < copies; i++) {
            printShelfNumber(PickCodePrintShelfNumberFragment.PRINT_SHELF_STANDARDS_TYPE_SMALL, shelfNumber);
        }
    }

    /** The shelf number's label in the given size (1 small, 3 big landscape). */
    public void printShelfNumber(int standard, String shelfNumber) {
        printer.printBarcode(standard, shelfNumber);
    }

    /** Runs the task on the main thread once the printer reports ready; nothing when it is not. */
    public void runWhenReady(Runnable task) {
        printer.checkReady(task::run);
    }

    public void runWhenIdle(Runnable task) {
        runWhenReady(task);
    }

    public void post(Runnable task) {
        runWhenReady(task);
    }

    public void execute(Runnable task) {
        runWhenReady(task);
    }

    // ---- the batch's timers

    public void addDisposable(Disposable disposable) {
        tasks.add(disposable);
    }

    public void addTask(Disposable disposable) {
        addDisposable(disposable);
    }

    public int getQueueSize() {
        return tasks.size();
    }

    public void clearDisposables() {
        tasks.clear();
    }

    public void clearTasks() {
        clearDisposables();
    }

    public void stopPrint() {
        clearDisposables();
    }

    public void finishPrint() {
        clearDisposables();
    }

    public void finishBatch() {
        clearDisposables();
    }

    /** The printer refused a label (no paper, cover open, fault): the rest of the batch is dropped. */
    public void onPrintFailed() {
        printFailed = true;
        clearDisposables();
    }

    public void clearAlarm() {
        printFailed = false;
    }
}
