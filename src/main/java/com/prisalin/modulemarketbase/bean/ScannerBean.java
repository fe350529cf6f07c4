/*
 * Mutable result of one scan, holding the waybill number read and the frame it came from. The
 * bytes mean nothing without their width and height, which is why Size travels with them. A
 * converter such as BitmapUtils.nv21ToBitmap needs both.
 */
package com.prisalin.modulemarketbase.bean;

/**
 * 功能描述：扫码结果：单号、原始帧数据和帧尺寸
 */
public class ScannerBean {
    private String shipId;
    private byte[] data;
    private Size size;

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    /**
     * Fixed width and height in pixels; it has no setters, so a Size can be shared between beans.
     */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
