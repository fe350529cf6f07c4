/*
 * Lays out and prints shipping waybills, pick-code labels and shelf-number labels through the
 * static PrinterSdk command calls, and opens, closes and polls the printer port. The IStragety
 * methods print, printPickCode, printShelfNumber and openPort hand their work to the
 * ThreadPoolManager pool. The two printing paths that check status first, printPickCode and
 * printShelfNumber, read PrinterSdk.getstatus() and then call one layout builder.
 * getPrinterRunState runs the same check on an RxJava thread. Each builder makes a chain of
 * PrinterSdk drawing calls that ends in Form() and then Print(). The class keeps no fields, so all
 * shared state is held by PrinterSdk and the DeviceConnFactoryManager singleton.
 */
package com.prisalin.agentapp2.common.print.stragety;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.PrinterSdk;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.common.print.DeviceConnFactoryManager;
import com.prisalin.agentapp2.common.print.IStragety;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.common.print.PrinterRunStateCallBack;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * Has no instance fields, so an instance can be shared freely; any state that matters, such as the
 * open port and the pending page, lives behind the static PrinterSdk calls, and port progress is
 * reported only through DeviceConnFactoryManager broadcasts.
 */
public class PDD150PrinterStragety implements IStragety {

    /**
     * Reads the printer status once and turns it into a yes/no answer, showing a toast for each
     * non-ready status so the caller only has to act on true.
     */
    private boolean getPrinterState() {

        // Starts false so that an exception from getstatus, caught below, also reports the printer
        // as not ready.
        boolean isStateGood = false;

        try {

            // Status 0 and status 75 both count as ready; no other value sets the flag.
            switch (PrinterSdk.getstatus()) {
                case 0:
                case 75:
                    isStateGood = true;
                    break;
                // Codes 1, 2 and 6 each get their own message string; any other value, negative
                // ones included, falls to the generic printer-error toast.
                case 1:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                    break;
                case 2:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));
                    break;
                case 6:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));
                    break;
                default:
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));
                    break;
            }

        } catch (Exception e) {
            // Only the stack trace is printed here: no toast is shown, and the method returns the
            // initial false.
            e.printStackTrace();
        }

        return isStateGood;
    }

    /**
     * Builds and prints the tall two-part waybill, a main section above the line near 845 and two
     * copies of the sender and receiver details below it; the three flags only add or omit the
     * goods, freight and remark lines, and this method never checks printer status itself.
     */
    private void getcpcl(PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Starts empty so the split below always has a string to work on.
        String tim = "";

        if (!StringUtils.isEmpty(itemBean.getPrintedTime())) {
            tim = itemBean.getPrintedTime();
        }

        // Splitting an empty string gives one empty element, so dateArr always has at least one
        // entry; a time value with one space gives two parts printed on two lines, and any third
        // part is not printed.
        String[] dateArr = tim.split(" ");

        // Despite the variable name this holds the position value, whose space-separated parts are
        // printed as up to three enlarged lines further down.
        String shipId = "";

        if (!StringUtils.isEmpty(itemBean.getPosition())) {
            shipId = itemBean.getPosition();
        }

        String[] posArr = shipId.split(" ");

        String sendPro = "";
        String sendCity = "";
        String sendCounty = "";
        String sendAddress = "";

        // Each part is copied only when StringUtils.isEmpty rejects it, otherwise it stays the
        // empty string, so missing parts simply vanish from the joined area text.
        if (!StringUtils.isEmpty(itemBean.getSenderProvinceName())) {
            sendPro = itemBean.getSenderProvinceName();
        }
        if (!StringUtils.isEmpty(itemBean.getSenderCityName())) {
            sendCity = itemBean.getSenderCityName();
        }
        if (!StringUtils.isEmpty(itemBean.getSenderCountyName())) {
            sendCounty = itemBean.getSenderCountyName();
        }
        if (!StringUtils.isEmpty(itemBean.getSenderAddress())) {
            sendAddress = itemBean.getSenderAddress();
        }

        // Parts are joined with no separator; for example, province A, no city and county C give
        // "AC".
        String sendArea = sendPro + sendCity + sendCounty;

        String recPro = "";
        String recCity = "";
        String recCounty = "";
        String recAddress = "";

        if (!StringUtils.isEmpty(itemBean.getReceiverProvinceName())) {
            recPro = itemBean.getReceiverProvinceName();
        }
        if (!StringUtils.isEmpty(itemBean.getReceiverCityName())) {
            recCity = itemBean.getReceiverCityName();
        }
        if (!StringUtils.isEmpty(itemBean.getReceiverCountyName())) {
            recCounty = itemBean.getReceiverCountyName();
        }
        if (!StringUtils.isEmpty(itemBean.getReceiverAddress())) {
            recAddress = itemBean.getReceiverAddress();
        }

        // Built exactly like sendArea, and printed both in the top block and in the two lower
        // copies.
        String recArea = recPro + recCity + recCounty;


        try {
            // Page setup must come before any drawing call; the fourth value is 1290 here against
            // 1020 in the one-sheet layout, leaving room for the footer text placed at 1245 and
            // 1265.
            PrinterSdk.printAreaSize("0", "740", "740", "1290", "1");


            // Every layout in this class passes the same page width of 740.
            PrinterSdk.PageWidth("740");

            PrinterSdk.Align(PrinterSdk.LEFT);

            String branchName = StringUtils.isEmpty(itemBean.getBranchName()) ? "" : itemBean.getBranchName();
            // The top-left block: branch, receiver name, phone, joined area and street address,
            // each on its own row with the same left offset of 30.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "10", "始发网点：" + branchName);
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "45", "收件人：" + (StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "72", "收件电话：" + (StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "99", "收件地址：" + recArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "126", recAddress);

            // Bold and magnification are switched on only for the weight and reset two calls
            // later, so the volume and time text that follow are drawn at normal size.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // An empty weight still prints the unit, giving just "kg".
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "330", "45", (StringUtils.isEmpty(itemBean.getRealWeight()) ? "" : itemBean.getRealWeight()) + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "35", "体积：" + (StringUtils.isEmpty(itemBean.getSize()) ? "" : itemBean.getSize()));
            // Guards that match the split above: a time without a space prints one line at 55, and
            // a second part goes to 75.
            if (dateArr.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "55", dateArr[0]);
            }
            if (dateArr.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "75", dateArr[1]);
            }
            // The pwpac value is drawn bold and double size and then reset, because the dividing
            // lines and QR code below must not inherit the enlarged setting.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "183", StringUtils.isEmpty(itemBean.getPwpac()) ? "" : itemBean.getPwpac());

            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");

            // A full-width rule under the top block, then a vertical rule from 250 to 700 at x 450
            // that splits the middle band into a left and right half.
            PrinterSdk.Line("0", "250", "1130", "250", "2");
            PrinterSdk.Line("450", "250", "450", "700", "2");

            // The QR code encodes the ship ID, or an empty string when it is missing.
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "30", "295", "2", "6", StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId());

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Up to three position parts, each 50 apart vertically; with "A B C" they land at 280,
            // 330 and 380, and a fourth part is not printed.
            if (posArr.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "280", posArr[0]);
            }
            if (posArr.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "330", posArr[1]);
            }
            if (posArr.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "380", posArr[2]);
            }

            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");
            // These two rules frame the ship-ID row at 495 inside the left half.
            PrinterSdk.Line("0", "470", "450", "470", "2");
            PrinterSdk.Line("0", "530", "450", "530", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "495", "运单编码: " + (StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId()));
            // Only with the goods flag; the item type name is cut to 11 characters, so a
            // 15-character name prints its first 11.
            if (isPrintGoodsInfo) {
                String itemTypeName = "";
                if (!StringUtils.isEmpty(itemBean.getItemTypeName())) {
                    itemTypeName = itemBean.getItemTypeName();
                }

                if (!StringUtils.isEmpty(itemTypeName)) {
                    if (11 < itemTypeName.length()) {
                        itemTypeName = itemTypeName.substring(0, 11);
                    }
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "540", "商品信息：" + itemTypeName);
            }

            // Only with the remark flag; the label is printed even when the remark is empty, and a
            // longer remark is cut to 14 characters.
            if (isPrintTip) {
                String remark = "";
                if (!StringUtils.isEmpty(itemBean.getRemark())) {
                    remark = itemBean.getRemark();
                }

                if (!StringUtils.isEmpty(remark)) {
                    if (remark.length() > 14) {
                        remark = remark.substring(0, 14);
                    }
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "30", "575", "备注：" + remark);

            }

            // Freight is bold and double size and then reset; the currency text is added only when
            // a cost exists, so a missing cost prints just the label.
            if (isPrintFreight) {
                PrinterSdk.SetBold("1");
                PrinterSdk.SetMag("2", "2");
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "610", "运费:" + (StringUtils.isEmpty(itemBean.getRealCost()) ? "" : itemBean.getRealCost() + "元"));
                PrinterSdk.SetBold("0");
                PrinterSdk.SetMag("1", "1");
            }

            // Blank signature and date rows are always printed, whatever the flags say.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "660", "收件人/代签人：");

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "695", "签收时间：  年  月  日");

            // The ship ID is drawn twice as Code 128: a vertical barcode in the right half and a
            // horizontal one under the signature rows.
            PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50", "475", "610", true, "7", "0", "5", StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId());

            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "30", "765", true, "7", "0", "5", StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId());
            // This rule marks off the lower copies from the main section above.
            PrinterSdk.Line("0", "845", "1130", "845", "2");

            // First copy of the sender and receiver details, rows about 20 apart from 850 to 1005;
            // the next block repeats the same eight rows from 1040.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "850", "寄件人：" + (StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "870", "电话：" + (StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "890", "发件地址：" + sendArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "915", sendAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "945", "收件人：" + (StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "965", "电话：" + (StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "985", "收件地址：" + recArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1005", recAddress);

            // Second copy with the same text and the same variables as the block above; only the
            // vertical positions differ.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1040", "寄件人：" + (StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1060", "电话：" + (StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1080", "发件地址：" + sendArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1100", sendAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1125", "收件人：" + (StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1145", "电话：" + (StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1165", "收件地址：" + recArea);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1185", recAddress);


            // Bold is reset right after the ship-ID row so the footer is drawn in regular weight.
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1210", "运单编码: " + (StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId()));
            PrinterSdk.SetBold("0");

            PrinterSdk.Line("0", "1240", "740", "1240", "2");

            // The footer is split across two Text calls at 1245 and 1265, which keeps each row
            // inside the 740 width.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1245", "官方网址：http://www.express.example  客服热线：");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "30", "1265", "12345  寄件人联");

            // Form and Print must come after every drawing call; an exception thrown by any
            // earlier call jumps to the catch, so neither runs and only a stack trace remains.
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*一张一联打印单*/
    private void getcpclOneSheet(PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {

        // Again this holds the position value, which is split into up to three parts printed on a
        // single row.
        String shipId = "";
        if (!StringUtils.isEmpty(itemBean.getPosition())) {
            shipId = itemBean.getPosition();
        }
        String[] posArr = shipId.split(" ");

        // In this layout the time is printed whole on one line rather than split on spaces.
        String tim = "";
        if (!StringUtils.isEmpty(itemBean.getPrintedTime())) {
            tim = itemBean.getPrintedTime();
        }

        String recPro = "";
        String recCity = "";
        String recCounty = "";
        String recAddress = "";

        if (!StringUtils.isEmpty(itemBean.getReceiverProvinceName())) {
            recPro = itemBean.getReceiverProvinceName();
        }
        if (!StringUtils.isEmpty(itemBean.getReceiverCityName())) {
            recCity = itemBean.getReceiverCityName();
        }
        if (!StringUtils.isEmpty(itemBean.getReceiverCountyName())) {
            recCounty = itemBean.getReceiverCountyName();
        }
        if (!StringUtils.isEmpty(itemBean.getReceiverAddress())) {
            recAddress = itemBean.getReceiverAddress();
        }

        // Joined with no separator, as in getcpcl; a space is added only when the area and street
        // are combined further down.
        String recArea = recPro + recCity + recCounty;

        String sendPro = "";
        String sendCity = "";
        String sendCounty = "";
        String sendAddress = "";
        if (!StringUtils.isEmpty(itemBean.getSenderProvinceName())) {
            sendPro = itemBean.getSenderProvinceName();
        }
        if (!StringUtils.isEmpty(itemBean.getSenderCityName())) {
            sendCity = itemBean.getSenderCityName();
        }
        if (!StringUtils.isEmpty(itemBean.getSenderCountyName())) {
            sendCounty = itemBean.getSenderCountyName();
        }
        if (!StringUtils.isEmpty(itemBean.getSenderAddress())) {
            sendAddress = itemBean.getSenderAddress();
        }

        String sendArea = sendPro + sendCity + sendCounty;

        // Receiver and sender names are each cut to 10 characters so that name, space and phone
        // fit one row.
        String receiverName = "";
        if (!StringUtils.isEmpty(itemBean.getReceiverName())) {
            receiverName = itemBean.getReceiverName();
        }
        if (!StringUtils.isEmpty(receiverName)) {
            if (10 < receiverName.length()) {
                receiverName = receiverName.substring(0, 10);
            }
        }

        String senderName = StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName();

        if (!StringUtils.isEmpty(senderName)) {
            if (10 < senderName.length()) {
                senderName = senderName.substring(0, 10);
            }
        }

        // Starts empty, so the barcode and text calls below always get a non-null string.
        String shipIds = "";
        if (!StringUtils.isEmpty(itemBean.getShipId())) {
            shipIds = itemBean.getShipId();
        }

        try {

            // Shorter page than the two-part waybill; the lowest drawing here is the rectangle
            // ending at 878, with remark lines down to 908.
            PrinterSdk.printAreaSize("0", "740", "740", "1020", "1");

            PrinterSdk.PageWidth("740");

            PrinterSdk.Align(PrinterSdk.LEFT);

            // 横线
            PrinterSdk.Line("4", String.valueOf(80 + 44), "576", String.valueOf(80 + 44), "2");
            // Row positions are running sums: 80+44 gives 124, then +80 gives 204, +120 gives 324,
            // +56 gives 380, +80 gives 460, +144 gives 604 and +144 gives 748.
            PrinterSdk.Line("4", String.valueOf(80 + 44 + 80), "576", String.valueOf(80 + 44 + 80), "2");
            PrinterSdk.Line("4", String.valueOf(80 + 44 + 80 + 120), "576", String.valueOf(80 + 44 + 80 + 120), "2");
            // These three rules stop at 424 instead of 576, because the vertical rule at 424
            // separates the right strip that holds the vertical barcode.
            PrinterSdk.Line("4", String.valueOf(80 + 44 + 80 + 120 + 56), String.valueOf(424), String.valueOf(80 + 44 + 80 + 120 + 56), "2");
            PrinterSdk.Line("4", String.valueOf(80 + 44 + 80 + 120 + 56 + 80), String.valueOf(424), String.valueOf(80 + 44 + 80 + 120 + 56 + 80), "2");
            PrinterSdk.Line("4", String.valueOf(80 + 44 + 80 + 120 + 56 + 80 + 144), String.valueOf(424), String.valueOf(80 + 44 + 80 + 120 + 56 + 80 + 144), "2");

            // The bottom rule at 748 runs full width again; the vertical rule drawn next spans 324
            // to 748 at x 424, which is the extent of the right strip.
            PrinterSdk.Line("4", String.valueOf(80 + 44 + 80 + 120 + 56 + 80 + 144 + 144), "576", String.valueOf(80 + 44 + 80 + 120 + 56 + 80 + 144 + 144), "2");

            /*竖线*/
            PrinterSdk.Line(String.valueOf(424), String.valueOf(80 + 44 + 80 + 120), String.valueOf(424), String.valueOf(80 + 44 + 80 + 120 + 56 + 80 + 144 + 144), "2");


            // Bold is on only for the header name; the print time underneath is drawn in regular
            // weight.
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", String.valueOf(64), "示例驿站");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(100), tim);

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");

            // All three position parts share row 144 and are placed at x 100, 200 and 400, unlike
            // getcpcl, which stacks them vertically.
            if (posArr.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100", String.valueOf(144), posArr[0]);
            }
            if (posArr.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200", String.valueOf(144), posArr[1]);
            }
            if (posArr.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400", String.valueOf(144), posArr[2]);
            }

            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");

            // IDs longer than 16 characters get the smaller first sizing value; an 18-character ID
            // uses "1", and a 12-character or empty one uses "2".
            if (!StringUtils.isEmpty(shipIds) && shipIds.length() > 16) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100", String.valueOf(214), false, "7", "0", "5", shipIds);
            } else {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100", String.valueOf(214), false, "7", "0", "5", shipIds);
            }

            // The ship ID is printed as text under the horizontal barcode because the barcode call
            // passes false for its flag.
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "150", String.valueOf(299), shipIds);
            String conBranchName;
            // The branch name is fitted by length: 12 or fewer characters use font "2" on one line
            // at 344, 13 to 16 use font "1" on one line, and longer names use font "1" on two
            // lines at 334 and 354.
            conBranchName = itemBean.getBranchName();
            if (StringUtils.isEmpty(conBranchName)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(344), "");
            } else {
                int conBranchNameLen = conBranchName.length();
                if (conBranchNameLen <= 12) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(344), conBranchName);
                } else if (conBranchNameLen > 12 && conBranchNameLen < 17) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(344), conBranchName);
                } else if (conBranchNameLen >= 17 && conBranchNameLen < 34) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(334), conBranchName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(354), conBranchName.substring(17, conBranchNameLen));
                } else {
                    // From 34 characters on, only the first 34 are printed, 17 per line, and the
                    // rest is dropped.
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(334), conBranchName.substring(0, 17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(354), conBranchName.substring(17, 34));
                }
            }


            /*竖着的条形码*/
            if (!StringUtils.isEmpty(shipIds) && shipIds.length() > 16) {
                // The vertical barcode in the right strip uses the same length rule as the
                // horizontal one; its position is 484 by 743.
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80", String.valueOf(84 + 400), String.valueOf(735 + 8), false, "7", "0", "5", shipIds);
            } else {
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80", String.valueOf(84 + 400), String.valueOf(735 + 8), false, "7", "0", "5", shipIds);

            }

            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("2", "2");

            // The pwpac value is drawn bold and double size at 410, between the branch row and the
            // receiver block.
            String pwpac = "";
            if (!StringUtils.isEmpty(itemBean.getPwpac())) {
                pwpac = itemBean.getPwpac();
            }

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", String.valueOf(410), pwpac);

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");


            // The same ID is printed again as rotated text beside the vertical barcode.
            PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0", String.valueOf(454), String.valueOf(648), shipIds);


            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("2", "2");

            // A single large label character marks the receiver block; size and bold are reset
            // before the detail rows so they print small.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(480), "收");

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(470), receiverName + " " + (StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone()));

            // The joined string always contains the space, so its length is at least 1 and the
            // first branch below handles the all-empty case.
            String recAllAddress = recArea + " " + recAddress;

            int addressLen = recAllAddress.length();

            // The address wraps at 16 characters onto at most three rows, 30 apart; a 40-character
            // address prints 0–16, 16–32 and 32–40 at 500, 530 and 560, and a 60-character one
            // loses everything after 48.
            if (16 > addressLen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), recAllAddress);
            } else if (16 <= addressLen && 32 > addressLen) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), recAllAddress.substring(0, 16));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), recAllAddress.substring(16, addressLen));
            } else if (32 <= addressLen && addressLen < 48) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), recAllAddress.substring(0, 16));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), recAllAddress.substring(16, 32));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(560), recAllAddress.substring(32, addressLen));

            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(500), recAllAddress.substring(0, 16));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(530), recAllAddress.substring(16, 32));
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(560), recAllAddress.substring(32, 48));
            }

            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("2", "2");

            // The sender block mirrors the receiver block, starting at 614 instead of 470.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", String.valueOf(0), String.valueOf(624), "寄");

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");

            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614), senderName + " " + (StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone()));

            String sendAllAddress = sendArea + " " + sendAddress;

            int addressLength = sendAllAddress.length();

            // Same 16-character wrap as the receiver address, with rows at 644, 674 and 704;
            // anything past 48 characters is dropped.
            if (16 > addressLength) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30), sendAllAddress);
            } else if (16 <= addressLength && 32 > addressLength) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30), sendAllAddress.substring(0, 16));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30 + 30), sendAllAddress.substring(16, addressLength));
            } else if (32 <= addressLength && addressLength < 48) {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30), sendAllAddress.substring(0, 16));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30 + 30), sendAllAddress.substring(16, 32));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30 + 30 + 30), sendAllAddress.substring(32, addressLength));

            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30), sendAllAddress.substring(0, 16));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30 + 30), sendAllAddress.substring(16, 32));

                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(40), String.valueOf(614 + 30 + 30 + 30), sendAllAddress.substring(32, 48));
            }


            // This layout reads getItemRemark for the goods line, where getcpcl reads
            // getItemTypeName, and it also cuts to 11 characters.
            if (isPrintGoodsInfo) {
                String itemRemark = "";
                if (!StringUtils.isEmpty(itemBean.getItemRemark())) {
                    itemRemark = itemBean.getItemRemark();
                }

                if (!StringUtils.isEmpty(itemRemark)) {
                    if (11 < itemRemark.length()) {
                        itemRemark = itemRemark.substring(0, 11);
                    }
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(768), "商品信息:" + itemRemark);
            }

            if (isPrintFreight) {

                // Unlike getcpcl, the freight line here is neither bold nor enlarged; the currency
                // text appears only when a cost exists.
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(808), "运费:" + (StringUtils.isEmpty(itemBean.getRealCost()) ? "" : itemBean.getRealCost() + "元"));
            }

            // A missing weight prints as "0.00KG" rather than a bare unit.
            String recWeight = itemBean.getRealWeight();

            if (StringUtils.isEmpty(recWeight)) {
                recWeight = "0.00";
            }

            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(424), String.valueOf(768), recWeight + "KG");

            // The remark length counts the three-character label prefix; a 20-character remark
            // gives 23 characters in all, printed as 15 and then 8 on rows 848 and 878, and
            // anything past 45 characters in all is dropped.
            if (isPrintTip) {
                if (!StringUtils.isEmpty(itemBean.getRemark())) {
                    String remarkContent = "备注:" + itemBean.getRemark();
                    int remarkContentLen = remarkContent.length();

                    if (15 > remarkContentLen) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(848), remarkContent);
                    } else if (15 <= remarkContentLen && 30 > remarkContentLen) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(848), remarkContent.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(878), remarkContent.substring(15, remarkContentLen));
                    } else if (30 <= remarkContentLen && 45 > remarkContentLen) {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(848), remarkContent.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(878), remarkContent.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(908), remarkContent.substring(30, remarkContentLen));
                    } else {
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(848), remarkContent.substring(0, 15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(878), remarkContent.substring(15, 30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(908), remarkContent.substring(30, 45));

                    }
                } else {
                    // With the flag set but no remark, the bare label is still printed on row 848.
                    String remarkContent = "备注:";
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "0", String.valueOf(848), remarkContent);
                }
            }
            /*绘制矩形框*/
            PrinterSdk.Line(String.valueOf(414), String.valueOf(838), String.valueOf(536), String.valueOf(838), "2");
            // Together with the call above, these four lines draw a box from 414 to 536 across and
            // 838 to 878 down, and the label text is placed inside it at 436 by 848.
            PrinterSdk.Line(String.valueOf(414), String.valueOf(878), String.valueOf(536), String.valueOf(878), "2");
            PrinterSdk.Line(String.valueOf(414), String.valueOf(838), String.valueOf(414), String.valueOf(878), "2");
            PrinterSdk.Line(String.valueOf(536), String.valueOf(838), String.valueOf(536), String.valueOf(878), "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", String.valueOf(436), String.valueOf(848), "已验视");

            // As in getcpcl, an exception before this point skips both Form and Print.
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the port on the caller's thread and then reports the closed state.
     */
    @Override
    public void closePort() {
        try {
            PrinterSdk.PortClose();

        } catch (Exception e1) {
            // A failed close is only logged, and the broadcast below is still sent.
            LogUtils.i(e1.getMessage());
        }

        // The 144 broadcast is sent whether or not PortClose threw.
        DeviceConnFactoryManager.getDeviceConnFactoryManager()
                .sendStateBroadcast(144);
    }


    /**
     * Prints one shelf-number label: a Code 128 barcode of the content and, beneath it, the same
     * content as bold five-times text; printShelfNumber calls it for template 3 after its status
     * check, and it does no check of its own.
     */
    public void getCPCLShelfNumberBigLandscape(String content) {
        try {
            // A 320-high page, the same height the landscape pick-code layouts use.
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "60", "40", false, "7", "0", "5", content);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("5", "5");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80", "150", content);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The smaller shelf label: a 480-high page, a narrower barcode starting at the left edge, and
     * triple-size text; printShelfNumber calls it for template 1.
     */
    public void getCPCLShelfNumberSmall(String content) {
        try {
            PrinterSdk.printAreaSize("0", "520", "520", "480", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "0", "30", false, "7", "0", "5", content);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "40", "120", content);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a ready printer through the callback, running the status query off the main thread
     * and delivering the answer on the main thread.
     */
    @Override
    public void getPrinterRunState(final PrinterRunStateCallBack callBack) {
        // The create lambda only emits the result of getPrinterState on a new thread and never
        // calls onComplete; the Disposable handed to onSubscribe is not stored, so the
        // subscription cannot be cancelled from here.
        Observable
                .<Boolean>create(emitter -> emitter.onNext(getPrinterState()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                        // The callback fires only for a ready printer; a not-ready printer gets no
                        // callback, since getPrinterState has already shown the matching toast.
                        if (value) {
                            callBack.onPrinterRunStateOk();
                        }
                    }

                    // onError is left empty, so an error in the stream produces no callback at
                    // all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Passes straight through to PrinterSdk.IsOpened on the caller's thread.
     */
    @Override
    public boolean isConnect() {
        return PrinterSdk.IsOpened();
    }

    /**
     * Opens the printer port on a pool thread and reports progress with three broadcast values:
     * 288 before the attempt, then 1152 or 576.
     */
    @Override
    public void openPort() {

        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                // The 288 state is broadcast before PortOpenBT is called, so listeners see it even
                // when the open fails at once.
                DeviceConnFactoryManager.getDeviceConnFactoryManager()
                        .sendStateBroadcast(288);

                try {
                    // The MAC address comes from the shared DeviceConnFactoryManager; a return of
                    // 0 counts as success, and any other return value broadcasts 576.
                    int r = PrinterSdk.PortOpenBT(DeviceConnFactoryManager.getDeviceConnFactoryManager().getMacAddress());

                    if (r == 0) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManager()
                                .sendStateBroadcast(1152);
                    } else {
                        DeviceConnFactoryManager.getDeviceConnFactoryManager()
                                .sendStateBroadcast(576);
                    }
                } catch (Exception e) {
                    // An exception reports the same 576 state as a non-zero return value.
                    e.printStackTrace();
                    DeviceConnFactoryManager.getDeviceConnFactoryManager()
                            .sendStateBroadcast(576);
                }
            }
        });

    }

    /**
     * Runs the chosen waybill layout on a pool thread: the flag selects the one-sheet layout,
     * otherwise the two-part layout; this path does not query printer status before drawing.
     */
    @Override
    public void print(final boolean printTemplateSheetOneFlag, final PrintOrderRes.Response.DataBean itemBean, final boolean isPrintGoodsInfo, final boolean isPrintFreight, final boolean isPrintTip) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (printTemplateSheetOneFlag) {
                    getcpclOneSheet(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                } else {
                    getcpcl(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                }
            }
        });
    }

    /**
     * Checks printer status on a pool thread and, if it is ready, prints one pick-code label
     * chosen by isInware and templateType.
     */
    @Override
    public void printPickCode(final boolean isInware, final int templateType, final String shelfNumber, final String code, final String date, final String qrContent, final String shipId, final String tip) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Status 0 or 75 breaks out of the switch and goes on to the template
                    // dispatch; every other status returns before anything is drawn.
                    switch (PrinterSdk.getstatus()) {
                        case 0:
                        case 75:
                            break;
                        // Status 1 returns after the toast without clearing
                        // PrinterManagerInstance's disposable, unlike statuses 2 and 6 and the
                        // default case.
                        case 1:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                            return;
                        case 2:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));
                            // Out of paper, open cover and unknown status each show a toast, clear
                            // the PrinterManagerInstance disposable and return.
                            PrinterManagerInstance.getInstance().clearDisposable();
                            return;
                        case 6:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));
                            PrinterManagerInstance.getInstance().clearDisposable();
                            return;
                        default:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));
                            PrinterManagerInstance.getInstance().clearDisposable();
                            return;

                    }

                    // The inware table uses template values 0 to 6; values 0, 1, 2, 4 and 5 print
                    // the ship ID, and 3 and 6 do not.
                    if (isInware) {
                        if (templateType == 0) {
                            printPickCodeSmallShipId(shelfNumber, code, date, qrContent, shipId);

                        } else if (templateType == 1) {
                            printPickCodeBigLandscapeShipId(shelfNumber, code, date, qrContent, shipId);

                        } else if (templateType == 2) {
                            printPickCodeBigLandscapeShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);

                        } else if (templateType == 3) {
                            // Inware template 3 uses the same layout as non-inware template 2.
                            printPickCodeBigLandscape(shelfNumber, code, date, qrContent);

                        } else if (templateType == 4) {
                            printPickCodeBigShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);

                        } else if (templateType == 5) {
                            printPickCodeBigShipId(shelfNumber, code, date, qrContent, shipId);

                        } else if (templateType == 6) {
                            // Inware template 6 uses the same layout as non-inware template 0.
                            printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);

                        }
                    } else {
                        // The non-inware table uses template values 0 to 3; a value outside either
                        // table matches no branch and prints nothing, and no message is shown.
                        if (templateType == 0) {
                            printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);

                        } else if (templateType == 1) {
                            printPickCodeBigNoShipId(shelfNumber, code, date, qrContent, tip);

                        } else if (templateType == 2) {
                            printPickCodeBigLandscape(shelfNumber, code, date, qrContent);

                        } else if (templateType == 3) {
                            printPickCodeBigLandscapeNoShipId(shelfNumber, code, date, qrContent, tip);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Small pick-code label with the ship ID, made of the logo, an optional QR code, the date, the
     * shelf number, the large pick code and a thin barcode of the ship ID with its text below.
     */
    public void printPickCodeSmallShipId(String shelfNumber, String code, String date, String qrContent, String shipId) {
        try {
            PrinterSdk.printAreaSize("0", "520", "520", "480", "1");
            PrinterSdk.PageWidth("740");

            // The logo is decoded from the drawable resource and scaled to 100 by 28 on every
            // call.
            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "0", pickLogo, 0);

            // The scan prompts and the QR code are drawn only when qrContent is non-empty;
            // otherwise that corner stays blank.
            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "0", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "30", "关注");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2", qrContent);
            }

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "30", date);

            PrinterSdk.SetBold("0");

            PrinterSdk.Text(PrinterSdk.TEXT, "333", "4", "80", "50", shelfNumber);

            PrinterSdk.SetBold("1");

            // A pick code shorter than 5 characters starts at x 80, and longer ones start at x 40
            // to leave room; an empty code fails the first test and takes the x 40 branch.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "80", "70", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "40", "70", code);
            }

            PrinterSdk.SetBold("0");

            // The barcode passes "0" for both sizing values, giving the smallest bars used
            // anywhere in this class, and the ID text is printed under it at 190.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "60", "160", false, "7", "0", "5", shipId);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "60", "190", shipId);

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as printPickCodeSmallShipId without the barcode, so the shelf number and code can sit
     * lower and larger.
     */
    public void printPickCodeSmallNoShipId(String shelfNumber, String code, String date, String qrContent) {
        try {
            PrinterSdk.printAreaSize("0", "520", "520", "480", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "0", pickLogo, 0);

            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "0", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "30", "关注");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2", qrContent);
            }

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "30", date);

            PrinterSdk.SetBold("0");

            // The shelf number is drawn at double size and reset right after, so the pick code
            // text below is not enlarged twice.
            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "80", "60", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            // Short codes use a larger size and sit further right than codes of 5 or more
            // characters, which start at the left edge.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "12", "20", "90", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "11", "0", "100", code);
            }

            PrinterSdk.SetBold("0");

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The large square pick-code label (480 by 480) with the ship ID barcode near the bottom at
     * 320 and the ID text at 385.
     */
    public void printPickCodeBigShipId(String shelfNumber, String code, String date, String qrContent, String shipId) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "480", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "10", pickLogo, 0);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "70", date);

            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {

                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "10", "扫码");

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "70", "关注");

                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "200", "10", "2", "3", qrContent);
            }

            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "110", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            // Codes shorter than 5 characters are drawn six times larger and longer ones five
            // times; both start at the same point, and the size is reset to 1 afterwards.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.SetMag("6", "6");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "160", code);
            } else {
                PrinterSdk.SetMag("5", "5");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "160", code);
            }

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");

            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "60", "70", "320", false, "7", "0", "5", shipId);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50", "385", shipId);

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Large square label with the barcode at the top, the shelf number and pick code in the
     * middle, and at the bottom an optional QR code with the tip text placed to its right.
     */
    public void printPickCodeBigShipIdAd(String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "480", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "10", pickLogo, 0);


            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "10", date);

            PrinterSdk.SetBold("0");

            // The ship ID barcode goes near the top here, under the date, instead of at the bottom
            // as in printPickCodeBigShipId.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "60", "70", "50", false, "7", "0", "5", shipId);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50", "115", shipId);

            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80", "140", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.SetMag("6", "6");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "170", code);
            } else {
                PrinterSdk.SetMag("5", "5");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "170", code);
            }

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "320", "2", "3", qrContent);
            }

            // The tip wraps every 8 characters, 30 apart starting at 320; for example, 20
            // characters print as 0–8, 8–16 and 16–20 at 320, 350 and 380.
            if (!StringUtils.isEmpty(tip)) {

                int tipLen = tip.length();

                if (tipLen < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, tipLen));
                } else if (tipLen >= 8 && tipLen < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, 8));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", tip.substring(8, tipLen));
                } else if (tipLen >= 16 && tipLen < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, 8));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", tip.substring(8, 16));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "380", tip.substring(16, tipLen));

                } else if (tipLen >= 24) {
                    // From 24 characters on, the fourth line holds everything after the 24th
                    // character, so a very long tip is not cut but runs past the wrap width.
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, 8));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", tip.substring(8, 16));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "380", tip.substring(16, 24));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "410", tip.substring(24, tipLen));

                }

            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Large square label without a ship ID; its free lower area holds the tip in font "4" starting
     * at 300.
     */
    public void printPickCodeBigNoShipId(String shelfNumber, String code, String date, String qrContent, String tip) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "480", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            // The logo and the date sit at the left edge here, at x 0, unlike the other square
            // layouts.
            PrinterSdk.Expanded("0", "10", pickLogo, 0);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "70", date);

            PrinterSdk.SetBold("0");


            if (!StringUtils.isEmpty(qrContent)) {

                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "10", "扫码");

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140", "70", "关注");

                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "200", "10", "2", "3", qrContent);
            }

            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "110", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.SetMag("6", "6");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "160", code);
            } else {
                PrinterSdk.SetMag("5", "5");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "160", code);
            }

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");


            // Same 8-character wrap as printPickCodeBigShipIdAd, but the rows are 40 apart (300,
            // 340, 380, 420) to suit the larger font, and the fourth row takes the whole
            // remainder.
            if (!StringUtils.isEmpty(tip)) {

                int tipLen = tip.length();

                if (tipLen < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, tipLen));
                } else if (tipLen >= 8 && tipLen < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, 8));

                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", tip.substring(8, tipLen));
                } else if (tipLen >= 16 && tipLen < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, 8));

                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", tip.substring(8, 16));

                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "380", tip.substring(16, tipLen));

                } else if (tipLen >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, 8));

                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", tip.substring(8, 16));

                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "380", tip.substring(16, 24));

                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "420", tip.substring(24, tipLen));

                }

            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape label (480 by 320) with the logo, the date, an optional QR code at the top right,
     * the shelf number, a seven-times pick code and the ship ID barcode at the bottom.
     */
    public void printPickCodeBigLandscapeShipId(String shelfNumber, String code, String date, String qrContent, String shipId) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "0", pickLogo, 0);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "40", date);

            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {

                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "10", "扫码");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "40", "关注");

                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "350", "0", "2", "3", qrContent);
            }

            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90", "40", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");

            // Both branches use magnification 7; only the x position changes, 90 for codes shorter
            // than 5 characters and 10 otherwise.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.SetMag("7", "7");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90", "70", code);
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "70", code);
            }

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");

            // The bottom barcode passes true for its flag and no separate ID text is drawn in this
            // layout.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "40", "230", true, "7", "0", "5", shipId);

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape label with the ship ID barcode in the top right, the large pick code, and at the
     * bottom an optional QR code with the tip beside it.
     */
    public void printPickCodeBigLandscapeShipIdAd(String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "0", pickLogo, 0);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "40", date);

            PrinterSdk.SetBold("0");

            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "110", "0", true, "7", "0", "5", shipId);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "20", "60", shelfNumber);

            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");

            // The pick code uses font "333" with the size value 14 for codes under 5 characters
            // and 13 otherwise, each at its own position.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "90", "40", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "70", "50", code);
            }

            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "20", "200", "2", "3", qrContent);
            }

            // The tip wraps every 14 characters onto rows 220, 250 and 280; for example, 30
            // characters print as 0–14, 14–28 and 28–30, and the third row takes the whole
            // remainder.
            if (!StringUtils.isEmpty(tip)) {

                int tipLen = tip.length();

                if (tipLen < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "220", tip.substring(0, tipLen));
                } else if (tipLen >= 14 && tipLen < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "220", tip.substring(0, 14));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "250", tip.substring(14, tipLen));
                } else if (tipLen >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "220", tip.substring(0, 14));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "250", tip.substring(14, 28));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "280", tip.substring(28, tipLen));

                }

            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape label without ship ID or tip: the logo, date, optional QR corner, a double-size
     * shelf number and a large pick code.
     */
    public void printPickCodeBigLandscape(String shelfNumber, String code, String date, String qrContent) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("10", "0", pickLogo, 0);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "40", date);

            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {

                PrinterSdk.SetBold("1");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "10", "扫码");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290", "40", "关注");

                PrinterSdk.SetBold("0");

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "350", "0", "2", "3", qrContent);
            }

            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "60", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            // A short code uses font "333" with size value 15; longer codes switch to
            // magnification 7, and only this branch resets the magnification to 1 afterwards.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "15", "20", "100", code);
            } else {
                PrinterSdk.SetMag("7", "7");

                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "130", code);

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
     * Landscape label without ship ID that places the logo at x 40, the date at the top right and
     * the shelf number between them, with an optional QR code and the wrapped tip at the bottom.
     */
    public void printPickCodeBigLandscapeNoShipId(String shelfNumber, String code, String date, String qrContent, String tip) {
        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");

            Bitmap pickLogo = BitmapUtils.createBitmapThumbnail(BitmapUtils
                    .decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28);

            PrinterSdk.Expanded("40", "0", pickLogo, 0);

            PrinterSdk.SetBold("1");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "350", "0", date);

            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("2", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "0", shelfNumber);

            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");

            // The same two code placements as printPickCodeBigLandscapeShipIdAd, except that codes
            // of 5 or more characters start at x 50 and row 30.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "90", "40", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "50", "30", code);
            }

            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "40", "200", "2", "3", qrContent);
            }

            // The same 14-character wrap as the other landscape layout, but shifted 20 to the
            // right to clear the QR code at x 40.
            if (!StringUtils.isEmpty(tip)) {
                int tipLen = tip.length();

                if (tipLen < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "220", tip.substring(0, tipLen));
                } else if (tipLen >= 14 && tipLen < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "220", tip.substring(0, 14));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "250", tip.substring(14, tipLen));
                } else if (tipLen >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "220", tip.substring(0, 14));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "250", tip.substring(14, 28));

                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "280", tip.substring(28, tipLen));
                }
            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks printer status on a pool thread and, if it is ready, prints a shelf-number label for
     * template 1 or template 3.
     */
    @Override
    public void printShelfNumber(int templateId, final String shelfNumber) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same status handling as printPickCode, but no case here clears
                    // PrinterManagerInstance's disposable before returning.
                    switch (PrinterSdk.getstatus()) {
                        case 0:
                        case 75:
                            break;
                        case 1:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                            return;
                        case 2:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));
                            return;
                        case 6:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));
                            return;
                        default:
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));
                            return;
                    }
                    // Only template IDs 1 and 3 print; any other ID passes the status check and
                    // then prints nothing.
                    if (templateId == 1) {
                        getCPCLShelfNumberSmall(shelfNumber);

                    } else if (templateId == 3) {
                        getCPCLShelfNumberBigLandscape(shelfNumber);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


}
