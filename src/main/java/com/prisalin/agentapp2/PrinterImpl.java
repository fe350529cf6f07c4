package com.prisalin.agentapp2;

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
    public void openPort(ConnectCallback connectCallback) {
        // The connect runs on a pool thread, and every callback fires on that thread, not the
        // caller's. Each status is set before the matching callback, so a callback reading
        // PrinterManager already sees the new status. connectCallback may be null.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                PrinterManager.getInstance().setStatus(288);

                if (connectCallback != null) {
                    connectCallback.onConnecting();
                }

                try {

                    int nRet = PrinterSdk.PortOpenBT(PrinterManager.getInstance().getAddress());
                    // A return of 0 is the only success. Any other value, and any exception below,
                    // end in the same failure status and onConnectFail.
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
                    e.printStackTrace();
                    PrinterManager.getInstance().setStatus(576);
                    if (connectCallback != null) {
                        connectCallback.onConnectFail();
                    }
                }
            }
        });

    }

    /**
     * Runs on the caller's thread. The status is set after the try, so it changes even when
     * PortClose throws.
     */
    @Override
    public void closePort() {
        try {
            PrinterSdk.PortClose();
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }
        PrinterManager.getInstance().setStatus(144);
    }

    /**
     * Queries the SDK directly on the calling thread. It does not read the status held in
     * PrinterManager.
     */
    @Override
    public boolean isConnected() {
        return PrinterSdk.IsOpened();
    }

    @Override
    public void printByType(final int type, final String contentPrint) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int statusCode = PrinterSdk.getstatus();

                    // Only codes 0 and 75 go on to print. Codes 1, 2, 6 and any other code show a
                    // toast and return, so nothing is sent to the printer. The toast is raised
                    // from the pool thread.
                    switch (statusCode) {
                        case 0: {       //正常，准备接收打印任务
                            break;
                        }
                        case 1: {
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_doning));
                            return;
                        }
                        case 2: {
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_out_of_paper));
                            return;
                        }
                        case 6: {       //打印机开盖
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_open_cover));
                            return;
                        }
                        case 75: {
                            break;
                        }
                        default: {
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_error));
                            return;
                        }
                    }
                    // Only types 1 and 3 print. Any other type passes the status check and then
                    // does nothing.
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
     * Returns true only for codes 0 and 75. Every other code shows its toast and returns false. If
     * getstatus throws, the result is false and no toast is shown.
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
                    ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_doning));
                    break;
                }
                case 2: {
                    ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_out_of_paper));
                    break;
                }
                case 6: {  //打印机开盖
                    ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_open_cover));
                    break;
                }
                case 75: {
                    isReady = true;
                    break;
                }
                default: {
                    ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_error));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady;
    }

    @Override
    public void queryStatus(final PrintReadyCallback callback) {
        // The status read runs on an io thread and the result is delivered on the main thread, so
        // onReady runs on the main thread. The callback is called only when the printer is ready.
        // A not-ready result produces no call at all, and errors are swallowed in onError.
        Observable.create(e -> emitStatus(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // callback is used without a null check, so it must not be null whenever
                        // the printer reports ready.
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
     * Emits exactly one value. checkPrinterStatus catches its own exceptions, so a boolean is
     * always emitted.
     */
    private void emitStatus(ObservableEmitter emitter) throws Throwable {
        emitter.onNext(checkPrinterStatus());
    }

    /**
     * isHalf picks one of two printType tables. printQrLabel and printPickupCode appear in both
     * tables under different numbers. A printType outside the chosen table does nothing. No status
     * check runs before these layouts.
     */
    @Override
    public void printByMode(boolean isHalf, final int printType, final String textL, final String textR, final String topSubject, final String qrCodeText, final String barCodeLine, final String simpleCodeText) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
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

    /**
     * The status check runs first on the pool thread, and compact then picks the layout.
     * Exceptions here are printed and dropped, including those from reading orderData before a
     * layout's own try.
     */
    @Override
    public void printOrder(final boolean compact, final PrintOrderRes.Response.DataBean orderData, final boolean printItemInfo, final boolean printShipTime, final boolean printRemark) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询状态
                    int statusCode = PrinterSdk.getstatus();
                    // Here code 75 is not listed, so it falls into the default error toast. Only 0
                    // prints, whereas printByType and checkPrinterStatus also accept 75.
                    switch (statusCode) {
                        case 0: {    // 正常，准备接收打印任务
                            break;
                        }
                        case 1: {
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_doning));
                            return;
                        }
                        case 2: {
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_out_of_paper));
                            return;
                        }
                        case 6: {    // 打印机开盖
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_open_cover));
                            return;
                        }
                        default: {    // 其他所有状态
                            ToastUtils3.showToast(ToastUtils3.getString(R.string.str_printer_error));
                            return;
                        }
                    }
                    // 按版式打印面单
                    if (compact) {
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

    /**
     * Every layout follows the same order: set the print area and page width, queue the items,
     * then call Form and Print. If anything throws before Print, the job is never printed and the
     * exception is only logged to the stack trace.
     */
    public void printDoubleLabel(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine) {
        try {
            int codeTopDistance = 140;
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            // The logo is scaled to 100 x 28 here and in printPickupCode, which use the 240-high
            // area. Layouts with the 320- or 480-high area use 150 x 32.
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 100, 28);
            PrinterSdk.Expanded(codeTopDistance + "", "0", bitmapLogo, 0);

            // 标题
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "30", topSubject);

            // 二维码 上 二维码 右 关注
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大码
            PrinterSdk.SetBold("1");
            // Magnification and bold are set before the text and restored to 1 and 0 right after,
            // so later items print at normal size.
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "70", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 右码
            codeTopDistance += 130;
            // The right code sits 130 further along than the left one (140 + 130 = 270), on the
            // same "70" line.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "70", textR);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 条形码和小码
            if (!StringUtils2.isEmpty(barCodeLine)) {
                // The barcode and its number print only when barCodeLine is not empty.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "132", false, "7", "0", "5", barCodeLine);
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "140", "162", barCodeLine);
            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void printBarcodeLabel(String textL, String textR, String topSubject, String qrCodeText, String barCodeLine) {
        try {
            int codeTopDistance = 40;
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(0 + "", "0", bitmapLogo, 0);

            // 标题
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", topSubject);

            // 二维码 上 二维码 右 关注
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大码
            codeTopDistance += 60;
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", textL);
            PrinterSdk.SetMag("1", "1");
            // Bold is switched on after the left code, so only the right code prints bold. It is
            // switched off again after the right code.
            PrinterSdk.SetBold("1");

            // 右码
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            if (!StringUtils2.isEmpty(barCodeLine)) {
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
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(0 + "", "0", bitmapLogo, 0);

            // 标题
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", "40", topSubject);

            // 条形码
            if (!StringUtils2.isEmpty(barCodeLine)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "150", "0", false, "7", "0", "5", barCodeLine);
                // 条形码下边打印号码
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "150", "30", barCodeLine);
            }

            // 大码
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", "80", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 右码
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "160", "2", "3", qrCodeText);
            }

            // 小码
            if (!StringUtils2.isEmpty(simpleCodeText)) {
                int lengthMax = simpleCodeText.length();
                // Text is cut into lines of 14. Fewer than 14 characters give one line, 14–27 give
                // two, and 28 or more give three. The third line holds everything from 28 on with
                // no limit. Exactly 14 characters print an empty second line. For example, 30
                // characters print as 0–13, 14–27 and 28–29.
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
            int codeTopDistance = 0;
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            // codeTopDistance is reassigned before each block rather than accumulated: 0 for the
            // logo, 40 for the title, 70 for the large code and 120 for the lower code.
            PrinterSdk.Expanded(0 + "", codeTopDistance + "", bitmapLogo, 0);

            // 标题
            codeTopDistance = 40;
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 0 + "", codeTopDistance + "", topSubject);

            // 上二维码
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大码
            codeTopDistance = 70;
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 160 + "", codeTopDistance + "", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 下方大号码
            codeTopDistance = 120;
            // An empty textR, or one of 5 or more characters, starts at 20 instead of 40 at
            // magnification 7.
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            int codeTopDistance = 0;
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            // logo
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(0 + "", codeTopDistance + "", bitmapLogo, 0);

            // 标题
            codeTopDistance = 0;
            // The title is placed at 380, level with the logo at 0, rather than under it as in the
            // other layouts.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", 380 + "", codeTopDistance + "", topSubject);

            // 大码
            codeTopDistance = 80;
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "160", "2", "3", qrCodeText);
            }

            // 附加文字，每行最多 14 字
            if (!StringUtils2.isEmpty(simpleCodeText)) {
                // Same 14-per-line split as in printCodeLabel. From 28 characters on, the third
                // line takes the whole rest.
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

            int codeTopDistance = 140;

            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");//页面范围
            PrinterSdk.PageWidth("740");

            // Logo resize to 100 * 28
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 100, 28);
            PrinterSdk.Expanded(codeTopDistance + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "30", topSubject);

            // 关注
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                // 打印二维码
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "70", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 第二排取件码
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
        // Reached from printByType type 3, after the status check. The number under the barcode
        // prints bold at magnification 5.
        try {

            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");//页面范围
            PrinterSdk.PageWidth("740");
            // 打印条码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "120", "60", false, "7", "0", "5", barcode);
            //再打印条形码下面的号码
            PrinterSdk.SetBold("1");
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
        // Reached from printByType type 1, after the status check. The waybill number prints bold
        // at magnification 3 next to the barcode.
        try {
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");//页面范围
            PrinterSdk.PageWidth("740");

            // 打印条码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "160", "50", false, "7", "0", "5", shipId);

            // 条码下方的运单号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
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
            int codeTopDistance = 140;
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");//页面范围
            PrinterSdk.PageWidth("740");

            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(codeTopDistance + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", codeTopDistance + "", "40", topSubject);

            // 关注
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 第二排取件码
            codeTopDistance += 40;
            // The second row sits at 140 + 40 = 180.
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            if (!StringUtils2.isEmpty(barCodeLine)) {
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
            int codeTopDistance = 100;
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");//页面范围
            PrinterSdk.PageWidth("740");

            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(140 + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "40", topSubject);

            // 关注
            if (!StringUtils2.isEmpty(qrCodeText)) {
                // 打印二维码
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "40", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "0", "2", "2", qrCodeText);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "100", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");


            // 第二排取件码
            codeTopDistance += 50;
            // The second row sits at 100 + 50 = 150.
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            if (!StringUtils2.isEmpty(simpleCodeText)) {
                int lengthMax = simpleCodeText.length();
                // Text is cut into lines of 8, spaced 40 apart from 300, on up to four lines. From
                // 24 characters on, the fourth line takes the whole rest. For example, 19
                // characters print as 0–7, 8–15 and 16–18.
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
            int codeTopDistance = 100;
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");//页面范围
            PrinterSdk.PageWidth("740");

            // 打印图标
            Bitmap bitmapLogo = BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m);
            bitmapLogo = BitmapUtil.scale(bitmapLogo, 150, 32);
            PrinterSdk.Expanded(140 + "", "0", bitmapLogo, 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "370", "0", topSubject);

            // 打印条码
            if (!StringUtils2.isEmpty(barCodeLine)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "60", true, "7", "0", "5", barCodeLine);
            }

            // 大号取件码
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", textL);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            // 第二排取件码
            codeTopDistance += 80;
            // The second row sits at 100 + 80 = 180.
            if (!StringUtils2.isEmpty(textR) && textR.length() < 5) {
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
            if (!StringUtils2.isEmpty(qrCodeText)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "140", "300", "2", "3", qrCodeText);
            }

            // 小码
            if (!StringUtils2.isEmpty(simpleCodeText)) {
                int lengthMax = simpleCodeText.length();
                // Same 8-per-line split as printTallLabel, but the lines are 30 apart and start at
                // offset 240. The fourth line takes everything from 24 on.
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
        // This runs before the try, so a null orderData throws here and is caught only by the
        // catch in printOrder's worker. An empty time becomes "", and "".split(" ") still yields
        // one empty element, so timeParts[0] always exists. A value "A B" prints A and B on two
        // lines; any third token is not printed.
        String[] timeParts = (StringUtils2.isEmpty(orderData.getPrintedTime()) ? "" : orderData.getPrintedTime()).split(" ");
        // Positions follow the same rule: there is always at least one element, and up to three
        // print one under another at 250, 300 and 350. Further tokens are dropped. The split is on
        // a single space, so two spaces in a row give an empty token that still takes a line.
        String[] positions = (StringUtils2.isEmpty(orderData.getPosition()) ? "" : orderData.getPosition()).split(" ");
        String senderProvinceName = StringUtils2.isEmpty(orderData.getSenderProvinceName()) ? "" : orderData.getSenderProvinceName();
        String senderCityName = StringUtils2.isEmpty(orderData.getSenderCityName()) ? "" : orderData.getSenderCityName();
        String senderCountyName = StringUtils2.isEmpty(orderData.getSenderCountyName()) ? "" : orderData.getSenderCountyName();
        String senderAddress = StringUtils2.isEmpty(orderData.getSenderAddress()) ? "" : orderData.getSenderAddress();
        String senderArea = senderProvinceName + senderCityName + senderCountyName;
        String receiverProvinceName = StringUtils2.isEmpty(orderData.getReceiverProvinceName()) ? "" : orderData.getReceiverProvinceName();
        String receiverCityName = StringUtils2.isEmpty(orderData.getReceiverCityName()) ? "" : orderData.getReceiverCityName();
        String receiverCountyName = StringUtils2.isEmpty(orderData.getReceiverCountyName()) ? "" : orderData.getReceiverCountyName();
        String receiverAddress = StringUtils2.isEmpty(orderData.getReceiverAddress()) ? "" : orderData.getReceiverAddress();
        String receiverArea = receiverProvinceName + receiverCityName + receiverCountyName;
        try {
            String branchName = StringUtils2.isEmpty(orderData.getBranchName()) ? "" : orderData.getBranchName();
            String receiverName = StringUtils2.isEmpty(orderData.getReceiverName()) ? "" : orderData.getReceiverName();
            String receiverPhone = StringUtils2.isEmpty(orderData.getReceiverPhone()) ? "" : orderData.getReceiverPhone();
            String senderName = StringUtils2.isEmpty(orderData.getSenderName()) ? "" : orderData.getSenderName();
            String senderPhone = StringUtils2.isEmpty(orderData.getSenderPhone()) ? "" : orderData.getSenderPhone();
            String shipId = StringUtils2.isEmpty(orderData.getShipId()) ? "" : orderData.getShipId();

            // The full label uses an area 1270 high, against 1020 for the compact one. Horizontal
            // rules at 220, 835 and 1225 separate its sections.
            PrinterSdk.printAreaSize("0", "740", "740", "1270", "1");//页面范围
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "0", "始发网点：" + branchName);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // 收件人信息
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "45", "收件人：" + receiverName);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "69", "收件电话：" + receiverPhone);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "93", "收件地址：" + receiverArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "117", receiverAddress);

            // 重量、体积、打印时间
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "5", "0", "380", "0", (StringUtils2.isEmpty(orderData.getRealWeight()) ? "" : orderData.getRealWeight()) + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "45", "体积：" + (StringUtils2.isEmpty(orderData.getSize()) ? "" : orderData.getSize()));
            // The first and second tokens of the printed time go on separate lines, 20 apart.
            if (timeParts.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "65", timeParts[0]);
            }
            if (timeParts.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "85", timeParts[1]);
            }

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "153", StringUtils2.isEmpty(orderData.getPwpac()) ? "" : orderData.getPwpac());
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.Line("0", "220", "1130", "220", "2");
            PrinterSdk.Line("450", "220", "450", "670", "2");
            PrinterSdk.SetBold("0");
            // The QR code and both code128 barcodes further down all encode shipId. An empty
            // shipId is still passed to the SDK.
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "225", "2", "10", shipId);

            // 库位号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            if (positions.length >= 1) {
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
            PrinterSdk.Line("0", "440", "450", "440", "2");
            PrinterSdk.Line("0", "500", "450", "500", "2");
            // The lines at 440 and 500 frame the waybill number line at 465.
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "465", "运单编码: " + shipId);

            // 商品信息，最多 11 字
            if (printItemInfo) {
                String itemTypeName = StringUtils2.isEmpty(orderData.getItemTypeName()) ? "" : orderData.getItemTypeName();
                // Only the first 11 characters of the item type name print. Shorter names pass
                // unchanged.
                String itemText = !StringUtils2.isEmpty(itemTypeName) && 11 < itemTypeName.length() ? itemTypeName.substring(0, 11) : itemTypeName;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "510", "商品信息：" + itemText);
            }
            // 备注，最多 14 字
            if (printRemark) {
                String remark = StringUtils2.isEmpty(orderData.getRemark()) ? "" : orderData.getRemark();
                // Only the first 14 characters of the remark print.
                String remarkText = !StringUtils2.isEmpty(remark) && remark.length() > 14 ? remark.substring(0, 14) : remark;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "545", "备注：" + remarkText);
            }
            if (printShipTime) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "580", LabelUtil.formatShipTime(orderData));
            }
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "630", "收件人/代签人：");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "655", "签收时间：  年  月  日");
            PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50", "475", "600", true, "7", "0", "5", shipId);
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "10", "755", true, "7", "0", "5", shipId);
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
        // Same split rule as the full label: there is always at least one element. Up to three
        // print side by side at 100, 200 and 400; further tokens are dropped.
        String[] strings = (StringUtils2.isEmpty(orderData.getPosition()) ? "" : orderData.getPosition()).split(" ");
        String printedTime = StringUtils2.isEmpty(orderData.getPrintedTime()) ? "" : orderData.getPrintedTime();
        String provinceName = StringUtils2.isEmpty(orderData.getReceiverProvinceName()) ? "" : orderData.getReceiverProvinceName();
        String cityName = StringUtils2.isEmpty(orderData.getReceiverCityName()) ? "" : orderData.getReceiverCityName();
        String districtName = StringUtils2.isEmpty(orderData.getReceiverCountyName()) ? "" : orderData.getReceiverCountyName();
        String receiverAddressName = StringUtils2.isEmpty(orderData.getReceiverAddress()) ? "" : orderData.getReceiverAddress();
        String receiverArea = provinceName + cityName + districtName;
        String senderProvinceName = StringUtils2.isEmpty(orderData.getSenderProvinceName()) ? "" : orderData.getSenderProvinceName();
        String senderCityName = StringUtils2.isEmpty(orderData.getSenderCityName()) ? "" : orderData.getSenderCityName();
        String senderCountyName = StringUtils2.isEmpty(orderData.getSenderCountyName()) ? "" : orderData.getSenderCountyName();
        String senderAddressName = StringUtils2.isEmpty(orderData.getSenderAddress()) ? "" : orderData.getSenderAddress();
        String senderArea = senderProvinceName + senderCityName + senderCountyName;

        // 姓名最多 10 字
        String receiverName = StringUtils2.isEmpty(orderData.getReceiverName()) ? "" : orderData.getReceiverName();
        // A name longer than 10 characters is cut to its first 10 before it is joined with the
        // phone number.
        if (!StringUtils2.isEmpty(receiverName)) {
            if (10 < receiverName.length()) {
                receiverName = receiverName.substring(0, 10);
            }
        }
        String senderName = StringUtils2.isEmpty(orderData.getSenderName()) ? "" : orderData.getSenderName();
        if (!StringUtils2.isEmpty(senderName)) {
            if (10 < senderName.length()) {
                senderName = senderName.substring(0, 10);
            }
        }
        final String shipId = StringUtils2.isEmpty(orderData.getShipId()) ? "" : orderData.getShipId();
        // The values above are computed outside the try, so a null orderData throws to the catch
        // in printOrder.
        try {
            PrinterSdk.printAreaSize("0", "740", "740", "1020", "1");//页面范围
            PrinterSdk.PageWidth("740");
            // Most divider lines span 4–576. Three stop at 424, where a vertical line from 304 to
            // 760 splits off the right column.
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
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "20", "44", "快递驿站");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", "80", printedTime);

            // 库位号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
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
            if (!StringUtils2.isEmpty(shipId) && shipId.length() > 16) {
                // An empty shipId fails the length test, so Barcode is still called with "" using
                // the "2" setting.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100", "194", false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100", "194", false, "7", "0", "5", shipId);
            }
            // TEXT 号码
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "200", "279", shipId);

            // 网点名称，按长度换字号或分行
            String branchName = orderData.getBranchName();
            if (StringUtils2.isEmpty(branchName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", "324", "");
            } else {
                int branchLength = branchName.length();
                // Up to 12 characters print in font 2. From 13 to 16 they print in the smaller
                // font 1 on one line. From 17 to 33 the name splits after 17 into two lines at 314
                // and 334. From 34 on, only the first 34 print. For example, 20 characters print
                // as 0–16 and 17–19.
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
            if (!StringUtils2.isEmpty(shipId) && shipId.length() > 16) {
                // Uses the same 16-character threshold as the horizontal barcode, so both change
                // setting together.
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80", "484", "755", false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80", "484", "755", false, "7", "0", "5", shipId);
            }
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "390", StringUtils2.isEmpty(orderData.getPwpac()) ? "" : orderData.getPwpac());
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // shipId is printed a second time, in the rotated TEXT90 style.
            PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0", "454", "660", shipId);

            // 收件人
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", "460", "收");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // 姓名 手机号
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "450", receiverName + " " + (StringUtils2.isEmpty(orderData.getReceiverPhone()) ? "" : orderData.getReceiverPhone()));
            // 地址，每行 16 字
            String receiverAddress = receiverArea + " " + receiverAddressName;
            // The joined string always contains the space, so it is never empty. It prints 16
            // characters per line on up to four lines, 30 apart from 480, and anything past 64 is
            // dropped. For example, 40 characters print as 0–15, 16–31 and 32–39.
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
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "40", "610", senderName + " " + (StringUtils2.isEmpty(orderData.getSenderPhone()) ? "" : orderData.getSenderPhone()));

            // The sender uses the same 16-per-line split as the receiver, with lines starting at
            // 640. Text past 64 characters is dropped.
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
                String itemTypeName = StringUtils2.isEmpty(orderData.getItemRemark()) ? "" : orderData.getItemRemark();
                if (!StringUtils2.isEmpty(itemTypeName)) {
                    if (11 < itemTypeName.length()) {
                        itemTypeName = itemTypeName.substring(0, 11);
                    }
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "780", "商品信息:" + itemTypeName);
            }
            if (printShipTime) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "820", LabelUtil.formatShipTime(orderData));
            }

            String realWeight = orderData.getRealWeight();
            // An empty weight prints as "0.00KG".
            String totalPrice = StringUtils2.isEmpty(realWeight) ? "0.00" : realWeight;
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "424", "780", totalPrice + "KG");

            // * 打印 备注，每行 15 字
            if (printRemark) {
                if (!StringUtils2.isEmpty(orderData.getRemark())) {
                    String RemarkName = "备注:" + orderData.getRemark();
                    // The "备注:" prefix counts toward the 15-character lines, so at most 45
                    // characters print including the prefix, which leaves 42 for the remark. For
                    // example, a 20-character remark gives 23 characters, printed as 0–14 on the
                    // first line and 15–22 on the second.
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
                    // With printRemark on and no remark, the "备注:" label still prints on its own.
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", "860", "备注:");
                }
            }

            // 已验视 方框
            PrinterSdk.Line("414", "850", "536", "850", "2");
            // Together with the line above, these make the box 414–536 by 850–890 around "已验视". It
            // is always printed.
            PrinterSdk.Line("414", "890", "536", "890", "2");
            PrinterSdk.Line("414", "850", "414", "890", "2");
            PrinterSdk.Line("536", "850", "536", "890", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "436", "860", "已验视");

            // ZCW 类型方框
            if ("ZCW".equals(orderData.getTypeZcw())) {
                // "ZCW".equals(...) does not fail on null, so a missing type simply skips the box.
                // This box sits 10 below the 已验视 box, at 900–940.
                PrinterSdk.Line("414", "900", "536", "900", "2");
                PrinterSdk.Line("414", "940", "536", "940", "2");
                PrinterSdk.Line("414", "900", "414", "940", "2");
                PrinterSdk.Line("536", "900", "536", "940", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "436", "910", "合作平台");
            }

            // 保价方框
            if (!LabelUtil.isEmptyAmount(orderData.getValueInsured())) {
                // The declared-value box prints only when LabelUtil.isEmptyAmount returns false.
                // It shows the getValueInsured string as-is after ￥.
                PrinterSdk.Line("400", "40", "520", "40", "2");
                PrinterSdk.Line("400", "100", "520", "100", "2");
                PrinterSdk.Line("400", "40", "400", "100", "2");
                PrinterSdk.Line("520", "40", "520", "100", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "422", "50", "声明价值");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "422", "80", "￥" + orderData.getValueInsured());
            }

            // Nothing reaches the paper until Form and Print. Both are skipped if any earlier call
            // throws.
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
