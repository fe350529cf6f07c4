package com.prisalin.agentapp2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Bluetooth CPCL label-printer SDK (static port and page commands). There is no
 * printer here: opening a port to any address succeeds, each command of a page is kept as one
 * line of CPCL-like text, and Print() hands the finished page to the stand-in device, whose
 * printed pages can be read back. The device status (0 ready, 1 busy, 2 no paper, 6 cover open)
 * can be set to what a real printer would report.
 */
public class PrinterSdk {

    public static final String TEXT = "TEXT";
    public static final String TEXT90 = "TEXT90";
    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";
    public static final String code128 = "128";
    public static final String LEFT = "LEFT";

    private static String openAddress;
    private static int status;
    private static final List<String> page = new ArrayList<>();
    private static final List<List<String>> printed = new ArrayList<>();

    public static synchronized int PortOpenBT(String address) {
        if (address == null || address.isEmpty()) {
            return -1;
        }
        openAddress = address;
        return 0;
    }

    public static synchronized boolean PortClose() {
        openAddress = null;
        page.clear();
        return true;
    }

    public static synchronized boolean IsOpened() {
        return openAddress != null;
    }

    /** The device status; -1 when no port is open. */
    public static synchronized int getstatus() {
        return openAddress == null ? -1 : status;
    }

    private static synchronized int add(String command) {
        if (openAddress == null) {
            return -1;
        }
        page.add(command);
        return 0;
    }

    public static int printAreaSize(String offset, String horizontal, String vertical, String height, String quantity) {
        return add("! " + offset + " " + horizontal + " " + vertical + " " + height + " " + quantity);
    }

    public static int PageWidth(String width) {
        return add("PW " + width);
    }

    public static int Align(String align) {
        return add(align);
    }

    public static int SetBold(String bold) {
        return add("SETBOLD " + bold);
    }

    public static int SetMag(String width, String height) {
        return add("SETMAG " + width + " " + height);
    }

    public static int Text(String command, String font, String size, String x, String y, String data) {
        return add(command + " " + font + " " + size + " " + x + " " + y + " " + data);
    }

    public static int Barcode(String command, String type, String width, String ratio, String height, String x, String y,
                              boolean underText, String number, String size, String offset, String data) {
        return add(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
    }

    public static int PrintQR(String command, String x, String y, String model, String unitWidth, String data) {
        return add(command + " QR " + x + " " + y + " M " + model + " U " + unitWidth + " " + data);
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) {
        return add("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int Expanded(String x, String y, Bitmap bitmap, int mode) {
        return add("EG " + x + " " + y + " " + (bitmap == null ? "0 0" : bitmap.getWidth() + " " + bitmap.getHeight()));
    }

    public static int Form() {
        return add("FORM");
    }

    public static synchronized int Print() {
        if (openAddress == null) {
            return -1;
        }
        page.add("PRINT");
        printed.add(new ArrayList<>(page));
        page.clear();
        return 0;
    }

    // ---- the stand-in device

    public static synchronized void setStatus(int deviceStatus) {
        status = deviceStatus;
    }

    public static synchronized List<List<String>> printedPages() {
        return Collections.unmodifiableList(new ArrayList<>(printed));
    }

    public static synchronized void reset() {
        openAddress = null;
        status = 0;
        page.clear();
        printed.clear();
    }
}
