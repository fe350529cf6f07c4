/*
 * Prints pick-code labels through the shared printer manager, either at once or through a queue.
 * printSinglePickCode checks the pick code, the saved template, Bluetooth and the printer link
 * before printing. If the printer is not connected, it offers a dialog that opens printer
 * settings. sendPickCode feeds beans into the Flowable built by preparePrinter, whose subscriber
 * prints each one on an I/O thread.
 */
package com.prisalin.agentapp2.function.pickcode.utils;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.pickcode.bean.PickCodeBean;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class PickCodePrintUtils {

    /**
     * Made on the first getInstance call and then reused, so every caller shares the emitter and
     * the ship id.
     */
    private static PickCodePrintUtils mPickCodePrintUtils;

    public static PickCodePrintUtils getInstance() {
        if (mPickCodePrintUtils == null) {
            mPickCodePrintUtils = new PickCodePrintUtils();
        }


        return mPickCodePrintUtils;
    }


    /**
     * Set by preparePrinter when its Flowable is subscribed. While it is null, sendPickCode knows
     * it must build the queue first.
     */
    private FlowableEmitter<PickCodeBean> mEmitter;
    /**
     * Saved at the start of printSinglePickCode, even when that call stops early on a failed
     * check.
     */
    private String currentPrintShipId;

    private void showSelectPrintSetting(Context context){
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("提示");
        // The message depends on Bluetooth: a connect-printer tip when Bluetooth is on, a
        // Bluetooth-off tip when it is off.
        if (WarehouseUtils.checkBlueToothOpenState()) {
            dialog.setMessage(context.getResources().getString(R.string.print_connect_tip));
        }else{
            dialog.setMessage(context.getResources().getString(R.string.bluetooth_disconnect_tip));
        }
        dialog.setPositiveButton(context.getResources().getString(R.string.print_connect_tip_ok), v -> {
            dialog.dismiss();
            Intent intent = new Intent(context, PrinterSettingActivity.class);
            intent.putExtra("printTag",3);
            context.startActivity(intent);
        });

        dialog.setNegativeButton(context.getResources().getString(R.string.print_connect_tip_cancel), v -> {
            dialog.dismiss();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public String getCurrentPrintShipId(){
        return currentPrintShipId;
    }

    public void preparePrinter(){
        // The trampoline scheduler runs this callback on the calling thread during subscribe, so
        // mEmitter is set before preparePrinter returns.
        Flowable.create((FlowableOnSubscribe<PickCodeBean>) emitter -> {
            mEmitter = emitter;
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<PickCodeBean>() {
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Demand is unbounded and the strategy is BUFFER, so queued beans are held
                        // and delivered one at a time.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PickCodeBean pickCodeBean) {

                        // Runs on an I/O thread. The template, date, URL and tip all come from the
                        // bean, not from preferences.
                        PrinterManagerInstance.getInstance().printPickCode(true,pickCodeBean.getPrintTemplateType(), pickCodeBean.getPrintShelfNumber(), pickCodeBean.getPrintPickCodeNumber(), pickCodeBean.getPrintDate(),
                                pickCodeBean.getPrintUrl(),pickCodeBean.getPrintShipId(), pickCodeBean.getPrintTip());


                        // Blocks for three seconds before the next bean is delivered, which spaces
                        // out the labels. An interrupt is only logged, and the queue carries on.
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Prints at once with the saved template and QR content, skipping every check in
     * printSinglePickCode. If no template is saved, it prints with -1.
     */
    public void printLastPickCode(String shelfNumber,String pickCodeNumber,String shipId){
        int printTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
        String printUrl = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
        // Removes every occurrence of the shelf number, so shelf "A1" with code "A1203" prints
        // "203".
        String printPickCodeNumber = pickCodeNumber.replace(shelfNumber, "");

        PrinterManagerInstance.getInstance().printPickCode(true, printTemplateType,shelfNumber, printPickCodeNumber,
                WarehouseUtils.getCurrentMonthAndDay("/"),printUrl, shipId,WarehouseUtils.getTipByTemplateType(printTemplateType));

    }

    public void printSinglePickCode(Context context,String shelfNumber,String pickCodeNumber,String shipId){
        currentPrintShipId = shipId;

        if (StringUtils.isEmpty(pickCodeNumber)) {
            UIUtils.showToastSafe(R.string.pickcode_not_null);
            return;
        } else {
            int printTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
            // -1 is the default when no template has been saved, so the user is sent to pick one
            // instead of printing.
            if (printTemplateType == -1) {
                UIUtils.showToastSafe(R.string.please_select_template);
                Intent intent = new Intent(context, PrintPickCodeActivity.class);
                intent.putExtra("from", "stock");
                context.startActivity(intent);
                return;

            } else {

                // Closing the link when Bluetooth is off makes the connection check below fail, so
                // the settings dialog is shown.
                if (!WarehouseUtils.checkBlueToothOpenState()) {
                    PrinterManagerInstance.getInstance().closePrint();
                }

                if (!PrinterManagerInstance.getInstance().isPrintConnect()) {
                    showSelectPrintSetting(context);
                    return;
                }

                // Returns when CheckUtils reports a repeat call within a 3000 ms window.
                if (CheckUtils.isFastDoubleClick(3 * 1000))
                    return;


                UIUtils.showToastLong(context.getResources().getString(R.string.print_text));


                String printUrl = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                String printPickCodeNumber = pickCodeNumber.replace(shelfNumber,"");

                PrinterManagerInstance.getInstance().printPickCode(true, printTemplateType,shelfNumber, printPickCodeNumber,
                        WarehouseUtils.getCurrentMonthAndDay("/"), printUrl, shipId,WarehouseUtils.getTipByTemplateType(printTemplateType));
            }
        }

    }

    /**
     * Builds the queue on first use. preparePrinter sets mEmitter synchronously, so the emitter is
     * ready for onNext.
     */
    public void sendPickCode(PickCodeBean pickCodeBean) {
        if (mEmitter == null) {
            preparePrinter();
        }
        mEmitter.onNext(pickCodeBean);
    }

}
