/*
 * Turns shipment records and pickup-code fields into thermal label layouts and drives a
 * ThermalPrinter through them as the PrinterApi implementation. initPrinter creates and opens the
 * printer on a ThreadPoolManager task, stores the result in initialized, and reports progress
 * through PrinterManager status values and the ConnectCallback; releasePrinter closes it.
 * printOrder, printTypedLabel and printByTemplate each queue a task that chooses a layout from a
 * flag or type code. Each layout method sets a page size, issues draw calls against the shared
 * printer field and ends with print(0, 1). Every print path reads that field, so initPrinter must
 * have created it first; only printOrder and printTypedLabel check status before drawing.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * 热敏打印机实现层
 */
public class ThermalPrinterPresenter implements PrinterApi {

    /**
     * Created by each initPrinter call on a worker thread and closed by releasePrinter. The layout
     * methods call it directly, so a print request needs initPrinter to have created it first;
     * only checkPrinterStatus treats null as a case and returns false for it.
     */
    private ThermalPrinter printer;   //热敏打印机操作对象

    /**
     * Holds the boolean returned by open() in the latest initPrinter run. releasePrinter sets it
     * back to false, but only when printer is non-null. isInitialized returns it as is.
     */
    private boolean initialized;  //是否初始化成功

    /**
     * 打印机设备状态检测
     */
    private boolean checkPrinterStatus() {
        // A missing printer counts as not ready and shows no toast, so callers that stop on false
        // just print nothing.
        if (null == printer) return false;
        // Reads the status once per print request; the value decides both the return value and
        // which message, if any, is shown.
        int printerStatus = printer.getStatus();
        // Zero is the only status that lets printing go ahead. Every other value returns false at
        // the end of the method.
        if (0 == printerStatus) {
            return true;
        }

        // Only -1, 1 and 2 produce a toast. Any other non-zero status is refused silently through
        // the default branch.
        switch (printerStatus) {
            case -1:  //异常
                ToastUtils.show(BaseApplication.getApplication().getString(R.string.str_printer_error));
                break;
            case 1:  //缺纸
            case 2:  //翻盖
                // Cases 1 and 2 fall into one branch. The ternary re-tests the code, so 1 shows
                // the out-of-paper string and 2 shows the open-cover string.
                ToastUtils.show(BaseApplication.getApplication().getString(1 == printerStatus ?
                        R.string.str_printer_out_of_paper : R.string.str_printer_open_cover));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 普通单据样式
     */
    private void printWaybillLabel(PrintOrderRes.Response.DataBean bean, boolean isPrintItemInfo, boolean hasQRCode, boolean isPrintRemark) {

        // Each field becomes an empty string when StringUtils reports it empty, so the label
        // prints a blank value after its caption.
        String printerTime = StringUtils.isEmpty(bean.getPrintedTime()) ? "" : bean.getPrintedTime();
        // Splitting on a single space breaks a value such as "D T" into two parts, which are drawn
        // on separate rows. An empty string splits into one empty element, so the array always has
        // at least one entry.
        String[] tmPrinterTime = printerTime.split(" ");

        String totalPosition = StringUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition();
        // The position string is split the same way. Only the first three parts are drawn further
        // down, so for "A B C D" the fourth part never appears on the label.
        String[] position = totalPosition.split(" ");


        String provinceSend = StringUtils.isEmpty(bean.getSenderProvinceName()) ? "" : bean.getSenderProvinceName();
        String citySend = StringUtils.isEmpty(bean.getSenderCityName()) ? "" : bean.getSenderCityName();
        String countrySend = StringUtils.isEmpty(bean.getSenderCountyName()) ? "" : bean.getSenderCountyName();
        String addressSend = StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress();
        // Province, city and county are joined with no separator to form the region row. The
        // street address is kept apart and drawn on the row below.
        String sendRegion = provinceSend + citySend + countrySend;

        String provinceGet = StringUtils.isEmpty(bean.getReceiverProvinceName()) ? "" : bean.getReceiverProvinceName();
        String cityGet = StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName();
        String countryGet = StringUtils.isEmpty(bean.getReceiverCountyName()) ? "" : bean.getReceiverCountyName();
        String addressGet = StringUtils.isEmpty(bean.getReceiverAddress()) ? "" : bean.getReceiverAddress();
        String getRegion = provinceGet + cityGet + countryGet;

        //标签大小
        printer.setPageSize(592, 1252);

        //附可配置——物流流转单单开头部分 begin

        //第一行
        printer.drawText(10, 0, "始发网点：" + (StringUtils.isEmpty(bean.getBranchName()) ? "" : bean.getBranchName()), 1, 0, 0, false, false);

        //第二行
        printer.drawText(10, 45, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 2, 0, 0, false, false);

        //第三行
        printer.drawText(10, 70, "收件电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 2, 0, 0, false, false);

        //第四行
        printer.drawText(10, 95, "收件地址：" + getRegion, 2, 0, 0, false, false);

        //第五行
        printer.drawText(10, 120, addressGet, 2, 0, 0, false, false);

        //第六行
        printer.drawText(300, 0, (StringUtils.isEmpty(bean.getRealWeight()) ? "" : bean.getRealWeight()) + "kg", 3, 0, 1, false, false);

        //第七行
        printer.drawText(300, 32, "", 3, 0, 1, false, false);

        //第八行
        printer.drawText(450, 10, "体积：" + (StringUtils.isEmpty(bean.getSize()) ? "" : bean.getSize()), 1, 0, 0, false, false);

        //第九行
        if (tmPrinterTime.length >= 1) {
            // The date part before the first space goes to the right column. The part after it
            // goes one row lower.
            printer.drawText(450, 30, tmPrinterTime[0], 1, 0, 0, false, false);
        }

        //第十行
        if (tmPrinterTime.length >= 2) {
            // This row appears only when the printed time contains a space. A value with no space
            // prints as a single row.
            printer.drawText(450, 50, tmPrinterTime[1], 1, 0, 0, false, false);
        }

        //第十一行
        printer.drawText(10, 153, StringUtils.isEmpty(bean.getPwpac()) ? "" :
                bean.getPwpac(), 3, 0, 0, false, false);

        //横线
        printer.drawLine(2, 0, 200, 576, 200, true);
        // The horizontal rule at y 200 spans the full width. This vertical rule splits off the
        // right column from y 200 to 650, beside the QR code and the position rows.
        printer.drawLine(2, 450, 200, 450, 650, true);

        //附可配置——物流流转单单开头部分 end

        //附二维码转单号
        printer.drawQrCode(10, 220, (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()), 0, 6, 4);

        //明细单中间部分 start
        if (position.length >= 1) {
            // Each position part gets its own row, 50 apart: y 230, 280 and 330. With "A B", only
            // the first two rows are drawn and the third slot stays empty.
            String firstPosition = position[0];
            printer.drawText(220, 230, firstPosition, 3, 0, 1, false, false);
        }
        if (position.length >= 2) {
            String secendPosition = position[1];
            printer.drawText(220, 280, secendPosition, 3, 0, 1, false, false);
        }
        if (position.length >= 3) {
            String thirdPosition = position[2];
            printer.drawText(220, 330, thirdPosition, 3, 0, 1, false, false);
        }

        //横线
        printer.drawLine(2, 0, 420, 450, 420, true);
        // Together with the rule at 420, this frames the ship-id caption row between y 420 and
        // 480.
        printer.drawLine(2, 0, 480, 450, 480, true);
        //附可配置——运单编号
        printer.drawText(10, 445, "运单编码: " + (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()), 2, 0, 0, false, false);

        // The item-info row is drawn only when the caller asks for it. When the flag is off, the
        // label leaves its y 490 slot blank.
        if (isPrintItemInfo) {
            //可配置——商品信息
            String goodsInfo = StringUtils.isEmpty(bean.getItemTypeName()) ? ""
                    : bean.getItemTypeName();
            // Item type names longer than 11 characters are cut. A 15-character name prints its
            // first 11; an 11-character name prints in full.
            if (!StringUtils.isEmpty(goodsInfo) && 11 < goodsInfo.length()) {
                goodsInfo = goodsInfo.substring(0, 11);
            }
            printer.drawText(10, 490, "商品信息：" + goodsInfo, 2, 0, 0, false, false);
        }

        // The remark row is optional in the same way as item info and sits at y 533.
        if (isPrintRemark) {
            //可配置——备注
            String remark = StringUtils.isEmpty(bean.getRemark()) ? ""
                    : bean.getRemark();
            // Remarks are cut to 14 characters. For example, a 20-character remark prints
            // characters 0 to 13 after the caption.
            if (!StringUtils.isEmpty(remark) && 14 < remark.length()) {
                remark = remark.substring(0, 14);
            }

            printer.drawText(10, 533, "备注:" + remark, 2, 0, 0, false, false);

        }

        // This flag draws the text LabelUtil builds from the bean as a text row. No QR code is
        // drawn in this branch.
        if (hasQRCode) {
            printer.drawText(10, 575, LabelUtil.buildLabelText(bean), 2, 0, 1, false, false);
        }

        //附可配置——代签人签收区域 begin
        printer.drawText(10, 625, "收件人/代签人：", 1, 0, 0, false, false);
        // The date caption holds blank spaces before the year, month and day markers, to be filled
        // in by hand after printing.
        printer.drawText(10, 645, "签收时间：  年  月  日", 1, 0, 0, false, false);

        // The ship id is printed several times on this label: as the QR code, as two barcodes
        // (this one at 465,600 and another at 10,680) and as caption text. After this point the
        // layout repeats the sender and receiver blocks in the middle and lower sections.
        printer.drawBarcode(465, 600, StringUtils.isEmpty(bean.getShipId()) ? ""
                : bean.getShipId(), 128, 1, 2, 65);

        //附可配置——代签人签收区域 end

        //附可配置——中间部分 begin

        printer.drawBarcode(10, 680, StringUtils.isEmpty(bean.getShipId()) ? ""
                : bean.getShipId(), 128, 0, 2, 50);

        //附可配置——运单编号
        printer.drawText(20, 735, StringUtils.isEmpty(bean.getShipId()) ? ""
                : bean.getShipId(), 1, 0, 0, false, false);

        //第一行  横线
        printer.drawLine(2, 0, 755, 576, 755, true);

        //第二行
        printer.drawText(10, 760, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName()), 1, 0, 0, false, false);

        //第三行
        printer.drawText(10, 780, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 1, 0, 0, false, false);

        //第四行
        printer.drawText(10, 800, "寄件地址：" + sendRegion, 1, 0, 0, false, false);

        //第五行
        printer.drawText(10, 820, addressSend, 1, 0, 0, false, false);

        //第六行
        printer.drawText(10, 865, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 1, 0, 0, false, false);

        //第七行
        printer.drawText(10, 885, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 1, 0, 0, false, false);

        //第八行
        printer.drawText(10, 905, "收件地址：" + getRegion, 1, 0, 0, false, false);

        //第九行
        printer.drawText(10, 925, addressGet, 1, 0, 0, false, false);
        //附可配置——中间部分 end

        //附可配置——虚线下方区域 begin
        //第一行
        printer.drawText(10, 960, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName()), 1, 0, 0, false, false);

        //第二行
        printer.drawText(10, 980, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 1, 0, 0, false, false);

        //第三行
        printer.drawText(10, 1000, "寄件地址：" + sendRegion, 1, 0, 0, false, false);

        //第四行
        printer.drawText(10, 1020, addressSend, 1, 0, 0, false, false);

        //第五行
        printer.drawText(10, 1060, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 1, 0, 0, false, false);

        //第六行
        printer.drawText(10, 1080, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 1, 0, 0, false, false);

        //第七行
        printer.drawText(10, 1100, "收件地址：" + getRegion, 1, 0, 0, false, false);

        //第八行
        printer.drawText(10, 1120, addressGet, 1, 0, 0, false, false);

        //第九行
        printer.drawText(10, 1140, "运单编码: " + (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()),
                1, 0, 1, false, false);

        //横线
        printer.drawLine(2, 0, 1160, 576, 1160, true);

        //第十行  定长
        printer.drawText(10, 1165, "官方网址：http://www.courier.example  客服热线：400-000-0000  寄件人联", 1, 0, 0, false, false);

        //虚线下方区域 end

        printer.print(0, 1);

    }

    //运单标准

    private void printCompactLabel(PrintOrderRes.Response.DataBean bean, boolean isPrintItemInfo, boolean hasQRCode,
                                   boolean isPrintRemark) {

        // Unlike the waybill layout, the printed time here is drawn whole and not split. Only the
        // position string is cut into parts.
        String totalPosition = StringUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition();
        String[] position = totalPosition.split(" ");

        // Drawn at the top under the station heading. An empty value draws an empty text row.
        String printTime = StringUtils.isEmpty(bean.getPrintedTime()) ? "" : bean.getPrintedTime();

        String receProvince = StringUtils.isEmpty(bean.getReceiverProvinceName()) ? ""
                : bean.getReceiverProvinceName();
        String receCity = StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName();
        String receCounty = StringUtils.isEmpty(bean.getReceiverCountyName()) ? ""
                : bean.getReceiverCountyName();
        String receAddress = StringUtils.isEmpty(bean.getReceiverAddress()) ? "" : bean.getReceiverAddress();

        // The receiver region is joined without separators. A space is added later when it is
        // combined with the street address.
        String getReceAddreass = receProvince + receCity + receCounty;

        String sendProvince = StringUtils.isEmpty(bean.getSenderProvinceName()) ? ""
                : bean.getSenderProvinceName();
        String sendCity = StringUtils.isEmpty(bean.getSenderCityName()) ? "" : bean.getSenderCityName();
        String sendCounty = StringUtils.isEmpty(bean.getSenderCountyName()) ? "" : bean.getSenderCountyName();
        String sendAddress = StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress();

        String sendAddreass = sendProvince + sendCity + sendCounty;

        String receName = StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName();
        // Receiver names longer than 10 characters are cut to 10, so the name and phone fit on one
        // row.
        if (!StringUtils.isEmpty(receName) && 10 < receName.length()) {
            receName = receName.substring(0, 10);
        }

        // Sender names are cut to 10 characters in the same way as the receiver name.
        String sendName = StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName();
        if (!StringUtils.isEmpty(sendName) && 10 < sendName.length()) {
            sendName = sendName.substring(0, 10);
        }

        // Both barcode calls take scanType as the same argument slot. It stays 3 unless the ship
        // id is longer than 16 characters: an 18-character id gives 2, a 16-character id keeps 3.
        int scanType = 3;
        String shipId = StringUtils.isEmpty(bean.getShipId()) ? ""
                : bean.getShipId();
        // An empty or null ship id keeps the default of 3 and is printed as an empty string.
        if (!StringUtils.isEmpty(shipId) && 16 < shipId.length()) {
            scanType = 2;
        }

        // The page size is set before any line or text is drawn. Everything below is placed inside
        // 600 by 1020.
        printer.setPageSize(600, 1020);

        //第一行
        printer.drawLine(1, 4, 64, 576, 64, true);

        //第二行
        printer.drawLine(1, 4, 144, 576, 144, true);

        //第三行
        printer.drawLine(1, 4, 264, 576, 264, true);

        //横线
        printer.drawLine(1, 4, 320, 424, 320, true);

        //横线
        printer.drawLine(1, 4, 400, 424, 400, true);

        //横线
        printer.drawLine(1, 4, 560, 424, 560, true);

        // This full-width rule at y 720 closes the grid. The vertical rule that follows splits the
        // area between y 264 and 720 at x 424.
        printer.drawLine(1, 4, 720, 576, 720, true);

        //竖线 备注分割线
        printer.drawLine(1, 424, 264, 424, 720, true);

        //第一行
        printer.drawText(20, 4, "便民驿站", 3, 0, 0, false, false);

        // The printed time goes under the heading inside the first band, above the rule at y 64.
        printer.drawText(20, 40, printTime, 2, 0, 0, false, false);

        //第二行
        if (position.length >= 1) {
            // Up to three position parts are drawn on one row at x 100, 200 and 400. Parts beyond
            // the third are ignored.
            printer.drawText(100, 84, position[0], 4, 0, 0, false, false);
        }

        // With the string "A B", only this second slot and the first are filled; the slot at x 400
        // stays empty.
        if (position.length >= 2) {
            String secondP = position[1];
            printer.drawText(200, 84, secondP, 4, 0, 0, false, false);
        }

        // The third part is drawn only when the position string has at least two spaces.
        if (position.length >= 3) {
            String thiP = position[2];
            printer.drawText(400, 84, thiP, 4, 0, 0, false, false);
        }

        //第三行  运单编码
        printer.drawBarcode(100,154,shipId, 128, 0, scanType, 80);

        // The ship id text sits under the barcode drawn at y 154.
        printer.drawText(200, 239, shipId, 2, 0, 0, false, false);

        //第四行  始发网点

        String subBranchName = bean.getBranchName();
        // An empty branch name still issues an empty text row at the single-row position.
        if (StringUtils.isEmpty(subBranchName)) {
            printer.drawText(20, 284, "", 2, 0, 0, false, false);
        }else {
            // Wraps by length. Up to 12 characters print in one row with the larger argument 2. 13
            // to 16 print in one row with 1. 17 to 33 are split at index 17 into two rows. 34 or
            // more print only the first 34 characters. For example, a 40-character name prints
            // [0,17) at y 274 and [17,34), and the last 6 characters are dropped.
            int subLength = subBranchName.length();
            if(subLength <= 12){
                printer.drawText(20, 284, subBranchName, 2, 0, 0, false, false);
            }else if(  subLength >12 && subLength < 17){
                printer.drawText(20, 284, subBranchName, 1, 0, 0, false, false);
            }else if(  subLength >= 17 && subLength < 34 ){
                // Two-row mode moves the first row up to y 274 and puts the second at 294, so the
                // pair stays centred on the single-row slot at 284.
                printer.drawText(20, 274, subBranchName.substring(0,17), 1, 0, 0, false, false);
                printer.drawText(20, 294, subBranchName.substring(17,subLength), 1, 0, 0, false, false);
            }else {
                // Past 33 characters, the second row stops at index 34, so the two rows never
                // exceed 17 characters each.
                printer.drawText(20, 274, subBranchName.substring(0,17), 1, 0, 0, false, false);
                printer.drawText(20, 294, subBranchName.substring(17,34), 1, 0, 0, false, false);
            }
        }

        //第五行  条形码
        printer.drawBarcode(484, 715, shipId, 128, 1, scanType, 80);

        // The value from getPwpac goes in the band between the rules at y 320 and 400 in a larger
        // text argument.
        printer.drawText(20, 350, StringUtils.isEmpty(bean.getPwpac()) ? ""
                : bean.getPwpac(), 3, 0, 0, false, false);

        //运单编号
        printer.drawText(454, 620, shipId, 2, 90, 0, false, false);

        //附可配置 收方
        printer.drawText(0, 420, "收", 3, 0, 0, false, false);

        // The receiver row joins the truncated name, a space and the phone. With both empty it is
        // a single space.
        String sendAddressMsg = receName + " " + (StringUtils.isEmpty(bean.getReceiverPhone()) ? ""
                : bean.getReceiverPhone());
        printer.drawText(40, 410, sendAddressMsg, 2, 0, 0, false, false);

        // The address is the region, a space, then the street. Its length is at least 1 because of
        // the space, so the first branch handles an all-empty address.
        String totalAddress = getReceAddreass + " " + receAddress;
        int totolLength = totalAddress.length();
        // Wraps in 16-character rows, 30 apart from y 440, with at most four rows. A 40-character
        // address gives [0,16), [16,32) and [32,40) at y 440, 470 and 500. Anything past character
        // 64 is not printed.
        if (16 > totolLength) {
            printer.drawText(40, 440, totalAddress, 2, 0, 0, false, false);
        } else if (16 <= totolLength && 32 > totolLength) {
            printer.drawText(40, 440, totalAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, totalAddress.substring(16, totolLength), 2, 0, 0, false, false);
        } else if (32 <= totolLength && totolLength < 48) {
            printer.drawText(40, 440, totalAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, totalAddress.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 500, totalAddress.substring(32, totolLength), 2, 0, 0, false, false);
        } else if (48 <= totolLength && totolLength < 64) {
            printer.drawText(40, 440, totalAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, totalAddress.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 500, totalAddress.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 530, totalAddress.substring(48, totolLength), 2, 0, 0, false, false);
        } else {
            // Four full rows cover characters 0 to 63. The rest of a longer address is dropped.
            printer.drawText(40, 440, totalAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 470, totalAddress.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 500, totalAddress.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 530, totalAddress.substring(48, 64), 2, 0, 0, false, false);
        }


        //显示寄件人
        printer.drawText(0, 580, "寄", 3, 0, 0, false, false);
        // The sender row is built exactly like the receiver row, with the 10-character name limit
        // already applied.
        String sendAddreassMsg = sendName + " " + (StringUtils.isEmpty(bean.getSenderPhone()) ? ""
                : bean.getSenderPhone());
        printer.drawText(40, 570, sendAddreassMsg, 2, 0, 0, false, false);

        // The sender address uses the same 16-character wrap and four-row limit, starting at y
        // 600. For example, 50 characters give rows at 600, 630, 660 and 690, the last holding
        // [48,50).
        String totalSendAddress = sendAddreass + " " + sendAddress;
        int totalSendLength = totalSendAddress.length();
        if (16 > totalSendLength) {
            printer.drawText(40, 600, totalSendAddress, 2, 0, 0, false, false);
        } else if (16 <= totalSendLength && 32 > totalSendLength) {
            printer.drawText(40, 600, totalSendAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, totalSendAddress.substring(16, totalSendLength), 2, 0, 0, false, false);
        } else if (32 <= totalSendLength && totalSendLength < 48) {
            printer.drawText(40, 600, totalSendAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, totalSendAddress.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 660, totalSendAddress.substring(32, totalSendLength), 2, 0, 0, false, false);
        } else if (48 <= totalSendLength && totalSendLength < 64) {
            printer.drawText(40, 600, totalSendAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, totalSendAddress.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 660, totalSendAddress.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 690, totalSendAddress.substring(48, totalSendLength), 2, 0, 0, false, false);
        } else {
            printer.drawText(40, 600, totalSendAddress.substring(0, 16), 2, 0, 0, false, false);
            printer.drawText(40, 630, totalSendAddress.substring(16, 32), 2, 0, 0, false, false);
            printer.drawText(40, 660, totalSendAddress.substring(32, 48), 2, 0, 0, false, false);
            printer.drawText(40, 690, totalSendAddress.substring(48, 64), 2, 0, 0, false, false);
        }

        // This layout takes item info from getItemRemark, while the waybill layout uses
        // getItemTypeName. Both cut the text to 11 characters.
        if (isPrintItemInfo) {
            String itemInfo = StringUtils.isEmpty(bean.getItemRemark()) ? ""
                    : bean.getItemRemark();
            if (!StringUtils.isEmpty(itemInfo) && 11 < itemInfo.length()) {
                itemInfo = itemInfo.substring(0, 11);
            }
            printer.drawText(0, 740, "商品信息:" + itemInfo, 2, 0, 0, false, false);
        }

        // The LabelUtil text is drawn under the item-info row at y 780.
        if (hasQRCode) {
            printer.drawText(0, 780, LabelUtil.buildLabelText(bean), 2, 0, 0, false, false);
        }

        // A missing weight prints as "0.00KG" and not as a bare unit.
        String lastRealWeight = bean.getRealWeight();
        if (StringUtils.isEmpty(lastRealWeight)) {
            lastRealWeight = "0.00";
        }

        //可选配 重量
        printer.drawText(424, 740, lastRealWeight + "KG", 2, 0, 0, false, false);

        // The caption "备注:" is counted in the length, so a 20-character remark becomes 23
        // characters. That wraps into [0,15) and [15,23) at y 820 and 850. At most three rows, 45
        // characters, are printed.
        if (isPrintRemark) {
            //可选配 备注
            if (!StringUtils.isEmpty(bean.getRemark())) {
                String remark = "备注:" + bean.getRemark();
                int reLength = remark.length();
                if (15 > reLength) {
                    printer.drawText(0, 820, remark, 2, 0, 0, false, false);
                } else if (15 <= reLength && 30 > reLength) {
                    printer.drawText(0, 820, remark.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(0, 850, remark.substring(15, reLength), 2, 0, 0, false, false);
                } else if (30 <= reLength && 45 > reLength) {
                    printer.drawText(0, 820, remark.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(0, 850, remark.substring(15, 30), 2, 0, 0, false, false);
                    printer.drawText(0, 880, remark.substring(30, reLength), 2, 0, 0, false, false);
                } else {
                    // Remarks of 45 or more characters including the caption are cut after the
                    // third row.
                    printer.drawText(0, 820, remark.substring(0, 15), 2, 0, 0, false, false);
                    printer.drawText(0, 850, remark.substring(15, 30), 2, 0, 0, false, false);
                    printer.drawText(0, 880, remark.substring(30, 45), 2, 0, 0, false, false);
                }
            } else {
                // With the flag on but no remark, the caption still prints alone so the slot is
                // visibly empty.
                printer.drawText(0, 820, "备注:" , 2, 0, 0, false, false);
            }
    }

        //检验章
        printer.drawLine(1, 414, 810, 536, 810, true);
        // The four lines form a box from x 414 to 536 and y 810 to 850 that frames the stamp text
        // drawn next.
        printer.drawLine(1, 414, 850, 536, 850, true);
        printer.drawLine(1, 414, 810, 414, 850, true);
        printer.drawLine(1, 536, 810, 536, 850, true);
        printer.drawText(436, 820, "已验视", 2, 0, 0, false, false);

        //不为ZCW的，不显示该标识
        if ("ZCW".equals(bean.getTypeZcw())) {
            // A second box of the same size is drawn 50 below the first one, with the same x
            // range.
            printer.drawLine(1, 414, 860, 536, 860, true);
            printer.drawLine(1, 414, 900, 536, 900, true);
            printer.drawLine(1, 414, 860, 414, 900, true);
            printer.drawLine(1, 536, 860, 536, 900, true);
            printer.drawText(436, 870, "合作网", 2, 0, 0, false, false);
        }

        //附可配置——-保价金额
        if (!LabelUtil.isEmptyAmount(bean.getValueInsured())) {
            // Draws a box for the insured value in the top-right area. The amount is printed as it
            // comes from the bean, with a "￥" prefix.
            printer.drawLine(1, 400, 40, 520, 40, true);
            printer.drawLine(1, 400, 100, 520, 100, true);
            printer.drawLine(1, 400, 40, 400, 100, true);
            printer.drawLine(1, 520, 40, 520, 100, true);
            //第一行 保价金额
            printer.drawText(422, 50, "保价", 2, 0, 0, false, false);

            //第二行 保价金额呈现
            printer.drawText(422, 80, "￥" + bean.getValueInsured(), 2, 0, 0, false, false);
        }

        // Nothing is sent to the device until this call, so every draw above must come before it.
        printer.print(0, 1);
    }

    //初始化打印机


    @Override
    public void initPrinter(ConnectCallback callback) {
        // The connect sequence runs as a ThreadPoolManager task, so initPrinter returns before
        // open() has finished. The caller learns the result only through the callback.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The status is set to 288 before connecting and is later replaced with 1152 on
                // success or 576 on failure. releasePrinter sets 144.
                PrinterManager.getInstance().setStatus(288);
                // The callback is optional. Each notification is guarded on its own, so passing
                // null still connects and updates the status.
                if (null != callback) {
                    callback.onConnecting();
                }
                // Every call builds a new printer object and assigns it to the field before open()
                // runs.
                printer = new ThermalPrinter(BaseApplication.getApplication());
                // Connect parameters come from PrinterManager. The boolean from open() becomes
                // initialized and picks which status and callback follow.
                initialized = printer.open(PrinterManager.getInstance().getConnectParam());

                if (initialized) {
                    PrinterManager.getInstance().setStatus(1152);
                    if (null != callback) {
                        callback.onConnected();
                    }
                } else {
                    PrinterManager.getInstance().setStatus(576);
                    if (null != callback) {
                        callback.onConnectFailed();
                    }
                }
            }
        });
    }

    //释放打印机

    @Override
    public void releasePrinter() {
        // Close and reset happen only when a printer object exists. The field keeps its reference
        // after close.
        if (printer != null) {
            printer.close();
            initialized = false;
        }
        // The released status is set even when no printer was ever created.
        PrinterManager.getInstance().setStatus(144);
    }

    //打印快递单

    @Override
    public void printOrder(final boolean isSmall, final PrintOrderRes.Response.DataBean bean,
                           final boolean isPrintItemInfo , final boolean hasQRCode, final boolean isPrintRemark) {
        // Printing runs on the pool and returns at once. No result or error is reported to the
        // caller.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A not-ready printer ends the task quietly, apart from any toast
                // checkPrinterStatus shows.
                if (!checkPrinterStatus()) return;
                // isSmall picks the compact 600 by 1020 layout. Otherwise the 592 by 1252 waybill
                // layout is used. The three flags are passed through unchanged.
                if (isSmall) {
                    printCompactLabel(bean, isPrintItemInfo, hasQRCode, isPrintRemark);
                } else {
                    printWaybillLabel(bean, isPrintItemInfo, hasQRCode, isPrintRemark);
                }
            }
        });
    }

    //检测打印机是否准备好
    @Override
    public void checkPrinterAvailable(final PrintReadyCallback callback) {
        // The status check runs on the io scheduler through emitPrinterStatus, and the result is
        // delivered on the scheduler from UiSchedulers.main(). The check emits one value and never
        // completes.
        Observable.<Boolean>create(
                emitter -> emitPrinterStatus(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribe(
                        new io.reactivex.rxjava3.core.Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean isPrinterReady) {
                                // The value comes from a primitive boolean, so unboxing cannot
                                // meet null. onReady is called only when the printer reports
                                // ready; a false value produces no callback.
                                if (isPrinterReady) {
                                    callback.onReady();
                                }
                            }

                            // Errors from the status check are swallowed, so the caller gets no
                            // callback in that case either.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }

    //打印二维码、条形码标签
    @Override
    public void printTypedLabel(final int type, final String code) {
        // The status check and the drawing both run on the pool thread, away from the caller.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!checkPrinterStatus()) return;
                // Type 1 prints the 320 by 230 barcode label and type 3 the 480 by 310 enlarged
                // one. Any other type does nothing after the status check.
                switch (type) {
                    case 1:
                        printBarcodeLabel(code);
                        break;
                    case 3:
                        printLargeBarcodeLabel(code);
                        break;
                }
            }
        });
    }

    //通过模板打印快递单
    @Override
    public void printByTemplate(final boolean isLarge, final int type, final String bigText,
                                final String bottomLeftText, final String bottomRightText,
                                final String topRightText, final String topLeftQr, final String logisticsNumber) {
        // Unlike printOrder, this path does not call checkPrinterStatus before drawing. The
        // arguments are passed by position, and the target methods give those slots their own
        // parameter names.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // isLarge picks one of two type tables. The same type number can mean different
                // layouts: type 0 is the detail pickup label when large but the small pickup label
                // when not.
                if (isLarge) {
                    switch (type) {
                        // Large table: 0 detail pickup label, 1 address label with QR, 2 address
                        // label with barcode, 3 simple label, 4 pickup label with address, 5
                        // pickup label, 6 small pickup label. Other values print nothing.
                        case 0:
                            printSmallPickCodeDetailLabel(bigText, bottomLeftText, bottomRightText, topRightText,
                                    topLeftQr);
                            break;
                        case 1:
                            printAddressLabel(bigText, bottomLeftText, bottomRightText, topRightText, topLeftQr);
                            break;
                        case 2:
                            printAddressLabelWithBarcode(bigText, bottomLeftText, bottomRightText, topRightText,
                                    topLeftQr, logisticsNumber);
                            break;
                        case 3:
                            printSimpleLabel(bigText, bottomLeftText, bottomRightText, topRightText);
                            break;
                        case 4:
                            // Here logisticsNumber lands in the addressCompany slot, so it is the
                            // text wrapped into address rows.
                            printPickCodeAddressLabel(bigText, bottomLeftText, bottomRightText, topRightText,
                                    topLeftQr, logisticsNumber);
                            break;
                        case 5:
                            printPickCodeLabel(bigText, bottomLeftText, bottomRightText, topRightText,
                                    topLeftQr);
                            break;
                        case 6:
                            printSmallPickCodeLabel(bigText, bottomLeftText, bottomRightText, topRightText);
                            break;
                    }
                } else {
                    // Small table: 0 small pickup label, 1 compact address label, 2 simple label,
                    // 3 extended label. Other values print nothing. topLeftQr is not used on this
                    // side.
                    switch (type) {
                        case 0:
                            printSmallPickCodeLabel(bigText, bottomLeftText, bottomRightText, topRightText);
                            break;
                        case 1:
                            printCompactAddressLabel(bigText, bottomLeftText, bottomRightText,
                                    topRightText, logisticsNumber);
                            break;
                        case 2:
                            printSimpleLabel(bigText, bottomLeftText, bottomRightText, topRightText);
                            break;
                        case 3:
                            printExtendedLabel(bigText, bottomLeftText, bottomRightText, topRightText,
                                    logisticsNumber);
                            break;
                    }
                }
            }
        });
    }

    //打印机是否已初始化
    @Override
    public boolean isInitialized() {
        // Reflects only the last open() result or a release. It does not ask the device for its
        // current status.
        return initialized;
    }

    //小号取件标签，可带二维码

    public void printSmallPickCodeLabel(String smallContent, String bigNumber, String pickCodeCompany,
                                        String stationTelNum) {
        // 320 by 260 page. Direction 0 is set on every call, before anything is drawn.
        printer.setPageSize(320, 260);
        printer.setPrintDirection(0);

        // The logo resource is decoded and scaled to 100 by 28 on every print, matching the size
        // passed to drawBitmap.
        printer.drawBitmap(0, 0, 100, 28, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 100, 28));

        printer.drawText(0, 30, pickCodeCompany, 2, 0, 0, false, false);

        // The QR code and its two captions appear only when stationTelNum has text. Otherwise the
        // right corner stays blank.
        if (!StringUtils.isEmpty(stationTelNum)) {
            printer.drawText(150, 0, "扫码", 1, 0, 0, false, false);
            printer.drawText(150, 30, "关注", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, stationTelNum, 0, 2, 4);
        }

        printer.drawText(100, 55, smallContent, 3, 0, 1, false, false);
        // Numbers shorter than 5 characters use the larger argument 9, longer ones use 7. For
        // example, "123" takes 9 and "12345" takes 7. Empty or null values fall into the else
        // branch.
        if (!StringUtils.isEmpty(bigNumber) && bigNumber.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(0, 85, bigNumber, 9, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(0, 85, bigNumber, 7, 0, 1, false, false);
        }

        // One print per call; the page size and magnify settings above all apply to this print.
        printer.print(0, 1);
    }

    //小号取件标签，可带条形码

    public void printSmallPickCodeDetailLabel(String smallContent, String bigNumber, String pickCodeCompany,
                                              String stationTelNum, String hasCard) {
        // Same frame as the small pickup label, but the big number uses a fixed argument 6 with no
        // length switch.
        printer.setPageSize(320, 260);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 100, 28, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 100, 28));

        printer.drawText(0, 30, pickCodeCompany, 2, 0, 0, false, false);

        if (!StringUtils.isEmpty(stationTelNum)) {
            printer.drawText(150, 0, "扫码", 1, 0, 0, false, false);
            printer.drawText(150, 30, "关注", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, stationTelNum, 0, 2, 4);
        }

        printer.drawText(100, 55, smallContent, 3, 0, 1, false, false);
        printer.drawText(60, 85, bigNumber, 6, 0, 1, false, false);
        // The card barcode and its text caption are drawn only when hasCard has text.
        // printByTemplate fills that slot from topLeftQr.
        if (!StringUtils.isEmpty(hasCard)) {
            printer.drawBarcode(60, 160, hasCard, 128, 0, 1, 30);
            printer.drawText(60, 195, hasCard, 1, 0, 0, false, false);
        }

        printer.print(0, 1);
    }

    //大号取件联，有快递公司信息、电话、取件码和货架、卡号以及二维码

    public void printPickCodeLabel(final String bottomNum, final String smallContent, String nameCompany,
                                   String telNum, String hasCardNum) {
        // Taller 320 by 470 page for the large pickup label.
        printer.setPageSize(320, 470);
        printer.setPrintDirection(0);

        // The bitmap is scaled to 150 by 32, while drawBitmap is given 200 by 42.
        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(0, 40, nameCompany, 2, 0, 0, false, false);

        if (!StringUtils.isEmpty(telNum)) {
            printer.drawText(155, 0, "扫码", 1, 0, 0, false, false);
            printer.drawText(155, 30, "关注", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, telNum, 0, 2, 4);
        }

        // Magnify is set before bottomNum is drawn, and set again in each branch before the second
        // large text.
        printer.setMagnify(2, 2);
        printer.drawText(70, 90, bottomNum, 3, 0, 1, false, false);

        // Same rule as the small label: under 5 characters uses 9, otherwise 7, here at y 160.
        if (!StringUtils.isEmpty(smallContent) && smallContent.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(0, 160, smallContent, 9, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(0, 160, smallContent, 7, 0, 1, false, false);
        }
        // The card barcode sits at y 310, with its text 40 below.
        if (!StringUtils.isEmpty(hasCardNum)) {
            printer.drawBarcode(0, 310, hasCardNum, 128, 0, 2, 30);
            printer.drawText(20, 350, hasCardNum, 2, 0, 0, false, false);
        }
        printer.print(0, 1);
    }

    //大号取件联，有条形码、取件码、二维码和多行地址

    public void printPickCodeAddressLabel(String bottomNum, String smallContent, String nameCompany,
                                          String telNum, String hasCardNum, String addressCompany) {
        // Same page size and logo as printPickCodeLabel, but the company name moves to the top
        // right and the card barcode moves up to y 40.
        printer.setPageSize(320, 470);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(220, 0, nameCompany, 2, 0, 0, false, false);

        if (!StringUtils.isEmpty(hasCardNum)) {
            printer.drawBarcode(0, 40, hasCardNum, 128, 0, 2, 30);
            printer.drawText(20, 80, hasCardNum, 2, 0, 0, false, false);
        }

        printer.setMagnify(2, 2);
        printer.drawText(70, 110, bottomNum, 3, 0, 1, false, false);

        if (!StringUtils.isEmpty(smallContent) && smallContent.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(0, 160, smallContent, 9, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(0, 160, smallContent, 7, 0, 1, false, false);
        }

        // The QR code moves to the bottom left at y 300 so the address rows can sit beside it at x
        // 100.
        if (!StringUtils.isEmpty(telNum)) {
            printer.drawQrCode(0, 300, telNum, 0, 3, 4);
        }

        // The address wraps in 8-character rows, 30 apart, up to four rows. The fourth row holds
        // everything after character 24 without cutting it. A 30-character address gives [0,8),
        // [8,16), [16,24) and [24,30).
        if (!StringUtils.isEmpty(addressCompany)) {
            int length = addressCompany.length();
            if (length < 8) {
                printer.drawText(100, 300, addressCompany.substring(0, length), 2, 0, 0, false, false);
            } else if (length >= 8 && length < 16) {
                printer.drawText(100, 300, addressCompany.substring(0, 8), 2, 0, 0, false, false);
                printer.drawText(100, 330, addressCompany.substring(8, length), 2, 0, 0, false, false);
            } else if (length >= 16 && length < 24) {
                printer.drawText(100, 300, addressCompany.substring(0, 8), 2, 0, 0, false, false);
                printer.drawText(100, 330, addressCompany.substring(8, 16), 2, 0, 0, false, false);
                printer.drawText(100, 360, addressCompany.substring(16, length), 2, 0, 0, false, false);
            } else if (length >= 24) {
                printer.drawText(100, 300, addressCompany.substring(0, 8), 2, 0, 0, false, false);
                printer.drawText(100, 330, addressCompany.substring(8, 16), 2, 0, 0, false, false);
                printer.drawText(100, 360, addressCompany.substring(16, 24), 2, 0, 0, false, false);
                printer.drawText(100, 390, addressCompany.substring(24, length), 2, 0, 0, false, false);
            }
        }

        printer.print(0, 1);
    }

    //打印卡号、取件码以及取件码和货架的放大标签

    public void printLargeBarcodeLabel(final String content) {
        // Largest barcode label, 480 by 310. Its barcode and text arguments are bigger than those
        // of printBarcodeLabel.
        printer.setPageSize(480, 310);
        printer.setPrintDirection(0);
        printer.drawBarcode(40, 10, content, 128, 0, 4, 100);
        // The y value is written as 140 - 20, which is 120.
        printer.drawText(110, 140 - 20, content, 6, 0, 0, false, false);
        printer.print(0, 1);
    }

    //打印卡号、取件码以及取件码的条形码标签

    public void printBarcodeLabel(final String content) {
        // Smaller barcode label, 320 by 230.
        printer.setPageSize(320, 230);
        printer.setPrintDirection(0);
        printer.drawBarcode(10, 0, content, 128, 0, 3, 80);
        // The y value is written as 100 - 20, which is 80, just below the 80-high barcode drawn at
        // y 0.
        printer.drawText(60, 100 - 20, content, 6, 0, 0, false, false);
        printer.print(0, 1);
    }

    //大标签，带二维码和多行文字

    public void printExtendedLabel(String bottomLeftText, String bottomNum, String nameCompany,
                                   String desCompany, String telCompany) {
        // The extended label uses the 480 by 340 page and places the company name at x 380 on the
        // top row.
        printer.setPageSize(480, 340);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(380, 0, nameCompany, 2, 0, 0, false, false);

        printer.setMagnify(2, 2);
        // bottomLeftText is drawn at y 70 with argument 0 under the magnify set just before it.
        printer.drawText(10, 70, bottomLeftText, 0, 0, 0, false, false);

        // The number uses 10 when shorter than 5 characters and 8 otherwise, both at y 40.
        if (!StringUtils.isEmpty(bottomNum) && bottomNum.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(130, 40, bottomNum, 10, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(130, 40, bottomNum, 8, 0, 1, false, false);
        }
        // The QR code is drawn only for non-empty desCompany. printByTemplate passes topRightText
        // into this slot.
        if (!StringUtils.isEmpty(desCompany)) {
            printer.drawQrCode(10, 200, desCompany, 0, 3, 4);
        }

        // Text wraps in 14-character rows, 30 apart from y 210, up to three rows. The third row
        // keeps the whole rest. A 35-character value gives [0,14), [14,28) and [28,35).
        if (!StringUtils.isEmpty(telCompany)) {
            int length = telCompany.length();
            if (length < 14) {
                printer.drawText(120, 210, telCompany.substring(0, length), 2, 0, 0, false, false);
            } else if (length >= 14 && length < 28) {
                printer.drawText(120, 210, telCompany.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(120, 240, telCompany.substring(14, length), 2, 0, 0, false, false);
            } else if (length >= 28) {
                printer.drawText(120, 210, telCompany.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(120, 240, telCompany.substring(14, 28), 2, 0, 0, false, false);
                printer.drawText(120, 270, telCompany.substring(28, length), 2, 0, 0, false, false);
            }
        }

        printer.print(0, 1);

    }

    //打印卡号、公司和电话、 公司和号码   不带物流单号的标签
    public void printSimpleLabel(String bottomNum, String smallContent, String nameCompany, String telNum) {
        // Simple label: logo, company name, optional QR and two large texts, with no barcode or
        // address.
        printer.setPageSize(480, 340);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(0, 40, nameCompany, 2, 0, 0, false, false);

        // The QR code with its two captions moves to x 300 to 350 on the wider 480 page.
        if (!StringUtils.isEmpty(telNum)) {
            printer.drawText(300, 0, "扫码", 1, 0, 0, false, false);
            printer.drawText(300, 30, "关注", 1, 0, 0, false, false);
            printer.drawQrCode(350, 0, telNum, 0, 2, 4);
        }

        printer.setMagnify(2, 2);
        printer.drawText(160, 70, bottomNum, 3, 0, 0, false, false);
        // Here short values (under 5 characters) use 11 and others 10, the largest arguments in
        // this file.
        if (!StringUtils.isEmpty(smallContent) && smallContent.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(0, 120, smallContent, 11, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(0, 120, smallContent, 10, 0, 1, false, false);
        }

        printer.print(0, 1);
    }

    //有快递单号、公司名、和号码，无文字单二维码、取件码和货架、卡号

    public void printAddressLabelWithBarcode(String smallContent, String bottomNum, String nameCompany,
                                             String desCompany, String
                                                     telCompany, String addressCompany) {
        // Same frame as printSimpleLabel, with a barcode at the top right in place of the QR code.
        printer.setPageSize(480, 340);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(0, 40, nameCompany, 2, 0, 0, false, false);

        // The barcode and its text use telCompany, which printByTemplate fills from topLeftQr.
        if (!StringUtils.isEmpty(telCompany)) {
            printer.drawBarcode(220, 0, telCompany, 128, 0, 1, 30);
            printer.drawText(220, 30, telCompany, 1, 0, 0, false, false);
        }

        printer.setMagnify(2, 2);
        printer.drawText(10, 110, smallContent, 0, 0, 0, false, false);
        // Short numbers are drawn at y 50 with 10. Longer ones move down to y 70 with 8.
        if (!StringUtils.isEmpty(bottomNum) && bottomNum.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(130, 50, bottomNum, 10, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(130, 70, bottomNum, 8, 0, 1, false, false);
        }

        // The QR code at the bottom left takes desCompany, filled from topRightText by
        // printByTemplate.
        if (!StringUtils.isEmpty(desCompany)) {
            printer.drawQrCode(0, 200, desCompany, 0, 3, 4);
        }

        // The address wraps in 14-character rows from y 210, three rows at most, with the last row
        // holding the rest.
        if (!StringUtils.isEmpty(addressCompany)) {
            int length = addressCompany.length();
            if (length < 14) {
                printer.drawText(110, 210, addressCompany.substring(0, length), 2, 0, 0, false, false);
            } else if (length >= 14 && length < 28) {
                printer.drawText(110, 210, addressCompany.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(110, 240, addressCompany.substring(14, length), 2, 0, 0, false, false);
            } else if (length >= 28) {
                printer.drawText(110, 210, addressCompany.substring(0, 14), 2, 0, 0, false, false);
                printer.drawText(110, 240, addressCompany.substring(14, 28), 2, 0, 0, false, false);
                printer.drawText(110, 270, addressCompany.substring(28, length), 2, 0, 0, false, false);
            }
        }

        printer.print(0, 1);
    }

    //含二维码的合建标签
    public void printAddressLabel(String bottomNum, String smallContent, String nameCompany, String
            addressCompany, String textQrcode) {
        // Layout matches printAddressLabelWithBarcode at the top, but with a QR code in place of
        // the barcode and a barcode at the bottom in place of the address.
        printer.setPageSize(480, 340);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(0, 40, nameCompany, 2, 0, 0, false, false);

        // The top-right QR code and its captions encode addressCompany, which printByTemplate
        // fills from topRightText.
        if (!StringUtils.isEmpty(addressCompany)) {
            printer.drawText(300, 0, "扫码", 1, 0, 0, false, false);
            printer.drawText(300, 30, "关注", 1, 0, 0, false, false);
            printer.drawQrCode(350, 0, addressCompany, 0, 2, 4);
        }

        printer.setMagnify(2, 2);
        printer.drawText(10, 110, bottomNum, 0, 0, 0, false, false);
        // The same short-or-long rule and positions as printAddressLabelWithBarcode: y 50 with 10,
        // or y 70 with 8.
        if (!StringUtils.isEmpty(smallContent) && smallContent.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(130, 50, smallContent, 10, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(130, 70, smallContent, 8, 0, 1, false, false);
        }

        // The bottom barcode and its text take textQrcode, filled from topLeftQr.
        if (!StringUtils.isEmpty(textQrcode)) {
            printer.drawBarcode(0, 220, textQrcode, 128, 0, 2, 30);
            printer.drawText(10, 250, textQrcode, 2, 0, 0, false, false);
        }

        printer.print(0, 1);
    }

    //竖式标签，带二维码和多行地址
    public void printCompactAddressLabel(String bottomNum, String smallContent, String nameCompany,
                                         String telCompany, String addressCompany) {
        // Upright 320 by 470 label used by the small table's type 1.
        printer.setPageSize(320, 470);
        printer.setPrintDirection(0);

        printer.drawBitmap(0, 0, 200, 42, BitmapUtil.scale(BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));

        printer.drawText(0, 40, nameCompany, 2, 0, 0, false, false);

        if (!StringUtils.isEmpty(telCompany)) {
            printer.drawText(155, 0, "扫码", 1, 0, 0, false, false);
            printer.drawText(155, 30, "关注", 1, 0, 0, false, false);
            printer.drawQrCode(200, 0, telCompany, 0, 2, 4);
        }

        printer.setMagnify(2, 2);
        printer.drawText(70, 80, bottomNum, 3, 0, 1, false, false);

        // Short values sit at y 140 with 9. Longer ones are drawn 10 lower at y 150 with 7.
        if (!StringUtils.isEmpty(smallContent) && smallContent.length() < 5) {
            printer.setMagnify(2, 2);
            printer.drawText(0, 140, smallContent, 9, 0, 1, false, false);
        } else {
            printer.setMagnify(2, 2);
            printer.drawText(0, 150, smallContent, 7, 0, 1, false, false);
        }
        // The address wraps in 8-character rows with argument 3. The rows sit at y 280 and 310,
        // then 350 and 390 (40 apart after the second row). The fourth row holds everything from
        // character 24 on.
        if (!StringUtils.isEmpty(addressCompany)) {
            int length = addressCompany.length();
            if (length < 8) {
                printer.drawText(0, 280, addressCompany.substring(0, length), 3, 0, 0, false, false);
            } else if (length >= 8 && length < 16) {
                printer.drawText(0, 280, addressCompany.substring(0, 8), 3, 0, 0, false, false);
                printer.drawText(0, 310, addressCompany.substring(8, length), 3, 0, 0, false, false);
            } else if (length >= 16 && length < 24) {
                printer.drawText(0, 280, addressCompany.substring(0, 8), 3, 0, 0, false, false);
                printer.drawText(0, 310, addressCompany.substring(8, 16), 3, 0, 0, false, false);
                printer.drawText(0, 350, addressCompany.substring(16, length), 3, 0, 0, false, false);
            } else if (length >= 24) {
                printer.drawText(0, 280, addressCompany.substring(0, 8), 3, 0, 0, false, false);
                printer.drawText(0, 310, addressCompany.substring(8, 16), 3, 0, 0, false, false);
                printer.drawText(0, 350, addressCompany.substring(16, 24), 3, 0, 0, false, false);
                printer.drawText(0, 390, addressCompany.substring(24, length), 3, 0, 0, false, false);
            }
        }

        printer.print(0, 1);
    }

    /**
     * Emits exactly one value and never calls onComplete. The check and any toast it shows run on
     * the io scheduler thread.
     */
    private void emitPrinterStatus(ObservableEmitter<Boolean> emitter) throws Throwable {
        emitter.onNext(checkPrinterStatus());
    }
}
