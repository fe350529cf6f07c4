package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo to queue for upload: its waybill, company, file and type (0 arrival, 1 sign-out).
 */
public class PhotoUploadItemBuilder {

    /** Makes the photo item of a row, or null when the row has no photo. */
    public interface Converter<T> {
        PhotoUploadItemBuilder convert(T row);
    }

    public String shipId;
    public String company;
    public String filePath;
    public int type;

    /** The photo items of the rows that have a photo. */
    public static <T> List<PhotoUploadItemBuilder> convert(List<T> rows, Converter<T> converter) {
        List<PhotoUploadItemBuilder> items = new ArrayList<>();
        for (T row : rows) {
            PhotoUploadItemBuilder item = converter.convert(row);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public PhotoUploadItemBuilder shipId(String shipId) {
        this.shipId = shipId;
        return this;
    }

    public PhotoUploadItemBuilder setShipId(String shipId) {
        return shipId(shipId);
    }

    public PhotoUploadItemBuilder company(String company) {
        this.company = company;
        return this;
    }

    public PhotoUploadItemBuilder setCompany(String company) {
        return company(company);
    }

    public PhotoUploadItemBuilder path(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public PhotoUploadItemBuilder setFilePath(String filePath) {
        return path(filePath);
    }

    public PhotoUploadItemBuilder type(int type) {
        this.type = type;
        return this;
    }

    public PhotoUploadItemBuilder setType(int type) {
        return type(type);
    }
}
