/*
 * Prints shipping waybills, shelf-number labels and pick-code labels through the static PrinterSdk
 * calls, and opens, closes and checks the printer port. Each layout method builds one CPCL page:
 * it sets the page header and width, places Text, Line, Barcode, PrintQR and bitmap commands at
 * fixed dot coordinates, and ends with Form and Print. Each layout catches its own exceptions and
 * only prints the stack trace. The interface methods print, printPickCode, printShelfNumber and
 * openPort run their work on the ThreadPoolManager pool, while getPrinterRunState polls status on
 * an RxJava io thread and reports on the Android main thread. Status codes 0 and 75 count as
 * ready; the other status codes show a toast and stop the job, and port changes are reported as
 * numeric broadcasts through the shared DeviceConnFactoryManager instance.
 */
package com.prisalin.agentapp2.common.print.stragety;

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
import com.prisalin.agentapp2.common.print.PrinterRunStateCallBack;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * PDD 打印策略
 */
public class PDDPrinterStragety implements IStragety {

    /**
     * 获取打印状态
     */
    private boolean getPrinterState() {
        // Starts false, so a thrown exception, or any status other than the two ready codes,
        // reports not ready.
        boolean isOk = false;
        try {
            // Called by getPrinterRunState on an RxJava io thread, so the SDK status query does
            // not run on the main thread.
            int status = PrinterSdk.getstatus();
            switch (status) {
                // Status 0 and status 75 further down both set isOk. Every other branch only shows
                // a toast and leaves the result false.
                case 0:
                    // 准备就绪
                    isOk = true;
                    break;
                case 1:
                    // 正在打印
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                    break;
                case 2:
                    // 缺纸
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));
                    break;
                case 6:
                    // 开盖
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));
                    break;
                // This second ready code is handled like 0 here, in print and in printShelfNumber,
                // so all three status checks agree on what counts as ready.
                case 75:
                    // 准备就绪
                    isOk = true;
                    break;
                // Any status not listed, negative values included, lands here and shows the
                // generic error toast.
                default:
                    // 错误
                    UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isOk;
    }


    /**
     * CPCL格式打印面单
     */
    private void getcpcl(final PrintOrderRes.Response.DataBean item, final boolean isPrintGoodsInfo,
                         final boolean isPrintFreight, final boolean isPrintTip) {
        String itemTypeName;
        String branchName;
        String pwpac;
        String receiverName;
        String receiverPhone;
        String size;
        String cost;
        // Each item field below is read once and replaced by this empty defaultStr when
        // StringUtils.isEmpty reports it empty, so the layout draws blank text instead of skipping
        // a field.
        String defaultStr = "";
        String senderName;
        String senderPhone;
        String senderProvince;
        String senderCity;
        String senderCounty;
        String senderDestination;
        String receiverProvince;
        String receiverCity;
        String receiverCounty;
        String receiverDestination;
        String weight;
        String position;
        String printedTime;

        //拆分打印时间
        printedTime = StringUtils.isEmpty(item.getPrintedTime())?defaultStr:item.getPrintedTime();
        // Split on single spaces, and only the first two pieces are drawn later, at y 30 and y 50.
        // An empty printedTime still yields a one-element array holding an empty string, so one
        // empty Text call is issued.
        String[] printedTimeTemp = printedTime.split(" ");

        //获取位置信息  3位
        position = StringUtils.isEmpty(item.getPosition())?defaultStr:item.getPosition();
        // At most three pieces are drawn later. For a position of "A B C" they go to y 280, 330
        // and 380 to the right of the QR code; a fourth piece would be ignored.
        String[] positions = position.split(" ");
        //发件省
        senderProvince = StringUtils.isEmpty(item.getSenderProvinceName())?defaultStr:item.getSenderProvinceName();
        //发件市
        senderCity = StringUtils.isEmpty(item.getSenderCityName())?defaultStr:item.getSenderCityName();
        //发件区
        senderCounty = StringUtils.isEmpty(item.getSenderCountyName())?defaultStr:item.getSenderCountyName();
        //发件详细地址
        senderDestination = StringUtils.isEmpty(item.getSenderAddress())?defaultStr:item.getSenderAddress();
        //发件地址
        String senderAddress = senderProvince + senderCity + senderCounty;

        //收件省
        receiverProvince = StringUtils.isEmpty(item.getReceiverProvinceName())?defaultStr:item.getReceiverProvinceName();
        //收件市
        receiverCity = StringUtils.isEmpty(item.getReceiverCityName())?defaultStr:item.getReceiverCityName();
        //收件区
        receiverCounty = StringUtils.isEmpty(item.getReceiverCountyName())?defaultStr:item.getReceiverCountyName();
        //收件详细地址
        receiverDestination = StringUtils.isEmpty(item.getReceiverAddress())?defaultStr:item.getReceiverAddress();
        //收件地址
        String receiverAddress = receiverProvince + receiverCity + receiverCounty;

        // Everything from here to Print builds one page. If any command throws, the rest of the
        // layout is abandoned, the stack trace is printed, and Form and Print are skipped for this
        // item.
        try {
            // Passed as the last printAreaSize argument; every layout in this class uses "1" in
            // that slot.
            String Expanded = "1";
            String width = "740";
            // Font numbers are strings because every PrinterSdk call here takes string arguments.
            // hiht_02 is used for headings and the whole lower stub, and hiht_04 for the upper
            // receiver rows and the waybill number row.
            String hiht_02 = "3";//标题字体
            String hiht_04 = "1";//普通字体

            // The height value 1250 leaves room for the footer row at y 1220. Rows added below
            // that would need a larger value here.
            PrinterSdk.printAreaSize("0", "200", "200", "1250", Expanded);
            // Width 740 is shared by every layout here except the one-sheet waybill, which uses
            // 600.
            PrinterSdk.PageWidth(width);

            //CLPL命令：Align
            PrinterSdk.Align(PrinterSdk.LEFT);
            /*********************************** 发件网点 *******************************/
            //始发网点：网点名称，超过14个字换行
            branchName = StringUtils.isEmpty(item.getBranchName())?defaultStr:item.getBranchName();
            // Names longer than 14 characters are split at character 14. A 20-character name
            // prints its first 14 characters after the label at y 0 and the remaining 6 at x 95, y
            // 18. There is no third row, so the second piece is never cut.
            boolean overJud = !StringUtils.isEmpty(branchName)
                    && 14 < branchName.length();

            if(overJud){
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "0", "始发网点：" + branchName.substring(0,14));
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "95", "18", "" + branchName.substring(14));
            }else{
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "0", "始发网点：" + branchName);
            }
            /*********************************** 收件人信息 *******************************/
            //收件人信息：收件人
            receiverName = StringUtils.isEmpty(item.getReceiverName())? defaultStr: item.getReceiverName();
            // Receiver fields are printed here at single size and again twice in the lower stub at
            // hiht_02; each time they are re-read from item.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "10", "45", "收件人：" + receiverName);

            //收件电话
            receiverPhone = StringUtils.isEmpty(item.getReceiverPhone())? defaultStr: item.getReceiverPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "10", "72", "收件电话：" + receiverPhone);

            //获得收件地址
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "10", "99", "收件地址："+ receiverAddress);
            // The detailed street address gets its own row under the joined province, city and
            // county row.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "10", "126", receiverDestination);

            /**************************** 重量、体积、第三条信息、二维码 *******************************/
            //重量部分
            weight = StringUtils.isEmpty(item.getRealWeight())? defaultStr: item.getRealWeight();
            //计费重量
            PrinterSdk.SetBold("1");
            // Doubling and bold apply only to the weight text. Both are set back to 1,1 and 0
            // right after, so the volume and time rows stay at normal size.
            PrinterSdk.SetMag("2", "2");
            // The unit suffix is added even when the weight is empty, which prints only "kg".
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "330", "0", weight + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            size = StringUtils.isEmpty(item.getSize())? defaultStr: item.getSize();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "450", "10", "体积：" + size);

            // These guards allow for a split result with fewer than two pieces. A printedTime with
            // no space prints only the first row.
            if (printedTimeTemp.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "450", "30", printedTimeTemp[0]);
            }
            if (printedTimeTemp.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "450", "50", printedTimeTemp[1]);
            }

            //计费重量结束
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            //第三条主体信息
            pwpac = StringUtils.isEmpty(item.getPwpac())? defaultStr: item.getPwpac();
            // The pwpac value is drawn doubled and bold at y 183, just above the horizontal rule
            // at y 250.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "183", pwpac);
            PrinterSdk.SetBold("0");
            // Bold and magnification go back to normal before the rules and the QR code are drawn.
            PrinterSdk.SetMag("1", "1");

            //横线
            PrinterSdk.Line("0", "250",
                    "1130", "250", "2");
            //中间的竖线
            PrinterSdk.Line("450", "250", "450", "700", "2");

            //二维码
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "30", "295", "2", "6", StringUtils.isEmpty(item.getShipId())? defaultStr: item.getShipId());
            // The QR code at x 30, y 295 and both barcodes below encode the same ship id, which
            // falls back to an empty string.
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Position pieces are printed doubled in font 5 to the right of the QR code, one per
            // row, 50 dots apart.
            if( 1 <= positions.length){
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "280", positions[0]);
            }
            if(2 <= positions.length){
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "330", positions[1]);
            }
            if(3 <= positions.length){
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "380", positions[2]);
            }
            //第三条信息结束
            PrinterSdk.SetBold("0");
            // Reset after the position pieces so that the waybill number row prints at normal
            // size.
            PrinterSdk.SetMag("1", "1");

            // 上下两条横线
            PrinterSdk.Line("0", "470",
                    "450", "470", "2");
            // Together with the rule at y 470, this frames the waybill number row at y 495.
            PrinterSdk.Line("0", "530",
                    "450", "530", "2");

            // 运单编号
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "10", "495", "运单编号: " + (StringUtils.isEmpty(item.getShipId())? defaultStr: item.getShipId()));

            // 商品信息
            if(isPrintGoodsInfo){
                // The item type name is cut to its first 11 characters; a 15-character name prints
                // characters 0 to 10 only.
                itemTypeName = StringUtils.isEmpty(item.getItemTypeName())? defaultStr: item.getItemTypeName();
                int maxItemTypeNameLength = 11;
                if (!StringUtils.isEmpty(itemTypeName) && maxItemTypeNameLength < itemTypeName.length()) {
                    itemTypeName = itemTypeName.substring(0, maxItemTypeNameLength);
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10", "540",
                        "商品信息：" + itemTypeName);
            }
            // 备注
            if(isPrintTip){
                // The remark is cut to 14 characters and printed on one row at y 575. Whether the
                // row appears at all depends only on isPrintTip.
                String remark = StringUtils.isEmpty(item.getRemark())? defaultStr: item.getRemark();
                int remarklength = 14;
                if (!StringUtils.isEmpty(remark) && remark.length() > remarklength) {
                    remark = remark.substring(0, remarklength);
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10", "575", "备注：" + remark);
            }

            //第四条信息
            //运费
            if (isPrintFreight) {
                // The 元 suffix is appended only when a cost exists, so an empty cost prints just
                // the label.
                cost = StringUtils.isEmpty(item.getRealCost())? defaultStr: item.getRealCost() + "元";
                PrinterSdk.SetBold("1");
                PrinterSdk.SetMag("2", "2");
                // The freight row at y 610 sits left of the vertical barcode, which starts at x
                // 475, y 610.
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "610", "运费:" + cost);
                PrinterSdk.SetBold("0");
                PrinterSdk.SetMag("1", "1");
            }

            //第五条信息-》收件人
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "660", "收件人/代签人：");

            // Both rows are fixed labels left blank for the signer. The two barcodes that follow
            // both encode the ship id: VBARCODE draws the vertical one at x 475, y 610, and
            // BARCODE draws the horizontal one at x 10, y 735.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "695", "签收时间：  年  月  日");
            // 条码
            PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50", "475", "610", true, "7", "0", "5",
                    StringUtils.isEmpty(item.getShipId())? defaultStr: item.getShipId());

            //条码2
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "10", "735", true, "7", "0", "5",
                    StringUtils.isEmpty(item.getShipId())? defaultStr: item.getShipId());

            //第二部分分隔线
            PrinterSdk.Line("0", "815",
                    "1130", "815", "2");

            /*********************************** 寄件人信息 *******************************/
            //寄件人名称
            senderName = StringUtils.isEmpty(item.getSenderName())? defaultStr: item.getSenderName();
            // The lower stub repeats sender and receiver details twice, first from y 820 to 975
            // and again from y 1010 to 1155. Rows step 20 dots within each block, and every field
            // is re-read from item.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "820", "寄件人：" + senderName);
            //寄件电话
            senderPhone = StringUtils.isEmpty(item.getSenderPhone())? defaultStr: item.getSenderPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "840", "电话：" + senderPhone);
            //获得寄件地址
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "860", "发件地址："+ senderAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "880", senderDestination);

            //收件人名称
            receiverName = StringUtils.isEmpty(item.getReceiverName())? defaultStr: item.getReceiverName();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "915", "收件人：" + receiverName);
            //收件电话
            receiverPhone = StringUtils.isEmpty(item.getReceiverPhone())? defaultStr: item.getReceiverPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "935", "电话：" + receiverPhone);
            //获得收件地址
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "955", "收件地址："+ receiverAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "975", receiverDestination);

            //寄件人名称
            senderName = StringUtils.isEmpty(item.getSenderName())? defaultStr: item.getSenderName();
            // The second copy of the sender block starts at y 1010, with the same 20-dot row
            // spacing as the first copy.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1010", "寄件人：" + senderName);
            //寄件电话
            senderPhone = StringUtils.isEmpty(item.getSenderPhone())? defaultStr: item.getSenderPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1030", "电话：" + senderPhone);
            //获得寄件地址
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1050", "发件地址："+ senderAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1070", senderDestination);
            //收件人名称
            receiverName = StringUtils.isEmpty(item.getReceiverName())? defaultStr: item.getReceiverName();
            // The second receiver copy follows at y 1095, 20 dots apart, ending with the detail
            // row at y 1155.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1095", "收件人：" + receiverName);
            //收件电话
            receiverPhone = StringUtils.isEmpty(item.getReceiverPhone())? defaultStr: item.getReceiverPhone();
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1115", "电话：" + receiverPhone);
            //获得收件地址
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1135", "收件地址："+ receiverAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1155", receiverDestination);

            // Bold covers only the waybill number row and is cleared before the footer rule and
            // text.
            PrinterSdk.SetBold("1");
            //运单编号
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1185", "运单编号: " + ((!StringUtils.isEmpty(item.getShipId()))?item.getShipId():defaultStr));

            PrinterSdk.SetBold("0");

            // This footer rule spans x 0 to 740, the page width set above.
            PrinterSdk.Line("0", "1215",
                    "740", "1215", "2");

            //网址、客服电话
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_02, "0", "10", "1220", "官方网址：http://www.courier.example  客服热线：00000  寄件人联");

            //尝试打印
            PrinterSdk.Form();
            // Form and Print end the CPCL page started by printAreaSize, so they must stay the
            // last calls; anything drawn after them would not belong to this label.
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * CPCL格式打印一联单
     */
    private void getcpclOneSheet(final PrintOrderRes.Response.DataBean item, final boolean isPrintGoodsInfo,
                                 final boolean isPrintFreight, final boolean isPrintTip) {
        String shipId;
        String branchName;
        String receiverName;
        String cost;
        // As in getcpcl, empty item fields become the empty defaultStr. Here both names are also
        // capped before the try block.
        String defaultStr = "";
        String senderName;
        String senderProvince;
        String senderCity;
        String senderCounty;
        String receiverProvince;
        String senderDestination;
        String receiverCity;
        String receiverCounty;
        String weight;
        String printedTime;
        String receiverDestination;
        String[] positions;


        //获取位置信息  3位
        String position = StringUtils.isEmpty(item.getPosition())?defaultStr:item.getPosition();
        // Up to three space-separated pieces are drawn side by side on the y 144 row, at x 100,
        // 200 and 400.
        positions = position.split(" ");

        // The printed time is drawn whole on one row at y 100, without splitting.
        printedTime = StringUtils.isEmpty(item.getPrintedTime())?defaultStr:item.getPrintedTime();

        //收件省
        receiverProvince = StringUtils.isEmpty(item.getReceiverProvinceName())?defaultStr:item.getReceiverProvinceName();
        //收件市
        receiverCity = StringUtils.isEmpty(item.getReceiverCityName())?defaultStr:item.getReceiverCityName();
        //收件区
        receiverCounty = StringUtils.isEmpty(item.getReceiverCountyName())?defaultStr:item.getReceiverCountyName();
        //收件详细地址
        receiverDestination = StringUtils.isEmpty(item.getReceiverAddress())?defaultStr:item.getReceiverAddress();
        //收件地址
        String receiverAddress = receiverProvince + receiverCity + receiverCounty;

        //发件省
        senderProvince = StringUtils.isEmpty(item.getSenderProvinceName())?defaultStr:item.getSenderProvinceName();
        //发件市
        senderCity = StringUtils.isEmpty(item.getSenderCityName())?defaultStr:item.getSenderCityName();
        //发件区
        senderCounty = StringUtils.isEmpty(item.getSenderCountyName())?defaultStr:item.getSenderCountyName();
        //发件详细地址
        senderDestination = StringUtils.isEmpty(item.getSenderAddress())?defaultStr:item.getSenderAddress();
        //发件地址
        String senderAddress = senderProvince + senderCity + senderCounty;

        // Names are cut to 10 characters so that name, space and phone share one row at x 40; a
        // 12-character name keeps its first 10.
        receiverName = StringUtils.isEmpty(item.getReceiverName())?defaultStr:item.getReceiverName();
        if (!StringUtils.isEmpty(receiverName)
                && receiverName.length()>10) {
            receiverName = receiverName.substring(0, 10);
        }
        senderName = StringUtils.isEmpty(item.getSenderName())?defaultStr:item.getSenderName();
        if (!StringUtils.isEmpty(senderName)
                && senderName.length()>10) {
            senderName = senderName.substring(0, 10);
        }

        // shipId feeds both barcodes, the text under the first barcode and the rotated copy at x
        // 454. An empty id therefore gives empty content in all four places.
        shipId = StringUtils.isEmpty(item.getShipId())?defaultStr:item.getShipId();


        try {
            String Expanded = "1";
            // A narrower page than the two-part waybill; the full-width rules run from x 4 to 576
            // inside it.
            String width = "600";
            // hiht_05 is for the large 收 and 寄 markers and pwpac. hiht_03 is for the time, the
            // ship id and short branch names. hiht_04 is for the body rows.
            String hiht_05 = "3";//字体
            String hiht_04 = "1";//单倍字体
            String hiht_03 = "2";//2倍字体
            // The height value is 1020; the lowest drawn row is the third remark row at y 908.
            PrinterSdk.printAreaSize("0", "200", "200", "1020", Expanded);
            PrinterSdk.PageWidth(width);

            //CLPL命令：Align
            PrinterSdk.Align(PrinterSdk.LEFT);
            /*********************************** 横线 *******************************/
            PrinterSdk.Line(String.valueOf(4), String.valueOf(124),
                    String.valueOf(576), String.valueOf(124), "2");
            // Rules at y 124, 204 and 324 run the full width and bound the time, position and
            // barcode bands. Rules at y 380, 460 and 604 stop at x 424, where a vertical rule from
            // y 324 to 748 separates the left column from the rotated barcode and ship id.
            PrinterSdk.Line(String.valueOf(4), String.valueOf(204),
                    String.valueOf(576), String.valueOf(204), "2");
            PrinterSdk.Line(String.valueOf(4), String.valueOf(324),
                    String.valueOf(576), String.valueOf(324), "2");
            //下横线
            PrinterSdk.Line(String.valueOf(4), String.valueOf(380),
                    String.valueOf(424), String.valueOf(380), "2");
            //下横线
            PrinterSdk.Line(String.valueOf(4), String.valueOf(460),
                    String.valueOf(424), String.valueOf(460), "2");
            //下横线
            PrinterSdk.Line(String.valueOf(4), String.valueOf(604),
                    String.valueOf(424), String.valueOf(604), "2");

            //下横线
            PrinterSdk.Line(String.valueOf(4), String.valueOf(748),
                    String.valueOf(576), String.valueOf(748), "2");

            //竖线1
            PrinterSdk.Line(String.valueOf(424), String.valueOf(324),
                    String.valueOf(424), String.valueOf(748), "2");

            //加粗
            PrinterSdk.SetBold("1");
            // The fixed heading is drawn bold in font 24 above the time row.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", String.valueOf(64), "便民驿站");
            PrinterSdk.SetBold("0");

            //时间
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_03, "0", "20", String.valueOf(100), printedTime);

            //加粗
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Each guard skips a missing piece; a position with no spaces prints only at x 100.
            if(1 <= positions.length){
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100", String.valueOf(144),
                        positions[0]);
            }

            if(2 <= positions.length){
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200", String.valueOf(144),
                        positions[1]);
            }

            if(3 <= positions.length){
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400", String.valueOf(144),
                        positions[2]);
            }

            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");

            // 运单号超过16位时条码缩窄
            if(!StringUtils.isEmpty(shipId) && shipId.length() > 16){
                // Bar width 1 is used when the id is longer than 16 characters, 2 otherwise. A
                // 17-character id takes this narrow branch and a 16-character id the wider one.
                // The vertical barcode below applies the same rule.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100",
                        String.valueOf(214), false, "7", "0", "5", shipId);
            }else{
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100",
                        String.valueOf(214), false, "7", "0", "5", shipId);
            }

            // The readable ship id sits under the barcode at y 299, just above the rule at y 324.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_03, "0", "150", String.valueOf(299), shipId);

            /*********************************** 网点 *******************************/
            // 销售网点
            branchName = item.getBranchName();
            // Up to 12 characters print in hiht_03 on one row at y 344. 13 to 16 characters switch
            // to the smaller hiht_04. 17 to 33 split at character 17 into rows at y 334 and y 354.
            // 34 or more keep characters 0 to 33 over the same two rows, so a 40-character name
            // drops its last 6.
            int branchNameLength = 12;
            if(StringUtils.isEmpty(branchName)){
                // An empty branch name still issues an empty Text call at the same position.
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_03, "0", "20", String.valueOf(344), "");
            }else{
                //长度获取
                int length = branchName.length();

                if (length <= branchNameLength) {
                    // 销售网点
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_03, "0", "20", String.valueOf(344), branchName);
                }else if((length > branchNameLength) && length < (branchNameLength+5)){
                    // 销售网点
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "20", String.valueOf(344), branchName);
                }else if((length >= (branchNameLength+5)) && length < 34){
                    // 销售网点
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "20", String.valueOf(334), branchName.substring(0,(branchNameLength+5)));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "20", String.valueOf(354), branchName.substring((branchNameLength+5), length));
                }else{
                    // 销售网点
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "20", String.valueOf(334), branchName.substring(0,(branchNameLength+5)));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "20", String.valueOf(354), branchName.substring((branchNameLength+5), 34));
                }
            }

            if(!StringUtils.isEmpty(shipId) && shipId.length() > 16){
                // The vertical barcode at x 484 sits right of the column rule at x 424. It uses
                // the same width rule as the horizontal barcode above.
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80", String.valueOf(484),
                        String.valueOf(743), false, "7", "0", "5", shipId);
            }else{
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80", String.valueOf(484),
                        String.valueOf(743), false, "7", "0", "5", shipId);
            }

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // pwpac is printed doubled and bold in the band between the rules at y 380 and 460.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_05, "0", "10", String.valueOf(410), (StringUtils.isEmpty(item.getPwpac())?defaultStr:item.getPwpac()));

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // TEXT90 draws the ship id rotated at x 454, y 648, beside the vertical barcode.
            PrinterSdk.Text(PrinterSdk.TEXT90, hiht_03, "0", String.valueOf(454), String.valueOf(648), shipId);


            /********************************第一条 *******************************/
            //收件人加粗
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // The large 收 marker at x 0 fills the left margin; the receiver name, phone and
            // address rows start at x 40 beside it.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_05, "0", "0", String.valueOf(480), "收");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            //获取收件人姓名和收件人手机号
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(470), receiverName + " " + (StringUtils.isEmpty(item.getReceiverPhone())?defaultStr:item.getReceiverPhone()));

            int addressLength = 16;
            // Region and detail are joined with one space and wrapped at 16 characters per row, 30
            // dots apart. Example: 40 characters print as 16, 16 and 8, while 60 characters print
            // as 16, 16 and 16 with the last 12 dropped. A length of exactly 16 gives an empty
            // second row, and exactly 32 gives an empty third row.
            String reAddress = receiverAddress+" "+receiverDestination;
            //长度获取，每行16个字，最多3行
            int length=reAddress.length();
            if(addressLength > length) {
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(500), reAddress);
            }else if((addressLength <= length) && (2*addressLength) > length){
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(500), reAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(530), reAddress.substring(16,length));
            }else{
                if((2*addressLength <= length) && length < 3*addressLength){
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(500), reAddress.substring(0,16));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(530), reAddress.substring(16,32));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(560), reAddress.substring(32,length));
                }else {
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(500), reAddress.substring(0,16));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(530), reAddress.substring(16,32));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(560), reAddress.substring(32,48));
                }
            }

            /********************************第二条 *******************************/
            PrinterSdk.SetBold("1");
            //寄件字体加大
            PrinterSdk.SetMag("2", "2");
            // The sender block mirrors the receiver block 144 dots lower: marker at y 624, name
            // row at 614 and address rows at 644, 674 and 704, between the rules at 604 and 748.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_05, "0", "0", String.valueOf(624), "寄");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //获取寄件人姓名和寄件人手机号
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(614), senderName + " " + (StringUtils.isEmpty(item.getSenderPhone())?defaultStr:item.getSenderPhone()));

            // Uses the same 16-character wrapping as the receiver address, reusing the length
            // variable and addressLength.
            String seAddress = senderAddress+" "+senderDestination;

            length=seAddress.length();
            if(addressLength > length) {
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(644), seAddress);
            }else if((addressLength <= length) && (2*addressLength) > length){
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(644), seAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(674), seAddress.substring(16,length));
            }else{
                if((2*addressLength <= length) && length < 3*addressLength){
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(644), seAddress.substring(0,16));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(674), seAddress.substring(16,32));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(704), seAddress.substring(32,length));
                }else {
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(644), seAddress.substring(0,16));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(674), seAddress.substring(16,32));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(40), String.valueOf(704), seAddress.substring(32,48));
                }
            }


            /********************************第三条 *******************************/
            if(isPrintGoodsInfo){
                // This layout prints the item remark field, not the item type name that getcpcl
                // prints, cut to 11 characters.
                String itemRemark = StringUtils.isEmpty(item.getItemRemark())?defaultStr:item.getItemRemark();
                int itemRemarklength = 11;
                if (!StringUtils.isEmpty(itemRemark)
                        && itemRemark.length()>itemRemarklength) {
                    itemRemark = itemRemark.substring(0, itemRemarklength);
                }
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(768),
                        "商品信息:" + itemRemark);
            }

            /********************************第四条 *******************************/
            if(isPrintFreight){
                // Same 元 suffix rule as getcpcl, but printed at normal weight here, at y 808.
                cost = StringUtils.isEmpty(item.getRealCost())?defaultStr:item.getRealCost() + "元";
                PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(808), "运费:" + cost);
            }

            /********************************第五条 *******************************/
            //重量
            weight = item.getRealWeight();
            // A missing weight prints as 0.00KG rather than blank, unlike getcpcl, which prints an
            // empty value before kg.
            if(StringUtils.isEmpty(weight)){
                weight = "0.00";
            }

            // The weight row at x 424 sits above the bordered box drawn between y 838 and 878.
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(424),
                    String.valueOf(768), weight + "KG");

            /********************************第六条 *******************************/
            if(isPrintTip){
                //第六条
                String remark = item.getRemark();
                // The prefix is always added, so even an empty remark produces the three-character
                // text 备注: and one row.
                if(!StringUtils.isEmpty(remark)){
                    remark = "备注:" + remark;
                }else{

                    remark = "备注:";
                }

                // The remark wraps at 15 characters per row, prefix included, on rows at y 848,
                // 878 and 908. Example: a 20-character remark becomes 23 characters and prints as
                // 15 then 8. Anything beyond 45 characters is dropped.
                int 第七with = 15;
                //长度获取，每行15个字，最多3行
                length=remark.length();

                if(第七with > length) {
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(848), remark);
                }else if((第七with <= length) && (2*第七with) > length){
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(848), remark.substring(0,第七with));
                    PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(878), remark.substring(第七with,length));
                }else{
                    if((2*第七with <= length) && length < 3*第七with){
                        PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(848), remark.substring(0,第七with));
                        PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(878), remark.substring(第七with,2*第七with));
                        PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(908), remark.substring(2*第七with,length));
                    }else {
                        PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(848), remark.substring(0,第七with));
                        PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(878), remark.substring(第七with,2*第七with));
                        PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", "0", String.valueOf(908), remark.substring(2*第七with,3*第七with));
                    }
                }
            }

            //矩形
            PrinterSdk.Line(String.valueOf(414), String.valueOf(838),
                    String.valueOf(536), String.valueOf(838), "2");
            // These four lines, with the one above, draw a box from x 414 to 536 and y 838 to 878.
            // The 已验视 text is placed 22 dots in from its left edge.
            PrinterSdk.Line(String.valueOf(414), String.valueOf(878),
                    String.valueOf(536), String.valueOf(878), "2");
            PrinterSdk.Line(String.valueOf(414), String.valueOf(838),
                    String.valueOf(414), String.valueOf(878), "2");
            PrinterSdk.Line(String.valueOf(536), String.valueOf(838),
                    String.valueOf(536), String.valueOf(878), "2");
            //已验视
            PrinterSdk.Text(PrinterSdk.TEXT, hiht_04, "0", String.valueOf(414+22), String.valueOf(848), "已验视");

            //尝试打印
            PrinterSdk.Form();
            // Form and Print close this page; after any earlier exception both are skipped.
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Closes the SDK port, then sends state broadcast 144 through DeviceConnFactoryManager whether
     * or not PortClose threw, because that exception is only logged through LogUtils.
     */
    @Override
    public void closePort() {
        try {
            PrinterSdk.PortClose();
        } catch (Exception e) {
            LogUtils.i(e.getMessage());
        }
        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(144);
    }


    /**
     * 架号打印
     */
    public void getCPCLShelfNumberBigLandscape(String shelfNumber) {

        // Draws the shelf number twice on a page with height value 320: as a code128 barcode at x
        // 60, y 40, and as text magnified five times at x 80, y 150. printShelfNumber calls it for
        // type 3 after its status check; a direct call skips that check.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "320", Expanded);
            PrinterSdk.PageWidth("740");

            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "60", "40", false, "7", "0", "5", shelfNumber);
            PrinterSdk.SetBold("1");
            // Magnification 5 and bold are set back to 1 and 0 before Form, so the settings end at
            // normal.
            PrinterSdk.SetMag("5", "5");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80", "150", shelfNumber);

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 架号打印
     */
    public void getCPCLShelfNumberSmall(String shelfNumber) {

        // The smaller shelf label, used by printShelfNumber for type 1: a code128 barcode with
        // narrower bars at x 0, y 30, and the text at triple size at x 40, y 120, on a page with
        // height value 480.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "520", "520", "480", Expanded);
            PrinterSdk.PageWidth("740");

            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "0", "30", false, "7", "0", "5", shelfNumber);
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "40", "120", shelfNumber);

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void getPrinterRunState(final PrinterRunStateCallBack callBack) {
        // Wraps getPrinterState in an Observable so the status query runs on an RxJava io thread
        // and the result is observed on the Android main thread, where the callback runs. The
        // emitter never signals completion, so onComplete is not reached.
        Observable.<Boolean>create(emitter -> emitter.onNext(getPrinterState()))
                .subscribeOn(Schedulers.io())
                // 在主线程 回调
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isOk) {
                        // Only a ready result reaches the callback. A not-ready status has already
                        // shown its toast inside getPrinterState, and the callback hears nothing
                        // about it.
                        if (isOk) {
                            callBack.onPrinterRunStateOk();
                        }
                    }

                    // getPrinterState catches its own exceptions and returns false, so a status
                    // failure arrives as a not-ready value rather than through this method.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports whether the SDK currently holds an open port, without querying printer status.
     */
    @Override
    public boolean isConnect() {
        return PrinterSdk.IsOpened();
    }

    @Override
    public void openPort() {
        // The connect attempt runs on the ThreadPoolManager pool and reports only through
        // broadcasts: 288 before trying, then 1152 when PortOpenBT returns 0, and 576 for any
        // other result or an exception.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(288);
                try {
                    // Connects by the MAC address currently stored in DeviceConnFactoryManager, so
                    // that address has to be stored there before openPort is called.
                    int result = PrinterSdk.PortOpenBT(DeviceConnFactoryManager.getDeviceConnFactoryManager().getMacAddress());
                    if (0 == result) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(1152);
                    } else {
                        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                }
            }
        });
    }

    @Override
    public void print(final boolean printTemplateSheetOneFlag, final PrintOrderRes.Response.DataBean item,
                      final boolean isPrintGoodsInfo, final boolean isPrintFreight, final boolean isPrintTip) {
        // Queries status on a pool thread and, when the printer is ready, lays out either the
        // one-sheet label or the two-part waybill from the same item and flags. Nothing is
        // returned to the caller; the busy, paper, cover and error states end in a toast only.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int status = PrinterSdk.getstatus();
                    switch (status) {
                        // Statuses 0 and 75 start a layout here, as getPrinterState and
                        // printShelfNumber also treat both as ready.
                        case 0:
                        case 75:
                            // 准备就绪
                            if (printTemplateSheetOneFlag) {
                                // 一联单
                                getcpclOneSheet(item, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                            } else {
                                getcpcl(item, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                            }
                            break;
                        case 1:
                            // 正在打印
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                            break;
                        case 2:
                            // 缺纸
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));
                            break;
                        case 6:
                            // 开盖
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));
                            break;
                        // Every status not listed shows the error toast and prints nothing.
                        default:
                            // 错误
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));
                            break;
                    }
                } catch (Exception e) {
                    // An exception from getstatus is only logged here; the layout methods catch
                    // their own.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void printPickCode(
            final boolean isInware,
            final int templateType,
            final String shelfNumber,
            final String code,
            final String date,
            final String qrContent,
            final String shipId,
            final String tip) {
        // Picks one of nine pick-code layouts from isInware and templateType and runs it on the
        // pool thread. Unlike print and printShelfNumber, it does not query getstatus first.
        // Inbound accepts types 0 to 6 and outbound types 0 to 3; any other value finishes without
        // printing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The same number selects different layouts by direction. Type 0 is the small
                // layout with the ship id when inbound but without it when outbound. Inbound type
                // 3 and outbound type 2 both select printPickCodeBigLandscape.
                if (isInware) {
                    // 入仓
                    if (templateType == 0) {
                        // 小格式有运单号
                        printPickCodeSmallShipId(shelfNumber, code, date, qrContent, shipId);
                    } else if (templateType == 1) {
                        // 大横格式有运单号
                        printPickCodeBigLandscapeShipId(shelfNumber, code, date, qrContent, shipId);
                    } else if (templateType == 2) {
                        // 大横格式有运单号带广告
                        printPickCodeBigLandscapeShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                    } else if (templateType == 3) {
                        // 大横格式无运单号
                        printPickCodeBigLandscape(shelfNumber, code, date, qrContent);
                    } else if (templateType == 4) {
                        // 大格式有运单号带广告
                        printPickCodeBigShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                    } else if (templateType == 5) {
                        // 大格式有运单号
                        printPickCodeBigShipId(shelfNumber, code, date, qrContent, shipId);
                    } else if (templateType == 6) {
                        // 小格式无运单号
                        printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);
                    }
                } else {
                    // 出仓
                    if (templateType == 0) {
                        // 小格式无运单号
                        printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);
                    } else if (templateType == 1) {
                        // 大格式无运单号
                        printPickCodeBigNoShipId(shelfNumber, code, date, qrContent, tip);
                    } else if (templateType == 2) {
                        // 大横格式无运单号
                        printPickCodeBigLandscape(shelfNumber, code, date, qrContent);
                    } else if (templateType == 3) {
                        // 大横格式有广告无运单号
                        printPickCodeBigLandscapeNoShipId(shelfNumber, code, date, qrContent, tip);
                    }
                }
            }
        });

    }

    /**
     * 大横格式无运单号
     */
    public void printPickCodeBigLandscape(String shelfNumber, String code, String date, String qrContent) {
        // Prints the logo, the date, an optional QR code with its two-word prompt, the doubled
        // shelf number and a large pick code, on a page with height value 320. A missing qrContent
        // leaves the top right empty instead of drawing an empty QR code.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "320", Expanded);
            PrinterSdk.PageWidth("740");
            // The pickcode_logo_m drawable is decoded and scaled to a 100 by 28 thumbnail on each
            // call, then placed at 10, 0.
            PrinterSdk.Expanded("10", "0", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);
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
            // Codes shorter than 5 characters use font 333, size 15, at y 100. Empty codes and
            // codes of 5 or more use font 24 magnified seven times at y 130, and magnification
            // then returns to 1. A 4-character code takes the first branch and a 5-character code
            // the second.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "15", "20", "100", code);
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "130", code);
                PrinterSdk.SetMag("1", "1");
            }

            PrinterSdk.SetBold("0");

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大横格式有广告无运单号
     */
    public void printPickCodeBigLandscapeNoShipId(String shelfNumber, String code, String date, String qrContent, String tip) {

        // Landscape layout with the shelf number and date on the top row, the pick code in font
        // 333, and an optional QR code at the lower left with the tip wrapped beside it. It takes
        // no ship id.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "320", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "0", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);

            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "350", "0", date);
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "0", shelfNumber);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            // Codes under 5 characters use size 14 at x 90. Longer or empty codes use size 13,
            // starting further left at x 50.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "90", "40", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "50", "30", code);
            }
            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "200", "2", "3", qrContent);
            }

            if (!StringUtils.isEmpty(tip)) {
                // The tip wraps at 14 characters per row from y 220, 30 dots apart, and the third
                // row takes everything after character 28 with no cap. Example: 20 characters
                // print as 14 and 6, and 40 characters as 14, 14 and 12. Exactly 28 gives an empty
                // third row.
                int tipLength = tip.length();
                if (tipLength < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "220", tip.substring(0, tipLength));
                } else if (tipLength >= 14 && tipLength < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "220", tip.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "250", tip.substring(14, tipLength));
                } else if (tipLength >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "220", tip.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "250", tip.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "280", tip.substring(28, tipLength));
                }
            }

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 大横格式有运单号
     */
    public void printPickCodeBigLandscapeShipId(String shelfNumber, String code, String date, String qrContent, String shipId) {
        // Same header as printPickCodeBigLandscape, but the shelf number sits at x 90, y 40, the
        // code is magnified seven times at any length, and a code128 ship id barcode is placed
        // near the bottom at x 40, y 230.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "320", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "0", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);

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

            //货架号
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90", "40", shelfNumber);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            // Both branches set magnification 7; only the x position differs. Codes under 5
            // characters start at 90 and all others at 10, so longer codes start further left.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90", "70", code);
            } else {
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "70", code);
            }
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // This barcode at y 230 is the lowest element on the page.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "40", "230", true, "7", "0", "5", shipId);

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大横格式有广告带单号
     */
    public void printPickCodeBigLandscapeShipIdAd(String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {
        // Landscape layout that moves the ship id barcode to the top beside the date, prints the
        // shelf number unmagnified in font 4, and puts an optional QR code at the lower left with
        // the tip beside it.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "320", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "0", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);

            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "40", date);
            PrinterSdk.SetBold("0");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "110", "0", true, "7", "0", "5", shipId);

            //货架号
            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "60", shelfNumber);
            PrinterSdk.SetBold("0");

            PrinterSdk.SetBold("1");
            // Codes under 5 characters use size 14 at 90, 40; all others use size 13 at 70, 50.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "90", "40", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "70", "50", code);
            }
            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "200", "2", "3", qrContent);
            }

            if (!StringUtils.isEmpty(tip)) {
                // Same three-row, 14-character tip wrapping as printPickCodeBigLandscapeNoShipId,
                // with the last row uncapped.
                int tipLength = tip.length();
                if (tipLength < 14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "220", tip.substring(0, tipLength));
                } else if (tipLength >= 14 && tipLength < 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "220", tip.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "250", tip.substring(14, tipLength));
                } else if (tipLength >= 28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "220", tip.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "250", tip.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110", "280", tip.substring(28, tipLength));
                }
            }

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 大格式有广告无运单号
     */
    public void printPickCodeBigNoShipId(String shelfNumber, String code, String date, String qrContent, String tip) {

        // Square layout with height value 480 for outbound type 1: logo, date, an optional QR code
        // with its prompt, the doubled shelf number, a code magnified 6 or 5 times, and up to four
        // rows of tip.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "480", Expanded);
            PrinterSdk.PageWidth("740");
            // The logo offsets here are 0, 10, against 10, 0 in the landscape layouts.
            PrinterSdk.Expanded("0", "10", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);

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
            // Codes under 5 characters get magnification 6 and all others 5, both at 0, 160, so a
            // 4-character code is drawn larger than a 6-character one.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "160", code);
            } else {
                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "160", code);
            }
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            if (!StringUtils.isEmpty(tip)) {
                // The tip wraps at 8 characters per row in font 4 from y 300, 40 dots apart, and
                // the fourth row at y 420 takes everything after character 24. Example: 18
                // characters print as 8, 8 and 2.
                int tipLength = tip.length();
                if (tipLength < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, tipLength));
                } else if (tipLength >= 8 && tipLength < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", tip.substring(8, tipLength));
                } else if (tipLength >= 16 && tipLength < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", tip.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "380", tip.substring(16, tipLength));
                } else if (tipLength >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "300", tip.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "340", tip.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "380", tip.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "420", tip.substring(24, tipLength));
                }
            }

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 大格式有运单号
     */
    public void printPickCodeBigShipId(String shelfNumber, String code, String date, String qrContent, String shipId) {

        // Like printPickCodeBigNoShipId without a tip, but adds a code128 ship id barcode at y 320
        // and the ship id as text at y 385.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "480", "480", "480", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "10", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);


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
            // Same 6-versus-5 magnification rule as printPickCodeBigNoShipId, shifted to x 10.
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

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 大格式有运单号带广告
     */
    public void printPickCodeBigShipIdAd(String shelfNumber, String code, String date, String qrContent, String shipId, String tip) {

        // Square layout with the date at the top right, the ship id barcode and text near the top,
        // the shelf number and code in the middle, and an optional QR code at the lower left with
        // the tip beside it.
        String Expanded = "1";

        try {
            PrinterSdk.printAreaSize("0", "480", "480", "480", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "10", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);


            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "10", date);
            PrinterSdk.SetBold("0");

            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "60", "70", "50", false, "7", "0", "5", shipId);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50", "115", shipId);

            //货架号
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

            if (!StringUtils.isEmpty(tip)) {
                // The tip wraps at 8 characters per row in font 24 from x 100, y 320, 30 dots
                // apart, over four rows with the last one uncapped. A 24-character tip gives three
                // full rows and an empty fourth.
                int tipLength = tip.length();
                if (tipLength < 8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, tipLength));
                } else if (tipLength >= 8 && tipLength < 16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", tip.substring(8, tipLength));
                } else if (tipLength >= 16 && tipLength < 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", tip.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "380", tip.substring(16, tipLength));
                } else if (tipLength >= 24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "320", tip.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "350", tip.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "380", tip.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "410", tip.substring(24, tipLength));
                }
            }

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小格式无运单号
     */
    public void printPickCodeSmallNoShipId(String shelfNumber, String code, String date, String qrContent) {

        // Small layout with height value 480: logo, an optional QR code with a two-line prompt at
        // the top right, the date, the doubled shelf number and a pick code in font 333. Used for
        // inbound type 6 and outbound type 0.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "520", "520", "480", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "0", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);


            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "0", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "30", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2", qrContent);
            }

            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "30", date);
            PrinterSdk.SetBold("0");

            //货架号
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "80", "60", shelfNumber);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");
            // Codes under 5 characters use size 12 at 20, 90; all others use size 11 at 0, 100.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "12", "20", "90", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "11", "0", "100", code);
            }
            PrinterSdk.SetBold("0");

            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 小格式有运单号
     */
    public void printPickCodeSmallShipId(String shelfNumber, String code, String date, String qrContent, String shipId) {

        // Small inbound layout with a ship id. It keeps the same top row as
        // printPickCodeSmallNoShipId, prints the shelf number in font 333 size 4 without
        // magnification and the code at size 10, and puts a code128 ship id barcode with text at
        // the bottom.
        String Expanded = "1";

        try {

            PrinterSdk.printAreaSize("0", "520", "520", "480", Expanded);
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded("10", "0", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m), 100, 28), 0);
            if (!StringUtils.isEmpty(qrContent)) {
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "0", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160", "30", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2", qrContent);
            }

            PrinterSdk.SetBold("1");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10", "30", date);
            PrinterSdk.SetBold("0");

            //货架号
            PrinterSdk.Text(PrinterSdk.TEXT, "333", "4", "80", "50", shelfNumber);

            PrinterSdk.SetBold("1");
            // Both branches use size 10; only x changes, 80 for short codes and 40 for long or
            // empty ones.
            if (!StringUtils.isEmpty(code) && code.length() < 5) {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "80", "70", code);
            } else {
                PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "40", "70", code);
            }
            PrinterSdk.SetBold("0");

            // The barcode at y 160 with a height value of 30 leaves the ship id text at y 190
            // directly below it.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "60", "160", false, "7", "0", "5", shipId);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "60", "190", shipId);
            //尝试打印
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void printShelfNumber(final int type, final String shelfNumber) {
        // Checks status on a pool thread and returns early with a toast for any code that is not
        // ready. Only for ready codes 0 and 75 does it print the small shelf label for type 1 or
        // the big landscape label for type 3; any other type prints nothing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int status = PrinterSdk.getstatus();
                    switch (status) {
                        // Ready codes break out of the switch to reach the layout call below;
                        // every other case returns from run.
                        case 0:
                            // 准备就绪
                            break;
                        case 1:
                            // 正在打印
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_doning));
                            return;
                        case 2:
                            // 缺纸
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_out_of_paper));
                            return;
                        case 6:
                            // 开盖
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_open_cover));
                            return;
                        case 75:
                            // 准备就绪
                            break;
                        default:
                            // 错误
                            UIUtils.showToastSafe(UIUtils.getString(R.string.str_printer_error));
                            return;
                    }

                    if (type == 1) {
                        getCPCLShelfNumberSmall(shelfNumber);
                    } else if (type == 3) {
                        getCPCLShelfNumberBigLandscape(shelfNumber);
                    }
                } catch (Exception e) {
                    // Only exceptions from getstatus reach here, since the layout methods catch
                    // their own.
                    e.printStackTrace();
                }
            }
        });
    }

}
