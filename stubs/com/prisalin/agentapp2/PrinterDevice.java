package com.prisalin.agentapp2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bluetooth label printer object of the page-drawing printer SDK. There is no
 * printer here: connecting to any address succeeds, each drawing call of a page is kept as one
 * line of text, and print() finishes the page; the finished pages can be read back. Its status is
 * "OK" while connected.
 */
public class PrinterDevice {

    private String address;
    private final List<String> page = new ArrayList<>();
    private final List<List<String>> printed = new ArrayList<>();

    public synchronized boolean connect(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        this.address = address;
        return true;
    }

    public synchronized void disconnect() {
        address = null;
        page.clear();
    }

    public synchronized boolean isConnected() {
        return address != null;
    }

    /** "OK" when connected; otherwise the SDK's error word. */
    public synchronized String getStatus() {
        return address != null ? "OK" : "Error";
    }

    private synchronized void add(String command) {
        page.add(command);
    }

    public void setPage(int width, int height) {
        synchronized (this) {
            page.clear();
        }
        add("PAGE " + width + " " + height);
    }

    public void setupPage(int width, int height) {
        setPage(width, height);
    }

    public void drawText(int x, int y, String text, int size, int rotation, int bold, boolean reverse, boolean underline) {
        add("TEXT " + x + " " + y + " " + size + " " + text);
    }

    public void drawLine(int width, int x0, int y0, int x1, int y1, boolean full) {
        add("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public void drawBarcode(int x, int y, String text, int type, int rotation, int width, int height) {
        add("BARCODE " + x + " " + y + " " + text);
    }

    public void drawQrCode(int x, int y, String text, int rotation, int version, int level) {
        add("QR " + x + " " + y + " " + text);
    }

    public void drawBitmap(int x, int y, int width, int height, Bitmap bitmap) {
        add("BITMAP " + x + " " + y + " " + width + " " + height);
    }

    public synchronized void print(int rotation, int copies) {
        if (address == null) {
            return;
        }
        page.add("PRINT " + copies);
        printed.add(new ArrayList<>(page));
        page.clear();
    }

    public synchronized List<List<String>> printedPages() {
        return new ArrayList<>(printed);
    }
}
