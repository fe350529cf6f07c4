package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

/**
 * Asks for a printer when none is connected and prints single pick codes through
 * PrinterManager2. The printer settings screen posts EVENT_PRINT with the caller's fromType once
 * a printer connects, so the caller can resume its print.
 */
public class PrintSettingHelper {

    private static PrintSettingHelper instance;

    /** Ship id of the last pick code asked for; a reprint is only offered for this ship. */
    public String currentPrintShipId;

    public static synchronized PrintSettingHelper getInstance() {
        if (instance == null) {
            instance = new PrintSettingHelper();
        }
        return instance;
    }

    public String getCurrentPrintShipId() {
        return currentPrintShipId;
    }

    public void showSelectPrintSetting(final Context context, final String fromType) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(context.getString(ShelfNumberHelper.isBluetoothEnabled()
                ? R.string.print_connect_tip : R.string.bluetooth_disconnect_tip));
        dialog.setPositiveButton(context.getString(R.string.print_connect_tip_ok), v -> {
            dialog.dismiss();
            Intent intent = new Intent(context, PrinterSettingActivity.class);
            intent.putExtra("printTag", !StringUtils.isEmpty(fromType) && TextUtils.isDigitsOnly(fromType) ? Integer.parseInt(fromType) : 0);
            intent.putExtra("fromType", fromType);
            context.startActivity(intent);
        });
        dialog.setNegativeButton(context.getString(R.string.print_connect_tip_cancel), v -> dialog.dismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Prints the pick code of one parcel; the shelf number is cut from the pick code. */
    public void printSinglePickCode(Context context, String shelfNumber, String pickCode, String shipId) {
        currentPrintShipId = shipId;
        if (StringUtils.isEmpty(pickCode)) {
            ToastUtils.showTextRes(R.string.pickcode_not_null);
            return;
        }
        printSingleMovePickCode(context, shelfNumber, cutShelf(pickCode, shelfNumber), shipId);
    }

    /** Prints a pick code whose serial number is already apart from its shelf number. */
    public void printSingleMovePickCode(Context context, String shelfNumber, String serialNumber, String shipId) {
        currentPrintShipId = shipId;
        int template = UserManager.getInstance().getInt(PrefKeys.PICK_CODE_TEMPLATE, -1);
        if (template == -1) {
            ToastUtils.showTextRes(R.string.please_select_template);
            Intent intent = new Intent(context, PrintPickCodeActivity.class);
            intent.putExtra("from", "stock");
            context.startActivity(intent);
            return;
        }
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().disconnect();
        }
        if (!PrinterManager2.getInstance().isConnected()) {
            showSelectPrintSetting(context, "3");
            return;
        }
        ToastUtils.showTextRes(R.string.print_text);
        print(template, shelfNumber, serialNumber, shipId);
    }

    /** Prints the last pick code again, without prompts, when a printer is connected. */
    public void printLastPickCode(String shelfNumber, String pickCode, String shipId) {
        int template = UserManager.getInstance().getInt(PrefKeys.PICK_CODE_TEMPLATE, -1);
        if (template == -1 || StringUtils.isEmpty(pickCode) || !PrinterManager2.getInstance().isConnected()) {
            return;
        }
        print(template, shelfNumber, cutShelf(pickCode, shelfNumber), shipId);
    }

    private void print(int template, String shelfNumber, String serialNumber, String shipId) {
        String filePath = UserManager.getInstance().getString(PreferenceHelper.BluetoothKeys.FILE_PATH, "");
        PrinterManager2.getInstance().printPickCode(true, template, shelfNumber, serialNumber,
                ShelfNumberHelper.buildDateCode("/"), filePath, shipId,
                ShelfNumberHelper.getPrintContent(template));
    }

    private static String cutShelf(String pickCode, String shelfNumber) {
        return StringUtils.isEmpty(shelfNumber) || !pickCode.startsWith(shelfNumber)
                ? pickCode : pickCode.substring(shelfNumber.length());
    }
}
