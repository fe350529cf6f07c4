/*
 * Holds the fields of an AES extra data record, tagged with the AES_EXTRA_DATA_RECORD data source.
 * A new record starts with data size 7, version TWO, vendor id "AE", 256-bit key strength and
 * DEFLATE compression, and each value can be replaced through its setter.
 */
package com.prisalin.agentapp2;

public class AesExtraDataRecord extends AbstractDataHolder {

    /**
     * dataSize and vendorId can be set here but this class offers no getter for them.
     */
    private int dataSize;
    private AesVersion aesVersion;
    private String vendorId;
    private AesKeyStrength aesKeyStrength;
    private CompressionMethod compressionMethod;

    public AesExtraDataRecord() {
        // The data source tag is set through the inherited setter before the defaults are filled
        // in.
        setDataSource(DataSource.AES_EXTRA_DATA_RECORD);
        dataSize = 7;
        aesVersion = AesVersion.TWO;
        vendorId = "AE";
        aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256;
        compressionMethod = CompressionMethod.DEFLATE;
    }

    public AesKeyStrength getAesKeyStrength() {
        return aesKeyStrength;
    }

    public AesVersion getAesVersion() {
        return aesVersion;
    }

    public CompressionMethod getCompressionMethod() {
        return compressionMethod;
    }

    public void setAesKeyStrength(AesKeyStrength aesKeyStrength) {
        this.aesKeyStrength = aesKeyStrength;
    }

    public void setAesVersion(AesVersion aesVersion) {
        this.aesVersion = aesVersion;
    }

    public void setCompressionMethod(CompressionMethod compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
}
