/*
 * Drives a label printer over a Bluetooth port through PrinterSdk: it opens and closes the port,
 * reports readiness, and lays out shipping labels and pick-code labels. Connecting and every print
 * job run on ThreadPoolManager workers, while checkReady reads the status on an RxJava io thread
 * and calls back on the Android main thread. The pick-code and barcode jobs first query
 * PrinterSdk.getstatus, treat 0 and 75 as ready, and otherwise show a toast chosen by the status
 * code. Every layout follows one order: set the print area and page width, issue drawing calls,
 * then Form and Print. All three job runners lock PrinterController.class, so only one label page
 * is built and printed at a time.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Implements PrinterApi by calling the static PrinterSdk and holds no fields of its own; the
 * Bluetooth address and the connect state live in PrinterManager, and the printer itself is the
 * only state the print jobs share.
 */
public class PrinterController implements PrinterApi {

    /**
     * Reads the printer status once and maps it to a yes or no answer. Codes 0 and 75 count as
     * ready. Codes 1, 2 and 6 each show their own toast, and any other code shows the generic
     * error toast; all of these return false. If getstatus throws, the stack trace is printed and
     * false is returned without any toast.
     */
    private boolean isPrinterReady() {
        try {
            int status = PrinterSdk.getstatus();
            if (status == 0 || status == 75) {
                return true;
            }
            if (status == 1) {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                return false;
            } else if (status == 2) {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                return false;
            } else if (status == 6) {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                return false;
            } else {
                ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Emits one value for each subscription. The value is computed on the thread that subscribes,
     * and checkReady sets that thread to the io scheduler so the status query stays off the main
     * thread.
     */
    private void emitPrinterStatus(ObservableEmitter<Boolean> emitter) throws Throwable {
        emitter.onNext(isPrinterReady() ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public void checkReady(final PrintReadyCallback callback) {
        // Runs the status check on Schedulers.io and delivers the answer on the Android main
        // thread, so onReady runs on the UI thread. When the printer is not ready the callback
        // receives nothing; the user is told only through the toast raised inside isPrinterReady.
        Observable
                .<Boolean>create(emitter -> emitPrinterStatus(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<Boolean>() {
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

    @Override
    public void connect(final ConnectCallback callback) {
        // Opens the port on a pool thread so the blocking PortOpenBT call never runs on the
        // caller's thread. The connect state in PrinterManager becomes 288 before the attempt. It
        // then becomes 1152 on a zero result, or 576 on any other result or an exception. Each
        // callback step is skipped when callback is null.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stored before onConnecting is called, so anything reading PrinterManager during
                // the attempt sees 288 instead of the previous value.
                PrinterManager.getInstance().setConnectState(288);
                if (callback != null) {
                    callback.onConnecting();
                }

                try {
                    // 0 表示连接成功
                    int connectResult = PrinterSdk.PortOpenBT(PrinterManager.getInstance().getAddress());
                    if (connectResult == 0) {
                        PrinterManager.getInstance().setConnectState(1152);
                        if (callback != null) {
                            callback.onConnected();
                        }
                    } else {
                        PrinterManager.getInstance().setConnectState(576);
                        if (callback != null) {
                            callback.onConnectFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception from the open is handled like a non-zero result, so the state
                    // does not stay at 288 after PortOpenBT throws.
                    PrinterManager.getInstance().setConnectState(576);
                    if (callback != null) {
                        callback.onConnectFailed();
                    }
                }
            }
        });
    }

    @Override
    public void disconnect() {
        // Closes the port on the calling thread. A close failure is only logged, and the state is
        // still set to 144, so PrinterManager records the disconnect even when PortClose throws an
        // Exception.
        try {
            PrinterSdk.PortClose();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        PrinterManager.getInstance().setConnectState(144);
    }

    @Override
    public boolean isOpened() {
        // Asks the SDK about the port directly and does not consult the connect state stored in
        // PrinterManager.
        return PrinterSdk.IsOpened();
    }

    @Override
    public void printOrder(final boolean small, final PrintOrderRes.Response.DataBean bean, final boolean showItemInfo, final boolean showDiamondGate, final boolean showRemark) {
        // The job runs on a ThreadPoolManager worker, so printOrder returns before anything is
        // drawn and its caller gets no result or error back. Unlike the pick-code and barcode
        // jobs, this job does not check the printer status before drawing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // one label's page at a time, shared with the pick-code and barcode jobs
                synchronized (PrinterController.class) {
                // small selects the compact 740 by 1020 layout; otherwise the tall 740 by 1290
                // layout is used. The three flags are passed through unchanged to whichever layout
                // runs.
                if (small) {
                    printSmallLabel(bean, showItemInfo, showDiamondGate, showRemark);
                } else {
                    printLargeLabel(bean, showItemInfo, showDiamondGate, showRemark);
                }
                }
            }
        });
    }

    /**
     * Builds the tall waybill in one SDK page. The top block holds the branch, receiver details,
     * weight, volume and print time. Below that come the QR code, up to three position parts, the
     * waybill row, optional item, remark and gate lines, and the vertical and horizontal barcodes
     * of the ship id. Two repeated sender and receiver copies and a footer follow, and the page
     * ends with Form and Print. Missing fields are replaced with empty strings before drawing.
     */
    private void printLargeLabel(PrintOrderRes.Response.DataBean bean, boolean showItemInfo, boolean showDiamondGate, boolean showRemark) {
        String printedTime = StringUtils.isEmpty(bean.getPrintedTime()) ? "" : bean.getPrintedTime();
        // The first two space-separated parts go on rows 55 and 75 at the top right. An empty time
        // still yields one empty part, because Java's split of an empty string returns a
        // one-element array. A value containing two or more spaces loses everything after its
        // second part.
        String[] printedTimes = printedTime.split(" ");

        String position = StringUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition();

        // Up to three space-separated parts are printed large and bold at rows 280, 330 and 380,
        // and any further parts are dropped. Two spaces in a row make split return an empty middle
        // part, which still takes its row.
        String[] positions = position.split(" ");

        String senderProvinceName = StringUtils.isEmpty(bean.getSenderProvinceName()) ? "" : bean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(bean.getSenderCityName()) ? "" : bean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(bean.getSenderCountyName()) ? "" : bean.getSenderCountyName();
        String senderAddressDetail = StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress();

        // Province, city and county are joined without separators for the summary row; the
        // street-level address is kept apart and printed on its own row under it.
        String senderAddress = senderProvinceName + senderCityName + senderCountyName;

        String receiverProvinceName = StringUtils.isEmpty(bean.getReceiverProvinceName()) ? "" : bean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(bean.getReceiverCountyName()) ? "" : bean.getReceiverCountyName();
        String receiverAddressDetail = StringUtils.isEmpty(bean.getReceiverAddress()) ? "" : bean.getReceiverAddress();

        String receiverAddress = receiverProvinceName + receiverCityName + receiverCountyName;

        try {
            //标签纸 740*1290
            PrinterSdk.printAreaSize("0", "740", "740", "1290", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);
            //始发网点
            String branchName = StringUtils.isEmpty(bean.getBranchName()) ? "" : bean.getBranchName();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "10", "始发网点：" + branchName);
            //收件人姓名
            String receiverName = StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName();
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "45", "收件人：" + receiverName);
            //收件人电话
            String receiverPhone = StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "72", "收件电话：" + receiverPhone);
            //收件地址
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "99", "收件地址：" + receiverAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "126", receiverAddressDetail);

            //重量
            String realWeight = StringUtils.isEmpty(bean.getRealWeight()) ? "" : bean.getRealWeight();
            // Bold and double magnification are switched on for the weight only and reset right
            // after, so the following Text calls return to normal size and weight.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "330", "45", realWeight + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //体积
            String size = StringUtils.isEmpty(bean.getSize()) ? "" : bean.getSize();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "35", "体积：" + size);

            if (printedTimes.length >= 1) {
                //时间
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "55", printedTimes[0]);
            }

            if (printedTimes.length >= 2) {
                //时间
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "75", printedTimes[1]);
            }

            //pwpac
            String pwpac = StringUtils.isEmpty(bean.getPwpac()) ? "" : bean.getPwpac();
            // The same bold, double-size pattern is applied to pwpac. Here the magnification is
            // reset before the rules and the QR code are drawn below row 250.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "183", pwpac);
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");


            //横线
            PrinterSdk.Line("0", "250", "1130", "250", "2");
            //竖线
            PrinterSdk.Line("450", "250", "450", "700", "2");
            //二维码
            String shipId = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
            // The QR code encodes the ship id, which is the same string fed to both barcodes and
            // printed in both 运单编码 rows. It sits left of the vertical rule at x 450, which runs
            // from row 250 to 700.
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "30", "295", "2", "6", shipId);
            //位置
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            if (positions.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "280", positions[0]);
            }
            if (positions.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "330", positions[1]);
            }
            if (positions.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "380", positions[2]);
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");

            // These two short rules at rows 470 and 530 frame the waybill number row at 495. They
            // cover only the left half and end at x 450, where the vertical divider runs.
            PrinterSdk.Line("0", "470", "450", "470", "2");
            PrinterSdk.Line("0", "530", "450", "530", "2");

            shipId = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "495", "运单编码: " + shipId);

            if (showItemInfo) {
                //商品信息
                String itemTypeName = StringUtils.isEmpty(bean.getItemTypeName()) ? "" : bean.getItemTypeName();
                // The item type is cut to its first 11 characters so it fits on one row. For
                // example, a 15-character type prints characters 0 to 10.
                if (!StringUtils.isEmpty(itemTypeName) && 11 < itemTypeName.length()) {
                    itemTypeName = itemTypeName.substring(0, 11);
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "540", "商品信息：" + itemTypeName);
            }

            if (showRemark) {
                //备注
                String remark = StringUtils.isEmpty(bean.getRemark()) ? "" : bean.getRemark();
                // The remark is cut to 14 characters and never wrapped on this layout, whereas the
                // small label wraps remarks over up to three rows.
                if (!StringUtils.isEmpty(remark) && remark.length() > 14)
                    remark = remark.substring(0, 14);
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "575", "备注：" + remark);
            }

            if (showDiamondGate) {
                //金刚岗
                PrinterSdk.SetBold("1");
                PrinterSdk.SetMag("2", "2");
                // The gate text comes from LabelUtil and is drawn bold at double size. Both
                // settings are restored before the fixed signature and date rows, which print
                // whatever the flags are.
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "610", LabelUtil.getDiamondGateText(bean));
                PrinterSdk.SetBold("0");
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "660", "收件人/代签人：");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "695", "签收时间：  年  月  日");

            shipId = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
            //竖向运单条形码
            PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50", "475", "610", true, "7", "0", "5", shipId);

            //运单条形码
            shipId = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
            // Both barcodes here use 1 as their third argument whatever the ship id length. The
            // small label instead switches to 2 for ids of 16 characters or fewer. The vertical
            // barcode at x 475 sits right of the divider.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "30", "765", true, "7", "0", "5", shipId);

            PrinterSdk.Line("0", "845", "1130", "845", "2");

            //寄件人
            String senderName = StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName();
            // From here the sender and receiver blocks are printed twice. The first copy fills
            // rows 850 to 1005 and the second fills rows 1040 to 1185, with the same values and
            // 20-row spacing, and each copy reads its fields from the bean again. A layout change
            // to one copy must be made in the other as well to keep the copies alike.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "850", "寄件人：" + senderName);

            //寄件人电话
            String senderPhone = StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "870", "电话：" + senderPhone);

            //寄件省市区
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "890", "发件地址：" + senderAddress);
            //寄件详细地址
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "915", senderAddressDetail);

            //收件人
            String receiverNameNew = StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "945", "收件人：" + receiverNameNew);

            //收件人电话
            String receiverPhoneNew = StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "965", "电话：" + receiverPhoneNew);

            //收件省市区
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "985", "收件地址：" + receiverAddress);

            //收件详细地址
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1005", receiverAddressDetail);

            //寄件人
            String senderName1 = StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1040", "寄件人：" + senderName1);

            //寄件人电话
            String senderPhone1 = StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1060", "电话：" + senderPhone1);

            //寄件省市区
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1080", "发件地址：" + senderAddress);
            //寄件详细地址
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1100", senderAddressDetail);

            //收件人
            String receiverNameNew1 = StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1125", "收件人：" + receiverNameNew1);

            //收件人电话
            String receiverPhoneNew1 = StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1145", "电话：" + receiverPhoneNew1);

            //收件省市区
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1165", "收件地址：" + receiverAddress);

            //收件详细地址
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1185", receiverAddressDetail);

            //运单编码
            PrinterSdk.SetBold("1");
            // The bold waybill row closes the second copy. It sits just above the rule at row
            // 1240, which separates the two footer rows at 1245 and 1265.
            shipId = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1210", "运单编码: " + shipId);
            PrinterSdk.SetBold("0");

            //分隔线3
            PrinterSdk.Line("0", "1240", "740", "1240", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1245", "官方网址：http://www.courier.example  客服热线：");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1265", "00000  寄件人联");

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            // SDK failures end the page early and are only printed. Nothing is reported to
            // printOrder's caller, which returned as soon as the job was queued.
            e.printStackTrace();
        }
    }

    /**
     * Builds the compact waybill. It draws the frame rules, then the title and time, position
     * parts, horizontal and vertical barcodes, branch name, pwpac code, and the receiver and
     * sender blocks with wrapped addresses. It continues with the optional item, gate and remark
     * lines, the weight, and the inspected box, and adds the ZCW and insured boxes only when the
     * bean calls for them. Names are cut to 10 characters, addresses wrap at 16 characters per row
     * and remarks at 15.
     */
    private void printSmallLabel(PrintOrderRes.Response.DataBean bean, boolean showItemInfo, boolean showDiamondGate, boolean showRemark) {
        String position = StringUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition();
        String[] positions = position.split(" ");

        // Unlike the large label, the time is not split on spaces; it is printed as one string at
        // row 100, under the title.
        String printedTime = StringUtils.isEmpty(bean.getPrintedTime()) ? "" : bean.getPrintedTime();

        String receiverProvinceName = StringUtils.isEmpty(bean.getReceiverProvinceName()) ? "" : bean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(bean.getReceiverCountyName()) ? "" : bean.getReceiverCountyName();
        String receiverAddressDetail = StringUtils.isEmpty(bean.getReceiverAddress()) ? "" : bean.getReceiverAddress();

        String receiverAddress = receiverProvinceName + receiverCityName + receiverCountyName;

        String senderProvinceName = StringUtils.isEmpty(bean.getSenderProvinceName()) ? "" : bean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(bean.getSenderCityName()) ? "" : bean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(bean.getSenderCountyName()) ? "" : bean.getSenderCountyName();
        String senderAddressDetail = StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress();

        String senderAddress = senderProvinceName + senderCityName + senderCountyName;

        //收件人姓名
        String receiverName = StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName();
        // Names longer than 10 characters keep only their first 10, so the name, a space and the
        // phone can share one row. For example, a 12-character name prints characters 0 to 9.
        if (!StringUtils.isEmpty(receiverName) && 10 < receiverName.length()) {
            receiverName = receiverName.substring(0, 10);
        }

        //寄件人姓名
        String senderName = StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName();
        if (!StringUtils.isEmpty(senderName) && 10 < senderName.length()) {
            senderName = senderName.substring(0, 10);
        }


        // Read once and reused for both barcodes and both printed copies of the id. When the bean
        // has no id it is empty, and the length tests below then pick the setting-2 branch.
        String shipId = StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId();
        try {
            //标签纸 740*1020
            PrinterSdk.printAreaSize("0", "740", "740", "1020", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            // The rules drawn next split the page into bands at rows 124, 204, 324, 380, 460, 620
            // and 780. The rules at 380, 460 and 620 stop at x 424, where a vertical rule from row
            // 324 to 780 marks off the right-hand column that holds the vertical barcode and the
            // vertical id.
            PrinterSdk.Align(PrinterSdk.LEFT);

            //横线1
            PrinterSdk.Line("4", String.valueOf(124), "576", String.valueOf(124), "2");
            //横线2
            PrinterSdk.Line("4", String.valueOf(204), "576", String.valueOf(204), "2");
            //横线3
            PrinterSdk.Line("4", String.valueOf(324), "576", String.valueOf(324), "2");
            //横线4
            PrinterSdk.Line("4", String.valueOf(380), String.valueOf(424), String.valueOf(380), "2");
            //横线5
            PrinterSdk.Line("4", String.valueOf(460), String.valueOf(424), String.valueOf(460), "2");
            //横线6
            PrinterSdk.Line("4", String.valueOf(620), String.valueOf(424), String.valueOf(620), "2");
            //横线7
            PrinterSdk.Line("4", String.valueOf(780), "576", String.valueOf(780), "2");
            //竖线1
            PrinterSdk.Line(String.valueOf(424), String.valueOf(324), String.valueOf(424), String.valueOf(780), "2");

            //标题
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", String.valueOf(64), "示例驿站");
            PrinterSdk.SetBold("0");

            //时间
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(100), printedTime);

            //位置
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Position parts share a single row at 144, placed at x 100, 200 and 400, instead of
            // being stacked as on the large label. A position with no spaces fills only x 100.
            if (positions.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100", String.valueOf(144), positions[0]);
            }
            if (positions.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200", String.valueOf(144), positions[1]);
            }
            if (positions.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400", String.valueOf(144), positions[2]);
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");

            //运单条形码，单号超过16位时用窄条
            if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
                // A 17-character id takes this branch with setting 1, while an id of 16 characters
                // or fewer, or an empty one, takes the else branch with setting 2. The vertical
                // barcode further down applies the same cut-off.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100", String.valueOf(214), false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100", String.valueOf(214), false, "7", "0", "5", shipId);
            }

            //运单编码
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "150", String.valueOf(299), shipId);

            //始发网点
            String branchName = bean.getBranchName();
            // Font and row layout depend on the name's length. Up to 12 characters print in font 2
            // at row 344, and 13 to 16 characters print in font 1. From 17 to 33 characters the
            // name splits at character 17 onto rows 334 and 354, and from 34 on only the first 34
            // characters are kept. For example, a 20-character name prints characters 0 to 16,
            // then 17 to 19.
            if (StringUtils.isEmpty(branchName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(344), "");
            } else {
                int length = branchName.length();
                if (length <= 12) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(344), branchName);
                } else if (length > 12 && length < 17) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(344), branchName);
                } else if (length >= 17 && length < 34) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(334), branchName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(354), branchName.substring(17, length));
                } else {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(334), branchName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(354), branchName.substring(17, 34));
                }
            }

            //竖线运单条形码
            if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
                // The vertical barcode at x 484, row 775 uses the same 16-character cut-off as the
                // horizontal one, so both copies of the id are encoded with matching settings.
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80", String.valueOf(484), String.valueOf(775), false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80", String.valueOf(484), String.valueOf(775), false, "7", "0", "5", shipId);
            }


            //PWPAC码
            String pwpac = StringUtils.isEmpty(bean.getPwpac()) ? "" : bean.getPwpac();
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", String.valueOf(410), pwpac);
            PrinterSdk.SetMag("1", "1");
            // After the reset, the id is printed once more with TEXT90 at x 454, row 680, next to
            // the vertical barcode inside the right-hand column.
            PrinterSdk.SetBold("0");

            //竖向运单编码
            PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0", String.valueOf(454), String.valueOf(680), shipId);

            //“收”字
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // The single characters 收 and 寄 are drawn large at x 0 to mark the receiver and sender
            // blocks, whose details start at x 40.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(480), "收");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //收件人和电话
            String receiverPhone = StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone();
            // The receiver name, already cut to 10 characters, is joined to the phone with one
            // space on row 470, above the address rows.
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(470), receiverName + " " + receiverPhone);

            //收件人地址，每行16个字，最多4行
            String receiverAddressAll = receiverAddress + " " + receiverAddressDetail;
            // The joined address always contains at least its separating space, so len is never
            // zero. Rows of 16 characters start at 500 and step by 30, up to four rows, and
            // characters beyond 64 are dropped. For example, a 40-character address prints 0 to
            // 15, 16 to 31 and 32 to 39 on rows 500, 530 and 560.
            int len = receiverAddressAll.length();
            if (16 > len) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), receiverAddressAll);
            } else if (16 <= len && 32 > len) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), receiverAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), receiverAddressAll.substring(16, len));
            } else if (32 <= len && len < 48) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), receiverAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), receiverAddressAll.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(560), receiverAddressAll.substring(32, len));
            } else if (48 <= len && len < 64) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), receiverAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), receiverAddressAll.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(560), receiverAddressAll.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(590), receiverAddressAll.substring(48, len));
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), receiverAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), receiverAddressAll.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(560), receiverAddressAll.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(590), receiverAddressAll.substring(48, 64));
            }

            //“寄”字
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(640), "寄");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //寄件人和电话
            String senderPhone = StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(630), senderName + " " + senderPhone);

            //寄件人地址
            String senderAddressAll = senderAddress + " " + senderAddressDetail;
            // The sender address follows the same 16-per-row, four-row, 64-character rule on rows
            // 660, 690, 720 and 750; the last row ends just above the rule at 780.
            int senderAddressAllLength = senderAddressAll.length();

            if (16 > senderAddressAllLength) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(660), senderAddressAll);
            } else if (16 <= senderAddressAllLength && 32 > senderAddressAllLength) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(660), senderAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(690), senderAddressAll.substring(16, senderAddressAllLength));
            } else if (32 <= senderAddressAllLength && senderAddressAllLength < 48) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(660), senderAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(690), senderAddressAll.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(720), senderAddressAll.substring(32, senderAddressAllLength));
            } else if (48 <= senderAddressAllLength && senderAddressAllLength < 64) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(660), senderAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(690), senderAddressAll.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(720), senderAddressAll.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(750), senderAddressAll.substring(48, senderAddressAllLength));
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(660), senderAddressAll.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(690), senderAddressAll.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(720), senderAddressAll.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(750), senderAddressAll.substring(48, 64));
            }

            if (showItemInfo) {
                //商品信息
                String itemRemark = StringUtils.isEmpty(bean.getItemRemark()) ? "" : bean.getItemRemark();
                // This layout prints the bean's item remark instead of the item type name used on
                // the large label, cut to its first 11 characters.
                if (!StringUtils.isEmpty(itemRemark) && 11 < itemRemark.length()) {
                    itemRemark = itemRemark.substring(0, 11);
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(800), "商品信息:" + itemRemark);
            }

            if (showDiamondGate) {
                //金刚岗
                String diamondGate = LabelUtil.getDiamondGateText(bean);
                // The gate text is printed here at normal size in font 1 at row 840, whereas the
                // large label draws it bold and doubled.
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(840), diamondGate);
            }

            //重量
            String realWeight = StringUtils.isEmpty(bean.getRealWeight()) ? "0.00" : bean.getRealWeight();
            // An empty weight prints as 0.00KG here, while the large label prints an empty weight
            // as just kg. The weight sits at x 424, right of the item and gate rows.
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(424), String.valueOf(800), realWeight + "KG");

            //备注
            if (showRemark) {
                // The 备注: prefix is added before measuring, so its three characters count toward
                // the 15-per-row limit. Rows are 880, 910 and 940, and characters past 45 are
                // dropped. For example, a 20-character remark becomes 23 characters and prints 0
                // to 14, then 15 to 22. An empty remark prints only the prefix.
                String remark = bean.getRemark();
                if (!StringUtils.isEmpty(remark)) {
                    remark = "备注:" + bean.getRemark();
                    int remarkLength = remark.length();
                    if (15 > remarkLength) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(880), remark);
                    } else if (15 <= remarkLength && 30 > remarkLength) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(880), remark.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(910), remark.substring(15, remarkLength));
                    } else if (30 <= remarkLength && 45 > remarkLength) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(880), remark.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(910), remark.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(940), remark.substring(30, remarkLength));
                    } else {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(880), remark.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(910), remark.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(940), remark.substring(30, 45));
                    }
                } else {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(880), "备注:");
                }
            }

            //已验视
            //上边框
            PrinterSdk.Line(String.valueOf(414), String.valueOf(870), String.valueOf(536), String.valueOf(870), "2");
            //下边框
            PrinterSdk.Line(String.valueOf(414), String.valueOf(910), String.valueOf(536), String.valueOf(910), "2");
            //左
            PrinterSdk.Line(String.valueOf(414), String.valueOf(870), String.valueOf(414), String.valueOf(910), "2");
            //右
            PrinterSdk.Line(String.valueOf(536), String.valueOf(870), String.valueOf(536), String.valueOf(910), "2");
            //“已验视”字
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(436), String.valueOf(880), "已验视");

            //ZCW标识
            if ("ZCW".equals(bean.getTypeZcw())) {
                //上边框
                PrinterSdk.Line(String.valueOf(414), String.valueOf(920), String.valueOf(536), String.valueOf(920), "2");
                //下边框
                PrinterSdk.Line(String.valueOf(414), String.valueOf(960), String.valueOf(536), String.valueOf(960), "2");
                //左
                PrinterSdk.Line(String.valueOf(414), String.valueOf(920), String.valueOf(414), String.valueOf(960), "2");
                //右
                PrinterSdk.Line(String.valueOf(536), String.valueOf(920), String.valueOf(536), String.valueOf(960), "2");
                //框内文字
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(436), String.valueOf(930), "星桥网");
            }

            // The inspected box at x 414 to 536, rows 870 to 910, is always drawn. A second box of
            // the same width at rows 920 to 960 is added only when getTypeZcw equals ZCW. This
            // insured box, at x 400 to 520 and rows 40 to 100 near the title, appears only when
            // LabelUtil.isEmptyAmount reports the amount as non-empty. The amount is printed
            // unchanged after the currency sign.
            if (!LabelUtil.isEmptyAmount(bean.getValueInsured())) {
                //上方的横线
                PrinterSdk.Line(String.valueOf(400), String.valueOf(40), String.valueOf(520), String.valueOf(40), "2");
                //下方的横向线
                PrinterSdk.Line(String.valueOf(400), String.valueOf(100), String.valueOf(520), String.valueOf(100), "2");
                //左边的竖线
                PrinterSdk.Line(String.valueOf(400), String.valueOf(40), String.valueOf(400), String.valueOf(100), "2");
                //右边的竖线
                PrinterSdk.Line(String.valueOf(520), String.valueOf(40), String.valueOf(520), String.valueOf(100), "2");
                //保价
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(422), String.valueOf(50), "示例保价");
                //钱
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(422), String.valueOf(80), "￥" + bean.getValueInsured());
            }

            // Form and Print come after all the optional boxes, so every element drawn above lands
            // on this one page.
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            // As on the large label, SDK failures end the page early and are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void printPickCode(boolean printAll, int printType, String codeText, String mainText, String headerText, String qrText, String barcodeText, String addressText) {
        // Queues a pick-code label on a pool thread. printAll chooses between two tables, so the
        // same printType selects different layouts. With printAll, values 0 to 6 select seven
        // layouts; without it, values 0 to 3 select four. Any other printType prints nothing and
        // shows no toast. Arguments are passed by position: in every layout except
        // printTextQrLabel, codeText fills year, mainText fills labelIndex, headerText fills
        // warehouseName and qrText fills goodsName.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // one label's page at a time, shared with the barcode jobs
                synchronized (PrinterController.class) {
                try {
                    // The status is read inside the lock, so a job that waited behind another one
                    // sees the printer state as it is after that job's Print call.
                    int status = PrinterSdk.getstatus();
                    if (status == 0 || status == 75) {
                        // For example, printAll true with printType 2 prints printQrBarcodeLabel
                        // using barcodeText and addressText. printAll false with printType 2
                        // prints printLogoQrLabel and ignores both of those strings.
                        if (printAll) {
                            if (printType == 0) {
                                printBarcodeQrLabel(codeText, mainText, headerText, qrText, barcodeText);
                            } else if (printType == 1) {
                                printBarcodeLabel(codeText, mainText, headerText, qrText, barcodeText);
                            } else if (printType == 2) {
                                printQrBarcodeLabel(codeText, mainText, headerText, qrText, barcodeText, addressText);
                            } else if (printType == 3) {
                                printLogoQrLabel(codeText, mainText, headerText, qrText);
                            } else if (printType == 4) {
                                printQrCodeLabel(codeText, mainText, headerText, qrText, barcodeText, addressText);
                            } else if (printType == 5) {
                                printCodeLabel(codeText, mainText, headerText, qrText, barcodeText);
                            } else if (printType == 6) {
                                printQrLabel(codeText, mainText, headerText, qrText);
                            }
                        } else {
                            if (printType == 0) {
                                printQrLabel(codeText, mainText, headerText, qrText);
                            } else if (printType == 1) {
                                printBarcodeLabelWide(codeText, mainText, headerText, qrText, addressText);
                            } else if (printType == 2) {
                                printLogoQrLabel(codeText, mainText, headerText, qrText);
                            } else if (printType == 3) {
                                printTextQrLabel(codeText, mainText, headerText, qrText, addressText);
                            }
                        }
                    } else {
                        // The busy code 1 only shows its toast. The out-of-paper, open-cover and
                        // other error codes also notify PrinterManager2 through onPrintFailed.
                        if (status == 1) {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                        } else if (status == 2) {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                            PrinterManager2.getInstance().onPrintFailed();
                        } else if (status == 6) {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                            PrinterManager2.getInstance().onPrintFailed();
                        } else {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                            PrinterManager2.getInstance().onPrintFailed();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the status query or from a layout are only printed;
                    // onPrintFailed is not called for them.
                    e.printStackTrace();
                }
                }
            }
        });
    }

    @Override
    public void printBarcode(final int nPrintType, final String strContent) {
        // Runs on a pool thread with the same ready test as printPickCode. Type 1 prints
        // printBarcodeTitled, type 3 prints printBarcodeOnly, and any other value prints nothing.
        // Statuses that are not ready only raise a toast here and make no PrinterManager2 call.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // one label's page at a time, as several copies are asked at once
                synchronized (PrinterController.class) {
                try {
                    int status = PrinterSdk.getstatus();
                    if (status == 0 || status == 75) {
                        switch (nPrintType) {
                            case 1:
                                printBarcodeTitled(strContent);
                                break;
                            case 3:
                                printBarcodeOnly(strContent);
                                break;
                        }
                    } else {
                        if (status == 1) {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
                        } else if (status == 2) {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
                        } else if (status == 6) {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
                        } else {
                            ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        });
    }

    /**
     * 条形码及放大的条码文字
     */
    public void printBarcodeOnly(String barcodeText) {
        // Draws the barcode with setting 3 and height 100 starting at x 60, row 40. The same text
        // follows bold at fivefold magnification at row 150. No lock is taken here; within this
        // class the method runs inside printBarcode's locked job.
        try {
            //宽480，高320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "60", "40", false, "7", "0", "5",
                    barcodeText);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("5", "5");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80", "150", barcodeText);

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 条形码及放大的条码文字
     */
    public void printBarcodeTitled(String barcodeText) {
        // Variant with a smaller barcode: setting 2 and height 80 starting at x 0, row 30, with
        // the text at threefold magnification at row 120, on a 520 by 480 area.
        try {
            //宽520，高480
            PrinterSdk.printAreaSize("0", "520", "520", "480", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "0", "30", false, "7", "0", "5",
                    barcodeText);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "40", "120", barcodeText);

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、二维码与文字
     */
    public void printLogoQrLabel(String year, String labelIndex, String warehouseName, String goodsName) {
        // The logo, scaled to 100 by 28, goes at the top left with the warehouse name under it.
        // Only when goodsName is non-empty are the two caption words and a QR code of goodsName
        // added on the right. labelIndex is printed at double size. year comes last: under 5
        // characters it uses font 333 with value 15, otherwise font 24 at sevenfold magnification.
        // An empty year fails the non-empty test and takes the magnified branch.
        try {
            //宽480，高320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            // The logo is decoded from the app resources and scaled again on every print, so
            // BaseApplication must already hold the application before any pick-code layout runs.
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "0", logoBitmap, 0);


            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "40", warehouseName);

            PrinterSdk.SetBold("0");

            //二维码
            if (!StringUtils.isEmpty(goodsName)) {
                //关注和扫码
                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "40", "关注");
                PrinterSdk.SetBold("0");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "350", "0", "2", "3", goodsName);
            }

            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "60", labelIndex);
            PrinterSdk.SetMag("1", "1");

            //少于5个字时放大
            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(year) && year.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "15", "20", "100", year);
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "130", year);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、二维码与分行文字
     */
    public void printTextQrLabel(String goodName1, String goodName2, String warehouseName, String goodsName1, String goodsName2) {
        // The parameters are used differently from the other layouts. goodName1 is doubled text at
        // x 150. goodName2 is the large code, using font value 14 under 5 characters and 13
        // otherwise. goodsName1 feeds the QR code at row 200, and goodsName2 is the wrapped text
        // beside it. From printPickCode these receive codeText, mainText, qrText and addressText.
        try {
            //宽480，高320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("40", "0", logoBitmap, 0);

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "350", "0", warehouseName);

            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "0", goodName1);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(goodName2) && goodName2.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "50", "40", goodName2);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "50", "30", goodName2);
            }
            PrinterSdk.SetBold("0");

            //二维码
            if (!StringUtils.isEmpty(goodsName1)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "40", "200", "2", "3", goodsName1);
            }

            //每行14个字，超出部分换行
            if (!StringUtils.isEmpty(goodsName2)) {
                // Wraps at 14 characters over at most three rows, at 220, 250 and 280. The third
                // row takes everything from character 28 onward, so nothing is cut; a 30-character
                // text prints 0 to 13, 14 to 27 and 28 to 29.
                int length = goodsName2.length();
                if (length < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "220", goodsName2.substring(0, length));
                } else if (length >= 14 && length < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "220", goodsName2.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "250", goodsName2.substring(14, length));
                } else if (length >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "220", goodsName2.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "250", goodsName2.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "280", goodsName2.substring(28, length));
                }
            }

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、二维码、文字与条形码
     */
    public void printBarcodeLabel(String year, String labelIndex, String warehouseName, String goodsName, String fromPrefixText) {
        // Both branches of the year test use sevenfold magnification; only the x position changes,
        // 90 for years under 5 characters and 10 otherwise. The barcode of fromPrefixText at row
        // 230 passes true for the argument that the other pick-code barcodes pass as false.
        try {
            //宽480，高320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "0", logoBitmap, 0);


            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "40", warehouseName);

            PrinterSdk.SetBold("0");

            //二维码
            if (!StringUtils.isEmpty(goodsName)) {
                //关注和扫码
                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "40", "关注");
                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "350", "0", "2", "3", goodsName);
            }

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90", "40", labelIndex);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(year) && year.length() < 5) {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90", "70", year);
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "70", year);
            }
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //条形码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "40", "230", true, "7", "0", "5",
                    fromPrefixText);

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、条形码、二维码与分行文字
     */
    public void printQrBarcodeLabel(String year, String labelIndex, String warehouseName, String goodsName, String fromPrefixText, String name) {
        // The barcode goes at the top, at x 110, row 0, next to the logo. year follows in font 4,
        // and labelIndex under 5 characters uses value 14 at x 90, otherwise 13 at x 70. The QR
        // code sits at row 200 with name wrapped beside it.
        try {
            //宽480，高320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "0", logoBitmap, 0);

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "40", warehouseName);

            PrinterSdk.SetBold("0");

            //条形码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "110", "0", true, "7", "0", "5",
                    fromPrefixText);


            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "20", "60", year);
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(labelIndex) && labelIndex.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "90", "40", labelIndex);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "70", "50", labelIndex);
            }
            PrinterSdk.SetBold("0");

            //二维码
            if (!StringUtils.isEmpty(goodsName)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "20", "200", "2", "3", goodsName);
            }

            //每行14个字，超出部分换行
            if (!StringUtils.isEmpty(name)) {
                // Uses the same 14-per-row wrap as printTextQrLabel, starting at x 120, with
                // nothing cut after the third row.
                int length = name.length();
                if (length < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "220", name.substring(0, length));
                } else if (length >= 14 && length < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "220", name.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "250", name.substring(14, length));
                } else if (length >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "220", name.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "250", name.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "280", name.substring(28, length));
                }
            }

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、二维码与分行文字
     */
    public void printBarcodeLabelWide(String year, String labelIndex, String warehouseName, String goodsName, String name) {
        // Draws no barcode. On a 480 by 480 area it prints the logo, the warehouse name, the
        // optional captions and QR code, labelIndex at double size, year at sixfold magnification
        // under 5 characters or fivefold otherwise, and name wrapped below.
        try {
            //宽480，高480
            PrinterSdk.printAreaSize("0", "480", "480", "480", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("0", "10", logoBitmap, 0);

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "70", warehouseName);

            PrinterSdk.SetBold("0");

            //二维码
            if (!StringUtils.isEmpty(goodsName)) {
                //关注和扫码
                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "70", "关注");
                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "200", "10", "2", "3", goodsName);
            }

            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "110", labelIndex);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(year) && year.length() < 5) {
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "160", year);
            } else {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "160", year);
            }
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //每行8个字，超出部分换行
            if (!StringUtils.isEmpty(name)) {
                // Wraps at 8 characters per row in font 4, on rows 300, 340, 380 and 420; the
                // fourth row takes everything from character 24 onward. For example, 18 characters
                // print 0 to 7, 8 to 15 and 16 to 17.
                int length = name.length();
                if (length < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", name.substring(0, length));
                } else if (length >= 8 && length < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", name.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", name.substring(8, length));
                } else if (length >= 16 && length < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", name.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", name.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "380", name.substring(16, length));
                } else if (length >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", name.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", name.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "380", name.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "420", name.substring(24, length));
                }
            }

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、二维码、文字与条形码单号
     */
    public void printCodeLabel(String year, String labelIndex, String warehouseName, String goodsName, String fromPrefixText) {
        // Follows the upper layout of printBarcodeLabelWide, except that the logo, name and year
        // start at x 10 rather than 0. In place of wrapped text it draws a barcode of
        // fromPrefixText at row 320 and prints the same string under it at row 385.
        try {
            //宽480，高480
            PrinterSdk.printAreaSize("0", "480", "480", "480", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "10", logoBitmap, 0);

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "70", warehouseName);

            PrinterSdk.SetBold("0");

            //关注和扫码
            if (!StringUtils.isEmpty(goodsName)) {
                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "10", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "70", "关注");
                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "200", "10", "2", "3", goodsName);
            }

            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "110", labelIndex);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(year) && year.length() < 5) {
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "160", year);
            } else {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "160", year);
            }
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //条形码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "60", "70", "320", false, "7", "0", "5",
                    fromPrefixText);

            //号码
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50", "385", fromPrefixText);

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logo、条形码单号、二维码与分行文字
     */
    public void printQrCodeLabel(String year, String labelIndex, String warehouseName, String goodsName, String fromPrefixText, String detailAddress) {
        // Moves the barcode and its printed number to the top, at rows 50 and 115. The warehouse
        // name goes at x 240 beside the logo. The QR code and the wrapped detailAddress start at
        // row 320.
        try {
            //宽480，高480
            PrinterSdk.printAreaSize("0", "480", "480", "480", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "10", logoBitmap, 0);

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "10", warehouseName);

            PrinterSdk.SetBold("0");

            //条形码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "60", "70", "50", false, "7", "0", "5",
                    fromPrefixText);
            //号码
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50", "115", fromPrefixText);

            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80", "140", labelIndex);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(year) && year.length() < 5) {
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "170", year);
            } else {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "170", year);
            }
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //二维码
            if (!StringUtils.isEmpty(goodsName)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "320", "2", "3", goodsName);
            }

            //每行8个字，超出部分换行
            if (!StringUtils.isEmpty(detailAddress)) {
                // Rows at 320, 350, 380 and 410 hold 8 characters each, and anything past
                // character 24 stays on the fourth row.
                int length = detailAddress.length();
                if (length < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", detailAddress.substring(0, length));
                } else if (length >= 8 && length < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", detailAddress.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", detailAddress.substring(8, length));
                } else if (length >= 16 && length < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", detailAddress.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", detailAddress.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "380", detailAddress.substring(16, length));
                } else if (length >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", detailAddress.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", detailAddress.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "380", detailAddress.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "410", detailAddress.substring(24, length));
                }
            }


            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二维码区域/文字区域/logo区域
     */
    public void printQrLabel(String year, String labelIndex, String warehouseName, String goodsName) {
        // On a 520 by 480 area the QR code sits at x 220 and passes 2 where the 480-wide layouts
        // pass 3. The captions are drawn without bold. year uses font 333 with value 12 at x 20
        // when under 5 characters, otherwise value 11 at x 0.
        try {
            //宽520，高480
            PrinterSdk.printAreaSize("0", "520", "520", "480", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "0", logoBitmap, 0);

            //关注和扫码
            if (!StringUtils.isEmpty(goodsName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "0", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "30", "关注");

                //二维码
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2", goodsName);
            }

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "30", warehouseName);

            PrinterSdk.SetBold("0");

            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "80", "60", labelIndex);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(year) && year.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "12", "20", "90", year);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "11", "0", "100", year);
            }
            PrinterSdk.SetBold("0");

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二维码区域/条形码区域/文字区域/logo区域
     */
    public void printBarcodeQrLabel(String year, String labelIndex, String warehouseName, String goodsName, String fromPrefixText) {
        // Shares the top part of printQrLabel. It then prints year at font value 4, and labelIndex
        // at value 10, placed at x 80 under 5 characters or x 40 otherwise. The barcode of
        // fromPrefixText follows at row 160, with the same number printed under it at row 190.
        try {
            //宽520，高480
            PrinterSdk.printAreaSize("0", "520", "520", "480", "1");
            // 打印页宽
            PrinterSdk.PageWidth("740");
            Bitmap logoBitmap;
            logoBitmap = BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
                    100, 28);
            PrinterSdk.Expanded("10", "0", logoBitmap, 0);

            //关注和扫码
            if (!StringUtils.isEmpty(goodsName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "0", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "30", "关注");

                //二维码
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2", goodsName);
            }

            //名称
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "30", warehouseName);

            PrinterSdk.SetBold("0");

            PrinterSdk.Text(PrinterSdk.TEXT, "333", "4", "80", "50", year);
            PrinterSdk.SetBold("1");
            if (!StringUtils.isEmpty(labelIndex) && labelIndex.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "80", "70", labelIndex);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "40", "70", labelIndex);
            }

            PrinterSdk.SetBold("0");

            //条形码
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "60", "160", false, "7", "0", "5",
                    fromPrefixText);
            //号码
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "60", "190", fromPrefixText);

            //打印走纸
            PrinterSdk.Form();
            //打印
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
