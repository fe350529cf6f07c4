/*
 * Serializable record for one photo, so a list of them can travel in an intent; it holds paths,
 * company, waybill number, an upload status and a time. The setters return the same object so
 * calls can be chained, and compare orders records with the newest time first.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 上传照片bean
 */

public class UploadPhotoBean implements Serializable, Comparator<UploadPhotoBean> {
    public String filePath;
    public String oriFilePath;
    public String fileName;
    public String company;
    public String shipId;
    /**
     * Codes read by getStatusRes: -1 failed, 1 uploading, 2 succeeded, 3 bad data, and any other
     * value, including the default 0, pending upload.
     */
    public int status = 0;
    public long time = 0;

    public String getCompany() {
        return company;
    }

    public String getFileName() {
        return fileName;
    }

    public String getShipId() {
        return shipId;
    }

    /**
     * 获取状态中文描述
     */
    public String getStatusRes() {
        switch (status) {
            case -1:
                return "上传失败";
            case 1:
                return "上传中";
            case 2:
                return "上传成功";
            case 3:
                return "坏数据";
            default:
                return "待上传";
        }
    }

    /**
     * Returns this so several setters can be chained in one expression.
     */
    public UploadPhotoBean setCompany(String company) {
        this.company = company;
        return this;
    }

    public UploadPhotoBean setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UploadPhotoBean setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public UploadPhotoBean setOriFilePath(String oriFilePath) {
        this.oriFilePath = oriFilePath;
        return this;
    }

    public UploadPhotoBean setShipId(String shipId) {
        this.shipId = shipId;
        return this;
    }

    public UploadPhotoBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public UploadPhotoBean setTime(long time) {
        this.time = time;
        return this;
    }

    @Override
    public int compare(UploadPhotoBean o1, UploadPhotoBean o2) {
        // The difference is kept as a long and only its sign is returned; with o1.time 200 and
        // o2.time 100 the result is 100, giving -1, so o1 sorts first.
        long result = o1.time - o2.time;
        return (result > 0) ? -1 : (result < 0 ? 1 : 0);
    }
}
