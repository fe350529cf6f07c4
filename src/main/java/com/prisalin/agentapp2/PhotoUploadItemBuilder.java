package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * 一张待上传的运单照片：运单号、快递公司、本地路径与类型（0 入库，1 出库）
 */
public class PhotoUploadItemBuilder {
    public String shipId;
    public String company;
    public String filePath;
    public int type;

    /** 逐项转换，转换结果为 null 的（没有照片）不计入 */
    public static <T> List<PhotoUploadItemBuilder> convert(List<T> list, Function<T, PhotoUploadItemBuilder> converter) {
        List<PhotoUploadItemBuilder> items = new ArrayList<>();
        for (T old : list) {
            PhotoUploadItemBuilder item = converter.apply(old);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public PhotoUploadItemBuilder setShipId(String shipId) {
        this.shipId = shipId;
        return this;
    }

    public PhotoUploadItemBuilder shipId(String shipId) {
        return setShipId(shipId);
    }

    public PhotoUploadItemBuilder setCompany(String company) {
        this.company = company;
        return this;
    }

    public PhotoUploadItemBuilder company(String company) {
        return setCompany(company);
    }

    public PhotoUploadItemBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public PhotoUploadItemBuilder path(String filePath) {
        return setFilePath(filePath);
    }

    public PhotoUploadItemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public PhotoUploadItemBuilder type(int type) {
        return setType(type);
    }
}
