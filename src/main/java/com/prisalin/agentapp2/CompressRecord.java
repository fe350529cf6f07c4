package com.prisalin.agentapp2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

/**
 * A waybill photo waiting to be compressed before it joins the upload queue (type 0 inbound,
 * 1 outbound). cachePath is the compressed file, set once compression is done.
 */
@DatabaseTable(tableName = "CompressRecord")
public class CompressRecord {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String shipId;
    @DatabaseField
    public String company;
    @DatabaseField
    public String filePath;
    @DatabaseField
    public String cachePath;
    @DatabaseField
    public int type;

    public CompressRecord setShipId(String shipId) {
        this.shipId = shipId;
        return this;
    }

    public CompressRecord setCompany(String company) {
        this.company = company;
        return this;
    }

    public CompressRecord setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public CompressRecord setType(int type) {
        this.type = type;
        return this;
    }

    /** It names a waybill and a photo file that is there. */
    public boolean isCorrect() {
        return !StringUtils.isEmpty(shipId) && !StringUtils.isEmpty(filePath) && new File(filePath).isFile();
    }
}
