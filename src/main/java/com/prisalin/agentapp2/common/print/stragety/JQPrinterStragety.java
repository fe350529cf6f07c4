/*
 * Connects to a Bluetooth printer through a jj object and turns order data, shelf numbers and pick
 * codes into fixed layouts built from calls on that object's d member. openPort builds the jj from
 * the default BluetoothAdapter and the MAC address held by DeviceConnFactoryManager, reporting
 * each stage as a numeric state broadcast, and closePort releases it; isConnect,
 * getPrinterRunState and getPrinter read the same field. print, printShelfNumber and printPickCode
 * hand their work to gf.b().a as a Runnable; the first two run getPrinterState first, and each
 * picks a private layout method by flag or template number. Every layout method opens with
 * printer.d.b.a(0, 0, 576, height, zj.a.x0) and ends with printer.d.b.a(), printer.d.b.b() and
 * printer.d.a(), so openPort must have set printer before any of them runs.
 */
package com.prisalin.agentapp2.common.print.stragety;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Point;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ak;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.print.DeviceConnFactoryManager;
import com.prisalin.agentapp2.common.print.IStragety;
import com.prisalin.agentapp2.common.print.PrinterRunStateCallBack;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.gf;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.jj;
import com.prisalin.agentapp2.kj;
import com.prisalin.agentapp2.lj;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.tj;
import com.prisalin.agentapp2.wj;
import com.prisalin.agentapp2.xj;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.zj;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class JQPrinterStragety implements IStragety {

    /**
     * Set inside openPort's Runnable and reset to null by closePort; getPrinterState and every
     * layout method dereference it with no null check, so calling them before openPort has
     * assigned it, or after closePort, throws NullPointerException.
     */
    private jj printer;

    /**
     * Builds a new jj, then tries printer.a(jj.b.JLP351) followed by printer.c(). The whole
     * sequence is wrapped in a Runnable handed to gf.b().a, and the outcome is reported only
     * through DeviceConnFactoryManager state broadcasts, never as a return value.
     */
    @Override
    public void openPort() {
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                // 288 is sent before the jj exists, ahead of the 576 or 1152 that ends this
                // Runnable.
                DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(288);
                // The field is replaced here, before either connection call, so isConnect and
                // getPrinter already see the new jj while it is connecting; any earlier jj is
                // dropped without printer.a() being called on it.
                // BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth,
                // and that value goes straight into the constructor.
                printer = new jj(BluetoothAdapter.getDefaultAdapter(), DeviceConnFactoryManager.getDeviceConnFactoryManager().getMacAddress());
                //连接打印机
                boolean ret = printer.a(jj.b.JLP351);
                // 576 is broadcast when printer.a(jj.b.JLP351) or printer.c() returns false. 1152 is
                // sent only after printer.a(...) and then printer.c() have both returned true, in
                // that order.
                if (!ret) {
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                    return;
                }
                ret = printer.c();
                if (!ret) {
                    // When printer.c() fails, printer.a() runs before 576 is broadcast, as
                    // closePort does, but the field keeps pointing at this jj rather than being
                    // set to null.
                    printer.a();
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                    return;
                }

                DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(1152);
            }
        });
    }

    /**
     * Calls printer.a() and clears the field only when a jj exists, yet broadcasts 144 in every
     * case, so a second closePort, or one before any openPort, still sends 144.
     */
    @Override
    public void closePort() {
        if (printer != null) {
            printer.a();
            printer = null;
        }
        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(144);
    }

    /**
     * True only when a jj has been assigned and its e flag is set; after a failed openPort the
     * field can still be non-null, so the answer then rests on e alone.
     */
    @Override
    public boolean isConnect() {
        if (printer != null && printer.e) {
            return true;
        }
        return false;
    }

    /**
     * getPrinterState runs on a fresh thread from Schedulers.newThread() and its result is
     * observed on AndroidSchedulers.mainThread(). Only a true result reaches
     * callBack.onPrinterRunStateOk(); a false result is dropped here because getPrinterState has
     * already shown its own toast. An exception thrown inside getPrinterState, such as the
     * NullPointerException when printer is null, arrives in onError instead.
     */
    @Override
    public void getPrinterRunState(final PrinterRunStateCallBack callBack) {

        Observable.<Boolean>create(emitter -> emitter.onNext(getPrinterState())).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean ret) {
                        // ret cannot be null here, since getPrinterState returns a primitive
                        // boolean that is boxed on emission.
                        if (ret) callBack.onPrinterRunStateOk();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the same str_cann_printer text that getPrinterState uses for a
                        // port that is not open, so the two cases look alike to the user.
                        UIUtils.showToastSafe(UIUtils.getString(R.string.str_cann_printer));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //获取打印机状态
    private boolean getPrinterState() {

        // Checks run in a fixed order and the first one that fails shows its toast and returns
        // false: port state via printer.b() against lj.a.PORT_OPEND, then printer.a(3000), then
        // flag e, then flag a. Called from the newThread in getPrinterRunState and inside gf
        // Runnables in print and printShelfNumber; each toast goes through UIUtils.showToastSafe.
        if (printer.b() != lj.a.PORT_OPEND) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.str_cann_printer));
            return false;
        }

        String str = "";
        // printer.a is read only after printer.a(3000) returns true, so a false here returns
        // before the kj it holds is examined.
        if (!printer.a(3000)) {
            str = UIUtils.getString(R.string.str_printer_error);
            UIUtils.showToastSafe(str);
            return false;
        }
        kj stateInfo = printer.a;
        // e is tested before a, so when both are set only str_printer_open_cover is shown.
        if (stateInfo.e) {
            str = UIUtils.getString(R.string.str_printer_open_cover);
            UIUtils.showToastSafe(str);
            return false;
        }
        if (stateInfo.a) {
            str = UIUtils.getString(R.string.str_printer_out_of_paper);
            UIUtils.showToastSafe(str);
            return false;
        }
        // Reached only when the port check, printer.a(3000) and both kj flags all pass; no toast
        // is shown in that case.
        return true;
    }

    /**
     * @param printTemplateSheetOneFlag 一联单模板标识
     * @param itemBean                  数据
     * @param isPrintGoodsInfo          商品信息
     * @param isPrintFreight            运费
     * @param isPrintTip                备注
     */
    @Override
    public void print(final boolean printTemplateSheetOneFlag, final PrintOrderRes.Response.DataBean itemBean, final boolean isPrintGoodsInfo, final boolean isPrintFreight, final boolean isPrintTip) {
        // Status is checked first and then one of two layouts is built; if getPrinterState returns
        // false nothing is built and the three flags are ignored.
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                if (!getPrinterState()) return;
                // When the flag is false the same three flags go to getcpcl by position:
                // isPrintGoodsInfo becomes isValuation, isPrintFreight becomes isPrintPrice and
                // isPrintTip becomes isPrintRecipientAddress, and there they gate the goods,
                // freight and remark blocks respectively.
                if (printTemplateSheetOneFlag) {
                    getcpclOneSheet(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                } else {
                    getcpcl(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                }
            }
        });
    }

    /**
     * 一联单模板
     *
     * @param shellDataBean    数据
     * @param isPrintGoodsInfo 商品信息
     * @param isPrintFreight   运费
     * @param isPrintTip       备注
     */
    private void getcpclOneSheet(PrintOrderRes.Response.DataBean shellDataBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Each optional field is replaced by "" whenever StringUtils.isEmpty reports it empty.
        // Position splits on single spaces: "A B C" gives three parts, "" gives one empty part,
        // and two adjacent spaces give an empty middle part.
        String dispatch_str = StringUtils.isEmpty(shellDataBean.getPosition()) ? "" : shellDataBean.getPosition();
        String[] arr_dispatch = dispatch_str.split(" ");

        // printTime is passed whole below, unlike getcpcl, which splits it on spaces.
        String printTime = StringUtils.isEmpty(shellDataBean.getPrintedTime()) ? "" : shellDataBean.getPrintedTime();

        //收件人
        String acceptProvinceName = StringUtils.isEmpty(shellDataBean.getReceiverProvinceName()) ? "" : shellDataBean.getReceiverProvinceName();
        String acceptCityName = StringUtils.isEmpty(shellDataBean.getReceiverCityName()) ? "" : shellDataBean.getReceiverCityName();
        String acceptDistrictName = StringUtils.isEmpty(shellDataBean.getReceiverCountyName()) ? "" : shellDataBean.getReceiverCountyName();
        String acceptAddress = StringUtils.isEmpty(shellDataBean.getReceiverAddress()) ? "" : shellDataBean.getReceiverAddress();
        // Province, city and county are joined with no separator; the street part is appended
        // after one space when the full address is built further down.
        String accept_address = acceptProvinceName.concat(acceptCityName).concat(acceptDistrictName);
        //发件人
        String sendProvinceName = StringUtils.isEmpty(shellDataBean.getSenderProvinceName()) ? "" : shellDataBean.getSenderProvinceName();
        String sendCityName = StringUtils.isEmpty(shellDataBean.getSenderCityName()) ? "" : shellDataBean.getSenderCityName();
        String sendDistrictName = StringUtils.isEmpty(shellDataBean.getSenderCountyName()) ? "" : shellDataBean.getSenderCountyName();
        String sendAddress = StringUtils.isEmpty(shellDataBean.getSenderAddress()) ? "" : shellDataBean.getSenderAddress();
        String address_address = sendProvinceName.concat(sendCityName).concat(sendDistrictName);

        //姓名最多10个字
        String reveiverName = StringUtils.isEmpty(shellDataBean.getReceiverName()) ? "" : shellDataBean.getReceiverName();
        // Names longer than 10 chars keep their first 10, so a 13-char receiver name passes chars
        // 0-9 only; the same cap applies to sendName just below.
        if (!StringUtils.isEmpty(reveiverName) && 10 < reveiverName.length()) {
            reveiverName = reveiverName.substring(0, 10);
        }
        String sendName = StringUtils.isEmpty(shellDataBean.getSenderName()) ? "" : shellDataBean.getSenderName();
        if (!StringUtils.isEmpty(sendName) && 10 < sendName.length()) {
            sendName = sendName.substring(0, 10);
        }
        // shipId feeds two printer.d.c.a calls and two printer.d.d.a calls on this sheet, so all
        // four carry the same value.
        String shipId = StringUtils.isEmpty(shellDataBean.getShipId()) ? "" : shellDataBean.getShipId();

        // Opens the sheet with 576 and 1020 as its third and fourth arguments; every other call in
        // this method comes after it and before the closing trio.
        printer.d.b.a(0, 0, 576, 1020, zj.a.x0);
        //区域分割线
        printer.d.f.a(new Point(4, 104), new Point(576, 104), 1, xj.a.Black);
        printer.d.f.a(new Point(4, 184), new Point(576, 184), 1, xj.a.Black);
        printer.d.f.a(new Point(4, 304), new Point(576, 304), 1, xj.a.Black);
        printer.d.f.a(new Point(4, 360), new Point(424, 360), 1, xj.a.Black);
        printer.d.f.a(new Point(4, 440), new Point(424, 440), 1, xj.a.Black);
        // Uses the overload without xj.a.Black, unlike the calls around it.
        printer.d.f.a(new Point(4, 584), new Point(424, 584), 1);
        printer.d.f.a(new Point(4, 728), new Point(576, 728), 1, xj.a.Black);
        // Shares x 424 from y 304 to 728, meeting the right ends of the 360, 440 and 584 pairs;
        // this call passes only the two Points.
        printer.d.f.a(new Point(424, 304), new Point(424, 728));

        // Fixed label text, passed with true as its fifth argument where most text calls in this
        // method pass false.
        printer.d.d.a(20, 40, "示例驿站", 32, true, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //打单时间
        printer.d.d.a(20, 80, printTime, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // Up to three position parts are passed with first arguments 100, 200 and 400; a fourth or
        // later part is not printed, and an empty position still passes its one empty part at 100.
        if (arr_dispatch.length >= 1) {
            printer.d.d.a(100, 124, arr_dispatch[0], 48, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }
        if (arr_dispatch.length >= 2) {
            printer.d.d.a(200, 124, arr_dispatch[1], 48, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }
        if (arr_dispatch.length >= 3) {
            printer.d.d.a(400, 124, arr_dispatch[2], 48, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        //一维码，运单号过长时用窄条码
        if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
            // A shipId longer than 16 chars uses tj.c.x2; anything else, including "", uses
            // tj.c.x3. An 18-char id takes the x2 branch, a 16-char id the x3 branch.
            printer.d.c.a(100, 194, 80, tj.c.x2, tj.b.ANGLE_0, shipId);
        } else {
            printer.d.c.a(100, 194, 80, tj.c.x3, tj.b.ANGLE_0, shipId);
        }
        // The same shipId again through printer.d.d.a, with second argument 279.
        printer.d.d.a(200, 279, shipId, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        //始发网点，按长度调整字号和换行
        String branchName = shellDataBean.getBranchName();
        // branchName is not defaulted to "" like the other fields, so an empty value is handled
        // here by passing "" explicitly.
        if (StringUtils.isEmpty(branchName)) {
            printer.d.d.a(20, 324, "", 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else {
            int branchLen = branchName.length();
            // Size follows length: up to 12 chars passes 24; 13 to 16 passes 12 in one call; 17 to
            // 33 splits after char 17 into calls at 314 and 334; 34 or more passes chars 0-33 as
            // two 17-char calls and drops the rest. A 20-char name gives 17 then 3 chars; a
            // 40-char name loses chars 34-39.
            if (branchLen <= 12) {
                printer.d.d.a(20, 324, branchName, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (branchLen > 12 && branchLen < 17) {
                printer.d.d.a(20, 324, branchName, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (branchLen >= 17 && branchLen < 34) {
                printer.d.d.a(20, 314, branchName.substring(0, 17), 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(20, 334, branchName.substring(17, branchLen), 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else {
                printer.d.d.a(20, 314, branchName.substring(0, 17), 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(20, 334, branchName.substring(17, 34), 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            }
        }

        //右侧竖向一维码
        if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
            // The same 16-char threshold picks x2 or x3 for the copy passed with tj.b.ANGLE_270 at
            // 484, 723.
            printer.d.c.a(484, 723, 80, tj.c.x2, tj.b.ANGLE_270, shipId);
        } else {
            printer.d.c.a(484, 723, 80, tj.c.x3, tj.b.ANGLE_270, shipId);
        }

        // getPwpac text is passed with true and size 32, matching the header label's styling.
        String notes = StringUtils.isEmpty(shellDataBean.getPwpac()) ? "" : shellDataBean.getPwpac();
        printer.d.d.a(20, 380, notes, 32, true, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        // This shipId text uses xj.b.ROTATE_270, pairing with the ANGLE_270 call above.
        printer.d.d.a(454, 628, shipId, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_270);

        //收件人信息
        printer.d.d.a(0, 460, "收", 32, true, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        // Name and phone go into one call joined by a space; with an empty phone the string ends
        // in that space.
        String receiverPhone = StringUtils.isEmpty(shellDataBean.getReceiverPhone()) ? "" : shellDataBean.getReceiverPhone();
        printer.d.d.a(40, 450, new StringBuilder(reveiverName).append(" ").append(receiverPhone).toString(), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //地址每行16个字，最多3行
        String acceptFullAddress = accept_address + " " + acceptAddress;
        // The full address is always at least one char long because of the joining space, so even
        // with every part empty the first branch runs with " ".
        int acceptLen = acceptFullAddress.length();
        // Wraps at 16 chars per call with second arguments 480, 510 and 540, at most three calls.
        // Example: a 9-char region, the space and a 30-char street make 40 chars, taking the third
        // branch as chars 0-15, 16-31 and 32-39.
        if (16 > acceptLen) {
            printer.d.d.a(40, 480, acceptFullAddress, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else if (16 <= acceptLen && 32 > acceptLen) {
            printer.d.d.a(40, 480, acceptFullAddress.substring(0, 16), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 510, acceptFullAddress.substring(16, acceptLen), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else if (32 <= acceptLen && acceptLen < 48) {
            printer.d.d.a(40, 480, acceptFullAddress.substring(0, 16), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 510, acceptFullAddress.substring(16, 32), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 540, acceptFullAddress.substring(32, acceptLen), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else {
            // At 48 chars or more only the first 48 are passed and the rest is dropped.
            printer.d.d.a(40, 480, acceptFullAddress.substring(0, 16), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 510, acceptFullAddress.substring(16, 32), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 540, acceptFullAddress.substring(32, 48), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        //发件人信息
        printer.d.d.a(0, 604, "寄", 32, true, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        // The sender block mirrors the receiver block, starting at 594 and 624 with the same
        // 16-char wrap and 48-char cap.
        String sendPhone = StringUtils.isEmpty(shellDataBean.getSenderPhone()) ? "" : shellDataBean.getSenderPhone();
        printer.d.d.a(40, 594, new StringBuilder(sendName).append(" ").append(sendPhone).toString(), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        String sendFullAddress = address_address + " " + sendAddress;
        int sendLen = sendFullAddress.length();
        // A 20-char sender address splits into chars 0-15 at 624 and 16-19 at 654.
        if (16 > sendLen) {
            printer.d.d.a(40, 624, sendFullAddress, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else if (16 <= sendLen && 32 > sendLen) {
            printer.d.d.a(40, 624, sendFullAddress.substring(0, 16), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 654, sendFullAddress.substring(16, sendLen), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else if (32 <= sendLen && sendLen < 48) {
            printer.d.d.a(40, 624, sendFullAddress.substring(0, 16), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 654, sendFullAddress.substring(16, 32), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 684, sendFullAddress.substring(32, sendLen), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(40, 624, sendFullAddress.substring(0, 16), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 654, sendFullAddress.substring(16, 32), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(40, 684, sendFullAddress.substring(32, 48), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        //商品信息
        if (isPrintGoodsInfo) {
            // Runs only when print received isPrintGoodsInfo true; the item remark is cut to its
            // first 11 chars, and when empty the label is passed with nothing after it.
            String printItemRemark = StringUtils.isEmpty(shellDataBean.getItemRemark()) ? "" : shellDataBean.getItemRemark();
            if (!StringUtils.isEmpty(printItemRemark)) {
                if (11 < printItemRemark.length()) {
                    printItemRemark = printItemRemark.substring(0, 11);
                }
            }
            printer.d.d.a(0, 748, "商品信息:" + printItemRemark, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        //运费
        if (isPrintFreight) {
            // With no real cost the label is passed alone; otherwise the value gets 元 appended
            // before being joined to the label.
            String showRealCost = StringUtils.isEmpty(shellDataBean.getRealCost()) ? "" : shellDataBean.getRealCost().concat("元");
            printer.d.d.a(0, 788, "运费:" + showRealCost, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        //重量
        String realWeight = StringUtils.isEmpty(shellDataBean.getRealWeight()) ? "0.00" : shellDataBean.getRealWeight();
        // Weight is passed regardless of the flags and defaults to "0.00", so an empty value still
        // reads 0.00KG.
        printer.d.d.a(424, 748, realWeight + "KG", 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        //备注，每行15个字，最多3行
        if (isPrintTip) {
            // Runs only when isPrintTip is true; an empty remark still passes the bare label.
            if (!StringUtils.isEmpty(shellDataBean.getRemark())) {
                String showRemark = "备注:" + shellDataBean.getRemark();
                // remarkLen includes the three-char label, so the 15-char wrap counts label and
                // text together. A 20-char remark gives 23: chars 0-14 at 828 and 15-22 at 858; a
                // 50-char remark gives 53, and chars 45-52 are not printed.
                int remarkLen = showRemark.length();
                if (15 > remarkLen) {
                    printer.d.d.a(0, 828, showRemark, 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                } else if (15 <= remarkLen && 30 > remarkLen) {
                    printer.d.d.a(0, 828, showRemark.substring(0, 15), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                    printer.d.d.a(0, 858, showRemark.substring(15, remarkLen), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                } else if (30 <= remarkLen && 45 > remarkLen) {
                    printer.d.d.a(0, 828, showRemark.substring(0, 15), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                    printer.d.d.a(0, 858, showRemark.substring(15, 30), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                    printer.d.d.a(0, 888, showRemark.substring(30, remarkLen), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                } else {
                    printer.d.d.a(0, 828, showRemark.substring(0, 15), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                    printer.d.d.a(0, 858, showRemark.substring(15, 30), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                    printer.d.d.a(0, 888, showRemark.substring(30, 45), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                }
            } else {
                printer.d.d.a(0, 828, "备注:", 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            }
        }

        //已验视方框
        printer.d.f.a(new Point(414, 818), new Point(536, 818), 1, xj.a.Black);
        // With the call above, these four Point pairs cover the edges of the rectangle with
        // corners (414,818) and (536,858), and the label text is passed at 436, 828, which lies
        // inside it.
        printer.d.f.a(new Point(414, 858), new Point(536, 858), 1, xj.a.Black);
        printer.d.f.a(new Point(414, 818), new Point(414, 858), 1, xj.a.Black);
        printer.d.f.a(new Point(536, 818), new Point(536, 858), 1, xj.a.Black);
        printer.d.d.a(436, 828, "已验视", 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // The closing trio runs in this order after every other call; each layout method here ends
        // the same way, so new content belongs before it.
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }


    /**
     * Builds the layout with opening height 1250. Addresses are not wrapped: the region and the
     * street part go in two separate calls each time, and only the item type and the remark are
     * truncated.
     */
    private void getcpcl(PrintOrderRes.Response.DataBean shellDataBean, boolean isValuation, boolean isPrintPrice, boolean isPrintRecipientAddress) {

        String printTime = StringUtils.isEmpty(shellDataBean.getPrintedTime()) ? "" : shellDataBean.getPrintedTime();
        // Split on spaces; a value with one space gives two parts, passed at 450, 30 and 450, 50,
        // and any further parts are not printed.
        String[] arr_printTime = printTime.split(" ");

        String dispatch_str = StringUtils.isEmpty(shellDataBean.getPosition()) ? "" : shellDataBean.getPosition();
        String[] arr_dispatch = dispatch_str.split(" ");

        //发件人
        String sendProvinceName = StringUtils.isEmpty(shellDataBean.getSenderProvinceName()) ? "" : shellDataBean.getSenderProvinceName();
        String sendCityName = StringUtils.isEmpty(shellDataBean.getSenderCityName()) ? "" : shellDataBean.getSenderCityName();
        String sendDistrictName = StringUtils.isEmpty(shellDataBean.getSenderCountyName()) ? "" : shellDataBean.getSenderCountyName();
        String sendAddress = StringUtils.isEmpty(shellDataBean.getSenderAddress()) ? "" : shellDataBean.getSenderAddress();
        String address_address = sendProvinceName.concat(sendCityName).concat(sendDistrictName);
        //收件人
        String acceptProvinceName = StringUtils.isEmpty(shellDataBean.getReceiverProvinceName()) ? "" : shellDataBean.getReceiverProvinceName();
        String acceptCityName = StringUtils.isEmpty(shellDataBean.getReceiverCityName()) ? "" : shellDataBean.getReceiverCityName();
        String acceptDistrictName = StringUtils.isEmpty(shellDataBean.getReceiverCountyName()) ? "" : shellDataBean.getReceiverCountyName();
        String acceptAddress = StringUtils.isEmpty(shellDataBean.getReceiverAddress()) ? "" : shellDataBean.getReceiverAddress();
        String accept_address = acceptProvinceName.concat(acceptCityName).concat(acceptDistrictName);

        // Opening call with 576 and 1250, before anything else in this layout.
        printer.d.b.a(0, 0, 576, 1250, zj.a.x0);

        //始发网点
        String branchName = StringUtils.isEmpty(shellDataBean.getBranchName()) ? "" : shellDataBean.getBranchName();
        // The branch name is passed whole after its label, with none of the length-based sizing of
        // the one-sheet layout.
        printer.d.d.a(10, 0, "始发网点：" + branchName, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //收件人
        String reveiveName = StringUtils.isEmpty(shellDataBean.getReceiverName()) ? "" : shellDataBean.getReceiverName();
        printer.d.d.a(10, 45, "收件人：" + reveiveName, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //收件电话
        String reveiverPhone = StringUtils.isEmpty(shellDataBean.getReceiverPhone()) ? "" : shellDataBean.getReceiverPhone();
        printer.d.d.a(10, 69, "收件电话：" + reveiverPhone, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //收件地址
        printer.d.d.a(10, 93, "收件地址：" + accept_address, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        // The street part goes in its own call with second argument 117, separate from the
        // labelled region call at 93.
        printer.d.d.a(10, 117, acceptAddress, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //重量
        String sendRealWeight = StringUtils.isEmpty(shellDataBean.getRealWeight()) ? "" : shellDataBean.getRealWeight();
        // "kg" is appended even when the weight is empty, so a missing weight passes "kg" alone;
        // the next call passes an empty string with the same styling.
        printer.d.d.a(300, 0, sendRealWeight.concat("kg"), 16, true, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        printer.d.d.a(300, 30, "", 16, true, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        //总体积
        String sendSize = StringUtils.isEmpty(shellDataBean.getSize()) ? "" : shellDataBean.getSize();
        printer.d.d.a(450, 10, "体积：" + sendSize, 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //打单时间
        if (arr_printTime.length >= 1) {
            printer.d.d.a(450, 30, arr_printTime[0], 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }
        if (arr_printTime.length >= 2) {
            printer.d.d.a(450, 50, arr_printTime[1], 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }
        String notes = StringUtils.isEmpty(shellDataBean.getPwpac()) ? "" : shellDataBean.getPwpac();
        // Same getPwpac text as the one-sheet layout, here with ak.b.x2 scales.
        printer.d.d.a(10, 153, notes, 18, true, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        //第二块区域分割线
        printer.d.f.a(new Point(0, 200), new Point(576, 200));
        printer.d.f.a(new Point(450, 200), new Point(450, 650));
        //运单二维码
        String barcodeStr = StringUtils.isEmpty(shellDataBean.getShipId()) ? "" : shellDataBean.getShipId();
        // barcodeStr holds the same shipId value read into shipId below; this call passes it with
        // tj.d.LEVEL_Q and tj.c.x7.
        printer.d.c.a(10, 225, 2, tj.d.LEVEL_Q, tj.c.x7, xj.b.ROTATE_0, barcodeStr);

        // As in the one-sheet layout at most three position parts are used, here with first
        // argument 260 and second arguments 230, 280 and 330.
        if (arr_dispatch.length >= 1) {
            printer.d.d.a(260, 230, arr_dispatch[0], 16, false, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        }
        if (arr_dispatch.length >= 2) {
            printer.d.d.a(260, 280, arr_dispatch[1], 16, false, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        }
        if (arr_dispatch.length >= 3) {
            printer.d.d.a(260, 330, arr_dispatch[2], 16, false, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        }
        //第三块区域分割线
        printer.d.f.a(new Point(0, 420), new Point(450, 420));
        printer.d.f.a(new Point(0, 480), new Point(450, 480));
        //shipId
        String shipId = StringUtils.isEmpty(shellDataBean.getShipId()) ? "" : shellDataBean.getShipId();
        // The label prefix ends in a space before the id.
        printer.d.d.a(10, 445, new StringBuilder("运单编码: ").append(shipId).toString(), 24, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // isValuation carries print's isPrintGoodsInfo; here the item type name, not the item
        // remark used on the one-sheet layout, is cut to 11 chars.
        if (isValuation) {
            String printItemTypeName = StringUtils.isEmpty(shellDataBean.getItemTypeName()) ? "" : shellDataBean.getItemTypeName();
            if (!StringUtils.isEmpty(printItemTypeName)) {
                if (11 < printItemTypeName.length()) {
                    printItemTypeName = printItemTypeName.substring(0, 11);
                }
            }
            printer.d.d.a(10, 490, "商品信息：" + printItemTypeName, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        // isPrintRecipientAddress carries print's isPrintTip and gates the remark, cut to 14 chars
        // with no wrapping.
        if (isPrintRecipientAddress) {
            String showRemark = StringUtils.isEmpty(shellDataBean.getRemark()) ? "" : shellDataBean.getRemark();
            if (!StringUtils.isEmpty(showRemark)) {
                if (14 < showRemark.length()) {
                    showRemark = showRemark.substring(0, 14);
                }
            }
            printer.d.d.a(10, 520, "备注：" + showRemark, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        // isPrintPrice carries print's isPrintFreight; the value text is built as in the one-sheet
        // layout.
        if (isPrintPrice) {
            String showRealCost = StringUtils.isEmpty(shellDataBean.getRealCost()) ? "" : shellDataBean.getRealCost().concat("元");
            printer.d.d.a(10, 605, "运费:" + showRealCost, 16, true, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        }

        // Two fixed label lines are passed regardless of the flags.
        printer.d.d.a(10, 655, "收件人/代签人：", 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 680, "签收时间：  年  月  日", 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // shipId goes to printer.d.c.a twice, once with tj.b.ANGLE_90 at 530, 250 and once with
        // ANGLE_0 at 10, 710, then as text at 765.
        printer.d.c.a(530, 250, 65, tj.c.x2, tj.b.ANGLE_90, shipId);
        //一维码
        printer.d.c.a(10, 710, 50, tj.c.x2, tj.b.ANGLE_0, shipId);
        //一维码下配文
        printer.d.d.a(20, 765, shipId, 16, false, false, false, false, ak.b.x2, ak.b.x1, xj.b.ROTATE_0);
        //第四块区域
        printer.d.f.a(new Point(0, 790), new Point(576, 790));
        //发件人信息
        String sendName = StringUtils.isEmpty(shellDataBean.getSenderName()) ? "" : shellDataBean.getSenderName();
        // Sender and receiver groups are each passed twice: first at 795-855 and 900-960, then
        // again at 980-1040 and 1085-1145, with second arguments stepping by 20 within a group.
        printer.d.d.a(10, 795, "寄件人：" + sendName, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        String sendPhone = StringUtils.isEmpty(shellDataBean.getSenderPhone()) ? "" : shellDataBean.getSenderPhone();
        printer.d.d.a(10, 815, "电话：" + sendPhone, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 835, "寄件地址：" + address_address, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 855, sendAddress, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //收件人信息
        String reveiverName = StringUtils.isEmpty(shellDataBean.getReceiverName()) ? "" : shellDataBean.getReceiverName();
        printer.d.d.a(10, 900, "收件人：" + reveiverName, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        String receiverPhone = StringUtils.isEmpty(shellDataBean.getReceiverPhone()) ? "" : shellDataBean.getReceiverPhone();
        printer.d.d.a(10, 920, "电话：" + receiverPhone, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 940, "收件地址：" + accept_address, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 960, acceptAddress, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);


        printer.d.d.a(10, 980, "寄件人：" + sendName, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 1000, "电话：" + sendPhone, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 1020, "寄件地址：" + address_address, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 1040, sendAddress, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        //收件人信息
        printer.d.d.a(10, 1085, "收件人：" + reveiverName, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 1105, "电话：" + receiverPhone, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 1125, "收件地址：" + accept_address, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        printer.d.d.a(10, 1145, acceptAddress, 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // Reassigns shipId from the bean; the value is the same one read earlier in this method.
        shipId = StringUtils.isEmpty(shellDataBean.getShipId()) ? "" : shellDataBean.getShipId();
        printer.d.d.a(10, 1160, new StringBuilder("运单编码: ").append(shipId).toString(), 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        printer.d.f.a(new Point(0, 1190), new Point(576, 1190));
        printer.d.d.a(10, 1195, "官方网址：http://www.courier.example  客服热线：00000  寄件人联", 12, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // Same closing trio as every layout here.
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();
    }

    /**
     * type 1 selects the small shelf layout and 3 the landscape one; any other type, 2 included,
     * passes the status check and then builds nothing.
     */
    @Override
    public void printShelfNumber(int type, final String shelfNumber) {
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                if (!getPrinterState()) return;
                if (type == 1) {
                    getCPCLShelfNumberSmall(shelfNumber);
                } else if (type == 3) {
                    getCPCLShelfNumberBigLandscape(shelfNumber);
                }
            }
        });
    }

    /**
     * Public and without a status check of its own; printShelfNumber runs getPrinterState before
     * calling it, while a direct caller goes straight to printer.d.
     */
    public void getCPCLShelfNumberSmall(String shelfNumber) {
        printer.d.b.a(0, 0, 576, 240, zj.a.x0);
        // The single shelfNumber argument is passed to printer.d.c.a and then again as text.
        printer.d.c.a(280, 30, 80, tj.c.x3, tj.b.ANGLE_0, shelfNumber);
        printer.d.d.a(340, 120, shelfNumber, 24, false, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();
    }


    /**
     * Same shape as the small version with opening height 320 and the larger tj.c.x4 and ak.b.x4
     * arguments.
     */
    public void getCPCLShelfNumberBigLandscape(String shelfNumber) {

        printer.d.b.a(0, 0, 576, 320, zj.a.x0);
        printer.d.c.a(170, 40, 100, tj.c.x4, tj.b.ANGLE_0, shelfNumber);
        printer.d.d.a(210, 150, shelfNumber, 24, false, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();
    }

    /**
     * Returns the live field, so it is null before openPort assigns it and after closePort, and a
     * later openPort swaps in a different jj.
     */
    public jj getPrinter() {
        return printer;
    }

    /**
     * 取件码
     *
     * @param isInware     是否入库
     * @param templateType 模板类型
     * @param shelfNumber  货架号
     * @param code         找货码
     * @param date         日期时间
     * @param qrContent    二维码内容
     * @param shipId       运单号
     * @param tip          宣传文字
     */
    @Override
    public void printPickCode(final boolean isInware, final int templateType, final String shelfNumber,
                              final String code, final String date, final String qrContent,
                              final String shipId, final String tip) {

        // Unlike print and printShelfNumber, no getPrinterState call precedes the layout here, so
        // no status toast comes from this path. shipId reaches the layouts as their modeFlag
        // parameter and tip as promoteText or promoteCount.
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                // With isInware true: 0 small with shipId, 1 landscape with shipId, 2 landscape
                // with shipId and tip, 3 landscape without shipId or tip, 4 big with shipId and
                // tip, 5 big with shipId, 6 small without shipId. Any other number builds nothing.
                if (isInware) {
                    switch (templateType) {
                        case 0:
                            printPickCodeSmallShipId(shelfNumber, code, date, qrContent, shipId);
                            break;
                        case 1:
                            printPickCodeBigLandscapeShipId(shelfNumber, code, date, qrContent, shipId);
                            break;

                        case 2:
                            printPickCodeBigLandscapeShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                            break;

                        case 3:
                            printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);
                            break;

                        case 4:
                            printPickCodeBigShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                            break;

                        case 5:
                            printPickCodeBigShipId(shelfNumber, code, date, qrContent, shipId);

                            break;

                        case 6:
                            printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);
                            break;
                    }
                } else {
                    // With isInware false only 0 to 3 are handled; 0 and 2 reuse the methods of
                    // inware templates 6 and 3, so those pairs produce the same label. Other
                    // numbers build nothing.
                    switch (templateType) {
                        case 0:
                            printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);
                            break;
                        case 1:
                            printPickCodeBigNoShipId(shelfNumber, code, date, qrContent, tip);
                            break;

                        case 2:
                            printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);
                            break;

                        case 3:
                            printPickCodeBigLandscapeNoShipId(shelfNumber, code, date, qrContent, tip);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Landscape layout with opening height 320 carrying the logo, date, shelf number, code, an
     * optional printer.d.c.a call for qrContent and up to three promote-text calls; shipId is not
     * used.
     */
    private void printPickCodeBigLandscapeNoShipId(String shelfNumber, String code, String date, String qrContent, String promoteText) {
        printer.d.b.a(0, 0, 576, 320, zj.a.x0);
        // DeviceType.Mobile picks R.drawable.pickcode_logo; every other device type picks
        // pickcode_logo_m. The same choice repeats in each logo-bearing layout below.
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        printer.d.d.a(500, 0, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        printer.d.d.a(130, 80, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);

        // A non-empty code under 5 chars, such as "1234", is passed with size 48 and ak.b.x3 at
        // 270; a longer code such as "12345", or an empty one, uses size 32 with ak.b.x4 at 250.
        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(270, 50, code, 48, true, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(250, 50, code, 32, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        // The qrContent call is skipped when qrContent is empty; no other call moves to fill its
        // place.
        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.c.a(130, 170, 0, tj.d.LEVEL_Q, tj.c.x3, xj.b.ROTATE_0, qrContent);
        }

        // Wraps as 15 chars, then 14, then the rest: a 20-char text gives chars 0-14 and 15-19; a
        // 40-char text gives 0-14, 15-28 and 29-39. The third call has no upper cap.
        if (!StringUtils.isEmpty(promoteText)) {
            int len = promoteText.length();
            if (len < 15) {
                printer.d.d.a(250, 180, promoteText.substring(0, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 15 && len < 29) {
                printer.d.d.a(250, 180, promoteText.substring(0, 15), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(250, 210, promoteText.substring(15, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 29) {
                printer.d.d.a(250, 180, promoteText.substring(0, 15), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(250, 210, promoteText.substring(15, 29), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(250, 240, promoteText.substring(29, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            }
        }
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }


    /**
     * Takes no promote text; both inware template 3 and non-inware template 2 land here, so tip is
     * never passed on for either.
     */
    private void printPickCodeBigLandscapeNoShipIdAd(String shelfNumber, String code, String date, String qrContent) {
        printer.d.b.a(0, 0, 576, 320, zj.a.x0);

        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        printer.d.d.a(130, 40, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        // The two fixed labels and the qrContent call are all skipped when qrContent is empty.
        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.d.a(420, 0, "扫码", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(420, 40, "关注", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

            printer.d.c.a(470, 0, 0, tj.d.LEVEL_Q, tj.c.x2, xj.b.ROTATE_0, qrContent);
        }
        printer.d.d.a(300, 80, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        // The short-code branch uses ak.b.x4 at 120 and the long-code branch ak.b.x3 at 140, both
        // at size 48, the reverse of the scales in the neighbouring landscape layouts.
        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(180, 120, code, 48, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(180, 140, code, 48, true, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        }

        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }

    /**
     * modeFlag receives printPickCode's shipId; when it is empty neither of its two calls at the
     * bottom is made.
     */
    private void printPickCodeBigLandscapeShipId(String shelfNumber, String code, String date, String qrContent, String modeFlag) {
        printer.d.b.a(0, 0, 576, 320, zj.a.x0);

        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        printer.d.d.a(130, 40, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.d.a(450, 0, "扫码", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(450, 40, "关注", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

            printer.d.c.a(500, 0, 0, tj.d.LEVEL_Q, tj.c.x2, xj.b.ROTATE_0, qrContent);
        }
        printer.d.d.a(130, 100, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(270, 70, code, 48, true, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(250, 70, code, 32, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        // The shipId is passed to printer.d.c.a with third argument 50 at 180, 190, then as text
        // at 230, 250.
        if (!StringUtils.isEmpty(modeFlag)) {
            printer.d.c.a(180, 190, 50, tj.c.x2, tj.b.ANGLE_0, modeFlag);
            printer.d.d.a(230, 250, modeFlag, 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }


    /**
     * Puts the shipId calls near the top at 250, 0 and 250, 40, and adds the qrContent call and
     * promote text of the no-shipId landscape layout, all within opening height 320; promoteCount
     * receives tip.
     */
    private void printPickCodeBigLandscapeShipIdAd(String shelfNumber, String code, String date, String qrContent, String modeFlag, String promoteCount) {
        printer.d.b.a(0, 0, 576, 320, zj.a.x0);

        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        printer.d.d.a(130, 40, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(modeFlag)) {
            printer.d.c.a(250, 0, 30, tj.c.x2, tj.b.ANGLE_0, modeFlag);
            printer.d.d.a(250, 40, modeFlag, 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        printer.d.d.a(130, 100, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(270, 60, code, 48, true, false, false, false, ak.b.x3, ak.b.x3, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(250, 60, code, 32, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.c.a(130, 170, 0, tj.d.LEVEL_Q, tj.c.x3, xj.b.ROTATE_0, qrContent);
        }

        // Same 15, 14, rest wrapping as printPickCodeBigLandscapeNoShipId, with first argument 250
        // and second arguments 180, 210 and 240.
        if (!StringUtils.isEmpty(promoteCount)) {
            int len = promoteCount.length();
            if (len < 15) {
                printer.d.d.a(250, 180, promoteCount.substring(0, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 15 && len < 29) {
                printer.d.d.a(250, 180, promoteCount.substring(0, 15), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(250, 210, promoteCount.substring(15, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 29) {
                printer.d.d.a(250, 180, promoteCount.substring(0, 15), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(250, 210, promoteCount.substring(15, 29), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(250, 240, promoteCount.substring(29, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            }
        }
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }


    /**
     * Taller layout with opening height 480, reached only through non-inware template 1; logo and
     * text calls start at 290.
     */
    private void printPickCodeBigNoShipId(String shelfNumber, String code, String date, String qrContent, String promoteText) {
        printer.d.b.a(0, 0, 576, 480, zj.a.x0);
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(290, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(290, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        printer.d.d.a(290, 40, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.d.a(440, 0, "扫码", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(440, 35, "关注", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

            printer.d.c.a(490, 0, 0, tj.d.LEVEL_Q, tj.c.x2, xj.b.ROTATE_0, qrContent);
        }

        printer.d.d.a(340, 90, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);

        // Codes under 5 chars pass size 32, longer or empty codes size 22, both with ak.b.x4 at
        // 300, 140.
        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(300, 140, code, 32, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(300, 140, code, 22, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        if (!StringUtils.isEmpty(promoteText)) {
            int len = promoteText.length();
            // Wraps at 7 chars with ak.b.x2, second arguments stepping by 40 from 250. A 30-char
            // text gives chars 0-6, 7-13, 14-20 and 21-29; the fourth call has no upper cap.
            if (len < 7) {
                printer.d.d.a(290, 250, promoteText.substring(0, len), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
            } else if (len >= 7 && len < 14) {
                printer.d.d.a(290, 250, promoteText.substring(0, 7), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
                printer.d.d.a(290, 290, promoteText.substring(7, len), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
            } else if (len >= 14 && len < 21) {
                printer.d.d.a(290, 250, promoteText.substring(0, 7), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
                printer.d.d.a(290, 290, promoteText.substring(7, 14), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
                printer.d.d.a(290, 330, promoteText.substring(14, len), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
            } else if (len >= 21) {
                printer.d.d.a(290, 250, promoteText.substring(0, 7), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
                printer.d.d.a(290, 290, promoteText.substring(7, 14), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
                printer.d.d.a(290, 330, promoteText.substring(14, 21), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
                printer.d.d.a(290, 370, promoteText.substring(21, len), 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
            }
        }
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();
    }

    /**
     * Height 480 layout for inware template 5; modeFlag carries shipId.
     */
    private void printPickCodeBigShipId(String shelfNumber, String code, String date, String qrContent, String modeFlag) {
        printer.d.b.a(0, 0, 576, 480, zj.a.x0);

        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        printer.d.d.a(280, 40, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.d.a(420, 0, "扫码", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(420, 35, "关注", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

            printer.d.c.a(470, 0, 0, tj.d.LEVEL_Q, tj.c.x2, xj.b.ROTATE_0, qrContent);
        }

        printer.d.d.a(360, 90, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(300, 140, code, 32, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(300, 140, code, 22, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        // When shipId is non-empty it goes to printer.d.c.a with tj.c.x1 at 300, 280, then as text
        // at 300, 340.
        if (!StringUtils.isEmpty(modeFlag)) {
            printer.d.c.a(300, 280, 50, tj.c.x1, tj.b.ANGLE_0, modeFlag);
            printer.d.d.a(300, 340, modeFlag, 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }


    /**
     * Height 480 layout for inware template 4; the date moves to 470, 0 and the shipId calls up to
     * 300, 40 and 300, 65, while qrContent goes to 280, 260 with the promote text at 390.
     */
    private void printPickCodeBigShipIdAd(String shelfNumber, String code, String date, String qrContent, String modeFlag, String promoteCount) {
        printer.d.b.a(0, 0, 576, 480, zj.a.x0);
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.d.g.a(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, wj.a.ANGLE_0);
        } else {
            printer.d.g.a(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, wj.a.ANGLE_0);
        }

        // Unlike printPickCodeBigShipId, the date here shares the top row with the logo instead of
        // sitting under it at 40.
        printer.d.d.a(470, 0, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(modeFlag)) {
            printer.d.c.a(300, 40, 25, tj.c.x1, tj.b.ANGLE_0, modeFlag);
            printer.d.d.a(300, 65, modeFlag, 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }

        printer.d.d.a(360, 90, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(300, 140, code, 32, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(300, 140, code, 22, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.c.a(280, 260, 0, tj.d.LEVEL_Q, tj.c.x3, xj.b.ROTATE_0, qrContent);
        }

        if (!StringUtils.isEmpty(promoteCount)) {
            int len = promoteCount.length();
            // Wraps at 8 chars per call with second arguments 260, 290, 320 and 350. A 26-char
            // text gives chars 0-7, 8-15, 16-23 and 24-25; everything from char 24 on goes into
            // the fourth call.
            if (len < 8) {
                printer.d.d.a(390, 260, promoteCount.substring(0, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 8 && len < 16) {
                printer.d.d.a(390, 260, promoteCount.substring(0, 8), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(390, 290, promoteCount.substring(8, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 16 && len < 24) {
                printer.d.d.a(390, 260, promoteCount.substring(0, 8), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(390, 290, promoteCount.substring(8, 16), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(390, 320, promoteCount.substring(16, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            } else if (len >= 24) {
                printer.d.d.a(390, 260, promoteCount.substring(0, 8), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(390, 290, promoteCount.substring(8, 16), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(390, 320, promoteCount.substring(16, 24), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
                printer.d.d.a(390, 350, promoteCount.substring(24, len), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            }
        }
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();

    }


    /**
     * Small layout with opening height 240, used by inware template 6 and non-inware template 0;
     * the first text is the print_pick_code_company_name string resource rather than a logo
     * drawable, so DeviceType plays no part.
     */
    private void printPickCodeSmallNoShipId(String shelfNumber, String code, String date, String qrContent) {
        printer.d.b.a(0, 0, 576, 240, zj.a.x0);
        //公司名称
        printer.d.d.a(270, 0, BaseApplication.getApplication().getResources().getString(R.string.print_pick_code_company_name), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        printer.d.d.a(270, 25, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.d.a(420, 0, "扫码", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(420, 35, "关注", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

            printer.d.c.a(470, 0, 0, tj.d.LEVEL_Q, tj.c.x2, xj.b.ROTATE_0, qrContent);

        }
        printer.d.d.a(360, 70, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        // Size is 22 in both branches; only the first argument changes, 320 for a non-empty code
        // under 5 chars and 300 otherwise.
        if (!StringUtils.isEmpty(code) && code.length() < 5) {
            printer.d.d.a(320, 110, code, 22, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        } else {
            printer.d.d.a(300, 110, code, 22, true, false, false, false, ak.b.x4, ak.b.x4, xj.b.ROTATE_0);
        }

        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();
    }

    /**
     * Same header, date and qrContent calls as printPickCodeSmallNoShipId, used by inware template
     * 0.
     */
    private void printPickCodeSmallShipId(String shelfNumber, String code, String date, String qrContent, String modeFlag) {
        printer.d.b.a(0, 0, 576, 240, zj.a.x0);
        //公司名称
        printer.d.d.a(270, 0, BaseApplication.getApplication().getResources().getString(R.string.print_pick_code_company_name), 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        printer.d.d.a(270, 25, date, 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

        if (!StringUtils.isEmpty(qrContent)) {
            printer.d.d.a(420, 0, "扫码", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
            printer.d.d.a(420, 35, "关注", 18, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);

            printer.d.c.a(470, 0, 0, tj.d.LEVEL_Q, tj.c.x2, xj.b.ROTATE_0, qrContent);
        }
        printer.d.d.a(360, 70, shelfNumber, 18, false, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);
        // The code is passed once at 350, 110 with ak.b.x2, with no length-based branch.
        printer.d.d.a(350, 110, code, 22, true, false, false, false, ak.b.x2, ak.b.x2, xj.b.ROTATE_0);

        // modeFlag carries shipId; when non-empty it goes to printer.d.c.a with tj.c.x1 and third
        // argument 25 at 330, 150, then as text at 330, 180.
        if (!StringUtils.isEmpty(modeFlag)) {
            printer.d.c.a(330, 150, 25, tj.c.x1, tj.b.ANGLE_0, modeFlag);
            printer.d.d.a(330, 180, modeFlag, 16, false, false, false, false, ak.b.x1, ak.b.x1, xj.b.ROTATE_0);
        }
        printer.d.b.a();
        printer.d.b.b();
        printer.d.a();
    }
}
