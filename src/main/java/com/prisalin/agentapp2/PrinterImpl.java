/*
 * Drives a label printer through two separate routes from one class. The PrinterApi methods and
 * the layouts they reach use static PrinterSdk calls: printAreaSize and PageWidth size the page,
 * Text, Barcode, PrintQR, Expanded and Line draw on it, and Form then Print send it. The device
 * methods use the PrinterDevice held in the printer field: setPage sizes the page, draw calls fill
 * it, and print(0, 1) sends it. connect and initialize, and print entries such as printBarcode,
 * printOrder, printDeviceOrder and onStatus, run as ThreadPoolManager tasks; the print entries
 * read the printer status first and show a toast and stop unless it reports ready. Both routes
 * report connection progress to PrinterManager with the same numeric values.
 */
package com.prisalin.agentapp2;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * @Description: 打印机接口具体实现
 */
public class PrinterImpl implements PrinterApi {
    //连接打印机
    @Override
    public void connect(ConnectCallback connectCallback) {
        // Everything below runs inside the Runnable given to ThreadPoolManager, so connect returns
        // before the port is opened and each ConnectCallback method is called from that task
        // rather than from the caller. connectCallback may be null; every call on it is guarded.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // The status is written before onConnecting fires, so anything that reads
                // PrinterManager inside that callback already sees 288; initialize writes the same
                // value through setState at the same step.
                PrinterManager.getInstance().setStatus(288);

                if (connectCallback != null) {
                    connectCallback.onConnecting();
                }

                try {

                    // PortOpenBT is given the address stored in PrinterManager and returns an int.
                    // Only 0 counts as success and leads to status 1152 and onConnectSuccess; any
                    // other return value leads to 576 and onConnectFail.
                    int nRet = PrinterSdk.PortOpenBT(PrinterManager.getInstance().getAddress());
                    if (nRet == 0) {
                        PrinterManager.getInstance().setStatus(1152);
                        if (connectCallback != null) {
                            connectCallback.onConnectSuccess();
                        }
                    } else {
                        PrinterManager.getInstance().setStatus(576);
                        if (connectCallback != null) {
                            connectCallback.onConnectFail();
                        }
                    }
                } catch (Exception e) {
                    // A thrown exception takes the same path as a non-zero return: the trace is
                    // printed, status becomes 576 and onConnectFail is called, so an exception
                    // does not leave the status at 288.
                    e.printStackTrace();
                    PrinterManager.getInstance().setStatus(576);
                    if (connectCallback != null) {
                        connectCallback.onConnectFail();
                    }
                }
            }
        });

    }

    @Override
    public void disconnect() {
        // disconnect runs on the calling thread, unlike connect. A failure in PortClose is only
        // logged through LogUtils, and status 144 is written afterwards in every case, the same
        // value release writes on the device route.
        try {
            PrinterSdk.PortClose();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        PrinterManager.getInstance().setStatus(144);
    }

    @Override
    public boolean isOpened() {
        // Reads the port state from PrinterSdk on the calling thread and does not look at the
        // status value kept in PrinterManager.
        return PrinterSdk.IsOpened();
    }

    @Override
    public void printBarcode(final int type, final String contentPrint) {

        // The status read and the print run back to back in the same task, so nothing is printed
        // when getstatus throws; that exception is only printed by the catch below.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int statusCode = PrinterSdk.getstatus();

                    // Codes 0 and 75 fall through to printing; 1, 2 and 6 each show their own
                    // message and return; every other code shows the generic error message and
                    // returns. The same table appears in checkPrinterStatus and printOrder, so a
                    // new code has to be added to all three to behave the same everywhere.
                    switch (statusCode) {
                        case 0: {       //正常，准备接收打印任务
                            break;
                        }
                        case 1: {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                            return;
                        }
                        case 2: {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                            return;
                        }
                        case 6: {       //打印机开盖
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                            return;
                        }
                        case 75: {
                            break;
                        }
                        default: {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                            return;
                        }
                    }
                    // type 1 prints printShipIdLabel, and type 3 calls the one-argument
                    // printBarcode overload, which Java selects from the single String argument,
                    // so this is not a recursive call. Any other type passes the status check and
                    // then prints nothing.
                    switch (type) {
                        case 1: {

                            printShipIdLabel(contentPrint);

                            break;
                        }
                        case 3: {

                            printBarcode(contentPrint);

                            break;
                        }
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns true only for status codes 0 and 75. Codes 1, 2, 6 and any other code return false
     * after a toast, while an exception from getstatus returns false with no toast, so a false
     * result does not always come with a message.
     */
    private boolean checkPrinterStatus() {
        boolean isReady = false;
        try {
            int statusCode = PrinterSdk.getstatus();

            switch (statusCode) {
                case 0: {  //正常，准备接收打印任务
                    isReady = true;
                    break;
                }
                case 1: {
                    ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                    break;
                }
                case 2: {
                    ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                    break;
                }
                case 6: {  //打印机开盖
                    ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                    break;
                }
                case 75: {
                    isReady = true;
                    break;
                }
                default: {
                    ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady;
    }

    @Override
    public void checkReady(final PrintReadyCallback callback) {
        // emitStatus runs on the io scheduler and its result is observed on the Android main
        // thread, so callback.onReady runs on the main thread. A false result calls nothing on the
        // callback and onError is empty, so the caller hears back only when the printer is ready.
        Observable.<Boolean>create(e -> emitStatus(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // callback is dereferenced here without a null check, so a caller has to
                        // pass a non-null PrintReadyCallback whenever the printer may report
                        // ready.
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
     * Emits a single Boolean from checkPrinterStatus and does not call onComplete, so the
     * subscriber in checkReady sees one onNext and no completion. checkPrinterStatus catches its
     * own exceptions, so nothing thrown there reaches onError.
     */
    private void emitStatus(ObservableEmitter emitter) throws Throwable {
        emitter.onNext(checkPrinterStatus());
    }

    @Override
    public void printPickCode(boolean isHalf, final int printType, final String textL, final String textR, final String topSubject, final String qrCodeText, final String barCodeLine, final String simpleCodeText) {

        // Unlike printBarcode and printOrder, this route reads no printer status; the chosen
        // layout sends its commands whatever the printer reports. isHalf picks one of two tables
        // of printType values, and a value outside the chosen table prints nothing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Half table: 0 double label, 1 barcode label, 2 code label, 3 QR label, 4 tall
                // barcode label, 5 barcode card, 6 pickup code. printType 6 here and 0 in the
                // other table both reach printPickupCode, and 3 here and 2 there both reach
                // printQrLabel.
                if (isHalf) {
                    if (printType == 0) {
                        printDoubleLabel(textL, textR, topSubject, qrCodeText, barCodeLine);
                    } else if (printType == 1) {
                        printBarcodeLabel(textL, textR, topSubject, qrCodeText, barCodeLine);
                    } else if (printType == 2) {
                        printCodeLabel(textL, textR, topSubject, qrCodeText, barCodeLine, simpleCodeText);
                    } else if (printType == 3) {
                        printQrLabel(textL, textR, topSubject, qrCodeText);
                    } else if (printType == 4) {
                        printTallBarcodeLabel(textL, textR, topSubject, qrCodeText, barCodeLine, simpleCodeText);
                    } else if (printType == 5) {
                        printBarcodeCard(textL, textR, topSubject, qrCodeText, barCodeLine);
                    } else if (printType == 6) {
                        printPickupCode(textL, textR, topSubject, qrCodeText);
                    }
                } else {
                    // Full table: 0 pickup code, 1 tall label, 2 QR label, 3 logo label. None of
                    // these receives barCodeLine, so it has no effect when isHalf is false.
                    if (printType == 0) {
                        printPickupCode(textL, textR, topSubject, qrCodeText);
                    } else if (printType == 1) {
                        printTallLabel(textL, textR, topSubject, qrCodeText, simpleCodeText);
                    } else if (printType == 2) {
                        printQrLabel(textL, textR, topSubject, qrCodeText);
                    } else if (printType == 3) {
                        printLogoLabel(textL, textR, topSubject, qrCodeText, simpleCodeText);
                    }
                }
            }
        });
    }

    @Override
    public void printOrder(final boolean compact, final PrintOrderRes.Response.DataBean orderData, final boolean printItemInfo, final boolean printShipTime, final boolean printRemark) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This catch covers the status read and the layout, including a
                // NullPointerException from a null orderData, because both layout methods read
                // orderData fields before their own try blocks.
                try {
                    // 查询状态
                    int statusCode = PrinterSdk.getstatus();
                    // As in printBarcode and checkPrinterStatus, codes 0 and 75 go on to print.
                    switch (statusCode) {
                        case 0: {    // 正常，准备接收打印任务
                            break;
                        }
                        case 1: {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                            return;
                        }
                        case 2: {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                            return;
                        }
                        case 6: {    // 打印机开盖
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                            return;
                        }
                        case 75: {
                            break;
                        }
                        default: {    // 其他所有状态
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                            return;
                        }
                    }
                    // 按版式打印面单
                    if (compact) {
                        // compact selects printCompactLabel, which draws a ruled grid with the
                        // addresses wrapped into rows; otherwise printFullLabel draws the form
                        // with the sender and receiver blocks repeated in three copies. The three
                        // boolean flags pass through in the same order.
                        printCompactLabel(orderData, printItemInfo, printShipTime, printRemark);
                    } else {
                        printFullLabel(orderData, printItemInfo, printShipTime, printRemark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void printDoubleLabel(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine) {
        try {
            // codeTopDistance is passed as the first coordinate of Expanded and Text, the slot
            // printBarcodeLabel fills with 0 for its left-aligned items, so here it moves items
            // along that axis: 140 for the logo, title and textL, and 270 after the += 130 below
            // for textR.
            int codeTopDistance = 140;
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            // The logo resource is decoded and scaled to 100 by 28 on every call before Expanded
            // places it; only the scaled bitmap is sent.
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 100, 28);
            PrinterSdk.Expanded(codeTopDistance + "", "0", bitmapLogo, 0);

            // 标题
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "30", topSubject);

            // 二维码 上 二维码 右 关注
            if (!StringUtils.isEmpty(qrCodeText)) {
                // The two captions and the QR code are drawn only when StringUtils.isEmpty reports
                // qrCodeText non-empty; otherwise that corner of the label stays blank.
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大码
            PrinterSdk.SetBold("1");
            // The code treats SetBold (set just above) and SetMag as settings that stay in effect
            // for later drawing commands, which is why each enlarged block ends with SetMag 1,1
            // and SetBold 0; removing a reset would carry the enlargement into the next item.
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "70", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 右码
            codeTopDistance += 130;
            // codeTopDistance is now 140 + 130 = 270, so textR lands 130 units past textL on the
            // same axis, at the same second coordinate 70.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "70", textR);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 条形码和小码
            if (!StringUtils.isEmpty(barCodeLine)) {
                // The barcode and its digits are drawn only for a non-empty barCodeLine; both use
                // the same string, so the printed digits match the bars.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "132", false, "7", "0", "5", barCodeLine);
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "140", "162", barCodeLine);
            }

            // Form then Print end every SDK layout in this class, in this order. Any exception in
            // the method is printed and swallowed, and the caller is not told the label failed.
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void printBarcodeLabel(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine) {
        try {
            // Here codeTopDistance is a second-coordinate value: 40 for the title, then 100 after
            // the += 60 below for textL, while the first coordinate stays 0.
            int codeTopDistance = 40;
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            // Scaled to 150 by 32, larger than the 100 by 28 logo of printDoubleLabel and
            // printPickupCode.
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(0 + "", "0", bitmapLogo, 0);

            // 标题
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", topSubject);

            // 二维码 上 二维码 右 关注
            if (!StringUtils.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大码
            codeTopDistance += 60;
            // textL is drawn at magnification 2 without bold, because SetBold("1") is only issued
            // after it and stays on until SetBold("0") after textR.
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 右码
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                // textR is drawn bold at magnification 5 at 120,70, the largest text on this
                // label.
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 120 + "", "70", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 120 + "", "70", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            // 条形码
            if (!StringUtils.isEmpty(barCodeLine)) {
                // This barcode passes true in the flag slot where printDoubleLabel passes false,
                // and no separate Text of barCodeLine follows it.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", 50 + "", 40 + "", 190 + "", true, "7", "0", "5", barCodeLine);
            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printCodeLabel(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine, String simpleCodeText) {
        try {
            // Same area and page width as printBarcodeLabel, but the barcode and its number come
            // before the big codes, and the QR code moves to the lower left at 0,160 with the
            // 14-character text rows beside it.
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(0 + "", "0", bitmapLogo, 0);

            // 标题
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", "40", topSubject);

            // 条形码
            if (!StringUtils.isEmpty(barCodeLine)) {
                // Drawn only for a non-empty barCodeLine, and its digits are placed as a Text at
                // 150,30 right after it.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "150", "0", false, "7", "0", "5", barCodeLine);
                // 条形码下边打印号码
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "150", "30", barCodeLine);
            }

            // 大码
            PrinterSdk.SetMag("2", "2");
            // textL at magnification 2 and not bold; bold is switched on just after it, for textR.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", "80", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 右码
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                // textR bold at magnification 5 at 120,50, twenty units higher than in
                // printBarcodeLabel.
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 120 + "", "50", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 120 + "", "50", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");


            // 二维码
            if (!StringUtils.isEmpty(qrCodeText)) {
                // The QR code at 0,160 is drawn only for non-empty qrCodeText; simpleCodeText is
                // still printed beside that spot when the QR code is absent.
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "160", "2", "3", qrCodeText);
            }

            // 小码
            if (!StringUtils.isEmpty(simpleCodeText)) {
                // simpleCodeText is cut into rows of 14 characters at second coordinates 160, 200
                // and 240; the third row takes everything from index 28 on, so long text is not
                // truncated. Example: 30 characters give rows 0 to 13, 14 to 27 and 28 to 29. At
                // exactly 14 characters the second branch runs and its second row is substring(14,
                // 14), an empty string.
                int lengthMax = simpleCodeText.length();
                if (lengthMax < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "160", simpleCodeText.substring(0, lengthMax));
                } else if (lengthMax >= 14 && lengthMax < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "160", simpleCodeText.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "200", simpleCodeText.substring(14, lengthMax));
                } else if (lengthMax >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "160", simpleCodeText.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "200", simpleCodeText.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "240", simpleCodeText.substring(28, lengthMax));
                }

            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void printQrLabel(String textL, String textR, String topSubject, String qrCodeText) {
        try {
            // codeTopDistance is given absolute values (0, 40, 70, 120) rather than accumulated,
            // each the second coordinate of the next item.
            int codeTopDistance = 0;
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            // Logo at 0,0, scaled to 150 by 32.
            PrinterSdk.Expanded(0 + "", codeTopDistance + "", bitmapLogo, 0);

            // 标题
            codeTopDistance = 40;
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", topSubject);

            // 上二维码
            if (!StringUtils.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                // Same QR corner as printDoubleLabel: captions at 300 and the QR code at 340,0,
                // drawn only for non-empty qrCodeText.
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大码
            codeTopDistance = 70;
            PrinterSdk.SetMag("2", "2");
            // textL goes to 160,70 at magnification 2, not bold.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 160 + "", codeTopDistance + "", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 下方大号码
            codeTopDistance = 120;
            // textR prints bold at magnification 7 at second coordinate 120. The first coordinate
            // is 40 when textR is non-empty and shorter than 5 characters, and 20 otherwise,
            // including when it is empty. Example: "A12" is drawn at 40, "A1234" at 20.
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 40 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 20 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printLogoLabel(String textL, String textR, String topSubject, String qrCodeText, String simpleCodeText) {
        try {
            // The logo sits at 0,0 and the title at 380,0, so both share the top edge at opposite
            // ends.
            int codeTopDistance = 0;
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(0 + "", codeTopDistance + "", bitmapLogo, 0);

            // 标题
            codeTopDistance = 0;
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 380 + "", codeTopDistance + "", topSubject);

            // 大码
            codeTopDistance = 80;
            // textL is drawn at 0,80 at magnification 2, then textR bold at magnification 5 at
            // 120,50.
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", textL);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("1");

                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 120 + "", 50 + "", textR);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("0");
            } else {
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", textL);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("1");

                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 120 + "", 50 + "", textR);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("0");
            }

            // 二维码
            if (!StringUtils.isEmpty(qrCodeText)) {
                // QR code at 0,160, only for non-empty qrCodeText.
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "160", "2", "3", qrCodeText);
            }

            // 附加文字，每行最多 14 字
            if (!StringUtils.isEmpty(simpleCodeText)) {
                // Same 14-character split as printCodeLabel: rows at 160, 200 and 240 beside the
                // QR code, the third holding everything from index 28 on. Example: 20 characters
                // give rows 0 to 13 and 14 to 19.
                int lengthMax = simpleCodeText.length();
                if (lengthMax < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "160", simpleCodeText.substring(0, lengthMax));
                } else if (lengthMax >= 14 && lengthMax < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "160", simpleCodeText.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "200", simpleCodeText.substring(14, lengthMax));
                } else if (lengthMax >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "160", simpleCodeText.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "200", simpleCodeText.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "240", simpleCodeText.substring(28, lengthMax));
                }

            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打印取件码标签码
     *
     * @param textL
     * @param textR
     * @param topSubject
     * @param qrCodeText
     */
    private void printPickupCode(String textL, String textR, String topSubject, String qrCodeText) {
        try {

            // 140 is the first coordinate for the logo and title only; the codes below use fixed
            // positions at 220.
            int codeTopDistance = 140;

            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");//页面范围
            PrinterSdk.PageWidth("740");

            // Logo resize to 100 * 28
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            // Uses the smaller 100 by 28 logo and the same printAreaSize arguments as
            // printDoubleLabel.
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 100, 28);
            PrinterSdk.Expanded(codeTopDistance + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "30", topSubject);

            // 关注
            if (!StringUtils.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                // 打印二维码
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            // textL at 220,70 and textR at 220,120, both at magnification 2; textR is bold and
            // textL is not, since SetBold("1") comes between them.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "70", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 第二排取件码
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "120", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "120", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            // 打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打印条形码及其号码
     */
    public void printBarcode(String barcode) {
        // Reached from printBarcode type 3, after the status check. The number under the barcode
        // prints bold at magnification 5.
        try {

            // The status check is done by the caller; this method reads no getstatus, so calling
            // it directly prints whatever state the printer is in.
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");//页面范围
            PrinterSdk.PageWidth("740");
            // 打印条码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "120", "60", false, "7", "0", "5", barcode);
            //再打印条形码下面的号码
            PrinterSdk.SetBold("1");
            // The number is drawn at 140,170 under the barcode, and bold and magnification are set
            // back to 0 and 1 right after so they do not carry into the next job.
            PrinterSdk.SetMag("5", "5");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "170", barcode);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.Form();// 走纸一个标签的距离
            PrinterSdk.Print();// 打印缓冲区的文字或打印BMP图片
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 运单号标签
    public void printShipIdLabel(String shipId) {
        // Reached from printBarcode type 1, after the status check. The waybill number prints bold
        // at magnification 3 next to the barcode.
        try {
            // Uses the printAreaSize arguments of printDoubleLabel rather than those of
            // printBarcode(String).
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");//页面范围
            PrinterSdk.PageWidth("740");

            // 打印条码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "160", "50", false, "7", "0", "5", shipId);

            // 条码下方的运单号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
            // The waybill number at 220,140, bold at magnification 3; like printBarcode(String),
            // this method reads no status.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "140", shipId);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 打印
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 带条形码的卡片标签
    public void printBarcodeCard(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine) {
        try {
            // Starts as 140, the first coordinate of logo and title; after the += 40 below it
            // becomes 180 and is passed as the second coordinate of textR, so one variable serves
            // both axes.
            int codeTopDistance = 140;
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");//页面范围
            PrinterSdk.PageWidth("740");

            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(codeTopDistance + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "40", topSubject);

            // 关注
            if (!StringUtils.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                // QR corner identical to the other pickup layouts: captions at 300 and the QR code
                // at 340,0, drawn only for non-empty qrCodeText.
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            // textL at 220,130 at magnification 2, not bold; textR follows bold at magnification 4
            // at 150,180.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 第二排取件码
            codeTopDistance += 40;
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 150 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 150 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            // 打印条形码
            if (!StringUtils.isEmpty(barCodeLine)) {
                // Barcode at 140,300 with the true flag, drawn only for non-empty barCodeLine and
                // with no separate Text of the digits.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "300", true, "7", "0", "5", barCodeLine);
            }

            // 打印
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 高标签
     */
    public void printTallLabel(String textL, String textR, String topSubject, String qrCodeText, String simpleCodeText) {
        try {
            // 100 plus the += 50 below gives 150, the second coordinate of textR; the logo and
            // title use a fixed 140 instead.
            int codeTopDistance = 100;
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");//页面范围
            PrinterSdk.PageWidth("740");

            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(140 + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "40", topSubject);

            // 关注
            if (!StringUtils.isEmpty(qrCodeText)) {
                // 打印二维码
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            // textL at 220,100 at magnification 2; textR follows bold at magnification 4 at
            // 150,150.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "100", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");


            // 第二排取件码
            codeTopDistance += 50;
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 150 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 150 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            // 小码，每行最多 8 字
            if (!StringUtils.isEmpty(simpleCodeText)) {
                // simpleCodeText is split into rows of 8 characters at second coordinates 300,
                // 340, 380 and 420; the fourth row takes everything from index 24 on. Example: 10
                // characters give rows 0 to 7 and 8 to 9; 26 characters give four rows, the last
                // holding characters 24 and 25. Exactly 8 characters takes the two-row branch with
                // an empty second row.
                int lengthMax = simpleCodeText.length();
                if (lengthMax < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "300", simpleCodeText.substring(0, lengthMax));
                } else if (lengthMax >= 8 && lengthMax < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "300", simpleCodeText.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "340", simpleCodeText.substring(8, lengthMax));
                } else if (lengthMax >= 16 && lengthMax < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "300", simpleCodeText.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "340", simpleCodeText.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "380", simpleCodeText.substring(16, lengthMax));
                } else if (lengthMax >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "300", simpleCodeText.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "340", simpleCodeText.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "380", simpleCodeText.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "420", simpleCodeText.substring(24, lengthMax));
                }

            }

            // 打印
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 带条码的高标签
     */
    public void printTallBarcodeLabel(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine, String simpleCodeText) {
        try {
            // 100 plus the += 80 below gives 180 for textR; the title sits at 370,0 beside the
            // logo rather than under it.
            int codeTopDistance = 100;
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");//页面范围
            PrinterSdk.PageWidth("740");

            // 打印图标
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(140 + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "370", "0", topSubject);

            // 打印条码
            if (!StringUtils.isEmpty(barCodeLine)) {
                // The barcode at 140,60 uses the true flag and sits between the title and the big
                // codes; it is drawn only for non-empty barCodeLine.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "60", true, "7", "0", "5", barCodeLine);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            // textL at 220,130 at magnification 2; textR follows bold at magnification 4 at
            // 150,180.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 第二排取件码
            codeTopDistance += 80;
            if (!StringUtils.isEmpty(textR) && textR.length() < 5) {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 150 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 150 + "", codeTopDistance + "", textR);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            // 打印二维码
            if (!StringUtils.isEmpty(qrCodeText)) {
                // The QR code sits at 140,300, and the 8-character rows start to its right at 240.
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "140", "300", "2", "3", qrCodeText);
            }

            // 小码
            if (!StringUtils.isEmpty(simpleCodeText)) {
                // Rows of 8 characters at second coordinates 300, 330, 360 and 390, 30 apart here
                // against 40 in printTallLabel; the fourth row holds everything from index 24 on.
                // Example: 17 characters give rows 0 to 7, 8 to 15 and 16.
                int lengthMax = simpleCodeText.length();
                if (lengthMax < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "300", simpleCodeText.substring(0, lengthMax));
                } else if (lengthMax >= 8 && lengthMax < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "300", simpleCodeText.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "330", simpleCodeText.substring(8, lengthMax));
                } else if (lengthMax >= 16 && lengthMax < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "300", simpleCodeText.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "330", simpleCodeText.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "360", simpleCodeText.substring(16, lengthMax));
                } else if (lengthMax >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "300", simpleCodeText.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "330", simpleCodeText.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "360", simpleCodeText.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 240 + "", "390", simpleCodeText.substring(24, lengthMax));
                }
            }

            // 打印
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印完整面单（含三联信息）
     */
    private void printFullLabel(PrintOrderRes.Response.DataBean orderData, boolean printItemInfo, boolean printShipTime, boolean printRemark) {
        // These reads sit outside the try, so a null orderData throws to printOrder's catch
        // instead of this method's. printedTime is split on single spaces: an empty value becomes
        // "", whose split gives one empty element, and a value with one space gives two parts
        // drawn at 450,65 and 450,85.
        String[] timeParts = (StringUtils.isEmpty(orderData.getPrintedTime()) ? "" : orderData.getPrintedTime()).split(" ");
        // position is split the same way and at most three parts are drawn; further parts are
        // ignored, and a double space yields an empty part, so "A  B" gives "A", "" and "B" with B
        // on the third row.
        String[] positions = (StringUtils.isEmpty(orderData.getPosition()) ? "" : orderData.getPosition()).split(" ");
        String senderProvinceName = StringUtils.isEmpty(orderData.getSenderProvinceName()) ? "" : orderData.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(orderData.getSenderCityName()) ? "" : orderData.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(orderData.getSenderCountyName()) ? "" : orderData.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(orderData.getSenderAddress()) ? "" : orderData.getSenderAddress();
        // Province, city and county are joined with no separator; the street address is printed on
        // its own row under them.
        String senderArea = senderProvinceName + senderCityName + senderCountyName;
        String receiverProvinceName = StringUtils.isEmpty(orderData.getReceiverProvinceName()) ? "" : orderData.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(orderData.getReceiverCityName()) ? "" : orderData.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(orderData.getReceiverCountyName()) ? "" : orderData.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(orderData.getReceiverAddress()) ? "" : orderData.getReceiverAddress();
        String receiverArea = receiverProvinceName + receiverCityName + receiverCountyName;
        try {
            // From here on, exceptions are printed and swallowed; each value falls back to "" when
            // StringUtils.isEmpty reports it empty.
            String branchName = StringUtils.isEmpty(orderData.getBranchName()) ? "" : orderData.getBranchName();
            String receiverName = StringUtils.isEmpty(orderData.getReceiverName()) ? "" : orderData.getReceiverName();
            String receiverPhone = StringUtils.isEmpty(orderData.getReceiverPhone()) ? "" : orderData.getReceiverPhone();
            String senderName = StringUtils.isEmpty(orderData.getSenderName()) ? "" : orderData.getSenderName();
            String senderPhone = StringUtils.isEmpty(orderData.getSenderPhone()) ? "" : orderData.getSenderPhone();
            String shipId = StringUtils.isEmpty(orderData.getShipId()) ? "" : orderData.getShipId();

            // The page is sized and aligned left before any drawing, which every SDK layout in
            // this class does first.
            PrinterSdk.printAreaSize("0", "740", "740", "1270", "1");//页面范围
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "0", "始发网点：" + branchName);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 收件人信息
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "45", "收件人：" + receiverName);
            // Receiver rows step by 24 from 45: name, phone, the joined area, then the street
            // address alone at 117.
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "69", "收件电话：" + receiverPhone);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "93", "收件地址：" + receiverArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "117", receiverAddress);

            // 重量、体积、打印时间
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // The weight is bold at magnification 2 at 380,0; an empty weight still prints the
            // "kg" suffix on its own.
            PrinterSdk.Text(PrinterSdk.TEXT, "5", "0", "380", "0", (StringUtils.isEmpty(orderData.getRealWeight()) ? "" : orderData.getRealWeight()) + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // Size at 450,45, with the two parts of printedTime at 450,65 and 450,85; without a
            // space in printedTime only the first of those rows is drawn.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "45", "体积：" + (StringUtils.isEmpty(orderData.getSize()) ? "" : orderData.getSize()));
            if (timeParts.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "65", timeParts[0]);
            }
            if (timeParts.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "85", timeParts[1]);
            }

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // The pwpac value is drawn bold at magnification 2 at 10,153; magnification is
            // restored right after, but bold stays on until after the two lines.
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "153", StringUtils.isEmpty(orderData.getPwpac()) ? "" : orderData.getPwpac());
            PrinterSdk.SetMag("1", "1");
            // A line across at 220 and a divider at 450 from 220 down to 670 split the middle
            // section; the QR code of shipId sits left of the divider at 10,225 and is drawn even
            // when shipId is empty.
            PrinterSdk.Line("0", "220", "1130", "220", "2");
            PrinterSdk.Line("450", "220", "450", "670", "2");
            PrinterSdk.SetBold("0");
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "225", "2", "10", shipId);

            // 库位号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            if (positions.length >= 1) {
                // Up to three position parts stack bold at magnification 2 at 260, with second
                // coordinates 250, 300 and 350.
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "250", positions[0]);
            }
            if (positions.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "300", positions[1]);
            }
            if (positions.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "350", positions[2]);
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");
            // The rules at 440 and 500 bracket the waybill-number row at 465.
            PrinterSdk.Line("0", "440", "450", "440", "2");
            PrinterSdk.Line("0", "500", "450", "500", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "465", "运单编码: " + shipId);

            // 商品信息，最多 11 字
            if (printItemInfo) {
                String itemTypeName = StringUtils.isEmpty(orderData.getItemTypeName()) ? "" : orderData.getItemTypeName();
                // itemTypeName is cut to its first 11 characters, so a 13-character name prints
                // characters 0 to 10. This layout reads getItemTypeName, while printCompactLabel
                // reads getItemRemark.
                String itemText = !StringUtils.isEmpty(itemTypeName) && 11 < itemTypeName.length() ? itemTypeName.substring(0, 11) : itemTypeName;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "510", "商品信息：" + itemText);
            }
            // 备注，最多 14 字
            if (printRemark) {
                String remark = StringUtils.isEmpty(orderData.getRemark()) ? "" : orderData.getRemark();
                // The remark is cut to 14 characters before its prefix is added, so the prefix
                // does not count toward the limit.
                String remarkText = !StringUtils.isEmpty(remark) && remark.length() > 14 ? remark.substring(0, 14) : remark;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "545", "备注：" + remarkText);
            }
            if (printShipTime) {
                // The ship-time row at 10,580 comes from LabelUtil.formatShipTime. The rows at
                // 510, 545 and 580 keep fixed positions, so a flag that is off leaves a gap rather
                // than moving later rows up.
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "580", LabelUtil.formatShipTime(orderData));
            }
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "630", "收件人/代签人：");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "655", "签收时间：  年  月  日");
            // shipId is printed twice as a barcode: vertically with VBARCODE at 475,600 beside the
            // signature rows, and horizontally at 10,755.
            PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50", "475", "600", true, "7", "0", "5", shipId);
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "10", "755", true, "7", "0", "5", shipId);
            // The rule at 835 ends the first copy; the second copy lists sender rows from 840 to
            // 900, then receiver rows from 935 to 995, 20 apart in font "3".
            PrinterSdk.Line("0", "835", "1130", "835", "2");

            // 第二联
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "840", "寄件人：" + senderName);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "860", "电话：" + senderPhone);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "880", "寄件地址：" + senderArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "900", senderAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "935", "收件人：" + receiverName);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "955", "电话：" + receiverPhone);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "975", "收件地址：" + receiverArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "995", receiverAddress);

            // 第三联
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1025", "寄件人：" + senderName);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1045", "电话：" + senderPhone);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1065", "寄件地址：" + senderArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1085", senderAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1110", "收件人：" + receiverName);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1130", "电话：" + receiverPhone);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1150", "收件地址：" + receiverArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1170", receiverAddress);
            // The third copy repeats the sender and receiver rows from 1025 to 1170; the waybill
            // number under it is bold, and a rule at 1225 separates it from the footer.
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1200", "运单编码: " + shipId);
            PrinterSdk.SetBold("0");
            PrinterSdk.Line("0", "1225", "740", "1225", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", "1230", "官方网址：http://www.parcel.example 客服热线：400-000-0000 寄件人联");

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印紧凑版面单
     */
    private void printCompactLabel(PrintOrderRes.Response.DataBean orderData, boolean printItemInfo, boolean printShipTime, boolean printRemark) {
        // As in printFullLabel, these reads come before the try, so a null orderData throws to the
        // caller. position is split on single spaces and up to three parts are drawn side by side.
        String[] strings = (StringUtils.isEmpty(orderData.getPosition()) ? "" : orderData.getPosition()).split(" ");
        String printedTime = StringUtils.isEmpty(orderData.getPrintedTime()) ? "" : orderData.getPrintedTime();
        String provinceName = StringUtils.isEmpty(orderData.getReceiverProvinceName()) ? "" : orderData.getReceiverProvinceName();
        String cityName = StringUtils.isEmpty(orderData.getReceiverCityName()) ? "" : orderData.getReceiverCityName();
        String districtName = StringUtils.isEmpty(orderData.getReceiverCountyName()) ? "" : orderData.getReceiverCountyName();
        String receiverAddressName = StringUtils.isEmpty(orderData.getReceiverAddress()) ? "" : orderData.getReceiverAddress();
        String receiverArea = provinceName + cityName + districtName;
        String senderProvinceName = StringUtils.isEmpty(orderData.getSenderProvinceName()) ? "" : orderData.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(orderData.getSenderCityName()) ? "" : orderData.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(orderData.getSenderCountyName()) ? "" : orderData.getSenderCountyName();
        String senderAddressName = StringUtils.isEmpty(orderData.getSenderAddress()) ? "" : orderData.getSenderAddress();
        String senderArea = senderProvinceName + senderCityName + senderCountyName;

        // 姓名最多 10 字
        String receiverName = StringUtils.isEmpty(orderData.getReceiverName()) ? "" : orderData.getReceiverName();
        // Names longer than 10 characters keep only the first 10; a 12-character name loses its
        // last two.
        if (!StringUtils.isEmpty(receiverName)) {
            if (10 < receiverName.length()) {
                receiverName = receiverName.substring(0, 10);
            }
        }
        String senderName = StringUtils.isEmpty(orderData.getSenderName()) ? "" : orderData.getSenderName();
        if (!StringUtils.isEmpty(senderName)) {
            if (10 < senderName.length()) {
                senderName = senderName.substring(0, 10);
            }
        }
        // shipId falls back to "" and feeds both barcodes and both number texts below.
        final String shipId = StringUtils.isEmpty(orderData.getShipId()) ? "" : orderData.getShipId();
        try {
            PrinterSdk.printAreaSize("0", "740", "740", "1020", "1");//页面范围
            PrinterSdk.PageWidth("740");
            // The ruled frame comes next: full-width rules at 104, 184, 304 and 760, shorter ones
            // ending at 424 for 360, 440 and 600, and a vertical rule at 424 from 304 to 760 that
            // makes the right column for the vertical barcode. The device printLabel draws the
            // same lines.
            PrinterSdk.Align(PrinterSdk.LEFT);

            // 分割线
            PrinterSdk.Line("4", "104", "576", "104", "2");
            PrinterSdk.Line("4", "184", "576", "184", "2");
            PrinterSdk.Line("4", "304", "576", "304", "2");
            PrinterSdk.Line("4", "360", "424", "360", "2");
            PrinterSdk.Line("4", "440", "424", "440", "2");
            PrinterSdk.Line("4", "600", "424", "600", "2");
            PrinterSdk.Line("4", "760", "576", "760", "2");
            PrinterSdk.Line("424", "304", "424", "760", "2");

            // 标题与打印时间
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Title bold at magnification 2 at 20,44; printedTime is drawn whole at 20,80, where
            // printFullLabel splits it into two parts.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "20", "44", "快递驿站");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", "80", printedTime);

            // 库位号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Position parts go bold at magnification 2 across one row at 124: the first at 100,
            // the second at 200 and the third at 400.
            if (strings.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100", "124", strings[0]);
            }
            if (strings.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200", "124", strings[1]);
            }
            if (strings.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400", "124", strings[2]);
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");

            // 运单条形码，长单号用窄条
            if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
                // A shipId longer than 16 characters passes "1" as the barcode's third argument;
                // anything else, including an empty shipId, passes "2". Example: an 18-character
                // number takes this branch, a 16-character one the else. The vertical barcode
                // below repeats the same rule.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100", "194", false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100", "194", false, "7", "0", "5", shipId);
            }
            // TEXT 号码
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "200", "279", shipId);

            // 网点名称，按长度换字号或分行
            String branchName = orderData.getBranchName();
            // branchName is read without a fallback, so only this isEmpty check guards the
            // length() call below.
            if (StringUtils.isEmpty(branchName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", "324", "");
            } else {
                // Up to 12 characters print in font "2" on one row at 324; 13 to 16 in font "1" on
                // one row; 17 to 33 in font "1" on two rows of 17 at 314 and 334; 34 or more are
                // cut to two rows of 17 and the rest is dropped. Example: 40 characters print 0 to
                // 16 and 17 to 33, dropping 34 to 39.
                int branchLength = branchName.length();
                if (branchLength <= 12) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", "324", branchName);
                } else if (branchLength > 12 && branchLength < 17) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", "324", branchName);
                } else if (branchLength >= 17 && branchLength < 34) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", "314", branchName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", "334", branchName.substring(17, branchLength));
                } else {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", "314", branchName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", "334", branchName.substring(17, 34));
                }
            }

            // 竖向条码
            if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
                // The vertical copy at 484,755 sits in the right column formed by the vertical
                // rule at 424.
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80", "484", "755", false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80", "484", "755", false, "7", "0", "5", shipId);
            }
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // pwpac is drawn bold at magnification 2 at 10,390, inside the band between the rules
            // at 360 and 440.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "390", StringUtils.isEmpty(orderData.getPwpac()) ? "" : orderData.getPwpac());
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // shipId is drawn again as text with TEXT90 at 454,660 beside the vertical barcode.
            PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0", "454", "660", shipId);

            // 收件人
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // The receiver marker is drawn bold and enlarged at 0,460; name and phone share the
            // row at 40,450, separated by one space.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", "460", "收");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // 姓名 手机号
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "450", receiverName + " " + (StringUtils.isEmpty(orderData.getReceiverPhone()) ? "" : orderData.getReceiverPhone()));
            // 地址，每行 16 字
            String receiverAddress = receiverArea + " " + receiverAddressName;
            // The address is area + " " + detail, so even two empty parts give length 1 and one
            // row holding a space. It is cut into rows of 16 at 480, 510, 540 and 570, and 64 or
            // more characters are cut at 64. Example: 40 characters give rows 0 to 15, 16 to 31
            // and 32 to 39.
            int receiverAddrLen = receiverAddress.length();
            if (16 > receiverAddrLen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "480", receiverAddress);
            } else if (16 <= receiverAddrLen && 32 > receiverAddrLen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "480", receiverAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "510", receiverAddress.substring(16, receiverAddrLen));
            } else if (32 <= receiverAddrLen && receiverAddrLen < 48) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "480", receiverAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "510", receiverAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "540", receiverAddress.substring(32, receiverAddrLen));
            } else if (48 <= receiverAddrLen && receiverAddrLen < 64) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "480", receiverAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "510", receiverAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "540", receiverAddress.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "570", receiverAddress.substring(48, receiverAddrLen));
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "480", receiverAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "510", receiverAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "540", receiverAddress.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "570", receiverAddress.substring(48, 64));
            }


            // 寄件人
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", "620", "寄");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "610", senderName + " " + (StringUtils.isEmpty(orderData.getSenderPhone()) ? "" : orderData.getSenderPhone()));

            // The sender block mirrors the receiver block: marker at 0,620, name and phone at
            // 40,610, and the same 16-character rows from 640 to 730.
            String senderAddress = senderArea + " " + senderAddressName;
            int senderAddresslen = senderAddress.length();
            if (16 > senderAddresslen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "640", senderAddress);
            } else if (16 <= senderAddresslen && 32 > senderAddresslen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "640", senderAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "670", senderAddress.substring(16, senderAddresslen));
            } else if (32 <= senderAddresslen && senderAddresslen < 48) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "640", senderAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "670", senderAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "700", senderAddress.substring(32, senderAddresslen));
            } else if (48 <= senderAddresslen && senderAddresslen < 64) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "640", senderAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "670", senderAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "700", senderAddress.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "730", senderAddress.substring(48, senderAddresslen));
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "640", senderAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "670", senderAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "700", senderAddress.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "730", senderAddress.substring(48, 64));
            }

            // 商品信息 最多 11 字
            if (printItemInfo) {
                // Item text here comes from getItemRemark and is cut to 11 characters; it is drawn
                // at 0,780 only when printItemInfo is set.
                String itemTypeName = StringUtils.isEmpty(orderData.getItemRemark()) ? "" : orderData.getItemRemark();
                if (!StringUtils.isEmpty(itemTypeName)) {
                    if (11 < itemTypeName.length()) {
                        itemTypeName = itemTypeName.substring(0, 11);
                    }
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "780", "商品信息:" + itemTypeName);
            }
            if (printShipTime) {
                // The ship-time row goes to 0,820, only when printShipTime is set.
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "820", LabelUtil.formatShipTime(orderData));
            }

            // The weight prints at 424,780 followed by "KG", and an empty weight prints "0.00KG".
            String realWeight = orderData.getRealWeight();
            String totalPrice = StringUtils.isEmpty(realWeight) ? "0.00" : realWeight;
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "424", "780", totalPrice + "KG");

            // * 打印 备注，每行 15 字
            if (printRemark) {
                // The prefix is part of RemarkName, so it counts toward the 15-character rows.
                // Example: a 20-character remark makes a 23-character string, printed as rows 0 to
                // 14 and 15 to 22 at 860 and 890; 45 characters or more are cut after three rows.
                // With printRemark set and no remark, only the prefix prints.
                if (!StringUtils.isEmpty(orderData.getRemark())) {
                    String RemarkName = "备注:" + orderData.getRemark();
                    int remarkLength = RemarkName.length();
                    if (15 > remarkLength) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "860", RemarkName);
                    } else if (15 <= remarkLength && 30 > remarkLength) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "860", RemarkName.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "890", RemarkName.substring(15, remarkLength));
                    } else if (30 <= remarkLength && 45 > remarkLength) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "860", RemarkName.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "890", RemarkName.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "920", RemarkName.substring(30, remarkLength));
                    } else {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "860", RemarkName.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "890", RemarkName.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "920", RemarkName.substring(30, 45));
                    }
                } else {
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "860", "备注:");
                }
            }

            // 已验视 方框
            PrinterSdk.Line("414", "850", "536", "850", "2");
            // Together with the rule drawn just above, these close a fixed box from 414 to 536 and
            // from 850 to 890 that appears on every compact label, captioned at 436,860.
            PrinterSdk.Line("414", "890", "536", "890", "2");
            PrinterSdk.Line("414", "850", "414", "890", "2");
            PrinterSdk.Line("536", "850", "536", "890", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "436", "860", "已验视");

            // ZCW 类型方框
            if ("ZCW".equals(orderData.getTypeZcw())) {
                // The literal is on the left of equals in the test above, so a null type skips
                // this box; it spans 900 to 940, directly under the fixed box.
                PrinterSdk.Line("414", "900", "536", "900", "2");
                PrinterSdk.Line("414", "940", "536", "940", "2");
                PrinterSdk.Line("414", "900", "414", "940", "2");
                PrinterSdk.Line("536", "900", "536", "940", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "436", "910", "合作平台");
            }

            // 保价方框
            if (!LabelUtil.isEmptyAmount(orderData.getValueInsured())) {
                // Drawn only when LabelUtil.isEmptyAmount reports a value: a box from 400 to 520
                // and from 40 to 100 at the top right, holding the caption and the amount prefixed
                // with "￥".
                PrinterSdk.Line("400", "40", "520", "40", "2");
                PrinterSdk.Line("400", "100", "520", "100", "2");
                PrinterSdk.Line("400", "40", "400", "100", "2");
                PrinterSdk.Line("520", "40", "520", "100", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "422", "50", "声明价值");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "422", "80", "￥" + orderData.getValueInsured());
            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * The members below drive one PrinterDevice instead of the SDK port. The field is null until
     * initialize and again after release. Every public print entry hands its work to ThreadPoolManager, so no drawing runs on the
     * caller's thread. Each layout follows the same order: setPage, then draw calls in page
     * coordinates, then print(0, 1) last.
     */
    private boolean ready;//初始化结果，true---初始化打印机成功，false---初始化打印机失败
    /**
     * Set by initialize and cleared by release. Every device layout calls this.printer without a
     * null check, so device printing needs a successful initialize first.
     */
    private PrinterDevice printer;

    //打印标签
    private void printLabel(PrintOrderRes.Response.DataBean dataBean, boolean isChecked1, boolean isChecked, boolean isChecked2) {
        //发件人：
        String sendName = StringUtils.isEmpty(dataBean.getSenderName()) ? "" : dataBean.getSenderName();
        // printLabel draws the 600 x 1020 label. Values that StringUtils.isEmpty reports empty
        // become "" first, so the length checks and concatenations below work on plain strings.
        // Names keep only their first 10 characters.
        if (!StringUtils.isEmpty(sendName) && 10 < sendName.length()) {
            sendName = sendName.substring(0, 10);
        }
        //收件人
        String receiverName = StringUtils.isEmpty(dataBean.getReceiverName()) ? "" : dataBean.getReceiverName();
        if (!StringUtils.isEmpty(receiverName) && 10 < receiverName.length()) {
            receiverName = receiverName.substring(0, 10);
        }
        //运单号
        String shipId = StringUtils.isEmpty(dataBean.getShipId()) ? "" : dataBean.getShipId();

        //当前网点名称和网点信息
        String outBranchName = StringUtils.isEmpty(dataBean.getBranchName()) ? "" : dataBean.getBranchName();//当前的网点名
        String sendPhone = StringUtils.isEmpty(dataBean.getSenderPhone()) ? "" : dataBean.getSenderPhone();//电话
        String urecivename = StringUtils.isEmpty(dataBean.getReceiverPhone()) ? "" : dataBean.getReceiverPhone();//电话
        String senderProvinceName = StringUtils.isEmpty(dataBean.getSenderProvinceName()) ? "" : dataBean.getSenderProvinceName();//发货人省
        String senderCityName = StringUtils.isEmpty(dataBean.getSenderCityName()) ? "" : dataBean.getSenderCityName();//发货人市
        String senderCountyName = StringUtils.isEmpty(dataBean.getSenderCountyName()) ? "" : dataBean.getSenderCountyName();//发货人区
        String senderAddress = StringUtils.isEmpty(dataBean.getSenderAddress()) ? "" : dataBean.getSenderAddress();//发货人地址
        String sendAddress = senderProvinceName + senderCityName + senderCountyName;//发货人地址省市区
        String receiverProvinceName = StringUtils.isEmpty(dataBean.getReceiverProvinceName()) ? "" : dataBean.getReceiverProvinceName();//收货人省
        String receiverCityName = StringUtils.isEmpty(dataBean.getReceiverCityName()) ? "" : dataBean.getReceiverCityName();//收货人市
        String receiverCountyName = StringUtils.isEmpty(dataBean.getReceiverCountyName()) ? "" : dataBean.getReceiverCountyName();//收货人区
        String receiverAddress = StringUtils.isEmpty(dataBean.getReceiverAddress()) ? "" : dataBean.getReceiverAddress();//收货人地址
        String urecAddress = receiverProvinceName + receiverCityName + receiverCountyName;//收货人地址省市区

        //时间
        String shipTime = StringUtils.isEmpty(dataBean.getPrintedTime()) ? "" : dataBean.getPrintedTime();
        //小区名称
        String splitname = StringUtils.isEmpty(dataBean.getPwpac()) ? "" : dataBean.getPwpac();
        //第一个扫码点
        String passway = StringUtils.isEmpty(dataBean.getPosition()) ? "" : dataBean.getPosition();
        // position is split on single spaces; up to three parts go to 100, 200 and 400 on the row
        // at 124 at size 4, matching the SDK printCompactLabel.
        String[] paths = passway.split(" ");

        // widthBarCode is 3 for an empty shipId or one of at most 16 characters, and 2 for a
        // longer one; it is passed as the code-type argument of both barcodes. Example: a
        // 17-character shipId gives 2.
        int widthBarCode;
        if (StringUtils.isEmpty(shipId) || shipId.length() <= 16) {
            widthBarCode = 3;
        } else {
            widthBarCode = 2;//根据运单号长度，选择条码宽度
        }

        //初始化打印机
        printer.setPage(600, 1020);//初始化页面大小

        //打印直线（画大框）
        printer.drawLine(1, 4, 104, 576, 104, true);
        // With the line above, these repeat the frame coordinates of the SDK printCompactLabel
        // exactly, including the vertical rule at 424.
        printer.drawLine(1, 4, 184, 576, 184, true);
        printer.drawLine(1, 4, 304, 576, 304, true);
        printer.drawLine(1, 4, 360, 424, 360, true);
        printer.drawLine(1, 4, 440, 424, 440, true);
        printer.drawLine(1, 4, 600, 424, 600, true);
        printer.drawLine(1, 4, 760, 576, 760, true);
        printer.drawLine(1, 424, 304, 424, 760, true);//最右面竖直的线

        //标题
        int offX6 = 20;
        int offY6 = 40;
        int size6 = 3;
        int bold6 = 1;
        // Fixed title bold at size 3 at 20,40, with printedTime drawn whole at 20,80 beneath it.
        printer.drawText(offX6, offY6, "示例商店", size6, 0, bold6, false, false);
        //打印时间
        int offX7 = 20;
        int offY7 = 40 + 40;
        int size7 = 2;
        printer.drawText(offX7, offY7, shipTime, size7, 0, 0, false, false);
        if (paths.length >= 1) {
            int offX10 = 100;
            int offY10 = 124;
            int size10 = 4;
            printer.drawText(offX10, offY10, paths[0], size10, 0, 0, false, false);
        }
        if (paths.length >= 2) {
            int offX11 = 200;
            int offY11 = 124;
            int size11 = 4;
            printer.drawText(offX11, offY11, paths[1], size11, 0, 0, false, false);
        }
        if (paths.length >= 3) {
            int offX12 = 400;
            int offY12 = 124;
            int size12 = 4;
            printer.drawText(offX12, offY12, paths[2], size12, 0, 0, false, false);
        }
        //打印条码
        int offX13 = 100;
        // 124 + 70 = 194 for the barcode and 124 + 70 + 85 = 279 for its number, the same
        // positions as in the SDK layout.
        int offY13 = 124 + 70;
        int size13 = 1;
        int direction13 = 0;
        int codeType13 = widthBarCode;
        int codeHeight13 = 80;
        printer.drawBarcode(offX13, offY13, shipId, size13, direction13, codeType13, codeHeight13);
        //运单号
        int offX14 = 200;
        int offY14 = 124 + 70 + 85;
        int size14 = 2;
        printer.drawText(offX14, offY14, shipId, size14, 0, 0, false, false);
        //网点名称，按长度分行
        int offX15_1 = 20;
        // The branch-name thresholds match printCompactLabel: up to 12 characters at size 2 on row
        // 324; 13 to 16 at size 1 on row 324; 17 to 33 as two rows of 17 at 314 and 334; longer
        // values lose everything from index 34. offX15_1 and offX15_2 are both 20, so only size
        // and row change.
        int offY15_1 = 324;
        int size15_1 = 2;
        int offX15_2 = 20;
        int offY15_2 = 314;
        int size15_2 = 1;
        if (StringUtils.isEmpty(outBranchName)) {
            printer.drawText(offX15_1, offY15_1, "", size15_1, 0, 0 ,false, false);
        } else {
            int branchNameLen = outBranchName.length();
            if (branchNameLen <= 12) {//1行
                printer.drawText(offX15_1, offY15_1, outBranchName, size15_1, 0, 0 ,false, false);
            } else if (branchNameLen > 12 && branchNameLen < 17) {//1行，小字体
                printer.drawText(offX15_2, offY15_1, outBranchName, size15_2, 0, 0 ,false, false);
            } else if (branchNameLen >= 17 && branchNameLen < 34) {//两行
                printer.drawText(offX15_2, offY15_2, outBranchName.substring(0, 17), size15_2, 0, 0 ,false, false);
                printer.drawText(offX15_2, offY15_2 + 20, outBranchName.substring(17, branchNameLen), size15_2, 0, 0 ,false, false);
            } else {//超出两行,则截取到第34位
                printer.drawText(offX15_2, offY15_2, outBranchName.substring(0, 17), size15_2, 0, 0 ,false, false);
                printer.drawText(offX15_2, offY15_2 + 20, outBranchName.substring(17, 34), size15_2, 0, 0 ,false, false);
            }
        }
        //右侧竖向条码
        int offX15 = 484;
        // The right-side barcode passes 1 where the horizontal one passes direction13 = 0, uses
        // the same widthBarCode, and has height 60 instead of 80.
        int offY15 = 755;
        int size15 = 1;
        printer.drawBarcode(offX15, offY15, shipId, size15, 1, codeType13, 60);

        //小区名称
        int offX16 = 20;
        int offY16 = 390;
        printer.drawText(offX16, offY16, StringUtils.isEmpty(splitname) ? "" : splitname, 3, 0, 1 ,false, false);
        //运单号（右侧）
        int offX17 = 454;
        int offY17 = 660;
        int size17 = 2;
        // shipId is also drawn at 454,660 with 1 in the same argument position, beside the
        // right-side barcode.
        printer.drawText(offX17, offY17, StringUtils.isEmpty(shipId) ? "" : shipId, size17, 1, 0, false, false);

        //收件人信息
        int offX18 = 0;
        int offY18 = 460;
        // The receiver marker is bold at size 3 at 0,460; the name and phone row sits 10 higher at
        // 40,450.
        printer.drawText(offX18, offY18, "收", 3, 0, 1, false, false);
        int offX18_1 = 40;
        int offY18_1 = 460 - 10;
        printer.drawText(offX18_1, offY18_1, receiverName + " " + (StringUtils.isEmpty(urecivename) ? "" : urecivename), 2, 0, 0, false,false);
        String recAddr = urecAddress + " " + receiverAddress;//收件人地址
        // size17, declared for the shipId text, is reused as the size 2 of every address row. Rows
        // of 16 go to 480, 510, 540 and 570, and 64 or more characters are cut at 64. Example: 50
        // characters give rows 0 to 15, 16 to 31, 32 to 47 and 48 to 49.
        int length = recAddr.length();
        if (16 > length) {
            printer.drawText(offX18_1, 480, recAddr, size17, 0, 0, false, false);
        } else if (16 <= length && 32 > length) {
            printer.drawText(offX18_1, 480, recAddr.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 510, recAddr.substring(16, length), size17, 0, 0, false, false);
        } else if (32 <= length && length < 48) {
            printer.drawText(offX18_1, 480, recAddr.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 510, recAddr.substring(16, 32), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 540, recAddr.substring(32, length), size17, 0, 0, false, false);
        } else if (48 <= length && length < 64) {
            printer.drawText(offX18_1, 480, recAddr.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 510, recAddr.substring(16, 32), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 540, recAddr.substring(32, 48), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 570, recAddr.substring(48, length), size17, 0, 0, false, false);
        } else {//超出4行,则截取到第64位就行，后面不在显示
            printer.drawText(offX18_1, 480, recAddr.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 510, recAddr.substring(16, 32), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 540, recAddr.substring(32, 48), size17, 0, 0, false, false);
            printer.drawText(offX18_1, 570, recAddr.substring(48, 64), size17, 0, 0, false, false);
        }
        //寄件人信息
        printer.drawText(0, 620, "寄", 3, 0, 1, false, false);
        // The sender block uses the same x positions with its marker at 0,620, and rows of 16 from
        // 640 to 730 with the same cut at 64.
        printer.drawText(40, 610, sendName + " " + sendPhone, 2, 0, 0, false, false);
        String sendTxt = sendAddress + " " + senderAddress;//寄件人地址
        int sendLength = sendTxt.length();
        if (16 > sendLength) {
            printer.drawText(40, 640, sendTxt, size17, 0, 0, false, false);
        } else if (16 <= sendLength && 32 > sendLength) {
            printer.drawText(40, 640, sendTxt.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(40, 670, sendTxt.substring(16, sendLength), size17, 0, 0, false, false);
        } else if (32 <= sendLength && sendLength < 48) {
            printer.drawText(40, 640, sendTxt.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(40, 670, sendTxt.substring(16, 32), size17, 0, 0, false, false);
            printer.drawText(40, 700, sendTxt.substring(32, sendLength), size17, 0, 0, false, false);
        } else if (48 <= sendLength && sendLength < 64) {
            printer.drawText(40, 640, sendTxt.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(40, 670, sendTxt.substring(16, 32), size17, 0, 0, false, false);
            printer.drawText(40, 700, sendTxt.substring(32, 48), size17, 0, 0, false, false);
            printer.drawText(40, 730, sendTxt.substring(48, sendLength), size17, 0, 0, false, false);
        } else {//超出4行,则截取到第64位就行，后面不在显示
            printer.drawText(40, 640, sendTxt.substring(0, 16), size17, 0, 0, false, false);
            printer.drawText(40, 670, sendTxt.substring(16, 32), size17, 0, 0, false, false);
            printer.drawText(40, 700, sendTxt.substring(32, 48), size17, 0, 0, false, false);
            printer.drawText(40, 730, sendTxt.substring(48, 64), size17, 0, 0, false, false);
        }
        //商品信息
        int itemX = 0;
        int itemY = 780;
        // isChecked1 prints the item remark at 0,780, cut to 11 characters; printDeviceOrder
        // passes its flags here in the order it received them.
        if (isChecked1) {
            String itemremark = StringUtils.isEmpty(dataBean.getItemRemark()) ? "" : dataBean.getItemRemark();//商品信息
            if (!StringUtils.isEmpty(itemremark) && 11 < itemremark.length()) {
                itemremark = itemremark.substring(0, 11);
            }
            printer.drawText(itemX, itemY, "商品信息:" + itemremark, 2, 0, 0, false, false);
        }
        int barcodeX = 0;
        int barcodeY = 820;
        if(isChecked){
            // isChecked prints LabelUtil.getPickCodeText at 0,820, the row where the SDK compact
            // layout prints the ship time.
            String pickCode = LabelUtil.getPickCodeText(dataBean);
            printer.drawText(barcodeX, barcodeY, pickCode, 2, 0, 0, false, false);
        }
        //计费重量
        String exRealWeight = dataBean.getRealWeight();
        // The weight defaults to "0.00" and is printed with "KG" at 424,780 whatever the flags
        // are.
        if (StringUtils.isEmpty(exRealWeight)) {
            exRealWeight = "0.00";
        }
        printer.drawText(424, 780, exRealWeight + "KG", 2, 0, 0, false, false);
        //打印备注
        int remarkX = 0;
        int remarkY = 860;
        if(isChecked2){
            if (!StringUtils.isEmpty(dataBean.getRemark())) {
                String str = "备注:" + dataBean.getRemark();
                // printLen is a float, so each comparison promotes remarkLength to float; the
                // boundaries are still 15, 30 and 45. The prefix counts toward the length: a
                // 32-character remark makes 35, printed as 0 to 14, 15 to 29 and 30 to 34 at 860,
                // 890 and 920.
                float printLen = 15.0f;
                int remarkLength = str.length();
                if (printLen > remarkLength) {
                    printer.drawText(remarkX, remarkY, str, 2, 0, 0, false, false);
                } else if (printLen <= remarkLength && 2 * printLen > remarkLength) {
                    printer.drawText(remarkX, remarkY, str.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(remarkX, remarkY + 30, str.substring(15, remarkLength), 2, 0, 0, false, false);
                } else if (2 * printLen <= remarkLength && remarkLength < 3 * printLen) {
                    printer.drawText(remarkX, remarkY, str.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(remarkX, remarkY + 30, str.substring(15, 30), 2, 0, 0, false, false);
                    printer.drawText(remarkX, remarkY + 60, str.substring(30, remarkLength), 2, 0, 0, false, false);
                } else {//超出3行,则截取到第45位就行，后面不在显示
                    printer.drawText(remarkX, remarkY, str.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(remarkX, remarkY + 30, str.substring(15, 30), 2, 0, 0, false, false);
                    printer.drawText(remarkX, remarkY + 60, str.substring(30, 45), 2, 0, 0, false, false);
                }
            } else {
                printer.drawText(remarkX, remarkY, "备注:", 2, 0, 0, false, false);//打印备注
            }
        }


        //已验视
        int passX_1 = 414;
        // 780 + 70 = 850; with width 122 and height 40 the box spans 414 to 536 and 850 to 890,
        // and its caption sits 22 in and 10 down.
        int passY_1 = 780 + 70;
        int passW_1 = 122;
        int passH_1 = 40;
        printer.drawLine(1, passX_1, passY_1, passX_1 + passW_1, passY_1, true);//横向
        printer.drawLine(1, passX_1, passY_1 + passH_1, passX_1 + passW_1, passY_1 + passH_1, true);
        printer.drawLine(1, passX_1, passY_1, passX_1, passY_1 + passH_1, true);//第一竖直
        printer.drawLine(1, passX_1 + passW_1, passY_1, passX_1 + passW_1, passY_1 + passH_1, true);//第二竖直
        printer.drawText(passX_1 + 22, passY_1 + 10, "已验视", 2, 0, 0, false, false);//已验视

        //ZCW类型的订单打印额外标识框
        if ("ZCW".equals(dataBean.getTypeZcw())) {
            int passX_2 = 414;
            // 780 + 70 + 10 + 40 = 900, so this box starts 10 below the first one and spans 900 to
            // 940.
            int passY_2 = 780 + 70 + 10 + 40;
            int passW_2 = 122;
            int passH_2 = 40;
            printer.drawLine(1, passX_2, passY_2, passX_2 + passW_2, passY_2, true);//横向
            printer.drawLine(1, passX_2, passY_2 + passH_2, passX_2 + passW_2, passY_2 + passH_2, true);
            printer.drawLine(1, passX_2, passY_2, passX_2, passY_2 + passH_2, true);//第一竖直
            printer.drawLine(1, passX_2 + passW_2, passY_2, passX_2 + passW_2, passY_2 + passH_2, true);//第二竖直
            printer.drawText(passX_2 + 22, passY_2 + 10, "示例网", 2, 0, 0, false, false);
        }

        //保价信息
        if (!LabelUtil.isEmptyValue(dataBean.getValueInsured())) {
            // The test above uses LabelUtil.isEmptyValue, where the SDK compact layout uses
            // isEmptyAmount. The box spans 400 to 520 and 40 to 100, with two text rows at 50 and
            // 80.
            int rightX1 = 400;
            int rightY1 = 40;
            int rightW1 = 120;
            int rightH1 = 60;

            printer.drawLine(1, rightX1, rightY1, rightX1 + rightW1, rightY1, true);//横向
            printer.drawLine(1, rightX1, rightY1 + rightH1, rightX1 + rightW1, rightY1 + rightH1, true);
            printer.drawLine(1, rightX1, rightY1, rightX1, rightY1 + rightH1, true);//第一竖直
            printer.drawLine(1, rightX1 + rightW1, rightY1, rightX1 + rightW1, rightY1 + rightH1, true);//第二竖直

            printer.drawText(rightX1 + 22, rightY1 + 10, "保价", 2, 0, 0, false, false);
            printer.drawText(rightX1 + 22, rightY1 + 40, "￥" + dataBean.getValueInsured(), 2, 0, 0, false, false);
        }

        printer.print(0, 1);//打印结束
    }

    /**
     * An overload of checkPrinterStatus() that reads the device status string instead of the SDK
     * code. Only "OK" emits, and it emits true; every other status shows a toast through
     * ToastUtils.show, and false is never emitted, so the subscriber hears only about the ready
     * case.
     */
    private void checkPrinterStatus(ObservableEmitter<Boolean> emitter) {
        //检测打印机状态
        try {
            // A switch on a String throws NullPointerException for a null status, and a null
            // printer field throws as well; both end in the catch below, which shows the generic
            // error message.
            switch (printer.getStatus()) {
                case "OK":
                    //打印机状态正常
                    emitter.onNext(true);
                    break;
                case "Printing":
                    //打印机正在打印
                    ToastUtils.show(ToastUtils.getString(R.string.str_printer_doning));
                    break;
                case "NoPaper":
                    // 打印机没纸
                    ToastUtils.show(ToastUtils.getString(R.string.str_printer_out_of_paper));
                    break;
                case "CoverOpened":
                    //打印机开盖报警
                    ToastUtils.show(ToastUtils.getString(R.string.str_printer_open_cover));
                    break;
                default:
                    //打印机故障或其它报警
                    ToastUtils.show(ToastUtils.getString(R.string.str_printer_error));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(ToastUtils.getString(R.string.str_printer_error));
        }
    }

    public void onStatus(int tag, final String str) {
        // The status is read inside the task. On "OK", tag 1 prints printBarcodeSmall, tag 3
        // prints printBarcodeTicket, and any other tag prints nothing; other statuses show the
        // same toasts as printDeviceOrder. A null printer throws inside the try and is only
        // printed, with no toast.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (printer.getStatus()) {
                        case "OK":
                            if (tag == 1) {//小标签
                                printBarcodeSmall(str);
                            } else if (tag == 3) {//小票标签
                                printBarcodeTicket(str);
                            }
                            break;
                        case "Printing":
                            //打印机正在打印
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_doning));
                            break;
                        case "NoPaper":
                            // 打印机没纸
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_out_of_paper));
                            break;
                        case "CoverOpened":
                            //打印机开盖报警
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_open_cover));
                            break;
                        default:
                            //打印机故障或其它报警
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_error));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initialize(ConnectCallback callback) {
        // A new PrinterDevice is created on the calling thread before the task is queued,
        // replacing whatever instance the field held.
        printer = new PrinterDevice();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // ready is reset first, so a failed attempt after an earlier success leaves it
                // false.
                ready = false;
                PrinterManager.getInstance().setState(288);
                if (null != callback) {
                    callback.onStart();
                }
                // Copying the field into a local means the null check and connect use the same
                // reference even if release clears the field meanwhile; when it is already null,
                // ready stays false and the failure path runs.
                PrinterDevice device = printer;
                if (null != device) {
                    // connect receives the device stored in PrinterManager, and its boolean result
                    // alone decides success or failure.
                    ready = device.connect(PrinterManager.getInstance().getDevice());
                }
                // The state values mirror the SDK connect: 288 before the attempt, then 1152 with
                // onSuccess or 576 with onFailure; every callback call is guarded against a null
                // callback.
                if (ready) {
                    PrinterManager.getInstance().setState(1152);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    PrinterManager.getInstance().setState(576);
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public void release() {
        // Runs on the calling thread. Once the field is cleared, device print calls fail inside
        // their try blocks until initialize runs again; state 144 is written even when no device
        // existed.
        if (null != printer) {
            printer.disconnect();
            printer = null;
        }
        PrinterManager.getInstance().setState(144);//打印机断开
    }

    public void printDeviceOrder(boolean isLabelType, PrintOrderRes.Response.DataBean dataBean, boolean isChecked1, boolean isChecked, boolean isChecked2) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The status is read inside the task. On "OK", isLabelType picks printLabel, the
                // 600 by 1020 layout, or printSheet, the 592 by 1272 layout, with the three flags
                // passed through in the same order; other statuses show a toast and print nothing.
                try {
                    //检测打印机状态
                    String status = printer.getStatus();
                    switch (status) {
                        case "OK":
                            if (isLabelType) {
                                //打印标签
                                printLabel(dataBean, isChecked1, isChecked, isChecked2);
                            } else {
                                //打印面单
                                printSheet(dataBean, isChecked1, isChecked, isChecked2);
                            }
                            break;
                        case "Printing":
                            //打印机正在打印
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_doning));
                            break;
                        case "NoPaper":
                            // 打印机没纸
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_out_of_paper));
                            break;
                        case "CoverOpened":
                            //打印机开盖报警
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_open_cover));
                            break;
                        default:
                            //打印机故障或其它报警
                            ToastUtils.show(ToastUtils.getString(R.string.str_printer_error));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void checkPrinter(PrintReadyCallback callback) {
        // Same flow as checkReady but for the device: the check runs on a Schedulers.newThread
        // thread and the result arrives on the main thread. callback.onReady fires only for the
        // "OK" status, and callback has to be non-null at that point.
        Observable<Boolean> observable = Observable.create(emitter -> checkPrinterStatus(emitter));

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            callback.onReady();
                        }
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });
    }

    public void printDevicePickCode(boolean isOnlineMode, int type, String pickCode, String brand, String batchNo, String address, String printer, String senderPhone) {

        // Inside run, printer is the String parameter, not the device field. Arguments are passed
        // by position, so the callee parameter names do not describe what arrives. For example,
        // online type 1 sends brand as phone, batchNo as branchName and printer as senderPhone.
        // Unknown type values print nothing. Online 6 and offline 0 both reach printCompactLabel,
        // and online 3 and offline 2 both reach printScanLabel. There is no status check here,
        // unlike printDeviceOrder, and exceptions are only logged.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                if (isOnlineMode) {
                    // Online table: the printer string reaches types 0, 1, 2, 4 and 5, and
                    // senderPhone only types 2 and 4.
                    switch (type) {
                        case 0:
                            printCompactBarcodeLabel(pickCode, brand, batchNo, address, printer);
                            break;
                        case 1:
                            printFollowLabel(pickCode, brand, batchNo, address, printer);
                            break;
                        case 2:
                            printLabelWide(pickCode, brand, batchNo, address, printer, senderPhone);
                            break;
                        case 3:
                            printScanLabel(pickCode, brand, batchNo, address);
                            break;
                        case 4:
                            printLabelTallSmall(pickCode, brand, batchNo, address, printer, senderPhone);
                            break;
                        case 5:
                            printLabelTallBarcode(pickCode, brand, batchNo, address, printer);
                            break;
                        case 6:
                            printCompactLabel(pickCode, brand, batchNo, address);
                            break;
                    }
                } else {
                    // Offline table: senderPhone reaches types 1 and 3, and the printer string
                    // reaches none of them.
                    switch (type) {
                        case 0:
                            printCompactLabel(pickCode, brand, batchNo, address);
                            break;
                        case 1:
                            printLabelTall(pickCode, brand, batchNo, address, senderPhone);
                            break;
                        case 2:
                            printScanLabel(pickCode, brand, batchNo, address);
                            break;
                        case 3:
                            printPickCodeWithLogo(pickCode, brand, batchNo, address, senderPhone);
                            break;
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否可连接可使用
     */
    public boolean isAvailable() {
        // Reports readiness from the device connection alone and does not read the status string.
        return printer != null && printer.isConnected();
    }

    /**
     * 打印面单
     */
    public void printSheet(PrintOrderRes.Response.DataBean dataBean, boolean isChecked1, boolean isChecked, boolean isChecked2) {
        // printSheet draws the 592 x 1272 sheet. Each field is replaced with "" when
        // StringUtils.isEmpty reports it empty.
        String branchName = dataBean.getBranchName();//当前的网点名
        if (StringUtils.isEmpty(branchName)) {
            branchName = "";
        }
        String receiverName = dataBean.getReceiverName();//收件人
        if (StringUtils.isEmpty(receiverName)) {
            receiverName = "";
        }
        String receiverPhone = dataBean.getReceiverPhone();//收件人电话
        if (StringUtils.isEmpty(receiverPhone)) {
            receiverPhone = "";
        }
        String senderName = dataBean.getSenderName();//寄件人
        if (StringUtils.isEmpty(senderName)) {
            senderName = "";
        }
        String senderPhone = dataBean.getSenderPhone();//寄件人电话
        if (StringUtils.isEmpty(senderPhone)) {
            senderPhone = "";
        }
        String senderProvinceName = dataBean.getSenderProvinceName();//发货人省
        if (StringUtils.isEmpty(senderProvinceName)) {
            senderProvinceName = "";
        }
        String senderCityName = dataBean.getSenderCityName();//发货人市
        if (StringUtils.isEmpty(senderCityName)) {
            senderCityName = "";
        }
        String senderCountyName = dataBean.getSenderCountyName();//发货人区
        if (StringUtils.isEmpty(senderCountyName)) {
            senderCountyName = "";
        }
        String senderAddress = dataBean.getSenderAddress();//发货人地址
        if (StringUtils.isEmpty(senderAddress)) {
            senderAddress = "";
        }
        String sendAddress = senderProvinceName + senderCityName + senderCountyName;//发货人地址省市区

        String receiverProvinceName = dataBean.getReceiverProvinceName();//收货人省
        if (StringUtils.isEmpty(receiverProvinceName)) {
            receiverProvinceName = "";
        }
        String receiverCityName = dataBean.getReceiverCityName();//收货人市
        if (StringUtils.isEmpty(receiverCityName)) {
            receiverCityName = "";
        }
        String receiverCountyName = dataBean.getReceiverCountyName();//收货人区
        if (StringUtils.isEmpty(receiverCountyName)) {
            receiverCountyName = "";
        }
        String receiverAddress = dataBean.getReceiverAddress();//收货人地址
        if (StringUtils.isEmpty(receiverAddress)) {
            receiverAddress = "";
        }
        String urecAddress = receiverProvinceName + receiverCityName + receiverCountyName;//收货人地址省市区

        String ship_id = dataBean.getShipId();//运单号
        if (StringUtils.isEmpty(ship_id)) {
            ship_id = "";
        }
        String remark = dataBean.getRemark();//备注
        if (StringUtils.isEmpty(remark)) {
            remark = "";
        }

        String shipTime = dataBean.getPrintedTime();//时间
        if (StringUtils.isEmpty(shipTime)) {
            shipTime = "";
        }
        // An empty time becomes "", whose split gives one empty element, so the date row still
        // draws an empty string; a value with one space gives date and time rows at 450,30 and
        // 450,50.
        String[] times = shipTime.split(" ");

        String splitname = dataBean.getPwpac();//小区名称
        if (StringUtils.isEmpty(splitname)) {
            splitname = "";
        }

        //第一个扫码点
        String passway = dataBean.getPosition();//经由站点名称
        if (StringUtils.isEmpty(passway)) {
            passway = "";
        }
        // Up to three position parts are drawn bold at size 4 at 200, with second coordinates 230,
        // 280 and 330; further parts are ignored.
        String[] paths = passway.split(" ");

        String realWeight = dataBean.getRealWeight();//实际重量
        // The unit is fixed, so an empty weight prints just "kg", where printLabel prints
        // "0.00KG".
        String unitName = "kg";
        if (StringUtils.isEmpty(realWeight)) {
            realWeight = "";
        }
        // The item text here comes from getItemTypeName, while printLabel reads getItemRemark;
        // both cut it to 11 characters.
        String ITEM_REMARK = dataBean.getItemTypeName();//商品详情
        if (StringUtils.isEmpty(ITEM_REMARK)) {
            ITEM_REMARK = "";
        } else {
            if(11 < ITEM_REMARK.length())//截取前11个字
            ITEM_REMARK=ITEM_REMARK.substring(0, 11);
        }

        String capacity = dataBean.getSize();
        if (StringUtils.isEmpty(capacity)) {
            capacity = "";
        }

        //初始化打印机
        printer.setPage(592, 1272);//初始化页面大小

        String date = "";
        String time = "";
         /*** 起始网点   ***/
        printer.drawText(10, 0 + 10, "始发网点：" + branchName, 2, 0, 0, false, false);//当前的网点名
        // The branch row at 10,10 heads the receiver rows at 33, 60, 90 and 120.
        printer.drawText(10, 0 + 33, "收件人：" + receiverName, 2, 0, 0, false, false);//收件人
        printer.drawText(10, 0 + 60, "收件电话：" + receiverPhone, 2, 0, 0, false, false);//收件人电话
        printer.drawText(10, 0 + 90, "收件地址：" + urecAddress, 2, 0, 0, false, false);//收件人地址前段
        printer.drawText(10, 0 + 120, receiverAddress, 2, 0, 0, false, false);//收件人地址后段
         /*** 计费重量信息      ***/
        printer.drawText(0 + 350, 0 + 5, (realWeight + unitName), 3, 0, 1, false, false);//统一计费重量
        printer.drawText(0 + 300, 0 + 30, "", 4, 0, 1, false, false);
        /*** 体积及日期信息       ***/
        printer.drawText(0 + 450, 0 + 10, "体积：" + capacity, 2, 0, 0, false, false);//体积
        if (times.length >= 1) {
            date = times[0];
            printer.drawText(0 + 450, 0 + 30, date, 2, 0, 0, false, false);//日期
        }
        if (times.length >= 2) {
            time = times[1];
            printer.drawText(0 + 450, 0 + 50, time, 2, 0, 0, false, false);//时间
        }
        //小区名称
        printer.drawText(10, 153, splitname, 4, 0, 1, false, false);

        //第一扫码点
        printer.drawLine(2, 0, 200, 1130 - 0, 200, false);
        //第一扫码点竖向直线
        printer.drawLine(2, 0 + 450, 200, 0 + 450, 700, true);

        int rotation = 0;//旋转0度
        // The QR code of ship_id is drawn at 10,240 even when the id is empty, with the position
        // parts to its right at 200.
        printer.drawQrCode(10, 0 + 240, ship_id, rotation, 6, 10);

        if (paths.length >= 1) {
            printer.drawText(0 + 200, 0 + 230, paths[0], 4, 0, 1, false, false);//填入经由站点
        }
        if (paths.length >= 2) {
            printer.drawText(0 + 200, 0 + 230 + 50, paths[1], 4, 0, 1, false, false);//填入经由站点
        }
        if (paths.length >= 3) {
            printer.drawText(0 + 200, 0 + 230 + 50 * 2, paths[2], 4, 0, 1, false, false);//填入经由站点
        }

        //中间虚线
        int width = 450;
        // The two rules at 430 and 490 run from 0 to 450, the width of the left column, and
        // bracket the waybill row at 445.
        int x1 = 0 + 0;
        int y1 = 0 + 430;
        int x2 = x1 + width;
        int y2 = 0 + 430;
        printer.drawLine(2, x1, y1, x2, y2, false);//虚线1
        printer.drawLine(2, x1, y1 + 60, x1 + width, y2 + 60, false);//虚线2
        //运单编号
        String ORDERNO = dataBean.getShipId();//运单编号
        // ORDERNO reads getShipId again with the same fallback, so it matches ship_id.
        if (StringUtils.isEmpty(ORDERNO)) ORDERNO = "";
        printer.drawText(10, 0 + 445, "运单编码: " + ORDERNO, 2, 0, 0, false, false);
        /*** 货物标签信息       ***/
        if (isChecked1) {
            printer.drawText(10, 510 + 0, "商品信息：" + ITEM_REMARK, 2, 0, 0, false, false);
        }
        int lblX = 10;
        int lblY = 555;
        // Unlike printLabel, the 14-character limit applies to the remark before its prefix is
        // added, and the whole remark prints on one row at 10,555.
        if (isChecked2) {
            //备注最多14个字
            if (!StringUtils.isEmpty(remark) && remark.length() > 14) {
                remark = remark.substring(0, 14);
            }
            printer.drawText(lblX + 0, lblY + 0, "备注:" + remark, 2, 0, 0, false, false);
        }
        if (isChecked) {
            // isChecked prints the pick-code text bold at size 3 at 10,600, larger than the size 2
            // printLabel uses for the same text.
            printer.drawText(10, 600, LabelUtil.getPickCodeText(dataBean), 3, 0, 1, false, false);
        }

        //取货人相关信息
        printer.drawText(10, 0 + 650, "收件人/代签人：", 2, 0, 0, false, false);
        printer.drawText(10, 0 + 650 + 25, "签收时间：  年  月  日", 2, 0, 0, false, false);
        int offX13 = 475;
        int offY13 = 650;
        int size13 = 1;
        int direction13 = 1;
        // The code type is fixed at 3 for both barcodes here, while printLabel picks 3 or 2 by
        // shipId length. The vertical one sits at 475,650 and the horizontal one at 10,735.
        int codeType13 = 3;
        int codeHeight13 = 60;
        printer.drawBarcode(offX13, offY13, ship_id, size13, direction13, codeType13, codeHeight13);
        ///寄件人/收件人信息
        printer.drawBarcode(10, 0 + 735, ship_id, 1, 0, 3, 50);

        int serviceLineX1 = 0;
        // The rule at 795 starts the lower copies: sender rows from 800 to 866 and receiver rows
        // from 900 to 966, four rows each, 22 apart.
        printer.drawLine(2, serviceLineX1 + 0, 0 + 795, 1130 - 0, 0 + 795, true);
        int serviceTxtX1 = serviceLineX1 + 10;

        printer.drawText(serviceTxtX1, 0 + 800, "寄件人：" + senderName, 2, 0, 0, false, false);//寄件人
        printer.drawText(serviceTxtX1, 22 + 800, "电话：" + senderPhone, 2, 0, 0, false, false);//寄件人电话
        printer.drawText(serviceTxtX1, 44 + 800, "寄件地址：" + sendAddress, 2, 0, 0, false, false);//寄件人地址前段
        printer.drawText(serviceTxtX1, 66 + 800, senderAddress, 2, 0, 0, false, false);//寄件人地址后段

        printer.drawText(serviceTxtX1, 0 + 900, "收件人：" + receiverName, 2, 0, 0, false, false);//收件人
        printer.drawText(serviceTxtX1, 22 + 900, "电话：" + receiverPhone, 2, 0, 0, false, false);//收件人电话
        printer.drawText(serviceTxtX1, 44 + 900, "收件地址：" + urecAddress, 2, 0, 0, false, false);//收件人地址前段
        printer.drawText(serviceTxtX1, 66 + 900, receiverAddress, 2, 0, 0, false, false);//收件人地址后段

        // left_bottom
        int left_bottom_1_X = 10;
        int left_bottom_1_Y = 995;
        printer.drawText(left_bottom_1_X, left_bottom_1_Y, "寄件人：" + senderName, 2, 0, 0, false, false);//寄件人
        printer.drawText(left_bottom_1_X, 22 + left_bottom_1_Y, "电话：" + senderPhone, 2, 0, 0, false, false);//寄件人电话
        printer.drawText(left_bottom_1_X, 44 + left_bottom_1_Y, "寄件地址：" + sendAddress, 2, 0, 0, false, false);//寄件人地址前段
        printer.drawText(left_bottom_1_X, 66 + left_bottom_1_Y, senderAddress, 2, 0, 0, false, false);//寄件人地址后段

        // left_bottom_2 starts 100 below left_bottom_1, the same gap as between the sender and
        // receiver blocks above; shipId then follows bold at 10,1188, a rule at 1218 and a size 1
        // footer at 10,1223.
        int left_bottom_2_X = 10;
        int left_bottom_2_Y = 1095;
        printer.drawText(left_bottom_2_X, left_bottom_2_Y, "收件人：" + receiverName, 2, 0, 0, false, false);//收件人
        printer.drawText(left_bottom_2_X, 22 + left_bottom_2_Y, "电话：" + receiverPhone, 2, 0, 0, false, false);//收件人电话
        printer.drawText(left_bottom_2_X, 44 + left_bottom_2_Y, "收件地址：" + urecAddress, 2, 0, 0, false, false);//收件人地址前段
        printer.drawText(left_bottom_2_X, 66 + left_bottom_2_Y, receiverAddress, 2, 0, 0, false, false);//收件人地址后段

        /* 运单编码 */
        printer.drawText(10, 0 + 1180 + 8, "运单编码:" + (StringUtils.isEmpty(ship_id) ? "" : ship_id), 2, 0, 1, false, false);
          /* 水平虚线 */
        printer.drawLine(2, 0, 0 + 1218, 740 - 0, 0 + 1218, false);
          /* 底部文字 */
        printer.drawText(10, 8 + 1215, "官方网址：http://www.express.example  客服热线：400-000-0000  寄件人联", 1, 0, 0, false, false);

        printer.print(0, 1);//打印结束
    }

    /**
     * 打印编号-大标签
     */
    public void printBarcodeTicket(String s) {
        String str = s;
        // Reached through onStatus tag 3 after an "OK" status. On a 586 by 300 page the barcode
        // goes to 10,50 (20 plus ys 30) with code type 4 and height 100, and its number at size 7
        // at 70,170.
        printer.setPage(586 , 300);

        int ys = 30;
        //一维条码
        printer.drawBarcode(10, 20 + ys, str, 1, 0, 4, 100);

        //运单码
        int shipCodeTextX = 70;
        int shipCodeTextY = 170;
        int shipCodeTextSize = 7;
        printer.drawText(shipCodeTextX, shipCodeTextY, str, shipCodeTextSize, 0, 0, false, false);

        printer.print(0, 1);
    }

    /**
     * 打印编号-小标签
     */
    public void printBarcodeSmall(String s) {
        String str = s;
        // Reached through onStatus tag 1. On a 586 by 220 page the barcode uses code type 3 and
        // height 80 at 10,30, with the number at size 6 at 60,110 just under it.
        printer.setPage(586, 220);
        //一维条码
        int barcodeX = 10;
        int barcodeY = 30;
        int barcodeWith = 3;
        int barcodeHeight = 80;
        printer.drawBarcode(barcodeX, barcodeY, str, 1, 0, barcodeWith, barcodeHeight);

        //运单条码文字
        int codeTextX = 60;
        int codeTextY = 110;
        int codeTextSize = 6;
        printer.drawText(codeTextX, codeTextY, str, codeTextSize, 0, 0, false, false);

        printer.print(0, 1);
    }

    /**
     * 打印带logo的取件码标签，下方为二维码及分行文本
     */
    public void printPickCodeWithLogo(String pickCode, String brand, String batchNo, String address, String printer) {
        // The parameter printer is a String that shadows the device field, so every device call in
        // this method has to go through this.printer. Offline type 3 passes senderPhone into that
        // parameter.
        int labelWidth = 586;
        int labelHeight = 300;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);
        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();

        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int offsetX = 0;
        int offsetY = 0;
        // The scaled bitmap's own width and height are passed, so the logo covers 150 by 32 at the
        // top left.
        this.printer.drawBitmap(offsetX, offsetY, resizeLogoBitmap.getWidth(), resizeLogoBitmap.getHeight(), resizeLogoBitmap);

        //网点信息
        int branchNameX = 340;
        int branchNameY = 0;
        int branchNameSize = 3;
        // batchNo at 340,0 in size 3, pickCode at 160,50 in size 4, and brand bold in size 7 at
        // 100,110; ys is 0 throughout, so the + ys terms leave the coordinates unchanged.
        this.printer.drawText(branchNameX, branchNameY + ys, batchNo, branchNameSize, 0, 0, false, false);

        //取件码
        int pickCodeX = 160;
        int pickCodeY = 50;
        int pickCodeSize = 4;

        this.printer.drawText(pickCodeX, pickCodeY + ys, pickCode, pickCodeSize, 0, 0, false, false);

        int pickDateX = 100;
        int pickDateY = 110;
        int pickDateSize = 7;
        this.printer.drawText(pickDateX, pickDateY + ys, brand, pickDateSize, 0, 1, false, false);

        //二维码
        if (!StringUtils.isEmpty(address)) {
            // QR code of address at 0,200, only for a non-empty address.
            int pickBarcodeX = 0;
            int pickBarcodeY = 200;
            int pickBarcodeWidth = 2;
            int pickBarcodeHeight = 3;
            this.printer.drawQrCode(pickBarcodeX, pickBarcodeY + ys, address, 0, pickBarcodeWidth, pickBarcodeHeight);
        }

        //二维码右侧文本，每行14个字
        if (!StringUtils.isEmpty(printer)) {
            // The string is split into rows of 14 at 210, 240 and 270, right of the QR code; the
            // third row holds everything from index 28 on. Example: 30 characters give rows 0 to
            // 13, 14 to 27 and 28 to 29.
            int len2 = printer.length();
            int firstTxtX = 100;
            int spaceY = 30;
            int firstTxtY = 210;
            int firstTxtSize = 2;
            if (len2 < 14) {
                this.printer.drawText(firstTxtX, firstTxtY + ys, printer.substring(0, len2), firstTxtSize, 0, 0, false, false);
            } else if (len2 >= 14 && len2 < 28) {
                this.printer.drawText(firstTxtX, firstTxtY + ys, printer.substring(0, 14), firstTxtSize, 0, 0, false, false);
                this.printer.drawText(firstTxtX, firstTxtY + ys + spaceY, printer.substring(14, len2), firstTxtSize, 0, 0, false, false);
            } else if (len2 >= 28) {
                this.printer.drawText(firstTxtX, firstTxtY + ys, printer.substring(0, 14), firstTxtSize, 0, 0, false, false);
                this.printer.drawText(firstTxtX, firstTxtY + ys + spaceY, printer.substring(14, 28), firstTxtSize, 0, 0, false, false);
                this.printer.drawText(firstTxtX, firstTxtY + ys + spaceY * 2, printer.substring(28, len2), firstTxtSize, 0, 0, false, false);
            }
        }

        this.printer.print(0, 1);
    }

    /**
     * 打印带“扫码关注”二维码的取件码标签
     */
    public void printScanLabel(String pickCode, String pickCodeSub, String branchName, String address) {
        // Callers pass (pickCode, brand, batchNo, address), so brand arrives as pickCodeSub and
        // batchNo as branchName.
        int labelWidth = 586;
        int labelHeight = 300;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();

        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizoeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int offsetX = 0;
        int offsetY = 0;
        this.printer.drawBitmap(offsetX, offsetY, resizoeLogoBitmap.getWidth(), resizoeLogoBitmap.getHeight(), resizoeLogoBitmap);

        //品牌
        int pickBrandX = 0;
        int qrCodeX = 280;
        int pickBrandY = 40;
        int pickBrandSize = 3;

        //关注
        int attentionY = 40;
        int attentionTextSize = 2;
        // branchName at 0,40 in size 3; the captions at 280 and the QR code at 340,0 appear only
        // for a non-empty address.
        this.printer.drawText(pickBrandX, pickBrandY + ys, branchName, pickBrandSize, 0, 0, false, false);

        if (!StringUtils.isEmpty(address)) {
            this.printer.drawText(qrCodeX, 10 + ys, "扫码", attentionTextSize, 0, 0, false, false);
            this.printer.drawText(qrCodeX, attentionY + ys, "关注", attentionTextSize, 0, 0, false, false);

            //二维码
            int pickCodeQRX = 340;
            int pickCodeQRY = 0;
            int pickCodeQRWidth_type = 2;
            this.printer.drawQrCode(pickCodeQRX, pickCodeQRY + ys, address, 0, pickCodeQRWidth_type, 2);
        }

        int date_X = 160;
        int date_Y = 70;
        int date_Size = 4;
        // pickCode at 160,70 in size 4, and pickCodeSub bold in size 7 at 100,150 as the largest
        // text on the label.
        this.printer.drawText(date_X, date_Y + ys, pickCode, date_Size, 0, 0, false, false);

        //取件码
        int pickCode_X = 100;
        int pickCode_Y = 150;
        int pickCode_Size = 7;
        this.printer.drawText(pickCode_X, pickCode_Y + ys, pickCodeSub, pickCode_Size, 0, 1, false, false);

        this.printer.print(0, 1);
    }

    /**
     * 打印带“扫码关注”二维码及条码的取件码标签
     */
    public void printFollowLabel(String pickCode, String phone, String branchName, String address, String senderPhone) {
        // Same header as printScanLabel: logo, branchName at 0,40, then the captions and the QR
        // code of address at 340,0 when address is non-empty.
        int labelWidth = 586;
        int labelHeight = 300;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();

        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizoeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int offsetX = 0;
        int offsetY = 0;
        this.printer.drawBitmap(offsetX, offsetY, resizoeLogoBitmap.getWidth(), resizoeLogoBitmap.getHeight(), resizoeLogoBitmap);

        //品牌
        int branchNameX = 0;
        int branchNameY = 40;
        int branchNameSize = 3;
        this.printer.drawText(branchNameX, branchNameY + ys, branchName, branchNameSize, 0, 0, false, false);
        int qrCodeX = 280;

        //关注
        int attentionY = 40;
        int attentionTextSize = 2;
        if (!StringUtils.isEmpty(address)) {
            this.printer.drawText(qrCodeX, 10 + ys, "扫码", attentionTextSize, 0, 0, false, false);
            this.printer.drawText(qrCodeX, attentionY + ys, "关注", attentionTextSize, 0, 0, false, false);

            //二维码
            int pickCodeQRX = 340;
            int pickCodeQRY = 0;
            int pickCodeQRwidth_type = 2;
            this.printer.drawQrCode(pickCodeQRX, pickCodeQRY + ys, address, 0, pickCodeQRwidth_type, 2);
        }

        int pickCode_X = 10;
        int pickCode_Y = 100;
        int pickCode_size = 4;

        int pickCodeSub_X = 170;
        int pickCodeSub_Y = 80;
        int pickCodeSubSize = 7;
        // pickCode at 10,100 in size 4, and phone bold in size 7 at 170,80.
        this.printer.drawText(pickCode_X, pickCode_Y + ys, pickCode, pickCode_size, 0, 0, false, false);
        this.printer.drawText(pickCodeSub_X, pickCodeSub_Y + ys, phone, pickCodeSubSize, 0, 1, false, false);

        //条码及条码文本
        if (!StringUtils.isEmpty(senderPhone)) {
            // senderPhone drives both the barcode at 10,190 (code type 2, height 60) and its text
            // at 30,260; both are skipped when it is empty.
            int addressBarCode_X = 10;
            int barCodeHeight = 60;
            int addressBarCode_Y = 190;
            int addressBarCodeWidth_type = 2;
            this.printer.drawBarcode(addressBarCode_X, addressBarCode_Y + ys, senderPhone, 1, 0, addressBarCodeWidth_type, barCodeHeight);
            int name_X = 30;
            int name_Y = 260;
            int name_size = 2;
            this.printer.drawText(name_X, name_Y + ys, senderPhone, name_size, 0, 0, false, false);
        }

        this.printer.print(0, 1);
    }

    /**
     * 打印带条码、二维码及分行文本的取件码标签
     */
    public void printLabelWide(String pickCode, String address, String branchName, String id, String remark, String accUserName) {
        // Online type 2 passes (pickCode, brand, batchNo, address, printer, senderPhone), so brand
        // arrives as address, batchNo as branchName, address as id, the printer string as remark
        // and senderPhone as accUserName.
        int labelWidth = 586;
        int labelHeight = 300;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();

        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizoeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        this.printer.drawBitmap(0, 0, resizoeLogoBitmap.getWidth(), resizoeLogoBitmap.getHeight(), resizoeLogoBitmap);

        //品牌
        int pickStationX = 0;
        int pickCodeStationY = 40;
        int pickStationSize = 3;
        this.printer.drawText(pickStationX, pickCodeStationY + ys, branchName, pickStationSize, 0, 0, false, false);

        //条码及条码文本
        if (!StringUtils.isEmpty(remark)) {
            // remark is printed as a barcode at 160,0 (code type 2, height 30) with its text at
            // 160,30, only when non-empty.
            int branchName_X = 160;
            int branchName_Y = 0;
            this.printer.drawBarcode(branchName_X, branchName_Y + ys, remark, 1, 0, 2, 30);

            int pickNumber_X = 160;
            int pickNumber_Y = 30;
            int pickNumber_size = 2;
            this.printer.drawText(pickNumber_X, pickNumber_Y + ys, remark, pickNumber_size, 0, 0, false, false);
        }

        //取件码
        int pickCode_X = 10;
        int pickCode_Y = 100;
        int pickCode_Size = 4;

        // pickCode at 10,100 in size 4, and the address parameter bold in size 7 at 170,80.
        this.printer.drawText(pickCode_X, pickCode_Y + ys, pickCode, pickCode_Size, 0, 0, false, false);

        int date_X = 170;
        int date_Y = 80;
        int date_Size = 7;

        this.printer.drawText(date_X, date_Y + ys, address, date_Size, 0, 1, false, false);

        //二维码
        if (!StringUtils.isEmpty(id)) {
            // QR code of id at 0,200, only when id is non-empty.
            int barCode_X = 0;
            int barCode_Y = 200;
            int barCodeWidth_type = 2;
            int barCodeHeight = 3;
            this.printer.drawQrCode(barCode_X, barCode_Y + ys, id, 0, barCodeWidth_type, barCodeHeight);
        }

        //二维码右侧文本，每行15个字
        if (!StringUtils.isEmpty(accUserName)) {
            // Rows start at 15 characters, but the second row stops at index 29, so it holds 14.
            // Example: 28 characters give rows 0 to 14 and 15 to 27; 29 characters take the
            // three-row branch, whose third row, substring(29, 29), is empty. Rows sit 30 apart
            // from 200.
            int len2 = accUserName.length();
            int topTxt_X = 100;
            int topTxt_Y = 200;
            int topTxt_Size = 2;
            int topTxt_spaceY = 30;
            if (len2 < 15) {
                this.printer.drawText(topTxt_X, topTxt_Y + ys, accUserName.substring(0, len2), topTxt_Size, 0, 0, false, false);
            } else if (len2 >= 15 && len2 < 29) {
                this.printer.drawText(topTxt_X, topTxt_Y + ys, accUserName.substring(0, 15), topTxt_Size, 0, 0, false, false);
                this.printer.drawText(topTxt_X, topTxt_Y + ys + topTxt_spaceY, accUserName.substring(15, len2), topTxt_Size, 0, 0, false, false);
            } else if (len2 >= 29) {
                this.printer.drawText(topTxt_X, topTxt_Y + ys, accUserName.substring(0, 15), topTxt_Size, 0, 0, false, false);
                this.printer.drawText(topTxt_X, topTxt_Y + ys + topTxt_spaceY, accUserName.substring(15, 29), topTxt_Size, 0, 0, false, false);
                this.printer.drawText(topTxt_X, topTxt_Y + ys + topTxt_spaceY * 2, accUserName.substring(29, len2), topTxt_Size, 0, 0, false, false);
            }
        }
        this.printer.print(0, 1);
    }

    /**
     * 打印大尺寸取件码标签，带“扫码关注”二维码及分行文本
     */
    public void printLabelTall(String accUserPhone, String branchName, String orderId, String address, String remark) {
        // Offline type 1 passes (pickCode, brand, batchNo, address, senderPhone), so the pick code
        // arrives as accUserPhone, brand as branchName, batchNo as orderId and senderPhone as
        // remark. The page is 460 high rather than 300.
        int labelWidth = 586;
        int labelHeight = 460;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();
        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int bmpOffsetX = 0;
        int bmpOffsetY = 0;
        this.printer.drawBitmap(bmpOffsetX, bmpOffsetY, resizeLogoBitmap.getWidth(), resizeLogoBitmap.getHeight(), resizeLogoBitmap);

        //品牌
        int pickCodeStation_X = 0;
        int pickCodeStation_Y = 40;
        int pickCodeStation_Size = 3;
        // orderId at 0,40 in size 3, under the logo.
        this.printer.drawText(pickCodeStation_X, pickCodeStation_Y + ys, orderId, pickCodeStation_Size, 0, 0, false, false);

        //扫码关注及二维码
        if (!StringUtils.isEmpty(address)) {
            // Smaller captions in size 1 at 180, rows 10 and 30, with the QR code at 220,0; all
            // are skipped for an empty address.
            int pickCodeEncoding_X = 180;
            int pickCodeEncoding_Y = 10;
            int pickCodeEncoding_Size = 1;
            int spaceY = 20;
            this.printer.drawText(pickCodeEncoding_X, pickCodeEncoding_Y + ys, "扫码", pickCodeEncoding_Size, 0, 0, false, false);
            this.printer.drawText(pickCodeEncoding_X, pickCodeEncoding_Y + ys + spaceY, "关注", pickCodeEncoding_Size, 0, 0, false, false);

            int qrCode_X = 220;
            int qrCode_Y = 0;
            int qrCodeSize = 2;
            int qrCodeWidth_type = 2;
            this.printer.drawQrCode(qrCode_X, qrCode_Y + ys, address, 0, qrCodeWidth_type, qrCodeSize);
        }

        //取件码
        int pickCode_X = 70;
        int pickCode_Y = 90;
        int pickCode_Size = 4;
        // accUserPhone at 70,90 in size 4, then branchName bold in size 7 at 40,160.
        this.printer.drawText(pickCode_X, pickCode_Y + ys, accUserPhone, pickCode_Size, 0, 0, false, false);

        int shipCode_X = 40;
        int shipCode_y = 160;
        int shipCode_Size = 7;
        this.printer.drawText(shipCode_X, shipCode_y + ys, branchName, shipCode_Size, 0, 1, false, false);

        //底部文本，每行8个字
        if (!StringUtils.isEmpty(remark)) {
            // remark rows of 8 at 0, second coordinates 290, 330, 370 and 410, bold in size 3; the
            // fourth row holds everything from index 24 on. Example: 20 characters give rows 0 to
            // 7, 8 to 15 and 16 to 19.
            int len = remark.length();
            int address_X = 0;
            int address_Y = 290;
            int address_Size = 3;
            int address_SpaceY = 40;
            if (len < 8) {
                this.printer.drawText(address_X, address_Y + ys, remark.substring(0, len), address_Size, 0, 1, false, false);
            } else if (len >= 8 && len < 16) {
                this.printer.drawText(address_X, address_Y + ys, remark.substring(0, 8), address_Size, 0, 1, false, false);
                this.printer.drawText(address_X, address_Y + ys + address_SpaceY, remark.substring(8, len), address_Size, 0, 1, false, false);
            } else if (len >= 16 && len < 24) {
                this.printer.drawText(address_X, address_Y + ys, remark.substring(0, 8), address_Size, 0, 1, false, false);
                this.printer.drawText(address_X, address_Y + ys + address_SpaceY, remark.substring(8, 16), address_Size, 0, 1, false, false);
                this.printer.drawText(address_X, address_Y + ys + address_SpaceY * 2, remark.substring(16, len), address_Size, 0, 1, false, false);
            } else if (len >= 24) {
                this.printer.drawText(address_X, address_Y + ys, remark.substring(0, 8), address_Size, 0, 1, false, false);
                this.printer.drawText(address_X, address_Y + ys + address_SpaceY, remark.substring(8, 16), address_Size, 0, 1, false, false);
                this.printer.drawText(address_X, address_Y + ys + address_SpaceY * 2, remark.substring(16, 24), address_Size, 0, 1, false, false);
                this.printer.drawText(address_X, address_Y + ys + address_SpaceY * 3, remark.substring(24, len), address_Size, 0, 1, false, false);
            }
        }
        this.printer.print(0, 1);
    }

    /**
     * 打印大尺寸取件码标签，带“扫码关注”二维码及底部条码
     */
    public void printLabelTallBarcode(String accUserPhone, String branchName, String pickCode, String address, String orderId) {
        // Online type 5 passes (pickCode, brand, batchNo, address, printer), so batchNo arrives as
        // pickCode and the printer string as orderId, which feeds the bottom barcode.
        int labelWidth = 586;
        int labelHeight = 460;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();
        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int bmpOffsetX = 0;
        int bmpOffsetY = 0;
        this.printer.drawBitmap(bmpOffsetX, bmpOffsetY, resizeLogoBitmap.getWidth(), resizeLogoBitmap.getHeight(), resizeLogoBitmap);

        //品牌
        int branchName_X = 0;
        int branchName_Y = 40;
        int branchName_Size = 3;
        // The pickCode parameter goes to 0,40 in size 3; the captions and QR code of address
        // follow the same positions as printLabelTall.
        this.printer.drawText(branchName_X, branchName_Y + ys, pickCode, branchName_Size, 0, 0, false, false);

        //扫码关注及二维码
        if (!StringUtils.isEmpty(address)) {
            int pickcode_X = 180;
            int pickcode_Size = 1;
            int pickcode_Y = 10;
            int pickcode_spaceY = 20;
            this.printer.drawText(pickcode_X, pickcode_Y + ys, "扫码", pickcode_Size, 0, 0, false, false);
            this.printer.drawText(pickcode_X, pickcode_Y + ys + pickcode_spaceY, "关注", pickcode_Size, 0, 0, false, false);

            int qrCodeX = 220;
            int qrCodeY = 0;
            int qrCodeSize = 2;
            int qrCodeWidth_type = 2;
            this.printer.drawQrCode(qrCodeX, qrCodeY + ys, address, 0, qrCodeWidth_type, qrCodeSize);
        }

        //取件码
        int accUserPhone_X = 70;
        int accUserPhone_Y = 90;
        int accUserPhone_Size = 4;
        // accUserPhone at 70,90 in size 4 and branchName bold in size 7 at 40,160, the same places
        // as in printLabelTall.
        this.printer.drawText(accUserPhone_X, accUserPhone_Y + ys, accUserPhone, accUserPhone_Size, 0, 0, false, false);

        int orderId_X = 40;
        int orderId_Y = 160;
        int orderId_Size = 7;
        this.printer.drawText(orderId_X, orderId_Y + ys, branchName, orderId_Size, 0, 1, false, false);

        //条形码
        if (!StringUtils.isEmpty(orderId)) {
            // The orderId barcode at 10,350 (code type 2, height 30) and its text at 10,380, only
            // when non-empty.
            int pickCodeX = 10;
            int pickCodeY = 350;
            int pickCodeWidth_type = 2;
            int pickCodeHeight = 30;
            this.printer.drawBarcode(pickCodeX, pickCodeY + ys, orderId, 1, 0, pickCodeWidth_type, pickCodeHeight);

            int address_X = 10;
            int address_Y = 380;
            int address_Size = 2;
            this.printer.drawText(address_X, address_Y + ys, orderId, address_Size, 0, 0, false, false);
        }

        this.printer.print(0, 1);
    }

    /**
     * 打印大尺寸取件码标签，顶部条码，底部二维码及分行文本
     */
    public void printLabelTallSmall(String accUserPhone, String branchName, String pickCodeEncoding, String pickCode, String pickCodeId, String accUserName) {
        // Online type 4 passes (pickCode, brand, batchNo, address, printer, senderPhone), so
        // batchNo arrives as pickCodeEncoding, address as pickCode (the QR content), the printer
        // string as pickCodeId and senderPhone as accUserName.
        int labelWidth = 586;
        int labelHeight = 460;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();
        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 150;
        int logoHeight = 32;
        Bitmap resizeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int bmpOffsetX = 0;
        int bmpOffsetY = 0;
        this.printer.drawBitmap(bmpOffsetX, bmpOffsetY, resizeLogoBitmap.getWidth(), resizeLogoBitmap.getHeight(), resizeLogoBitmap);


        //品牌
        int branchName_X = 190;
        int branchName_Y = 0;
        int branchName_Size = 3;
        // pickCodeEncoding at 190,0 in size 3, beside the logo.
        this.printer.drawText(branchName_X, branchName_Y + ys, pickCodeEncoding, branchName_Size, 0, 0, false, false);

        //条码及条码文本
        if (!StringUtils.isEmpty(pickCodeId)) {
            // The barcode of pickCodeId at 10,45 (code type 2, height 30), with its text 30 lower
            // at 10,75.
            int pickCodeEncoding_X = 10;
            int pickCodeEncoding_Y = 45;
            int pickCodeEncoding_Size = 2;
            int pickCodeEncoding_SpaceY = 30;
            this.printer.drawBarcode(pickCodeEncoding_X, pickCodeEncoding_Y + ys, pickCodeId, 1, 0, 2, 30);
            this.printer.drawText(pickCodeEncoding_X, pickCodeEncoding_Y + ys + pickCodeEncoding_SpaceY, pickCodeId, pickCodeEncoding_Size, 0, 0, false, false);
        }

        //取件码
        int pickCode_X = 70;
        int pickCode_Y = 100;
        int pickCode_size = 4;
        // accUserPhone at 70,100 in size 4, then branchName bold in size 7 at 40,160.
        this.printer.drawText(pickCode_X, pickCode_Y, accUserPhone, pickCode_size, 0, 0, false, false);

        int pickCodeId_X = 40;
        int pickCodeId_Y = 160;
        int pickCodeId_size = 7;
        this.printer.drawText(pickCodeId_X, pickCodeId_Y, branchName, pickCodeId_size, 0, 1, false, false);

        //二维码
        if (!StringUtils.isEmpty(pickCode)) {
            // QR code of pickCode at 10,290, only when non-empty.
            int barCode_X = 10;
            int barCode_Y = 290;
            int barCode_Size = 2;
            int barCodeHeight = 3;
            this.printer.drawQrCode(barCode_X, barCode_Y + ys, pickCode, 0, barCode_Size, barCodeHeight);
        }

        //二维码右侧文本，每行7个字
        if (!StringUtils.isEmpty(accUserName)) {
            // Rows of 7 at 110, second coordinates 290, 320, 350 and 380; the fourth row holds
            // everything from index 21 on. Example: 16 characters give rows 0 to 6, 7 to 13 and 14
            // to 15.
            int len = accUserName.length();
            int accUserName_X = 110;
            int accUserName_Y = 290;
            int accUserName_Size = 2;
            int accUserName_SpaceY = 30;

            if (len < 7) {
                this.printer.drawText(accUserName_X, accUserName_Y + ys, accUserName.substring(0, len), accUserName_Size, 0, 0, false, false);
            } else if (len >= 7 && len < 14) {
                this.printer.drawText(accUserName_X, accUserName_Y + ys, accUserName.substring(0, 7), accUserName_Size, 0, 0, false, false);
                this.printer.drawText(accUserName_X, accUserName_Y + ys + accUserName_SpaceY, accUserName.substring(7, len), accUserName_Size, 0, 0, false, false);
            } else if (len >= 14 && len < 21) {
                this.printer.drawText(accUserName_X, accUserName_Y + ys, accUserName.substring(0, 7), accUserName_Size, 0, 0, false, false);
                this.printer.drawText(accUserName_X, accUserName_Y + ys + accUserName_SpaceY, accUserName.substring(7, 14), accUserName_Size, 0, 0, false, false);
                this.printer.drawText(accUserName_X, accUserName_Y + ys + accUserName_SpaceY * 2, accUserName.substring(14, len), accUserName_Size, 0, 0, false, false);
            } else if (len >= 21) {
                this.printer.drawText(accUserName_X, accUserName_Y + ys, accUserName.substring(0, 7), accUserName_Size, 0, 0, false, false);
                this.printer.drawText(accUserName_X, accUserName_Y + ys + accUserName_SpaceY, accUserName.substring(7, 14), accUserName_Size, 0, 0, false, false);
                this.printer.drawText(accUserName_X, accUserName_Y + ys + accUserName_SpaceY * 2, accUserName.substring(14, 21), accUserName_Size, 0, 0, false, false);
                this.printer.drawText(accUserName_X, accUserName_Y + ys + accUserName_SpaceY * 3, accUserName.substring(21, len), accUserName_Size, 0, 0, false, false);
            }
        }
        this.printer.print(0, 1);
    }

    /**
     * 打印小尺寸取件码标签，带“扫码关注”二维码
     */
    public void printCompactLabel(String orderId, String address, String pickCodeEncoding, String accUserName) {
        // An overload of the private printCompactLabel(DataBean, ...); Java picks this one from
        // the four String arguments. Callers pass (pickCode, brand, batchNo, address), so pickCode
        // arrives as orderId, brand as address, batchNo as pickCodeEncoding and address as
        // accUserName, the QR content.
        int labelWidth = 586;
        int labelHeight = 220;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();
        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        // The smaller 100 by 28 logo, on a page 220 high.
        int logoWidth = 100;
        int logoHeight = 28;
        Bitmap resizeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int logoBmpOffsetX = 0;
        int logoBmpOffsetY = 0;
        this.printer.drawBitmap(logoBmpOffsetX, logoBmpOffsetY, resizeLogoBitmap.getWidth(), resizeLogoBitmap.getHeight(), resizeLogoBitmap);

        //品牌
        int brand_X = 0;
        int brand_Y = 30;
        int brand_Size = 2;
        // pickCodeEncoding at 0,30 in size 2; the captions at 170, rows 10 and 30, and the QR code
        // at 210,0 appear only for a non-empty accUserName.
        this.printer.drawText(brand_X, brand_Y + ys, pickCodeEncoding, brand_Size, 0, 0, false, false);

        //扫码关注及二维码
        if (!StringUtils.isEmpty(accUserName)) {
            int orderId_X = 170;
            int orderId_Y = 10;
            int orderId_Size = 1;
            int orderId_SpaceY = 20;
            this.printer.drawText(orderId_X, orderId_Y + ys, "扫码", orderId_Size, 0, 0, false, false);
            this.printer.drawText(orderId_X, orderId_Y + orderId_SpaceY + ys, "关注", orderId_Size, 0, 0, false, false);

            int pickCodeEncoding_X = 210;
            int pickCodeEncoding_Y = 0;
            int pickCodeEncoding_Size = 2;
            int pickCodeEncoding_Width = 2;
            this.printer.drawQrCode(pickCodeEncoding_X, pickCodeEncoding_Y + ys, accUserName, 0, pickCodeEncoding_Width, pickCodeEncoding_Size);
        }

        //取件码
        int pickcode_X = 100;
        int pickcode_Y = 80;
        int pickcode_Size = 3;
        // orderId bold in size 3 at 100,80.
        this.printer.drawText(pickcode_X, pickcode_Y + ys, orderId, pickcode_Size, 0, 1, false, false);

        //短文本用大字体
        if (!StringUtils.isEmpty(address) && address.length() < 5) {
            // address is drawn bold at 60,120 in size 7 when non-empty and shorter than 5
            // characters, and in size 6 otherwise. Example: "12-3" gets size 7; "12-34" and an
            // empty value get size 6.
            this.printer.drawText(60, 120 + ys, address, 7, 0, 1, false, false);
        } else {
            this.printer.drawText(60, 120 + ys, address, 6, 0, 1, false, false);
        }

        this.printer.print(0, 1);
    }

    /**
     * 打印小尺寸取件码标签，带“扫码关注”二维码及底部条码
     */
    public void printCompactBarcodeLabel(String orderId, String address, String pickCodeEncoding, String accUserName, String shipId) {
        // Online type 0 passes (pickCode, brand, batchNo, address, printer), so brand arrives as
        // address, batchNo as pickCodeEncoding, address as accUserName (the QR content) and the
        // printer string as shipId.
        int labelWidth = 586;
        int labelHeight = 220;
        int ys = 0;//Y轴默认值

        //重新初始化标签的宽度和长度
        this.printer.setPage(labelWidth, labelHeight);

        //打印logo
        Resources resources = BaseApplication.getApplication().getResources();
        Bitmap icon01 = BitmapUtil.decodeResource(resources, R.drawable.pickcode_logo_m);
        int logoWidth = 100;
        int logoHeight = 28;
        Bitmap resizeLogoBitmap = BitmapUtil.scale(icon01, logoWidth, logoHeight);
        int bmpOffsetX = 0;
        int bmpOffsetY = 0;
        this.printer.drawBitmap(bmpOffsetX, bmpOffsetY, resizeLogoBitmap.getWidth(), resizeLogoBitmap.getHeight(), resizeLogoBitmap);

        // 品牌
        int brand_X = 0;
        int brand_Y = 30;
        int brand_Size = 2;
        this.printer.drawText(brand_X, brand_Y + ys, pickCodeEncoding, brand_Size, 0, 0, false, false);

        //扫码关注及二维码
        if (!StringUtils.isEmpty(accUserName)) {
            int orderId_X = 170;
            int orderId_Y = 10;
            int orderId_Size = 1;
            int orderId_spaceY = 20;
            this.printer.drawText(orderId_X, orderId_Y + ys, "扫码", orderId_Size, 0, 0, false, false);
            this.printer.drawText(orderId_X, orderId_Y + orderId_spaceY + ys, "关注", orderId_Size, 0, 0, false, false);

            int pickCodeEncoding_X = 210;
            int pickCodeEncoding_Y = 0;
            int pickCodeEncoding_Size = 2;
            int pickCodeEncoding_Width = 2;
            this.printer.drawQrCode(pickCodeEncoding_X, pickCodeEncoding_Y + ys, accUserName, 0, pickCodeEncoding_Width, pickCodeEncoding_Size);
        }

        //取件码
        int accUserName_X = 90;
        int accUserName_Y = 50;
        int accUserName_Size = 3;
        // orderId bold in size 3 at 90,50 and address bold in size 5 at 60,75, both higher than in
        // printCompactLabel, above the barcode that starts at 135.
        this.printer.drawText(accUserName_X, accUserName_Y + ys, orderId, accUserName_Size, 0, 1, false, false);

        int orderId_X = 60;
        int orderId_Y = 75;
        int orderId_Size = 5;
        this.printer.drawText(orderId_X, orderId_Y + ys, address, orderId_Size, 0, 1, false, false);

        //条形码
        if (!StringUtils.isEmpty(shipId)) {
            // The shipId barcode at 40,135 with code type 1 and height 30, and its text at 40,170,
            // only when non-empty.
            int pickCodeX = 40;
            int pickCodeY = 135;
            int pickcodeWidth = 1;
            int pickcodeHeight = 30;
            this.printer.drawBarcode(pickCodeX, pickCodeY + ys, shipId, 1, 0, pickcodeWidth, pickcodeHeight);

            int codeText_X = 40;
            int codeText_Y = 170;
            int codeText_Size = 2;
            this.printer.drawText(codeText_X, codeText_Y + ys, shipId, codeText_Size, 0, 0, false, false);
        }

        this.printer.print(0, 1);
    }
}
