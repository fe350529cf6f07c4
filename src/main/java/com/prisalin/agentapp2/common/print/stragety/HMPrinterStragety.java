/*
 * Drives a Bluetooth label printer through static PrinterSdk calls to open and close the port,
 * report readiness, and lay out waybills, shelf-number labels and pick-code labels as CPCL pages.
 * Opening the port and the waybill, shelf-number and pick-code jobs all run on the
 * ThreadPoolManager pool. The readiness check runs on an RxJava io thread and reports back on the
 * Android main thread. Every layout method follows one order: printAreaSize and PageWidth set up
 * the page, then Text, Line, Barcode, PrintQR and Expanded place content, and Form then Print
 * finish it. Magnification and bold are switched on before emphasized text and reset to 1 and 0
 * afterward, so later text prints at normal weight and size.
 */
package com.prisalin.agentapp2.common.print.stragety;

import com.prisalin.agentapp2.PrinterSdk;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.common.print.DeviceConnFactoryManager;
import com.prisalin.agentapp2.common.print.IStragety;
import com.prisalin.agentapp2.common.print.PrinterRunStateCallBack;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * HM打印机(CPCL指令)打印策略
 */
public class HMPrinterStragety implements IStragety {

    /**
     * Returns at once, because the Bluetooth open runs on a pool thread. Its outcome is reported
     * only through state broadcasts, so callers must listen for those rather than expect a result
     * from this call.
     */
    @Override
    public void openPort() {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Broadcast 288 is sent before PortOpenBT is called, so listeners always receive
                // it ahead of the broadcast that reports the result.
                DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(288);

                int result;
                try {
                    // The MAC address is read from the shared DeviceConnFactoryManager singleton
                    // when the task runs, not when openPort is called.
                    result = PrinterSdk.PortOpenBT(DeviceConnFactoryManager.getDeviceConnFactoryManager().getMacAddress());
                    // Only a result of exactly 0 counts as success and broadcasts 1152; any other
                    // return value broadcasts 576.
                    if (result == 0) {

                        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(1152);
                    } else {

                        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // An exception during the open is reported with the same 576 broadcast as a
                    // non-zero result, so listeners cannot tell the two apart.
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                }

            }
        });
    }

    /**
     * Runs on the calling thread, unlike openPort.
     */
    @Override
    public void closePort() {

        try {

            PrinterSdk.PortClose();
        } catch (Exception e) {

            // A failed close is only logged at info level, and execution continues to the
            // broadcast below.
            LogUtils.i(e.getMessage());
        }

        // Broadcast 144 is sent whether or not PortClose threw.
        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(144);
    }

    @Override
    public boolean isConnect() {
        // Reflects only the SDK's port-open flag; it does not call getstatus, so it says nothing
        // about paper or cover state.
        return PrinterSdk.IsOpened();
    }

    /**
     * Blocks on getstatus and maps the code to a yes/no answer. Codes 0 and 75 give true; 1, 2, 6
     * and any other code give false after a toast with the matching string resource. If getstatus
     * throws, the stack trace is printed, no toast is shown and false is returned.
     */
    private boolean getPrinterState() {

        // Starts as false, so every path other than status 0 or 75, including an exception,
        // returns false.
        boolean isReady = false;

        try {

            int getstatus = PrinterSdk.getstatus();
            switch (getstatus) {
                case 0:
                case 75:

                    isReady = true;
                    break;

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
            e.printStackTrace();
        }

        return isReady;
    }



    /**
     * CPCL一联面单打印模板
     */
    private void getcpclOneSheet(PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Builds the single-part waybill. Each nullable field is first turned into "" so that the
        // concatenations and length checks below never see null. Then rules, title, print time,
        // origin, two barcodes, branch, receiver and sender blocks, optional goods, freight and
        // remark lines, weight and the inspection box are drawn, followed by Form and Print.
        String originAdress =StringUtils.isEmpty(itemBean.getPosition())?"":itemBean.getPosition();
        //拆分原寄地
        String[] originAddresses = originAdress.split(" ");

        String printTime = StringUtils.isEmpty(itemBean.getPrintedTime())?"":itemBean.getPrintedTime();
        String receiverProvinceName =StringUtils.isEmpty(itemBean.getReceiverProvinceName())?"":itemBean.getReceiverProvinceName();
        String receiverCityName =StringUtils.isEmpty(itemBean.getReceiverCityName())?"":itemBean.getReceiverCityName();
        String receiverCountyName =StringUtils.isEmpty(itemBean.getReceiverCountyName())?"":itemBean.getReceiverCountyName();
        String receiverAddress =StringUtils.isEmpty(itemBean.getReceiverAddress())?"":itemBean.getReceiverAddress();
        // Province, city and county are joined with no separator; the street address is appended
        // later after a single space.
        String combinationReceiverAddress =receiverProvinceName+receiverCityName+receiverCountyName;

        String senderProvinceName =StringUtils.isEmpty(itemBean.getSenderProvinceName())?"":itemBean.getSenderProvinceName();
        String senderCityName =StringUtils.isEmpty(itemBean.getSenderCityName())?"":itemBean.getSenderCityName();
        String senderCountyName =StringUtils.isEmpty(itemBean.getSenderCountyName())?"":itemBean.getSenderCountyName();
        String senderAddress =StringUtils.isEmpty(itemBean.getSenderAddress())?"":itemBean.getSenderAddress();
        String combinationSenderAddress =senderProvinceName+senderCityName+senderCountyName;
        String receiverName =StringUtils.isEmpty(itemBean.getReceiverName())?"":itemBean.getReceiverName();
        // Receiver names longer than 10 characters keep only their first 10. For example, a
        // 13-character name prints characters 0–9.
        if(!StringUtils.isEmpty(receiverName)&&10<receiverName.length()){
            receiverName=receiverName.substring(0,10);
        }
        String senderName =StringUtils.isEmpty(itemBean.getSenderName())?"":itemBean.getSenderName();
        // Same 10-character cap as the receiver name.
        if(!StringUtils.isEmpty(senderName)&&10<senderName.length()){
            senderName=senderName.substring(0,10);
        }
        String shipId =StringUtils.isEmpty(itemBean.getShipId())?"":itemBean.getShipId();
        try {
            // Page setup must come before any content call. The 740 page width and left alignment
            // apply to every position given below.
            PrinterSdk.printAreaSize("0", "740", "740", "1020", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);


            //边框线
            int startY=104;
            // These are layout anchors. With startY 104, endY 184 and firstSmallLine 304, leftEndY
            // is 424. That value is both the right end of the short rules in the left column and
            // the x of the vertical divider.
            int endY=184;
            int firstSmallLine=304;
            int leftEndY = firstSmallLine + 120;
            // The three full-width rules run from x 4 to x 576 at y 104, 184 and 304.
            PrinterSdk.Line("4", String.valueOf(startY), "576", String.valueOf(startY), "2");
            PrinterSdk.Line("4", String.valueOf(endY), "576", String.valueOf(endY), "2");
            PrinterSdk.Line("4", String.valueOf(firstSmallLine), "576", String.valueOf(firstSmallLine), "2");
            // The three short rules run from x 4 to x 424, at y 360, 440 and 584.
            PrinterSdk.Line("4", String.valueOf(firstSmallLine+56), String.valueOf(leftEndY), String.valueOf(firstSmallLine+56), "2");
            PrinterSdk.Line("4", String.valueOf(firstSmallLine+136), String.valueOf(leftEndY), String.valueOf(firstSmallLine+136), "2");
            PrinterSdk.Line("4", String.valueOf(firstSmallLine+280), String.valueOf(leftEndY), String.valueOf(firstSmallLine+280), "2");
            // firstSmallLine + leftEndY = 728 gives the bottom rule. The vertical divider that
            // follows stands at x 424 and spans y 304 to 728.
            PrinterSdk.Line("4", String.valueOf(firstSmallLine+leftEndY), "576", String.valueOf(firstSmallLine+leftEndY), "2");
            PrinterSdk.Line(String.valueOf(leftEndY), String.valueOf(firstSmallLine), String.valueOf(leftEndY), String.valueOf(firstSmallLine+leftEndY), "2");

            //标题
            PrinterSdk.SetBold("1");

            // The title prints at double size at y 44, which is 60 dots above the first rule.
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "20", String.valueOf(startY-60), "示例超市");



            //日期
            PrinterSdk.SetMag("1", "1");
            // Bold and magnification go back to normal, so the print time at y 80 prints at plain
            // size.
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(startY-24), printTime);


            //原寄地
            PrinterSdk.SetBold("1");


            // Up to three space-separated origin parts print bold at double size in one row at y
            // 124, at x 100, 200 and 400.
            PrinterSdk.SetMag("2", "2");

            // With an empty position, split yields [""], so this branch still runs and prints an
            // empty string; any part past the third is dropped.
            if (originAddresses.length >= 1) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100", String.valueOf(startY+20), originAddresses[0]);
            }
            if (originAddresses.length >= 2) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200", String.valueOf(startY+20), originAddresses[1]);
            }
            if (originAddresses.length >= 3) {
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400", String.valueOf(startY+20), originAddresses[2]);
            }

            PrinterSdk.SetBold("0");




            //第一个条码
            PrinterSdk.SetMag("1", "1");

            // For ship ids longer than 16 characters, the third Barcode argument drops from "2" to
            // "1"; that is the only difference between the two calls. An empty or short id takes
            // the else branch. For example, an 18-character id uses "1" and a 12-character id uses
            // "2".
            if(!StringUtils.isEmpty(shipId)&&shipId.length()>16) {
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80", "100", String.valueOf(startY+90), false, "7", "0", "5", shipId);
            }else{
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "100", String.valueOf(startY+90), false, "7", "0", "5", shipId);

            }

            // The readable ship id prints under the first barcode, at y 279 (endY + 95).
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "200", String.valueOf(endY+95),  shipId);


            //网点
            String branchName =itemBean.getBranchName();
            // Branch names are fitted by length, and a null name is handled here by isEmpty. Up to
            // 12 characters print in font 2; 13–16 print in font 1 on one line. Names of 17–33
            // characters are split at character 17 onto two lines at y 314 and 334, and names of
            // 34 or more are cut to 34 on the same two lines. For example, a 20-character name
            // prints characters 0–16, then 17–19.
            if(StringUtils.isEmpty(branchName)){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(firstSmallLine+20),  "");
            }else {
                int len = branchName.length();
                if(len<=12){
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20", String.valueOf(firstSmallLine+20),  branchName);
                }else if(12<len&&len<17){
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(firstSmallLine+20),  branchName);
                }else if(17<=len&&len<34) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(firstSmallLine+10),  branchName.substring(0,17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(firstSmallLine+30),  branchName.substring(17,len));
                }else {
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(firstSmallLine+10),  branchName.substring(0,17));
                    PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20", String.valueOf(firstSmallLine+30),  branchName.substring(17,34));
                }
            }



            //第二个条码
            if(!StringUtils.isEmpty(shipId)&&shipId.length()>16) {
                // A rotated copy of the ship barcode is placed at x 484, y 723, using the same
                // 16-character rule as the first barcode.
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80", String.valueOf(endY+300), String.valueOf(firstSmallLine+419), false, "7", "0", "5", shipId);
            }else{
                PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80", String.valueOf(endY+300), String.valueOf(firstSmallLine+419), false, "7", "0", "5", shipId);

            }

            //牌编码
            int pai = 86+firstSmallLine;
            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("2", "2");

            // pwpac prints bold at double size at y 390 (86 + 304), left of the divider.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", String.valueOf(pai),  StringUtils.isEmpty(itemBean.getPwpac()) ?"":itemBean.getPwpac());



            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");


            // The ship id also prints rotated through TEXT90 at x 454, y 628, just right of the
            // divider at x 424.
            PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0",String.valueOf(firstSmallLine+150), String.valueOf(firstSmallLine+324),  shipId);
            PrinterSdk.SetBold("1");
            //收
            PrinterSdk.SetMag("2", "2");

            // The 收 marker sits at x 0, and the receiver lines start at x 40 so they clear it.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(firstSmallLine+156), "收");

            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");



            //收件信息

            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+146),  receiverName +" "+ (StringUtils.isEmpty(itemBean.getReceiverPhone())?"":itemBean.getReceiverPhone()));
            // The receiver address joins the region and street with one space, so it is never
            // empty. It wraps into 16-character lines, 30 dots apart, starting at y 480, with at
            // most three lines; anything past character 48 is dropped. For example, 40 characters
            // print as 0–15, 16–31 and 32–39.
            String combinationAddress =   combinationReceiverAddress + " " +receiverAddress ;
            int addressLength = combinationAddress.length();
            if(16>addressLength){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+176), combinationAddress);
            }else if(16<=addressLength&&32>addressLength){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+176),  combinationAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+206),  combinationAddress.substring(16,addressLength));
            }else if(32<=addressLength&&48>addressLength){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+176),  combinationAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+206),  combinationAddress.substring(16,32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+236),  combinationAddress.substring(32,addressLength));
            }else {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+176),  combinationAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+206),  combinationAddress.substring(16,32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+236),  combinationAddress.substring(32,48));
            }

            //寄
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", String.valueOf(firstSmallLine+300), "寄");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            //寄件人信息

            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+290),  senderName  +" "+(StringUtils.isEmpty(itemBean.getSenderPhone())?"":itemBean.getSenderPhone()));
             // The same 16-character wrap is reused for the sender, starting at y 624.
             // combinationAddress and addressLength are reassigned here, not redeclared.
             combinationAddress =  combinationSenderAddress + " " +senderAddress ;
             addressLength = combinationAddress.length();
            if(16>addressLength){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+320), combinationAddress);
            }else if(16<=addressLength&&32>addressLength){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+320),  combinationAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+350),  combinationAddress.substring(16,addressLength));
            }else if(32<=addressLength&&48>addressLength){
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+320),  combinationAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+350),  combinationAddress.substring(16,32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+380),  combinationAddress.substring(32,addressLength));
            }else {
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+320),  combinationAddress.substring(0,16));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+350),  combinationAddress.substring(16,32));
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(40), String.valueOf(firstSmallLine+380),  combinationAddress.substring(32,48));
            }

            //商品信息
            if(isPrintGoodsInfo) {
                // The goods text comes from itemRemark and is cut to 11 characters before the
                // label is prefixed.
                String itemRemark = StringUtils.isEmpty(itemBean.getItemRemark())?"":itemBean.getItemRemark();
                if (!StringUtils.isEmpty(itemRemark) && 11 < itemRemark.length())
                    itemRemark = itemRemark.substring(0, 11);
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+444), "商品信息:" + itemRemark);
            }

            //运费
            if(isPrintFreight) {
                // When realCost is empty, only the label prints; otherwise the cost is followed by
                // 元.
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+484), "运费:" + (StringUtils.isEmpty(itemBean.getRealCost())?"":itemBean.getRealCost() + "元"));
            }
            //重量
            String realWeight =itemBean.getRealWeight();
            // A missing weight prints as 0.00KG instead of an empty value.
            if(StringUtils.isEmpty(realWeight)){
                realWeight="0.00";
            }
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(424), String.valueOf(firstSmallLine+444), realWeight + "KG");

            //备注
            if(isPrintTip) {
                // The 备注: prefix counts toward the wrap length, so lines break every 15 characters
                // of the combined string, up to 45. For example, a 20-character remark makes a
                // 23-character string printed as 0–14 and 15–22. With the flag on but no remark,
                // the bare label still prints.
                if(!StringUtils.isEmpty( itemBean.getRemark())) {
                    String remark = "备注:" + itemBean.getRemark();
                    int remarkLen = remark.length();
                    if(15>remarkLen){
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+524), remark);
                    }else if(15<=remarkLen&&30>remarkLen){
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+524), remark.substring(0,15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+554), remark.substring(15,remarkLen));
                    }else if(30<=remarkLen&&45>remarkLen){
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+524), remark.substring(0,15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+554), remark.substring(15,30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+584), remark.substring(30,remarkLen));
                    }else{
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+524), remark.substring(0,15));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+554), remark.substring(15,30));
                        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+584), remark.substring(30,45));
                    }
                }else
                    PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "0", String.valueOf(firstSmallLine+524), "备注:");
            }


            //验视框
            PrinterSdk.Line(String.valueOf(414), String.valueOf(firstSmallLine+514), String.valueOf(536), String.valueOf(firstSmallLine+514), "2");
            // These four rules form a box from x 414 to 536 and y 818 to 858 around the 已验视 text
            // at x 436, y 828.
            PrinterSdk.Line(String.valueOf(414), String.valueOf(firstSmallLine+554), String.valueOf(536), String.valueOf(firstSmallLine+554), "2");
            PrinterSdk.Line(String.valueOf(414), String.valueOf(firstSmallLine+514), String.valueOf(414), String.valueOf(firstSmallLine+554), "2");
            PrinterSdk.Line(String.valueOf(536), String.valueOf(firstSmallLine+514), String.valueOf(536), String.valueOf(firstSmallLine+554), "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", String.valueOf(436), String.valueOf(firstSmallLine+524), "已验视");




            // Form, then Print, close the page and send it; they must come after every content
            // call.
            PrinterSdk.Form();
            PrinterSdk.Print();


        } catch (Exception e) {
            // An exception from any SDK call skips the rest of the page, including Form and Print.
            // The failure only shows as a stack trace and is not passed to the caller.
            e.printStackTrace();
        }
    }
    /**
     * CPCL多联面单打印模板
     */
    private void getcpcl(PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {

        // Builds the multi-part waybill. The print time is split on spaces so that its first two
        // parts can print on separate lines. Fields get the same null-to-empty handling as in the
        // single-part template.
        String printTime = StringUtils.isEmpty(itemBean.getPrintedTime())?"":itemBean.getPrintedTime();
        String[] printTimes = printTime.split(" ");
        String originAdress =StringUtils.isEmpty(itemBean.getPosition())?"":itemBean.getPosition();
        //拆分原寄地
        String[] originAddresses = originAdress.split(" ");

        String receiverProvinceName =StringUtils.isEmpty(itemBean.getReceiverProvinceName())?"":itemBean.getReceiverProvinceName();
        String receiverCityName =StringUtils.isEmpty(itemBean.getReceiverCityName())?"":itemBean.getReceiverCityName();
        String receiverCountyName =StringUtils.isEmpty(itemBean.getReceiverCountyName())?"":itemBean.getReceiverCountyName();
        String receiverAddress =StringUtils.isEmpty(itemBean.getReceiverAddress())?"":itemBean.getReceiverAddress();
        // The joined region strings are reused in the top block and in both repeated receiver and
        // sender blocks lower down.
        String combinationReceiverAddress =receiverProvinceName+receiverCityName+receiverCountyName;

        String senderProvinceName =StringUtils.isEmpty(itemBean.getSenderProvinceName())?"":itemBean.getSenderProvinceName() ;
        String senderCityName =StringUtils.isEmpty(itemBean.getSenderCityName())?"":itemBean.getSenderCityName();
        String senderCountyName =StringUtils.isEmpty(itemBean.getSenderCountyName())?"":itemBean.getSenderCountyName();
        String senderAddress =StringUtils.isEmpty(itemBean.getSenderAddress())?"":itemBean.getSenderAddress();
        String combinationSenderAddress =senderProvinceName+senderCityName+senderCountyName;
        try {
            // The fourth printAreaSize argument is 1270 here, against 1020 in the single-part
            // template; content on this page reaches y 1230.
            PrinterSdk.printAreaSize("0", "740", "740", "1270", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Align(PrinterSdk.LEFT);

            PrinterSdk.SetMag("1", "1");

            // The branch name prints with its label and no length cap, unlike the single-part
            // template.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "0", "始发网点：" + (StringUtils.isEmpty(itemBean.getBranchName())?"":itemBean.getBranchName()) );
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");

            // Receiver and sender names on this page are not cut to 10 characters.
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "45", "收件人：" + (StringUtils.isEmpty(itemBean.getReceiverName())?"":itemBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "69", "收件电话：" + (StringUtils.isEmpty(itemBean.getReceiverPhone())?"":itemBean.getReceiverPhone() ));
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "93", "收件地址：" + combinationReceiverAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "117", receiverAddress);

            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Weight prints bold at double size with kg appended, so an empty weight prints just
            // kg.
            PrinterSdk.Text(PrinterSdk.TEXT, "5", "0", "380", "0", (StringUtils.isEmpty(itemBean.getRealWeight())?"":itemBean.getRealWeight()) + "kg");
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "45", "体积：" + (StringUtils.isEmpty(itemBean.getSize())?"":itemBean.getSize()));
            // Only the first two space-separated parts of the print time are printed. An empty
            // time gives [""] and prints one empty line at y 65.
            if (printTimes.length >= 1)
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "65", printTimes[0]);
            if (printTimes.length >= 2)
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450", "85", printTimes[1]);


            //牌编码
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // pwpac prints bold at double size at y 153. Magnification is then reset before the
            // full-width rule at y 220.
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10", "153", StringUtils.isEmpty(itemBean.getPwpac())?"":itemBean.getPwpac());
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.Line("0", "220", "1130", "220", "2");

            //分区线
            PrinterSdk.Line("450", "220", "450", "670", "2");
            PrinterSdk.SetBold("0");

            //二维码
            PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "225", "2", "10", StringUtils.isEmpty(itemBean.getShipId())?"":itemBean.getShipId());

            //原寄地
            PrinterSdk.SetBold("1");
            PrinterSdk.SetMag("2", "2");
            // Origin parts here stack vertically at x 260, at y 250, 300 and 350, where the
            // single-part template puts them in one row.
            if (originAddresses.length >= 1)
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "250", originAddresses[0]);
            if (originAddresses.length >= 2)
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "300", originAddresses[1]);
            if (originAddresses.length >= 3)
                PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260", "350", originAddresses[2]);

            PrinterSdk.SetBold("0");
            PrinterSdk.SetMag("1", "1");



            //分区线
            PrinterSdk.Line("0", "440", "450", "440", "2");

            //分区线
            PrinterSdk.Line("0", "500", "450", "500", "2");

            //运单编码：
            PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "465", "运单编码: " + (StringUtils.isEmpty(itemBean.getShipId())?"":itemBean.getShipId()));


            //商品信息：
            if(isPrintGoodsInfo) {
                // The goods text here comes from itemTypeName, cut to 11 characters, while the
                // single-part template uses itemRemark.
                String itemTypeName = StringUtils.isEmpty(itemBean.getItemTypeName())?"":itemBean.getItemTypeName();
                if (!StringUtils.isEmpty(itemTypeName) && 11 < itemTypeName.length())
                    itemTypeName = itemTypeName.substring(0, 11);
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "510", "商品信息：" + itemTypeName);
            }

            //备注
            if(isPrintTip) {
                // The remark is cut to 14 characters on one line, and the label is not counted in
                // that limit.
                String remark =  StringUtils.isEmpty(itemBean.getRemark())?"":itemBean.getRemark();
                if (!StringUtils.isEmpty(remark) && remark.length() > 14) {
                    remark = remark.substring(0, 14);
                }
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "545", "备注：" + remark);
            }
            //运费
            if(isPrintFreight) {
                // Freight follows the same rule as the single-part page: 元 is appended only when a
                // cost is present.
                PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "10", "580", "运费:" + (StringUtils.isEmpty(itemBean.getRealCost())?"":itemBean.getRealCost() + "元" ));
            }

            //收件人/代签人
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "630", "收件人/代签人：");
            //签收时间
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "655", "签收时间：  年  月  日");
            //底部条码
            PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50", "475", "600", true, "7", "0", "5", StringUtils.isEmpty(itemBean.getShipId())?"":itemBean.getShipId());
            // Two ship-id barcodes are drawn: a vertical one at x 475, y 600 in the right column
            // and a horizontal one at x 10, y 755. Both pass true as the eighth argument, where
            // the single-part template passes false.
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50", "10", "755", true, "7", "0", "5", StringUtils.isEmpty(itemBean.getShipId())?"":itemBean.getShipId());
            // A full-width rule at y 835 separates the upper part from the repeated sender and
            // receiver blocks below.
            PrinterSdk.Line("0", "835", "1130", "835", "2");


            //重复的信息
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "840", "寄件人：" + (StringUtils.isEmpty(itemBean.getSenderName())?"":itemBean.getSenderName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "860", "电话：" + (StringUtils.isEmpty(itemBean.getSenderPhone())?"":itemBean.getSenderPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "880", "寄件地址：" + combinationSenderAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "900", senderAddress);


            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "935", "收件人：" +(StringUtils.isEmpty(itemBean.getReceiverName())?"":itemBean.getReceiverName()) );
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "955", "电话：" + (StringUtils.isEmpty(itemBean.getReceiverPhone())?"":itemBean.getReceiverPhone() ));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "975", "收件地址：" + combinationReceiverAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "995", receiverAddress);


            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1025", "寄件人：" + (StringUtils.isEmpty(itemBean.getSenderName())?"":itemBean.getSenderName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1045", "电话：" + (StringUtils.isEmpty(itemBean.getSenderPhone())?"":itemBean.getSenderPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1065", "寄件地址：" + combinationSenderAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1085", senderAddress);


            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1110", "收件人：" + (StringUtils.isEmpty(itemBean.getReceiverName())?"":itemBean.getReceiverName()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1130", "电话：" + (StringUtils.isEmpty(itemBean.getReceiverPhone())?"":itemBean.getReceiverPhone()));
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1150", "收件地址：" + combinationReceiverAddress);
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1170", receiverAddress);


            PrinterSdk.SetBold("1");
            // The ship id prints in bold below the blocks, followed by a closing rule at y 1225
            // and a footer line at y 1230.
            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10", "1200", "运单编码: " + (StringUtils.isEmpty(itemBean.getShipId())?"":itemBean.getShipId()));
            PrinterSdk.SetBold("0");
            PrinterSdk.Line("0", "1225", "740", "1225", "2");

            PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "0", "1230", "官方网址：http://www.courier.example 客服热线：400-000-0000 寄件人联");

            PrinterSdk.Form();

            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取CPCL语言的货架号小码
     */
    public void getCPCLShelfNumberSmall(String printString) {

        try {

            // Shelf label used by printShelfNumber type 1. It draws a barcode of printString at x
            // 160, y 50, then the same text bold at triple size at y 140.
            PrinterSdk.printAreaSize("0", "520", "520", "240", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80", "160", "50", false, "7", "0", "5", printString);

            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "140", printString);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取CPCL语言的货架号大码
     */
    public void getCPCLShelfNumberBigLandscape(String printString) {

        try {

            // Larger shelf label used by printShelfNumber type 3. The barcode gets "3" and "3"
            // where the small label passes "2" and "1", and the text prints at five-fold size at y
            // 170.
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100", "120", "60", false, "7", "0", "5", printString);

            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("5", "5");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "170", printString);
            PrinterSdk.SetMag("1", "1");
            PrinterSdk.SetBold("0");
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 打印提货码小码
     * 货架号+提货码 不带运单号
     */
    private void printPickCodeSmallNoShipId(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent) {

        try {
            // Small pick-code label with no ship id. It prints the logo, the print time, an
            // optional QR with its caption, the shelf number at double size and the pick code in
            // bold.
            PrinterSdk.printAreaSize("0","520", "520", "240", "1");
            PrinterSdk.PageWidth("740");

            // The logo drawable is decoded from app resources and passed through
            // createBitmapThumbnail with 100 and 28 on every print; no bitmap is kept between
            // calls.
            PrinterSdk.Expanded( "140", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 100, 28), 0);
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "50", printTime);


            // The QR and its 扫码/关注 caption appear only when the QR content is non-empty; otherwise
            // that corner stays blank.
            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", pickCodePrintQrCodeContent);
            }

            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "90", printString);
            PrinterSdk.SetMag("1", "1");


            PrinterSdk.SetBold("1");

            // Pick codes shorter than 5 characters print at five-fold size; longer, empty or null
            // codes take the four-fold branch. For example, "1234" uses 5 and "12345" uses 4.
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "160", "140", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "140", pickCode);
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
     * 打印提货码小码
     * 货架号+提货码 带运单号条码
     */
    public void printPickCodeSmallShipId(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent,String shipId) {

        try {
            PrinterSdk.printAreaSize("0","520", "520","240", "1");
            PrinterSdk.PageWidth("740");

            PrinterSdk.Expanded( "140", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 100, 28), 0);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "50", printTime);

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", pickCodePrintQrCodeContent);
            }


            // The shelf number here uses font 4 without magnification, and the pick code always
            // prints at triple size whatever its length.
            PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "220", "80", printString);
            PrinterSdk.SetBold("1");

            PrinterSdk.SetMag("3", "3");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "200", "110", pickCode);
            PrinterSdk.SetMag("1", "1");


            PrinterSdk.SetBold("0");
            // The small barcode and the ship-id text under it are added only for a non-empty ship
            // id.
            if(!StringUtils.isEmpty(shipId)){
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "190", "180", false, "7", "0", "5", shipId);
                //显示包裹号
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "190", "210", shipId);
            }

            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印提货码大码(竖版)
     * 货架号+提货码+提示 不带运单号
     */
    public void printPickCodeBigNoShipId(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent, String remark) {

        try {
            // The vertical large layout passes 600 and 480 to printAreaSize and scales the logo
            // with 150 and 32.
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");
            PrinterSdk.PageWidth("740");

            PrinterSdk.Expanded( "140", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "60", printTime);

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", pickCodePrintQrCodeContent);
            }


            //货架号：
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "120", printString);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            //提货码：
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "170", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "170", pickCode);
                PrinterSdk.SetMag("1", "1");
            }

            PrinterSdk.SetBold("0");

            // The remark wraps into 8-character lines, 40 dots apart, starting at y 300. The
            // fourth line takes everything from character 24 on. For example, 19 characters print
            // as 0–7, 8–15 and 16–18.
            if (!StringUtils.isEmpty(remark)) {
                int len = remark.length();
                if(len<8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", remark.substring(0, len));
                }else if(8<=len&&len<16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", remark.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "340", remark.substring(8, len));
                }else if(16<=len&&len<24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", remark.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "340", remark.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "380", remark.substring(16, len));
                }else{
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "300", remark.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "340", remark.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "380", remark.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "140", "420", remark.substring(24, len));
                }
            }
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印提货码大码(横版，带二维码关注提示)
     * 货架号+提货码 不带运单号
     */
    public void printPickCodeBigLandscapeNoShipIdAd(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent) {

        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");


            // The landscape layout puts the logo and the print time at x 0, while the vertical and
            // small labels start them at x 140.
            PrinterSdk.Expanded( "0", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0","0", "60", printTime);

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", pickCodePrintQrCodeContent);
            }


            //货架号：
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "160", "100", printString);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            //提货码：
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                // Pick codes shorter than 5 characters print at eight-fold size from x 40; any
                // other code prints at seven-fold size from x 20.
                PrinterSdk.SetMag("8", "8");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "40", "160", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20", "160", pickCode);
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
     * 打印提货码大码(横版，带提示)
     * 货架号+提货码 不带运单号
     */
    public void printPickCodeBigLandscapeNoShipId(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent, String remark) {

        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded( "0", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            // The print time sits at the top right here (x 380, y 20) instead of under the logo.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "380", "20", printTime);

            //货架号 + 提货码
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                //货架号
                PrinterSdk.SetMag("2", "2");
                // For pick codes shorter than 5 characters, the shelf number sits at y 120 and the
                // code prints at seven-fold size from y 90.
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "120", printString);
                PrinterSdk.SetMag("1", "1");

                PrinterSdk.SetBold("1");
                //提货码
                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "90", pickCode);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("0");
            } else {
                //货架号
                PrinterSdk.SetMag("2", "2");
                // For longer, empty or null codes, the shelf number moves up to y 70 and the code
                // prints at six-fold size from x 100, y 100.
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "70", printString);
                PrinterSdk.SetMag("1", "1");

                PrinterSdk.SetBold("1");
                //提货码
                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "100", pickCode);
                PrinterSdk.SetMag("1", "1");
                PrinterSdk.SetBold("0");
            }

            //二维码
            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                // The QR goes to the bottom left (x 0, y 210) and passes "3" as its fourth
                // argument, where header QRs pass "2".
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "210", "2", "3", pickCodePrintQrCodeContent);
            }

            //提示
            if(!StringUtils.isEmpty(remark)){

                int len = remark.length();
                if(len<14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", remark.substring(0, len));
                }else if(14<=len&&len<28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", remark.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", remark.substring(14, len));
                }else{
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", remark.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", remark.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "310", remark.substring(28, len));
                }

            }



            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印提货码大码(横版)
     * 货架号+提货码 带运单号条码
     */
    public void printPickCodeBigLandscapeShipId(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent, String shipId) {

        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded( "0", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            // The QR header, shelf number and pick-code sizes match
            // printPickCodeBigLandscapeNoShipIdAd's QR header and
            // printPickCodeBigLandscapeNoShipId's code sizes; the ship-id barcode is added at the
            // bottom.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "60", printTime);

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", pickCodePrintQrCodeContent);
            }


            //货架号：
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "120", printString);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            //提货码
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "90", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "100", pickCode);
                PrinterSdk.SetMag("1", "1");
            }

            PrinterSdk.SetBold("0");
            if(!StringUtils.isEmpty(shipId)){
                // The ship-id barcode at x 40, y 230 is drawn only for a non-empty id, with true
                // as its eighth argument.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "50", "40", "230", true, "7", "0", "5", shipId);
            }
            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印提货码大码(横版，带提示)
     * 货架号+提货码 带运单号条码
     */
    public void printPickCodeBigLandscapeShipIdAd(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent, String shipId, String remark) {

        try {
            PrinterSdk.printAreaSize("0", "480", "480", "320", "1");
            PrinterSdk.PageWidth("740");
            PrinterSdk.Expanded( "0", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "60", printTime);

            if(!StringUtils.isEmpty(shipId)){
                // Here the ship barcode and its text take the header area at x 170, and the QR
                // moves to the bottom left.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "170", "20", false, "7", "0", "5", shipId);
                //显示包裹号
                PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "170", "50", shipId);
            }

            //货架号：
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0", "120", printString);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            //提货码
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                PrinterSdk.SetMag("7", "7");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "120", "90", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("6", "6");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "100", pickCode);
                PrinterSdk.SetMag("1", "1");
            }

            PrinterSdk.SetBold("0");

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "0", "210", "2", "3", pickCodePrintQrCodeContent);

            }


            // Uses the same 14-character remark wrap as printPickCodeBigLandscapeNoShipId, beside
            // the bottom-left QR.
            if (!StringUtils.isEmpty(remark)) {
                int len = remark.length();
                if(len<14) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", remark.substring(0, len));
                }else if(14<=len&&len<28) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", remark.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", remark.substring(14, len));
                }else{
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "230", remark.substring(0, 14));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "270", remark.substring(14, 28));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100", "310", remark.substring(28, len));
                }
            }

            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印提货码大码(竖版)
     * 货架号+提货码 带运单号条码
     */
    public void printPickCodeBigShipId(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent, String shipId) {

        try {
            // Vertical large label with a ship id. The layout follows printPickCodeBigNoShipId but
            // is shifted 10 dots lower and adds a barcode at y 300 instead of a remark.
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");
            PrinterSdk.PageWidth("740");


            PrinterSdk.Expanded( "140", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "140", "60", printTime);

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "30", "扫码");
                PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "300", "60", "关注");
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "340", "20", "2", "2", pickCodePrintQrCodeContent);
            }

            //货架号：
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", printString);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            //提货码：
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", pickCode);
                PrinterSdk.SetMag("1", "1");
            }

            PrinterSdk.SetBold("0");

            if(!StringUtils.isEmpty(shipId)){
                // The ship-id barcode at x 140, y 300 is drawn only for a non-empty id.
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "300", true, "7", "0", "5", shipId);
            }
            PrinterSdk.Form();
            PrinterSdk.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印提货码大码(竖版，带提示)
     * 货架号+提货码 带运单号条码
     */
    public void printPickCodeBigShipAd(String printString, String pickCode, String printTime, String pickCodePrintQrCodeContent, String shipId, String remark) {

        try {
            PrinterSdk.printAreaSize("0", "600", "600", "480", "1");
            PrinterSdk.PageWidth("740");

            PrinterSdk.Expanded( "140", "20", BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.pickcode_logo_m), 150, 32), 0);

            // The print time moves to the top right (x 370, y 20) because the ship barcode takes
            // the slot under the logo at y 60.
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "370", "20", printTime);

            if(!StringUtils.isEmpty(shipId))
                PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30", "140", "60", true, "7", "0", "5", shipId);

            //货架号：
            PrinterSdk.SetMag("2", "2");
            PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "220", "130", printString);
            PrinterSdk.SetMag("1", "1");

            PrinterSdk.SetBold("1");

            //提货码：
            if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {

                PrinterSdk.SetMag("5", "5");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", pickCode);
                PrinterSdk.SetMag("1", "1");
            } else {

                PrinterSdk.SetMag("4", "4");
                PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150", "180", pickCode);
                PrinterSdk.SetMag("1", "1");
            }

            PrinterSdk.SetBold("0");

            if(!StringUtils.isEmpty(pickCodePrintQrCodeContent)){

                // The QR sits at x 140, y 300, and the remark lines begin to its right at x 240.
                PrinterSdk.PrintQR(PrinterSdk.BARCODE, "140", "300", "2", "3", pickCodePrintQrCodeContent);
            }

            if (!StringUtils.isEmpty(remark)) {
                int len = remark.length();
                // The remark wraps into 8-character lines, 30 dots apart, starting at y 300; the
                // fourth line takes everything from character 24 on.
                if(len<8) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", remark.substring(0, len));
                }else if(8<=len&&len<16) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", remark.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "330", remark.substring(8, len));
                }else if(16<=len&&len<24) {
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", remark.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "330", remark.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "360", remark.substring(16, len));
                }else{
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "300", remark.substring(0, 8));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "330", remark.substring(8, 16));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "360", remark.substring(16, 24));
                    PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240", "390", remark.substring(24, len));
                }
            }

            PrinterSdk.Form();
            PrinterSdk.Print();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * getPrinterState runs off the main thread, and onPrinterRunStateOk is called on the main
     * thread only when that check returns true. A printer that is not ready gets the toast from
     * getPrinterState and no callback.
     */
    @Override
    public void getPrinterRunState(final PrinterRunStateCallBack callBack) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Emits one Boolean for each subscription; subscribeOn(Schedulers.io()) keeps the
                // blocking getstatus call off the main thread.
                emitter.onNext(getPrinterState());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // A false value produces no call on the callback.
                if (aBoolean) {
                    callBack.onPrinterRunStateOk();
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
     * Reads the status on a pool thread and prints only on status 0 or 75. A true
     * printTemplateSheetOneFlag picks the single-part page; false picks the multi-part page.
     */
    @Override
    public void print(boolean printTemplateSheetOneFlag, PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    int getstatus = PrinterSdk.getstatus();
                    // Statuses 0 and 75 print a waybill here, matching getPrinterState and
                    // printShelfNumber.
                    switch (getstatus) {
                        case 0:
                        case 75:

                            if (printTemplateSheetOneFlag) {
                                getcpclOneSheet(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);

                            } else {
                                getcpcl(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                            }
                            break;

                        // Statuses 1, 2 and 6 each show their own toast; any other code gets the
                        // generic error toast, and no waybill is printed.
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
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * After the same status gate as print, type 1 selects the small shelf label and type 3 the
     * large one; any other type prints nothing even when the printer is ready.
     */
    @Override
    public void printShelfNumber(int type, String shelfNumber) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    int getstatus = PrinterSdk.getstatus();
                    switch (getstatus) {
                        case 0:
                        case 75:

                            //单独打印货架号
                            if (type == 1) {

                                getCPCLShelfNumberSmall(shelfNumber);
                            } else if (type == 3) {

                                getCPCLShelfNumberBigLandscape(shelfNumber);
                            }

                            break;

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
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Picks a pick-code template on a pool thread. isInware selects one of two template tables,
     * templateType chooses within it, and a value outside the table prints nothing. Unlike print
     * and printShelfNumber, this path does not read getstatus first.
     */
    @Override
    public void printPickCode(boolean isInware,int templateType, String shelfNumber, String code, String date, String qrContent, String shipId,String tip) {


        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {


                if(isInware){

                    //入库时按模板类型选择样式
                    if (templateType == 0) {
                        // Inware templates: 0 small with ship id, 1 landscape with ship id, 2
                        // landscape with ship id and tip, 3 landscape with QR, 4 vertical with
                        // ship id and tip, 5 vertical with ship id, 6 small without ship id.
                        printPickCodeSmallShipId(shelfNumber, code, date, qrContent, shipId);

                    }else if (templateType == 1){
                        printPickCodeBigLandscapeShipId(shelfNumber, code, date, qrContent, shipId);

                    }else if (templateType == 2){
                        printPickCodeBigLandscapeShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);

                    }else if (templateType == 3){
                        printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);

                    }else if (templateType == 4){
                        printPickCodeBigShipAd(shelfNumber, code, date, qrContent, shipId, tip);

                    }else if (templateType == 5){
                        printPickCodeBigShipId(shelfNumber, code, date, qrContent, shipId);

                    }else if (templateType == 6){
                        printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);

                    }

                }else {

                    // Non-inware templates never take the ship id: 0 small, 1 vertical with tip, 2
                    // landscape with QR, 3 landscape with tip.
                    if (templateType == 0){
                        printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);

                    }else if (templateType == 1){
                        printPickCodeBigNoShipId(shelfNumber, code, date, qrContent, tip);

                    }else if (templateType == 2){
                        printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);

                    }else if (templateType == 3){
                        printPickCodeBigLandscapeNoShipId(shelfNumber, code, date, qrContent, tip);

                    }
                }

            }
        });

    }
}
