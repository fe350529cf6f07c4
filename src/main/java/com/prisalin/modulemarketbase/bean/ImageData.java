/*
 * Immutable pair of one preview frame's raw bytes and its timestamp; the array is stored as given,
 * so later writes by the caller show through.
 */
package com.prisalin.modulemarketbase.bean;

/**
 * 功能描述：一帧相机预览数据及其时间戳
 */
public class ImageData {
    private final long timestamp;
    private final byte[] data;

    public ImageData(long timestamp, byte[] data) {
        this.timestamp = timestamp;
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getData() {
        return data;
    }
}
