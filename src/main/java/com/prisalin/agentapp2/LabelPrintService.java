/*
 * Drives a label printer through static PrinterSdk calls, turning shipment records and loose
 * strings into printed waybills, barcode labels and pick-code labels. connect opens a Bluetooth
 * port to the address held by PrinterManager and records its progress there as a status number,
 * while disconnect closes the port. printOrder and printBarcode move onto a ThreadPoolManager
 * worker, read PrinterSdk.getstatus, and draw only on 0 or 75, otherwise showing a toast picked
 * from the status. Every drawing method keeps the same order: printAreaSize and PageWidth first,
 * then text, lines and codes, then Form and Print. Bold and magnification are set on the SDK and
 * returned to 0 and 1,1 after each enlarged item, so later items start from that baseline.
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
 * Keeps no fields of its own; printer state lives in PrinterSdk and PrinterManager, so every
 * instance works on the same shared static state.
 */
public class LabelPrintService implements PrinterApi {

    /**
     * Turns one getstatus reading into a yes/no answer for checkReady: 0 and 75 count as ready,
     * and every other value shows a toast and returns false. Values 1, 2 and 6 each pick their own
     * string resource; anything else, such as 3, falls to str_printer_error. An exception from the
     * SDK is printed and also yields false, so the caller never sees it.
     */
    private boolean isPrinterReady() {
        try {
            int statusVal = PrinterSdk.getstatus();
            // The same pair of ready values is tested in printOrder and printBarcode, so changing
            // what counts as ready means editing all three places.
            if(statusVal == 0 || statusVal == 75) {
                return true;
            }
            if(statusVal == 1) {
                String message = ToastUtils.getString(R.string.str_printer_doning);
                ToastUtils.showToast(message);
            } else if(statusVal == 2) {
                String message = ToastUtils.getString(R.string.str_printer_out_of_paper);
                ToastUtils.showToast(message);
            } else if(statusVal == 6) {
                String message = ToastUtils.getString(R.string.str_printer_open_cover);
                ToastUtils.showToast(message);
            } else {
                String message = ToastUtils.getString(R.string.str_printer_error);
                ToastUtils.showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any toast branch and after a caught exception.
        return false;
    }

    /**
     * Draws the taller waybill layout that printOrder uses when isLarge is false. Each text field
     * from dataBean becomes "" when empty, so a missing field prints as a bare label. The three
     * flags decide whether the product, remark and handwriting rows appear; the rest of the page
     * is fixed. A null dataBean throws before the try block and is caught by printOrder's own
     * catch. An SDK exception inside the try skips the remaining drawing along with Form and
     * Print.
     */
    private void printWaybill(PrintOrderRes.Response.DataBean dataBean, boolean isPrintProduct, boolean isPrintHandWrite, boolean isPrintRemark) {
        // 封装的运单打印方法

        String printTime = StringUtils.isEmpty(dataBean.getPrintedTime())
                ? "" : dataBean.getPrintedTime();
        // Splits the printed time on single spaces so its parts stack on two rows; for example "X
        // Y" gives ["X","Y"] and both rows print. An empty time still yields one empty element, so
        // the first row prints nothing visible and the second is skipped.
        String[] splitTime = printTime.split(" ");

        String position = StringUtils.isEmpty(dataBean.getPosition())
                ? "" : dataBean.getPosition();
        // Position parts are printed large on up to three stacked rows; a value with four
        // space-separated parts drops the fourth, and an empty value yields one empty part.
        String[] splitPosition = position.split(" ");

        String senderProvinceCity = StringUtils.isEmpty(dataBean.getSenderProvinceName())
                ? "" : dataBean.getSenderProvinceName();
        String senderCity = StringUtils.isEmpty(dataBean.getSenderCityName())
                ? "" : dataBean.getSenderCityName();
        String senderArea = StringUtils.isEmpty(dataBean.getSenderCountyName())
                ? "" : dataBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(dataBean.getSenderAddress())
                ? "" : dataBean.getSenderAddress();
        // Province, city and county are joined with no separator into one line, while the street
        // address goes on the following row by itself.
        String senderAddNew = senderProvinceCity + senderCity + senderArea;

        String receiverProvinceCity = StringUtils.isEmpty(dataBean.getReceiverProvinceName())
                ? "" : dataBean.getReceiverProvinceName();
        String receiverCity = StringUtils.isEmpty(dataBean.getReceiverCityName())
                ? "" : dataBean.getReceiverCityName();
        String receiverArea = StringUtils.isEmpty(dataBean.getReceiverCountyName())
                ? "" : dataBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(dataBean.getReceiverAddress())
                ? "" : dataBean.getReceiverAddress();
        String receiverAddNew = receiverProvinceCity + receiverCity + receiverArea;
        try {
            // The fourth argument here is 1270 and the footer text below sits at 1230, so rows
            // added at the bottom need this value raised with them; the compact layout passes
            // 1020.
            PrinterSdk.printAreaSize("0", "740", "740", "1270", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);
            PrinterSdk.SetMag("1", "1");
            String wareSrcName = StringUtils.isEmpty(dataBean.getBranchName())
                    ? "" : dataBean.getBranchName();
            // The branch row uses font "3"; after it text drops to font "2" and the receiver name,
            // phone, region and street rows step by 24 (45, 69, 93, 117).
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "0", "始发网点：" + wareSrcName);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "45", "收件人：" + (StringUtils.isEmpty(dataBean.getReceiverName()) ? "" : dataBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "69", "收件电话：" + (StringUtils.isEmpty(dataBean.getReceiverPhone()) ? "" : dataBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "93", "收件地址：" + receiverAddNew);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "117", receiverAddress);

            // Weight is drawn bold at double magnification next to the branch row; an empty weight
            // still prints the "kg" suffix on its own.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "5", "0", "380", "0", (StringUtils.isEmpty(dataBean.getRealWeight())
                    ? "" : dataBean.getRealWeight()) + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "45", "体积：" + (StringUtils.isEmpty(dataBean.getSize())
                    ? "" : dataBean.getSize()));
            // The length checks keep a short split from throwing ArrayIndexOutOfBoundsException; a
            // time made only of spaces splits to an empty array and prints neither row.
            if (splitTime.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "65", splitTime[0]);
            }
            if (splitTime.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "85", splitTime[1]);
            }
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // The value of getPwpac is printed bold at double size on its own row, just above the
            // rule at 220.
            String pwpacg = StringUtils.isEmpty(dataBean.getPwpac())
                    ? "" : dataBean.getPwpac();
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "153", pwpacg);
            PrinterSdk.SetMag("1", "1");
            // Draws a rule across the page at 220 and a vertical line from 220 down to 670,
            // framing the QR code and position block that follow.
            PrinterSdk.Line("0", "220", "1130", "220", "2");
            PrinterSdk.Line("450", "220", "450", "670", "2");
            // 二维码信息
            PrinterSdk.SetBold("0");
            String shipId = StringUtils.isEmpty(dataBean.getShipId())
                    ? "" : dataBean.getShipId();
            // Encodes the ship ID as a QR code; an empty ID is still passed, so the SDK receives
            // an empty payload.
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "225", "2", "10", shipId);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Position parts step by 50 (250, 300, 350) at double size; the split above decides
            // how many of these rows appear.
            if (splitPosition.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "250", splitPosition[0]);
            }
            if (splitPosition.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "300", splitPosition[1]);
            }
            if (splitPosition.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "350", splitPosition[2]);
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.Line("0", "440", "450", "440", "2");
            PrinterSdk.Line("0", "500", "450", "500", "2");
            // The ship ID appears here as text, above as a QR code, below as two barcodes and
            // again near the foot of the page; each use reads getShipId on its own.
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "465", "运单编码: " +
                    (StringUtils.isEmpty(dataBean.getShipId())
                            ? "" : dataBean.getShipId()));

            // Product text is cut to its first 11 characters, so a 15-character item type name
            // loses its last 4. This layout reads getItemTypeName, while the compact layout reads
            // getItemRemark.
            if (isPrintProduct) {
                String productInfo = StringUtils.isEmpty(dataBean.getItemTypeName())
                        ? "" : dataBean.getItemTypeName();
                productInfo = !StringUtils.isEmpty(productInfo) && (11 < productInfo.length())
                        ? productInfo.substring(0, 11) : productInfo;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "510", "商品信息：" + productInfo);
            }
            if (isPrintRemark) {
                String remark = StringUtils.isEmpty(dataBean.getRemark())
                        ? "" : dataBean.getRemark();
                // Remarks are cut at 14 characters, so a 20-character remark loses its last 6.
                remark = !StringUtils.isEmpty(remark) && (remark.length() > 14)
                        ? remark.substring(0, 14) : remark;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "545", "备注：" + remark);
            }
            if (isPrintHandWrite) {
                // The handwriting text comes whole from LabelUtil.getHandWriteText and is not cut
                // here.
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "580", LabelUtil.getHandWriteText(dataBean));
            }

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "630", "收件人/代签人：");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "655", "签收时间：  年  月  日");
            // The first call passes PrinterSdk.VBARCODE and the second PrinterSdk.BARCODE, with
            // matching size arguments, so the same ID is encoded twice in two placements.
            PrinterSdk.Barcode(PrinterSdk.VBARCODE,
                    PrinterSdk.code128, "1", "1", "50", "475", "600", true,
                    "7", "0", "5" ,
                    (StringUtils.isEmpty(dataBean.getShipId()) ? "" : dataBean.getShipId()));
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "10", "755",
                    true, "7", "0", "5",
                    (StringUtils.isEmpty(dataBean.getShipId())
                    ? "" : dataBean.getShipId()));
            // Below this rule the sender block and receiver block are printed as a pair, then the
            // same pair again from 1025, each row 20 apart; a change to one copy has to be
            // mirrored in the other.
            PrinterSdk.Line("0", "835", "1130", "835", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "840", "寄件人：" + (
                    StringUtils.isEmpty(dataBean.getSenderName()) ? "" : dataBean.getSenderName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "860", "电话：" + (
                    StringUtils.isEmpty(dataBean.getSenderPhone()) ? "" : dataBean.getSenderPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "880", "寄件地址：" + senderAddNew);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "900", senderAddress);

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "935", "收件人：" + (
                    StringUtils.isEmpty(dataBean.getReceiverName()) ? "" : dataBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "955", "电话：" + (
                    StringUtils.isEmpty(dataBean.getReceiverPhone()) ? "" : dataBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "975", "收件地址：" + receiverAddNew);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "995", receiverAddress);

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1025", "寄件人：" + (
                    StringUtils.isEmpty(dataBean.getSenderName()) ? "" : dataBean.getSenderName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1045", "电话：" + (
                    StringUtils.isEmpty(dataBean.getSenderPhone()) ? "" : dataBean.getSenderPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1065", "寄件地址：" + senderAddNew);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1085", senderAddress);

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1110", "收件人：" + (
                    StringUtils.isEmpty(dataBean.getReceiverName()) ? "" : dataBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1130", "电话：" + (
                    StringUtils.isEmpty(dataBean.getReceiverPhone()) ? "" : dataBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1150", "收件地址：" + receiverAddNew);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1170", receiverAddress);
            PrinterSdk.SetBold("1");
            // The ship ID is printed bold once more, and bold is switched off before the footer
            // rule so the footer text is plain.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1200", "运单编码: " +
                    (StringUtils.isEmpty(dataBean.getShipId())
                    ? "" : dataBean.getShipId()));
            PrinterSdk.SetBold("0");
            PrinterSdk.Line("0", "1225", "740", "1225", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", "1230",
                    "官方网址：http://www.express.example 客服热线：00000 寄件人联");

            // Form and Print close every layout in this class; an exception thrown by an earlier
            // call jumps to the catch and skips both.
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the layout printOrder uses when isLarge is true. Fields are read and defaulted to ""
     * up front, then the page is built in fixed bands separated by rules: header and time,
     * position, barcode, branch and pwpac, receiver, sender, then product, weight, remark and
     * badge boxes. Long text is wrapped by cutting at fixed character counts, not measured widths,
     * and anything past the last allowed row is dropped.
     */
    private void printWaybillCompact(PrintOrderRes.Response.DataBean dataBean, boolean isPrintProduct, boolean isPrintHandWrite, boolean isPrintRemark) {
        String position = StringUtils.isEmpty(dataBean.getPosition())
                ? "" : dataBean.getPosition();
        String[] splitPosition = position.split(" ");

        // Unlike printWaybill, this layout prints the time as one piece instead of splitting it on
        // spaces.
        String printTime = StringUtils.isEmpty(dataBean.getPrintedTime())
                ? "" : dataBean.getPrintedTime();

        String receiverProvinceCity = StringUtils.isEmpty(dataBean.getReceiverProvinceName())
                ? "" : dataBean.getReceiverProvinceName();
        String receiverCity = StringUtils.isEmpty(dataBean.getReceiverCityName())
                ? "" : dataBean.getReceiverCityName();
        String receiverArea = StringUtils.isEmpty(dataBean.getReceiverCountyName())
                ? "" : dataBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(dataBean.getReceiverAddress())
                ? "" : dataBean.getReceiverAddress();
        String receiverAddNew = receiverProvinceCity + receiverCity + receiverArea;

        String senderProvinceCity = StringUtils.isEmpty(dataBean.getSenderProvinceName())
                ? "" : dataBean.getSenderProvinceName() ;
        String senderCity =  StringUtils.isEmpty(dataBean.getSenderCityName())
                ? "" : dataBean.getSenderCityName();
        String senderArea =  StringUtils.isEmpty(dataBean.getSenderCountyName())
                ? "" : dataBean.getSenderCountyName();
        String senderAddress =  StringUtils.isEmpty(dataBean.getSenderAddress())
                ? "" : dataBean.getSenderAddress();
        String senderAddNew = senderProvinceCity + senderCity + senderArea;

        String receiverName = StringUtils.isEmpty(dataBean.getReceiverName())
                ? "" : dataBean.getReceiverName();
        // Names longer than 10 characters are cut to 10 so name and phone share one row; a
        // 12-character name loses its last 2. The sender name below follows the same rule.
        receiverName = !StringUtils.isEmpty(receiverName) && (10 < receiverName.length())
                ? receiverName.substring(0, 10) : receiverName;

        String senderName = StringUtils.isEmpty(dataBean.getSenderName())
                ? "" : dataBean.getSenderName();
        senderName = !StringUtils.isEmpty(senderName) && (10 < senderName.length())
                ? senderName.substring(0, 10) : senderName;

        String shipId = StringUtils.isEmpty(dataBean.getShipId())
                ? "" : dataBean.getShipId();
        try {
            // 576 * 760
            PrinterSdk.printAreaSize("0", "740", "740", "1020", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);
            // 分隔线
            PrinterSdk.Line("4", String.valueOf(104), "576", String.valueOf(104), "2");
            PrinterSdk.Line("4", String.valueOf(184), "576", String.valueOf(184), "2");
            PrinterSdk.Line("4", String.valueOf(304), "576", String.valueOf(304), "2");
            PrinterSdk.Line("4", String.valueOf(360), String.valueOf(424), String.valueOf(360), "2");
            PrinterSdk.Line("4", String.valueOf(440), String.valueOf(424), String.valueOf(440), "2");
            PrinterSdk.Line("4", String.valueOf(600), String.valueOf(424), String.valueOf(600), "2");
            PrinterSdk.Line("4", String.valueOf(760), "576", String.valueOf(760), "2");
            PrinterSdk.Line(String.valueOf(424), String.valueOf(304), String.valueOf(424), String.valueOf(760), "2");

            // 资料
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "20", String.valueOf(44), "快递驿站");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // The printed time is plain single-size text under the bold, doubled header.
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(80), printTime);

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Unlike the taller layout, the position parts sit side by side: all share 124 as the
            // fifth argument and step through 100, 200 and 400 in the fourth.
            if (splitPosition.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100", String.valueOf(124), splitPosition[0]);
            }
            if (splitPosition.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200", String.valueOf(124), splitPosition[1]);
            }
            if (splitPosition.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400", String.valueOf(124), splitPosition[2]);
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");
            // Ship IDs longer than 16 characters pass "1" instead of "2" as the third barcode
            // argument; an 18-character ID takes the first branch, while an empty or 16-character
            // ID takes the second. The same rule is repeated for the vertical barcode below, so
            // the two must change together.
            if (!StringUtils.isEmpty(shipId) && (16 < shipId.length())) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100", String.valueOf(194),
                        false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100", String.valueOf(194),
                        false, "7", "0", "5", shipId);
            }
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "200", String.valueOf(279), shipId);

            // The branch name is not defaulted here; an empty one still issues a Text call with
            // "".
            String wareSrcName = dataBean.getBranchName();
            if(StringUtils.isEmpty(wareSrcName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(324), "");
            } else {
                // Picks font and rows by length: up to 12 characters go on one row in font "2"; 13
                // to 16 on one row in font "1"; 17 to 33 on two rows in font "1" split after 17;
                // from 34 on only the first 34 are printed. For example a 20-character name prints
                // 17 then 3 characters, on rows 314 and 334 either side of the single-row position
                // 324.
                int len = wareSrcName.length();
                if (len <= 12) { // 总长小于13
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(324), wareSrcName);
                } else if((12 < len) && (17 > len)) { // 总长大于12 && 小于17
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(324), wareSrcName);
                } else if((17 <= len) && (34 > len)) { // 总长大于16 && 小于34
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(314), wareSrcName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(334), wareSrcName.substring(17, len));
                } else { // 总长大于等于34
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(314), wareSrcName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(334), wareSrcName.substring(17, 34));
                }
            }

            // The vertical barcode reuses the 16-character threshold from the horizontal barcode
            // above.
            if (!StringUtils.isEmpty(shipId) && (16 < shipId.length())) {
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80",
                        String.valueOf(484), String.valueOf(755),false, "7", "0", "5", shipId);
            } else {
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80",
                        String.valueOf(484), String.valueOf(755),false, "7", "0", "5", shipId);
            }
            String pwpacg = StringUtils.isEmpty(dataBean.getPwpac())
                    ? "" : dataBean.getPwpac();
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", String.valueOf(390), pwpacg);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            // TEXT90 is passed here instead of TEXT, printing the ship ID beside the vertical
            // barcode.
            PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0", String.valueOf(454), String.valueOf(660), shipId);

            // 收件人基本信息
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // A single bold, doubled character marks the receiver band; its details follow at
            // single size.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(460), "收");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(450), receiverName + " " +
                    (StringUtils.isEmpty(dataBean.getReceiverPhone())?"" : dataBean.getReceiverPhone()));
            // Region and street are joined with one space, so this string has at least one
            // character even when both are empty, and the first branch below then prints just that
            // space.
            String receiverAddressInfo = receiverAddNew + " " + receiverAddress;
            int receiverAddressLen = receiverAddressInfo.length();
            // Wraps at 16 characters per row, rows 30 apart from 480, keeping at most four rows
            // (64 characters). For example a 40-character address prints characters 0–15, 16–31
            // and 32–39 at 480, 510 and 540; a 70-character one loses its last 6.
            if (16 > receiverAddressLen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(480), receiverAddressInfo);
            } else if ((16 <= receiverAddressLen) && (32 > receiverAddressLen)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(480), receiverAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(510), receiverAddressInfo.substring(16, receiverAddressLen));
            } else if ((32 <= receiverAddressLen) && (receiverAddressLen < 48)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(480), receiverAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(510), receiverAddressInfo.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(540), receiverAddressInfo.substring(32, receiverAddressLen));
            } else if ((48 <= receiverAddressLen) && (receiverAddressLen < 64)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(480), receiverAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(510), receiverAddressInfo.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(540), receiverAddressInfo.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(570), receiverAddressInfo.substring(48, receiverAddressLen));
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(480), receiverAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(510), receiverAddressInfo.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(540), receiverAddressInfo.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(570), receiverAddressInfo.substring(48, 64));
            }
            // 寄件人基本信息
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(620), "寄");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(610), senderName + " " +
                    (StringUtils.isEmpty(dataBean.getSenderPhone())?"" : dataBean.getSenderPhone()));
            // The sender address uses the same 16-character, four-row wrapping as the receiver
            // block, with rows from 640 to 730, so both ladders need matching edits.
            String senderAddressInfo = senderAddNew + " " + senderAddress;
            int senderAddressLen = senderAddressInfo.length();
            if (16 > senderAddressLen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(640), senderAddressInfo);
            } else if ((16 <= senderAddressLen) && (32 > senderAddressLen)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(640), senderAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(670), senderAddressInfo.substring(16, senderAddressLen));
            } else if ((32 <= senderAddressLen) && (senderAddressLen < 48)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(640), senderAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(670), senderAddressInfo.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(700), senderAddressInfo.substring(32, senderAddressLen));
            } else if ((48 <= senderAddressLen) && (senderAddressLen < 64)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(640), senderAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(670), senderAddressInfo.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(700), senderAddressInfo.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(730), senderAddressInfo.substring(48, senderAddressLen));
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(640), senderAddressInfo.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(670), senderAddressInfo.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(700), senderAddressInfo.substring(32, 48));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(730), senderAddressInfo.substring(48, 64));
            }
            if(isPrintProduct) {
                // The product row here reads getItemRemark and is cut at 11 characters, as in the
                // other layout.
                String productInfo = StringUtils.isEmpty(dataBean.getItemRemark())
                        ? "" : dataBean.getItemRemark();
                productInfo = !StringUtils.isEmpty(productInfo) && (11 < productInfo.length())
                        ? productInfo.substring(0, 11) : productInfo;
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(780), "商品信息:" + productInfo);
            }

            if(isPrintHandWrite) {
                // Handwriting text from LabelUtil goes at 820, between the product row at 780 and
                // the remark rows from 860; each flag controls only its own row.
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(820), LabelUtil.getHandWriteText(dataBean));
            }

            String weight = dataBean.getRealWeight();
            // An empty weight falls back to "0.00", so the weight row always shows a number
            // followed by KG.
            weight = StringUtils.isEmpty(weight) ? "0.00" : weight;
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(424), String.valueOf(780), weight + "KG");

            if(isPrintRemark) {
                // An empty remark prints the prefix alone and skips the wrapping below.
                if (StringUtils.isEmpty(dataBean.getRemark())) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(860), "备注:");
                } else {
                    String remark = "备注:" + dataBean.getRemark();
                    // The 3-character prefix counts toward the length, which is wrapped at 15
                    // characters per row for up to three rows (45 characters). A 20-character
                    // remark makes a 23-character string that prints as 15 then 8 characters;
                    // anything past 45 is dropped.
                    int remarkLen = remark.length();
                    if (15 > remarkLen) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(860), remark);
                    } else if ((15 <= remarkLen) && (30 > remarkLen)) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(860), remark.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(890), remark.substring(15, remarkLen));
                    } else if ((30 <= remarkLen) && (45 > remarkLen)) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(860), remark.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(890), remark.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(920), remark.substring(30, remarkLen));
                    } else {
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(860), remark.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(890), remark.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(920), remark.substring(30, 45));
                    }
                }
            }
            // 已验视
            PrinterSdk.Line(String.valueOf(414), String.valueOf(850), String.valueOf(536), String.valueOf(850), "2");
            // Together with the line above, these draw the four sides of a box spanning 414 to 536
            // and 850 to 890, around the text placed at 860.
            PrinterSdk.Line(String.valueOf(414), String.valueOf(890), String.valueOf(536), String.valueOf(890), "2");
            PrinterSdk.Line(String.valueOf(414), String.valueOf(850), String.valueOf(414), String.valueOf(890), "2");
            PrinterSdk.Line(String.valueOf(536), String.valueOf(850), String.valueOf(536), String.valueOf(890), "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(436), String.valueOf(860), "已验视");
            // 运单类型加在已验视下方 线框
            String typeZCW = dataBean.getTypeZcw();
            // Calling equals on the literal keeps a null getTypeZcw from throwing; only the exact
            // string "ZCW" adds a second box of the same width directly below, from 900 to 940.
            if("ZCW".equals(typeZCW)) {
                PrinterSdk.Line(String.valueOf(414), String.valueOf(900), String.valueOf(536), String.valueOf(900), "2");
                PrinterSdk.Line(String.valueOf(414), String.valueOf(940), String.valueOf(536), String.valueOf(940), "2");
                PrinterSdk.Line(String.valueOf(414), String.valueOf(900), String.valueOf(414), String.valueOf(940), "2");
                PrinterSdk.Line(String.valueOf(536), String.valueOf(900), String.valueOf(536), String.valueOf(940), "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(436), String.valueOf(910), "智橙网");
            }

            // A box with the insured amount is drawn near the top only when
            // LabelUtil.isEmptyAmount reports the value as not empty; the amount is printed after
            // a yuan sign exactly as returned.
            if(!LabelUtil.isEmptyAmount(dataBean.getValueInsured())) {
                PrinterSdk.Line(String.valueOf(400), String.valueOf(40), String.valueOf(520), String.valueOf(40), "2");
                PrinterSdk.Line(String.valueOf(400), String.valueOf(100), String.valueOf(520), String.valueOf(100), "2");
                PrinterSdk.Line(String.valueOf(400), String.valueOf(40), String.valueOf(400), String.valueOf(100), "2");
                PrinterSdk.Line(String.valueOf(520), String.valueOf(40), String.valueOf(520), String.valueOf(100), "2");

                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(422), String.valueOf(50), "保额");
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(422), String.valueOf(80), "￥"+dataBean.getValueInsured());
            }
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Bluetooth port on a pool thread so the caller is not blocked. PrinterManager's
     * status becomes 288 before the attempt, then 1152 when PortOpenBT returns 0, or 576 on any
     * other return value or on an exception. The callback may be null; when given, it runs on the
     * pool thread and gets onConnecting followed by exactly one of onConnected or onConnectFailed.
     */
    @Override
    public void connect(ConnectCallback callback) {
        ThreadPoolManager.getInstance().execute(
            new Runnable() {
                @Override
                public void run() {
                    PrinterManager.getInstance().setStatus(288);
                    if(null != callback) {
                        callback.onConnecting();
                    }
                    try {
                        // The address is read from PrinterManager at the moment of the attempt, so
                        // it has to be set before connect is called.
                        if (PrinterSdk.PortOpenBT(PrinterManager.getInstance().getBluetoothAddress()) == 0) {
                            PrinterManager.getInstance().setStatus(1152);
                            if(null != callback) {
                                callback.onConnected();
                            }
                        } else {
                            PrinterManager.getInstance().setStatus(576);
                            if(null != callback) {
                                callback.onConnectFailed();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The exception path sets the same 576 status and callback as a nonzero
                        // return, so callers cannot tell the two apart.
                        PrinterManager.getInstance().setStatus(576);
                        if(null != callback) {
                            callback.onConnectFailed();
                        }
                    }
                }
            }
        );
    }

    /**
     * Runs on the caller's thread. The status is set to 144 after the try block, so it changes
     * even when PortClose throws; that exception's message is only logged.
     */
    @Override
    public void disconnect() {
        try {
            PrinterSdk.PortClose();
        } catch(Exception ex) {
            LogUtils.error(ex.getMessage());
        }
        PrinterManager.getInstance().setStatus(144);
    }

    /**
     * Reads the status once on a pool thread and draws only for 0 or 75; isLarge true picks
     * printWaybillCompact and false picks printWaybill, with the three flags passed through. Other
     * status values show the same toasts as isPrinterReady and draw nothing. Exceptions are
     * printed and swallowed, so the caller gets no result in either case.
     */
    @Override
    public void printOrder(boolean isLarge, final PrintOrderRes.Response.DataBean dataBean, final boolean isPrintProduct, final boolean isPrintHandWrite, final boolean isPrintRemark) {
        ThreadPoolManager.getInstance().execute(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        int status = PrinterSdk.getstatus();
                        if (status == 0 || status == 75) {
                            if(isLarge) {
                                printWaybillCompact(dataBean, isPrintProduct, isPrintHandWrite, isPrintRemark);
                            } else {
                                printWaybill(dataBean, isPrintProduct, isPrintHandWrite, isPrintRemark);
                            }
                        } else if (status == 1) {
                            String message = ToastUtils.getString(R.string.str_printer_doning);
                            ToastUtils.showToast(message);
                        } else if (status == 2) {
                            String message = ToastUtils.getString(R.string.str_printer_out_of_paper);
                            ToastUtils.showToast(message);
                        } else if (status == 6) {
                            String message = ToastUtils.getString(R.string.str_printer_open_cover);
                            ToastUtils.showToast(message);
                        } else {
                            String message = ToastUtils.getString(R.string.str_printer_error);
                            ToastUtils.showToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        );
    }

    /**
     * Runs the status check on a new RxJava thread and delivers the answer on the Android main
     * thread. Only a true value reaches the callback, through onReady; a false value produces no
     * callback, leaving the toast from isPrinterReady as its only visible effect.
     */
    @Override
    public void checkReady(PrintReadyCallback callback) {
        Observable
                .<Boolean>create(emitter -> emitReadyStatus(emitter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean ready) {
                        if (ready) {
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
     * Emits exactly one value from isPrinterReady; since that method catches SDK exceptions
     * itself, they do not arrive here as errors.
     */
    private void emitReadyStatus(ObservableEmitter emitter) throws Throwable {
        boolean isReady = isPrinterReady();
        emitter.onNext(isReady);
    }

    /**
     * Uses the same status gate as printOrder, then printType 1 prints the waybill-code label and
     * 3 the ship-code label; any other type, such as 2, passes the gate and prints nothing with no
     * toast.
     */
    @Override
    public void printBarcode(int printType, String printContent) {
        ThreadPoolManager.getInstance().execute(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        int status = PrinterSdk.getstatus();
                        // 状态 0 与 75 均可打印
                        if (status == 0 || status == 75) {
                            if (printType == 1) {
                                LabelPrintService.this.printWaybillCodeOnly(printContent);
                            } else if (printType == 3) {
                                LabelPrintService.this.printShipCodeOnly(printContent);
                            }
                        } else if (status == 1) {
                            String message = ToastUtils.getString(R.string.str_printer_doning);
                            ToastUtils.showToast(message);
                        } else if (status == 2) {
                            String message = ToastUtils.getString(R.string.str_printer_out_of_paper);
                            ToastUtils.showToast(message);
                        } else if (status == 6) {
                            String message = ToastUtils.getString(R.string.str_printer_open_cover);
                            ToastUtils.showToast(message);
                        } else {
                            String message = ToastUtils.getString(R.string.str_printer_error);
                            ToastUtils.showToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        );
    }

    /**
     * Maps printMode to a label method on a pool thread, with one table for isLarge true (modes 0
     * to 6) and another for false (modes 0 to 3); unmatched modes do nothing. The same number
     * means different labels in the two tables, for example mode 0 is the remark label when large
     * and the pick-code label otherwise. Unlike printOrder, no status is read before drawing.
     */
    @Override
    public void printPickCode(boolean isLarge, int printMode, String content1, String content2, String content3, String content4, String content5, String content6) {
        ThreadPoolManager.getInstance().execute(
            new Runnable() {
                @Override
                public void run() {
                    if(isLarge) {
                        if(printMode == 0) {
                            printRemarkLabel(content1, content2, content3, content4, content5);
                        } else if(printMode == 1) {
                            printItemLabel(content1, content2, content3, content4, content5);
                        } else if(printMode == 2) {
                            printInsuredLabel(content1, content2, content3, content4, content5, content6);
                        } else if(printMode == 3) {
                            printSenderLabel(content1, content2, content3, content4);
                        } else if(printMode == 4) {
                            printBarcodeLabel(content1, content2, content3, content4, content5, content6);
                        } else if(printMode == 5) {
                            printBarcodeOnlyLabel(content1, content2, content3, content4, content5);
                        } else if(printMode == 6) {
                            printPickCodeLabel(content1, content2, content3, content4);
                        }
                    } else {
                        if(printMode == 0) {
                            printPickCodeLabel(content1, content2, content3, content4);
                        } else if(printMode == 1) {
                            // The two address labels in this branch take content6 as their last
                            // argument, so content5 is not used when isLarge is false.
                            printLongAddressLabel(content1, content2, content3, content4, content6);
                        } else if(printMode == 2) {
                            printSenderLabel(content1, content2, content3, content4);
                        } else if(printMode == 3) {
                            printAddressLabel(content1, content2, content3, content4, content6);
                        }
                    }
                }
            }
        );
    }

    @Override
    public boolean isOpened() {
        // Answers straight from PrinterSdk, without consulting the status number kept in
        // PrinterManager.
        return PrinterSdk.IsOpened();
    }

    /**
     * Prints a barcode of content with the same text beneath it at magnification 5; content goes
     * to the SDK as given, so an empty string is encoded as is.
     */
    public void printShipCodeOnly(String content) {
        try {
            // 480 * 320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            // PageWidth stays 740 here even though printAreaSize receives 480 values, as in every
            // label method in this class.
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "120", "60", false,
                    "7", "0", "5" , content);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("5", "5");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "170", content);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from printShipCodeOnly in its area values (520 and 240), its barcode arguments
     * ("2","1" instead of "3","3") and a text magnification of 3.
     */
    public void printWaybillCodeOnly(String waybillCode) {
        try {
            // 520 * 240
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1",
                    "80", "160", "50", false,"7", "0", "5", waybillCode);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "140", waybillCode);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the logo and content2 at the top, then content0 and content1 with sizes chosen by the
     * length of content1, an optional QR code of content3, and content4 wrapped in 14-character
     * rows. When content1 is 1 to 4 characters long it is drawn at 7 with content0 lower at 120;
     * otherwise it is drawn at 6 and content0 moves up to 70.
     */
    public void printAddressLabel(String content0, String content1, String content2, String content3, String content4) {
        try {
            // 480 * 320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            // The logo bitmap is decoded from resources and scaled to 150 by 32 on every call; the
            // other pick-code labels open the same way, some with 100 by 28.
            PrinterSdk.Expanded("0", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "380", "20", content2);
            // For example content1 "A12" (3 characters) takes the first branch, while "A1234" (5
            // characters) or an empty value takes the second.
            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "120", content0);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("1");
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "80", content1);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("0");
            } else {
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "70", content0);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("1");
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "100", content1);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("0");
            }
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "210", "2", "3", content3);
            }
            if(!StringUtils.isEmpty(content4)) {
                // Wraps at 14 characters per row, rows 40 apart from 230; from 28 characters on
                // the third row takes everything left, so a 50-character value prints 14, 14 and
                // 22 characters with no cap.
                int len = content4.length();
                if(len < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", content4.substring(0, len));
                } else if(14 <= len && 28 > len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", content4.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", content4.substring(14, len));
                } else if(28 <= len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", content4.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", content4.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "310", content4.substring(28, len));
                }
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints content2 under the logo, an optional QR code of content3 with two caption words
     * beside it, content0 doubled, and content1 bold at 8 when it is 1 to 4 characters long or at
     * 7 otherwise. Bold is switched on before the branch and off once after it, so it covers
     * content1 in both cases.
     */
    public void printSenderLabel(String content0, String content1, String content2, String content3) {
        try {
            // 480 * 320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("0", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "60", content2);
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", content3);
            }
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "160", "100", content0);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");
            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("8", "8");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "40", "160", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "160", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares printSenderLabel's header (logo, content2, optional QR with captions), then prints
     * content0 bold and doubled at 120, content1 at 7 or 6 by the same length test, and a Code 128
     * barcode of content4 only when it is not empty.
     */
    public void printItemLabel(String content0, String content1, String content2, String content3, String content4) {
        try {
            // 480 * 320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("0", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "60", content2);
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", content3);
            }
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "120", content0);
            PrinterSdk.SetMag("1", "1");

            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "90", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "100", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(content4)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "50", "40", "230", true,"7", "0", "5", content4);
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a small barcode of content4 with its text just below it in the header, where other
     * labels place the QR code, then prints content3 as a QR code lower down and wraps content5 in
     * 14-character rows the same way printAddressLabel wraps its content4.
     */
    public void printInsuredLabel(String content0, String content1, String content2, String content3, String content4, String content5) {
        try {
            // 480 * 320
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("0", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "60", content2);
            if(!StringUtils.isEmpty(content4)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0",
                        "30", "170", "20", false,"7", "0", "5", content4);
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "170", "50", content4);
            }
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "120", content0);
            PrinterSdk.SetMag("1", "1");

            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "80", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "100", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "210", "2", "3", content3);
            }
            if(!StringUtils.isEmpty(content5)) {
                int len = content5.length();
                if(len < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", content5.substring(0, len));
                } else if(14 <= len && 28 > len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", content5.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", content5.substring(14, len));
                } else if(28 <= len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", content5.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", content5.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "310", content5.substring(28, len));
                }
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the larger 600 and 480 area values with the logo moved to 140. content4 wraps at 8
     * characters per row in font "4", up to four rows 40 apart from 300; from 24 characters on the
     * fourth row takes the rest, so a 30-character value prints 8, 8, 8 and 6.
     */
    public void printLongAddressLabel(String content0, String content1, String content2, String content3, String content4) {
        try {
            // 600 * 480
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("140", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "60", content2);
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", content3);
            }
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "120", content0);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");
            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "170", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "170", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(content4)) {
                int len = content4.length();
                if(len < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", content4.substring(0, len));
                } else if(8 <= len && 16 > len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", content4.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "340", content4.substring(8, len));
                } else if(16 <= len && 24 > len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", content4.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "340", content4.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "380", content4.substring(16, len));
                } else if(24 <= len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", content4.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "340", content4.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "380", content4.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "420", content4.substring(24, len));
                }
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * content4 becomes a barcode under the logo and content3 a QR code at 140 and 300; content5
     * wraps at 8 characters per row starting at 240, rows 30 apart from 300, with the fourth row
     * holding everything left from character 24 on.
     */
    public void printBarcodeLabel(String content0, String content1, String content2, String content3, String content4, String content5) {
        try {
            // 600 * 480
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("140", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "370", "20", content2);
            if(!StringUtils.isEmpty(content4)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0",
                        "30", "140", "60", true,"7", "0", "5", content4);
            }
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", content0);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");
            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "140", "300", "2", "3", content3);
            }
            if(!StringUtils.isEmpty(content5)) {
                int len = content5.length();
                if(len < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", content5.substring(0, len));
                } else if(8 <= len && 16 > len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", content5.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "330", content5.substring(8, len));
                } else if(16 <= len && 24 > len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", content5.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "330", content5.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "360", content5.substring(16, len));
                } else if(24 <= len) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", content5.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "330", content5.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "360", content5.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "390", content5.substring(24, len));
                }
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows printLongAddressLabel for the header and the content0 and content1 rules, then ends
     * with a barcode of content4 at 300 in place of wrapped address text.
     */
    public void printBarcodeOnlyLabel(String content0, String content1, String content2, String content3, String content4) {
        try {
            // 600 * 480
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("140", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 150, 32),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "60", content2);
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", content3);
            }
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", content0);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");
            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(content4)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "300",
                        true,"7", "0", "5", content4);
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A small 520 by 240 label with the logo scaled to 100 by 28; content0 is printed in font "4"
     * at normal size and content1 bold at 3 with no length test. When present, content4 becomes a
     * barcode with its text printed just below it.
     */
    public void printRemarkLabel(String content0, String content1, String content2, String content3, String content4) {
        try {
            // 520 * 240
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("140", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "50", content2);
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", content3);
            }
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "220", "80", content0);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "200", "110", content1);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(content4)) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0",
                        "30", "190", "180", false,
                        "7", "0", "5", content4);
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "190", "210", content4);
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same header as printRemarkLabel, then content0 doubled and content1 bold at 5 when it is 1
     * to 4 characters long, otherwise at 4, with the fourth argument moving from 160 to 150.
     * printPickCode reaches it with mode 6 when isLarge is true and mode 0 when it is false.
     */
    private void printPickCodeLabel(String content0, String content1, String content2, String content3) {
        try {
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("140", "20", BitmapUtil.scaleBitmap(BitmapUtil.decodeResource(
                    BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28),
                    0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "50", content2);
            if(!StringUtils.isEmpty(content3)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", content3);
            }
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "90", content0);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("1");

            if(!StringUtils.isEmpty(content1) && 5 > content1.length()) {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "160", "140", content1);
                PrinterSdk.SetMag("1", "1");
            } else {
                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "140", content1);
                PrinterSdk.SetMag("1", "1");
            }
            PrinterSdk.SetBold("0");
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
