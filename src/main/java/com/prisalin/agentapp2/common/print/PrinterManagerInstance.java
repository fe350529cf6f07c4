/*
 * Routes each print and connection call to a printer strategy chosen from the current device name,
 * so callers don't pick the printer model themselves. The strategy is cached together with the
 * name it was built for and rebuilt once the device name changes, which is checked on every call.
 * Separately, one CompositeDisposable collects the Disposables of a running print batch, which
 * callers add to, count and clear.
 */
package com.prisalin.agentapp2.common.print;

import com.prisalin.agentapp2.PrinterManager;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.common.print.stragety.HMPrinterStragety;
import com.prisalin.agentapp2.common.print.stragety.PDD150PrinterStragety;
import com.prisalin.agentapp2.common.print.stragety.PDDPrinterStragety;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Prints through the strategy of the chosen printer's model and keeps the timers of a running
 * batch, which clearDisposable cancels.
 */
public class PrinterManagerInstance {

    private static final PrinterManagerInstance INSTANCE = new PrinterManagerInstance();

    /**
     * clear() disposes and removes every held Disposable but leaves the container open for later
     * adds, unlike dispose(); size() counts the ones still held.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private IStragety stragety;
    private String stragetyPrinter;

    public static PrinterManagerInstance getInstance() {
        return INSTANCE;
    }

    /**
     * The strategy for the printer chosen now, by its model name (PDD..., PDD...150, else the HM
     * CPCL commands); a new one when another printer was chosen.
     */
    private synchronized IStragety getStragety() {
        String name = PrinterManager.getInstance().getDeviceName();
        // The device name must not be null here, since it is compared and upper-cased.
        if (stragety == null || !name.equals(stragetyPrinter)) {
            stragetyPrinter = name;
            String model = name.toUpperCase();
            // Case is ignored: "pdd-150" gives PDD150PrinterStragety, "PDD-80" gives
            // PDDPrinterStragety, and any name not starting with PDD gives HMPrinterStragety.
            if (model.startsWith("PDD")) {
                stragety = model.contains("150") ? new PDD150PrinterStragety() : new PDDPrinterStragety();
            } else {
                stragety = new HMPrinterStragety();
            }
        }
        return stragety;
    }

    public void closePrint() {
        getStragety().closePort();
    }

    public boolean isPrintConnect() {
        return getStragety().isConnect();
    }

    public void getPrinterRunState(PrinterRunStateCallBack callBack) {
        getStragety().getPrinterRunState(callBack);
    }

    public void printPaperSheetBySet(boolean sheetOne, PrintOrderRes.Response.DataBean data, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        getStragety().print(sheetOne, data, isPrintGoodsInfo, isPrintFreight, isPrintTip);
    }

    public void printPickCode(boolean isInware, int templateType, String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        getStragety().printPickCode(isInware, templateType, shelfNumber, code, date, qrContent, shipId, tip);
    }

    public void printShelfNumber(int type, String shelfNumber) {
        getStragety().printShelfNumber(type, shelfNumber);
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void clearDisposable() {
        compositeDisposable.clear();
    }

    public int getCompositeDisposableSize() {
        return compositeDisposable.size();
    }
}
