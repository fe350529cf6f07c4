/*
 * Drives a label printer through one PrinterDevice: it connects, reads the printer status, and
 * lays out shipping-order and pickup-code labels as pages of text, lines, barcodes, QR codes and a
 * logo bitmap. The public entry points connect, printOrder, printByType and printTemplate each
 * hand their work to a ThreadPoolManager thread. checkReady instead runs the status read on the
 * RxJava io scheduler and reports back on the Android main thread. Every layout follows the same
 * order on the shared printer field: setupPage, then draw calls, then print. The printer field is
 * created by connect and cleared by disconnect, and printerModel picks the page height and the
 * second print argument for models whose name contains "380".
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Implements PrinterApi on top of a single PrinterDevice. Most layout methods dereference printer
 * directly, so connect must have run first; printBitmapLabel is the one layout that checks for a
 * null device itself.
 */
public class LabelPrinter implements PrinterApi {
    /**
     * Set to false at the start of every connect attempt and then to the result of device.connect;
     * only the connect runnable reads it, to choose between the success and failure paths.
     */
    private boolean ready;
    /**
     * Created by connect and set back to null by disconnect; null means there is no device, in
     * which case isConnected returns false.
     */
    private PrinterDevice printer;
    /**
     * Fixed at construction. When it contains "380", printFullLabel and printDetailedLabel use
     * shorter pages and most layouts pass 0 instead of 1 as the second print argument; a null or
     * empty model counts as not matching.
     */
    private String printerModel;

    public LabelPrinter(String printerModel) {
        this.printerModel = printerModel;
    }

    /**
     * Draws the full shipping-order label (header, position code, waybill barcodes, branch,
     * receiver and sender blocks, optional item, order and remark lines, weight and stamp boxes),
     * then prints it. It assumes the status was already checked as OK by printOrder. Most bean
     * fields are turned into "" when empty, so the concatenations and length checks below never
     * work on null.
     */
    private void printFullLabel(PrintOrderRes.Response.DataBean bean, boolean iteminfo, boolean barcode, boolean remarks) {
        // Passed as the sixth drawBarcode argument for both waybill barcodes. It starts at 3 and
        // drops to 2 only for waybill numbers longer than 16 characters; a 16-character number
        // keeps 3.
        int labelType = 3;
        String printTime = StringUtils.isEmpty(bean.getPrintedTime()) ? "" : bean.getPrintedTime();
        // The position splits on single spaces and up to three parts are drawn at x 100, 200 and
        // 400. An empty position splits into one empty string, so only an empty first slot is
        // drawn.
        String[] positionArray = (StringUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition()).split(" ");
        String tpac = StringUtils.isEmpty(bean.getReceiverProvinceName()) ? "" : bean.getReceiverProvinceName();
        String gpac = StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName();
        String bpac = StringUtils.isEmpty(bean.getReceiverCountyName()) ? "" : bean.getReceiverCountyName();
        String paddress = StringUtils.isEmpty(bean.getReceiverAddress()) ? "" : bean.getReceiverAddress();
        // Region text is province, city and county joined with no separator; for example "A", "B"
        // and "C" give "ABC". The detail address is added after a space further down.
        String zpac = tpac + gpac + bpac;
        String tpac2 = StringUtils.isEmpty(bean.getSenderProvinceName()) ? "" : bean.getSenderProvinceName();
        String gpac2 = StringUtils.isEmpty(bean.getSenderCityName()) ? "" : bean.getSenderCityName();
        String bpac2 = StringUtils.isEmpty(bean.getSenderCountyName()) ? "" : bean.getSenderCountyName();
        String paddress2 = StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress();
        String zpac2 = tpac2 + gpac2 + bpac2;
        String receiverName = StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName();
        // Receiver and sender names are cut to their first 10 characters, so a 13-character name
        // loses its last 3. Shorter or empty names pass through unchanged.
        String pname2 = (StringUtils.isEmpty(receiverName) || receiverName.length() <= 10) ? receiverName : receiverName.substring(0, 10);
        String senderName = StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName();
        String pname3 = (StringUtils.isEmpty(senderName) || senderName.length() <= 10) ? senderName : senderName.substring(0, 10);
        String mailno = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
        // long waybill numbers use a narrower barcode module width
        if (!StringUtils.isEmpty(mailno) && mailno.length() > 16) {
            labelType = 2;
        }
        // printer models containing "380" use a shorter page
        if (!StringUtils.isEmpty(printerModel) && printerModel.contains("380")) {
            this.printer.setupPage(600, 900);
        } else {
            this.printer.setupPage(600, 1020);
        }
        // The rules at y 104, 184, 304 and 760 span the full width. Those at 360, 440 and 600 stop
        // at x 424, where a vertical rule from y 304 to 760 splits the middle band into a text
        // column and a right strip.
        this.printer.drawLine(1, 4, 104, 576, 104, true);
        this.printer.drawLine(1, 4, 184, 576, 184, true);
        this.printer.drawLine(1, 4, 304, 576, 304, true);
        this.printer.drawLine(1, 4, 360, 424, 360, true);
        this.printer.drawLine(1, 4, 440, 424, 440, true);
        this.printer.drawLine(1, 4, 600, 424, 600, true);
        this.printer.drawLine(1, 4, 760, 576, 760, true);
        this.printer.drawLine(1, 424, 304, 424, 760, true);
        this.printer.drawText(20, 40, "星海驿站", 3, 0, 1, false, false);
        this.printer.drawText(20, 80, printTime, 2, 0, 0, false, false);
        if (positionArray.length >= 1) {
            this.printer.drawText(100, 124, positionArray[0], 4, 0, 0, false, false);
        }
        if (positionArray.length >= 2) {
            this.printer.drawText(200, 124, positionArray[1], 4, 0, 0, false, false);
        }
        if (positionArray.length >= 3) {
            this.printer.drawText(400, 124, positionArray[2], 4, 0, 0, false, false);
        }
        // The first waybill barcode sits under the position row and the number is printed beneath
        // it at y 279.
        this.printer.drawBarcode(100, 194, mailno, 1, 0, labelType, 80);
        this.printer.drawText(200, 279, mailno, 2, 0, 0, false, false);
        // Branch names are sized by length. Up to 12 characters print as one line at size 2, and
        // 13 to 16 characters as one line at size 1. 17 to 33 characters print as two lines split
        // at 17. From 34 characters on, the text is cut at 34, so a 40-character name loses its
        // last 6. Two-line layouts start at y 314 instead of 324 to stay inside the band.
        String branch = bean.getBranchName();
        if (StringUtils.isEmpty(branch)) {
            this.printer.drawText(20, 324, "", 2, 0, 0, false, false);
        } else if (branch.length() <= 12) {
            this.printer.drawText(20, 324, branch, 2, 0, 0, false, false);
        } else if (branch.length() < 17) {
            this.printer.drawText(20, 324, branch, 1, 0, 0, false, false);
        } else if (branch.length() < 34) {
            this.printer.drawText(20, 314, branch.substring(0, 17), 1, 0, 0, false, false);
            this.printer.drawText(20, 334, branch.substring(17, branch.length()), 1, 0, 0, false, false);
        } else {
            this.printer.drawText(20, 314, branch.substring(0, 17), 1, 0, 0, false, false);
            this.printer.drawText(20, 334, branch.substring(17, 34), 1, 0, 0, false, false);
        }
        // The second copy of the waybill barcode in the right strip uses 1 as its fifth argument,
        // the same value the ship id text at (454, 660) uses.
        this.printer.drawBarcode(484, 755, mailno, 1, 1, labelType, 60);
        // Draws the bean's getPwpac value in the larger font in the band below the branch name, or
        // "" when it is empty.
        this.printer.drawText(20, 390, StringUtils.isEmpty(bean.getPwpac()) ? "" : bean.getPwpac(), 3, 0, 1, false, false);
        this.printer.drawText(454, 660, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId(), 2, 1, 0, false, false);
        this.printer.drawText(0, 460, "收", 3, 0, 1, false, false);
        this.printer.drawText(40, 450, pname2 + " " + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 2, 0, 0, false, false);
        // address is wrapped into lines of 16 characters, at most four lines
        String pAddr = zpac + ' ' + paddress;
        int addrLen = pAddr.length();
        if (16 > addrLen) {
            this.printer.drawText(40, 480, pAddr, 2, 0, 0, false, false);
        } else if (16 <= addrLen && 32 > addrLen) {
            this.printer.drawText(40, 480, pAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 510, pAddr.substring(16, addrLen), 2, 0, 0, false, false);
        } else if (32 <= addrLen && addrLen < 48) {
            this.printer.drawText(40, 480, pAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 510, pAddr.substring(16, 32), 2, 0, 0, false, false);
            this.printer.drawText(40, 540, pAddr.substring(32, addrLen), 2, 0, 0, false, false);
        } else if (48 > addrLen || addrLen >= 64) {
            this.printer.drawText(40, 480, pAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 510, pAddr.substring(16, 32), 2, 0, 0, false, false);
            this.printer.drawText(40, 540, pAddr.substring(32, 48), 2, 0, 0, false, false);
            this.printer.drawText(40, 570, pAddr.substring(48, 64), 2, 0, 0, false, false);
        } else {
            this.printer.drawText(40, 480, pAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 510, pAddr.substring(16, 32), 2, 0, 0, false, false);
            this.printer.drawText(40, 540, pAddr.substring(32, 48), 2, 0, 0, false, false);
            this.printer.drawText(40, 570, pAddr.substring(48, addrLen), 2, 0, 0, false, false);
        }
        this.printer.drawText(0, 620, "寄", 3, 0, 1, false, false);
        this.printer.drawText(40, 610, pname3 + " " + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 2, 0, 0, false, false);
        // The sender address uses the same 16-character, four-line wrap as the receiver, shifted
        // down to start at y 640 so it sits under the sender name.
        String sAddr = zpac2 + ' ' + paddress2;
        int addrLen2 = sAddr.length();
        if (16 > addrLen2) {
            this.printer.drawText(40, 640, sAddr, 2, 0, 0, false, false);
        } else if (16 <= addrLen2 && 32 > addrLen2) {
            this.printer.drawText(40, 640, sAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 670, sAddr.substring(16, addrLen2), 2, 0, 0, false, false);
        } else if (32 <= addrLen2 && addrLen2 < 48) {
            this.printer.drawText(40, 640, sAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 670, sAddr.substring(16, 32), 2, 0, 0, false, false);
            this.printer.drawText(40, 700, sAddr.substring(32, addrLen2), 2, 0, 0, false, false);
        } else if (48 > addrLen2 || addrLen2 >= 64) {
            this.printer.drawText(40, 640, sAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 670, sAddr.substring(16, 32), 2, 0, 0, false, false);
            this.printer.drawText(40, 700, sAddr.substring(32, 48), 2, 0, 0, false, false);
            this.printer.drawText(40, 730, sAddr.substring(48, 64), 2, 0, 0, false, false);
        } else {
            this.printer.drawText(40, 640, sAddr.substring(0, 16), 2, 0, 0, false, false);
            this.printer.drawText(40, 670, sAddr.substring(16, 32), 2, 0, 0, false, false);
            this.printer.drawText(40, 700, sAddr.substring(32, 48), 2, 0, 0, false, false);
            this.printer.drawText(40, 730, sAddr.substring(48, addrLen2), 2, 0, 0, false, false);
        }
        // Item info here comes from getItemRemark and is cut to 11 characters after the "商品信息:"
        // prefix, so a 20-character remark shows its first 11.
        if (iteminfo) {
            String display = StringUtils.isEmpty(bean.getItemRemark()) ? "" : bean.getItemRemark();
            String display2 = (StringUtils.isEmpty(display) || 11 >= display.length()) ? display : display.substring(0, 11);
            this.printer.drawText(0, 780, "商品信息:" + display2, 2, 0, 0, false, false);
        }
        // The barcode flag controls only this order-info text line; both waybill barcodes above
        // are drawn whatever the flag says.
        if (barcode) {
            this.printer.drawText(0, 820, LabelUtil.buildOrderInfo(bean), 2, 0, 0, false, false);
        }
        // A missing weight is printed as "0.00KG" instead of a bare "KG".
        String weight = bean.getRealWeight();
        if (StringUtils.isEmpty(weight)) {
            weight = "0.00";
        }
        this.printer.drawText(424, 780, weight + "KG", 2, 0, 0, false, false);
        if (remarks) {
            // With the remark flag on, an empty remark still prints the prefix alone. Otherwise
            // the 3-character prefix counts toward the length and the text wraps in lines of 15,
            // up to 45 characters; for example a 50-character remark gives length 53, prints 15,
            // 15 and 15, and drops the last 8.
            if (StringUtils.isEmpty(bean.getRemark())) {
                this.printer.drawText(0, 860, "备注:", 2, 0, 0, false, false);
            } else {
                String remark2 = "备注:" + bean.getRemark();
                int len = remark2.length();
                if (15 > len) {
                    this.printer.drawText(0, 860, remark2, 2, 0, 0, false, false);
                } else if (15 <= len && 30 > len) {
                    this.printer.drawText(0, 860, remark2.substring(0, 15), 2, 0, 0, false, false);
                    this.printer.drawText(0, 890, remark2.substring(15, len), 2, 0, 0, false, false);
                } else if (30 <= len && 45 > len) {
                    this.printer.drawText(0, 860, remark2.substring(0, 15), 2, 0, 0, false, false);
                    this.printer.drawText(0, 890, remark2.substring(15, 30), 2, 0, 0, false, false);
                    this.printer.drawText(0, 920, remark2.substring(30, len), 2, 0, 0, false, false);
                } else {
                    this.printer.drawText(0, 860, remark2.substring(0, 15), 2, 0, 0, false, false);
                    this.printer.drawText(0, 890, remark2.substring(15, 30), 2, 0, 0, false, false);
                    this.printer.drawText(0, 920, remark2.substring(30, 45), 2, 0, 0, false, false);
                }
            }
        }
        // Four lines build a box from (414, 850) to (536, 890) around the fixed inspection text;
        // these are drawn on every full label.
        this.printer.drawLine(1, 414, 850, 536, 850, true);
        this.printer.drawLine(1, 414, 890, 536, 890, true);
        this.printer.drawLine(1, 414, 850, 414, 890, true);
        this.printer.drawLine(1, 536, 850, 536, 890, true);
        this.printer.drawText(436, 860, "已验视", 2, 0, 0, false, false);
        // The constant-first equals means a null type just skips this second box, which sits
        // directly below the first at y 900 to 940.
        if ("ZCW".equals(bean.getTypeZcw())) {
            this.printer.drawLine(1, 414, 900, 536, 900, true);
            this.printer.drawLine(1, 414, 940, 536, 940, true);
            this.printer.drawLine(1, 414, 900, 414, 940, true);
            this.printer.drawLine(1, 536, 900, 536, 940, true);
            this.printer.drawText(436, 910, "远帆平台", 2, 0, 0, false, false);
        }
        // The insured-value box in the top-right corner is drawn only when LabelUtil.isEmptyValue
        // reports a value; the value is printed after a currency sign on the second row.
        if (!LabelUtil.isEmptyValue(bean.getValueInsured())) {
            this.printer.drawLine(1, 400, 40, 520, 40, true);
            this.printer.drawLine(1, 400, 100, 520, 100, true);
            this.printer.drawLine(1, 400, 40, 400, 100, true);
            this.printer.drawLine(1, 520, 40, 520, 100, true);
            this.printer.drawText(422, 50, "星海保障", 2, 0, 0, false, false);
            this.printer.drawText(422, 80, "￥" + bean.getValueInsured(), 2, 0, 0, false, false);
        }
        // The first print argument is always 0. The second is 1 unless the model name contains
        // "380", and a null or empty model also gives 1.
        this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
    }

    /**
     * Reads the device status for checkReady and emits TRUE only when it is "OK". Every other
     * status, known or not, shows a toast and emits nothing, so the subscriber never calls
     * onReady. Exceptions, including a null printer or null status, are caught here and shown as
     * the generic error toast instead of going to onError. No onComplete is sent.
     */
    private void checkPrinterStatus(ObservableEmitter<Boolean> observableEmitter) throws Throwable {
        try {
            String status = this.printer.getStatus();
            // map the printer status to a case index
            char c = 65535;
            // Each hash comparison is only a quick pre-filter; the following equals confirms the
            // exact text, so an unknown status that shares a hash still stays at the no-match
            // value.
            int hashCode = status.hashCode();
            if (hashCode != -1101681099) {
                if (hashCode != -534438869) {
                    if (hashCode != 2524) {
                        if (hashCode == 1388563168 && status.equals("CoverOpened")) {
                            c = 3;
                        }
                    } else if (status.equals("OK")) {
                        c = 0;
                    }
                } else if (status.equals("NoPaper")) {
                    c = 2;
                }
            } else if (status.equals("Printing")) {
                c = 1;
            }
            // Case mapping: 0 ("OK") emits true, 1 ("Printing") shows the busy toast, 2
            // ("NoPaper") the out-of-paper toast, 3 ("CoverOpened") the open-cover toast, and the
            // no-match value the generic error toast.
            if (c == 0) {
                observableEmitter.onNext(Boolean.TRUE);
            } else if (c == 1) {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
            } else if (c == 2) {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
            } else if (c != 3) {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
            } else {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
        }
    }

    /**
     * Runs on a pool thread and repeats the same status mapping. When the status is OK it prints
     * label type 1 through printShortLabel and type 3 through printCodeLabel; any other type
     * prints nothing. Exceptions are only logged, with no toast, unlike printOrder.
     */
    @Override
    public void printByType(int labelType, String shipId) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String status = LabelPrinter.this.printer.getStatus();
                    char c = 65535;
                    int hashCode = status.hashCode();
                    if (hashCode != -1101681099) {
                        if (hashCode != -534438869) {
                            if (hashCode != 2524) {
                                if (hashCode == 1388563168 && status.equals("CoverOpened")) {
                                    c = 3;
                                }
                            } else if (status.equals("OK")) {
                                c = 0;
                            }
                        } else if (status.equals("NoPaper")) {
                            c = 2;
                        }
                    } else if (status.equals("Printing")) {
                        c = 1;
                    }
                    if (c == 0) {
                        int i = labelType;
                        if (i == 1) {
                            LabelPrinter.this.printShortLabel(shipId);
                        } else if (i == 3) {
                            LabelPrinter.this.printCodeLabel(shipId);
                        }
                    } else if (c == 1) {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                    } else if (c == 2) {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                    } else if (c != 3) {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                    } else {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces printer with a new PrinterDevice on the calling thread before the background work
     * starts, so isConnected sees the new, not yet connected device at once. The runnable then
     * sets a connecting state, calls the device with the address PrinterManager holds at run time,
     * and sets a success or failure state. It calls the matching optional callback methods on the
     * pool thread.
     */
    @Override
    public void connect(final ConnectCallback callback) {
        this.printer = new PrinterDevice();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // ready is reset before the attempt so that a device which is missing or fails to
                // connect leaves it false.
                ready = false;
                PrinterManager.getInstance().setConnectState(288);
                ConnectCallback connectCallback = callback;
                if (connectCallback != null) {
                    connectCallback.onConnecting();
                }
                // Works on a local copy of the field; if disconnect has already cleared it, ready
                // stays false and the failure path runs.
                PrinterDevice device = printer;
                if (device != null) {
                    ready = device.connect(PrinterManager.getInstance().getPrinterAddress());
                }
                // On success it returns early in both callback cases, so the failure state and
                // onConnectFailed are skipped.
                if (ready) {
                    PrinterManager.getInstance().setConnectState(1152);
                    ConnectCallback connectCallback2 = callback;
                    if (connectCallback2 != null) {
                        connectCallback2.onConnected();
                        return;
                    }
                    return;
                }
                PrinterManager.getInstance().setConnectState(576);
                ConnectCallback connectCallback3 = callback;
                if (connectCallback3 != null) {
                    connectCallback3.onConnectFailed();
                }
            }
        });
    }

    /**
     * Disconnects and drops the device when there is one. The disconnected state is set even
     * without a device, so a repeated call just sets it again.
     */
    @Override
    public void disconnect() {
        if (this.printer != null) {
            this.printer.disconnect();
            this.printer = null;
        }
        PrinterManager.getInstance().setConnectState(144);
    }

    /**
     * Runs on a pool thread with the same status mapping as checkPrinterStatus. When the status is
     * OK, fullOrderNo true selects printFullLabel and false selects printDetailedLabel, and the
     * three flags are passed through unchanged. An exception from the status read or the drawing,
     * including a null printer after disconnect, is logged and shown as the generic error toast.
     */
    @Override
    public void printOrder(final boolean fullOrderNo, final PrintOrderRes.Response.DataBean data, final boolean itemType, final boolean barcode, final boolean remark) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String status = printer.getStatus();
                    char c = 65535;
                    int hashCode = status.hashCode();
                    if (hashCode != -1101681099) {
                        if (hashCode != -534438869) {
                            if (hashCode != 2524) {
                                if (hashCode == 1388563168 && status.equals("CoverOpened")) {
                                    c = 3;
                                }
                            } else if (status.equals("OK")) {
                                c = 0;
                            }
                        } else if (status.equals("NoPaper")) {
                            c = 2;
                        }
                    } else if (status.equals("Printing")) {
                        c = 1;
                    }
                    if (c == 0) {
                        if (fullOrderNo) {
                            printFullLabel(data, itemType, barcode, remark);
                        } else {
                            printDetailedLabel(data, itemType, barcode, remark);
                        }
                    } else if (c == 1) {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                    } else if (c == 2) {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                    } else if (c != 3) {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                    } else {
                        ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                }
            }
        });
    }

    /**
     * Reads the status on the RxJava io scheduler and observes the result on the Android main
     * thread, so callback.onReady runs on the main thread and only when the status is OK. The
     * subscription is not kept or disposed, and the callback is called without a null check, so it
     * must be non-null when the printer is ready.
     */
    @Override
    public void checkReady(final PrintReadyCallback callback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Throwable {
                LabelPrinter.this.checkPrinterStatus(observableEmitter);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    callback.onReady();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Picks a pickup-code layout by size and type, on a pool thread, without any status check.
     * Large labels map 0 to scan-remark, 1 to bitmap, 2 to address, 3 to scan, 4 to compact, 5 to
     * vertical-code and 6 to small-scan; other sizes map 0 to small-scan, 1 to vertical, 2 to scan
     * and 3 to logo. Unlisted types print nothing. The string arguments are positional, so the
     * vertical and logo layouts receive s1 to s4 and s6 and skip s5.
     */
    @Override
    public void printTemplate(final boolean large, final int type, final String s1, final String s2, final String s3, final String s4, final String s5, final String s6) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (large) {
                    int i = type;
                    if (i == 0) {
                        LabelPrinter.this.printScanRemarkLabel(s1, s2, s3, s4, s5);
                    } else if (i == 1) {
                        LabelPrinter.this.printBitmapLabel(s1, s2, s3, s4, s5);
                    } else if (i == 2) {
                        LabelPrinter.this.printAddressLabel(s1, s2, s3, s4, s5, s6);
                    } else if (i == 3) {
                        LabelPrinter.this.printScanLabel(s1, s2, s3, s4);
                    } else if (i == 4) {
                        LabelPrinter.this.printCompactLabel(s1, s2, s3, s4, s5, s6);
                    } else if (i == 5) {
                        LabelPrinter.this.printVerticalCodeLabel(s1, s2, s3, s4, s5);
                    } else if (i == 6) {
                        LabelPrinter.this.printSmallScanLabel(s1, s2, s3, s4);
                    }
                } else {
                    int i = type;
                    if (i == 0) {
                        LabelPrinter.this.printSmallScanLabel(s1, s2, s3, s4);
                    } else if (i == 1) {
                        LabelPrinter.this.printVerticalLabel(s1, s2, s3, s4, s6);
                    } else if (i == 2) {
                        LabelPrinter.this.printScanLabel(s1, s2, s3, s4);
                    } else if (i == 3) {
                        LabelPrinter.this.printLogoLabel(s1, s2, s3, s4, s6);
                    }
                }
            }
        });
    }

    /**
     * Reports false when connect has not run or after disconnect; otherwise it defers to the
     * device's own state.
     */
    @Override
    public boolean isConnected() {
        return this.printer != null && this.printer.isConnected();
    }

    /**
     * Draws the taller detailed order form. The top has branch, receiver, weight, size and print
     * time; the middle has a QR code of the ship id, the position code, the waybill number,
     * optional item, remark and order lines, signature lines and two barcodes. Below that come two
     * copies of the sender and receiver details and a footer, and then the page prints.
     */
    public void printDetailedLabel(PrintOrderRes.Response.DataBean bean, boolean iteminfo, boolean barcode, boolean remarks) {
        String shipId;
        String printTime = StringUtils.isEmpty(bean.getPrintedTime()) ? "" : bean.getPrintedTime();
        // The print time is split on spaces and its first two parts are stacked at x 450, y 30 and
        // y 50. For example, a value "X Y" prints X above Y, and an empty value prints one empty
        // line.
        String[] printTimeArray = (StringUtils.isEmpty(printTime) ? "" : bean.getPrintedTime()).split(" ");
        String[] positionArray = (StringUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition()).split(" ");
        String senderProvinceName = StringUtils.isEmpty(bean.getSenderProvinceName()) ? "" : bean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(bean.getSenderCityName()) ? "" : bean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(bean.getSenderCountyName()) ? "" : bean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress();
        // Here senderAddress2 and pAddr hold only province, city and county; the detail address is
        // drawn on its own line below each. In printFullLabel, pAddr also includes the detail
        // address.
        String senderAddress2 = senderProvinceName + senderCityName + senderCountyName;
        String receiverProvinceName = StringUtils.isEmpty(bean.getReceiverProvinceName()) ? "" : bean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(bean.getReceiverCountyName()) ? "" : bean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(bean.getReceiverAddress()) ? "" : bean.getReceiverAddress();
        String pAddr = receiverProvinceName + receiverCityName + receiverCountyName;
        // The width is 592 in both cases. The height is 1200 for models whose name contains "380"
        // and 1272 otherwise.
        if (!StringUtils.isEmpty(printerModel) && printerModel.contains("380")) {
            this.printer.setupPage(592, 1200);
        } else {
            this.printer.setupPage(592, 1272);
        }
        this.printer.drawText(10, 10, "始发网点：" + (StringUtils.isEmpty(bean.getBranchName()) ? "" : bean.getBranchName()), 2, 0, 0, false, false);
        this.printer.drawText(10, 33, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 2, 0, 0, false, false);
        this.printer.drawText(10, 60, "收件电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 2, 0, 0, false, false);
        this.printer.drawText(10, 90, "收件地址：" + pAddr, 2, 0, 0, false, false);
        this.printer.drawText(10, 120, receiverAddress, 2, 0, 0, false, false);
        this.printer.drawText(350, 5, (StringUtils.isEmpty(bean.getRealWeight()) ? "" : bean.getRealWeight()) + "kg", 3, 0, 1, false, false);
        this.printer.drawText(300, 30, "", 4, 0, 1, false, false);
        this.printer.drawText(450, 10, "体积：" + (StringUtils.isEmpty(bean.getSize()) ? "" : bean.getSize()), 2, 0, 0, false, false);
        if (printTimeArray.length >= 1) {
            this.printer.drawText(450, 30, printTimeArray[0], 2, 0, 0, false, false);
        }
        if (printTimeArray.length >= 2) {
            this.printer.drawText(450, 50, printTimeArray[1], 2, 0, 0, false, false);
        }
        this.printer.drawText(10, 153, StringUtils.isEmpty(bean.getPwpac()) ? "" : bean.getPwpac(), 4, 0, 1, false, false);
        this.printer.drawLine(2, 0, 200, 1130, 200, false);
        this.printer.drawLine(2, 450, 200, 450, 700, true);
        // The ship id is encoded as a QR code in the left column, or "" when it is empty.
        this.printer.drawQrCode(10, 240, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId(), 0, 6, 10);
        if (positionArray.length >= 1) {
            this.printer.drawText(200, 230, positionArray[0], 4, 0, 1, false, false);
        }
        if (positionArray.length >= 2) {
            this.printer.drawText(200, 280, positionArray[1], 4, 0, 1, false, false);
        }
        if (positionArray.length >= 3) {
            this.printer.drawText(200, 330, positionArray[2], 4, 0, 1, false, false);
        }
        this.printer.drawLine(2, 0, 430, 450, 430, false);
        this.printer.drawLine(2, 0, 490, 450, 490, false);
        this.printer.drawText(10, 445, "运单编码: " + (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()), 2, 0, 0, false, false);
        // Unlike the full label, item info here comes from getItemTypeName. It is cut to 11
        // characters after the prefix is added.
        if (iteminfo) {
            String display = StringUtils.isEmpty(bean.getItemTypeName()) ? "" : bean.getItemTypeName();
            String display2 = "商品信息：" + ((StringUtils.isEmpty(display) || 11 >= display.length()) ? display : display.substring(0, 11));
            this.printer.drawText(10, 510, display2, 2, 0, 0, false, false);
        }
        if (remarks) {
            String display3 = StringUtils.isEmpty(bean.getRemark()) ? "" : bean.getRemark();
            // The remark is cut to 14 characters with no wrapping, and the prefix is added after
            // the cut, so the printed line is at most 17 characters.
            if (!StringUtils.isEmpty(display3) && display3.length() > 14) {
                display3 = display3.substring(0, 14);
            }
            this.printer.drawText(10, 555, "备注:" + display3, 2, 0, 0, false, false);
        }
        if (barcode) {
            this.printer.drawText(10, 600, LabelUtil.buildOrderInfo(bean), 3, 0, 1, false, false);
        }
        this.printer.drawText(10, 650, "收件人/代签人：", 2, 0, 0, false, false);
        this.printer.drawText(10, 675, "签收时间：  年  月  日", 2, 0, 0, false, false);
        // Both barcodes of the ship id always use 3 as the sixth argument, whatever the length;
        // printFullLabel switches to 2 above 16 characters.
        this.printer.drawBarcode(475, 650, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId(), 1, 1, 3, 60);
        this.printer.drawBarcode(10, 735, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId(), 1, 0, 3, 50);
        // The full-width rule at y 795 separates the form above from the repeated sender and
        // receiver copies below.
        this.printer.drawLine(2, 0, 795, 1130, 795, true);
        this.printer.drawText(10, 800, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName()), 2, 0, 0, false, false);
        this.printer.drawText(10, 822, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 2, 0, 0, false, false);
        this.printer.drawText(10, 844, "寄件地址：" + senderAddress2, 2, 0, 0, false, false);
        this.printer.drawText(10, 866, senderAddress, 2, 0, 0, false, false);
        this.printer.drawText(10, 900, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 2, 0, 0, false, false);
        this.printer.drawText(10, 922, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 2, 0, 0, false, false);
        this.printer.drawText(10, 944, "收件地址：" + pAddr, 2, 0, 0, false, false);
        this.printer.drawText(10, 966, receiverAddress, 2, 0, 0, false, false);
        this.printer.drawText(10, 995, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName()), 2, 0, 0, false, false);
        this.printer.drawText(10, 1017, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 2, 0, 0, false, false);
        this.printer.drawText(10, 1039, "寄件地址：" + senderAddress2, 2, 0, 0, false, false);
        this.printer.drawText(10, 1061, senderAddress, 2, 0, 0, false, false);
        this.printer.drawText(10, 1095, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 2, 0, 0, false, false);
        this.printer.drawText(10, 1117, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 2, 0, 0, false, false);
        this.printer.drawText(10, 1139, "收件地址：" + pAddr, 2, 0, 0, false, false);
        this.printer.drawText(10, 1161, receiverAddress, 2, 0, 0, false, false);
        StringBuilder sb = new StringBuilder();
        sb.append("运单编码:");
        if (!StringUtils.isEmpty(bean.getShipId())) {
            shipId = bean.getShipId();
        } else {
            shipId = "";
        }
        sb.append(shipId);
        // The waybill line under the second copy uses 1 as the last int argument, unlike the plain
        // one in the middle section.
        this.printer.drawText(10, 1188, sb.toString(), 2, 0, 1, false, false);
        this.printer.drawLine(2, 0, 1218, 740, 1218, false);
        this.printer.drawText(10, 1223, "官方网址：http://www.xinghai.example  客服热线：400-000-0000  寄件人联", 1, 0, 0, false, false);
        // Same print arguments as the full label: 0, then 1 unless the model name contains "380".
        this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
    }

    /**
     * Prints a single barcode of shipId with its digits underneath, using 4 as the sixth barcode
     * argument. shipId goes to the device as given.
     */
    public void printCodeLabel(String shipId) {
        this.printer.setupPage(586, 310);
        this.printer.drawBarcode(100, 50, shipId, 1, 0, 4, 100);
        this.printer.drawText(150, 170, shipId, 7, 0, 0, false, false);
        this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
    }

    /**
     * A shorter page of height 255 with a smaller barcode and text. Unlike printCodeLabel, the
     * second print argument is always 0 whatever the model.
     */
    public void printShortLabel(String shipId) {
        this.printer.setupPage(586, 255);
        this.printer.drawBarcode(140, 30, shipId, 1, 0, 3, 80);
        this.printer.drawText(190, 110, shipId, 6, 0, 0, false, false);
        this.printer.print(0, 0);
    }

    /**
     * Pickup label with the logo at the top left, logoLabel at the top right, the address and the
     * large code. A QR code of shipId and the wrapped mailNo appear only when those values are
     * non-empty.
     */
    public void printLogoLabel(String address, String codeText, String logoLabel, String shipId, String mailNo) {
        this.printer.setupPage(586, 310);
        // The logo is decoded from the application resources and scaled to 150 by 32 on every
        // call, then drawn at its scaled size.
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
        this.printer.drawBitmap(90, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(430, 0, logoLabel, 3, 0, 0, false, false);
        this.printer.drawText(250, 50, address, 4, 0, 0, false, false);
        this.printer.drawText(190, 110, codeText, 7, 0, 1, false, false);
        if (!StringUtils.isEmpty(shipId)) {
            this.printer.drawQrCode(90, 200, shipId, 0, 2, 3);
        }
        // mailNo wraps in lines of 14 characters; the third line keeps everything after 28. For
        // example, 35 characters print as 14, 14 and 7.
        if (!StringUtils.isEmpty(mailNo)) {
            int length = mailNo.length();
            if (length < 14) {
                this.printer.drawText(190, 210, mailNo.substring(0, length), 2, 0, 0, false, false);
            } else if (14 <= length && length < 28) {
                this.printer.drawText(190, 210, mailNo.substring(0, 14), 2, 0, 0, false, false);
                this.printer.drawText(190, 240, mailNo.substring(14, length), 2, 0, 0, false, false);
            } else if (length >= 28) {
                this.printer.drawText(190, 210, mailNo.substring(0, 14), 2, 0, 0, false, false);
                this.printer.drawText(190, 240, mailNo.substring(14, 28), 2, 0, 0, false, false);
                this.printer.drawText(190, 270, mailNo.substring(28, length), 2, 0, 0, false, false);
            }
        }
        this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
    }

    /**
     * Scan-style pickup label: logo, mailNo in place of an empty value, an optional "scan /
     * follow" prompt with a QR code of bottomInfo in the top right, then the title and the large
     * code.
     */
    public void printScanLabel(String titleText, String codeText, String mailNo, String bottomInfo) {
        this.printer.setupPage(586, 310);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
        this.printer.drawBitmap(90, 0, logo.getWidth(), logo.getHeight(), logo);
        PrinterDevice barcodePrinter = this.printer;
        if (StringUtils.isEmpty(mailNo)) {
            mailNo = "";
        }
        barcodePrinter.drawText(90, 40, mailNo, 3, 0, 0, false, false);
        if (!StringUtils.isEmpty(bottomInfo)) {
            this.printer.drawText(370, 10, "扫码", 2, 0, 0, false, false);
            this.printer.drawText(370, 40, "关注", 2, 0, 0, false, false);
            this.printer.drawQrCode(430, 0, bottomInfo, 0, 2, 2);
        }
        this.printer.drawText(250, 70, StringUtils.isEmpty(titleText) ? "" : titleText, 4, 0, 0, false, false);
        this.printer.drawText(190, 150, StringUtils.isEmpty(codeText) ? "" : codeText, 7, 0, 1, false, false);
        this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
    }

    /**
     * The one layout that does nothing when printer is null. It also skips the logo when the
     * scaled bitmap is null. When logoInfo is set, a barcode of it with the text beneath fills the
     * lower part.
     */
    public void printBitmapLabel(String address, String codeText, String mailNo, String bottomInfo, String logoInfo) {
        if (this.printer != null) {
            this.printer.setupPage(586, 310);
            Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
            if (logo != null) {
                this.printer.drawBitmap(90, 0, logo.getWidth(), logo.getHeight(), logo);
            }
            PrinterDevice barcodePrinter = this.printer;
            if (StringUtils.isEmpty(mailNo)) {
                mailNo = "";
            }
            barcodePrinter.drawText(90, 40, mailNo, 3, 0, 0, false, false);
            if (!StringUtils.isEmpty(bottomInfo)) {
                this.printer.drawText(370, 10, "扫码", 2, 0, 0, false, false);
                this.printer.drawText(370, 40, "关注", 2, 0, 0, false, false);
                this.printer.drawQrCode(430, 0, bottomInfo, 0, 2, 2);
            }
            this.printer.drawText(100, 100, StringUtils.isEmpty(address) ? "" : address, 4, 0, 0, false, false);
            this.printer.drawText(260, 80, StringUtils.isEmpty(codeText) ? "" : codeText, 7, 0, 1, false, false);
            if (!StringUtils.isEmpty(logoInfo)) {
                this.printer.drawBarcode(100, 190, logoInfo, 1, 0, 2, 60);
                this.printer.drawText(120, 260, logoInfo, 2, 0, 0, false, false);
            }
            this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
        }
    }

    /**
     * Address layout: topCodeNo under the logo, an optional small barcode of mailNo, the address
     * and code, an optional QR code of bottomCodeNo, and bottomInfo text beside that QR code.
     */
    public void printAddressLabel(String address, String codeText, String topCodeNo, String bottomCodeNo, String mailNo, String bottomInfo) {
        this.printer.setupPage(586, 310);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
        this.printer.drawBitmap(90, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(90, 40, topCodeNo, 3, 0, 0, false, false);
        if (!StringUtils.isEmpty(mailNo)) {
            this.printer.drawBarcode(250, 0, mailNo, 1, 0, 2, 30);
            this.printer.drawText(250, 30, mailNo, 2, 0, 0, false, false);
        }
        this.printer.drawText(100, 100, address, 4, 0, 0, false, false);
        this.printer.drawText(260, 80, codeText, 7, 0, 1, false, false);
        if (!StringUtils.isEmpty(bottomCodeNo)) {
            this.printer.drawQrCode(90, 200, bottomCodeNo, 0, 2, 3);
        }
        if (!StringUtils.isEmpty(bottomInfo)) {
            // bottomInfo breaks at 15 and 29, so the second line holds 14 characters and the third
            // keeps the rest. For example, 35 characters print as 15, 14 and 6.
            int length = bottomInfo.length();
            if (length < 15) {
                this.printer.drawText(190, 200, bottomInfo.substring(0, length), 2, 0, 0, false, false);
            } else if (15 <= length && length < 29) {
                this.printer.drawText(190, 200, bottomInfo.substring(0, 15), 2, 0, 0, false, false);
                this.printer.drawText(190, 230, bottomInfo.substring(15, length), 2, 0, 0, false, false);
            } else if (length >= 29) {
                this.printer.drawText(190, 200, bottomInfo.substring(0, 15), 2, 0, 0, false, false);
                this.printer.drawText(190, 230, bottomInfo.substring(15, 29), 2, 0, 0, false, false);
                this.printer.drawText(190, 260, bottomInfo.substring(29, length), 2, 0, 0, false, false);
            }
        }
        this.printer.print(0, StringUtils.isEmpty(printerModel) || !printerModel.contains("380") ? 1 : 0);
    }

    /**
     * Taller layout of height 495 with the logo moved to x 150. It has a prompt and QR code of
     * bottomCodeNo, the title and large code, and bottomInfo in the larger font. It always uses 0
     * as the second print argument.
     */
    public void printVerticalLabel(String titleText, String codeText, String topCodeNo, String bottomCodeNo, String bottomInfo) {
        this.printer.setupPage(586, 495);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
        this.printer.drawBitmap(150, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(150, 40, topCodeNo, 3, 0, 0, false, false);
        if (!StringUtils.isEmpty(bottomCodeNo)) {
            this.printer.drawText(330, 10, "扫码", 1, 0, 0, false, false);
            this.printer.drawText(330, 30, "关注", 1, 0, 0, false, false);
            this.printer.drawQrCode(370, 0, bottomCodeNo, 0, 2, 2);
        }
        this.printer.drawText(220, 90, titleText, 4, 0, 0, false, false);
        this.printer.drawText(190, 160, codeText, 7, 0, 1, false, false);
        if (!StringUtils.isEmpty(bottomInfo)) {
            // bottomInfo wraps 8 characters per line for up to four lines, and the fourth keeps
            // the rest. For example, 30 characters print as 8, 8, 8 and 6.
            int length = bottomInfo.length();
            if (length < 8) {
                this.printer.drawText(150, 290, bottomInfo.substring(0, length), 3, 0, 1, false, false);
            } else if (8 <= length && length < 16) {
                this.printer.drawText(150, 290, bottomInfo.substring(0, 8), 3, 0, 1, false, false);
                this.printer.drawText(150, 330, bottomInfo.substring(8, length), 3, 0, 1, false, false);
            } else if (16 <= length && length < 24) {
                this.printer.drawText(150, 290, bottomInfo.substring(0, 8), 3, 0, 1, false, false);
                this.printer.drawText(150, 330, bottomInfo.substring(8, 16), 3, 0, 1, false, false);
                this.printer.drawText(150, 370, bottomInfo.substring(16, length), 3, 0, 1, false, false);
            } else if (length >= 24) {
                this.printer.drawText(150, 290, bottomInfo.substring(0, 8), 3, 0, 1, false, false);
                this.printer.drawText(150, 330, bottomInfo.substring(8, 16), 3, 0, 1, false, false);
                this.printer.drawText(150, 370, bottomInfo.substring(16, 24), 3, 0, 1, false, false);
                this.printer.drawText(150, 410, bottomInfo.substring(24, length), 3, 0, 1, false, false);
            }
        }
        this.printer.print(0, 0);
    }

    /**
     * Same header and code as printVerticalLabel, but with the address in place of the title and
     * an optional barcode of logoInfo with its text at y 350 instead of wrapped text.
     */
    public void printVerticalCodeLabel(String address, String codeText, String topCodeNo, String bottomCodeNo, String logoInfo) {
        this.printer.setupPage(586, 495);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
        this.printer.drawBitmap(150, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(150, 40, topCodeNo, 3, 0, 0, false, false);
        if (!StringUtils.isEmpty(bottomCodeNo)) {
            this.printer.drawText(330, 10, "扫码", 1, 0, 0, false, false);
            this.printer.drawText(330, 30, "关注", 1, 0, 0, false, false);
            this.printer.drawQrCode(370, 0, bottomCodeNo, 0, 2, 2);
        }
        this.printer.drawText(220, 90, address, 4, 0, 0, false, false);
        this.printer.drawText(190, 160, codeText, 7, 0, 1, false, false);
        if (!StringUtils.isEmpty(logoInfo)) {
            this.printer.drawBarcode(160, 350, logoInfo, 1, 0, 2, 30);
            this.printer.drawText(160, 380, logoInfo, 2, 0, 0, false, false);
        }
        this.printer.print(0, 0);
    }

    /**
     * Compact tall layout: logoLabel beside the logo, an optional barcode of bottomCodeNo under
     * it, the address and code, then an optional QR code of topCodeNo with bottomInfo to its
     * right.
     */
    public void printCompactLabel(String address, String codeText, String logoLabel, String topCodeNo, String bottomCodeNo, String bottomInfo) {
        this.printer.setupPage(586, 495);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32);
        this.printer.drawBitmap(150, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(340, 0, logoLabel, 3, 0, 0, false, false);
        if (!StringUtils.isEmpty(bottomCodeNo)) {
            this.printer.drawBarcode(160, 45, bottomCodeNo, 1, 0, 2, 30);
            this.printer.drawText(160, 75, bottomCodeNo, 2, 0, 0, false, false);
        }
        this.printer.drawText(220, 100, address, 4, 0, 0, false, false);
        this.printer.drawText(190, 160, codeText, 7, 0, 1, false, false);
        if (!StringUtils.isEmpty(topCodeNo)) {
            this.printer.drawQrCode(160, 290, topCodeNo, 0, 2, 3);
        }
        if (!StringUtils.isEmpty(bottomInfo)) {
            // bottomInfo wraps 7 characters per line for up to four lines, and the fourth keeps
            // the rest. For example, 25 characters print as 7, 7, 7 and 4.
            int length = bottomInfo.length();
            if (length < 7) {
                this.printer.drawText(260, 290, bottomInfo.substring(0, length), 2, 0, 0, false, false);
            } else if (7 <= length && length < 14) {
                this.printer.drawText(260, 290, bottomInfo.substring(0, 7), 2, 0, 0, false, false);
                this.printer.drawText(260, 320, bottomInfo.substring(7, length), 2, 0, 0, false, false);
            } else if (14 <= length && length < 21) {
                this.printer.drawText(260, 290, bottomInfo.substring(0, 7), 2, 0, 0, false, false);
                this.printer.drawText(260, 320, bottomInfo.substring(7, 14), 2, 0, 0, false, false);
                this.printer.drawText(260, 350, bottomInfo.substring(14, length), 2, 0, 0, false, false);
            } else if (length >= 21) {
                this.printer.drawText(260, 290, bottomInfo.substring(0, 7), 2, 0, 0, false, false);
                this.printer.drawText(260, 320, bottomInfo.substring(7, 14), 2, 0, 0, false, false);
                this.printer.drawText(260, 350, bottomInfo.substring(14, 21), 2, 0, 0, false, false);
                this.printer.drawText(260, 380, bottomInfo.substring(21, length), 2, 0, 0, false, false);
            }
        }
        this.printer.print(0, 0);
    }

    /**
     * Smallest pickup layout: the logo scaled to 100 by 28, headerText, an optional prompt and QR
     * code of mailNo, the address, and the code.
     */
    public void printSmallScanLabel(String address, String codeText, String headerText, String mailNo) {
        this.printer.setupPage(586, 255);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);
        this.printer.drawBitmap(150, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(150, 30, headerText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(mailNo)) {
            this.printer.drawText(320, 10, "扫码", 1, 0, 0, false, false);
            this.printer.drawText(320, 30, "关注", 1, 0, 0, false, false);
            this.printer.drawQrCode(360, 0, mailNo, 0, 2, 2);
        }
        this.printer.drawText(250, 80, address, 3, 0, 1, false, false);
        // short codes are printed in the larger font
        if (!StringUtils.isEmpty(codeText) && codeText.length() < 5) {
            // A 3-character code such as "A12" prints in font 7, while "A1234" or an empty or null
            // code falls to font 6.
            this.printer.drawText(210, 120, codeText, 7, 0, 1, false, false);
        } else {
            this.printer.drawText(210, 120, codeText, 6, 0, 1, false, false);
        }
        this.printer.print(0, 0);
    }

    /**
     * Like printSmallScanLabel, but the address and code sit higher, the code is fixed at font 5,
     * and an optional barcode of bottomInfo with its text fills the bottom.
     */
    public void printScanRemarkLabel(String address, String codeText, String headerText, String mailNo, String bottomInfo) {
        this.printer.setupPage(586, 255);
        Bitmap logo = BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);
        this.printer.drawBitmap(150, 0, logo.getWidth(), logo.getHeight(), logo);
        this.printer.drawText(150, 30, headerText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(mailNo)) {
            this.printer.drawText(320, 10, "扫码", 1, 0, 0, false, false);
            this.printer.drawText(320, 30, "关注", 1, 0, 0, false, false);
            this.printer.drawQrCode(360, 0, mailNo, 0, 2, 2);
        }
        this.printer.drawText(240, 50, address, 3, 0, 1, false, false);
        this.printer.drawText(210, 75, codeText, 5, 0, 1, false, false);
        if (!StringUtils.isEmpty(bottomInfo)) {
            this.printer.drawBarcode(190, 135, bottomInfo, 1, 0, 1, 30);
            this.printer.drawText(190, 170, bottomInfo, 2, 0, 0, false, false);
        }
        this.printer.print(0, 0);
    }
}
