/*
 * Lays out and prints shipping labels, waybills and pickup-code slips on a thermal label printer
 * held in the printer field. connect() runs on a ThreadPoolManager thread: it replaces printer
 * with a new ThermalPrinter, stores the connect result in ready and reports progress through
 * PrinterManager state codes and the ConnectCallback. The public print entry points also hand
 * their work to ThreadPoolManager; printByMode and printOrder first pass checkPrinterStatus, and
 * printByMode, printOrder and printTemplate then choose one layout method by mode, flag or
 * template number. Each layout method sets a page size, draws text, lines, images and codes at
 * fixed dot coordinates, and ends with print(0, 1). connect() must have run before any print call,
 * because the layout methods use printer with no null check.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

/**
 * Implements PrinterApi; the printer and ready fields are the only state, and every layout method
 * draws from scratch with setPageSize first, so no drawing carries from one label to the next
 * through this class.
 */
public class LabelPrinter2 implements PrinterApi {
    /**
     * Replaced with a new instance on every connect() and left in place by disconnect(); it stays
     * null until the first connect() has run on the pool thread.
     */
    private ThermalPrinter printer;
    /**
     * Holds the boolean returned by the last printer.connect call; disconnect() sets it false only
     * when a printer exists, and isConnected() returns it without asking the device.
     */
    private boolean ready;

    /**
     * Creates no printer and opens no connection; connect() must be called before any print
     * method.
     */
    public LabelPrinter2() {
    }

    // Status 0 means ready; any other known status shows a toast and blocks printing.
    private boolean checkPrinterStatus() {
        // With no printer yet the check fails without a toast, so a print request made before
        // connect() is dropped without any message.
        if (printer == null) {
            return false;
        }
        int status = printer.getStatus();
        if (status == 0) {
            return true;
        }
        // Only -1, 1 and 2 have toasts; any other non-zero status, for example 3, falls through
        // all three checks and returns false with no message.
        if (status == -1) {
            ToastUtils.showToast(BaseApplication.getApplication().getString(R.string.str_printer_error));
        }
        if (status == 1) {
            ToastUtils.showToast(BaseApplication.getApplication().getString(R.string.str_printer_out_of_paper));
        }
        if (status == 2) {
            ToastUtils.showToast(BaseApplication.getApplication().getString(R.string.str_printer_open_cover));
        }
        return false;
    }

    /**
     * Emits one value and never calls onComplete, so the Observer in checkAvailable gets exactly
     * one onNext; an exception thrown inside would reach its onError instead.
     */
    private void emitPrinterStatus(ObservableEmitter<Boolean> emitter) throws Throwable {
        emitter.onNext(checkPrinterStatus());
    }

    /**
     * Draws a 480x340 slip: logo scaled to 150x32 in a 200x42 box, headerRight at top right,
     * logoRight at (10,70), bodyText large at (130,40), an optional QR code at (10,190) and the
     * address wrapped beside it.
     */
    public void printAddressSlipWide(String logoRight, String bodyText, String headerRight, String barcodeData, String addressText) {
        printer.setPageSize(480, 340);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(380, 0, headerRight, 2, 0, 0, false, false);
        printer.setTextScale(2, 2);
        printer.drawText(10, 70, logoRight, 0, 0, 0, false, false);
        // A bodyText of one to four characters gets 10 in the fourth drawText argument, anything
        // longer gets 8; an empty bodyText also takes the else branch and is still passed to
        // drawText.
        if (!StringUtils.isEmpty(bodyText) && bodyText.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(130, 40, bodyText, 10, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(130, 40, bodyText, 8, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(barcodeData)) {
            printer.drawQrCode(10, 190, barcodeData, 0, 3, 4);
        }
        if (!StringUtils.isEmpty(addressText)) {
            int len = addressText.length();
            if (len < 14) {
                printer.drawText(120, 210, addressText.substring(0, len), 2, 0, 0, false, false);
            } else if (len >= 14 && len < 28) {
                printer.drawText(120, 210, addressText.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(120, 240, addressText.substring(14, len), 2, 0, 0, false, false);
            } else if (len >= 28) {
                printer.drawText(120, 210, addressText.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(120, 240, addressText.substring(14, 28), 2, 0, 0, false, false);
                printer.drawText(120, 270, addressText.substring(28, len), 2, 0, 0, false, false);
            }
        }
        printer.print(0, 1);
    }

    /**
     * Builds the 592x1252 waybill with a receiver header, position and QR block, optional item,
     * barcode-text and remark lines, two barcodes, and sender and receiver blocks printed twice
     * more below; printOrder calls it when isFull is false.
     */
    private void printFullOrder(PrintOrderRes.Response.DataBean data, boolean showItemName, boolean showBarcode, boolean showRemark) {
        String receiverDetailAddress;
        String senderCity;
        String printedTime;
        String weight;
        String positionStr;
        String senderProv;
        String senderCounty;
        String receiverProv;
        String receiverCity;
        String receiverCounty;
        String branchName;
        String senderDetailAddress;
        String receiverName;
        String receiverPhone;
        // Every field read from data is turned into "" when empty, so string joins below never
        // contain a missing value and the split calls always have a string to work on.
        if (StringUtils.isEmpty(data.getPrintedTime())) {
            printedTime = "";
        } else {
            printedTime = data.getPrintedTime();
        }
        // Splitting on a space gives the parts drawn at (450,30) and (450,50); for "A B" both are
        // drawn, and an empty time still yields one empty part, so the first length check always
        // passes.
        String printedTimeArr[] = printedTime.split(" ");
        if (StringUtils.isEmpty(data.getPosition())) {
            positionStr = "";
        } else {
            positionStr = data.getPosition();
        }
        // Up to three space-separated position parts are used below; a fourth and later parts are
        // never drawn.
        String positionArr[] = positionStr.split(" ");
        if (StringUtils.isEmpty(data.getSenderProvinceName())) {
            senderProv = "";
        } else {
            senderProv = data.getSenderProvinceName();
        }
        if (StringUtils.isEmpty(data.getSenderCityName())) {
            senderCity = "";
        } else {
            senderCity = data.getSenderCityName();
        }
        if (StringUtils.isEmpty(data.getSenderCountyName())) {
            senderCounty = "";
        } else {
            senderCounty = data.getSenderCountyName();
        }
        if (StringUtils.isEmpty(data.getSenderAddress())) {
            senderDetailAddress = "";
        } else {
            senderDetailAddress = data.getSenderAddress();
        }
        // Province, city and county are joined with no separator, so "P", "C" and an empty county
        // give "PC"; the detail address is drawn on its own line.
        String senderAbbr = senderProv + senderCity + senderCounty;
        if (StringUtils.isEmpty(data.getReceiverProvinceName())) {
            receiverProv = "";
        } else {
            receiverProv = data.getReceiverProvinceName();
        }
        if (StringUtils.isEmpty(data.getReceiverCityName())) {
            receiverCity = "";
        } else {
            receiverCity = data.getReceiverCityName();
        }
        if (StringUtils.isEmpty(data.getReceiverCountyName())) {
            receiverCounty = "";
        } else {
            receiverCounty = data.getReceiverCountyName();
        }
        if (StringUtils.isEmpty(data.getReceiverAddress())) {
            receiverDetailAddress = "";
        } else {
            receiverDetailAddress = data.getReceiverAddress();
        }
        String consigneeAbbr = receiverProv + receiverCity + receiverCounty;
        // The page size is set only after all values are gathered and before the first draw call.
        printer.setPageSize(592,1252);
        if (StringUtils.isEmpty(data.getBranchName())) {
            branchName = "";
        } else {
            branchName = data.getBranchName();
        }
        printer.drawText(10, 0, "\u59cb\u53d1\u7f51\u70b9\uff1a" + branchName, 1, 0, 0, false, false);
        if (StringUtils.isEmpty(data.getReceiverName())) {
            receiverName = "";
        } else {
            receiverName = data.getReceiverName();
        }
        printer.drawText(10, 45, "\u6536\u4ef6\u4eba\uff1a" + receiverName, 2, 0, 0, false, false);
        if (StringUtils.isEmpty(data.getReceiverPhone())) {
            receiverPhone = "";
        } else {
            receiverPhone = data.getReceiverPhone();
        }
        printer.drawText(10, 70, "\u6536\u4ef6\u7535\u8bdd\uff1a" + receiverPhone, 2, 0, 0, false, false);
        printer.drawText(10, 95, "\u6536\u4ef6\u5730\u5740\uff1a" + consigneeAbbr, 2, 0, 0, false, false);
        printer.drawText(10, 120, receiverDetailAddress, 2, 0, 0, false, false);
        if (StringUtils.isEmpty(data.getRealWeight())) {
            weight = "";
        } else {
            weight = data.getRealWeight();
        }
        // An empty weight still prints the unit, giving just "kg" at (300,0).
        printer.drawText(300, 0, weight + "kg", 3, 0, 1, false, false);
        printer.drawText(300, 32, "", 3, 0, 1, false, false);
        printer.drawText(450, 10, "\u4f53\u79ef\uff1a" + (StringUtils.isEmpty(data.getSize()) ? "" : data.getSize()), 1, 0, 0, false, false);
        if (printedTimeArr.length >= 1) {
            printer.drawText(450, 30, printedTimeArr[0], 1, 0, 0, false, false);
        }
        if (printedTimeArr.length >= 2) {
            printer.drawText(450, 50, printedTimeArr[1], 1, 0, 0, false, false);
        }
        printer.drawText(10, 153, StringUtils.isEmpty(data.getPwpac()) ? "" : data.getPwpac(), 3, 0, 0, false, false);
        // A full-width rule at y=200 and a vertical rule at x=450 from 200 to 650 split the
        // position block from the right-hand column.
        printer.drawLine(2, 0, 200, 576, 200, true);
        printer.drawLine(2, 450, 200, 450, 650, true);
        // The QR code encodes the waybill number; when it is empty, "" is passed to drawQrCode.
        printer.drawQrCode(10, 220, StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId(), 0, 6, 4);
        // Position parts stack 50 dots apart at x=220; for "A B C D" only A, B and C are printed.
        if (positionArr.length >= 1) {
            printer.drawText(220, 230, positionArr[0], 3, 0, 1, false, false);
        }
        if (positionArr.length >= 2) {
            printer.drawText(220, 280, positionArr[1], 3, 0, 1, false, false);
        }
        if (positionArr.length >= 3) {
            printer.drawText(220, 330, positionArr[2], 3, 0, 1, false, false);
        }
        printer.drawLine(2, 0, 420, 450, 420, true);
        printer.drawLine(2, 0, 480, 450, 480, true);
        printer.drawText(10, 445, "\u8fd0\u5355\u7f16\u7801: " + (StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId()), 2, 0, 0, false, false);
        // The item type name is cut to 11 characters, so a 15-character name prints its first 11.
        if (showItemName) {
            String itemText = StringUtils.isEmpty(data.getItemTypeName()) ? "" : data.getItemTypeName();
            if (!StringUtils.isEmpty(itemText) && 11 < itemText.length()) {
                itemText = itemText.substring(0, 11);
            }
            printer.drawText(10, 490, "\u5546\u54c1\u4fe1\u606f\uff1a" + itemText, 2, 0, 0, false, false);
        }
        // The remark is cut to 14 characters before its prefix is added.
        if (showRemark) {
            String remarkText = StringUtils.isEmpty(data.getRemark()) ? "" : data.getRemark();
            if (!StringUtils.isEmpty(remarkText) && remarkText.length() > 14) {
                remarkText = remarkText.substring(0, 14);
            }
            printer.drawText(10, 533, "\u5907\u6ce8:" + remarkText, 2, 0, 0, false, false);
        }
        // This flag adds the text from LabelUtil.formatOrderInfo at (10,575); no barcode is drawn
        // by it.
        if (showBarcode) {
            printer.drawText(10, 575, LabelUtil.formatOrderInfo(data), 2, 0, 1, false, false);
        }
        printer.drawText(10, 625, "\u6536\u4ef6\u4eba/\u4ee3\u7b7e\u4eba\uff1a", 1, 0, 0, false, false);
        printer.drawText(10, 645, "\u7b7e\u6536\u65f6\u95f4\uff1a  \u5e74  \u6708  \u65e5", 1, 0, 0, false, false);
        // The waybill number is drawn as two barcodes with different options, and its plain text
        // sits under the lower one at y=735.
        printer.drawBarcode(465, 600, StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId(), 128, 1, 2, 65);
        printer.drawBarcode(10, 680, StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId(), 128, 0, 2, 50);
        printer.drawText(20, 735, StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId(), 1, 0, 0, false, false);
        // Below this rule the sender block (760-820) and receiver block (865-925) are drawn, then
        // both again (960-1020 and 1060-1120), then the waybill number at 1140 and a final rule at
        // 1160.
        printer.drawLine(2, 0, 755, 576, 755, true);
        printer.drawText(10, 760, "\u5bc4\u4ef6\u4eba\uff1a" + (StringUtils.isEmpty(data.getSenderName()) ? "" : data.getSenderName()), 1, 0, 0, false, false);
        printer.drawText(10, 780, "\u7535\u8bdd\uff1a" + (StringUtils.isEmpty(data.getSenderPhone()) ? "" : data.getSenderPhone()), 1, 0, 0, false, false);
        printer.drawText(10, 800, "\u5bc4\u4ef6\u5730\u5740\uff1a" + senderAbbr, 1, 0, 0, false, false);
        printer.drawText(10, 820, senderDetailAddress, 1, 0, 0, false, false);
        printer.drawText(10, 865, "\u6536\u4ef6\u4eba\uff1a" + (StringUtils.isEmpty(data.getReceiverName()) ? "" : data.getReceiverName()), 1, 0, 0, false, false);
        printer.drawText(10, 885, "\u7535\u8bdd\uff1a" + (StringUtils.isEmpty(data.getReceiverPhone()) ? "" : data.getReceiverPhone()), 1, 0, 0, false, false);
        printer.drawText(10, 905, "\u6536\u4ef6\u5730\u5740\uff1a" + consigneeAbbr, 1, 0, 0, false, false);
        printer.drawText(10, 925, receiverDetailAddress, 1, 0, 0, false, false);
        printer.drawText(10, 960, "\u5bc4\u4ef6\u4eba\uff1a" + (StringUtils.isEmpty(data.getSenderName()) ? "" : data.getSenderName()), 1, 0, 0, false, false);
        printer.drawText(10, 980, "\u7535\u8bdd\uff1a" + (StringUtils.isEmpty(data.getSenderPhone()) ? "" : data.getSenderPhone()), 1, 0, 0, false, false);
        printer.drawText(10, 1000, "\u5bc4\u4ef6\u5730\u5740\uff1a" + senderAbbr, 1, 0, 0, false, false);
        printer.drawText(10, 1020, senderDetailAddress, 1, 0, 0, false, false);
        printer.drawText(10, 1060, "\u6536\u4ef6\u4eba\uff1a" + (StringUtils.isEmpty(data.getReceiverName()) ? "" : data.getReceiverName()), 1, 0, 0, false, false);
        printer.drawText(10, 1080, "\u7535\u8bdd\uff1a" + (StringUtils.isEmpty(data.getReceiverPhone()) ? "" : data.getReceiverPhone()), 1, 0, 0, false, false);
        printer.drawText(10, 1100, "\u6536\u4ef6\u5730\u5740\uff1a" + consigneeAbbr, 1, 0, 0, false, false);
        printer.drawText(10, 1120, receiverDetailAddress, 1, 0, 0, false, false);
        printer.drawText(10, 1140, "\u8fd0\u5355\u7f16\u7801: " + (StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId()), 1, 0, 1, false, false);
        printer.drawLine(2, 0, 1160, 576, 1160, true);
        printer.drawText(10, 1165, "\u5b98\u65b9\u7f51\u5740\uff1ahttp://www.courier.example  \u5ba2\u670d\u70ed\u7ebf\uff1a00000  \u5bc4\u4ef6\u4eba\u8054", 1, 0, 0, false, false);
        printer.print(0, 1);
    }

    /**
     * Prints only the waybill number: a 100-dot-tall barcode at (40,10) and the number as text
     * under it on a 480x310 page; shipId is used as given with no empty check.
     */
    public void printLargeCode(String shipId) {
        printer.setPageSize(480, 310);
        printer.setOrientation(0);
        printer.drawBarcode(40, 10, shipId, 128, 0, 4, 100);
        printer.drawText(110, 120, shipId, 6, 0, 0, false, false);
        printer.print(0, 1);
    }

    /**
     * 320x470 slip: logo and logoText at top left, optional QR with its two caption lines at top
     * right, title at (70,90), subtitle below it and an optional barcode with its text near the
     * bottom.
     */
    public void printPickCodeSlip(String title, String subtitle, String logoText, String qrCode, String barcode) {
        printer.setPageSize(320, 470);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(0, 40, logoText, 2, 0, 0, false, false);
        // The QR code and both caption lines appear only together; captions sit at x=155, left of
        // the code at x=200.
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawText(155, 0, "\u626b\u7801", 1, 0, 0, false, false);
            printer.drawText(155, 30, "\u5173\u6ce8", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, qrCode, 0, 2, 4);
        }
        printer.setTextScale(2, 2);
        printer.drawText(70, 90, title, 3, 0, 1, false, false);
        // Same length rule as the other slips: a one- to four-character subtitle gets 9, an empty
        // or longer one gets 7 in the fourth argument.
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(0, 160, subtitle, 9, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(0, 160, subtitle, 7, 0, 1, false, false);
        }
        // The barcode text is drawn 40 dots below the bars, at y=350.
        if (!StringUtils.isEmpty(barcode)) {
            printer.drawBarcode(0, 310, barcode, 128, 0, 2, 30);
            printer.drawText(20, 350, barcode, 2, 0, 0, false, false);
        }
        printer.print(0, 1);
    }

    /**
     * Same 320x470 page, but the optional barcode moves under the logo at y=40, logoText moves to
     * (220,0), the QR code moves to (0,300) and detail text is wrapped to its right at x=100.
     */
    public void printPickCodeSlipWithBarcode(String title, String subtitle, String logoText, String qrCode, String barcode, String detail) {
        printer.setPageSize(320, 470);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(220, 0, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(barcode)) {
            printer.drawBarcode(0, 40, barcode, 128, 0, 2, 30);
            printer.drawText(20, 80, barcode, 2, 0, 0, false, false);
        }
        printer.setTextScale(2, 2);
        printer.drawText(70, 110, title, 3, 0, 1, false, false);
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(0, 160, subtitle, 9, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(0, 160, subtitle, 7, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawQrCode(0, 300, qrCode, 0, 3, 4);
        }
        if (!StringUtils.isEmpty(detail)) {
            int len = detail.length();
            if (len < 8) {
                printer.drawText(100, 300, detail.substring(0, len), 2, 0, 0, false, false);
            } else if (len >= 8 && len < 16) {
                printer.drawText(100, 300, detail.substring(0, 8), 2, 0, 0, false, false);
                printer.drawText(100, 330, detail.substring(8, len), 2, 0, 0, false, false);
            } else if (len >= 16 && len < 24) {
                printer.drawText(100, 300, detail.substring(0, 8), 2, 0, 0, false, false);
                printer.drawText(100, 330, detail.substring(8, 16), 2, 0, 0, false, false);
                printer.drawText(100, 360, detail.substring(16, len), 2, 0, 0, false, false);
            } else if (len >= 24) {
                printer.drawText(100, 300, detail.substring(0, 8), 2, 0, 0, false, false);
                printer.drawText(100, 330, detail.substring(8, 16), 2, 0, 0, false, false);
                printer.drawText(100, 360, detail.substring(16, 24), 2, 0, 0, false, false);
                printer.drawText(100, 390, detail.substring(24, len), 2, 0, 0, false, false);
            }
        }
        printer.print(0, 1);
    }

    /**
     * 320x260 slip; the logo is scaled to 100x28 and fills its 100x28 box, unlike the
     * 150x32-in-200x42 logo on the larger slips.
     */
    public void printPickCodeSmall(String title, String subtitle, String logoText, String qrCode) {
        printer.setPageSize(320, 260);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 100, 28, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28));
        printer.drawText(0, 30, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawText(150, 0, "\u626b\u7801", 1, 0, 0, false, false);
            printer.drawText(150, 30, "\u5173\u6ce8", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, qrCode, 0, 2, 4);
        }
        // No setTextScale call comes before the title here; the subtitle branches below set 2x2
        // before drawing.
        printer.drawText(100, 55, title, 3, 0, 1, false, false);
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(0, 85, subtitle, 9, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(0, 85, subtitle, 7, 0, 1, false, false);
        }
        printer.print(0, 1);
    }

    /**
     * Same top half as printPickCodeSmall, but the subtitle always gets 6 with no length branch
     * and an optional barcode is drawn at (0,160) with its text at (60,195).
     */
    public void printPickCodeSmallWithBarcode(String title, String subtitle, String logoText, String qrCode, String barcode) {
        printer.setPageSize(320, 260);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 100, 28, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28));
        printer.drawText(0, 30, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawText(150, 0, "\u626b\u7801", 1, 0, 0, false, false);
            printer.drawText(150, 30, "\u5173\u6ce8", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, qrCode, 0, 2, 4);
        }
        printer.drawText(100, 55, title, 3, 0, 1, false, false);
        printer.drawText(60, 85, subtitle, 6, 0, 1, false, false);
        if (!StringUtils.isEmpty(barcode)) {
            printer.drawBarcode(0, 160, barcode, 128, 0, 2, 30);
            printer.drawText(60, 195, barcode, 1, 0, 0, false, false);
        }
        printer.print(0, 1);
    }

    /**
     * 480x340 slip with the QR code at top right (350,0), title at (10,110) and subtitle at
     * (130,50) when one to four characters, otherwise at (130,70) with the smaller value 8.
     */
    public void printSlipAlt(String title, String subtitle, String logoText, String qrCode, String barcode) {
        printer.setPageSize(480, 340);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(0, 40, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawText(300, 0, "\u626b\u7801", 1, 0, 0, false, false);
            printer.drawText(300, 30, "\u5173\u6ce8", 1, 0, 0, false, false);
            printer.drawQrCode(350, 0, qrCode, 0, 2, 4);
        }
        printer.setTextScale(2, 2);
        printer.drawText(10, 110, title, 0, 0, 0, false, false);
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(130, 50, subtitle, 10, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(130, 70, subtitle, 8, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(barcode)) {
            printer.drawBarcode(0, 220, barcode, 128, 0, 2, 30);
            printer.drawText(10, 250, barcode, 2, 0, 0, false, false);
        }
        printer.print(0, 1);
    }

    /**
     * Like printSlipAlt, but the optional barcode takes the top position at (140,0), the QR code
     * moves to (0,190) and detail text is wrapped at x=110.
     */
    public void printSlipWithBarcode(String title, String subtitle, String logoText, String qrCode, String barcode, String detail) {
        printer.setPageSize(480, 340);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(0, 40, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(barcode)) {
            printer.drawBarcode(140, 0, barcode, 128, 0, 2, 30);
            printer.drawText(140, 30, barcode, 1, 0, 0, false, false);
        }
        printer.setTextScale(2, 2);
        printer.drawText(10, 110, title, 0, 0, 0, false, false);
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(130, 50, subtitle, 10, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(130, 70, subtitle, 8, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawQrCode(0, 190, qrCode, 0, 3, 4);
        }
        if (!StringUtils.isEmpty(detail)) {
            int len = detail.length();
            // Detail is cut into 14-character lines, at most three; 20 characters give 0-14 and
            // 14-20, and the third line takes all characters from 28 on.
            if (len < 14) {
                printer.drawText(110, 210, detail.substring(0, len), 2, 0, 0, false, false);
            } else if (len >= 14 && len < 28) {
                printer.drawText(110, 210, detail.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(110, 240, detail.substring(14, len), 2, 0, 0, false, false);
            } else if (len >= 28) {
                printer.drawText(110, 210, detail.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(110, 240, detail.substring(14, 28), 2, 0, 0, false, false);
                printer.drawText(110, 270, detail.substring(28, len), 2, 0, 0, false, false);
            }
        }
        printer.print(0, 1);
    }

    /**
     * Tall 320x470 slip with no barcode; detail is drawn at x=0 with 3 in the fourth argument, and
     * a short subtitle sits at y=140 while a longer one sits at y=150.
     */
    public void printSlipTall(String title, String subtitle, String logoText, String qrCode, String detail) {
        printer.setPageSize(320, 470);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(0, 40, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawText(155, 0, "\u626b\u7801", 1, 0, 0, false, false);
            printer.drawText(155, 30, "\u5173\u6ce8", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, qrCode, 0, 2, 4);
        }
        printer.setTextScale(2, 2);
        printer.drawText(70, 80, title, 3, 0, 1, false, false);
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(0, 140, subtitle, 9, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(0, 150, subtitle, 7, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(detail)) {
            int len = detail.length();
            // Lines are 8 characters each at y=280, 310, 350 and 390, so the gaps are 30 then 40
            // dots; 20 characters give 0-8, 8-16 and 16-20.
            if (len < 8) {
                printer.drawText(0, 280, detail.substring(0, len), 3, 0, 0, false, false);
            } else if (len >= 8 && len < 16) {
                printer.drawText(0, 280, detail.substring(0, 8), 3, 0, 0, false, false);
                printer.drawText(0, 310, detail.substring(8, len), 3, 0, 0, false, false);
            } else if (len >= 16 && len < 24) {
                printer.drawText(0, 280, detail.substring(0, 8), 3, 0, 0, false, false);
                printer.drawText(0, 310, detail.substring(8, 16), 3, 0, 0, false, false);
                printer.drawText(0, 350, detail.substring(16, len), 3, 0, 0, false, false);
            } else if (len >= 24) {
                printer.drawText(0, 280, detail.substring(0, 8), 3, 0, 0, false, false);
                printer.drawText(0, 310, detail.substring(8, 16), 3, 0, 0, false, false);
                printer.drawText(0, 350, detail.substring(16, 24), 3, 0, 0, false, false);
                printer.drawText(0, 390, detail.substring(24, len), 3, 0, 0, false, false);
            }
        }
        printer.print(0, 1);
    }

    /**
     * 480x340 slip with only logo, optional QR code at (320,0) with 3 as its fifth argument where
     * the other slips use 2, title and subtitle; no barcode or detail.
     */
    public void printSlipWithScan(String title, String subtitle, String logoText, String qrCode) {
        printer.setPageSize(480, 340);
        printer.setOrientation(0);
        printer.drawImage(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32));
        printer.drawText(0, 40, logoText, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrCode)) {
            printer.drawText(280, 0, "\u626b\u7801", 1, 0, 0, false, false);
            printer.drawText(280, 30, "\u5173\u6ce8", 1, 0, 0, false, false);
            printer.drawQrCode(320, 0, qrCode, 0, 3, 4);
        }
        printer.setTextScale(2, 2);
        printer.drawText(140, 70, title, 3, 0, 0, false, false);
        // A one- to four-character subtitle is drawn at x=100 with 11, anything else at x=60 with
        // 10.
        if (!StringUtils.isEmpty(subtitle) && subtitle.length() < 5) {
            printer.setTextScale(2, 2);
            printer.drawText(100, 120, subtitle, 11, 0, 1, false, false);
        } else {
            printer.setTextScale(2, 2);
            printer.drawText(60, 120, subtitle, 10, 0, 1, false, false);
        }
        printer.print(0, 1);
    }

    /**
     * Smaller variant of printLargeCode for a 320x230 page: 80-dot barcode at (10,0), text at
     * (60,100).
     */
    public void printSmallCode(String shipId) {
        printer.setPageSize(320, 230);
        printer.setOrientation(0);
        printer.drawBarcode(10, 0, shipId, 128, 0, 3, 80);
        printer.drawText(60, 100, shipId, 6, 0, 0, false, false);
        printer.print(0, 1);
    }

    /**
     * Builds the 600x1020 waybill: a ruled grid holding time, position parts, waybill barcodes,
     * branch name, receiver and sender blocks, optional item, order-info and remark lines, a fixed
     * stamp box and conditional boxes; printOrder calls it when isFull is true.
     */
    private void printSmallOrder(PrintOrderRes.Response.DataBean data, boolean showItemName, boolean showBarcode, boolean showRemark) {
        String position2 = StringUtils.isEmpty(data.getPosition()) ? "" : data.getPosition();
        String[] positionArr = position2.split(" ");
        String printedTime = StringUtils.isEmpty(data.getPrintedTime()) ? "" : data.getPrintedTime();
        String receiverProv = StringUtils.isEmpty(data.getReceiverProvinceName()) ? "" : data.getReceiverProvinceName();
        String receiverCity = StringUtils.isEmpty(data.getReceiverCityName()) ? "" : data.getReceiverCityName();
        String receiverTown = StringUtils.isEmpty(data.getReceiverCountyName()) ? "" : data.getReceiverCountyName();
        String receiverAddr = StringUtils.isEmpty(data.getReceiverAddress()) ? "" : data.getReceiverAddress();
        String consigneeArea = receiverProv + receiverCity + receiverTown;
        String senderProv = StringUtils.isEmpty(data.getSenderProvinceName()) ? "" : data.getSenderProvinceName();
        String senderCity = StringUtils.isEmpty(data.getSenderCityName()) ? "" : data.getSenderCityName();
        String senderTown = StringUtils.isEmpty(data.getSenderCountyName()) ? "" : data.getSenderCountyName();
        String senderAddr = StringUtils.isEmpty(data.getSenderAddress()) ? "" : data.getSenderAddress();
        String senderArea = senderProv + senderCity + senderTown;
        String receiverName = StringUtils.isEmpty(data.getReceiverName()) ? "" : data.getReceiverName();
        // Names longer than 10 characters are cut to 10 so the name and phone fit on one line,
        // e.g. 12 characters print the first 10.
        if (!StringUtils.isEmpty(receiverName) && 10 < receiverName.length()) {
            receiverName = receiverName.substring(0, 10);
        }
        String senderName = StringUtils.isEmpty(data.getSenderName()) ? "" : data.getSenderName();
        if (!StringUtils.isEmpty(senderName) && 10 < senderName.length()) {
            senderName = senderName.substring(0, 10);
        }
        String shipId = StringUtils.isEmpty(data.getShipId()) ? "" : data.getShipId();
        // Narrower barcode modules for long waybill numbers so the code fits the label.
        int barcodeWidth = (!StringUtils.isEmpty(shipId) && shipId.length() > 16) ? 2 : 3;
        printer.setPageSize(600, 1020);
        // Full-width rules at y=64, 144, 264 and 720; rules at 320, 400 and 560 stop at x=424,
        // where a vertical rule from 264 to 720 splits off the right column holding the second
        // barcode.
        printer.drawLine(1, 4, 64, 576, 64, true);
        printer.drawLine(1, 4, 144, 576, 144, true);
        printer.drawLine(1, 4, 264, 576, 264, true);
        printer.drawLine(1, 4, 320, 424, 320, true);
        printer.drawLine(1, 4, 400, 424, 400, true);
        printer.drawLine(1, 4, 560, 424, 560, true);
        printer.drawLine(1, 4, 720, 576, 720, true);
        printer.drawLine(1, 424, 264, 424, 720, true);
        printer.drawText(20, 4, "\u661f\u8fd0\u5c0f\u5e97", 3, 0, 0, false, false);
        printer.drawText(20, 40, printedTime, 2, 0, 0, false, false);
        // Position parts go at x=100, 200 and 400 on one row at y=84; a fourth part is ignored.
        if (positionArr.length >= 1) {
            printer.drawText(100, 84, positionArr[0], 4, 0, 0, false, false);
        }
        if (positionArr.length >= 2) {
            printer.drawText(200, 84, positionArr[1], 4, 0, 0, false, false);
        }
        if (positionArr.length >= 3) {
            printer.drawText(400, 84, positionArr[2], 4, 0, 0, false, false);
        }
        // The first barcode sits between the rules at 144 and 264, with the waybill number as text
        // under it at (200,239).
        printer.drawBarcode(100, 154, shipId, 128, 0, barcodeWidth, 80);
        printer.drawText(200, 239, shipId, 2, 0, 0, false, false);
        // Branch name: up to 12 characters gets 2; 13-16 get 1 on one line; 17-33 split at 17 onto
        // y=274 and 294; 34 or more show only characters 0-34, so a 40-character name drops its
        // last 6.
        String hub = data.getBranchName();
        if (StringUtils.isEmpty(hub)) {
            printer.drawText(20, 284, "", 2, 0, 0, false, false);
        } else {
            int hubLen = hub.length();
            if (hubLen <= 12) {
                printer.drawText(20, 284, hub, 2, 0, 0, false, false);
            } else if (hubLen > 12 && hubLen < 17) {
                printer.drawText(20, 284, hub, 1, 0, 0, false, false);
            } else if (hubLen >= 17 && hubLen < 34) {
                printer.drawText(20, 274, hub.substring(0, 17), 1, 0, 0, false, false);
                printer.drawText(20, 294, hub.substring(17, hubLen), 1, 0, 0, false, false);
            } else {
                printer.drawText(20, 274, hub.substring(0, 17), 1, 0, 0, false, false);
                printer.drawText(20, 294, hub.substring(17, 34), 1, 0, 0, false, false);
            }
        }
        // Second copy of the waybill barcode, placed in the right-hand column.
        printer.drawBarcode(484, 715, shipId, 128, 1, barcodeWidth, 80);
        printer.drawText(20, 350, StringUtils.isEmpty(data.getPwpac()) ? "" : data.getPwpac(), 3, 0, 0, false, false);
        printer.drawText(454, 620, shipId, 2, 90, 0, false, false);
        printer.drawText(0, 420, "\u6536", 3, 0, 0, false, false);
        printer.drawText(40, 410, receiverName + " " + (StringUtils.isEmpty(data.getReceiverPhone()) ? "" : data.getReceiverPhone()), 2, 0, 0, false, false);
        // Area and detail address are joined with a space, so the length is at least 1 even when
        // both are empty.
        String full = consigneeArea + " " + receiverAddr;
        int fLen = full.length();
        if (16 > fLen) {
            printer.drawText(40, 440, full, 2, 0, 0, false, false);
        } else if (16 <= fLen && 32 > fLen) {
            printer.drawText(40, 440, full.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, full.substring(16, fLen), 2, 0, 0, false, false);
        } else if (32 <= fLen && fLen < 48) {
            printer.drawText(40, 440, full.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, full.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 500, full.substring(32, fLen), 2, 0, 0, false, false);
        } else if (48 <= fLen && fLen < 64) {
            printer.drawText(40, 440, full.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, full.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 500, full.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 530, full.substring(48, fLen), 2, 0, 0, false, false);
        } else {
            printer.drawText(40, 440, full.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, full.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 500, full.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 530, full.substring(48, 64), 2, 0, 0, false, false);
        }
        printer.drawText(0, 580, "\u5bc4", 3, 0, 0, false, false);
        printer.drawText(40, 570, senderName + " " + (StringUtils.isEmpty(data.getSenderPhone()) ? "" : data.getSenderPhone()), 2, 0, 0, false, false);
        // The sender address uses the same 16-character, four-line rule starting at y=600.
        String senderFull = senderArea + " " + senderAddr;
        int senderLen = senderFull.length();
        if (16 > senderLen) {
            printer.drawText(40, 600, senderFull, 2, 0, 0, false, false);
        } else if (16 <= senderLen && 32 > senderLen) {
            printer.drawText(40, 600, senderFull.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, senderFull.substring(16, senderLen), 2, 0, 0, false, false);
        } else if (32 <= senderLen && senderLen < 48) {
            printer.drawText(40, 600, senderFull.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, senderFull.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 660, senderFull.substring(32, senderLen), 2, 0, 0, false, false);
        } else if (48 <= senderLen && senderLen < 64) {
            printer.drawText(40, 600, senderFull.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, senderFull.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 660, senderFull.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 690, senderFull.substring(48, senderLen), 2, 0, 0, false, false);
        } else {
            printer.drawText(40, 600, senderFull.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, senderFull.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 660, senderFull.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 690, senderFull.substring(48, 64), 2, 0, 0, false, false);
        }
        if (showItemName) {
            // This layout reads getItemRemark, where printFullOrder reads getItemTypeName; the
            // text is cut to 11 characters.
            String itemText = StringUtils.isEmpty(data.getItemRemark()) ? "" : data.getItemRemark();
            if (!StringUtils.isEmpty(itemText) && 11 < itemText.length()) {
                itemText = itemText.substring(0, 11);
            }
            printer.drawText(0, 740, "\u5546\u54c1\u4fe1\u606f:" + itemText, 2, 0, 0, false, false);
        }
        if (showBarcode) {
            printer.drawText(0, 780, LabelUtil.formatOrderInfo(data), 2, 0, 0, false, false);
        }
        // An empty weight becomes "0.00", so the right column always prints a number before "KG".
        String weight = data.getRealWeight();
        if (StringUtils.isEmpty(weight)) {
            weight = "0.00";
        }
        printer.drawText(424, 740, weight + "KG", 2, 0, 0, false, false);
        if (showRemark) {
            if (!StringUtils.isEmpty(data.getRemark())) {
                // The prefix is counted in the length before splitting into 15-character lines, at
                // most three; a 20-character remark gives 23 characters, drawn as 15 and 8, and
                // anything past 45 is dropped.
                String remarkRaw = "\u5907\u6ce8:" + data.getRemark();
                int remarkLen = remarkRaw.length();
                if (15 > remarkLen) {
                    printer.drawText(0, 820, remarkRaw, 2, 0, 0, false, false);
                } else if (15 <= remarkLen && 30 > remarkLen) {
                    printer.drawText(0, 820, remarkRaw.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(0, 850, remarkRaw.substring(15, remarkLen), 2, 0, 0, false, false);
                } else if (30 <= remarkLen && 45 > remarkLen) {
                    printer.drawText(0, 820, remarkRaw.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(0, 850, remarkRaw.substring(15, 30), 2, 0, 0, false, false);
                    printer.drawText(0, 880, remarkRaw.substring(30, remarkLen), 2, 0, 0, false, false);
                } else {
                    printer.drawText(0, 820, remarkRaw.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(0, 850, remarkRaw.substring(15, 30), 2, 0, 0, false, false);
                    printer.drawText(0, 880, remarkRaw.substring(30, 45), 2, 0, 0, false, false);
                }
            } else {
                // With no remark the prefix is still printed alone.
                printer.drawText(0, 820, "\u5907\u6ce8:", 2, 0, 0, false, false);
            }
        }
        // Four lines draw a box from (414,810) to (536,850) around fixed text, printed on every
        // label.
        printer.drawLine(1, 414, 810, 536, 810, true);
        printer.drawLine(1, 414, 850, 536, 850, true);
        printer.drawLine(1, 414, 810, 414, 850, true);
        printer.drawLine(1, 536, 810, 536, 850, true);
        printer.drawText(436, 820, "\u5df2\u9a8c\u89c6", 2, 0, 0, false, false);
        // The second box at 860-900 is drawn only when getTypeZcw returns exactly "ZCW"; calling
        // equals on the literal also works when the getter returns null.
        if ("ZCW".equals(data.getTypeZcw())) {
            printer.drawLine(1, 414, 860, 536, 860, true);
            printer.drawLine(1, 414, 900, 536, 900, true);
            printer.drawLine(1, 414, 860, 414, 900, true);
            printer.drawLine(1, 536, 860, 536, 900, true);
            printer.drawText(436, 870, "\u84dd\u6865\u7f51", 2, 0, 0, false, false);
        }
        // When LabelUtil.isEmptyAmount reports a non-empty insured value, a box at
        // (400,40)-(520,100) is drawn with a fixed line and the amount after a currency sign.
        if (!LabelUtil.isEmptyAmount(data.getValueInsured())) {
            printer.drawLine(1, 400, 40, 520, 40, true);
            printer.drawLine(1, 400, 100, 520, 100, true);
            printer.drawLine(1, 400, 40, 400, 100, true);
            printer.drawLine(1, 520, 40, 520, 100, true);
            printer.drawText(422, 50, "\u661f\u8fd0\u4fdd\u4ef7", 2, 0, 0, false, false);
            printer.drawText(422, 80, "\uffe5" + data.getValueInsured(), 2, 0, 0, false, false);
        }
        printer.print(0, 1);
    }

    @Override
    public void checkAvailable(PrintReadyCallback readyCallback) {
        // Reads the status on a new thread and delivers the result on the Android main thread;
        // readyCallback.onReady runs only for true, and the Observer does nothing for false,
        // errors or completion.
        Observable.<Boolean>create(emitter -> emitPrinterStatus(emitter)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<Boolean>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(Boolean ready) {
                // A false result needs no handling here, because checkPrinterStatus has already
                // shown any toast for known fault codes.
                if (ready) {
                    readyCallback.onReady();
                }
            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void connect(ConnectCallback connectCallback) {
        // Runs on a pool thread, so the printer field and ready are written off the caller's
        // thread and callbacks also fire on that pool thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                // State 288 is recorded before onConnecting; the outcome sets 1152 on success or
                // 576 on failure, and disconnect() sets 144.
                PrinterManager.getInstance().setState(288);
                if (connectCallback != null) {
                    connectCallback.onConnecting();
                }
                // A new ThermalPrinter is created on every call, and the previous instance is
                // disconnected first.
                if (printer != null) {
                    printer.disconnect();
                }
                printer = new ThermalPrinter(BaseApplication.getApplication());
                // The device address comes from PrinterManager, so it must be set there before
                // connect() is called.
                ready = printer.connect(PrinterManager.getInstance().getDeviceAddress());
                // Callbacks are optional; a null connectCallback only skips the notifications
                // while state and ready are still updated.
                if (ready) {
                    PrinterManager.getInstance().setState(1152);
                    if (connectCallback != null) {
                        connectCallback.onConnected();
                    }
                } else {
                    PrinterManager.getInstance().setState(576);
                    if (connectCallback != null) {
                        connectCallback.onConnectFailed();
                    }
                }
            }
        });
    }

    @Override
    public void disconnect() {
        // Runs on the caller's thread, unlike connect(); state 144 is set even when no printer was
        // ever created.
        ThermalPrinter thermalPrinter = printer;
        if (thermalPrinter != null) {
            thermalPrinter.disconnect();
            ready = false;
        }
        PrinterManager.getInstance().setState(144);
    }

    @Override
    public boolean isConnected() {
        // Reports the stored result of the last connect or disconnect, not a fresh device query.
        return ready;
    }

    @Override
    public void printByMode(int mode, String waybillNo) {
        // The status check runs on the pool thread just before drawing; mode 1 prints the small
        // barcode label, mode 3 the large one, and any other mode prints nothing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                if (!checkPrinterStatus()) {
                    return;
                }
                if (mode == 1) {
                    printSmallCode(waybillNo);
                } else if (mode == 3) {
                    printLargeCode(waybillNo);
                }
            }
        });
    }

    @Override
    public void printOrder(boolean isFull, PrintOrderRes.Response.DataBean data, boolean showItemName, boolean showBarcode, boolean showRemark) {
        // A failed status check ends the job with no callback to the caller.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                if (!checkPrinterStatus()) {
                    return;
                }
                // isFull true selects the 600x1020 layout in printSmallOrder; false selects the
                // 592x1252 layout in printFullOrder.
                if (isFull) {
                    printSmallOrder(data, showItemName, showBarcode, showRemark);
                } else {
                    printFullOrder(data, showItemName, showBarcode, showRemark);
                }
            }
        });
    }

    @Override
    public void printTemplate(boolean isFull, int template, String title, String subtitle, String qrCode, String secondQrCode, String barcode, String detail) {
        // No status check runs before these layouts; isFull true maps templates 0-6 to seven
        // layouts and false maps 0-3 to four, and any other number prints nothing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                if (isFull) {
                    int i = template;
                    if (i == 0) {
                        // Arguments shift by one slot: the caller's qrCode is passed as the
                        // layout's logoText and secondQrCode as its qrCode, in every branch below.
                        printPickCodeSmallWithBarcode(title, subtitle, qrCode, secondQrCode, barcode);
                    } else if (i == 1) {
                        printSlipAlt(title, subtitle, qrCode, secondQrCode, barcode);
                    } else if (i == 2) {
                        printSlipWithBarcode(title, subtitle, qrCode, secondQrCode, barcode, detail);
                    } else if (i == 3) {
                        printSlipWithScan(title, subtitle, qrCode, secondQrCode);
                    } else if (i == 4) {
                        printPickCodeSlipWithBarcode(title, subtitle, qrCode, secondQrCode, barcode, detail);
                    } else if (i == 5) {
                        printPickCodeSlip(title, subtitle, qrCode, secondQrCode, barcode);
                    } else if (i == 6) {
                        printPickCodeSmall(title, subtitle, qrCode, secondQrCode);
                    }
                } else {
                    int i = template;
                    if (i == 0) {
                        // printPickCodeSmall and printSlipWithScan are reachable from both the
                        // isFull true and false tables, under different template numbers.
                        printPickCodeSmall(title, subtitle, qrCode, secondQrCode);
                    } else if (i == 1) {
                        printSlipTall(title, subtitle, qrCode, secondQrCode, detail);
                    } else if (i == 2) {
                        printSlipWithScan(title, subtitle, qrCode, secondQrCode);
                    } else if (i == 3) {
                        printAddressSlipWide(title, subtitle, qrCode, secondQrCode, detail);
                    }
                }
            }
        });
    }
}
