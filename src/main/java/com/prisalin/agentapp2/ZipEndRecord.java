/*
 * Holds the fields of a ZIP end-of-central-directory record, filled through setters and tagged
 * with DataSource.END_OF_CENTRAL_DIRECTORY by the constructor. Only the disk number, entry total,
 * and central directory size and offset can be read back.
 */
package com.prisalin.agentapp2;

public class ZipEndRecord extends AbstractDataHolder {

    private int diskNumber;
    private int diskWithCentralDir;
    private int entriesOnDisk;
    private int totalEntries;
    /**
     * Kept as long so values above the int range fit, as the record's unsigned four-byte fields
     * require.
     */
    private long centralDirSize;
    private long centralDirOffset;
    /**
     * Starts empty, and setComment ignores null, so the comment is never null.
     */
    private String comment = "";
    private int commentLength;

    public ZipEndRecord() {
        super.setDataSource(DataSource.END_OF_CENTRAL_DIRECTORY);
    }

    public int getDiskNumber() {
        return diskNumber;
    }

    public long getCentralDirOffset() {
        return centralDirOffset;
    }

    public long getCentralDirSize() {
        return centralDirSize;
    }

    public int getTotalEntries() {
        return totalEntries;
    }

    public void setComment(String comment) {
        if (comment != null) {
            this.comment = comment;
        }
    }

    public void setDiskNumber(int diskNumber) {
        this.diskNumber = diskNumber;
    }

    public void setDiskWithCentralDir(int diskWithCentralDir) {
        this.diskWithCentralDir = diskWithCentralDir;
    }

    public void setCentralDirOffset(long centralDirOffset) {
        this.centralDirOffset = centralDirOffset;
    }

    public void setCentralDirSize(long centralDirSize) {
        this.centralDirSize = centralDirSize;
    }

    public void setCommentLength(int commentLength) {
        this.commentLength = commentLength;
    }

    public void setTotalEntries(int totalEntries) {
        this.totalEntries = totalEntries;
    }

    public void setEntriesOnDisk(int entriesOnDisk) {
        this.entriesOnDisk = entriesOnDisk;
    }
}
