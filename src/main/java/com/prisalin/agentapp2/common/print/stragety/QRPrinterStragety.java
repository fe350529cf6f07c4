/*
 * Drives a CPCL label printer for two kinds of output: shipping waybills built from an order bean,
 * and pickup-code and shelf-number labels built from plain strings. openPort creates the shared
 * CpclPrinter and connects it on a pool thread, broadcasting state codes through
 * DeviceConnFactoryManager; closePort closes it and clears the field. The public entry points hand
 * their work to ThreadPoolManager; print and printShelfNumber first query getStatus and build a
 * page only when it reports "OK", otherwise they show a toast. Each layout method calls
 * setPageSize, then its draw calls, then print, so openPort must have run and the field must still
 * be set.
 */
package com.prisalin.agentapp2.common.print.stragety;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.AndroidScheduler;
import com.prisalin.agentapp2.CpclPrinter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.common.print.DeviceConnFactoryManager;
import com.prisalin.agentapp2.common.print.IStragety;
import com.prisalin.agentapp2.common.print.PrinterRunStateCallBack;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * <p>
 * Description: 二维码打印机 CPCL打印机(包括电子面单等)
 * </p>
 */
public class QRPrinterStragety implements IStragety {
    /**
     * 打印机指令管理类
     */
    private volatile CpclPrinter printPP_cpcl;
    /**
     * 是否打开了端口标识
     */
    private boolean isOpenPort;
    /**
     * Read only through null-safe contains("380") checks. A matching name gives the waybill
     * layouts shorter pages (900 instead of 1020, 1200 instead of 1272) and makes the waybill,
     * landscape and big shelf layouts pass 0 instead of 1 as print's second argument. The small
     * and portrait pickup layouts pass 0 whatever the name is, and a null name acts like a
     * non-matching one.
     */
    private String mPrinterName;

    /**
     * Only stores the name; no printer object exists until openPort assigns one, so any print call
     * made before that hits a null field.
     */
    public QRPrinterStragety(String printerName) {
        this.mPrinterName = printerName;
    }

    /**
     * 打印一联电子面单
     */
    private void getcpclOneSheet(PrintOrderRes.Response.DataBean itemData, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Builds the single-sheet waybill. Each text field is first normalized so that null or
        // empty becomes "". Names, branch, addresses and remark are then cut into fixed-length
        // chunks, each drawn at its own fixed spot. Position is split on single spaces: an empty
        // position yields one empty element, and "A  B" with two spaces yields ["A","","B"], so B
        // lands in the third slot.
        String[] position = (StringUtils.isEmpty(itemData.getPosition()) ? "" : itemData.getPosition()).split(" ");//目的地分割
        String printTime_String = StringUtils.isEmpty(itemData.getPrintedTime()) ? "" : itemData.getPrintedTime();

        //收件人省市县及详细地址
        String receiverProvinceName_String = StringUtils.isEmpty(itemData.getReceiverProvinceName()) ? "" : itemData.getReceiverProvinceName();
        String receiverCityName_String = StringUtils.isEmpty(itemData.getReceiverCityName()) ? "" : itemData.getReceiverCityName();
        String receiverCountyName_String = StringUtils.isEmpty(itemData.getReceiverCountyName()) ? "" : itemData.getReceiverCountyName();
        String receiverAddress_String = StringUtils.isEmpty(itemData.getReceiverAddress()) ? "" : itemData.getReceiverAddress();
        // Province, city and county are joined with no separator; the single space only goes
        // between this region string and the detail address when the full address is built.
        String receiverProvinceNameCityNameCountyName = receiverProvinceName_String + receiverCityName_String + receiverCountyName_String;

        //发件人省市县及详细地址
        String senderProvinceName_String = StringUtils.isEmpty(itemData.getSenderProvinceName()) ? "" : itemData.getSenderProvinceName();
        String senderCityName_String = StringUtils.isEmpty(itemData.getSenderCityName()) ? "" : itemData.getSenderCityName();
        String senderCountyName_String = StringUtils.isEmpty(itemData.getSenderCountyName()) ? "" : itemData.getSenderCountyName();
        String senderAddress_String = StringUtils.isEmpty(itemData.getSenderAddress()) ? "" : itemData.getSenderAddress();
        String senderProvinceNameCityNameCountyName = senderProvinceName_String + senderCityName_String + senderCountyName_String;

        //收件人姓名最多10字
        String receiverName_String = StringUtils.isEmpty(itemData.getReceiverName()) ? "" : itemData.getReceiverName();
        // Example: a 12-character receiver name keeps characters 0 to 9 and drops the last two;
        // names of 10 or fewer characters pass unchanged.
        if (receiverName_String.length() > 10) {
            receiverName_String = receiverName_String.substring(0, 10);
        }
        //寄件人姓名最多10字
        String senderName_String = StringUtils.isEmpty(itemData.getSenderName()) ? "" : itemData.getSenderName();
        // The same 10-character cut as the receiver name, so both name rows keep the same maximum
        // width before the phone number is appended.
        if (senderName_String.length() > 10) {
            senderName_String = senderName_String.substring(0, 10);
        }

        // The ship id feeds both barcodes and both id texts on this sheet. An 18-character id
        // gives barcodeWidth 2 and a 16-character id gives 3; both barcodes share the chosen
        // width.
        String shipId_String = StringUtils.isEmpty(itemData.getShipId()) ? "" : itemData.getShipId();
        //运单号较长时缩小条码单位宽度
        int barcodeWidth = shipId_String.length() > 16 ? 2 : 3;

        // The page width is fixed at 600; only the height depends on the printer name, 900 for
        // names containing "380" and 1020 otherwise.
        printPP_cpcl.setPageSize(600, ((mPrinterName != null) && (mPrinterName.contains("380"))) ? 900 : 1020);

        // These eight calls lay out the sheet's grid. The first seven repeat the same value in
        // their third and fifth arguments (104 through 728); the last keeps its second and fourth
        // equal at 424 and spans 304 to 728, splitting the middle band.
        printPP_cpcl.drawLine(1, 4, 104, 576, 104, true);
        printPP_cpcl.drawLine(1, 4, 184, 576, 184, true);
        printPP_cpcl.drawLine(1, 4, 304, 576, 304, true);
        printPP_cpcl.drawLine(1, 4, 360, 424, 360, true);
        printPP_cpcl.drawLine(1, 4, 440, 424, 440, true);
        printPP_cpcl.drawLine(1, 4, 584, 424, 584, true);
        printPP_cpcl.drawLine(1, 4, 728, 576, 728, true);
        printPP_cpcl.drawLine(1, 424, 304, 424, 728, true);

        // Fixed header label in a larger size, with the printed time under it; an empty printed
        // time draws an empty string at that spot.
        printPP_cpcl.drawText(20, 40, "示例快递", 3, 0, 1, false, false);
        printPP_cpcl.drawText(20, 80, printTime_String, 2, 0, 0, false, false);

        // Up to three destination parts are drawn across one row at 124; any part past the third
        // is ignored.
        if (position.length >= 1) {
            printPP_cpcl.drawText(100, 124, position[0], 4, 0, 0, false, false);
        }
        if (position.length >= 2) {
            printPP_cpcl.drawText(200, 124, position[1], 4, 0, 0, false, false);
        }
        if (position.length >= 3) {
            printPP_cpcl.drawText(400, 124, position[2], 4, 0, 0, false, false);
        }

        // The main barcode encodes the ship id, and the same id is drawn as text just below it so
        // it can be read by eye.
        printPP_cpcl.drawBarcode(100, 194, shipId_String, 1, 0, barcodeWidth, 80);
        printPP_cpcl.drawText(200, 279, shipId_String, 2, 0, 0, false, false);

        //始发网点，过长时缩小字体并分两行
        String branchName = itemData.getBranchName();
        // Branch name sizing. Up to 12 characters uses size 2 on one row at 324; 13 to 16 uses
        // size 1; 17 to 33 splits after character 17 onto rows 314 and 334. At 34 or more, only
        // the first 34 are printed. Example: a 20-character name prints as 17 plus 3; a
        // 40-character name prints 17 plus 17 and drops 6.
        if (StringUtils.isEmpty(branchName)) {
            printPP_cpcl.drawText(20, 324, "", 2, 0, 0, false, false);
        } else {
            int length = branchName.length();
            if (length <= 12) {
                printPP_cpcl.drawText(20, 324, branchName, 2, 0, 0, false, false);
            } else if (length < 17) {
                printPP_cpcl.drawText(20, 324, branchName, 1, 0, 0, false, false);
            } else if (length < 34) {
                printPP_cpcl.drawText(20, 314, branchName.substring(0, 17), 1, 0, 0, false, false);
                printPP_cpcl.drawText(20, 334, branchName.substring(17, length), 1, 0, 0, false, false);
            } else {
                printPP_cpcl.drawText(20, 314, branchName.substring(0, 17), 1, 0, 0, false, false);
                printPP_cpcl.drawText(20, 334, branchName.substring(17, 34), 1, 0, 0, false, false);
            }
        }

        // The ship id is drawn a second time as barcode and text, both passing 1 in the argument
        // after the code where the first pair passes 0. The pwpac value sits between them at row
        // 390, with an empty value drawn as "".
        printPP_cpcl.drawBarcode(484, 723, shipId_String, 1, 1, barcodeWidth, 60);
        printPP_cpcl.drawText(20, 390, StringUtils.isEmpty(itemData.getPwpac()) ? "" : itemData.getPwpac(), 3, 0, 1, false, false);
        printPP_cpcl.drawText(454, 628, shipId_String, 2, 1, 0, false, false);

        /**收件人信息**/
        printPP_cpcl.drawText(0, 460, "收", 3, 0, 1, false, false);
        // Receiver name and phone share one row separated by a space, so an empty phone still
        // leaves the trailing space.
        printPP_cpcl.drawText(40, 450, receiverName_String + " " + (StringUtils.isEmpty(itemData.getReceiverPhone()) ? "" : itemData.getReceiverPhone()), 2, 0, 0, false, false);
        //地址每行16字，最多3行
        String receiverFullAddress = receiverProvinceNameCityNameCountyName + " " + receiverAddress_String;
        // The joined address always contains the separating space, so its length is at least 1. Up
        // to 15 characters fits one row. A 40-character address becomes rows of 16, 16 and 8 at
        // 480, 510 and 540. Exactly 16 takes the two-row branch with an empty second row, and
        // characters past 48 are dropped.
        int receiverLength = receiverFullAddress.length();
        if (receiverLength < 16) {
            printPP_cpcl.drawText(40, 480, receiverFullAddress, 2, 0, 0, false, false);
        } else if (receiverLength < 32) {
            printPP_cpcl.drawText(40, 480, receiverFullAddress.substring(0, 16), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 510, receiverFullAddress.substring(16, receiverLength), 2, 0, 0, false, false);
        } else if (receiverLength < 48) {
            printPP_cpcl.drawText(40, 480, receiverFullAddress.substring(0, 16), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 510, receiverFullAddress.substring(16, 32), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 540, receiverFullAddress.substring(32, receiverLength), 2, 0, 0, false, false);
        } else {
            printPP_cpcl.drawText(40, 480, receiverFullAddress.substring(0, 16), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 510, receiverFullAddress.substring(16, 32), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 540, receiverFullAddress.substring(32, 48), 2, 0, 0, false, false);
        }

        /**发件人信息**/
        printPP_cpcl.drawText(0, 604, "寄", 3, 0, 1, false, false);
        // Sender row, built the same way as the receiver row: truncated name, a space, then the
        // phone or "".
        printPP_cpcl.drawText(40, 594, senderName_String + " " + (StringUtils.isEmpty(itemData.getSenderPhone()) ? "" : itemData.getSenderPhone()), 2, 0, 0, false, false);
        //地址每行16字，最多3行
        String senderFullAddress = senderProvinceNameCityNameCountyName + " " + senderAddress_String;
        // Same 16-per-row, three-row wrap as the receiver address, shifted to rows 624, 654 and
        // 684; a 50-character sender address loses its last 2 characters.
        int senderLength = senderFullAddress.length();
        if (senderLength < 16) {
            printPP_cpcl.drawText(40, 624, senderFullAddress, 2, 0, 0, false, false);
        } else if (senderLength < 32) {
            printPP_cpcl.drawText(40, 624, senderFullAddress.substring(0, 16), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 654, senderFullAddress.substring(16, senderLength), 2, 0, 0, false, false);
        } else if (senderLength < 48) {
            printPP_cpcl.drawText(40, 624, senderFullAddress.substring(0, 16), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 654, senderFullAddress.substring(16, 32), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 684, senderFullAddress.substring(32, senderLength), 2, 0, 0, false, false);
        } else {
            printPP_cpcl.drawText(40, 624, senderFullAddress.substring(0, 16), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 654, senderFullAddress.substring(16, 32), 2, 0, 0, false, false);
            printPP_cpcl.drawText(40, 684, senderFullAddress.substring(32, 48), 2, 0, 0, false, false);
        }

        // This layout prints the item remark field, not the item type name used by getCPCL. It is
        // cut to 11 characters, so a 15-character remark shows its first 11 after the label.
        if (isPrintGoodsInfo) {
            //商品信息最多11字
            String itemRemark_String = StringUtils.isEmpty(itemData.getItemRemark()) ? "" : itemData.getItemRemark();
            if (itemRemark_String.length() > 11) {
                itemRemark_String = itemRemark_String.substring(0, 11);
            }
            printPP_cpcl.drawText(0, 748, "商品信息:" + itemRemark_String, 2, 0, 0, false, false);
        }
        if (isPrintFreight) {
            // An empty cost prints only the label; otherwise the unit is appended, so a cost of
            // "12" prints as "运费:12元".
            printPP_cpcl.drawText(0, 788, "运费:" + (StringUtils.isEmpty(itemData.getRealCost()) ? "" : itemData.getRealCost() + "元"), 2, 0, 0, false, false);
        }

        //重量
        String realWeight_String = StringUtils.isEmpty(itemData.getRealWeight()) ? "0.00" : itemData.getRealWeight();
        // The weight defaults to "0.00", so a missing weight prints "0.00KG" rather than a bare
        // unit.
        printPP_cpcl.drawText(424, 748, realWeight_String + "KG", 2, 0, 0, false, false);

        // The 15-per-row count includes the 3-character label prefix. Example: a 20-character
        // remark becomes 23 characters, printed as 15 then 8; past 45 the rest is dropped. An
        // empty remark prints the label alone at 828, and with isPrintTip false nothing is drawn
        // there.
        if (isPrintTip) {
            if (!StringUtils.isEmpty(itemData.getRemark())) {
                //备注每行15字，最多3行
                String remark_String = "备注:" + itemData.getRemark();
                int remarkLength = remark_String.length();
                if (remarkLength < 15) {
                    printPP_cpcl.drawText(0, 828, remark_String, 2, 0, 0, false, false);
                } else if (remarkLength < 30) {
                    printPP_cpcl.drawText(0, 828, remark_String.substring(0, 15), 2, 0, 0, false, false);
                    printPP_cpcl.drawText(0, 858, remark_String.substring(15, remarkLength), 2, 0, 0, false, false);
                } else if (remarkLength < 45) {
                    printPP_cpcl.drawText(0, 828, remark_String.substring(0, 15), 2, 0, 0, false, false);
                    printPP_cpcl.drawText(0, 858, remark_String.substring(15, 30), 2, 0, 0, false, false);
                    printPP_cpcl.drawText(0, 888, remark_String.substring(30, remarkLength), 2, 0, 0, false, false);
                } else {
                    printPP_cpcl.drawText(0, 828, remark_String.substring(0, 15), 2, 0, 0, false, false);
                    printPP_cpcl.drawText(0, 858, remark_String.substring(15, 30), 2, 0, 0, false, false);
                    printPP_cpcl.drawText(0, 888, remark_String.substring(30, 45), 2, 0, 0, false, false);
                }
            } else {
                printPP_cpcl.drawText(0, 828, "备注:", 2, 0, 0, false, false);
            }
        }

        //已验视框
        printPP_cpcl.drawLine(1, 414, 818, 536, 818, true);
        // With the line above, these close a box from 414 to 536 by 818 to 858 around the
        // inspected label. The box is drawn whatever the three flags are.
        printPP_cpcl.drawLine(1, 414, 858, 536, 858, true);
        printPP_cpcl.drawLine(1, 414, 818, 414, 858, true);
        printPP_cpcl.drawLine(1, 536, 818, 536, 858, true);
        printPP_cpcl.drawText(436, 828, "已验视", 2, 0, 0, false, false);

        // Sends the built page. The second argument is 0 for names containing "380" and 1
        // otherwise, matching the shorter page chosen earlier.
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);
    }

    /**
     * 关闭端口
     */
    @Override
    public void closePort() {
        // The null check lets closePort run twice without failing. Clearing the field makes
        // isConnect return false, and later status queries throw into the callers' catch blocks,
        // which show the error toast.
        if (null != printPP_cpcl) {
            printPP_cpcl.close();
            printPP_cpcl = null;
        }
        // State code 144 is broadcast even when there was no printer to close.
        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(144);
    }

    /**
     * 打印电子面单
     */
    public void getCPCL(PrintOrderRes.Response.DataBean itemData, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Builds the multi-part waybill: a header block, a destination area with a QR code, a
        // signature area with two barcodes, then repeated sender and receiver blocks. Unlike
        // getcpclOneSheet, names and addresses are printed in full without wrapping. Only the
        // remark (14 characters) and item type name (11 characters) are cut.
        String whiteSpace = "";
        String printTime_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getPrintedTime())) {
            printTime_String = itemData.getPrintedTime();
        }
        // A printed time "A B" puts A at row 30 and B at row 50; a third part is ignored, and an
        // empty time splits into one empty element, so one empty text is drawn.
        String[] printTime = printTime_String.split(" ");//打印日期分割

        String width_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getPosition())) {
            width_String = itemData.getPosition();
        }
        // Despite its name, this array holds the destination position parts, split under the same
        // single-space rules as the printed time.
        String[] width = width_String.split(" ");//目的地分割

        //发件人省
        String senderProvinceName_String = "";
        if (!StringUtils.isEmpty(itemData.getSenderProvinceName())) {
            senderProvinceName_String = itemData.getSenderProvinceName();
        }
        //发件人市
        String senderCityName_String = "";
        if (!StringUtils.isEmpty(itemData.getSenderCityName())) {
            senderCityName_String = itemData.getSenderCityName();
        }
        //发件人县
        String senderCountyName_String = "";
        if (!StringUtils.isEmpty(itemData.getSenderCountyName())) {
            senderCountyName_String = itemData.getSenderCountyName();
        }
        //发件人详细地址
        String senderAddress_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getSenderAddress())) {
            senderAddress_String = itemData.getSenderAddress();
        }
        // Sender region joined without separators, like the receiver region below; the detail
        // address is drawn on its own row rather than appended.
        String senderProvinceNameCityNameCountyName = senderProvinceName_String + senderCityName_String + senderCountyName_String;

        //收件人省
        String receiverProvinceName_String = "";
        if (!StringUtils.isEmpty(itemData.getReceiverProvinceName())) {
            receiverProvinceName_String = itemData.getReceiverProvinceName();
        }
        //收件人市
        String receiverCityName_String = "";
        if (!StringUtils.isEmpty(itemData.getReceiverCityName())) {
            receiverCityName_String = itemData.getReceiverCityName();
        }
        //收件人县
        String receiverCountyName_String = "";
        if (!StringUtils.isEmpty(itemData.getReceiverCountyName())) {
            receiverCountyName_String = itemData.getReceiverCountyName();
        }
        //收件人详细地址
        String receiverAddress_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getReceiverAddress())) {
            receiverAddress_String = itemData.getReceiverAddress();
        }
        String receiverProvinceNameCityNameCountyName = receiverProvinceName_String + receiverCityName_String + receiverCountyName_String;

        /**收件人信息**/
        //收件人
        String receiverName_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getReceiverName())) {
            receiverName_String = itemData.getReceiverName();
        }
        //收件人电话
        String receiverPhone_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getReceiverPhone())) {
            receiverPhone_String = itemData.getReceiverPhone();
        }
        //始发网点
        String originName_String = whiteSpace;
        if (!StringUtils.isEmpty(itemData.getBranchName())) {
            originName_String = itemData.getBranchName();
        }

        //重量
        String realWeight_String = "";
        if (!StringUtils.isEmpty(itemData.getRealWeight())) {
            realWeight_String = itemData.getRealWeight();
        }
        //体积
        String size_String = "";
        if (!StringUtils.isEmpty(itemData.getSize())) {
            size_String = itemData.getSize();
        }

        //条码
        String shipId_String = "";
        if (!StringUtils.isEmpty(itemData.getShipId())) {
            shipId_String = itemData.getShipId();
        }

        String fixedSpace = "";

        /**备注信息**/
        //备注
        String remark_String = "";
        if (!StringUtils.isEmpty(itemData.getRemark())) {
            remark_String = itemData.getRemark();
            // Here the cut applies to the remark text itself, and the label is added only when
            // drawing. A 20-character remark therefore prints its first 14 characters after the
            // label.
            int num = 14;
            if (remark_String.length() > num) {
                remark_String = remark_String.substring(0, num);
            }
        }
        //商品信息
        String itemType_String = "";
        // Uses the item type name, where the single-sheet layout uses the item remark; a
        // 13-character name keeps its first 11.
        if (!StringUtils.isEmpty(itemData.getItemTypeName())) {
            itemType_String = itemData.getItemTypeName();
            int num = 11;
            if (itemType_String.length() > num) {
                itemType_String = itemType_String.substring(0, num);
            }
        }

        // Page width 592; height 1200 for names containing "380", otherwise 1272.
        printPP_cpcl.setPageSize(592, ((mPrinterName != null) && (mPrinterName.contains("380"))) ? 1200 : 1272);

        // The header rows start at 10 and step down roughly 23 to 30 per row: branch, receiver
        // name, phone, region, then the detail address on its own row.
        printPP_cpcl.drawText(10, 10, "始发网点：" + originName_String, 2, 0, 0, false, false);
        printPP_cpcl.drawText(10, 33, "收件人：" + receiverName_String, 2, (int) 0, (int) 0, false, false);

        String shouJianDianHua = "收件电话：" + receiverPhone_String;
        printPP_cpcl.drawText(10, 60, shouJianDianHua, 2, (int) 0, (int) 0, false, false);

        printPP_cpcl.drawText(10, 90, "收件地址：" + receiverProvinceNameCityNameCountyName, 2, (int) 0, (int) 0, false, false);

        printPP_cpcl.drawText(10, 120, String.valueOf(receiverAddress_String), 2, (int) 0, (int) 0, false, false);
        // Unlike the single-sheet layout, an empty weight is not defaulted, so the label prints
        // just "kg".
        printPP_cpcl.drawText(350, 5, realWeight_String + "kg", 3, (int) 0, 1, false, false);

        printPP_cpcl.drawText(300, 30, fixedSpace, 4, (int) 0, 1, false, false);

        printPP_cpcl.drawText(450, 10, "体积：" + size_String, 2, (int) 0, (int) 0, false, false);
        if (printTime.length >= 1) {
            printPP_cpcl.drawText(450, 30, printTime[0], 2, (int) 0, (int) 0, false, false);
        }
        if (printTime.length >= 2) {
            printPP_cpcl.drawText(450, 50, printTime[1], 2, (int) 0, (int) 0, false, false);
        }


        // The pwpac value is drawn in the largest size used on this page, just above the first
        // separator; empty becomes "".
        printPP_cpcl.drawText(10, 153, StringUtils.isEmpty(itemData.getPwpac()) ? "" : itemData.getPwpac(), 4, 0, 1, false, false);

        // A horizontal separator at 200 opens the middle section. The vertical line from 200 to
        // 700 at 450 divides the QR code and destination on the left from the barcode area on the
        // right.
        printPP_cpcl.drawLine(2, 0, 200, 1130, 200, false);

        printPP_cpcl.drawLine(2, 450, 200, 450, 700, true);
        //二维码
        printPP_cpcl.drawBarcode(10, 240, shipId_String, 0, 6, 10);

        // Up to three destination parts stack vertically at 230, 280 and 330 beside the QR code,
        // rather than across one row as in the single-sheet layout.
        if (width.length >= 1) {
            printPP_cpcl.drawText(200, 230, width[0], 4, (int) 0, 1, false, false);
        }
        if (width.length >= 2) {
            printPP_cpcl.drawText(200, 280, width[1], 4, (int) 0, 1, false, false);
        }
        if (width.length >= 3) {
            printPP_cpcl.drawText(200, 330, width[2], 4, (int) 0, 1, false, false);
        }

        // These two lines frame the ship id row at 445.
        printPP_cpcl.drawLine(2, 0, 430, 450, 430, false);
        printPP_cpcl.drawLine(2, 0, 490, 450, 490, false);

        printPP_cpcl.drawText(10, 445, "运单编码: " + (StringUtils.isEmpty(itemData.getShipId()) ? whiteSpace : itemData.getShipId()), 2, (int) 0, (int) 0, false, false);

        // Each optional row keeps a fixed position (510, 555, 600), so a row turned off by its
        // flag leaves a gap rather than moving the rows below up.
        if (isPrintGoodsInfo)
            printPP_cpcl.drawText(10, 510, "商品信息：" + itemType_String, 2, (int) 0, (int) 0, false, false);
        if (isPrintTip)
            printPP_cpcl.drawText(10, 555, "备注:" + remark_String, 2, (int) 0, (int) 0, false, false);
        if (isPrintFreight)
            printPP_cpcl.drawText(10, 600, "运费:" + (StringUtils.isEmpty(itemData.getRealCost()) ? "" : itemData.getRealCost() + "元"), 3, (int) 0, 1, false, false);

        // The signature name and date fields are blank labels for writing by hand; they are
        // printed whatever the flags are.
        printPP_cpcl.drawText(10, 650, "收件人/代签人：", 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 675, "签收时间：  年  月  日", 2, (int) 0, (int) 0, false, false);
        //条形码
        printPP_cpcl.drawBarcode(475, 650, StringUtils.isEmpty(itemData.getShipId()) ? whiteSpace : itemData.getShipId(), 1, 1, 3, 60);
        // Both barcodes re-read getShipId instead of using shipId_String, which gives the same
        // text. The right one passes 1 and the left one 0 in the argument after the code, with
        // heights 60 and 50.
        printPP_cpcl.drawBarcode(10, 735, StringUtils.isEmpty(itemData.getShipId()) ? whiteSpace : itemData.getShipId(), 1, 0, 3, 50);

        // Below this line the sender and receiver blocks repeat: sender at 800, receiver at 900,
        // sender at 995, receiver at 1095. Each block has four rows 22 apart: name, phone, region,
        // detail address.
        printPP_cpcl.drawLine(2, 0, 795, 1130, 795, true);
        printPP_cpcl.drawText(10, 800, "寄件人：" + (StringUtils.isEmpty(itemData.getSenderName()) ? whiteSpace : itemData.getSenderName()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 822, "电话：" + (StringUtils.isEmpty(itemData.getSenderPhone()) ? whiteSpace : itemData.getSenderPhone()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 844, "寄件地址：" + senderProvinceNameCityNameCountyName, 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 866, String.valueOf(senderAddress_String), 2, (int) 0, (int) 0, false, false);

        printPP_cpcl.drawText(10, 900, "收件人：" + (StringUtils.isEmpty(itemData.getReceiverName()) ? whiteSpace : itemData.getReceiverName()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 922, "电话：" + (StringUtils.isEmpty(itemData.getReceiverPhone()) ? whiteSpace : itemData.getReceiverPhone()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 944, "收件地址：" + receiverProvinceNameCityNameCountyName, 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 966, String.valueOf(receiverAddress_String), 2, (int) 0, (int) 0, false, false);

        printPP_cpcl.drawText(10, 995, "寄件人：" + (StringUtils.isEmpty(itemData.getSenderName()) ? whiteSpace : itemData.getSenderName()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 1017, "电话：" + (StringUtils.isEmpty(itemData.getSenderPhone()) ? whiteSpace : itemData.getSenderPhone()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 1039, "寄件地址：" + senderProvinceNameCityNameCountyName, 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 1061, String.valueOf(senderAddress_String), 2, (int) 0, (int) 0, false, false);


        printPP_cpcl.drawText(10, 1095, "收件人：" + (StringUtils.isEmpty(itemData.getReceiverName()) ? whiteSpace : itemData.getReceiverName()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 1117, "电话：" + (StringUtils.isEmpty(itemData.getReceiverPhone()) ? whiteSpace : itemData.getReceiverPhone()), 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 1139, "收件地址：" + receiverProvinceNameCityNameCountyName, 2, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(10, 1161, String.valueOf(receiverAddress_String), 2, (int) 0, (int) 0, false, false);


        // The ship id is repeated once more above the footer, drawn with its last style argument
        // set to 1.
        printPP_cpcl.drawText(10, 1188, "运单编码:" + (StringUtils.isEmpty(itemData.getShipId()) ? whiteSpace : itemData.getShipId()), 2, (int) 0, 1, false, false);

        // The footer rule and one line of fixed service text close the page; the text is a literal
        // and does not depend on the order data.
        printPP_cpcl.drawLine(2, 0, 1218, 740, 1218, false);
        printPP_cpcl.drawText(10, 1223, "官方网址：http://www.express.example  客服热线：00000  寄件人联", 1, (int) 0, (int) 0, false, false);

        // Same name-based second argument as the single-sheet layout.
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);

    }

    /**
     * 打印电子面单
     */
    @Override
    public void print(boolean printTemplate, PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Runs on a pool thread, so the caller returns at once and learns of failures only through
        // toasts. Only an "OK" status builds and prints a page; the other statuses show their
        // toast, and the page is not built in this call.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If openPort never ran, or closePort cleared the field, this call throws; the
                    // exception lands in the catch below and shows the generic error toast.
                    String status = printPP_cpcl.getStatus();
                    switch (status) {
                        case "OK":
                            // printTemplate true selects the compact single-sheet layout; false
                            // selects the multi-part getCPCL layout. Both receive the same three
                            // flags.
                            if (printTemplate) {
                                getcpclOneSheet(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                            } else {
                                getCPCL(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                            }
                            break;
                        case "Printing":
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                            break;
                        case "NoPaper":
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));//纸尽了
                            break;
                        case "CoverOpened":
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));//封面打开了
                            break;
                        default:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
                            break;
                    }
                } catch (Exception e) {
                    // Catches failures from the status query and from either layout method. A page
                    // that threw halfway is not resent.
                    e.printStackTrace();
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
                }
            }
        });
    }

    /**
     * 是否已经连接
     *
     * @return true连接
     */
    @Override
    public boolean isConnect() {
        // True only when a printer object exists and reports itself connected; after closePort the
        // field is null, so this returns false.
        if (null != printPP_cpcl && printPP_cpcl.isConnected())
            return true;
        return false;
    }

    /**
     * 打开端口，在子线程中连接打印机并广播连接状态
     */
    @Override
    public void openPort() {
        // The printer is assigned on the calling thread before the task is queued, so the field is
        // non-null as soon as openPort returns, even though connecting may not have finished.
        this.printPP_cpcl = new CpclPrinter();
        ThreadPoolManager.getInstance().execute(new Runnable() {//开启子线程
            @Override
            public void run() {
                // Reset first so that a null printer or a failed connect leads to the failure
                // broadcast, not a result left over from an earlier open.
                isOpenPort = false;
                // Code 288 is broadcast before the connect attempt starts; the outcome then
                // follows as 1152 or 576.
                DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(288);
                // The volatile field is read once into a local. A closePort that clears the field
                // during this task cannot turn the check and the connect call into a null
                // dereference.
                CpclPrinter printer = printPP_cpcl;
                if (printer != null) {
                    // Connects using the MAC address held by DeviceConnFactoryManager; the boolean
                    // result decides which state code follows.
                    isOpenPort = printer.connect(DeviceConnFactoryManager.getDeviceConnFactoryManager().getMacAddress());//返回是否连接成功标示
                }
                // 1152 is broadcast for a successful connect and 576 for a failed one or a missing
                // printer.
                if (isOpenPort) {
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(1152);
                } else {
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                }
            }
        });
    }

    /**
     * 获取打印机运行状态
     *
     * @param callBack 状态完全准备好了调回
     */
    @Override
    public void getPrinterRunState(PrinterRunStateCallBack callBack) {

        // The status query runs on Schedulers.io(). Only the "OK" status emits a value; every
        // other status, and any exception, shows a toast and emits nothing, so the callback is
        // never invoked in those cases.
        Observable.<Boolean>create(e -> {
            try {
                // A null field throws here; the catch shows the error toast, and the callback is
                // not called.
                String status = printPP_cpcl.getStatus();
                switch (status) {
                    case "OK":
                        e.onNext(true);
                        break;
                    case "Printing":
                        UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                        break;
                    case "NoPaper":
                        UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));//纸尽了
                        break;
                    case "CoverOpened":
                        UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));//封面打开了
                        break;
                    default:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean o) {
                        // The emitter only ever sends true, so this check passes on every
                        // delivered value.
                        if (o) {
                            // observeOn moves delivery to the main thread, so the callback runs
                            // there even though the status query ran on an io thread.
                            callBack.onPrinterRunStateOk();
                        }
                    }

                    // Left empty. The create lambda catches exceptions from getStatus and from the
                    // toasts, so those failures show up only as the toast.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 打印取件码
     *
     * @param isInware     true环单网点 类型
     * @param templateType 模板类型
     * @param shelfNumber  货道号
     * @param code         取件码
     * @param date         时间的字符串
     * @param qrContent    二维码内容
     * @param shipId       运单编码
     * @param tip          提示文字
     */
    @Override
    public void printPickCode(boolean isInware, int templateType, String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {

        // Unlike print and printShelfNumber, the printer status is not checked here. The chosen
        // layout method runs directly on the pool thread inside a try/catch.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                // isInware selects one of two template tables; the same templateType number maps
                // to different layouts in each. For example, 0 prints the small layout with ship
                // id when inware and the small layout without it otherwise.
                if (isInware) {
                    // The inware table accepts 0 to 6. printPickCodeSmallNoShip and
                    // printPickCodeBigLandscapeNoShipIdAd are also reachable from the other table,
                    // under 0 and 2 there.
                    switch (templateType) {
                        case 0://小三面有运单号的
                            printPickCodeSmallShip(shelfNumber, code, date, qrContent, shipId);
                            break;
                        case 1://大三面横屏有运单号的
                            printPickCodeBigLandscapeShipId(shelfNumber, code, date, qrContent, shipId);
                            break;
                        case 2://大三面横屏有运单号的带提示
                            printPickCodeBigLandscapeShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                            break;
                        case 3://大三面横屏无运单号的
                            printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);
                            break;
                        case 4://大三面有运单号的带提示
                            printPickCodeBigShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                            break;
                        case 5://大三面有运单号的
                            printPickCodeBigShipId(shelfNumber, code, date, qrContent, shipId);
                            break;
                        case 6://小三面无运单号的
                            printPickCodeSmallNoShip(shelfNumber, code, date, qrContent);
                            break;
                        // An unknown template type prints nothing and shows no toast, so the
                        // caller gets no sign that nothing happened.
                        default:
                            break;
                    }
                } else {

                    // The non-inware table accepts 0 to 3; any other value falls to default and
                    // prints nothing.
                    switch (templateType) {
                        case 0://小三面无运单号的
                            printPickCodeSmallNoShip(shelfNumber, code, date, qrContent);
                            break;
                        case 1://大三面无运单号的带二维码
                            // Only this table reaches printPickCodeBigNoShipId, and only under
                            // type 1; printPickCodeBigLandscapeNoShipId is reached only under type
                            // 3 here.
                            printPickCodeBigNoShipId(shelfNumber, code, date, qrContent, tip);
                            break;
                        case 2://大三面横屏无运单号的
                            printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);
                            break;
                        case 3://大三面横屏无运单号的带提示
                            printPickCodeBigLandscapeNoShipId(shelfNumber, code, date, qrContent, tip);
                            break;
                        default:
                            break;
                    }
                }
                } catch (Exception e) {
                    // Failures anywhere in the chosen layout, including a null printer field, end
                    // here with the generic error toast.
                    e.printStackTrace();
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
                }
            }
        });
    }

    /**
     * Big landscape shelf label: a 586 by 310 page with a shelf barcode and the shelf number in a
     * large size below it; print's second argument depends on the printer name.
     */
    public void getCPCLShelfNumberBigLandscape(String shelfNumber) {
        printPP_cpcl.setPageSize(586, 310);
        printPP_cpcl.drawBarcode(100, 50, shelfNumber, 1, 0, 4, 100);
        printPP_cpcl.drawText(150, 170, shelfNumber, 7, (int) 0, (int) 0, false, false);
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);
    }

    /**
     * Small shelf label on a 586 by 255 page with a narrower, shorter barcode. Unlike the
     * landscape version, it passes 0 to print whatever the printer name is.
     */
    public void getCPCLShelfNumberSmall(String shelfNumber) {
        printPP_cpcl.setPageSize(586, 255);
        //条形码
        printPP_cpcl.drawBarcode(140, 30, shelfNumber, 1, 0, 3, 80);
        printPP_cpcl.drawText(190, 110, shelfNumber, 6, (int) 0, (int) 0, false, false);
        printPP_cpcl.print(0, 0);
    }

    /**
     * 打印取件码 大三面横屏有运单号的带提示
     */
    public void printPickCodeBigLandscapeShipIdAd(String shelfNumber, String postNumber, String currentDate, String qrContent, String shipId, String tip) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 310);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // The logo is decoded from app resources on each call, scaled to 150 by 32, and drawn
        // using the scaled bitmap's own width and height, so the drawn area matches whatever the
        // thumbnail call returns.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(90, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(90, 40, currentDate, 3, (int) 0, (int) 0, false, false);
        // The ship barcode and its digits are drawn only for a non-empty ship id; otherwise that
        // top-right area stays blank.
        if (!StringUtils.isEmpty(shipId)) {
            //条形码
            printPP_cpcl.drawBarcode(250, 0, shipId, (int) 1, (int) 0, 2, 30);
            //数字
            printPP_cpcl.drawText(250, 30, shipId, 2, (int) 0, (int) 0, false, false);
        }
        // The shelf number sits at the left and the pickup code at the right in a larger size,
        // both in the middle band.
        printPP_cpcl.drawText(100, 100, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(260, 80, postNumber, 7, (int) 0, (int) 1, false, false);
        // The QR code is drawn only for non-empty content, at the lower left, to the left of where
        // the tip text starts.
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawBarcode(90, 200, qrContent, (int) 0, (int) 2, 3);
        }
        //提示文字分行展示，第一行15字，第二行14字，其余放第三行
        if (!StringUtils.isEmpty(tip)) {
            // Example: a 40-character tip prints as 15, 14 and 11 characters on rows 200, 230 and
            // 260. Since the third row takes everything from character 29 on, a very long tip is
            // not cut. Exactly 15 characters takes the two-row branch with an empty second row.
            int length = tip.length();
            if (length < 15) {
                printPP_cpcl.drawText(190, 200, tip.substring(0, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 15 && length < 29) {
                printPP_cpcl.drawText(190, 200, tip.substring(0, 15), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(190, 230, tip.substring(15, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 29) {
                printPP_cpcl.drawText(190, 200, tip.substring(0, 15), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(190, 230, tip.substring(15, 29), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(190, 260, tip.substring(29, length), 2, (int) 0, (int) 0, false, false);
            }
        }

        // This landscape layout passes the name-dependent second argument to print.
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);
    }

    /**
     * 打印取件码 大三面有运单号的带提示
     */
    public void printPickCodeBigShipIdAd(String shelfNumber, String postNumber, String currentDate, String qrContent, String shipId, String tip) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 495);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // Same logo decode and 150 by 32 scaling as the landscape layouts, but placed further
        // right on a taller 586 by 495 page.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(150, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);
        printPP_cpcl.drawText(340, 0, currentDate, 3, (int) 0, (int) 0, false, false);
        // Ship barcode and digits sit under the logo, between the date and the shelf number; both
        // are skipped for an empty ship id.
        if (!StringUtils.isEmpty(shipId)) {
            //条形码
            printPP_cpcl.drawBarcode(160, 45, shipId, (int) 1, (int) 0, 2, 30);
            //数字
            printPP_cpcl.drawText(160, 75, shipId, 2, (int) 0, (int) 0, false, false);
        }
        //货道号
        printPP_cpcl.drawText(220, 100, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(190, 160, postNumber, 7, (int) 0, (int) 1, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawBarcode(160, 290, qrContent, (int) 0, (int) 2, 3);
        }
        //提示文字分行展示 每行7字，超出部分放最后一行
        if (!StringUtils.isEmpty(tip)) {
            // Example: a 25-character tip prints as 7, 7, 7 and 4 characters on rows 290 to 380.
            // Exactly 7 takes the second branch and draws an empty second row. From 21 characters
            // on, the fourth row holds all the rest uncut.
            int length = tip.length();
            if (length < 7) {
                printPP_cpcl.drawText(260, 290, tip.substring(0, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 7 && length < 14) {
                printPP_cpcl.drawText(260, 290, tip.substring(0, 7), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(260, 320, tip.substring(7, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 14 && length < 21) {
                printPP_cpcl.drawText(260, 290, tip.substring(0, 7), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(260, 320, tip.substring(7, 14), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(260, 350, tip.substring(14, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 21) {
                printPP_cpcl.drawText(260, 290, tip.substring(0, 7), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(260, 320, tip.substring(7, 14), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(260, 350, tip.substring(14, 21), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(260, 380, tip.substring(21, length), 2, (int) 0, (int) 0, false, false);
            }
        }

        // The portrait layouts pass 0 to print whatever the printer name is.
        printPP_cpcl.print(0, 0);
    }

    /**
     * 打印取件码 大三面无运单号的带二维码
     */
    public void printPickCodeBigNoShipId(String shelfNumber, String postNumber, String currentDate, String qrContent, String tip) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 495);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // Same logo handling as the other big layouts; the date goes directly under it.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(150, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(150, 40, currentDate, 3, (int) 0, (int) 0, false, false);
        // The two short labels beside the QR code are drawn only when the QR code itself is, so
        // empty content leaves that corner blank.
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawText(330, 10, "扫码", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawText(330, 30, "关注", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawBarcode(370, 0, qrContent, (int) 0, (int) 2, 2);
        }
        printPP_cpcl.drawText(220, 90, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(190, 160, postNumber, 7, (int) 0, (int) 1, false, false);

        //提示文字分行展示 每行8字，超出部分放最后一行
        if (!StringUtils.isEmpty(tip)) {
            // Uses 8 characters per row in a larger size. A 30-character tip prints as 8, 8, 8 and
            // 6 on rows 290 to 410, with the fourth row taking the rest uncut; exactly 8
            // characters takes the second branch with an empty second row.
            int length = tip.length();
            if (length < 8) {
                printPP_cpcl.drawText(150, 290, tip.substring(0, length), 3, (int) 0, (int) 1, false, false);
            } else if (length >= 8 && length < 16) {
                printPP_cpcl.drawText(150, 290, tip.substring(0, 8), 3, (int) 0, (int) 1, false, false);
                printPP_cpcl.drawText(150, 330, tip.substring(8, length), 3, (int) 0, (int) 1, false, false);
            } else if (length >= 16 && length < 24) {
                printPP_cpcl.drawText(150, 290, tip.substring(0, 8), 3, (int) 0, (int) 1, false, false);
                printPP_cpcl.drawText(150, 330, tip.substring(8, 16), 3, (int) 0, (int) 1, false, false);
                printPP_cpcl.drawText(150, 370, tip.substring(16, length), 3, (int) 0, (int) 1, false, false);
            } else if (length >= 24) {
                printPP_cpcl.drawText(150, 290, tip.substring(0, 8), 3, (int) 0, (int) 1, false, false);
                printPP_cpcl.drawText(150, 330, tip.substring(8, 16), 3, (int) 0, (int) 1, false, false);
                printPP_cpcl.drawText(150, 370, tip.substring(16, 24), 3, (int) 0, (int) 1, false, false);
                printPP_cpcl.drawText(150, 410, tip.substring(24, length), 3, (int) 0, (int) 1, false, false);
            }
        }

        // Fixed 0 for print's second argument, as in the other portrait layouts.
        printPP_cpcl.print(0, 0);
    }

    /**
     * 打印取件码 小三面无运单号的
     */
    public void printPickCodeSmallNoShip(String shelfNumber, String postNumber, String currentDate, String qrContent) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 255);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // The small layouts scale the logo to 100 by 28 instead of 150 by 32 to fit the shorter
        // 255-high page.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 100, 28);
        printPP_cpcl.drawBitmap(150, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(150, 30, currentDate, 2, (int) 0, (int) 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawText(320, 10, "扫码", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawText(320, 30, "关注", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawBarcode(360, 0, qrContent, (int) 0, (int) 2, 2);
        }
        // The shelf number is centered above the pickup code with its last style argument set to
        // 1.
        printPP_cpcl.drawText(250, 80, shelfNumber, 3, (int) 0, (int) 1, false, false);

        //取件码较短时使用更大字体
        if (!StringUtils.isEmpty(postNumber) && postNumber.length() < 5) {
            // Short pickup codes get the larger size: "1234" uses size 7 and "12345" uses size 6.
            // A null or empty code also falls to the else branch and is passed to drawText as it
            // is.
            printPP_cpcl.drawText(210, 120, postNumber, 7, (int) 0, (int) 1, false, false);
        } else {
            printPP_cpcl.drawText(210, 120, postNumber, 6, (int) 0, (int) 1, false, false);

        }

        // Small layouts pass 0 to print.
        printPP_cpcl.print(0, 0);
    }

    /**
     * 打印取件码 小三面有运单号的
     */
    public void printPickCodeSmallShip(String shelfNumber, String postNumber, String currentDate, String qrContent, String shipId) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 255);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // Same small logo, date and optional QR corner as the small layout without ship id; the
        // shelf number and pickup code sit higher to leave room for the barcode below.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 100, 28);
        printPP_cpcl.drawBitmap(150, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(150, 30, currentDate, 2, (int) 0, (int) 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawText(320, 10, "扫码", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawText(320, 30, "关注", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawBarcode(360, 0, qrContent, (int) 0, (int) 2, 2);
        }
        printPP_cpcl.drawText(240, 50, shelfNumber, 3, (int) 0, (int) 1, false, false);

        // The pickup code size is fixed at 5 here, with no length check, because the barcode below
        // limits the height.
        printPP_cpcl.drawText(210, 75, postNumber, 5, (int) 0, (int) 1, false, false);

        // This barcode uses width 1, the narrowest in this class, with the digits drawn under it
        // at 170; it is skipped for an empty ship id.
        if (!StringUtils.isEmpty(shipId)) {
            //条形码
            printPP_cpcl.drawBarcode(190, 135, shipId, (int) 1, (int) 0, 1, 30);
            //数字
            printPP_cpcl.drawText(190, 170, shipId, 2, (int) 0, (int) 0, false, false);
        }

        // Fixed 0 for print's second argument.
        printPP_cpcl.print(0, 0);
    }

    /**
     * 打印取件码 大三面横屏没有运单号的带提示
     */
    public void printPickCodeBigLandscapeNoShipId(String shelfNumber, String postNumber, String currentDate, String qrContent, String tip) {
        //重新构造页面 586 310
        printPP_cpcl.setPageSize(586, 310);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // Landscape logo at 150 by 32; unlike the other landscape layouts, the date goes to the
        // top right rather than under the logo.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(90, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);
        //时间
        printPP_cpcl.drawText(430, 0, currentDate, 3, (int) 0, (int) 0, false, false);

        // The shelf number and pickup code occupy the upper middle, leaving the lower band for the
        // QR code and tip.
        printPP_cpcl.drawText(250, 50, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(190, 110, postNumber, 7, (int) 0, (int) 1, false, false);

        // The QR code sits at the lower left when content is present; the tip starts at 190 on the
        // same band.
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawBarcode(90, 200, qrContent, (int) 0, (int) 2, 3);
        }

        //提示文字分行展示 每行14字，超出部分放最后一行
        if (!StringUtils.isEmpty(tip)) {
            // Example: a 30-character tip prints as 14, 14 and 2 characters on rows 210, 240 and
            // 270. Exactly 14 takes the two-row branch with an empty second row, and from 28 on
            // the third row holds the rest uncut.
            int length = tip.length();
            if (length < 14) {
                printPP_cpcl.drawText(190, 210, tip.substring(0, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 14 && length < 28) {
                printPP_cpcl.drawText(190, 210, tip.substring(0, 14), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(190, 240, tip.substring(14, length), 2, (int) 0, (int) 0, false, false);
            } else if (length >= 28) {
                printPP_cpcl.drawText(190, 210, tip.substring(0, 14), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(190, 240, tip.substring(14, 28), 2, (int) 0, (int) 0, false, false);
                printPP_cpcl.drawText(190, 270, tip.substring(28, length), 2, (int) 0, (int) 0, false, false);
            }
        }

        // Name-dependent second argument, like the other landscape layouts.
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);
    }

    /**
     * 打印取件码 大三面横屏没有运单号的
     */
    public void printPickCodeBigLandscapeNoShipIdAd(String shelfNumber, String postNumber, String currentDate, String qrContent) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 310);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // This landscape layout takes no tip or ship id; it carries only the logo, date, optional
        // QR code, shelf number and pickup code.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(90, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(90, 40, currentDate, 3, (int) 0, (int) 0, false, false);

        // The QR code and its two labels go to the top right, with the labels in size 2 rather
        // than the size 1 used in the portrait layouts.
        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawText(370, 10, "扫码", 2, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawText(370, 40, "关注", 2, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawBarcode(430, 0, qrContent, (int) 0, (int) 2, 2);
        }
        printPP_cpcl.drawText(250, 70, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(190, 150, postNumber, 7, (int) 0, (int) 1, false, false);

        // Name-dependent second argument to print.
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);
    }

    /**
     * 打印取件码 大三面横屏有运单号的
     */
    public void printPickCodeBigLandscapeShipId(String shelfNumber, String postNumber, String currentDate, String qrContent, String shipId) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 310);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // Same header and QR corner as the landscape layout without ship id; the shelf number
        // moves to the left to share the band with the pickup code.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(90, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(90, 40, currentDate, 3, (int) 0, (int) 0, false, false);

        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawText(370, 10, "扫码", 2, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawText(370, 40, "关注", 2, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawBarcode(430, 0, qrContent, (int) 0, (int) 2, 2);
        }
        printPP_cpcl.drawText(100, 100, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(260, 80, postNumber, 7, (int) 0, (int) 1, false, false);
        // A taller barcode, with height 60 and the digits at 260, fills the lower band when a ship
        // id is present; otherwise the band stays empty.
        if (!StringUtils.isEmpty(shipId)) {
            //条形码
            printPP_cpcl.drawBarcode(100, 190, shipId, (int) 1, (int) 0, 2, 60);
            //数字
            printPP_cpcl.drawText(120, 260, shipId, 2, (int) 0, (int) 0, false, false);
        }

        // Name-dependent second argument to print.
        printPP_cpcl.print(0, (mPrinterName != null) && (mPrinterName.contains("380")) ? 0 : 1);
    }

    /**
     * 打印取件码 大三面有运单号的
     */
    public void printPickCodeBigShipId(String shelfNumber, String postNumber, String currentDate, String qrContent, String shipId) {
        //重新构造页面
        printPP_cpcl.setPageSize(586, 495);
        //Bitmap
        Resources res = BaseApplication.getApplication().getResources();
        // Portrait 586 by 495 page with the logo, date and optional QR corner at the top, as in
        // printPickCodeBigNoShipId.
        Bitmap cpcl_Bitmap = BitmapUtils.decodeResource(res, R.drawable.pickcode_logo_m);
        cpcl_Bitmap = BitmapUtils.createBitmapThumbnail(cpcl_Bitmap, 150, 32);
        printPP_cpcl.drawBitmap(150, 0, cpcl_Bitmap.getWidth(), cpcl_Bitmap.getHeight(), cpcl_Bitmap);

        //时间
        printPP_cpcl.drawText(150, 40, currentDate, 3, (int) 0, (int) 0, false, false);

        if (!StringUtils.isEmpty(qrContent)) {
            //二维码
            printPP_cpcl.drawText(330, 10, "扫码", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawText(330, 30, "关注", 1, (int) 0, (int) 0, false, false);
            printPP_cpcl.drawBarcode(370, 0, qrContent, (int) 0, (int) 2, 2);
        }
        printPP_cpcl.drawText(220, 90, shelfNumber, 4, (int) 0, (int) 0, false, false);
        printPP_cpcl.drawText(190, 160, postNumber, 7, (int) 0, (int) 1, false, false);
        // Here the ship barcode goes near the bottom at 350, below the pickup code; it is skipped
        // for an empty ship id.
        if (!StringUtils.isEmpty(shipId)) {
            //条形码
            printPP_cpcl.drawBarcode(160, 350, shipId, (int) 1, (int) 0, 2, 30);
            //数字
            printPP_cpcl.drawText(160, 380, shipId, 2, (int) 0, (int) 0, false, false);
        }

        // Fixed 0 for print's second argument.
        printPP_cpcl.print(0, 0);
    }

    /**
     * 打印货道号
     *
     * @param type        1小三面，3大三面横屏
     * @param shelfNumber 货道号
     */
    @Override
    public void printShelfNumber(int type, String shelfNumber) {
        // Runs on a pool thread behind the same status gate as print. A null printer field throws
        // at getStatus and ends in the catch with the error toast.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String status = printPP_cpcl.getStatus();
                    switch (status) {
                        case "OK":
                            // Type 1 prints the small label and type 3 the big landscape one. Any
                            // other type passes the status check but prints nothing and shows no
                            // toast.
                            if (type == 1) {
                                getCPCLShelfNumberSmall(shelfNumber);
                            } else if (type == 3) {
                                getCPCLShelfNumberBigLandscape(shelfNumber);
                            }
                            break;
                        case "Printing":
                            // A busy printer shows the in-progress toast and the shelf label is
                            // not printed in this call.
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                            break;
                        case "NoPaper":
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));//纸尽了
                            break;
                        case "CoverOpened":
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));//封面打开了
                            break;
                        default:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions from the status query or either shelf layout are logged and shown
                    // as the generic error toast.
                    e.printStackTrace();
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));//其他错误 状态
                }
            }
        });
    }


}
