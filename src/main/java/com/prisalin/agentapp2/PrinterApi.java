package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;

/**
 * One Bluetooth label printer: connection, readiness and the label jobs that
 * {@link PrinterManager2} hands on to it.
 */
public interface PrinterApi {

    void connect(ConnectCallback callback);

    void disconnect();

    boolean isOpened();

    /** Calls back only when the printer is ready for a job. */
    void checkReady(PrintReadyCallback callback);

    /** A waybill label of an order; {@code small} picks the compact layout. */
    void printOrder(boolean small, PrintOrderRes.Response.DataBean bean, boolean showItemInfo, boolean showDiamondGate, boolean showRemark);

    /** A pick-code label in one of the templates ({@code printAll}: in-warehouse set, else early-print set). */
    void printPickCode(boolean printAll, int printType, String codeText, String mainText, String headerText, String qrText, String barcodeText, String addressText);

    /** A shelf-number barcode label in the given size. */
    void printBarcode(int printType, String content);
}
