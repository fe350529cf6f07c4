package com.prisalin.agentapp2;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

/**
 * One waybill photo waiting for upload (type 0 inbound, 1 outbound). status: 0 waiting,
 * 1 uploading, 2 uploaded, 3 invalid file, -1 failed.
 */
@DatabaseTable(tableName = "UploadRecord")
public class UploadRecord implements Comparable<UploadRecord> {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(index = true)
    public String agentId;
    @DatabaseField(index = true)
    public String shipId;
    @DatabaseField
    public String company;
    @DatabaseField(index = true)
    public int type;
    @DatabaseField
    public String filePath;
    @DatabaseField
    public String oriFilePath;
    @DatabaseField(index = true)
    public int status;
    @DatabaseField
    public int uploadNum;
    @DatabaseField
    public int from;
    @DatabaseField
    public long time;

    public UploadRecord() {
    }

    public UploadRecord(UploadRecord other) {
        id = other.id;
        agentId = other.agentId;
        shipId = other.shipId;
        company = other.company;
        type = other.type;
        filePath = other.filePath;
        oriFilePath = other.oriFilePath;
        status = other.status;
        uploadNum = other.uploadNum;
        from = other.from;
        time = other.time;
    }

    /** A compressed photo entering the upload queue, waiting, for the signed-in agent. */
    public UploadRecord(CompressRecord record) {
        agentId = UserManager.getUser().agentId;
        shipId = record.shipId;
        company = record.company;
        type = record.type;
        filePath = record.cachePath;
        oriFilePath = record.filePath;
        time = System.currentTimeMillis();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean save() {
        return RecordDao.getInstance().createOrUpdate(this);
    }

    public boolean delete() {
        return RecordDao.deleteRecord(this);
    }

    /** The compressed photo is an image file that can be read. */
    public boolean isPictureFile() {
        return isPicture(filePath);
    }

    /** The photo as taken is an image file that can be read. */
    public boolean isOriPictureFile() {
        return isPicture(oriFilePath);
    }

    private static boolean isPicture(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Older records first; records of the same time by id. */
    @Override
    public int compareTo(UploadRecord other) {
        int byTime = Long.compare(time, other.time);
        return byTime != 0 ? byTime : Integer.compare(id, other.id);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
